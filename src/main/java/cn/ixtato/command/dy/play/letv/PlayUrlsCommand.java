/*
 * Each subclass passes in its own bean, and parse fills that same instance from the answer's JSON
 * object and returns it.
 */
package cn.ixtato.command.dy.play.letv;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bririrel.beans.dy.letv.PlayUrlsBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Asks a site resolver for the play addresses of a video and fills them into the bean given.
 */
public abstract class PlayUrlsCommand<T extends PlayUrlsBean> extends AbstractCommand<T> {

	private final T bean;

	public PlayUrlsCommand(String url, T bean) {
		super(url);
		this.bean = bean;
	}

	@Override
	protected T parse(String answer) throws JSONException {
		// Text that is not a JSON object makes new JSONObject throw JSONException before fill
		// runs, so the bean is left as it was.
		bean.fill(new JSONObject(answer));
		return bean;
	}
}
