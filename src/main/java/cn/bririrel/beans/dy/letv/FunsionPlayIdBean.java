/*
 * Finds one episode's media id in a Funshion panel answer; the static reader is the only way to
 * fill it.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The media id (serialid) of one episode of a Funshion series.
 */
public class FunsionPlayIdBean {

	private String serialid;

	public String getSerialid() {
		return serialid;
	}

	/**
	 * Reads a panel answer, the episodes in order [{"num":"1","serialid":..}, ...], for the
	 * episode numbered funNum; an empty funNum (a film page) takes the first. An episode that is
	 * not there leaves serialid null.
	 */
	public static FunsionPlayIdBean convertFromJsonObject(String httpResult, String funNum) throws JSONException {
		JSONArray episodes = new JSONArray(httpResult);
		FunsionPlayIdBean bean = new FunsionPlayIdBean();
		// Stops once serialid is set, e.g. funNum "2" over episodes "1","2","3" matches at index 1
		// and ends. A match without serialid leaves it null and the search goes on. funNum must
		// not be null, as isEmpty is called on it.
		for (int i = 0; i < episodes.length() && bean.serialid == null; i++) {
			if (funNum.isEmpty() || funNum.equals(episodes.getJSONObject(i).optString("num")))
				bean.serialid = episodes.getJSONObject(i).optString("serialid", null);
		}
		return bean;
	}
}
