/*
 * Holds one letv cloud address in its encoded form; nothing here decodes it. The static reader
 * keeps the answer's order, so index 0 holds the lowest quality.
 */
package cn.bririrel.beans.dy.letv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A play address of a letv cloud video, Base64 encoded as the cloud answers it.
 */
public class LecloudBean {

	private String url;

	public String getUrl() {
		return url;
	}

	/** the addresses of an answer, from the lowest quality up: [{"url":..}, ...] */
	public static List<LecloudBean> convertFromJsonArray(String httpResult) throws JSONException {
		JSONArray array = new JSONArray(httpResult);
		List<LecloudBean> list = new ArrayList<LecloudBean>();
		for (int i = 0; i < array.length(); i++) {
			LecloudBean bean = new LecloudBean();
			bean.url = array.getJSONObject(i).optString("url", null);
			list.add(bean);
		}
		return list;
	}
}
