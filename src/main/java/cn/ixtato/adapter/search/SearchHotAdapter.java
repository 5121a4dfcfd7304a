package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.adapter.MyBaseAdapter;

/** Adapter shell: its area's issue writes it in full. */
public class SearchHotAdapter extends MyBaseAdapter {

	public SearchHotAdapter(Context context) {
	}

	@Override
	public String getItem(int position) {
		return (String) items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
