/*
 * Adds to a guide programme the two CNTV values, filled only through the setters; nothing here
 * parses them.
 */
package cn.bririrel.beans.cntv;

import cn.bririrel.beans.epg.ProgramBean;

/**
 * One programme of a CNTV guide page: a programme with its day (yyyy-MM-dd) and whether it can be watched back.
 */
public class CntvEpgBean extends ProgramBean {

	/**
	 * Kept as text, so days compare by string order, which for zero-padded yyyy-MM-dd matches
	 * calendar order.
	 */
	private String date;
	/**
	 * Defaults to false, so a programme whose flag was never set counts as not watchable back.
	 */
	private boolean canBackPlay;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isCanBackPlay() {
		return canBackPlay;
	}

	public void setCanBackPlay(boolean canBackPlay) {
		this.canBackPlay = canBackPlay;
	}
}
