/*
 * Keeps the growing list of loaded items behind a paging grid. Each change to the list is followed
 * by notifyDataSetChanged so the grid redraws.
 */
package cn.ixtato.views.loadmoregridview;

import java.util.ArrayList;
import java.util.List;

import android.widget.BaseAdapter;

/**
 * The adapter of a PagingGridView: it holds the items of the pages loaded so far, and
 * PagingGridView.onFinishLoading appends each new page.
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {

	/**
	 * Protected so subclasses can read it; it starts empty and only grows through addMoreItems.
	 */
	protected List<T> items = new ArrayList<T>();

	/** appends a loaded page */
	public void addMoreItems(List<T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void removeAllItems() {
		items.clear();
		notifyDataSetChanged();
	}
}
