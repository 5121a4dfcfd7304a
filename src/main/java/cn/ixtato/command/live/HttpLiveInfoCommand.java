/*
 * Passes its address to AbstractCommand and turns the answer text into one VdnLiveHLSBean through
 * convertFromJsonObject; parse declares any Exception, so a failure there reaches the caller as
 * thrown.
 */
package cn.ixtato.command.live;

import cn.bririrel.beans.live.VdnLiveHLSBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Fetches the live stream addresses of a channel (the zbvdn address with the channel's p2p key).
 */
public class HttpLiveInfoCommand extends AbstractCommand<VdnLiveHLSBean> {

	public HttpLiveInfoCommand(String url) {
		super(url);
	}

	@Override
	protected VdnLiveHLSBean parse(String answer) throws Exception {
		return VdnLiveHLSBean.convertFromJsonObject(answer);
	}
}
