/*
 * Holds one short review. The fields have no setters, so instances come only from the static
 * reader, and its list keeps the answer's order.
 */
package cn.bririrel.beans.dianying;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A douban short review of a film: the reviewer's name, the time and the text, the row of the
 * review list.
 */
public class DouBanBean {

	private String name;
	private String time;
	private String content;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	/** the reviews of an answer [{"name":..,"time":..,"content":..}, ...]; a field a review lacks stays null */
	public static List<DouBanBean> convertFromJsonArray(String httpResult) throws JSONException {
		// Text that is not a JSON array throws JSONException; an element that is not an object
		// makes getJSONObject throw too, so one bad element loses the whole list.
		JSONArray array = new JSONArray(httpResult);
		List<DouBanBean> list = new ArrayList<DouBanBean>();
		for (int i = 0; i < array.length(); i++) {
			DouBanBean bean = new DouBanBean();
			bean.name = array.getJSONObject(i).optString("name", null);
			bean.time = array.getJSONObject(i).optString("time", null);
			bean.content = array.getJSONObject(i).optString("content", null);
			list.add(bean);
		}
		return list;
	}
}
