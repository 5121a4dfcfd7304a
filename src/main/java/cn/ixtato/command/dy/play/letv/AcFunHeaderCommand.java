/*
 * Reads the answer as a JSON object into an AcFunIdBean; a JSONException from malformed text
 * reaches the caller of execute.
 */
package cn.ixtato.command.dy.play.letv;

import org.json.JSONException;

import cn.bririrel.beans.dy.letv.AcFunIdBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the id under which AcFun serves a video's real source (api.aixifan.com/videos/<id>).
 */
public class AcFunHeaderCommand extends AbstractCommand<AcFunIdBean> {

	public AcFunHeaderCommand(String url) {
		super(url);
	}

	@Override
	protected AcFunIdBean parse(String answer) throws JSONException {
		return AcFunIdBean.convertFromJsonObject(answer);
	}
}
