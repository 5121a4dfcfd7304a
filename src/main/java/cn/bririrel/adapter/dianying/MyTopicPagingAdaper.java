package cn.bririrel.adapter.dianying;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bririrel.beans.dianying.DyTopicItem;
import cn.ixtato.views.loadmoregridview.PagingBaseAdapter;

/** Adapter shell: its area's issue writes it in full. */
public class MyTopicPagingAdaper extends PagingBaseAdapter<DyTopicItem> {

	public MyTopicPagingAdaper(Context context, int type) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DyTopicItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
