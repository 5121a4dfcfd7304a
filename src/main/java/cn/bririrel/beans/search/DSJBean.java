/*
 * Plain holder for a search row, filled through setters. A row is either a title with its link and
 * HTML detail or, when ad is true, an ad slot.
 */
package cn.bririrel.beans.search;

import com.a.lib.LibAdInfo;

/**
 * One series or film of a search result: its picture, title, page link and detail text (HTML);
 * or an ad row.
 */
public class DSJBean {

	private String img;
	private String title;
	private String link;
	private String detail;
	/**
	 * No setter here changes ad, so on these beans it stays false.
	 */
	private boolean ad;
	private LibAdInfo adInfo;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAdInfo(LibAdInfo adInfo) {
		this.adInfo = adInfo;
	}
}
