/*
 * Plain holder filled through setters, with no logic: type stays 0 and the strings stay null until
 * they are set.
 */
package cn.bririrel.beans.mainnew;

/**
 * A tile of a home grid: its title, type code, and for a site tile its url and the part of an
 * address that marks a playable page (playFlag).
 */
public class MainBean {

	private String title;
	private String url;
	private int type;
	/**
	 * Kept as given; nothing here matches it against an address.
	 */
	private String playFlag;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(String playFlag) {
		this.playFlag = playFlag;
	}
}
