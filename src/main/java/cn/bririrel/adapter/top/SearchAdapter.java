/*
 * Binds search results to list rows: getView inflates search_listview_item only when no recycled
 * row is offered, caches its child views in a ViewHolder stored as the row's tag, then fills them
 * from the VSearchItemBean at that position in the inherited items list. The poster is loaded
 * through a FinalBitmap created from the constructor's context. Optional text views are shown or
 * hidden depending on whether the bean's string is empty, and the numeric cid is turned into a
 * category label.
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
import cn.bririrel.beans.search.VSearchItemBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

public class SearchAdapter extends MyBaseAdapter {

	private Context mContext;

	private int mType;

	// 声明图片加载类
	private FinalBitmap fb;

	public SearchAdapter(Context context, int type) {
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
		// A null convertView means there is no row to reuse; otherwise the tag set below already
		// holds the found views, so findViewById runs once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.search_listview_item,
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
			viewHolder.tvTopCat = (TextView) convertView
					.findViewById(R.id.tvDetailCat);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast assumes every element of items is a VSearchItemBean; any other type throws
		// ClassCastException here.
		VSearchItemBean bean = (VSearchItemBean) items.get(position);

		// 加载图片
		fb.display(viewHolder.ivPic1, bean.getPic());
		// 子标题
		if (StringTools.isNotEmpty(bean.getSubtitle())) {
			viewHolder.tvUpdateTitle1.setVisibility(View.VISIBLE);
			viewHolder.tvUpdateTitle1.setText(bean.getSubtitle());
		} else {
			viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
		}
		
		// Visibility is set in both branches because a recycled row keeps whatever state the
		// previous bean left behind.
		if(StringTools.isNotEmpty(bean.getDesc())){
			viewHolder.tvScore.setVisibility(View.VISIBLE);
			viewHolder.tvScore.setText(bean.getDesc());
		}else{
			viewHolder.tvScore.setVisibility(View.GONE);
		}
	

		
		// The year is appended in parentheses as is, e.g. a title X and year 2010 give X(2010).
		viewHolder.tvTopTitle.setText(bean.getTitle()+"("+bean.getYear()+")");
		if (StringTools.isNotEmpty(bean.getAct())){
			viewHolder.tvTopDes.setVisibility(View.VISIBLE);
			viewHolder.tvTopDes.setText("主演："+bean.getAct());
		} else
			viewHolder.tvTopDes.setVisibility(View.GONE);
		
		// Starts empty, so a cid outside the listed cases, e.g. 7, leaves the row showing only the
		// prefix with no category name.
		String str = "";
		switch (bean.getCid()) {
			case 1:
				str = "电影";
				break;
			case 2:
				str = "电视剧";
				break;
			case 3:
				str = "动漫";
				break;
			case 4:
				str = "综艺";
				break;
			case 5:
				str = "纪录片";
				break;
			case 6:
				str = "搞笑";
				break;
			case 121:
				str = "微电影";
				break;
			case 124:
				str = "公开课";
				break;
		}
		viewHolder.tvTopCat.setText("类别："+str);		
		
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
		private TextView tvTopCat;
	}
}
