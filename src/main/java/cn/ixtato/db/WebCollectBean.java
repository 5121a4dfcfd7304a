/*
 * Carries one web_collect row; WebCollectDao fills it through the setters, reading type from an
 * INTEGER column into an int.
 */
package cn.ixtato.db;

/**
 * A bookmarked web page: its address, title and site type.
 */
public class WebCollectBean {

	private String url;
	private String title;
	private int type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
