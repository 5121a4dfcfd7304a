/*
 * Adds pull-to-refresh and load-more to ListView. The constructor inflates the header and footer
 * rows and registers the list as its own scroll listener. onTouchEvent first feeds the fling
 * detector, then resizes the header while dragging and, on release, either starts a refresh or
 * closes the header. onScroll asks for more rows at the list's end. The flags mRefreshing and
 * mLoading block repeat requests until stopRefresh, setPullLoadEnable or a new row count clears
 * them.
 */
package cn.ixtato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.selnonor.btzztqq.R;

/**
 * A list with a pull-down refresh header row and a load-more footer row. The header is row 0,
 * so the data rows start at position 1. While pull-load is enabled, scrolling to the end of the
 * list (or a click on the footer) asks the listener for more; a horizontal fling is a slip to
 * the right or the left.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		/** a fling to the right */
		void onRightSlip();

		/** a fling to the left */
		void onLeftSlip();
	}

	/** the header follows the finger at this fraction of its move */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;
	private final View mHeader, mHeaderContent, mHeaderProgress;
	private final TextView mHeaderHint, mHeaderTime;
	/** the full height of the header content; pulling past it makes a refresh */
	private final int mHeaderHeight;
	private final View mFooterContent, mFooterProgress, mFooterHint;
	private final GestureDetector mSlip;
	/**
	 * mRefreshing is set only on a release past the threshold and cleared only by stopRefresh.
	 * While it is set, drags leave the header alone.
	 */
	private boolean mPullRefresh = true, mRefreshing;
	private boolean mPullLoad, mLoading;
	/** the row count when onScroll last saw the list; a new count ends a load */
	private int mTotal;
	/**
	 * -1 means no drag is under way. A release or cancel resets it, and the next event supplies
	 * the starting raw Y.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeader.findViewById(R.id.rlHeaderContent);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.tvHeaderHint);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.tvHeaderTime);
		mHeaderProgress = mHeader.findViewById(R.id.pbHeaderProgressbar);
		// Read before setVisibleHeight(0) overwrites this same LayoutParams height, so the
		// layout's full height survives as the refresh threshold.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setVisibleHeight(0);
		// Added as not selectable, so it takes position 0 but never counts as a clicked item.
		addHeaderView(mHeader, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.rlFooterContent);
		mFooterProgress = footer.findViewById(R.id.pbFooterProgressbar);
		mFooterHint = footer.findViewById(R.id.tvFooterHint);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Starts hidden and not loading, so the footer shows only after a caller enables
		// pull-load.
		setPullLoadEnable(false);

		// 50 dp in pixels; for example, 100 px at density 2.
		final int slipDistance = (int) (50 * getResources().getDisplayMetrics().density);
		mSlip = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || mListener == null)
					return false;
				float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
				// A fling counts only when it moves at least slipDistance across and at least
				// twice as far across as down. For example, dx -150 with dy 60 is a left slip; dx
				// 100 with dy 60 is rejected, since 100 < 120.
				if (Math.abs(dx) < slipDistance || Math.abs(dx) < 2 * Math.abs(dy))
					return false;
				if (dx > 0)
					mListener.onRightSlip();
				else
					mListener.onLeftSlip();
				return true;
			}
		});
		// Registering itself lets onScroll see every scroll, which drives load-more.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		// Disabling also ends a refresh under way and closes the header.
		if (!enable)
			stopRefresh();
	}

	/** Shows or hides the footer; enabling it ends a load that was under way. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// Clears mLoading both ways, so a later scroll to the end can ask again.
		showLoading(false);
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgress.setVisibility(INVISIBLE);
		}
		// Closes the header even when no refresh was running.
		setVisibleHeight(0);
	}

	/** the time of the last refresh, shown under the header hint */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	private void setVisibleHeight(int height) {
		// Clamped at 0, because an upward drag can make the sum negative.
		height = Math.max(height, 0);
		ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
		params.height = height;
		mHeaderContent.setLayoutParams(params);
		// While refreshing, the loading hint wins. Otherwise the hint switches to ready only once
		// the header is taller than its full height.
		if (mRefreshing)
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		else
			mHeaderHint.setText(height > mHeaderHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
	}

	private void startLoadMore() {
		// One request at a time: no listener, pull-load off or a load under way means nothing
		// happens.
		if (mPullLoad && !mLoading && mListener != null) {
			showLoading(true);
			mListener.onLoadMore();
		}
	}

	private void showLoading(boolean loading) {
		mLoading = loading;
		mFooterProgress.setVisibility(loading ? VISIBLE : INVISIBLE);
		mFooterHint.setVisibility(loading ? INVISIBLE : VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees every event, including those the pull uses, so a fling is recognised
		// during a pull too.
		mSlip.onTouchEvent(ev);
		if (mLastY == -1)
			mLastY = ev.getRawY();
		// The header's height before this event; both the drag step and the release decide from
		// it.
		int visible = mHeaderContent.getLayoutParams().height;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header moves only at the top of the list, and only when it is already open or
			// the finger goes down. Once it is open, an upward move shrinks it.
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				// For example, a 90 px finger move adds 50 px to the header.
				setVisibleHeight(visible + (int) (deltaY / PULL_RATIO));
				// Keeps the list at row 0 while the header's height changes.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Released past full height: the refresh starts and the header rests at its full
			// height until stopRefresh.
			if (mPullRefresh && !mRefreshing && visible > mHeaderHeight) {
				mRefreshing = true;
				mHeaderProgress.setVisibility(VISIBLE);
				setVisibleHeight(mHeaderHeight);
				if (mListener != null)
					mListener.onRefresh();
			} else if (!mRefreshing && visible > 0) {
				setVisibleHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** at the end of a list that holds data rows, asks for more once per row count */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A changed row count means rows arrived or went, so the footer goes back to its hint.
		if (totalItemCount != mTotal) {
			mTotal = totalItemCount;
			showLoading(false);
		}
		// Header and footer alone are not data. With one of each, a total of 2 never asks for
		// more.
		if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount)
			startLoadMore();
	}
}
