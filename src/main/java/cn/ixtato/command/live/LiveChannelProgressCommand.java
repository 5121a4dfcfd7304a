/*
 * Passes its address to AbstractCommand and turns the answer text into a list of
 * LiveChannelProgressBean through convertFromJsonObject. Unlike the JSON-only commands, parse may
 * throw any Exception, which goes to its caller unchanged.
 */
package cn.ixtato.command.live;

import java.util.List;

import cn.bririrel.beans.home.LiveChannelProgressBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Fetches what a channel is showing now (the living address with the channel).
 */
public class LiveChannelProgressCommand extends AbstractCommand<List<LiveChannelProgressBean>> {

	public LiveChannelProgressCommand(String url) {
		super(url);
	}

	@Override
	protected List<LiveChannelProgressBean> parse(String answer) throws Exception {
		return LiveChannelProgressBean.convertFromJsonObject(answer);
	}
}
