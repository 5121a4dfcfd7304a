/*
 * Fills its own new CztvPlayBean from the JSON answer through PlayUrlsCommand.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.CztvPlayBean;

/**
 * Gets the play addresses of a CZTV video (api.cms.cztv.com).
 */
public class CztvPlayCommand extends PlayUrlsCommand<CztvPlayBean> {

	public CztvPlayCommand(String url) {
		super(url, new CztvPlayBean());
	}
}
