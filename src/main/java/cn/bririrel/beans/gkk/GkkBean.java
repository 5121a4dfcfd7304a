/*
 * Turns a column answer into a list of GkkBean, one per element of its tabs array, in the answer's
 * order; the fields have no setters, so the factory is the only way to fill them.
 */
package cn.bririrel.beans.gkk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A column of the open courses or cartoons: its name, picture, and link (the uuid of its tabs and
 * films).
 */
public class GkkBean {

	private String name;
	private String link;
	private String pic;

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}

	public String getPic() {
		return pic;
	}

	/** the columns of a column answer {"tabs":[{"name":..,"link":..,"pic":..}, ...]} */
	public static List<GkkBean> convertFromJsonObject(String httpResult) throws JSONException {
		// getJSONArray throws when tabs is absent, so unlike the optional fields below, a missing
		// tabs array fails the whole read.
		JSONArray tabs = new JSONObject(httpResult).getJSONArray("tabs");
		List<GkkBean> list = new ArrayList<GkkBean>();
		for (int i = 0; i < tabs.length(); i++) {
			GkkBean bean = new GkkBean();
			// Each field uses optString with a null fallback, so an element lacking name, link or
			// pic still gives a bean, with that field null.
			bean.name = tabs.getJSONObject(i).optString("name", null);
			bean.link = tabs.getJSONObject(i).optString("link", null);
			bean.pic = tabs.getJSONObject(i).optString("pic", null);
			list.add(bean);
		}
		return list;
	}
}
