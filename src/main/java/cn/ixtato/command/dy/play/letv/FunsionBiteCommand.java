/*
 * Fills a new FunsionBiteUrlBean per command from the JSON answer, through PlayUrlsCommand's
 * parse.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.FunsionBiteUrlBean;

/**
 * Gets the play requests of a Funshion video at its qualities (pm.funshion.com).
 */
public class FunsionBiteCommand extends PlayUrlsCommand<FunsionBiteUrlBean> {

	public FunsionBiteCommand(String url) {
		super(url, new FunsionBiteUrlBean());
	}
}
