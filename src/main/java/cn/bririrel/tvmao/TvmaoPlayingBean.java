/*
 * Plain holder for one row of the now-playing list, filled through setters. The channel and
 * playing fields have both getters and setters, linkUrl and adInfo have only setters, and ad can
 * only be read.
 */
package cn.bririrel.tvmao;

import com.a.lib.LibAdInfo;

/**
 * One channel of a tvmao "now playing" list: its id and title, what it is showing, the address
 * of its guide (nextUrl) and of the programme (linkUrl); or an ad row.
 */
public class TvmaoPlayingBean {

	private String channelId;
	private String channelTitle;
	private String playingTitle;
	private String nextUrl;
	private String linkUrl;
	/**
	 * Read by isAd; it starts as false.
	 */
	private boolean ad;
	/**
	 * Ad data from com.a.lib that goes with an ad row.
	 */
	private LibAdInfo adInfo;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public String getPlayingTitle() {
		return playingTitle;
	}

	public void setPlayingTitle(String playingTitle) {
		this.playingTitle = playingTitle;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAdInfo(LibAdInfo adInfo) {
		this.adInfo = adInfo;
	}
}
