/*
 * Shows each hot word, held as a String item, in the tvTitle of a search_hot_item cell.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.selnonor.btzztqq.R;

/** The hot words of a search screen: a word a cell. */
public class SearchHotAdapter extends MyBaseAdapter {

	private final LayoutInflater mInflater;

	public SearchHotAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Narrows the return type to String. A non-String item throws ClassCastException here.
	 */
	@Override
	public String getItem(int position) {
		return (String) items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.search_hot_item, parent, false);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(getItem(position));
		return convertView;
	}
}
