/*
 * Holds one guide row exactly as ChannelInfoBean.convertFromJsonObject reads it; the setters store
 * values without checks, so nothing here keeps st before et or the strings non-null.
 */
package cn.bririrel.beans.epg;

/**
 * One programme of a guide: its title t, start st and end et in server seconds, its start as HH:mm, and its catch-up stamps.
 */
public class ProgramBean {

	private String t;
	private long st;
	private long et;
	private String showTime;
	/**
	 * showTime, playTimeSt and playTimeEt are kept as the server's text and never parsed here.
	 */
	private String playTimeSt;
	private String playTimeEt;

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public long getSt() {
		return st;
	}

	public void setSt(long st) {
		this.st = st;
	}

	public long getEt() {
		return et;
	}

	public void setEt(long et) {
		this.et = et;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getPlayTimeSt() {
		return playTimeSt;
	}

	public void setPlayTimeSt(String playTimeSt) {
		this.playTimeSt = playTimeSt;
	}

	public String getPlayTimeEt() {
		return playTimeEt;
	}

	public void setPlayTimeEt(String playTimeEt) {
		this.playTimeEt = playTimeEt;
	}
}
