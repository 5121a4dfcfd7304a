/*
 * Fills a grid of favourite items. Each row's grid-item layout is inflated once, and its child
 * views are cached in a ViewHolder kept as the view's tag. On each bind the row shows the item's
 * picture through FinalBitmap and its title, and hides the score and update labels. Rows come from
 * the items list inherited from PagingBaseAdapter.
 */
package cn.bririrel.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.beans.db.CollectDbBean;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.ixtato.views.loadmoregridview.PagingBaseAdapter;
import cn.selnonor.btzztqq.R;

/**
 * @ClassName: CollectAdapter
 * @Description: 收藏列表的适配器 
 *
 */
public class CollectAdapter extends PagingBaseAdapter<CollectDbBean>{
	private Context mContext;
	private int mType;
	private FinalBitmap fb;

	public CollectAdapter(Context mContext, int type) {
		this.mContext = mContext;
		// One FinalBitmap is created per adapter and loads the picture for every row.
		fb = FinalBitmap.create(mContext);
		this.mType = type;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CollectDbBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView== null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.dy_tab_gridview_item, null);
			viewHolder.rLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlBigVod1);
			viewHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.tvTitle1);
			viewHolder.tvUpdateTitle1 = (TextView) convertView.findViewById(R.id.tvUpdateTitle1);
			viewHolder.ivPic1 = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage1);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
			
			// The holder is stored as the tag so that a recycled view skips the findViewById
			// lookups in the else branch.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();	
		}
		CollectDbBean item1 = items.get(position);
		fb.display(viewHolder.ivPic1, item1.getPic());
		viewHolder.tvTitle1.setText(item1.getTitle());
		// Both labels are hidden on every bind, not only when the view is inflated, so a recycled
		// row never shows them.
		viewHolder.tvScore.setVisibility(View.GONE);
		viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
		return convertView;
	}
	static class ViewHolder {
		private RelativeLayout rLayout1;

		// 第一张图
		private RecyclingImageView ivPic1;
		private TextView tvTitle1;
		private TextView tvUpdateTitle1;
		private TextView tvScore;
	}
}
