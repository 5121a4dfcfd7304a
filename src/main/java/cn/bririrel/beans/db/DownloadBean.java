/*
 * Mutable record of one download, filled and read only through its setters and getters. Every
 * value, even counts, bytes and seconds, is kept as text, so arithmetic on it needs parsing first.
 */
package cn.bririrel.beans.db;

/**
 * A CNTV back-watch download: pid (channel id + start second), programme and channel, the playlist
 * request URL, the save paths joined by "xjs", status ("1" waiting, "2" paused, "3" downloading,
 * "4" done), segments done and in all as text, the current segment's bytes, start and end seconds.
 */
public class DownloadBean {

	/**
	 * Built from the channel id and the start second, so the same channel recorded from another
	 * start gets another pid.
	 */
	private String pid;
	private String pidName;
	private String channelId;
	private String channelName;
	private String get_download_url;
	/**
	 * Several paths in one string with "xjs" between them, e.g. "a.mp4xjsb.mp4" splits into two
	 * paths; a path that itself holds "xjs" would also be split apart.
	 */
	private String save_url;
	/**
	 * A status code held as text, so compare it with equals, not ==.
	 */
	private String loadStatus;
	private String cuCount;
	/**
	 * Read together with cuCount, e.g. cuCount "3" of total "12" means a quarter of the segments
	 * are done.
	 */
	private String total;
	private String totalSize;
	/**
	 * Start and end seconds as text; the span is et minus st, e.g. "3600" to "5400" gives 1800
	 * seconds.
	 */
	private String st;
	private String et;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPidName() {
		return pidName;
	}

	public void setPidName(String pidName) {
		this.pidName = pidName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getGet_download_url() {
		return get_download_url;
	}

	public void setGet_download_url(String get_download_url) {
		this.get_download_url = get_download_url;
	}


	public String getSave_url() {
		return save_url;
	}

	public void setSave_url(String save_url) {
		this.save_url = save_url;
	}

	public String getLoadStatus() {
		return loadStatus;
	}

	public void setLoadStatus(String loadStatus) {
		this.loadStatus = loadStatus;
	}

	public String getCuCount() {
		return cuCount;
	}

	public void setCuCount(String cuCount) {
		this.cuCount = cuCount;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}


	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getEt() {
		return et;
	}

	public void setEt(String et) {
		this.et = et;
	}
}
