/*
 * Holds one page's result list, which starts empty rather than null; setItemBeans replaces it with
 * the given list, not a copy.
 */
package cn.bririrel.beans.cll;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of magnet results.
 */
public class CllBean {

	private List<CllItemBean> itemBeans = new ArrayList<CllItemBean>();

	public List<CllItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(List<CllItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
}
