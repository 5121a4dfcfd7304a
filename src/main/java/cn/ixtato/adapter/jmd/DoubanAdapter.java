/*
 * Draws each review row from a DouBanBean, inflating item_douban only when no recycled view is
 * offered.
 */
package cn.ixtato.adapter.jmd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bririrel.beans.dianying.DouBanBean;
import cn.ixtato.adapter.MyBaseAdapter;
import cn.selnonor.btzztqq.R;

/**
 * 豆瓣-短评: each row shows a review's author, time and text.
 */
public class DoubanAdapter extends MyBaseAdapter {

	private Context mContext;

	public DoubanAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.item_douban, null);
		// Rows are recycled, so all three texts are set on every call. The items must be
		// DouBanBean objects, or the cast throws ClassCastException.
		DouBanBean bean = (DouBanBean) items.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(bean.getTime());
		((TextView) convertView.findViewById(R.id.tvContent)).setText(bean.getContent());
		return convertView;
	}
}
