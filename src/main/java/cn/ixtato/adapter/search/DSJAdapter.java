/*
 * Renders DSJBean search results as rows with a title, detail text and an image, in either a wide
 * or a standard row layout. Rows flagged as ads take their name and text from JarLib.getAdInfo,
 * store that info back on the bean and clear the image. Other rows show the bean's title, its
 * detail parsed as HTML, and an image requested through FinalBitmap. setWidthPic must be called
 * before rows are first inflated, because the layout is chosen only when a new view is created.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.search.DSJBean;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.a.lib.LibAdInfo;

public class DSJAdapter extends MyBaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private MainApplication mMainApplication;
	private FinalBitmap fb;
	private boolean mIsNoNeedToUpdateUI = false;
	/**
	 * Read only when a new row view is inflated, so changing it after rows exist leaves recycled
	 * views in the old layout.
	 */
	private boolean mIsWidth = false;
	
	public DSJAdapter(Context context)
	{
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(mContext);
	}
	
	/**
	 * Switches later inflations to the wide layout; no method switches it back.
	 */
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
			if(mIsWidth)
            {
                contentView = mLayoutInflater.inflate(R.layout.dsj_width_item, null);
            }
			else
			{
	            contentView = mLayoutInflater.inflate(R.layout.dsj_item, null);
            }
			holder.mTvDetailTextView = (TextView)contentView.findViewById(R.id.tvDsjDetail);
			holder.mTvTitleTextView = (TextView)contentView.findViewById(R.id.tvDsjName);
			holder.mImageView = (ImageView)contentView.findViewById(R.id.ivDsjPic);
			contentView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)contentView.getTag();
		}
		// When items is null the inflated row is returned without any bound content.
		if( items != null )
		{
			DSJBean bean = (DSJBean) items.get(position);
			if ( bean.isAd() )
			{
				Logs.e("jsx==.size===", items.size()+"ppp111");
            	// Ad info is fetched again on every bind of an ad row and saved onto the bean, so
            	// the bean holds the info shown last.
            	LibAdInfo adInfo = JarLib.getAdInfo();
            	bean.setAdInfo(adInfo);
            	holder.mTvTitleTextView.setText(adInfo.adName+"");
                holder.mTvDetailTextView.setText(adInfo.adText);
                // Clearing the drawable stops a recycled row from showing an earlier result's
                // picture.
                holder.mImageView.setImageDrawable(null);
            	
			} 
			else 
			{
	            holder.mTvTitleTextView.setText(bean.getTitle());
	            // Html.fromHtml renders markup in the detail as styled text instead of showing the
	            // tags.
	            holder.mTvDetailTextView.setText(Html.fromHtml(bean.getDetail()));
				fb.display(holder.mImageView, bean.getImg());
			}
			
		}
		
		return contentView;
	}
	
	static class ViewHolder 
	{
		private TextView mTvTitleTextView;
		private TextView mTvDetailTextView;
		private ImageView mImageView;
	}

}
