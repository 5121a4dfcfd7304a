/*
 * Holds one channel's guide for one day in one of three shapes: the ProgramBean list that
 * convertFromJsonObject builds from a channel-keyed JSON answer, or the TvmaoEpgBean and
 * CntvEpgBean rows that callers store through the setters. The factory fills only programs and
 * leaves the other two lists null, so the setters are the only way those two are filled.
 */
package cn.bririrel.beans.epg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.bririrel.beans.cntv.CntvEpgBean;
import cn.bririrel.tvmao.TvmaoEpgBean;
import cn.ixtato.exception.CntvException;

/**
 * One day of one channel's guide: the programmes of the guide server, or the rows a screen read
 * from a CNTV or tvmao guide page.
 */
public class ChannelInfoBean {

	/**
	 * Null when the answer has no array for the channel; an empty array gives an empty list.
	 */
	private List<ProgramBean> programs;
	private List<TvmaoEpgBean> tvmaoEpgBeans;
	private List<CntvEpgBean> cntvEpgBeans;

	public List<ProgramBean> getPrograms() {
		return programs;
	}

	public List<TvmaoEpgBean> getTvmaoEpgBeans() {
		return tvmaoEpgBeans;
	}

	public void setTvmaoEpgBeans(List<TvmaoEpgBean> tvmaoEpgBeans) {
		this.tvmaoEpgBeans = tvmaoEpgBeans;
	}

	public List<CntvEpgBean> getCntvEpgBeans() {
		return cntvEpgBeans;
	}

	public void setCntvEpgBeans(List<CntvEpgBean> cntvEpgBeans) {
		this.cntvEpgBeans = cntvEpgBeans;
	}

	/**
	 * Reads the guide of channelId from an answer keyed by channel:
	 * {"cctv1":[{"t":…,"st":…,"et":…,"showTime":"HH:mm","playTimeSt":"yyyyMMddHHmm",
	 * "playTimeEt":…},…]}, st and et in seconds. Without that channel the programmes stay null.
	 */
	public static ChannelInfoBean convertFromJsonObject(String httpResult, String channelId)
			throws CntvException {
		try {
			JSONObject o = new JSONObject(httpResult);
			ChannelInfoBean bean = new ChannelInfoBean();
			// optJSONArray yields null for an absent key or for a value that is not an array, so
			// an unknown channelId returns a bean rather than an error.
			JSONArray array = o.optJSONArray(channelId);
			if (array != null) {
				List<ProgramBean> list = new ArrayList<ProgramBean>();
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws for an element that is not an object, and the catch
					// below then fails the whole guide rather than skipping that row.
					JSONObject p = array.getJSONObject(i);
					ProgramBean program = new ProgramBean();
					program.setT(p.optString("t", null));
					// A missing or non-numeric st or et reads as 0.
					program.setSt(p.optLong("st"));
					program.setEt(p.optLong("et"));
					program.setShowTime(p.optString("showTime", null));
					program.setPlayTimeSt(p.optString("playTimeSt", null));
					program.setPlayTimeEt(p.optString("playTimeEt", null));
					list.add(program);
				}
				bean.programs = list;
			}
			return bean;
		} catch (JSONException e) {
			// The parse error travels as the cause inside the CntvException, so callers see one
			// exception type for every malformed answer.
			throw new CntvException("接口数据转换失败", e);
		}
	}
}
