/*
 * Adds playUrl to the five qualities that PlayUrlsBean.fill reads; the override calls super.fill
 * first, so one fill call sets all six.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play addresses of a letv video at five qualities and its default address playUrl:
 * {"350":..,..,"1300":..,"playUrl":..}.
 */
public class LetvBiteBean extends PlayUrlsBean {

	private String playUrl;

	public String getPlayUrl() {
		return playUrl;
	}

	@Override
	public void fill(JSONObject urls) throws JSONException {
		super.fill(urls);
		playUrl = urls.optString("playUrl", null);
	}
}
