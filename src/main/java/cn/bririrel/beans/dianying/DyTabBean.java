/*
 * Parses a film column answer into its tabs and up to five filter groups; the static reader is the
 * only way to fill it. GROUPS gives each group an index, and titles and options share it, so
 * getType and getDyTypeItems both read slot 0 and getSort and getDySortItems slot 4.
 */
package cn.bririrel.beans.dianying;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A film column: its tabs and, for a category, its five filter groups (type, quality, area,
 * year, sort), each a title and its options.
 */
public class DyTabBean {

	/** the filter groups, in the order of their getters and of the query parameters they set */
	private static final String[] GROUPS = { "type", "quality", "area", "year", "sort" };

	private List<DyTabItem> dyTabItems;
	/**
	 * Sized from GROUPS, giving each group one title slot; a slot stays null when the answer lacks
	 * that group.
	 */
	private final String[] titles = new String[GROUPS.length];
	/**
	 * Must start with as many null entries as GROUPS has names, because options.set(i, ..) below
	 * only replaces an existing slot. A new group needs another null here, or set throws
	 * IndexOutOfBoundsException.
	 */
	private final List<List<DyTabItem>> options = new ArrayList<List<DyTabItem>>(
			Arrays.asList(null, null, null, null, null));

	public List<DyTabItem> getDyTabItems() {
		return dyTabItems;
	}

	public List<DyTabItem> getDyTypeItems() {
		return options.get(0);
	}

	public List<DyTabItem> getDyQualityItems() {
		return options.get(1);
	}

	public List<DyTabItem> getDyAreaItems() {
		return options.get(2);
	}

	public List<DyTabItem> getDyYearItems() {
		return options.get(3);
	}

	public List<DyTabItem> getDySortItems() {
		return options.get(4);
	}

	public String getType() {
		return titles[0];
	}

	public String getQuality() {
		return titles[1];
	}

	public String getArea() {
		return titles[2];
	}

	public String getYear() {
		return titles[3];
	}

	public String getSort() {
		return titles[4];
	}

	/**
	 * Reads a column answer {"tabs":[tab, ...], "type":{"title":"类型","items":[option, ...]},
	 * "quality":.., "area":.., "year":.., "sort":..}. The tabs are needed; a filter group the
	 * answer lacks (the column of a topic has none) stays null.
	 */
	public static DyTabBean convertFromJsonObject(String httpResult) throws JSONException {
		JSONObject column = new JSONObject(httpResult);
		DyTabBean bean = new DyTabBean();
		bean.dyTabItems = DyTabItem.convertFromJsonArray(column.getJSONArray("tabs"));
		for (int i = 0; i < GROUPS.length; i++) {
			JSONObject group = column.optJSONObject(GROUPS[i]);
			if (group != null) {
				bean.titles[i] = group.optString("title", null);
				// A group that is present but has no items array throws JSONException, so the
				// whole column fails, not just that group.
				bean.options.set(i, DyTabItem.convertFromJsonArray(group.getJSONArray("items")));
			}
		}
		return bean;
	}
}
