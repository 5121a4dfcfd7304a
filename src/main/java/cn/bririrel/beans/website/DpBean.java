/*
 * Plain holder of a title and its play address, filled through setters with no checks.
 */
package cn.bririrel.beans.website;

/**
 * One entry of the on-demand list of the online parameters: a title and its play address.
 */
public class DpBean {

	private String title;
	private String playUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
