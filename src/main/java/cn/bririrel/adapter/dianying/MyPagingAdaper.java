/*
 * Shows a list of MovieBean items as grid cells. Each cell loads its poster through FinalBitmap
 * and shows a title, a score and a second caption line. Cells are reused through a ViewHolder kept
 * in the view's tag. The type given at construction decides whether the caption shows the
 * description. When MainApplication.isRealShowAd is false, the score and caption are filled a
 * second time, and that second pass wins.
 */
package cn.bririrel.adapter.dianying;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.ixtato.views.loadmoregridview.PagingBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.dianying.MovieBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

/***
 * 自定义分页数据适配器
 * 
 */
public class MyPagingAdaper extends PagingBaseAdapter<MovieBean> {

	private  Context mContext;
	private FinalBitmap fb;
	private int mType;

	/**
	 * Holds the child views found once at inflate time, so a reused cell skips the findViewById
	 * calls.
	 */
	private static class ViewHolder {
		private RecyclingImageView ivPic1;
		private RelativeLayout rLayout1;
		private TextView tvScore;
		private TextView tvTitle1, tvUpdateTitle1;
	}

	// 自订义数据配接器
	public MyPagingAdaper(Context context,int type) {
		mContext = context;
		fb = FinalBitmap.create(context);
		mType = type;
	}

	@Override
	// 数据源数量
	public int getCount() {
		return items.size();
	}

	@Override
	public MovieBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh cell is inflated only when the list has no recycled view to hand back; its
		// holder is stored as the tag so the else branch can recover it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.dy_tab_gridview_item, null);
		
			viewHolder.rLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.rlBigVod1);
			viewHolder.tvTitle1 = (TextView) convertView
					.findViewById(R.id.tvTitle1);
			viewHolder.tvUpdateTitle1 = (TextView) convertView
					.findViewById(R.id.tvUpdateTitle1);
			viewHolder.ivPic1 = (RecyclingImageView) convertView
					.findViewById(R.id.ivVideoImage1);
			viewHolder.tvScore = (TextView) convertView
					.findViewById(R.id.tvScore);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MovieBean bean1 = items.get(position);
		fb.display(viewHolder.ivPic1,bean1.getPic());
		viewHolder.tvTitle1.setText(bean1.getTitle());
		// The score is hidden when the mark is empty, so a reused cell does not keep the previous
		// movie's score.
		if (StringTools.isEmpty(bean1.getMark())) {
			viewHolder.tvScore.setVisibility(View.GONE);
		} else {
			viewHolder.tvScore.setVisibility(View.VISIBLE);
			viewHolder.tvScore.setText(bean1.getMark());
		}
		
		// Type 1 always hides the caption. The listed types show the description when it is
		// non-empty. Any other value leaves the caption's visibility and text as they were on the
		// view.
		if(mType == 1){
			viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
		}
		else if(mType == 2 ||mType == 3 ||mType == 4 ||mType == 5 ||mType == 6 ||mType == 8||mType==-101){
			if(StringTools.isEmpty(bean1.getDesc())){
				viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
			}else {
				viewHolder.tvUpdateTitle1.setVisibility(View.VISIBLE);
				viewHolder.tvUpdateTitle1.setText(bean1.getDesc());
			}
		}
		
		// The true branch does nothing. When false, the score gets the "评分:" prefix, for example
		// mark "8.5" becomes "评分:8.5", and the caption shows the subtitle whatever mType is.
		if (MainApplication.isRealShowAd) {
		} else {
			if (StringTools.isEmpty(bean1.getMark())) {
				viewHolder.tvScore.setVisibility(View.GONE);
			} else {
				viewHolder.tvScore.setVisibility(View.VISIBLE);
				viewHolder.tvScore.setText("评分:"+bean1.getMark());
			}
			if(StringTools.isEmpty(bean1.getSubtitle())){
				viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
			}else {
				viewHolder.tvUpdateTitle1.setVisibility(View.VISIBLE);
				viewHolder.tvUpdateTitle1.setText( bean1.getSubtitle());
			}
		}
		return convertView;
	}

}
