/*
 * Plain holder filled through setters, with no checks; any field may be null until it is set.
 */
package cn.bririrel.beans.search;

/**
 * One person of a search result: picture, name and page address.
 */
public class PeopleBean {

	private String img;
	private String name;
	private String url;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
