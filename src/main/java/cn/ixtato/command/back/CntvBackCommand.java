/*
 * Fetches with the default GET and parses the answer into a CntvBackInfoBean; a parse error is
 * thrown to the caller of execute.
 */
package cn.ixtato.command.back;

import cn.bririrel.beans.cntv.CntvBackInfoBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Fetches the pieces of a back-watch recording (the liveback address with channel, start and
 * end).
 */
public class CntvBackCommand extends AbstractCommand<CntvBackInfoBean> {

	public CntvBackCommand(String url) {
		super(url);
	}

	@Override
	protected CntvBackInfoBean parse(String answer) throws Exception {
		return CntvBackInfoBean.convertFromJsonObject(answer);
	}
}
