/*
 * Binds the items list kept by PagingBaseAdapter to grid cells. Each cell's views are reused
 * through a ViewHolder stored in the view's tag, and each cell shows a picture loaded by
 * FinalBitmap plus a title.
 */
package cn.bririrel.adapter.dianying;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bririrel.beans.dianying.DyTopicItem;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.ixtato.views.loadmoregridview.PagingBaseAdapter;
import cn.selnonor.btzztqq.R;

/**
 * The topics of a paging grid: each cell shows a topic's picture and title.
 */
public class MyTopicPagingAdaper extends PagingBaseAdapter<DyTopicItem> {

	private Context mContext;
	private FinalBitmap fb;

	private static class ViewHolder {
		private RecyclingImageView ivPic;
		private TextView tvTitle;
	}

	public MyTopicPagingAdaper(Context context, int type) {
		mContext = context;
		fb = FinalBitmap.create(context);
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
		// The position serves as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.dy_topic_gridview_item, null);
			viewHolder.ivPic = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage1);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle1);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell brings its holder with it, which skips the findViewById lookups.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DyTopicItem item = items.get(position);
		// The picture is set on every bind, because a recycled cell may still show an earlier
		// item's picture.
		fb.display(viewHolder.ivPic, item.getPic());
		viewHolder.tvTitle.setText(item.getTitle());
		return convertView;
	}
}
