/*
 * Holds one film of a list. read fills it and is protected, so a subclass that carries more fields
 * can call it and then read its own.
 */
package cn.bririrel.beans.dianying;

import org.json.JSONObject;

/**
 * One film of a list: its uuid, title, poster pic, score mark, and the two lines shown under it
 * (desc, subtitle). The films of searches and rankings are this type with more fields.
 */
public class MovieBean {

	private String uuid;
	private String title;
	private String pic;
	private String mark;
	private String desc;
	private String subtitle;

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getMark() {
		return mark;
	}

	public String getDesc() {
		return desc;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/** sets the fields of a film item of a list answer; a field the item lacks stays null */
	protected void read(JSONObject item) {
		// Every field uses optString with a null fallback, so read never throws; calling it again
		// overwrites all six fields, with null where the new item lacks a key.
		uuid = item.optString("uuid", null);
		title = item.optString("title", null);
		pic = item.optString("pic", null);
		mark = item.optString("mark", null);
		desc = item.optString("desc", null);
		subtitle = item.optString("subtitle", null);
	}
}
