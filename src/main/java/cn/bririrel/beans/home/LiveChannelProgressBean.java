/*
 * Parses a top-level JSON array into one LiveChannelProgressBean per element and keeps the
 * server's order, so index 0 is the programme on now; the times stay as strings and are not parsed
 * here.
 */
package cn.bririrel.beans.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * A programme of a channel today: its title t, start s and end e as times of day (HH:mm:ss).
 */
public class LiveChannelProgressBean {

	/**
	 * Only convertFromJsonObject writes these fields; there are no setters.
	 */
	private String t;
	private String s;
	private String e;

	public String getT() {
		return t;
	}

	public String getS() {
		return s;
	}

	public String getE() {
		return e;
	}

	/**
	 * Reads [{"t":…,"s":"HH:mm:ss","e":"HH:mm:ss"},…], the programme on now first; a missing field
	 * stays null.
	 */
	public static List<LiveChannelProgressBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		try {
			// The answer must be an array at top level; an object or a body that is not JSON
			// becomes a CntvException.
			JSONArray array = new JSONArray(httpResult);
			List<LiveChannelProgressBean> list = new ArrayList<LiveChannelProgressBean>();
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object fails the whole list rather than being skipped.
				JSONObject o = array.getJSONObject(i);
				LiveChannelProgressBean bean = new LiveChannelProgressBean();
				bean.t = o.optString("t", null);
				bean.s = o.optString("s", null);
				bean.e = o.optString("e", null);
				list.add(bean);
			}
			return list;
		} catch (JSONException ex) {
			throw new CntvException("接口数据转换失败", ex);
		}
	}
}
