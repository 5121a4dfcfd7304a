/*
 * Plain holder of one recording segment, filled only through its setters.
 */
package cn.bririrel.beans.cntv;

/**
 * One piece of a back-watch recording: its address and its length in seconds.
 */
public class CntvPlayListBean {

	private String url;
	/**
	 * Seconds as text, so totalling segments needs parsing first, e.g. "300" plus "250" gives 550.
	 */
	private String duration;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
