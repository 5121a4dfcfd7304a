/*
 * Adds three search-only fields to a MovieBean by overriding read, so VSearchBean reads a film and
 * these extras in a single call.
 */
package cn.bririrel.beans.search;

import org.json.JSONObject;

import cn.bririrel.beans.dianying.MovieBean;

/**
 * A film found by a search: a film of a list with its year, actors act and category cid.
 */
public class VSearchItemBean extends MovieBean {

	private String year;
	private String act;
	private int cid;

	public String getYear() {
		return year;
	}

	public String getAct() {
		return act;
	}

	public int getCid() {
		return cid;
	}

	/** also sets year, act and cid; a cid the item lacks is 0 */
	@Override
	protected void read(JSONObject item) {
		// The base fields are read first; the lines below only add to them.
		super.read(item);
		year = item.optString("year", null);
		act = item.optString("act", null);
		cid = item.optInt("cid");
	}
}
