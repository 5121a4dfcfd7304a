/*
 * Renders PeopleBean search results as rows with a name and a picture. Each row is inflated once
 * from the people layout and keeps its views in a ViewHolder tag. On every bind the name is set
 * and the bean's image value is passed to FinalBitmap.display.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.search.PeopleBean;
import cn.selnonor.btzztqq.R;

public class PeopleAdapter extends MyBaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private MainApplication mMainApplication;
	private FinalBitmap fb;
	private boolean mIsNoNeedToUpdateUI = false;
	
	public PeopleAdapter(Context context)
	{
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		// Created once per adapter and used for the image of every row.
		fb = FinalBitmap.create(mContext);
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if(contentView == null)
		{
			holder = new ViewHolder();
			contentView = mLayoutInflater.inflate(R.layout.people_item, null);
			holder.mTvTitleTextView = (TextView)contentView.findViewById(R.id.tvDsjName);
			holder.mImageView = (ImageView)contentView.findViewById(R.id.ivDsjPic);
			contentView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)contentView.getTag();
		}
		// With no items set, the row is returned without text or picture.
		if( items != null )
		{
			PeopleBean bean = (PeopleBean) items.get(position);
            holder.mTvTitleTextView.setText(bean.getName());
            // display is called on every bind, so a recycled row gets the new person's image
            // request.
            fb.display(holder.mImageView, bean.getImg());
			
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
