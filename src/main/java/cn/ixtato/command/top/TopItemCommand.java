/*
 * Passes its address to AbstractCommand and turns the answer text into one TopDyBean through
 * convertFromJsonObject, letting JSONException reach the caller.
 */
package cn.ixtato.command.top;

import org.json.JSONException;

import cn.bririrel.beans.top.TopDyBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets a ranking of films (rankvideos.action).
 */
public class TopItemCommand extends AbstractCommand<TopDyBean> {

	public TopItemCommand(String url) {
		super(url);
	}

	@Override
	protected TopDyBean parse(String answer) throws JSONException {
		return TopDyBean.convertFromJsonObject(answer);
	}
}
