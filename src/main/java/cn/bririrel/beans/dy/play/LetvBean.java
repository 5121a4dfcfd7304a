/*
 * Parses one letv answer into five quality addresses. It reads the key "1080pm", unlike
 * PlayUrlsBean, so an answer that sends "1080p" leaves get_1080pm null.
 */
package cn.bririrel.beans.dy.play;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play addresses of a letv video at five qualities, keyed as the letv answer gives them
 * ({"350":..,"720p":..,"800":..,"1080pm":..,"1300":..}); a quality it lacks stays null.
 */
public class LetvBean {

	private String _350;
	private String _720p;
	private String _800;
	private String _1080pm;
	private String _1300;

	public String get_350() {
		return _350;
	}

	public String get_720p() {
		return _720p;
	}

	public String get_800() {
		return _800;
	}

	public String get_1080pm() {
		return _1080pm;
	}

	public String get_1300() {
		return _1300;
	}

	public static LetvBean convertFromJsonObject(String httpResult) throws JSONException {
		// This parse is the only step that can throw; a bad answer gives JSONException and no
		// bean.
		JSONObject urls = new JSONObject(httpResult);
		LetvBean bean = new LetvBean();
		bean._350 = urls.optString("350", null);
		bean._720p = urls.optString("720p", null);
		bean._800 = urls.optString("800", null);
		bean._1080pm = urls.optString("1080pm", null);
		bean._1300 = urls.optString("1300", null);
		return bean;
	}
}
