/*
 * Holds up to five play URLs, one per quality field, and fills them from two JSON response shapes.
 * convertFromJsonObject reads the vd.vi array and assigns entries by index, while
 * convertFromJsonObjectNba reads named keys under an mp4 object; in both, fields with no match
 * stay null. A parse failure of the response or of its vd or mp4 value raises CntvException, but
 * errors in the nested parsing are printed and swallowed, leaving whatever fields were set before
 * the failure.
 */
package cn.bririrel.beans.dy.letv;

import cn.ixtato.exception.CntvException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QqlivePlayBean {

	private String _1080p;
	private String _720p;
	private String _1300;
	private String _800;
	private String _350;
	
	public String get_1080p() {
		return _1080p;
	}
	public void set_1080p(String _1080p) {
		this._1080p = _1080p;
	}
	public String get_720p() {
		return _720p;
	}
	public void set_720p(String _720p) {
		this._720p = _720p;
	}
	public String get_1300() {
		return _1300;
	}
	public void set_1300(String _1300) {
		this._1300 = _1300;
	}
	public String get_800() {
		return _800;
	}
	public void set_800(String _800) {
		this._800 = _800;
	}
	public String get_350() {
		return _350;
	}
	public void set_350(String _350) {
		this._350 = _350;
	}	

	
	
	/**
	 * Parses the vd.vi layout; the quality field each URL lands in depends only on its array
	 * index.
	 */
	public static QqlivePlayBean convertFromJsonObject(String httpResult)
			throws CntvException {
		QqlivePlayBean jsonResult = new QqlivePlayBean();
		try {
			JSONObject jsonObject = new JSONObject(httpResult);

			if ("".equals(jsonObject)) {
				jsonResult = null;
			} else {

				// This guard skips a missing or empty vd, returning a bean with all fields null
				// rather than throwing.
				if (jsonObject.has("vd") && jsonObject.get("vd") != null
						&& !"".equals(jsonObject.getString("vd"))) {
					JSONObject vdObject = jsonObject.getJSONObject("vd");
					try {
						if (vdObject.has("vi")
								&& vdObject.get("vi") != null
								&& !"".equals(vdObject
										.getString("vi"))) {
							JSONArray viArray = vdObject
									.getJSONArray("vi");

							if (viArray != null && viArray.length() > 0) {
								for (int i = 0; i < viArray.length(); i++) {
									JSONObject viItem = viArray.getJSONObject(i);

									// An item without a non-empty url still stores an empty
									// string, so its slot ends up empty rather than null.
									String url = "";
									if (viItem.has("url") && viItem.get("url") != null
											&& !"".equals(viItem.getString("url"))) {
										url = viItem.getString("url");
									}
									// Index mapping: 0 to _350, 1 to _800, 2 to _1300, 3 to _720p,
									// 4 to _1080p; items from index 5 on are read but dropped.
									// E.g. a three-item array fills only _350, _800 and _1300.
									switch(i){
										case 0:
											jsonResult.set_350(url);
											break;
										case 1:
											jsonResult.set_800(url);
											break;
										case 2:
											jsonResult.set_1300(url);
											break;
										case 3:
											jsonResult.set_720p(url);
											break;
										case 4:
											jsonResult.set_1080p(url);
											break;
									}
								}
							}
						}
					} catch (Exception e) {
						// Any failure inside vd, such as vi not being an array, is only logged;
						// slots set on earlier iterations remain in the returned bean.
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}

		return jsonResult;

	}

	
	/**
	 * Parses the layout where quality names are keys of an mp4 object; each key is checked on its
	 * own, so any subset may be present.
	 */
	public static QqlivePlayBean convertFromJsonObjectNba(String httpResult)
			throws CntvException {
		QqlivePlayBean jsonResult = new QqlivePlayBean();
		try {
			JSONObject jsonObject = new JSONObject(httpResult);

			if ("".equals(jsonObject)) {
				jsonResult = null;
			} else {

				if (jsonObject.has("mp4") && jsonObject.get("mp4") != null
						&& !"".equals(jsonObject.getString("mp4"))) {
					JSONObject mp4Object = jsonObject.getJSONObject("mp4");
					try {
						// The four named keys map to _1080p, _800, _720p and _350 in turn; _1300
						// is never set by this method.
						if (mp4Object.has("超清")
								&& mp4Object.get("超清") != null
								&& !"".equals(mp4Object
										.getString("超清"))) {
							jsonResult.set_1080p(mp4Object.getString("超清"));
						}
						if (mp4Object.has("高清")
								&& mp4Object.get("高清") != null
								&& !"".equals(mp4Object
										.getString("高清"))) {
							jsonResult.set_800(mp4Object.getString("高清"));
						}
						if (mp4Object.has("标清")
								&& mp4Object.get("标清") != null
								&& !"".equals(mp4Object
										.getString("标清"))) {
							jsonResult.set_720p(mp4Object.getString("标清"));
						}
						if (mp4Object.has("流畅")
								&& mp4Object.get("流畅") != null
								&& !"".equals(mp4Object
										.getString("流畅"))) {
							jsonResult.set_350(mp4Object.getString("流畅"));
						}
					} catch (Exception e) {
						// A failure while reading one key is only logged, so keys checked before
						// it keep their values and later ones stay null.
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}

		return jsonResult;

	}
	


	
	
}
