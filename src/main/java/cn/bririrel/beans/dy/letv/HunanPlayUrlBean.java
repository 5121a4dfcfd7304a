/*
 * Holds the location read from one Hunan TV play answer; instances come only from the static
 * reader. Text that is not a JSON object throws JSONException.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stream address of a Hunan TV play request: {"location":..}.
 */
public class HunanPlayUrlBean {

	private String location;

	public String getLocation() {
		return location;
	}

	/** a lacking location stays null */
	public static HunanPlayUrlBean convertFromJsonObject(String httpResult) throws JSONException {
		HunanPlayUrlBean bean = new HunanPlayUrlBean();
		bean.location = new JSONObject(httpResult).optString("location", null);
		return bean;
	}
}
