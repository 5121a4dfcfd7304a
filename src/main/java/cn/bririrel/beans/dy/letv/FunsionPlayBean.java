/*
 * Holds the address read from one play answer; instances come only from the static reader. Text
 * that is not a JSON object throws JSONException and no bean is returned.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stream address of a Funshion play request: {"url":..}.
 */
public class FunsionPlayBean {

	private String url;

	public String getUrl() {
		return url;
	}

	/** a lacking address stays null */
	public static FunsionPlayBean convertFromJsonObject(String httpResult) throws JSONException {
		FunsionPlayBean bean = new FunsionPlayBean();
		bean.url = new JSONObject(httpResult).optString("url", null);
		return bean;
	}
}
