/*
 * Gives PageBean the film reader: each element of a page's items becomes a MovieBean filled by its
 * own read method.
 */
package cn.bririrel.beans.dianying;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a film list.
 */
public class DyTabDateBean extends PageBean<MovieBean> {

	@Override
	MovieBean item(JSONObject element) {
		MovieBean film = new MovieBean();
		film.read(element);
		return film;
	}

	public static DyTabDateBean convertFromJsonObject(String httpResult) throws JSONException {
		DyTabDateBean bean = new DyTabDateBean();
		bean.read(httpResult);
		return bean;
	}
}
