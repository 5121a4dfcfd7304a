/*
 * Fills a new LetvBiteBean per command from the JSON answer, through PlayUrlsCommand.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.LetvBiteBean;

/**
 * Gets the play addresses of a letv video at its qualities.
 */
public class LetvBiteCommand extends PlayUrlsCommand<LetvBiteBean> {

	public LetvBiteCommand(String url) {
		super(url, new LetvBiteBean());
	}
}
