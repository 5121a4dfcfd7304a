/*
 * Fills a new HunantvUrlBean per command from the JSON answer, through PlayUrlsCommand.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.HunantvUrlBean;

/**
 * Gets the play requests of a Hunan TV video at its qualities (pad.api.hunantv.com).
 */
public class HunantvUrlCommand extends PlayUrlsCommand<HunantvUrlBean> {

	public HunantvUrlCommand(String url) {
		super(url, new HunantvUrlBean());
	}
}
