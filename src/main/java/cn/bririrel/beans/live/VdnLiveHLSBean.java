/*
 * Reads a flat JSON object of ten optional stream addresses into a bean that has only getters.
 * convertFromJsonObject is the only way to fill it, and it keeps each address exactly as given.
 */
package cn.bririrel.beans.live;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * The live stream addresses of a channel: up to five HLS lines and five HDS lines.
 */
public class VdnLiveHLSBean {

	/**
	 * The numbered lines are independent; nothing here ranks them or checks that any is present,
	 * so a caller must test each one for null before playing it.
	 */
	private String hls1, hls2, hls3, hls4, hls5;
	private String hds1, hds2, hds3, hds4, hds5;

	public String getHls1() {
		return hls1;
	}

	public String getHls2() {
		return hls2;
	}

	public String getHls3() {
		return hls3;
	}

	public String getHls4() {
		return hls4;
	}

	public String getHls5() {
		return hls5;
	}

	public String getHds1() {
		return hds1;
	}

	public String getHds2() {
		return hds2;
	}

	public String getHds3() {
		return hds3;
	}

	public String getHds4() {
		return hds4;
	}

	public String getHds5() {
		return hds5;
	}

	/**
	 * Reads {"hls1":…,…,"hls5":…,"hds1":…,…,"hds5":…}; a line the answer does not give stays
	 * null.
	 */
	public static VdnLiveHLSBean convertFromJsonObject(String httpResult) throws CntvException {
		try {
			// Only a body that is not a JSON object fails here; an absent key never does.
			JSONObject o = new JSONObject(httpResult);
			VdnLiveHLSBean bean = new VdnLiveHLSBean();
			bean.hls1 = o.optString("hls1", null);
			bean.hls2 = o.optString("hls2", null);
			bean.hls3 = o.optString("hls3", null);
			bean.hls4 = o.optString("hls4", null);
			bean.hls5 = o.optString("hls5", null);
			bean.hds1 = o.optString("hds1", null);
			bean.hds2 = o.optString("hds2", null);
			bean.hds3 = o.optString("hds3", null);
			bean.hds4 = o.optString("hds4", null);
			bean.hds5 = o.optString("hds5", null);
			return bean;
		} catch (JSONException e) {
			// The JSON error becomes the cause of the CntvException, the same wrapping the other
			// beans use.
			throw new CntvException("接口数据转换失败", e);
		}
	}
}
