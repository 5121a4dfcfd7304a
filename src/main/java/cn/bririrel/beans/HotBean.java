/*
 * Parses one JSON answer into a title and a phone address. Any JSON error, including text that is
 * not an object, becomes a CntvException.
 */
package cn.bririrel.beans;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * The hot H5 page of the main screen: its title and its address for phones.
 */
public class HotBean {

	private String title;
	private String phoneUrl;

	public String getTitle() {
		return title;
	}

	public String getPhoneUrl() {
		return phoneUrl;
	}

	/**
	 * Reads {"title":…,"phoneUrl":…}; a missing field stays null.
	 */
	public static HotBean convertFromJsonObject(String httpResult) throws CntvException {
		try {
			JSONObject o = new JSONObject(httpResult);
			HotBean bean = new HotBean();
			// optString also returns the text form of a value that is not a string, such as a
			// number.
			bean.title = o.optString("title", null);
			bean.phoneUrl = o.optString("phoneUrl", null);
			return bean;
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
	}
}
