/*
 * Reads the JSON answer into a HunanPlayUrlBean using the default GET; malformed JSON throws
 * JSONException out of execute.
 */
package cn.ixtato.command.dy.play.letv;

import org.json.JSONException;

import cn.bririrel.beans.dy.letv.HunanPlayUrlBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the stream address of a Hunan TV play request.
 */
public class HunantvPlayCommand extends AbstractCommand<HunanPlayUrlBean> {

	public HunantvPlayCommand(String url) {
		super(url);
	}

	@Override
	protected HunanPlayUrlBean parse(String answer) throws JSONException {
		return HunanPlayUrlBean.convertFromJsonObject(answer);
	}
}
