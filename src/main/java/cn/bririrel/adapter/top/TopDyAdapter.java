/*
 * Binds ranking entries to list rows with the same ViewHolder pattern: a top_listview_item row is
 * inflated only when no recycled view is offered, its children are cached in the tag, and each
 * call fills them from the TopItemBean at that position in the inherited items list. The poster
 * goes through a FinalBitmap built from the constructor's context; subtitle and mark are hidden
 * when empty, while title and content are always set.
 */
package cn.bririrel.adapter.top;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.bririrel.beans.top.TopItemBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

public class TopDyAdapter extends MyBaseAdapter {

	private Context mContext;

	private int mType;

	// 声明图片加载类
	private FinalBitmap fb;

	public TopDyAdapter(Context context, int type) {
		mContext = context;
		fb = FinalBitmap.create(mContext);
		this.mType = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.top_listview_item,
					null);
			viewHolder.rLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.rlBigVod1);
			viewHolder.tvUpdateTitle1 = (TextView) convertView
					.findViewById(R.id.tvUpdateTitle1);

			viewHolder.ivPic1 = (RecyclingImageView) convertView
					.findViewById(R.id.ivVideoImage1);
			
			viewHolder.tvScore = (TextView) convertView
					.findViewById(R.id.tvScore);

			viewHolder.tvTopTitle = (TextView) convertView
					.findViewById(R.id.tvTitleTop);
			viewHolder.tvTopDes = (TextView) convertView
					.findViewById(R.id.tvDetailTop);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast assumes every element of items is a TopItemBean; any other type throws
		// ClassCastException.
		TopItemBean bean = (TopItemBean) items.get(position);

		// 加载图片
		fb.display(viewHolder.ivPic1, bean.getPic());
		// 子标题
		if (StringTools.isNotEmpty(bean.getSubtitle())) {
			viewHolder.tvUpdateTitle1.setVisibility(View.VISIBLE);
			viewHolder.tvUpdateTitle1.setText(bean.getSubtitle());
		} else {
			viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
		}
		
		// The mark fills the score view and is hidden when empty, so a reused row does not keep an
		// earlier score.
		if(StringTools.isNotEmpty(bean.getMark())){
			viewHolder.tvScore.setVisibility(View.VISIBLE);
			viewHolder.tvScore.setText(bean.getMark());
		}else{
			viewHolder.tvScore.setVisibility(View.GONE);
		}
	
		// The rank is one-based from the list position, so position 0 shows NO.1 followed by two
		// spaces and the title.
		int i=position+1;
		viewHolder.tvTopTitle.setText("NO."+i+"  "+bean.getTitle());
		// Content is set with no empty check, so this view stays visible even for an empty string.
		viewHolder.tvTopDes.setText(bean.getCotent());


		
		
		return convertView;
	}

	static class ViewHolder {
		private RelativeLayout rLayout1;
		private TextView tvTitle1;
		private TextView tvUpdateTitle1;
		private RecyclingImageView ivPic1;
		private TextView tvScore;

		private TextView tvTopTitle;
		private TextView tvTopDes;
	}
}
