/*
 * channelId is fixed at construction and handed to ChannelInfoBean together with the answer; any
 * exception from parsing reaches the caller of execute unchanged.
 */
package cn.ixtato.command.epg;

import cn.bririrel.beans.epg.ChannelInfoBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Fetches one day of a channel's guide (the epg address with channel and date) and reads that
 * channel's programmes from it.
 */
public class ChannelInfoListCommand extends AbstractCommand<ChannelInfoBean> {

	private final String channelId;

	public ChannelInfoListCommand(String url, String channelId) {
		super(url);
		this.channelId = channelId;
	}

	@Override
	protected ChannelInfoBean parse(String answer) throws Exception {
		return ChannelInfoBean.convertFromJsonObject(answer, channelId);
	}
}
