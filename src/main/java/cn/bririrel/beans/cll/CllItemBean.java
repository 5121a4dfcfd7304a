/*
 * A plain holder: every field is a string with its own getter and setter, with no parsing or
 * checks. Counts, sizes and times stay as text exactly as they were set.
 */
package cn.bririrel.beans.cll;

/**
 * One magnet result: its title (plain and as HTML), facts, magnet and thunder addresses, and its detail page nextUrl.
 */
public class CllItemBean {

	private String title;
	private String titlehtml;
	/**
	 * type, time, size, hot, lastDown and fileCount are strings, so sorting or comparing by them
	 * needs parsing first. For example, "9" sorts after "10" as text.
	 */
	private String type;
	private String time;
	private String size;
	private String hot;
	private String lastDown;
	private String fileCount;
	/**
	 * cllUrl and thunderUrl are separate fields, so setting one never fills in the other.
	 */
	private String cllUrl;
	private String thunderUrl;
	private String nextUrl;
	private String orginUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitlehtml() {
		return titlehtml;
	}

	public void setTitlehtml(String titlehtml) {
		this.titlehtml = titlehtml;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getLastDown() {
		return lastDown;
	}

	public void setLastDown(String lastDown) {
		this.lastDown = lastDown;
	}

	public String getFileCount() {
		return fileCount;
	}

	public void setFileCount(String fileCount) {
		this.fileCount = fileCount;
	}

	public String getCllUrl() {
		return cllUrl;
	}

	public void setCllUrl(String cllUrl) {
		this.cllUrl = cllUrl;
	}

	public String getThunderUrl() {
		return thunderUrl;
	}

	public void setThunderUrl(String thunderUrl) {
		this.thunderUrl = thunderUrl;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public String getOrginUrl() {
		return orginUrl;
	}

	public void setOrginUrl(String orginUrl) {
		this.orginUrl = orginUrl;
	}
}
