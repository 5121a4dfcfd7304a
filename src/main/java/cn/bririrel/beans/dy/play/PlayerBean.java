/*
 * Builds episodes from episode page elements, each with its sources in answer order, and reads
 * single string fields from the QQ offline-download answers. The episode reader is package-level,
 * for VolumeBean. The three QQ readers share field, which turns any parse or lookup failure into a
 * CntvException.
 */
package cn.bririrel.beans.dy.play;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * An episode: its number idx, name and sources; and the readers of the QQ offline-download
 * answers.
 */
public class PlayerBean {

	private String idx;
	private String name;
	private List<SourceBean> sourceBeans = new ArrayList<SourceBean>();

	public String getIdx() {
		return idx;
	}

	public String getName() {
		return name;
	}

	public List<SourceBean> getSourceBeans() {
		return sourceBeans;
	}

	/** an episode {"idx":"1","name":..,"sources":[source, ...]}; the sources are needed */
	static PlayerBean convertFromJsonObject(JSONObject episode) throws JSONException {
		PlayerBean bean = new PlayerBean();
		bean.idx = episode.optString("idx", null);
		bean.name = episode.optString("name", null);
		// getJSONArray throws when sources is missing, so one episode without sources fails the
		// whole page read.
		JSONArray sources = episode.getJSONArray("sources");
		for (int i = 0; i < sources.length(); i++)
			bean.sourceBeans.add(SourceBean.convertFromJsonObject(sources.getJSONObject(i)));
		return bean;
	}

	/** the file hash of a shared-file check answer {"filehash":..} */
	public static String getHashFile(String httpResult) throws CntvException {
		return field(httpResult, "filehash");
	}

	/** the download address (it holds "ftn_handler") of an offline answer {"com_url":..,"com_cookie":..} */
	public static String getQQXZUrl(String httpResult) throws CntvException {
		return field(httpResult, "com_url");
	}

	/** the cookie that the download address of an offline answer needs */
	public static String getQQXZcom_cookie(String httpResult) throws CntvException {
		return field(httpResult, "com_cookie");
	}

	private static String field(String httpResult, String name) throws CntvException {
		try {
			// getString throws when the key is missing, so a missing filehash, com_url or
			// com_cookie surfaces as the same CntvException as text that is not JSON, with the
			// JSONException as its cause.
			return new JSONObject(httpResult).getString(name);
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
	}
}
