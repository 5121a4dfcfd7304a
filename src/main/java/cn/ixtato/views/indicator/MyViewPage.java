/*
 * Adds nothing to ViewPager. Only the constructor used when inflating from layout XML exists.
 */
package cn.ixtato.views.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the day and section pages, shown under a TabPageIndicator.
 */
public class MyViewPage extends ViewPager {

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
