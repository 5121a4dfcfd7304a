/*
 * Reads the answer, one JSON object, into a LetvBean; a JSONException from bad input reaches the
 * caller of execute.
 */
package cn.ixtato.command.dy.play;

import org.json.JSONException;

import cn.bririrel.beans.dy.play.LetvBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the play addresses of a letv video.
 */
public class LetvCommand extends AbstractCommand<LetvBean> {

	public LetvCommand(String url) {
		super(url);
	}

	@Override
	protected LetvBean parse(String answer) throws JSONException {
		return LetvBean.convertFromJsonObject(answer);
	}
}
