/*
 * A plain holder for one history row, with a getter and setter per field; all fields are text
 * except the stop position.
 */
package cn.ixtato.beans.db;

/**
 * A played episode: the film's id, category number and name, picture and title, the episode's title
 * and idx, pid (film id + idx), and where play stopped in ms (-1 when played to the end).
 */
public class HisRecordDbBean {

	private String uuid;
	private String type;
	private String cat;
	private String pic;
	private String title;
	private String videoTitle;
	private String idx;
	/**
	 * Being built from film id and idx, the pid differs for each episode of one film, while uuid
	 * is the same for all of them.
	 */
	private String pid;
	/**
	 * An int of milliseconds tops out at 2147483647, about 24.8 days. Since -1 is the finished
	 * mark, check for it before using the value as a position.
	 */
	private int time;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
