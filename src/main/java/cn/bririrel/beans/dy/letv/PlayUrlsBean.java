/*
 * Base of the site resolvers' address beans: fill passes the five keyed addresses to the setters
 * inherited from QqlivePlayBean. A subclass that knows more keys overrides fill, calls it first,
 * then reads its own keys.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The play addresses of five qualities as a site resolver answers them:
 * {"350":..,"720p":..,"800":..,"1080p":..,"1300":..}. The resolvers' beans that hold just these
 * are this type under their site's name.
 */
public abstract class PlayUrlsBean extends QqlivePlayBean {

	/** sets the qualities of an answer; a quality it lacks stays null */
	public void fill(JSONObject urls) throws JSONException {
		set_350(urls.optString("350", null));
		set_720p(urls.optString("720p", null));
		set_800(urls.optString("800", null));
		set_1080p(urls.optString("1080p", null));
		set_1300(urls.optString("1300", null));
	}
}
