/*
 * Holds one actor of a film. Instances come only from the static reader, which turns an answer
 * array into a list in the array's order.
 */
package cn.bririrel.beans.dianying;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An actor of a film: name and portrait img.
 */
public class ActorBean {

	private String name;
	private String img;

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	/** the actors of an answer [{"name":..,"img":..}, ...]; a field an actor lacks stays null */
	public static List<ActorBean> convertFromJsonArray(String httpResult) throws JSONException {
		// Text that is not a JSON array throws JSONException here; an empty array gives an empty
		// list.
		JSONArray array = new JSONArray(httpResult);
		List<ActorBean> list = new ArrayList<ActorBean>();
		for (int i = 0; i < array.length(); i++) {
			ActorBean bean = new ActorBean();
			bean.name = array.getJSONObject(i).optString("name", null);
			bean.img = array.getJSONObject(i).optString("img", null);
			list.add(bean);
		}
		return list;
	}
}
