/*
 * Renders TvmaoPlayingBean search results as rows with a title and a status line. Ad items get
 * their name and text from JarLib.getAdInfo, and that info is also stored on the bean. Normal
 * items show the channel title and restore the status line to the text the layout gave it. That
 * default text is captured once, when a row is inflated, and kept in the ViewHolder so a recycled
 * row that showed ad text can be put back.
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
import cn.bririrel.log.Logs;
import cn.bririrel.tvmao.TvmaoPlayingBean;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.a.lib.LibAdInfo;

public class SearchChannelAdapter extends MyBaseAdapter
{
	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private MainApplication mMainApplication;

	private String mCurrentRandom;

	private boolean mIsNoNeedToUpdateUI = false;


	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;

	static class ViewHolder 
	{
		TextView mTvLivingTextView;
		TextView mTvTitleTextView;
		CharSequence mLivingDefaultText;
	}

	public SearchChannelAdapter(Context context)
	{
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		mCurrentRandom = String.valueOf(System.currentTimeMillis());
		
		fb = FinalBitmap.create(mContext);

	}
	private FinalBitmap fb;

	public View getView(int position, View contentView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = mLayoutInflater.inflate(R.layout.search_channel_item, null);
			holder.mTvLivingTextView = (TextView) contentView.findViewById(R.id.tv_living_text_view);
			// Captured before any binding changes the view, so it holds the layout's own text, the
			// value that normal rows restore.
			holder.mLivingDefaultText = holder.mTvLivingTextView.getText();
			holder.mTvTitleTextView = (TextView) contentView.findViewById(R.id.tv_title_text_view);
			contentView.setTag(holder);
		} else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		if (items != null)
		{
			// The cast requires every item to be a TvmaoPlayingBean.
			TvmaoPlayingBean bean = (TvmaoPlayingBean) items.get(position);
			if ( bean.isAd() )
			{
				Logs.e("jsx==.size===", items.size()+"ppp111");
            	LibAdInfo adInfo = JarLib.getAdInfo();
            	// Ad info is fetched anew on each bind and stored on the bean, so the bean keeps
            	// the info it last displayed.
            	bean.setAdInfo(adInfo);
            	holder.mTvTitleTextView.setText(adInfo.adName+"");
                holder.mTvLivingTextView.setText(adInfo.adText);
            	
			} 
			else 
			{
				Logs.e("jsx==.bean.getChannelTitle()===", bean.getChannelTitle()+"ppp2222");
				// Appending an empty string makes a null title show as "null" instead of throwing.
				holder.mTvTitleTextView.setText(bean.getChannelTitle()+"");
				// Restoring the saved default keeps a row recycled from an ad from showing the ad
				// text.
				holder.mTvLivingTextView.setText(holder.mLivingDefaultText);
			}
		}

		return contentView;
	}

}
