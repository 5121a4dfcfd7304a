/*
 * Reads the answer, one JSON object, into a JianjieBean; malformed JSON throws JSONException out
 * of execute.
 */
package cn.ixtato.command.dy.play;

import org.json.JSONException;

import cn.bririrel.beans.dy.play.JianjieBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the detail of a film (videoinfo.action).
 */
public class JianjieCommand extends AbstractCommand<JianjieBean> {

	public JianjieCommand(String url) {
		super(url);
	}

	@Override
	protected JianjieBean parse(String answer) throws JSONException {
		return JianjieBean.convertFromJsonObject(answer);
	}
}
