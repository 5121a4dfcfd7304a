/*
 * Builds one tab per page of a ViewPager and keeps the selected tab in step both ways.
 * setViewPager must be called once the pager has its adapter: it hooks this indicator in as a page
 * listener and rebuilds the tabs. Tab clicks set the pager's page. The pager's page events mark
 * and centre the tab through selectTab, then go on to the listener from setOnPageChangeListener.
 */
package cn.ixtato.views.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager, one per page, titled by the pager adapter's getPageTitle.
 * A tab click selects its page; a page change selects its tab and is handed to the listener
 * given to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		// Unhooks from an earlier pager so that only the current one drives the tabs.
		if (mViewPager != null)
			mViewPager.removeOnPageChangeListener(this);
		mViewPager = view;
		view.addOnPageChangeListener(this);
		// Rebuilt from scratch, so calling this again after the adapter's page count changes
		// brings the tabs up to date.
		mTabLayout.removeAllViews();
		// The pager must already have its adapter; its count is read at once.
		PagerAdapter adapter = view.getAdapter();
		// 10 dp of padding in pixels on every side of each tab.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		// selected tab in blue, the others in grey
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xFF1E88E5, 0xFF555555 });
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy, so each click listener keeps its own page index.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setTextColor(colors);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 shares the strip evenly; setFillViewport stretches the
			// strip to at least this view's width.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the pager's current page without waiting for a page change.
		selectTab(view.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setCurrentItem(int item) {
		// setCurrentItem alone does not call onPageSelected when the page is already current, so
		// the tab is selected here directly as well.
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	private void selectTab(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++)
			mTabLayout.getChildAt(i).setSelected(i == item);
		// An item out of range gives a null child, so nothing scrolls and no tab stays selected.
		final View tab = mTabLayout.getChildAt(item);
		if (tab != null)
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab. For example, tab left 300, tab width 100 and view width 400
					// scroll to 300 - 150 = 150.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
