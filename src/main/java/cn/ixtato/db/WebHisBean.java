/*
 * Holds one row of the web_his table as WebHisDao.read fills it from a cursor. WebHisDao.queryInfo
 * hands a list of these to its callers, newest row first.
 */
package cn.ixtato.db;

/**
 * A watched web video: md5 id, address, title, site type, when it was added (ms as text) and where
 * play stopped in ms (-1 when played to the end).
 */
public class WebHisBean {

	private String md5id;
	private String url;
	private String title;
	/**
	 * Read from the type column by WebHisDao.read, which casts the stored long to int; addInfo
	 * puts no value for it.
	 */
	private int type;
	/**
	 * Text because WebHisDao.addInfo stores System.currentTimeMillis() joined to an empty string.
	 */
	private String addtime;
	private long time;

	public String getMd5id() {
		return md5id;
	}

	public void setMd5id(String md5id) {
		this.md5id = md5id;
	}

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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
