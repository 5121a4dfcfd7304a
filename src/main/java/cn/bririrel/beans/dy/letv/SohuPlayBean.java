/*
 * Reads a Sohu answer: super.fill sets the quality addresses, then the override reads the three
 * video ids, and an id the answer lacks stays null.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play addresses of a Sohu video at its qualities, with the video id of each (vid_high for
 * 720p, vid_nor for 800, vid_super for 1080p): {"720p":..,"800":..,"1080p":..,"vid_high":..,
 * "vid_nor":..,"vid_super":..}.
 */
public class SohuPlayBean extends PlayUrlsBean {

	/**
	 * These have getters only, so they change only through fill.
	 */
	private String vid_high;
	private String vid_nor;
	private String vid_super;

	public String getVid_high() {
		return vid_high;
	}

	public String getVid_nor() {
		return vid_nor;
	}

	public String getVid_super() {
		return vid_super;
	}

	@Override
	public void fill(JSONObject urls) throws JSONException {
		super.fill(urls);
		vid_high = urls.optString("vid_high", null);
		vid_nor = urls.optString("vid_nor", null);
		vid_super = urls.optString("vid_super", null);
	}
}
