/*
 * Shows the play-history list. Each row loads the record's picture with FinalBitmap and shows its
 * title, a last-watched line naming the episode, and a time line derived from the saved playback
 * time. Child views are cached in a ViewHolder kept as the row view's tag, so recycled rows skip
 * the lookups. The score and update labels are hidden on every bind.
 */
package cn.bririrel.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.beans.db.HisRecordDbBean;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.selnonor.btzztqq.R;

/**
 * @ClassName: HisAdapter
 * @Description: 视频播放记录的适配器 
 *
 */
public class HisAdapter extends MyBaseAdapter{
	private Context mContext;
	private int mType;
	private FinalBitmap fb;

	public HisAdapter(Context mContext, int type) {
		this.mContext = mContext;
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
		// The row id is simply the position, so ids shift when records are added or removed.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView== null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.his_listview_item, null);
			viewHolder.rLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlBigVod1);
			viewHolder.tvUpdateTitle1 = (TextView) convertView.findViewById(R.id.tvUpdateTitle1);
			viewHolder.ivPic1 = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage1);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
			
			viewHolder.tvTopTitle=(TextView) convertView.findViewById(R.id.tvTitleTop);
			viewHolder.tvTopDes=(TextView) convertView.findViewById(R.id.tvDetailTop);
			viewHolder.tvHisTime=(TextView) convertView.findViewById(R.id.tvDetailTime);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();	
		}
		
		// Items hold plain objects here, so each is cast to HisRecordDbBean, and an element of any
		// other type throws ClassCastException.
		HisRecordDbBean bean = (HisRecordDbBean) items.get(position);
		fb.display(viewHolder.ivPic1, bean.getPic());
		
		viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
		viewHolder.tvScore.setVisibility(View.GONE);
		
		int index = position+1;
	
		viewHolder.tvTopTitle.setText(bean.getTitle());
	
		viewHolder.tvTopDes.setText("上次观看到："+bean.getVideoTitle());
		
		long time=bean.getTime();
		// Time is in milliseconds and converted to whole minutes by truncation. For example,
		// 150000 gives 2 and uses the guan_kan_dao format, while anything from 0 to 59999 gives 0
		// and uses the guan_kan_dao_lower format. Only negative times fall through to the
		// yi_kan_wan string.
		if (time>-1) {
			int tempTime=(int) (time/1000/60);
			if (tempTime>=1) {
				viewHolder.tvHisTime.setText(String.format(mContext.getResources().getString(R.string.guan_kan_dao), tempTime));
			}else {
				viewHolder.tvHisTime.setText(String.format(mContext.getResources().getString(R.string.guan_kan_dao_lower), tempTime));
			}
		}else {
			viewHolder.tvHisTime.setText(R.string.yi_kan_wan);
		}
	
		return convertView;
	}

	
	static class ViewHolder {
		private RelativeLayout rLayout1;

		// 第一张图
		private RecyclingImageView ivPic1;
		private TextView tvTitle1;
		private TextView tvUpdateTitle1;
		private TextView tvScore;
		
		private TextView tvTopTitle;
		private TextView tvTopDes;
		private TextView tvHisTime;
	}
}
