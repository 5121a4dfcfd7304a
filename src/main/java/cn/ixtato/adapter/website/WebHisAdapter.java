/*
 * Binds browsing-history records (WebHisBean) to list rows showing a title, a site icon, how far
 * playback got, and when the entry was added. getView reads one bean and passes its URL to
 * handleImg, which picks the icon by substring matching. It then turns the stored millisecond
 * position into whole minutes for the progress text, and parses the add time before handing it to
 * StringTools.getTimeWebHisString. The caller's list is kept by reference, and rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package cn.ixtato.adapter.website;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.db.WebHisBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import java.util.List;

public class WebHisAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * This is the caller's list, not copied; a null list yields zero rows.
	 */
	private List<WebHisBean> mColumnBean;

	public WebHisAdapter(Context context, List<WebHisBean> list) {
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
	 * The position is used as the id, so ids change whenever the list order changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled row, the layout is inflated and its four child views are cached in a
		// new holder. A recycled row reuses the holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_webhis, null);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.ivDoubanImg);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvName);
			viewHolder.tvUrl = (TextView) convertView
					.findViewById(R.id.tvContent);
			viewHolder.tvAdd = (TextView) convertView
					.findViewById(R.id.tvAddTime);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WebHisBean currentBean=mColumnBean.get(position);
		viewHolder.tvTitle.setText(mColumnBean.get(position).getTitle());
		handleImg(viewHolder.ivIcon, mColumnBean.get(position).getUrl());
		// playback position in ms; -1 or less means watched to the end
		long time=currentBean.getTime();
		// Any time of zero or above counts as a partial watch and gets a minutes message.
		if (time>-1) {
			// Integer division drops the seconds. For example, 150000 ms gives 150000 / 60000 = 2
			// minutes, while 45000 ms gives 0.
			int temp=(int)(time/(1000*60));
			
			// One minute or more uses the guan_kan_dao format string. Under a minute, the
			// guan_kan_dao_lower format is used and still receives temp, which is then 0.
			if (temp>=1) {
				
				viewHolder.tvUrl.setText(String.format(mContext.getResources().getString(R.string.guan_kan_dao),temp));
			}else {
				viewHolder.tvUrl.setText(String.format(mContext.getResources().getString(R.string.guan_kan_dao_lower),temp));
			}
			
		}else {
			viewHolder.tvUrl.setText(R.string.yi_kan_wan);
		}
		
		// add starts at 0 so that a missing or non-numeric add time still reaches the formatter.
		// The empty catch swallows the parse failure and keeps this default.
		long add=0;		
		try {
			add=Long.valueOf(currentBean.getAddtime());
		} catch (Exception e) {
		
		}
		
		viewHolder.tvAdd.setText(StringTools.getTimeWebHisString(add));

		return convertView;
	}

	/**
	 * Caches the icon, title, progress and add-time views of one inflated row.
	 */
	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvUrl;
		TextView tvAdd;

	}
	
	/**
	 * Tests the URL against a fixed series of site substrings, and the first match sets the icon.
	 * A non-empty URL that matches none gets the generic icon drawable. A URL that
	 * StringTools.isEmpty reports as empty sets no background at all.
	 */
	private void handleImg(final ImageView mTvPictureImageView,String vsetid){
		if (!StringTools.isEmpty(vsetid)) {
			// Branches are tested top to bottom, so a URL containing several of these patterns
			// takes the icon of the earliest one.
			if (vsetid.contains(".iqiyi")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_aiqiyi));
			}else if (vsetid.contains("v.qq.com")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_vqq));
			}else if (vsetid.contains("le.com/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_letv));
			}else if (vsetid.contains("youku.com/v_show/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_youku));
			}else if (vsetid.contains("tudou.com/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_tudou));
			}else if (vsetid.contains("acfun.tv/v/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_acfun));
			}else if (vsetid.contains("bilibili.com")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_bilibili));
			}else if (vsetid.contains("mgtv.com")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_mango));
			}else if (vsetid.contains("fun.tv/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_fx));
			}else if (vsetid.contains("sohu.com")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_souhu));
			}else if (vsetid.contains("ku6.com/show/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_ku6));
			}else if (vsetid.contains("yinyuetai.com/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_yyt));
			}else if (vsetid.contains("miaopai.com/show/")) {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_miaopai));
			}else {
				mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon));
			}
		}
	}

}
