/*
 * Fills a new AcFunPlayUrlBean from the JSON answer through PlayUrlsCommand; each command instance
 * has its own bean.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.AcFunPlayUrlBean;

/**
 * Gets the play addresses of an AcFun video's real source (api.aixifan.com/plays/<id>/realSource).
 */
public class AcFunPlayUrlCommand extends PlayUrlsCommand<AcFunPlayUrlBean> {

	public AcFunPlayUrlCommand(String url) {
		super(url, new AcFunPlayUrlBean());
	}
}
