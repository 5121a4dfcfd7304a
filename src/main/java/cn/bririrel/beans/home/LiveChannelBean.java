/*
 * Carries a channel row of the channel tab. LiveHomeBean builds the channel fields through the
 * package-level convertFromJsonObject, and the list later fills the ad info and the now-playing
 * cache through setters. The JSON fields have no setters, so the factory is their only source; the
 * cache fields start as null, false and 0.
 */
package cn.bririrel.beans.home;

import org.json.JSONObject;

import com.a.lib.LibAdInfo;

/**
 * One row of the channel tab: a channel (its id, title, live key p2p and pictures; autoImg "1"
 * takes its picture from the server's autoimg_url), or an ad row. The list caches the
 * programme on now (mPlayTitle, mProgressBarInt) once it has loaded it.
 */
public class LiveChannelBean {

	private String channelId;
	private String title;
	private String p2p;
	private String autoImg;
	private String imgUrl;
	private String channelImg;
	private boolean fromTvmao;
	/**
	 * No code here sets ad to true, so a bean built by convertFromJsonObject is never an ad row;
	 * ChannelFragment checks isAd so that a click on an ad row opens nothing.
	 */
	private boolean ad;
	private LibAdInfo adInfo;
	/**
	 * These three cache fields are not read from JSON; each keeps whatever value a caller last
	 * set.
	 */
	private String mPlayTitle;
	private boolean mIsAllDataReady;
	private int mProgressBarInt;

	public String getChannelId() {
		return channelId;
	}

	public String getTitle() {
		return title;
	}

	/** the key of the channel's live stream, passed on as the guide screens' "p2p" extra */
	public String getP2p() {
		return p2p;
	}

	public String getAutoImg() {
		return autoImg;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getChannelImg() {
		return channelImg;
	}

	public boolean isFromTvmao() {
		return fromTvmao;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAdInfo(LibAdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public String getmPlayTitle() {
		return mPlayTitle;
	}

	public void setmPlayTitle(String mPlayTitle) {
		this.mPlayTitle = mPlayTitle;
	}

	public boolean ismIsAllDataReady() {
		return mIsAllDataReady;
	}

	public void setmIsAllDataReady(boolean mIsAllDataReady) {
		this.mIsAllDataReady = mIsAllDataReady;
	}

	public int getmProgressBarInt() {
		return mProgressBarInt;
	}

	public void setmProgressBarInt(int mProgressBarInt) {
		this.mProgressBarInt = mProgressBarInt;
	}

	/**
	 * Reads {"channelId":…,"title":…,"p2p":…,"autoImg":"1","imgUrl":…,"channelImg":…}; a
	 * missing field stays null.
	 */
	static LiveChannelBean convertFromJsonObject(JSONObject c) {
		// Called by LiveHomeBean for each element of a group's channels array; every field uses
		// optString with a null fallback, so a missing key never throws.
		LiveChannelBean channel = new LiveChannelBean();
		channel.channelId = c.optString("channelId", null);
		channel.title = c.optString("title", null);
		channel.p2p = c.optString("p2p", null);
		channel.autoImg = c.optString("autoImg", null);
		channel.imgUrl = c.optString("imgUrl", null);
		channel.channelImg = c.optString("channelImg", null);
		return channel;
	}
}
