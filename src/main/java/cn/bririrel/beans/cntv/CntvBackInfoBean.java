/*
 * Parses one JSON answer into a total length and a list of CntvPlayListBean pieces, keeping the
 * order of the array. Each piece carries its url and duration as text.
 */
package cn.bririrel.beans.cntv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * The pieces of a back-watch recording for a start and end, with the total length in seconds.
 */
public class CntvBackInfoBean {

	private String totalLength;
	private List<CntvPlayListBean> itemsBeans;

	public String getTotalLength() {
		return totalLength;
	}

	public List<CntvPlayListBean> getItemsBeans() {
		return itemsBeans;
	}

	/**
	 * Reads {"totalLength":"1800","items":[{"url":…,"duration":"300"},…]}. Without "items" the
	 * list stays null; a missing field of a piece stays null.
	 */
	public static CntvBackInfoBean convertFromJsonObject(String httpResult) throws CntvException {
		try {
			JSONObject o = new JSONObject(httpResult);
			CntvBackInfoBean bean = new CntvBackInfoBean();
			// The total stays a string, for example "1800", so it must be parsed before any
			// arithmetic.
			bean.totalLength = o.optString("totalLength", null);
			JSONArray items = o.optJSONArray("items");
			if (items != null) {
				List<CntvPlayListBean> list = new ArrayList<CntvPlayListBean>();
				for (int i = 0; i < items.length(); i++) {
					// getJSONObject throws if an element is not an object, which fails the whole
					// parse with a CntvException.
					JSONObject item = items.getJSONObject(i);
					CntvPlayListBean piece = new CntvPlayListBean();
					piece.setUrl(item.optString("url", null));
					piece.setDuration(item.optString("duration", null));
					list.add(piece);
				}
				// The list is set only after every element has been read, so a failure never
				// leaves a half-filled list in the bean.
				bean.itemsBeans = list;
			}
			return bean;
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
	}
}
