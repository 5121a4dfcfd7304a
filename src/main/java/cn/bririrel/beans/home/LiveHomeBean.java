/*
 * Parses the channel list into groups, each holding LiveChannelBean rows built by
 * LiveChannelBean.convertFromJsonObject, and keeps the server's order of groups and of the
 * channels within them. ChannelFragment makes one page per group.
 */
package cn.bririrel.beans.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * One group of the channel tab (such as the CCTV channels) with its channels, as the server's
 * channel list (zhibo_index) gives it.
 */
public class LiveHomeBean {

	private String title;
	/**
	 * Never null for a parsed group, because convertFromJsonObject always assigns it.
	 */
	private List<LiveChannelBean> channels;

	public String getTitle() {
		return title;
	}

	public List<LiveChannelBean> getChannels() {
		return channels;
	}

	/**
	 * Reads [{"title":…,"channels":[{"channelId":…,"title":…,"p2p":…,"autoImg":"1","imgUrl":…,
	 * "channelImg":…},…]},…]. A group without channels gets an empty list; a missing field of a
	 * channel stays null.
	 */
	public static List<LiveHomeBean> convertFromJsonObject(String httpResult) throws CntvException {
		try {
			JSONArray groups = new JSONArray(httpResult);
			List<LiveHomeBean> list = new ArrayList<LiveHomeBean>();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject g = groups.getJSONObject(i);
				LiveHomeBean group = new LiveHomeBean();
				group.title = g.optString("title", null);
				// Created before the channels are read, so getChannels never returns null.
				group.channels = new ArrayList<LiveChannelBean>();
				JSONArray channels = g.optJSONArray("channels");
				// The null check sits in the loop condition, so a group whose channels key is
				// missing or is not an array ends up with no rows instead of failing.
				for (int j = 0; channels != null && j < channels.length(); j++) {
					// A channel element that is not an object throws and fails the whole list, not
					// only its own group.
					group.channels.add(LiveChannelBean.convertFromJsonObject(channels.getJSONObject(j)));
				}
				list.add(group);
			}
			return list;
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
	}
}
