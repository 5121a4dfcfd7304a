/*
 * Holds one still. A list comes only from the static reader, in the answer's order; an element
 * without url gives a bean whose url is null.
 */
package cn.bririrel.beans.dianying;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A still of a film: its image url.
 */
public class PhotoBean {

	private String url;

	public String getUrl() {
		return url;
	}

	/** the stills of an answer [{"url":..}, ...] */
	public static List<PhotoBean> convertFromJsonArray(String httpResult) throws JSONException {
		JSONArray array = new JSONArray(httpResult);
		List<PhotoBean> list = new ArrayList<PhotoBean>();
		for (int i = 0; i < array.length(); i++) {
			PhotoBean bean = new PhotoBean();
			bean.url = array.getJSONObject(i).optString("url", null);
			list.add(bean);
		}
		return list;
	}
}
