/*
 * Fills a new SohuPlayBean per command from the JSON answer, through PlayUrlsCommand.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.SohuPlayBean;

/**
 * Gets the play addresses and quality ids of a Sohu video (api.tv.sohu.com).
 */
public class SohuPlayCommand extends PlayUrlsCommand<SohuPlayBean> {

	public SohuPlayCommand(String url) {
		super(url, new SohuPlayBean());
	}
}
