/*
 * Puts one fetched page of beans into one tab of CllFragment. Page 1 resets that tab's stored list
 * and its adapter, and later pages append. It then hides the tab's loading view, shows its list
 * and sets pull-to-load-more from the page counters. cuPager and totalPager are read when the task
 * runs, so the fragment has to update them before it posts the task.
 */
package cn.bririrel.fragment;

import android.view.View;

import java.util.List;

/**
 * Changes views, so it has to run on the main thread. pagerIndex must be a valid index into every
 * per-tab array of the fragment.
 */
class CllFragmentUpdateTask implements Runnable {
	
	/**
	 * Index of the tab, passed to the constructor as type.
	 */
	private final int pagerIndex;
	/**
	 * The beans of one page, as a raw List; they go unchanged to setItemBeans or addItems.
	 */
	private final List cllBeans;
	final CllFragment cllFragment;

	CllFragmentUpdateTask(CllFragment cllFragment, int type, List cllBeans) {
		this.cllFragment = cllFragment;
		this.pagerIndex = type;
		this.cllBeans = cllBeans;
	}

	@Override
	public void run() {

		// Page 1 replaces the tab's list and hands that very list to the adapter; later pages
		// append to it through the adapter, so the stored beans hold each page once.
		if (cllFragment.cuPager[pagerIndex] == 1) {
			cllFragment.mCllBeans[pagerIndex].setItemBeans(cllBeans);
			cllFragment.mBtHaveAdapters[pagerIndex].setItems(cllFragment.mCllBeans[pagerIndex]
					.getItemBeans());
		} else {
			cllFragment.mBtHaveAdapters[pagerIndex].addItems(cllBeans);
		}
		// 更新一下
		cllFragment.mBtHaveAdapters[pagerIndex].notifyDataSetChanged();
		cllFragment.mLoadingsLinearLayout[pagerIndex].setVisibility(View.GONE);
		cllFragment.mListView[pagerIndex].setVisibility(View.VISIBLE);

		// Loading more stays enabled while the current page is below the total: page 2 of 3 is on,
		// page 3 of 3 is off.
		if (cllFragment.cuPager[pagerIndex] < cllFragment.totalPager[pagerIndex])
			cllFragment.mListView[pagerIndex].setPullLoadEnable(true);
		else
			cllFragment.mListView[pagerIndex].setPullLoadEnable(false);
	}
}
