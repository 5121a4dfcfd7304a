/*
 * Extends the film read with one extra text: read fills the MovieBean fields first and then takes
 * the item's content.
 */
package cn.bririrel.beans.top;

import org.json.JSONObject;

import cn.bririrel.beans.dianying.MovieBean;

/**
 * A film of a ranking: a film of a list with its content text (the item's "content").
 */
public class TopItemBean extends MovieBean {

	private String cotent;

	public String getCotent() {
		return cotent;
	}

	@Override
	protected void read(JSONObject item) {
		super.read(item);
		cotent = item.optString("content", null);
	}
}
