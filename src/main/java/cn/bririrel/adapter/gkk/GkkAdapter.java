package cn.bririrel.adapter.gkk;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bririrel.beans.gkk.GkkBean;
import cn.ixtato.adapter.MyBaseAdapter;

/** Adapter shell: its area's issue writes it in full. */
public class GkkAdapter extends MyBaseAdapter {

	public GkkAdapter(Context context, List<GkkBean> beans) {
		this.items = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
