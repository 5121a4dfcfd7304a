/*
 * Renders SearchEpgBean search results as single-text rows styled by item kind. Channel items show
 * the channel name in size 20 blue text, and other items show the programme name in size 15 black
 * text. Views are reused through a ViewHolder that holds the one title view.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.search.SearchEpgBean;
import cn.selnonor.btzztqq.R;

public class EpgSearchAdapter extends MyBaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private MainApplication mMainApplication;
	private FinalBitmap fb;
	private boolean mIsNoNeedToUpdateUI = false;
	private boolean mIsWidth = false;
	
	public EpgSearchAdapter(Context context)
	{
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(mContext);
	}
	
	public void setWidthPic()
	{
	    mIsWidth = true;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if(contentView == null)
		{
			holder = new ViewHolder();
			contentView = mLayoutInflater.inflate(R.layout.search_epg_item, null);
			holder.mTvTitleTextView = (TextView)contentView.findViewById(R.id.epgSearchTitle);
			contentView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)contentView.getTag();
		}
		// When items is null the row is returned unbound.
		if( items != null )
		{
			SearchEpgBean bean = (SearchEpgBean) items.get(position);
			// Color and size are set in both branches, so a recycled row never keeps the other
			// kind's style.
			if ( bean.isChannel() )
			{
				holder.mTvTitleTextView.setText(bean.getChannelName());
				holder.mTvTitleTextView.setTextColor(mContext.getResources().getColor(R.color.blue));
				// TextView.setTextSize(float) takes scaled pixels, so 20 here and 15 below are sp
				// values.
				holder.mTvTitleTextView.setTextSize(20);
			} 
			else 
			{
	            holder.mTvTitleTextView.setText(bean.getEpgName());
	            holder.mTvTitleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
	            holder.mTvTitleTextView.setTextSize(15);
			}
			
		}
		
		return contentView;
	}
	
	static class ViewHolder 
	{
		private TextView mTvTitleTextView;
	}

}
