/*
 * Renders a day's programme guide for one channel, one row per TvmaoEpgBean, showing its title and
 * time plus a status label and a colour. Callers hand in the list through setItems, and getView
 * reads it by position. Each row's state comes from comparing the application's current time with
 * the row's start time and, when needed, with the next row's start time. A programme counts as
 * live if it has started today and nothing after it has started yet; such rows get the selected
 * colour and "直播中". Every other row is black and shows "可查看" only when it carries a non-empty
 * programme URL.
 */
package cn.ixtato.adapter.home.epg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.tvmao.TvmaoEpgBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import java.util.List;

/**
 * 电视猫直播 节目单 适配器
 */
public class TvMaoLiveChannelListViewAdapter extends MyBaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Both positions start at -1 and change only through the setters below; getView does not read
     * them.
     */
    private int mCurrentPlayItemPosition = -1;
    private int mCurrentYuYueItemPosition = -1;
    private int clickType = -1;
    private Drawable mHuifangNDrawable;
    private Drawable mHuifangPDrawable;
    private Drawable mYuyueNDrawable;
    private Drawable mYuyuePDrawable;
    private Drawable mLiveNDrawable;
    private Drawable mLivePDrawable;

    private MainApplication application;

    /**
     * The defaults of 3 and false are always replaced by the constructor arguments.
     */
    private int index = 3;
    private boolean isgrt = false;
    private int gatIndex = 3;

    private String channel;

    /**
     * Stores into the boxed isBackWatch, which stays null until this is first called.
     */
    public void setIsSupportBackPlay(boolean isSupportBackPlay) {
        isBackWatch = isSupportBackPlay;
    }

    private Boolean isBackWatch;


    /**
     * The application context is cast to MainApplication, so this adapter only works inside that
     * application; the six drawables are loaded once here, not on every row bind.
     */
    public TvMaoLiveChannelListViewAdapter(Context context, String channelName, int i, boolean isgrt, int gatIndex) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        application = (MainApplication) context.getApplicationContext();
        channel = channelName;
        this.index = i;
        this.isgrt = isgrt;
        this.gatIndex = gatIndex;
        mHuifangNDrawable = mContext.getResources().getDrawable(R.drawable.huifang_n_1);
        mHuifangPDrawable = mContext.getResources().getDrawable(R.drawable.huifang_p_1);
        mYuyueNDrawable = mContext.getResources().getDrawable(R.drawable.yuyue_n_1);
        mYuyuePDrawable = mContext.getResources().getDrawable(R.drawable.yuyue_p_1);
        mLiveNDrawable = mContext.getResources().getDrawable(R.drawable.live_n_1);
        mLivePDrawable = mContext.getResources().getDrawable(R.drawable.live_p_1);

    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    @SuppressWarnings("rawtypes")
	@Override
    public void setItems(List items) {
        this.items = items;
    }

    public void setCurrentPlayItemPosition(int position) {
        mCurrentPlayItemPosition = position;
    }

    public int getCurrentPlayItemPosition() {
        return mCurrentPlayItemPosition;
    }

    public void setCurrentYuYueItemPosition(int position) {
        mCurrentYuYueItemPosition = position;
    }

    public void setClickItemType(int type) {
        clickType = type;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    private static class ViewHolder {
        RelativeLayout mChannelInfoLinearLayout;
        LinearLayout mChannelLinearLayout;
        TextView mChannelInfoTimeTextView;
        TextView mChannelInfoTitleTextView;
        private ImageView selectBgImageView;
        TextView mTvStatusTextView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final TvMaoLiveChannelListViewAdapter.ViewHolder holder;

        if (null == convertView) {
            holder = new TvMaoLiveChannelListViewAdapter.ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.tvmao_epg_item, null);
            holder.mChannelInfoLinearLayout = (RelativeLayout) convertView.findViewById(R.id.channel_info_linear_layout);
            holder.mChannelInfoTimeTextView = (TextView) convertView.findViewById(R.id.channel_info_time_text_view);
            holder.mChannelInfoTitleTextView = (TextView) convertView.findViewById(R.id.channel_info_title_text_view);
            holder.selectBgImageView = (ImageView) convertView.findViewById(R.id.ivSelectBg);
            holder.mChannelLinearLayout = (LinearLayout) convertView.findViewById(R.id.llChannelLiner);
            holder.mTvStatusTextView = (TextView) convertView.findViewById(R.id.tvTvStatus);
            convertView.setTag(holder);

        } else {
            // A recycled row still carries the size, colour and label of whatever it showed
            // before, which is why every branch below resets all of them.
            holder = (TvMaoLiveChannelListViewAdapter.ViewHolder) convertView.getTag();
        }

        // The list must hold TvmaoEpgBean objects, or this cast throws.
        TvmaoEpgBean channelBean = (TvmaoEpgBean) items.get(position);

        // Titles shorter than 20 characters get 18, while null titles and titles of 20 or more get
        // 14; for example, a 25-character title is drawn at 14.
        if(channelBean.getProgramTitle()!= null && channelBean.getProgramTitle().length() < 20){
            holder.mChannelInfoTitleTextView.setTextSize(18);
        }else{
            holder.mChannelInfoTitleTextView.setTextSize(14);
        }

        // The title is parsed as HTML, so markup in it is rendered rather than shown as text; a
        // null title becomes an empty string.
        holder.mChannelInfoTitleTextView.setText(channelBean.getProgramTitle() == null ? "" : Html.fromHtml(channelBean.getProgramTitle()));
        holder.mChannelInfoTimeTextView.setText(channelBean.getProgramTime());

        // getCurTime and getSt are treated as seconds and scaled to milliseconds for the same-day
        // check; the long literal keeps the product in long arithmetic.
        Long CurrentTime = application.getCurTime() * 1000L;
        Long ProgramTime = channelBean.getSt() * 1000L;

        //节目是否是当天的
        if (StringTools.isSameDayOfMillis(CurrentTime, ProgramTime)) {
            //节目是否已播出
            if (application.getCurTime() > channelBean.getSt()) {
                //如果是最后一个，说明是直播
                if (position == (items.size() - 1)) {
                    // The row gets the selected colour on all three texts.
                    holder.mChannelInfoTitleTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
                    holder.mChannelInfoTimeTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
                    holder.mTvStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
                    holder.mTvStatusTextView.setText("直播中");
                } else {
                    // A started row that is not last is live only while the next row's start is
                    // still ahead. For example, with now at 1000 and this start at 900, a next
                    // start of 1200 makes it live, but a next start of 950 means it has already
                    // ended.
                    if (application.getCurTime() < ((TvmaoEpgBean) items.get(position + 1)).getSt()) {
                        holder.mChannelInfoTitleTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
                        holder.mChannelInfoTimeTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
                        holder.mTvStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
                        holder.mTvStatusTextView.setText("直播中");
                    } else {
                        // An ended programme from today is black; its label is cleared when there
                        // is no URL, so a recycled row does not keep an old "直播中".
                        holder.mChannelInfoTitleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.mChannelInfoTimeTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.mTvStatusTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                        if(channelBean.getProgramUrl() != null && (!channelBean.getProgramUrl().equals(""))){
                            holder.mTvStatusTextView.setText("可查看");
                        }else{
                            holder.mTvStatusTextView.setText("");
                        }

                    }
                }
            }else{
                // Today's programmes that have not started yet take the same black style, with the
                // label set by the URL check.
                holder.mChannelInfoTitleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.mChannelInfoTimeTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.mTvStatusTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                if(channelBean.getProgramUrl() != null && (!channelBean.getProgramUrl().equals(""))){
                    holder.mTvStatusTextView.setText("可查看");
                }else{
                    holder.mTvStatusTextView.setText("");
                }
            }

        } else {
            // Rows from any other day are never marked live, whatever their times.
            holder.mChannelInfoTitleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mChannelInfoTimeTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTvStatusTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            if(channelBean.getProgramUrl() != null && (!channelBean.getProgramUrl().equals(""))){
                holder.mTvStatusTextView.setText("可查看");
            }else{
                holder.mTvStatusTextView.setText("");
            }
        }

        return convertView;
    }


    /**
     * Counts the same list that getView indexes into, including the position + 1 lookahead, which
     * stays in range because the last row takes the earlier branch.
     */
    @Override
    public int getCount() {
        return items.size();
    }
}
