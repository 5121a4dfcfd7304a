/*
 * Binds a list of WebCollectBean records to list rows. Each row shows the record's title, its URL,
 * and an icon picked from the record's numeric type code. The adapter keeps the caller's list by
 * reference, so edits the caller makes to it appear the next time the list view redraws. Rows are
 * recycled through a ViewHolder stored as the view's tag, so each inflated row looks up its three
 * child views only once.
 */
package cn.ixtato.adapter.website;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.db.WebCollectBean;
import cn.selnonor.btzztqq.R;

import java.util.List;

public class WebCollectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * This is the caller's list, held by reference and not copied. It may be null, in which case
	 * getCount reports zero rows.
	 */
	private List<WebCollectBean> mColumnBean;

	public WebCollectAdapter(Context context, List<WebCollectBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mColumnBean = list;
	}

	public int getCount() {
		return mColumnBean == null ? 0 : mColumnBean.size();
	}

	public Object getItem(int position) {
		return mColumnBean.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow list order and shift when records are inserted
	 * or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row to reuse. In that case the row layout
		// is inflated and its child views are cached in a ViewHolder set as the tag. Otherwise the
		// holder already stored on the recycled view is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated without a parent, so it is not attached here; the list attaches
			// the returned view itself.
			convertView = mInflater.inflate(
					R.layout.item_webcollect, null);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.ivDoubanImg);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvName);
			viewHolder.tvUrl = (TextView) convertView
					.findViewById(R.id.tvContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvTitle.setText(mColumnBean.get(position).getTitle());
		// The type code goes through Integer.valueOf before the switch. A value that does not
		// parse as an int throws NumberFormatException out of getView.
		int type=Integer.valueOf(mColumnBean.get(position).getType());
		viewHolder.tvUrl.setText(mColumnBean.get(position).getUrl());
		// Each code from 1 to 15 sets the icon's background drawable to its own resource. Any
		// other code falls to default and leaves the background as it was.
		switch (type) {
        
        case 1://爱奇艺
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_aiqiyi));
			
			break;
			
        case 2://腾讯视频
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_vqq));
			
			break;
			
        case 3://乐视
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_letv));
			
			break;
			
        case 4://优酷
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_youku));
			
			break;
			
        case 5://土豆
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_tudou));
			
			break;
			
        case 6://AC娱乐
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_acfun));
			
			break;
			
        case 7://bilibili
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_bilibili));
			
			break;
			
        case 8://pptv
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_pptv));
			
			break;
			
        case 9://自定义网页
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_web));
			
			break;
			
        case 10://芒果tv
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_mango));
			
			break;
			
        case 11://风行
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_fx));
			
			break;
			
        case 12://搜狐视频
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_souhu));
			
			break;
			
        case 13://酷6
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_ku6));
			
			break;
			
        case 14://yinyuetai
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_yyt));
			
			break;
			
        case 15://miaopai妙拍
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_miaopai));
			
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the row's icon, title and URL views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvUrl;

	}

}
