/*
 * Passes its address to AbstractCommand and turns one answer into a single VSearchBean for that
 * page of results; bad JSON reaches the caller as JSONException.
 */
package cn.ixtato.command.search;

import org.json.JSONException;

import cn.bririrel.beans.search.VSearchBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets a page of the films a word finds (dirsearch.action).
 */
public class VSearchCommand extends AbstractCommand<VSearchBean> {

	public VSearchCommand(String url) {
		super(url);
	}

	@Override
	protected VSearchBean parse(String answer) throws JSONException {
		return VSearchBean.convertFromJsonObject(answer);
	}
}
