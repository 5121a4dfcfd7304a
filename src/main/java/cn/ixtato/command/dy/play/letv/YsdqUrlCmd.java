/*
 * Reads the resolver's answer with the same BilibiliPlayBean type that BilibiliPlayCommand uses, a
 * new one per command.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.BilibiliPlayBean;

/**
 * Gets the play addresses that the ysdq resolver (the ysdqurl online parameter) gives for a Youku page.
 */
public class YsdqUrlCmd extends PlayUrlsCommand<BilibiliPlayBean> {

	public YsdqUrlCmd(String url) {
		super(url, new BilibiliPlayBean());
	}
}
