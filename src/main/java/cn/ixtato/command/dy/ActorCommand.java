/*
 * Fetches with GET and reads the answer as a JSON array of ActorBean; malformed JSON throws
 * JSONException out of execute.
 */
package cn.ixtato.command.dy;

import java.util.List;

import org.json.JSONException;

import cn.bririrel.beans.dianying.ActorBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the actors of a film (videoactor.action).
 */
public class ActorCommand extends AbstractCommand<List<ActorBean>> {

	public ActorCommand(String url) {
		super(url);
	}

	@Override
	protected List<ActorBean> parse(String answer) throws JSONException {
		return ActorBean.convertFromJsonArray(answer);
	}
}
