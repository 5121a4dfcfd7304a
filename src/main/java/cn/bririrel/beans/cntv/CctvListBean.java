/*
 * A plain holder for one channel row. Name, id and ready can be set and read; ready starts false,
 * and title2 and title3 only have getters.
 */
package cn.bririrel.beans.cntv;

/**
 * One row of the custom channel list: the channel's name and id, whether the row is ready to
 * show, and the two lines under the name (now and next).
 */
public class CctvListBean {

	private String TV_NAME;
	private String TV_ID;
	private boolean ready;
	private String title2;
	private String title3;

	public String getTV_NAME() {
		return TV_NAME;
	}

	public void setTV_NAME(String tV_NAME) {
		TV_NAME = tV_NAME;
	}

	public String getTV_ID() {
		return TV_ID;
	}

	public void setTV_ID(String tV_ID) {
		TV_ID = tV_ID;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public String getTitle2() {
		return title2;
	}

	public String getTitle3() {
		return title3;
	}
}
