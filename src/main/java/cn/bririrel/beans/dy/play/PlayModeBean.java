/*
 * Mutable menu entry, changed only through its setters; checked and used start false, so a new
 * entry is neither playing nor tried.
 */
package cn.bririrel.beans.dy.play;

/**
 * A quality of the quality menu: its title, its play address or resolver type, whether it is
 * the one playing (checked) and whether it has been tried (used).
 */
public class PlayModeBean {

	private String title;
	private boolean checked;
	private String playUrl;
	/**
	 * Starts at 0 and playUrl at null until set, so an entry can carry either the address or the
	 * resolver type.
	 */
	private int type;
	private boolean used;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
