/*
 * Plain holder for a row of a guide search; a result list mixes heading rows and programme rows,
 * and isChannel tells which kind a row is.
 */
package cn.bririrel.beans.search;

/**
 * One row of a guide search: a channel heading (channel true) or a programme under it, with the
 * address of its guide.
 */
public class SearchEpgBean {

	/**
	 * False until setChannel(true), so a freshly built row counts as a programme row.
	 */
	private boolean channel;
	private String channelName;
	private String channelId;
	private String epgName;
	/**
	 * Kept as given; nothing here builds or checks it.
	 */
	private String epgUrl;

	public boolean isChannel() {
		return channel;
	}

	public void setChannel(boolean channel) {
		this.channel = channel;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getEpgName() {
		return epgName;
	}

	public void setEpgName(String epgName) {
		this.epgName = epgName;
	}

	public String getEpgUrl() {
		return epgUrl;
	}

	public void setEpgUrl(String epgUrl) {
		this.epgUrl = epgUrl;
	}
}
