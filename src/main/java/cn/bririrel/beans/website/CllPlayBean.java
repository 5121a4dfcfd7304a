/*
 * Wraps one media address read from a JSON answer; convertToBean never throws and never returns
 * null, so callers test getPlayUrl instead of catching an exception.
 */
package cn.bririrel.beans.website;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The media address that the address-resolving service gives for a web page.
 */
public class CllPlayBean {

	private String playUrl;

	public String getPlayUrl() {
		return playUrl;
	}

	/**
	 * Reads {"playUrl":…}. Never null: an answer without an address gives a bean whose address is
	 * null.
	 */
	public static CllPlayBean convertToBean(String body) {
		CllPlayBean bean = new CllPlayBean();
		try {
			// A JSON object without playUrl and a body that is not JSON both leave playUrl null.
			bean.playUrl = new JSONObject(body).optString("playUrl", null);
		} catch (JSONException e) {
			// not JSON: no address
		}
		return bean;
	}
}
