/*
 * Holds one option list with only a getter, so mList stays null on instances made here.
 */
package cn.bririrel.beans.dianying;

import java.util.List;

/**
 * A filter group's options, as the filter adapter's reset methods read them.
 */
public class FilterBeans {

	private List<DyTabItem> mList;

	public List<DyTabItem> getmList() {
		return mList;
	}
}
