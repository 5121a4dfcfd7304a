/*
 * Reads the answer, one JSON object, into a FunsionPlayBean using the default GET; malformed JSON
 * throws JSONException out of execute.
 */
package cn.ixtato.command.dy.play.letv;

import org.json.JSONException;

import cn.bririrel.beans.dy.letv.FunsionPlayBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the stream address of a Funshion play request.
 */
public class FunsionPlayCommand extends AbstractCommand<FunsionPlayBean> {

	public FunsionPlayCommand(String url) {
		super(url);
	}

	@Override
	protected FunsionPlayBean parse(String answer) throws JSONException {
		return FunsionPlayBean.convertFromJsonObject(answer);
	}
}
