/*
 * Builds the rows of a menu of MainBean items. Each row shows a title, an icon chosen from the
 * bean's int type, and a red badge that can appear only on the notice entry. Positive type codes
 * pick site icons, while negative codes pick app functions such as favorites, cache, play history
 * and notices. getView first resets the badge through iniRed and only then runs the switch, so the
 * badge reflects the current item rather than a recycled one. The list is held by reference, and
 * rows are recycled through a ViewHolder tag.
 */
package cn.ixtato.adapter.website;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.beans.mainnew.MainBean;
import cn.selnonor.btzztqq.R;

import java.util.List;

public class WebsiteAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * This is the caller's list, not copied; a null list gives zero rows.
	 */
	private List<MainBean> mColumnBean;
	
	public WebsiteAdapter(Context context,List<MainBean> list) {
		mContext=context;
		mInflater=LayoutInflater.from(context);
		mColumnBean=list;
	}

	@Override
	public int getCount() {
		return mColumnBean==null?0:mColumnBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mColumnBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the current list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			// The row is inflated with no parent; the list attaches the returned view. The icon,
			// title and badge views are cached in the holder set as the tag.
			convertView=mInflater.inflate(R.layout.item_website, null);
			viewHolder.ivIcon=(ImageView)convertView.findViewById(R.id.ivIcon);
			viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
			viewHolder.ivRed=(ImageView)convertView.findViewById(R.id.ivRedP);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// This must run before the switch. It hides the badge, and only case -103 turns it back
		// on, so a row recycled from the notice entry does not carry its badge onto another item.
		iniRed(viewHolder,position);
		
		
		viewHolder.tvTitle.setText(mColumnBean.get(position).getTitle());
		
		// getType() is switched on directly. Any code not listed falls to default and changes no
		// icon.
		switch (mColumnBean.get(position).getType()) {
        case 1://爱奇艺
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_iqiyi));
			
			break;
			
        case 2://腾讯视频
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_vqq));
			
			break;
			
        case 3://乐视
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_letv));
			
			break;
			
        case 4://优酷
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_youku));
			
			break;
			
        case 5://土豆
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_tudou));
			
			break;
			
        case 6://AC娱乐
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_acfun));
			
			break;
			
        case 7://bilibili
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_bilibili));
			
			break;
			
        case 8://pptv
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_pptv));
			
			break;
			
        case 9:
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_huashu));
			
			break;
			
        case 10://芒果tv
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_imgo));
			
			break;
			
        case 11://风行
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_ic_fengxing));
			
			break;
			
        case 12://搜狐视频
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_souhu));
			
			break;
	
		case 13:// ku6

			viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_ku6));
			break;

		case 14:// 音悦台

			viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_yyt));
			break;

		case 15:// 新浪微博秒拍视频

			viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_miaopai));
			break;

		// Negative codes mark entries that are app functions rather than sites, kept apart from
		// the positive site codes.
		case -100:// 收藏管理
			viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.my_collection));
			break;

		case -101:// 缓存中心
			viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.my_cache));

			break;

		case -102:// 播放历史
			viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.my_play_record));

			break;
			
		case -103:// 公告
			// The badge shows only while MainApplication.hasNewGG is true. The flag is read each
			// time the row is bound, so a change to it appears only after the list redraws this
			// row.
			if (MainApplication.hasNewGG) {
				viewHolder.ivRed.setVisibility(View.VISIBLE);
			}
			viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.gg));

			break;
			
        case -104:
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_spdq));
			
			break;
			
        case -105://影视大全
        	
        	viewHolder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_ic_movie));
			
			break;

		default:
			break;
		}
		
		
		return convertView;
	}
	
	/**
	 * Caches the icon, badge and title views of one inflated row.
	 */
	class ViewHolder{
		ImageView ivIcon;
		ImageView ivRed;
		TextView tvTitle;
		
	}
	
	/**
	 * Takes the position but does not use it. Every call just sets the badge to GONE, which
	 * removes it from layout rather than only making it invisible.
	 */
	private void iniRed(ViewHolder mViewHolder,int postion){
		mViewHolder.ivRed.setVisibility(View.GONE);
	}

}
