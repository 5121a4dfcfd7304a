/*
 * Binds LiveChannelBean rows of a live-TV list to a row layout that holds both a large-picture
 * block and a small-picture block, showing only the block chosen by the isShowPic constructor
 * flag. Ad rows are filled from JarLib.getAdInfo, and other rows show the channel title, its image
 * and a "now playing" line with a progress bar. When a bean has no cached program data, getView
 * calls getLiveChannelInfo, which queues a LiveChannelProgressCommand on MainService. The
 * command's callback fills the same row's views, animates the bar through setPropertyAnimation and
 * writes the title and percentage back to the bean, so later getView calls reuse them.
 * setNoNeedToUpdateUI stops callbacks that arrive afterwards from touching views or beans.
 */
package cn.ixtato.adapter.home;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.live.LiveChannelProgressCommand;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.home.LiveChannelBean;
import cn.bririrel.beans.home.LiveChannelProgressBean;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.a.lib.LibAdInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveListViewAdapter extends MyBaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private MainApplication mMainApplication;
    /**
     * Appended to automatic channel image URLs as the epgrdm query value; it starts as the
     * construction time in milliseconds and can be replaced through setCurrentRandom, which
     * changes every such URL built afterwards.
     */
    private String mCurrentRandom;

    /**
     * Length in milliseconds of the progress bar animation run by setPropertyAnimation.
     */
    private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
    private FinalBitmap fb;
    /**
     * Chosen once at construction: true shows the llpic1 block and its views, false the llpic2
     * block, and every later branch writes only to the views of the chosen block.
     */
    private boolean isShowPic;
    /**
     * Nothing here clears this flag once setNoNeedToUpdateUI sets it, so every progress callback
     * that arrives afterwards returns before touching views or beans.
     */
    private boolean mIsNoNeedToUpdateUI = false;
    public void setNoNeedToUpdateUI(){
        mIsNoNeedToUpdateUI = true;
    }
    public LiveListViewAdapter(Context context,boolean isShowPic) {
        this.mContext = context;
        this.isShowPic = isShowPic;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mMainApplication = (MainApplication)context.getApplicationContext();
        mCurrentRandom = System.currentTimeMillis() + "";
        fb = FinalBitmap.create(mContext);
    }
    
    /**
     * Only URLs built after this call use the new value; rows already displayed keep their old
     * URLs until getView builds them again.
     */
    public void setCurrentRandom(String currentRandom){
        this.mCurrentRandom = currentRandom;
    }

    /**
     * Builds a new row from listview_live_item on each call and fills it from items.get(position);
     * when items is null the row is returned with only the block visibility set.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        convertView = mLayoutInflater.inflate(R.layout.listview_live_item, null);
        viewHolder.mItemRootLinearLayout = (LinearLayout)convertView.findViewById(R.id.item_root_linear_layout);
        //大图显示
        viewHolder.mTvPictureImageView = (ImageView)convertView.findViewById(R.id.tv_picture_image_view);
        viewHolder.mTvTitleTextView = (TextView)convertView.findViewById(R.id.tv_title_text_view);
        viewHolder.mTvLivingTextView = (TextView)convertView.findViewById(R.id.tv_living_text_view);
        viewHolder.mLiveRunTimeProgressBar = (ProgressBar)convertView.findViewById(R.id.live_run_time_progress_bar);
        
        //小图显示
        viewHolder.mLinearLayout1 = (LinearLayout)convertView.findViewById(R.id.llpic1);
        viewHolder.mLinearLayout2 = (LinearLayout)convertView.findViewById(R.id.llpic2);
        viewHolder.mPic2 = (ImageView)convertView.findViewById(R.id.tv_picture_image_view2);
        viewHolder.mTvTitleTextView2 = (TextView)convertView.findViewById(R.id.tv_title_text_view2);
        viewHolder.mTvLivingTextView2 = (TextView)convertView.findViewById(R.id.tv_living_text_view2);
        viewHolder.mProgressBar2 = (ProgressBar)convertView.findViewById(R.id.live_run_time_progress_bar2);
        
        convertView.setTag(viewHolder);
        
        if(isShowPic){
            viewHolder.mLinearLayout1.setVisibility(View.VISIBLE);
            viewHolder.mLinearLayout2.setVisibility(View.GONE);
        }else{
            viewHolder.mLinearLayout1.setVisibility(View.GONE);
            viewHolder.mLinearLayout2.setVisibility(View.VISIBLE);
        }
        
        if (items != null) {
            LiveChannelBean liveChannelBean = (LiveChannelBean)items.get(position);
            //广告
            if(liveChannelBean.isAd()){
                // Ad rows take their name, icon and text from JarLib.getAdInfo, and that info is
                // also stored on the bean through setAdInfo.
                LibAdInfo adInfo = JarLib.getAdInfo();
                liveChannelBean.setAdInfo(adInfo);
                if(isShowPic){
                    viewHolder.mTvTitleTextView.setText(adInfo.adName+"");
                    viewHolder.mTvPictureImageView.setImageBitmap(adInfo.adIcon);
                    viewHolder.mTvLivingTextView.setText(adInfo.adText);
                }else{
                    viewHolder.mTvTitleTextView2.setText(adInfo.adName+"");
                    viewHolder.mPic2.setImageBitmap(adInfo.adIcon);
                    viewHolder.mTvLivingTextView2.setText(adInfo.adText);
                }
                
            }else{
                if(isShowPic){
                    viewHolder.mTvTitleTextView.setText(liveChannelBean.getTitle() + "");
                    // Rows from Tvmao get no image in either mode; all other rows load their image
                    // through FinalBitmap.
                    if (!liveChannelBean.isFromTvmao()) {
                        // An auto image flag of "1" builds the URL from the autoimg_url path plus
                        // the channel id, for example channel id c7 gives base +
                        // "c7_01.png?epgrdm=" + mCurrentRandom; any other value uses the bean's
                        // own image URL.
                        if("1".equals(liveChannelBean.getAutoImg())){
                            String autoImgUrlBase = (String) mMainApplication.getPaths().get("autoimg_url");
                            String autoImgUrl = autoImgUrlBase + liveChannelBean.getChannelId() + "_01.png";
                            autoImgUrl = autoImgUrl + "?epgrdm=" + mCurrentRandom;
                            fb.display(viewHolder.mTvPictureImageView, autoImgUrl);
                        }else{
                            fb.display(viewHolder.mTvPictureImageView, liveChannelBean.getImgUrl());
                        }
                    }
                }else{
                    viewHolder.mTvTitleTextView2.setText(liveChannelBean.getTitle() + "");
                    if (!liveChannelBean.isFromTvmao()) {
                        // The small-picture block uses getChannelImg rather than the auto image or
                        // getImgUrl.
                        fb.display(viewHolder.mPic2, liveChannelBean.getChannelImg());
                    }
                }
                
                LiveChannelBean channelBean = (LiveChannelBean)items.get(position);
                // Three cases for the now-playing line: Tvmao rows show their stored title with no
                // bar and no request, rows already marked ready reuse the cached title and
                // percentage, and all other rows start a request.
                if (channelBean.isFromTvmao()){
                    // A null title gives an empty line instead of the red prefix followed by the
                    // text null that string concatenation would produce.
                    String headString = "<font color=red>正在播出：</font>" + channelBean.getmPlayTitle();
                    if(isShowPic){
                        if (channelBean.getmPlayTitle() == null) {
                            viewHolder.mTvLivingTextView.setText("");
                        }else{
                            viewHolder.mTvLivingTextView.setText(Html.fromHtml(headString));
                        }
                    }else{
                        if (channelBean.getmPlayTitle() == null) {
                            viewHolder.mTvLivingTextView2.setText("");
                        }else{
                            viewHolder.mTvLivingTextView2.setText(Html.fromHtml(headString));
                        }
                    }
                }else if (channelBean.ismIsAllDataReady()) {
                    String headString = "<font color=red>正在播出：</font>" + channelBean.getmPlayTitle();
                    if(isShowPic){
                        if (channelBean.getmPlayTitle() == null) {
                            viewHolder.mTvLivingTextView.setText("");
                        }else{
                            viewHolder.mTvLivingTextView.setText(Html.fromHtml(headString));
                        }
                        // The cached percentage is set directly, without the animation used when
                        // it was first computed.
                        viewHolder.mLiveRunTimeProgressBar.setProgress(channelBean.getmProgressBarInt());
                    }else{
                        if (channelBean.getmPlayTitle() == null) {
                            viewHolder.mTvLivingTextView2.setText("");
                        }else{
                            viewHolder.mTvLivingTextView2.setText(Html.fromHtml(headString));
                        }
                        viewHolder.mProgressBar2.setProgress(channelBean.getmProgressBarInt());
                    }
                }else{
                    // The result arrives later through the command callback, which writes into the
                    // viewHolder captured here.
                    getLiveChannelInfo(liveChannelBean.getChannelId(), viewHolder, position);
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout mItemRootLinearLayout;
        TextView mTvTitleTextView;
        TextView mTvLivingTextView;
        ProgressBar mLiveRunTimeProgressBar;
        
        LinearLayout mLinearLayout1,mLinearLayout2;
        ImageView mTvPictureImageView;
        
        ImageView mPic2;
        TextView mTvTitleTextView2;
        TextView mTvLivingTextView2;
        ProgressBar mProgressBar2;
    }

    /**
     * Requests the current program for one channel: the URL is the living_url path with "&c=" and
     * the channel id appended, so the base is expected to already carry a query string, and the
     * command is handed to MainService through addTaskAtFirst.
     */
    private void getLiveChannelInfo(String channelId, final ViewHolder viewHolder, final int position) {
        String livingUrlBase = (String)mMainApplication.getPaths().get("living_url");
        String url = livingUrlBase + "&c=" + channelId;
        LiveChannelProgressCommand liveChannelProgressCommand = new LiveChannelProgressCommand(url);
        liveChannelProgressCommand.addCallBack("LivaChannelProgressCallBack",
                new ICallBack<List<LiveChannelProgressBean>>() {
                    public void callBack(AbstractCommand<List<LiveChannelProgressBean>> absCommand,
                            List<LiveChannelProgressBean> totalReturnResult, Exception ex) {
                        // Nothing is done when updates are switched off or the result is null or
                        // empty; the bean then stays not ready, so the next getView for this
                        // position sends another request.
                        if (mIsNoNeedToUpdateUI || totalReturnResult == null || totalReturnResult.size() == 0) {
                            return;
                        }
                        // Only the first entry of the result is used; its getT is the title, and
                        // getS and getE are the start and end times.
                        LiveChannelProgressBean results = totalReturnResult.get(0);
                        String headString = "<font color=red>正在播出：</font>" + results.getT();
                        if(isShowPic){
                            if (results.getT() == null) {
                                viewHolder.mTvLivingTextView.setText("");
                            }else{
                                viewHolder.mTvLivingTextView.setText(Html.fromHtml(headString));
                            }
                        }else{
                            if (results.getT() == null) {
                                viewHolder.mTvLivingTextView2.setText("");
                            }else{
                                viewHolder.mTvLivingTextView2.setText(Html.fromHtml(headString));
                            }
                        }
                        
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String start = results.getS();
                        String end = results.getE();
                        Date startDate = null;
                        Date endDate = null;
                        int progressBarInt = 0;
                        try {
                            Calendar cal = Calendar.getInstance();
                            int nowYear = cal.get(Calendar.YEAR);
                            int nowMonth = cal.get(Calendar.MONTH) + 1;
                            int nowDay = cal.get(Calendar.DAY_OF_MONTH);
                            // Start and end are times of day, and today's date from Calendar is
                            // put in front so the text can match the yyyy-MM-dd HH:mm:ss pattern;
                            // a start of "20:00:00" becomes today's date followed by 20:00:00.
                            // Text that does not parse throws ParseException, which is caught at
                            // the end, so no percentage is cached and the bean stays not ready.
                            startDate = format.parse(nowYear + "-" + nowMonth + "-" + nowDay + " " + start);
                            endDate = format.parse(nowYear + "-" + nowMonth + "-" + nowDay + " " + end);
                            long now = System.currentTimeMillis();

                            long startLong = startDate.getTime();
                            long endLong = endDate.getTime();
                            // An end time earlier than the start time falls on the next day.
                            if (endLong < startLong) {
                                // For example, 23:30:00 to 00:30:00 gives an end before the start,
                                // and adding one day of milliseconds makes the span one hour.
                                endLong += 24L * 60 * 60 * 1000;
                            }

                            // 当前时间小于节目开始时间
                            if (now <= startLong) {
                                // Before the start the bar is set to 0 directly, without
                                // animation.
                                progressBarInt = 0;
                                if(isShowPic){
                                    viewHolder.mLiveRunTimeProgressBar.setProgress(progressBarInt);
                                }else{
                                    viewHolder.mProgressBar2.setProgress(progressBarInt);
                                }
                            } else if (now >= endLong) {
                                // At or after the end the bar animates up to 100.
                                progressBarInt = 100;
                                if(isShowPic){
                                    setPropertyAnimation(viewHolder.mLiveRunTimeProgressBar, progressBarInt);
                                }else{
                                    setPropertyAnimation(viewHolder.mProgressBar2, progressBarInt);
                                }
                            } else {
                                // Elapsed share of the span as a whole percentage, truncated by
                                // the int cast: from 20:00:00 to 21:00:00 with now at 20:15:00, 15
                                // minutes over 60 gives 25.
                                progressBarInt = (int)(((float)(now - startLong) / (endLong - startLong)) * 100);
                                if(isShowPic){
                                    setPropertyAnimation(viewHolder.mLiveRunTimeProgressBar, progressBarInt);
                                }else{
                                    setPropertyAnimation(viewHolder.mProgressBar2, progressBarInt);
                                }
                            }
                            
                            try {
                                // The computed title and percentage are cached on the bean at this
                                // position and the bean is marked ready, so the next getView takes
                                // the cached branch instead of sending another request; if the
                                // lookup throws, for example because items no longer has this
                                // position, the values are not cached.
                                LiveChannelBean liveChannelBean = ((LiveChannelBean)items.get(position));
                                liveChannelBean.setmIsAllDataReady(true);
                                liveChannelBean.setmPlayTitle(results.getT());
                                liveChannelBean.setmProgressBarInt(progressBarInt);
                            } catch (Exception e) {
                                // do nothing
                            }
                        } catch (ParseException e) {
                        }
                    }

                });
        MainService.addTaskAtFirst(liveChannelProgressCommand);
    }

    /**
     * On API level 11 and above the bar runs from 0 up to the target over
     * PROGRESS_BAR_ANIMATION_TIME, setting the progress on each frame, so it restarts from 0 even
     * if it already showed a value; on older versions the target is set at once.
     */
    private void setPropertyAnimation(final ProgressBar progressBar, final int progressBarInt) {
        if (Build.VERSION.SDK_INT >= 11) {
            // Created without a target object, so the progress changes only through the update
            // listener below.
            ValueAnimator animator = ObjectAnimator.ofInt(0, progressBarInt);
            animator.setDuration(PROGRESS_BAR_ANIMATION_TIME);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    progressBar.setProgress((Integer)animator.getAnimatedValue());
                }
            });
            animator.setEvaluator(new IntEvaluator());
            animator.start();
        } else {
            progressBar.setProgress(progressBarInt);
        }
    }
    
}
