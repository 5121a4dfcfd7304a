/*
 * Mutable pair of a group title and its option list, filled through setters; the list is stored as
 * passed, so later changes to it show through this bean.
 */
package cn.bririrel.beans.dianying;

import java.util.List;

/**
 * A filter group as the filter panel shows it: its title and its options.
 */
public class DyFilterBean {

	private List<DyTabItem> mList;
	private String parentTitle;

	public List<DyTabItem> getmList() {
		return mList;
	}

	public void setmList(List<DyTabItem> mList) {
		this.mList = mList;
	}

	public String getParentTitle() {
		return parentTitle;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}
}
