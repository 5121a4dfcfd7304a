/*
 * Fills a new LetvDymaBean per command from the JSON answer, through PlayUrlsCommand.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.LetvDymaBean;

/**
 * Gets the play addresses of a letv video from the dynamic interface.
 */
public class LetvDymaCommand extends PlayUrlsCommand<LetvDymaBean> {

	public LetvDymaCommand(String url) {
		super(url, new LetvDymaBean());
	}
}
