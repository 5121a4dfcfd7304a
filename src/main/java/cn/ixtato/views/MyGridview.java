/*
 * Lets a grid report the height of all its rows instead of one screen, so a scrolling parent
 * scrolls the whole grid.
 */
package cn.ixtato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows, for use inside a scrolling parent.
 */
public class MyGridview extends GridView {

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** measures every row, so the parent scrolls the whole grid */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside MeasureSpec's two mode bits;
		// AT_MOST lets GridView take the height of every row up to it.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
