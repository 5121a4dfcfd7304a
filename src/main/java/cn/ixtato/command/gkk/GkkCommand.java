/*
 * Passes its address to AbstractCommand and turns the answer text into a list of GkkBean through
 * GkkBean.convertFromJsonObject; malformed JSON reaches the caller as JSONException.
 */
package cn.ixtato.command.gkk;

import java.util.List;

import org.json.JSONException;

import cn.bririrel.beans.gkk.GkkBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the columns of the open courses (top.action?topID=124).
 */
public class GkkCommand extends AbstractCommand<List<GkkBean>> {

	public GkkCommand(String url) {
		super(url);
	}

	@Override
	protected List<GkkBean> parse(String answer) throws JSONException {
		return GkkBean.convertFromJsonObject(answer);
	}
}
