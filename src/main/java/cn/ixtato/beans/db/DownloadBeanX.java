/*
 * A plain holder for one download row: every field, counts and codes included, is kept as text and
 * set or read through its own getter and setter, with no checks.
 */
package cn.ixtato.beans.db;

/**
 * A web video download: pid (md5 of the address), title, local file or playlist path, page address,
 * progress point and count, isTs ("1" m3u8, "2" single file), status ("1" waiting, "2" paused,
 * "3" downloading, "4" done), picture, and the address downloaded.
 */
public class DownloadBeanX {

	/**
	 * Being the md5 of the download address, the same address always gives the same pid.
	 */
	private String pid;
	private String video_title;
	private String record_path;
	private String vsetid;
	/**
	 * Progress is ts_point over ts_count once both are parsed as numbers, so "30" of "120" is 25%.
	 * Parsing text that is not a number throws NumberFormatException, and a count of "0" gives no
	 * ratio.
	 */
	private String ts_point;
	private String ts_count;
	/**
	 * Codes are strings, so compare them with equals: "1" == isTs can be false even when the text
	 * matches.
	 */
	private String isTs;
	private String is_load_over;
	private String img_url;
	private String isWaitDownload;
	private String download_url;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getRecord_path() {
		return record_path;
	}

	public void setRecord_path(String record_path) {
		this.record_path = record_path;
	}

	public String getVsetid() {
		return vsetid;
	}

	public void setVsetid(String vsetid) {
		this.vsetid = vsetid;
	}

	public String getTs_point() {
		return ts_point;
	}

	public void setTs_point(String ts_point) {
		this.ts_point = ts_point;
	}

	public String getTs_count() {
		return ts_count;
	}

	public void setTs_count(String ts_count) {
		this.ts_count = ts_count;
	}

	public String getIsTs() {
		return isTs;
	}

	public void setIsTs(String isTs) {
		this.isTs = isTs;
	}

	public String getIs_load_over() {
		return is_load_over;
	}

	public void setIs_load_over(String is_load_over) {
		this.is_load_over = is_load_over;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getIsWaitDownload() {
		return isWaitDownload;
	}

	public void setIsWaitDownload(String isWaitDownload) {
		this.isWaitDownload = isWaitDownload;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
}
