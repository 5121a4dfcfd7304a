/*
 * Each instance gets a new BilibiliPlayBean, which PlayUrlsCommand fills from the JSON answer and
 * returns.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.BilibiliPlayBean;

/**
 * Gets the play addresses of a Bilibili video (interface.bilibili.com/playurl).
 */
public class BilibiliPlayCommand extends PlayUrlsCommand<BilibiliPlayBean> {

	public BilibiliPlayCommand(String url) {
		super(url, new BilibiliPlayBean());
	}
}
