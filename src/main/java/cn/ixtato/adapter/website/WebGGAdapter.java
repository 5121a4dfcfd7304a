/*
 * Lists WebGGBean notices. Each row's two text views are cached in a ViewHolder stored as the
 * view's tag, so recycled rows skip the findViewById lookups.
 */
package cn.ixtato.adapter.website;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.db.WebGGBean;
import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

/**
 * The notices of GGActivity: each row shows the text and, for a stored notice, when it came.
 */
public class WebGGAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;

	public WebGGAdapter(Context context, List<WebGGBean> beans) {
		mInflater = LayoutInflater.from(context);
		this.items = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_webgg, null);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			// The else branch reads this tag back when the view is reused.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WebGGBean bean = (WebGGBean) items.get(position);
		viewHolder.tvContent.setText(bean.getContent());
		// The online notice (ggUM) is never stored and has no time.
		if (StringTools.isEmpty(bean.getTime())) {
			// Both branches set visibility, because a recycled row may come from a notice of the
			// other kind and keep its old state.
			viewHolder.tvTime.setVisibility(View.GONE);
		} else {
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			// The time is text holding a whole number for getTimeWebHisString; any other text
			// makes Long.valueOf throw NumberFormatException.
			viewHolder.tvTime.setText(StringTools.getTimeWebHisString(Long.valueOf(bean.getTime())));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvContent;
		TextView tvTime;
	}
}
