/*
 * Holds a reminder that callers fill through setters; getPlayingTime is the only method that
 * combines fields, joining the date and the start time for display.
 */
package cn.bririrel.beans.home;

/**
 * A programme reminder: the channel id and name, the guide page's date, the start as HH:mm, the
 * title, and the start and end in server seconds.
 */
public class ReservationBean {

	private String channel;
	private String showChannel;
	/**
	 * Has no getter; it is read only through getPlayingTime.
	 */
	private String showDate;
	private String showTime;
	private String title;
	private long startTime;
	private long endTime;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getShowChannel() {
		return showChannel;
	}

	public void setShowChannel(String showChannel) {
		this.showChannel = showChannel;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/** The time a reminder row shows: the page's date and the start, e.g. "2015-03-08 20:00". */
	public String getPlayingTime() {
		// Plain string concatenation: an unset part prints as "null", so a reminder without
		// showDate shows "null 20:00".
		return showDate + " " + showTime;
	}
}
