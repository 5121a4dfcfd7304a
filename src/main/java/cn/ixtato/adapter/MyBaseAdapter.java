/*
 * Holds a raw list of row items shared with subclasses, which cast each item and build its row in
 * getView. A null list shows as zero rows.
 */
package cn.ixtato.adapter;

import java.util.List;

import android.widget.BaseAdapter;

/**
 * A list adapter over items; subclasses draw the rows.
 */
@SuppressWarnings("rawtypes")
public abstract class MyBaseAdapter extends BaseAdapter {

	protected List items;

	public MyBaseAdapter() {
		super();
	}

	/** the caller refreshes the view itself */
	public void setItems(List items) {
		// The caller's list itself is kept, so later changes to that list show here after a
		// refresh.
		this.items = items;
	}

	/** appends items to the list; the caller refreshes the view itself */
	@SuppressWarnings("unchecked")
	public void addItems(List items) {
		if (this.items == null)
			this.items = new java.util.ArrayList();
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
