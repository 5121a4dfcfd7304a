package cn.ixtato.adapter.website;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.db.WebGGBean;
import cn.ixtato.adapter.MyBaseAdapter;

/** Adapter shell: its area's issue writes it in full. */
public class WebGGAdapter extends MyBaseAdapter {

	public WebGGAdapter(Context context, List<WebGGBean> beans) {
		this.items = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
