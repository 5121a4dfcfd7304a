/*
 * Holds the location of a play-address answer. Text that is not a JSON object surfaces as a
 * CntvException carrying the JSONException as its cause, not as a bare JSONException.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * The address (or key) that a play-address request answers: {"location":..}.
 */
public class LetvPlayUrlBean {

	private String location;

	public String getLocation() {
		return location;
	}

	/** a lacking location stays null */
	public static LetvPlayUrlBean convertFromJsonObject(String httpResult) throws CntvException {
		LetvPlayUrlBean bean = new LetvPlayUrlBean();
		try {
			bean.location = new JSONObject(httpResult).optString("location", null);
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
		return bean;
	}
}
