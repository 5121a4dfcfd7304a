/*
 * Lists DpBean releases by title; the list given to the constructor becomes the adapter's items.
 */
package cn.ixtato.adapter.website;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bririrel.beans.website.DpBean;
import cn.ixtato.adapter.MyBaseAdapter;
import cn.selnonor.btzztqq.R;

/**
 * The releases of DPActivity: one row a release, showing its title.
 */
public class DpAdapter extends MyBaseAdapter {

	private final LayoutInflater mInflater;

	public DpAdapter(Context context, List<DpBean> beans) {
		mInflater = LayoutInflater.from(context);
		// The caller's list itself is kept, not a copy, so after changing it the caller refreshes
		// the view with notifyDataSetChanged.
		this.items = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when no recycled view is offered.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_dp, parent, false);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(((DpBean) items.get(position))
				.getTitle());
		return convertView;
	}
}
