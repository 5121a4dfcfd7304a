package cn.ixtato.adapter.jmd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.adapter.MyBaseAdapter;

/** Adapter shell: its area's issue writes it in full. */
public class DoubanAdapter extends MyBaseAdapter {

	public DoubanAdapter(Context context) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
