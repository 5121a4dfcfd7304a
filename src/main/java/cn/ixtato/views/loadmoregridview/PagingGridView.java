/*
 * Asks for the next page once the grid is scrolled to its last item. The request goes out only
 * while mHasMoreItems is set and no request is pending. The caller answers through
 * onFinishLoading, which clears the pending flag, stores whether more pages exist and appends the
 * page to a PagingBaseAdapter.
 */
package cn.ixtato.views.loadmoregridview;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid that asks its Pagingable for the next page when it is scrolled to its end while it has
 * more items; onFinishLoading appends the page to its PagingBaseAdapter.
 */
public class PagingGridView extends GridView {

	public interface Pagingable {
		void onLoadMoreItems();
	}

	private Pagingable mPagingable;
	/**
	 * False until setHasMoreItems(true) or onFinishLoading(true, …), so the grid asks for nothing
	 * before one of them is called.
	 */
	private boolean mHasMoreItems;
	/** a page was asked for and has not arrived */
	private boolean mLoading;

	public PagingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// An empty grid never asks. Otherwise the last visible position must reach the
				// last item; for example, first 20 plus 10 visible against a total of 30 asks.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mHasMoreItems
						&& !mLoading && mPagingable != null) {
					// Set before the call, so scrolls made while the listener works do not ask a
					// second time.
					mLoading = true;
					mPagingable.onLoadMoreItems();
				}
			}
		});
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		mHasMoreItems = hasMoreItems;
	}

	public void setPagingableListener(Pagingable pagingable) {
		mPagingable = pagingable;
	}

	/** A page arrived: newItems (if any) go to the end of the adapter's items. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void onFinishLoading(boolean hasMoreItems, List newItems) {
		setHasMoreItems(hasMoreItems);
		// Cleared even when newItems is null, so the next scroll to the end can ask again.
		mLoading = false;
		// Items go in only when the adapter is a PagingBaseAdapter; with any other adapter the
		// caller must add the rows itself.
		if (newItems != null && getAdapter() instanceof PagingBaseAdapter)
			((PagingBaseAdapter) getAdapter()).addMoreItems(newItems);
	}
}
