/*
 * Holds one tab or filter option. Lists of them come only from the package-level reader, which
 * DyTabBean calls for the tabs and for each group's items.
 */
package cn.bririrel.beans.dianying;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A tab of a film column or an option of a filter: its name, its template ("1" films, "2"
 * topics; options have none) and its link (a sort code, a list uuid or a filter value).
 */
public class DyTabItem {

	private String name;
	private String template;
	private String link;

	public String getName() {
		return name;
	}

	public String getTemplate() {
		return template;
	}

	public String getLink() {
		return link;
	}

	/** the items of an array [{"name":..,"template":..,"link":..}, ...]; a field an item lacks stays null */
	static List<DyTabItem> convertFromJsonArray(JSONArray array) throws JSONException {
		List<DyTabItem> list = new ArrayList<DyTabItem>();
		// An element that is not an object makes getJSONObject throw, so one bad element fails the
		// whole list.
		for (int i = 0; i < array.length(); i++) {
			DyTabItem item = new DyTabItem();
			item.name = array.getJSONObject(i).optString("name", null);
			item.template = array.getJSONObject(i).optString("template", null);
			// optString turns a number into text, so a link sent as 3 is kept as "3"; a field that
			// is missing gives null.
			item.link = array.getJSONObject(i).optString("link", null);
			list.add(item);
		}
		return list;
	}
}
