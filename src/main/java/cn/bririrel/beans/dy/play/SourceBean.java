/*
 * Holds one source of an episode. It is filled only by the package-level reader that PlayerBean
 * calls for each element of sources; that reader never throws, since both reads use optString.
 */
package cn.bririrel.beans.dy.play;

import org.json.JSONObject;

/**
 * A source of an episode: the site name and the address of its page or stream.
 */
public class SourceBean {

	private String site;
	private String link;

	public String getSite() {
		return site;
	}

	public String getLink() {
		return link;
	}

	/** a source {"site":..,"link":..}; a field it lacks stays null */
	static SourceBean convertFromJsonObject(JSONObject source) {
		SourceBean bean = new SourceBean();
		bean.site = source.optString("site", null);
		bean.link = source.optString("link", null);
		return bean;
	}
}
