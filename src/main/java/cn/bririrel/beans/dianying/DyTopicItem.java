/*
 * Holds one topic. It has no setters and is filled only by the package-level reader that
 * DyTopicBean calls for each element.
 */
package cn.bririrel.beans.dianying;

import org.json.JSONObject;

/**
 * One topic (a list of films) of a topic list: its uuid, title and picture.
 */
public class DyTopicItem {

	private String uuid;
	private String title;
	private String pic;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	/** a topic item of a list answer; a field the item lacks stays null */
	static DyTopicItem convertFromJsonObject(JSONObject item) {
		// Never throws, since every field uses optString; an element with none of the keys still
		// gives an item.
		DyTopicItem bean = new DyTopicItem();
		bean.uuid = item.optString("uuid", null);
		bean.title = item.optString("title", null);
		bean.pic = item.optString("pic", null);
		return bean;
	}
}
