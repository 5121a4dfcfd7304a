/*
 * Binds TvmaoPlayingBean rows to the tvmao_playing_item layout. Ad rows show the name and text
 * from JarLib.getAdInfo, and other rows show the channel title and a "now playing" line built from
 * the bean. Rows are recycled through the ViewHolder stored as each view's tag.
 */
package cn.ixtato.adapter.home;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.tvmao.TvmaoPlayingBean;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.a.lib.LibAdInfo;

public class TvmaoPlayingAdapter extends MyBaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private MainApplication mMainApplication;
    private String mCurrentRandom;

    private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
    private FinalBitmap fb;
    //是否显示大图
    private boolean isShowPic;
    private boolean mIsNoNeedToUpdateUI = false;
    public TvmaoPlayingAdapter(Context context,boolean isShowPic) {
        this.mContext = context;
        this.isShowPic = isShowPic;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mMainApplication = (MainApplication)context.getApplicationContext();
        mCurrentRandom = System.currentTimeMillis() + "";
        fb = FinalBitmap.create(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder as its tag, so views are looked up
        // by id only when a new row is inflated; when items is not null, both branches below set
        // both text views, so no text from an earlier row stays behind.
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.tvmao_playing_item, null);
            viewHolder.mTvLivingTextView = (TextView)convertView.findViewById(R.id.tv_living_text_view);
            viewHolder.mTvTitleTextView = (TextView)convertView.findViewById(R.id.tv_title_text_view);
            
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        if (items != null) {
            TvmaoPlayingBean bean = (TvmaoPlayingBean)items.get(position);
            //广告
            if(bean.isAd()){
                // The ad info is fetched on every bind and stored on the bean through setAdInfo.
                LibAdInfo adInfo = JarLib.getAdInfo();
                bean.setAdInfo(adInfo);
                viewHolder.mTvTitleTextView.setText(adInfo.adName+"");
                viewHolder.mTvLivingTextView.setText(adInfo.adText);
            }else{
                viewHolder.mTvTitleTextView.setText(bean.getChannelTitle() + "");
                
                TvmaoPlayingBean channelBean = (TvmaoPlayingBean)items.get(position);
                // The red-prefixed line is used only when the playing title is non-null; a null
                // title clears the line instead of showing the text null.
                String headString = "<font color=red>正在播出：</font>" + channelBean.getPlayingTitle();
                if (channelBean.getPlayingTitle() == null) {
                    viewHolder.mTvLivingTextView.setText("");
                }else{
                    viewHolder.mTvLivingTextView.setText(Html.fromHtml(headString));
                }
                
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mTvTitleTextView;
        TextView mTvLivingTextView;
    }

}
