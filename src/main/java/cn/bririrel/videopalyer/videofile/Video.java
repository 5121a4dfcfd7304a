/*
 * A plain holder with a getter and setter for each field, except the thumbnail, which has a setter
 * only. Nothing is checked, so any value, null included, is kept as given.
 */
package cn.bririrel.videopalyer.videofile;

import cn.bririrel.videopalyer.component.LoadedImage;

/**
 * A local media file: its title, path, whether it is a video ("1") or audio, its length in ms,
 * its bytes, its date in seconds (as text) and its thumbnail, which is not stored.
 */
public class Video {

	private String title;
	private String path;
	/**
	 * This is text, not a boolean, so compare it with equals("1"); null and every other value mean
	 * audio.
	 */
	private String isVideo;
	/**
	 * This is in milliseconds, so 90000 is a minute and a half.
	 */
	private long duration;
	private long size;
	/**
	 * Seconds as text: parse it and multiply by 1000 before building a java.util.Date from it.
	 */
	private String date;
	private LoadedImage image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImage(LoadedImage image) {
		this.image = image;
	}
}
