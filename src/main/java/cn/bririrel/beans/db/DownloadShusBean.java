/*
 * In-memory summary of one channel's finished downloads, filled through its setters. desc has no
 * setter and is assigned nowhere here, so it stays null on every instance.
 */
package cn.bririrel.beans.db;

/**
 * A channel's group of finished downloads, built in memory for the download list: how many files,
 * their bytes, the channel id and name, a picture and a description.
 */
public class DownloadShusBean {

	private int count;
	/**
	 * A long, so a group over 2,147,483,647 bytes (about 2 GB) still fits, which an int could not
	 * hold.
	 */
	private long size;
	private String parentId;
	private String parentName;
	private String img;
	private String desc;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDesc() {
		return desc;
	}
}
