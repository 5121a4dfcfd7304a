package cn.ixtato.adapter.website;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bririrel.beans.website.DpBean;
import cn.ixtato.adapter.MyBaseAdapter;

/** Adapter shell: its area's issue writes it in full. */
public class DpAdapter extends MyBaseAdapter {

	public DpAdapter(Context context, List<DpBean> beans) {
		this.items = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
