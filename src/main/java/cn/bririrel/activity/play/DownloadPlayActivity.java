/*
 * Plays a video inside one full-screen or small-window player, fed from one of three sources
 * chosen by intent extras: segment URLs saved by DownloadDao, a live channel with a list of
 * fallback stream URLs, or a replay segment list fetched with CntvBackCommand. Every load goes
 * through playHandler: videoPlay records currentUrl and posts message 6122, which hands the URI to
 * the VideoView. Once the video size is known, the player starts a Timer that polls the position
 * to toggle the buffering spinner. Completion and error callbacks move to the next segment, the
 * next fallback line, or a computed delayed-live segment. Touch gestures, the control bars and
 * orientation changes switch between the small and full-screen layouts and adjust seek position,
 * volume and scaling, with onCreate, initView, initAction and initData run in that order.
 */
package cn.bririrel.activity.play;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.adapter.player.LineAdapter;
import cn.ixtato.adapter.player.VodPlayListViewAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.back.CntvBackCommand;
import cn.ixtato.command.live.HttpLiveInfoCommand;
import cn.ixtato.db.DownloadDao;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.cntv.CntvBackInfoBean;
import cn.bririrel.beans.cntv.CntvPlayListBean;
import cn.bririrel.beans.live.VdnLiveHLSBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.CBoxTrafficUtil;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import cntv.player.media.player.IMediaPlayer;
import cntv.player.media.widget.VideoView;

import com.a.lib.JarLib;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity keeps its state in fields shared by lifecycle callbacks, network callbacks, the
 * Timer thread and playHandler; mIsDestory is the flag they all check before touching the player
 * or views after onDestroy.
 */
public class DownloadPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last finger X and Y recorded during a drag, so each later move event is measured from the
     * previous step instead of from where the gesture began.
     */
    int mExX, mExY ;
    private TabPageIndicator mTabPageIndicator;
    private ViewPager mVodViewPager;
    private MyPagerAdapter mMyPagerAdapter;
    private boolean canLoad=false;
    private List<View> viewList;
    private RelativeLayout mTop;
    private LinearLayout mLoading;
    private FrameLayout mVideoLayout;
    private LinearLayout mLoadingLinearLayout;
    private RelativeLayout mNonJujiBotoomRelative;
    private RelativeLayout mJujiAdBottomRelative;
    private RelativeLayout mLogoAdRelativeLayout;
    private RelativeLayout mAdRelativeLayout;
    private RelativeLayout mBottom;
    private Button mJxButton;
    private ListView mJxListView;
    private LineAdapter mLineAdapter;
    private ProgressBar mLoadingProgressBar;
    private TextView mBufferSpeed;
    private VideoView mSystemPlayer;
    private RelativeLayout mPlayTopLayout,mBigControls;
    private FrameLayout mSmallControls;
    private LinearLayout mPlayBottomlLayout;
    private ImageButton mPlayButton,mFullButton,mPlayBigButton;
    private ImageButton mVoiceBigButton;
    private RelativeLayout mPlayBigTopLayout;
    private LinearLayout mPlayBigBottomLayout;
    private SeekBar mPlayBigSeekBar;
    private Button mPlayBigBackButton;
    private Button mSelecButton;
    private TextView mPlayBigTitle;
    private ListView mSelectListView;
    private VodPlayListViewAdapter mSelectAdapter;
    private TextView mTitleTextView;
    private SeekBar mPlayProgressBar;
    private ProgressDialog mDialog;
    private Boolean isJiShuBoolean;//是否集数
    private TextView mCurTimeTextView,mTotalTextView;
    private Boolean isSystemCore;
    private Timer mTimer;
    private GestureDetector mGestureDetector;

    private TextView  xdhDownload;
    private TextView mControlProgressCurTime,mControlProgressTime;
    private LinearLayout mControlProgress;
    private ImageView mGestureArrowImageView;
    private CBoxTrafficUtil mTrafficUtil;
    /**
     * Message "what" codes handled by playHandler; the class also posts bare numbers such as 1000,
     * 1006, 6122 and 12991 to the same handler.
     */
    private static final int MSG_AUTO_PLAY_HIT = 7091;
    private static final int MSG_UPDATE_ADTIME=7090;
    private static final int MSG_PLAY_CDN=7092;
    private static final int MSG_UPDATE_PROCESS = 601;
    private static final int MSG_PLAY_TIMEOUT = 5281 ;
    private Button xdhCollect;
    private AudioManager audioMgr ;
    private static final int MSG_GET_ADVIDEO = 338 ;
    private static final int MSG_BIG_SHOW_HIDE = 1 ;//大屏幕底部显示
    private static final int MSG_SHOW_HIDE = 0 ;//小屏幕底部显示
    private static final int MSG_BUFFERING_PLAY = 604 ;

    private static final int MSG_PLAYER_PAUSED = 602 ;
    private static final int MSG_PLAYER_PLAY = 603;
    private static final int MSG_EXIT_FULL = 7099;
    private static final int MSG_CLICK = 8030;
    private static final int MSG_FINISH_LATER = 8031;
    private String urlGet;
    private String sUrl;
    private String hUrl;
    private String lUrl;
    public static String mTxHeader = "http://vv.video.qq.com/geturl?vid=";
    private String cgUrl,playUrl,videoUrl;
    private MainApplication mApplication;
    /**
     * Last position in milliseconds read from the player by upDateProgress or getCurrentPosition;
     * onResume seeks back to it.
     */
    private  int mCurrentPosition;
    private boolean mVideoComplete = false;
    private  static final int DOUBLE_CLICK_TIME = 350;
    /**
     * How long, in milliseconds, the small or big control bars stay up before a delayed
     * MSG_SHOW_HIDE or MSG_BIG_SHOW_HIDE toggles them off again.
     */
    private static final int SHOW_CONTROLS_DUEATION = 5*1000;
    /**
     * Position seen by the previous Timer poll; an unchanged value between two polls 500 ms apart
     * is read as buffering.
     */
    private  int mOldPosition = 0;
    private int mPlayPosition = 0,mCurTime = 0;
    /**
     * True while the player is meant to be running; it gates the Timer poll, the upDateProgress
     * loop and whether the play buttons pause or resume.
     */
    private boolean mIsPlaying = false,mIsClickPause = false;
    private boolean mIsFullScreen = false;
    private boolean isDownloadPlay=false;//是否是缓存播放的内容
    private String adid;
    private int mPageSize = 4;
    private int mPageCount;
    private boolean mIsDestory = false ;
    private String shareUrl;
    private List<String> sectionTitles = new ArrayList<String>();
    private ImageView mDownloadImageView;
    private String cUrl;
    private  boolean iFromTx=false;
    private  boolean iFromTyf=false;
    /**
     * Toggled by each full-screen double tap; hideControls uses it to pick between fitting the
     * video to screen height or to screen width.
     */
    private Boolean mIsHeightFull=true;
    private String vsetIdString;
    private String vsetType;
    private String vsetPageid;
    private boolean waitDouble=true;
    private int mNSizeJishu=10000,mNSizevideo=20;
    private int mCountXJ=0,mCountJX=0,mTotalXJ=0,mTotalJX=0;
    private String mVideoTitle;
    private String mVideosTitle;
    private String columnSo,listUrl;
    private Boolean mIsShowSpeed = true,mIsClickIntoFull = false,mIsClickExitFull = false;
    private Boolean mIsClickListview = false;
    private boolean mIsShowTimeSearch = false;
    private int mint,hour,sequence;
    private String mintss;
    private Date cuDate;
    private String datass,hourss,sequencess,playHail;
    private Boolean isSingleVideo = false,isFromHis = false;//是不是单个视频
    private String mChannelId,mChannelTitle,mBackTitle,mEt,mSt,mBackWatchHead = "http://vdn.apps.ixtato.cn/api/liveback.do?channel=";
    private String mBackWatchHail = "&from=web&url=http://tv.ixtato.cn/live/";
    /**
     * Resume position for message 6122, which seeks to it after setting the URI when it is not
     * zero; the Timer poll updates it and videoPlay resets it to zero.
     */
    private int continueTime=0;
    private String mCid,mHotUrl;
    private int mCat;
    private String mWebPlayUrl;
    /**
     * Set in onPause and cleared in onResume so that a stream finishing preparation while the
     * activity is paused is not started.
     */
    private boolean mIsCallPause=false;
    private String mPid, mPidHead;
    private String mPlayUrl;
    private String mSearchTime;
    private String mTsPath;
    private String dbId, dbImgUrl;
    private String mAdPauseClickUrl, mAdPausePicUrl, mAdVideoClickUrl;
    private String tempUrl = "http://vdn.apps.ixtato.cn/api/getHttpVideoInfo.do?pid=707fb8491c80489eb61c3610c1fdcbfe";
    private long mBitNum;
    private long mTotalTime;
    private int mTotalTimeSec;
    private View lineView1;
    private LinearLayout mPagerRecommendLoadingLinearLayout;
    private XListView mXListView1, mXListView2;
    private TextView tvBrief, tvDaoyan, tvDiqu, tvJishu, tvLeixing, tvNianfen, tvShichang, tvZhuyan;
    private List<CntvPlayListBean> mCntvPlayListBeans;
    private boolean isLiveDelayPlay = false;
    /**
     * Delay in minutes used when picking the delayed-live segment; initData replaces this default
     * with the application value, or 10 when that fails to parse.
     */
    private int liveDelayTime = 8;
    private boolean isPlayOffline = false;
    /**
     * Whether the activity may fall back to delayed-live playback once every live line has failed;
     * initData can force it off from an application flag.
     */
    private boolean iscanDelayLive = false;
    /**
     * Upper bound on refetches of the replay list when the server reports a total length under
     * 300; backTryCount counts the attempts already made.
     */
    private int backTryTotal = 3;
    private int backTryCount = 0;
    /**
     * Same retry bound for the delayed-live list fetched by getCntvLiveInfo, counted by
     * liveTryCount.
     */
    private int liveTryTotal = 3;
    private int liveTryCount = 0;
    /**
     * Number of segments in mCntvPlayListBeans and the index of the one now playing;
     * dealVideoCompletion advances playIndex and stops when it reaches playtotal.
     */
    private int playtotal = 0;
    private int playIndex = 0;
    private boolean mIsAdAlreayShown = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logs.e("jsx=onSaveInstanceState", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logs.e("jsx=onRestoreInstanceState", "onRestoreInstanceState");
    }

    /**
     * Asks whether to keep watching on a mobile connection; the dialog cannot be dismissed by back
     * or outside touch, so the user must pick continue, which calls dealNetChange, or exit, which
     * finishes the activity.
     */
    private void showWifiTo3G(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("网络变化通知").setMessage("您正在使用3G/2G流量观看视频，可能会产生高额费用（由运营商收取），是否继续观看？").setPositiveButton("继续观看",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealNetChange();
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    /**
     * Single place both receiver branches and the continue button route through after a network
     * change, so the reaction to a network change is defined in one method.
     */
    private void dealNetChange(){
        playCnd();
    }

    /**
     * Registers mBroadcastReceiver for one custom action string; onCreate calls this before
     * building the layout, and onDestroy unregisters it.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("网络通啦！");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /**
     * 广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("网络通啦！")) {
                Logs.e("jsx==广播回调======","LiveActivity==ACTION_NETWORK_OK");
                String changeString=intent.getStringExtra("changetype");

                // A broadcast without the changetype extra is ignored; every recognised or
                // unrecognised non-null value stops the player first so the old stream is not left
                // running across the network switch.
                if(changeString!=null){
                    // Switching from Wi-Fi to mobile data stops playback and waits for the user's
                    // answer in showWifiTo3G instead of continuing on its own.
                    if(changeString.equals("wifi3g")){
                        Logs.e("jsx==广播回调=live=","wifi3g");
                        stopPlayer();
                        showWifiTo3G();
                    }else if(changeString.equals("3gwifi")){
                        Logs.e("jsx==广播回调=live=","3gwifi");
                        stopPlayer();
                        DialogUtils.getInstance().showToast(DownloadPlayActivity.this, "已切换到wifi下继续播放");
                        dealNetChange();
                    }else{
                        Logs.e("jsx==广播回调=live=","相同网络变化");
                        stopPlayer();
                        dealNetChange();
                    }

                }

            }
        }
    };

    /**
     * Both branches end in startActivityPlay; the only difference is whether the saved pause flag
     * is reset first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBoradcastReceiver();
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the preference check is skipped and playback setup runs
        // straight away.
        if(connectivityManager==null){
            Logs.e("jsx=onCreate", "connectivityManager == null");
            startActivityPlay();
        }else{
            SharedPreferences spt = getSharedPreferences("setting_isCallOnPause", MODE_PRIVATE);
            // When the application has no "dianbo_index" path, the stored isCallOnPause flag is
            // reset to false before the layout is built.
            if (((MainApplication) getApplication()).getPaths().get("dianbo_index") == null) {
                Logs.e("jsx=onCreate", "closeActivity()");
                SharedPreferences.Editor editor = spt.edit();
                editor.putBoolean("isCallOnPause", false);
                editor.commit();
            }
            startActivityPlay();
        }
    }

    /**
     * Non-cancelable confirmation whose OK button runs startActivityPlay and whose cancel button
     * dismisses the dialog and finishes the activity.
     */
    private void show3gNotifyDialog() {
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(R.string.dialog_friend_hit)
                .setMessage(R.string.dialog_friend_hit_play)
                .setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startActivityPlay();
                    }
                })
                .setNegativeButton(R.string.dialog_update_btn_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                closeActivity();
                            }
                        }).show();
    }

    /**
     * mApplication must be set before initView, which calls mApplication.isShowRemoveAd, and
     * initView must run before initAction and initData because both use the views it looks up; the
     * keep-screen-on flag stops the display sleeping during playback.
     */
    private void startActivityPlay() {
        DialogUtils.getInstance().showToast(this, "双击改变画面大小");
        setContentView(R.layout.activity_vod_play);
        mApplication = (MainApplication) getApplication();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initAction();
        initData();
    }
    /**
     * Looks up every view, wires the player callbacks and creates the progress dialog; the
     * big-screen views come from initBigView, so that call must stay before the setEnabled lines
     * below it.
     */
    protected void initView() {
        mCntvTextView=(TextView)findViewById(R.id.tvCntv);
        mDownloadImageView=(ImageView)findViewById(R.id.ivDownload);
        mDownloadImageView.setVisibility(View.INVISIBLE);
        xdhDownload = (TextView) findViewById(R.id.btnXdhDownload);
        mApplication.isShowRemoveAd();
        xdhDownload.setVisibility(View.VISIBLE);
        xdhDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mLoadingLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
        mVodViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
        mVodViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // Keeps up to four pages on each side of the current ViewPager page alive instead of
        // recreating them on every swipe.
        mVodViewPager.setOffscreenPageLimit(4);
        mTop = (RelativeLayout) findViewById(R.id.rlTopPart);
        mLoading = (LinearLayout) findViewById(R.id.llLoadingBg);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pbLoading);

        mBufferSpeed = (TextView) findViewById(R.id.tvBufferSpeed);
        mVideoLayout = (FrameLayout) findViewById(R.id.flVideo);
        mSystemPlayer = (VideoView) findViewById(R.id.playerSystem);

        mBottom = (RelativeLayout) findViewById(R.id.flBottomPart);

        mPlayTopLayout = (RelativeLayout) findViewById(R.id.rlVodPlayHead);
        mSmallControls = (FrameLayout) findViewById(R.id.flSamllControls);
        mBigControls = (RelativeLayout) findViewById(R.id.flBigControls);
        mTitleTextView = (TextView) findViewById(R.id.head_channle_titile_text_view);

        mPlayBottomlLayout = (LinearLayout) findViewById(R.id.llVodPlayBottom);
        mPlayButton = (ImageButton) findViewById(R.id.ibPlay);
        mFullButton = (ImageButton) findViewById(R.id.ibFull);
        mPlayProgressBar = (SeekBar) findViewById(R.id.pbVod);
        /**
         * 初始化全屏效果
         */

        initBigView();
        // Both play buttons stay disabled until beginFirstPlay runs, so the user cannot toggle a
        // player that has no prepared stream.
        mPlayButton.setEnabled(false);
        mPlayBigButton.setEnabled(false);
        // SDK_INT is always at least 1, so this block always runs and the built-in VideoView is
        // always the player used.
        if (Build.VERSION.SDK_INT > 0) {
            isSystemCore = true;
            mSystemPlayer.requestFocus();
            // Starts playback as soon as the stream is prepared unless onPause has set
            // mIsCallPause, in which case the prepared stream waits.
            mSystemPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer mp) {
                            Logs.e("jsx=vod=onPrepared", "onPrepared");
                            if(!mIsCallPause){
                                Logs.e("jsx=mSystemPlayer.setOnPreparedListener", "mIsCallPause==false");
                                mSystemPlayer.start();//是否直接播放
                            }
                        }
                    }
            );

            // The size-change callback, not onPrepared, is where playback is treated as really
            // started: it reads the duration, calls beginFirstPlay, applies the current scale mode
            // and starts the buffering poll.
            mSystemPlayer.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
                @Override
                public void doMyThings() {
                    Logs.e("jsx=vod=doMyThings", "doMyThings");
                    //视频宽高值
                    mTotalTime = mSystemPlayer.getDuration();
                    Logs.e("jsx=mTotalTime", mTotalTime + "");
                    // A negative duration means the player has no usable length yet, so no setup
                    // is done and the loading state stays on screen.
                    if(mTotalTime<0){
                        Logs.e("jsx=doMyThings==mTotalTime", "mTotalTime < 0");
                    }else{
                        beginFirstPlay();

                        mVideoWidth = mSystemPlayer.getVideoWidth();
                        mVideoHeight = mSystemPlayer.getVideoHeight();
                        /**
                         * 进行屏幕调整
                         */
                        if (mVideoFullType == 0) {
                            mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
                        } else if (mVideoFullType == 1) {
                            mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());
                        } else {
                            mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                        }
                        // Cancels any earlier poller first so that, after repeated size changes or
                        // reloads, only one Timer posts buffering messages.
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }

                        mTimer = new Timer();
                        try {
                            // Starts polling 2000 ms after the callback and then every 500 ms; the
                            // Timer thread only reads the position and posts messages, and the
                            // handler changes the views on the main thread.
                            mTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    if(mIsPlaying){
                                                        try {
                                                            int curPositiong = mSystemPlayer.getCurrentPosition();//获取视频当前播放到的位置
                                                            continueTime=curPositiong;
                                                            // Equal positions on two polls while playing show
                                                            // the spinner through message 1000; a moving
                                                            // position posts MSG_BUFFERING_PLAY to hide it and
                                                            // removes any pending 1000 so the displayBuffer loop
                                                            // stops.
                                                            if(curPositiong==mOldPosition){
                                                                Logs.e("jsx=缓冲", "setMySizeChangeLinstener");
                                                                playHandler.sendEmptyMessage(1000);//缓冲待转菊花
                                                            }else{
                                                                playHandler.sendEmptyMessage(MSG_BUFFERING_PLAY);
                                                                playHandler.removeMessages(1000);
                                                            }
                                                            mOldPosition = curPositiong;
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }
                                            }, 2000, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });


            mSystemPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    dealVideoCompletion();
                }
            });

            mSystemPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Only live playback reacts to errors here; a replay or downloaded segment
                    // that fails gets no retry from this listener.
                    if(isLive){
                        // In delayed-live mode the same computed segment URL is retried 30 seconds
                        // later through message 12991, which calls videoPlay(videoUrl).
                        if(isLiveDelayPlay){  //延时直播播放
                            playHandler.sendEmptyMessageDelayed(12991, 30*1000);
                        }else{   //正常无延时的直播播放
                            Logs.e("jsx=onError=", livePlayIndex + "");
                            livePlayIndex++;
                            if(livePlayIndex<mLivePlayurls.size()){
                                stopPlayer();
                                mLineAdapter.setPointer(livePlayIndex);
                                mLineAdapter.notifyDataSetChanged();
                                videoPlay(mLivePlayurls.get(livePlayIndex));
                                DialogUtils.getInstance().showToast(DownloadPlayActivity.this, "开始连接线路  "+(livePlayIndex+1)+" ");
                            }else{
                                // Once every line has failed and delayed viewing is allowed, the
                                // activity switches modes: mEt is now and mSt is 3600 seconds
                                // earlier, the segment list is hidden, and getCntvLiveInfo fetches
                                // the last hour of the channel.
                                if(iscanDelayLive){   //开启了延时直播观看模式
                                    isLiveDelayPlay = true;
                                    mEt = StringTools.getPlayTimeString(mApplication.getCurTime());
                                    mSt = StringTools.getPlayTimeString(mApplication.getCurTime() - 3600);
                                    mSelectListView.setVisibility(View.GONE);
                                    getCntvLiveInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt
                                            + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
                                }
                            }
                        }

                    }
                    return false;
                }
            });
        }
        // The progress dialog is created here and kept in mDialog; this method does not show it.
        mDialog = DialogUtils.getInstance().createProgress(R.string.load_ing, this);
    }
    /**
     * Fetches the channel's recent segment list and turns it into the URL of the delayed-live
     * segment to play; the result depends on mChannelId, mSt, mEt and liveDelayTime, all of which
     * must be set before the call.
     */
    protected void getCntvLiveInfo(String url) {
        Logs.e("jsx=getCntvLiveInfo=", url + "");
        CntvBackCommand cmd = new CntvBackCommand(url);
        cmd.addCallBack("getCntvLiveInfo", new ICallBack<CntvBackInfoBean>() {
            @Override
            public void callBack(AbstractCommand<CntvBackInfoBean> command, CntvBackInfoBean result, Exception ex) {
                // Results arriving after onDestroy are dropped, since the views and the player may
                // no longer be usable.
                if (!mIsDestory) {

                    // A null result or an empty item list only shows the no-data toast; nothing is
                    // retried and nothing is played.
                    if (result != null&&result.getItemsBeans()!=null&&result.getItemsBeans().size()>0) {
                        mCntvPlayListBeans=result.getItemsBeans();
                        playtotal=mCntvPlayListBeans.size();
                        playIndex=0;
                        long t=0;
                        // A total length that is missing or not numeric leaves t at 0, which
                        // counts as a bad list in the retry check below.
                        try{
                            t=Long.valueOf(result.getTotalLength());
                        }catch(Exception e){
                        }

                        // A list shorter than 300 is refetched with the same URL, at most
                        // liveTryTotal times; after the third retry whatever list came back is
                        // used.
                        if((t<300)&&liveTryCount<liveTryTotal){ //视频有问题
                            liveTryCount++;
                            getCntvLiveInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt
                                    + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
                        }else{

                            // Only the last item's URL is used, as a template: the part before its
                            // first hyphen is kept and the date, hour and sequence are appended
                            // below.
                            playUrl=mCntvPlayListBeans.get(mCntvPlayListBeans.size()-1).getUrl();
                            // getCurTime is treated as seconds, so it is multiplied by 1000 for
                            // Date and divided back when the date string is built.
                            cuDate = new Date(mApplication.getCurTime() * 1000L);
                            try{
                                String mints = StringTools.getTimeMintusString(mApplication.getCurTime());
                                mint = Integer.valueOf(mints);
                                String hours = StringTools.getTimeHourString(mApplication.getCurTime());
                                hour = Integer.valueOf(hours);
                                Logs.e("mint==", mint + "");
                                Logs.e("hour==", hour + "");
                                datass = StringTools.getDatehxString(cuDate.getTime()/1000);
                                // With liveDelayTime 10, a current minute of 3 is below 5, so
                                // sequence 011 of the previous hour is chosen; at hour 0 the hour
                                // becomes 23 and the date moves back one day.
                                if (mint < (liveDelayTime - 5)) {   //例如 便小于5分钟
                                    sequence = 11;
                                    sequencess = "011";
                                    if (hour == 0) {
                                        hour = 23;
                                        hourss = "23";
                                        cuDate = StringTools.getDay(cuDate, -1);
                                        datass = StringTools.getDatehxString(cuDate.getTime() / 1000);
                                    } else {
                                        hour--;
                                        if (hour < 10) {
                                            hourss = "0" + hour;
                                        } else {
                                            hourss = hour + "";
                                        }
                                    }
                                    playHail = datass + "-" + hourss + "-" + sequencess;
                                } else if (mint <=liveDelayTime) { //例如 便小于等于10分钟
                                    sequence = 12;
                                    sequencess = "012";
                                    if (hour == 0) {
                                        hour = 23;
                                        hourss = "23";
                                        cuDate = StringTools.getDay(cuDate, -1);
                                        datass = StringTools.getDatehxString(cuDate.getTime() / 1000);
                                    } else {
                                        hour--;
                                        if (hour < 10) {
                                            hourss = "0" + hour;
                                        } else {
                                            hourss = hour + "";
                                        }
                                    }
                                    playHail = datass + "-" + hourss + "-" + sequencess;
                                } else {  //大于便小于等于10分钟
                                    // Later in the hour the sequence counts five-minute blocks
                                    // after the delay: minute 23 gives an offset of 13 and ceil(13
                                    // / 5.0) = 3, so "003" in the current hour, and minute 59
                                    // gives ceil(49 / 5.0) = 10, so "010".
                                    int minuteOffset = mint - liveDelayTime;
                                    sequence =(int)Math.ceil(minuteOffset/5.0);  //向上取整
                                    if(sequence<10){
                                        sequencess="00"+sequence;//不用换小时
                                    }else{
                                        sequencess="0"+sequence; //不用换小时
                                    }

                                    if(hour<10){
                                        hourss="0"+hour;
                                    }else{
                                        hourss=hour+"";
                                    }

                                }
                                // The final segment name is date-hour-sequence; for instance, hour
                                // 9 and sequence 3 give a tail such as "<date>-09-003".
                                playHail = datass + "-" + hourss + "-" + sequencess;
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            isGetData=true;
                            try{
                                // If playUrl has no hyphen, the whole URL is kept as the prefix;
                                // if building the string throws, videoUrl keeps its previous value
                                // and that is what gets played.
                                String[] tString=playUrl.split("-");
                                videoUrl=tString[0]+"-"+playHail+".mp4";
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Logs.e("jsx==videourl==",videoUrl + "");
                            videoPlay(videoUrl);

                        }

                    } else {

                          DialogUtils.getInstance().showToast( DownloadPlayActivity.this, R.string.epg_no_data);

                    }

                }

            }

        });
        // The command is put at the front of MainService's queue, so this request runs before
        // tasks already waiting.
        MainService.addTaskAtFirst(cmd);
    }

    private void closeActivity() {
        finish();
    }
    /**
     * Marks the activity as paused for onPrepared, cancels the play timeout, stores isCallOnPause
     * as true and stops orientation events, which onResume turns back on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsCallPause=true;
        playHandler.removeMessages(MSG_PLAY_TIMEOUT);
        SharedPreferences spt = getSharedPreferences("setting_isCallOnPause", MODE_PRIVATE);
        SharedPreferences.Editor editor = spt.edit();
        editor.putBoolean("isCallOnPause", true);
        editor.commit();

        if(mOrientationListener!=null){
            mOrientationListener.disable();
        }
    }
    /**
     * Stores the player's current position in mCurrentPosition, the value onResume seeks back to.
     */
    private void getCurrentPosition() {
        mCurrentPosition=mSystemPlayer.getCurrentPosition();
    }

    /**
     * Clearing mIsCallPause lets the next prepared stream start again, and the orientation
     * listener that onPause turned off is enabled again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsCallPause=false;

        if(playHandler==null){
            Logs.e("jsx==playHandler==","null");
        }

        if(mSystemPlayer==null){
            Logs.e("jsx==mSystemPlayer==","null");
        }

        Logs.e("jsx==onResume==","onResume");

        if(mAdRelativeLayout!=null){
            mAdRelativeLayout.setVisibility(View.GONE);
            mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
            mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
            mSystemPlayer.seekTo(mCurrentPosition);
            mSystemPlayer.start();
        }
        if(mOrientationListener!=null){
            mOrientationListener.enable();
        }

    }

    /**
     * 处理电影播放完成
     */
    protected void dealVideoCompletion() {
        Logs.e("jsx==播放结束", "dealVideoCompletion播放结束");

        // The poller is cancelled first so a finished stream, whose position no longer moves, is
        // not mistaken for buffering.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // In delayed-live mode each finished segment leads to the next computed segment name
        // instead of the next list entry.
        if(isLiveDelayPlay){
            continueTime=0;
            try{
                String mints = StringTools.getTimeMintusString(mApplication.getCurTime());
                mint = Integer.valueOf(mints);
                // Parsing hourss keeps the hour of the segment just played; if it cannot be
                // parsed, the exception skips the whole calculation and the previous playHail is
                // reused.
                hour = Integer.valueOf(hourss);
                Logs.e("mint==", mint + "");
                Logs.e("hour==", hour + "");
                datass = StringTools.getDatehxString(cuDate.getTime() / 1000);
                // hour is taken from hourss, the hour being played, so on wrap the new hour is
                // one past hourss.
                if (sequence == 12) {
                    // Sequence 12 is the last of an hour, so it wraps to 001 of the next hour:
                    // hourss "09" becomes "10", and "23" becomes "00" with cuDate moved forward
                    // one day.
                    sequence = 1;
                    sequencess = "001";
                    if (hour == 23) {
                        hour = 0;
                        hourss = "00";
                        cuDate = StringTools.getDay(cuDate, 1);
                        datass = StringTools.getDatehxString(cuDate.getTime() / 1000);
                    } else {
                        hour++;
                        if (hour < 10) {
                            hourss = "0" + hour;
                        } else {
                            hourss = hour + "";
                        }
                    }
                    playHail = datass + "-" + hourss + "-" + sequencess;
                } else {
                    // Any other sequence moves forward by one within the same hour, for example
                    // 003 to 004, padded to three digits.
                    sequence++;
                    if(sequence<10){
                        sequencess="00"+sequence;//不用换小时
                    }else{
                        sequencess="0"+sequence; //不用换小时
                    }
                }
                playHail = datass + "-" + hourss + "-" + sequencess;
            }catch(Exception e){
                e.printStackTrace();
            }
            isGetData=true;
            try{
                String[] tString=playUrl.split("-");
                // The new name is joined to the same prefix taken from playUrl, so the replacement
                // segment comes from the same source as the first one.
                videoUrl=tString[0]+"-"+playHail+".mp4";

            }catch (Exception e){
                e.printStackTrace();
            }
            videoPlay(videoUrl);
        }
        // Replay and downloaded playback: single-video lists advance playIndex, and other content
        // relies on the auto-play setting.
        if(!isLive){
            if (isSingleVideo) {
                // After the last segment, for example the sixth of six, a toast is shown and
                // MSG_FINISH_LATER closes the activity one second later; any earlier pending close
                // is removed first so only one is queued.
                playIndex++;
                if (playIndex < playtotal) {
                    continueTime = 0;
                    mPlayBigTitle.setText(mChannelTitle + "_" + mBackTitle + "_片段" + (playIndex + 1));
                    videoPlay(mCntvPlayListBeans.get(playIndex).getUrl());
                    mSelectAdapter.setPointer(playIndex);
                    mSelectAdapter.notifyDataSetChanged();
                } else {
                    DialogUtils.getInstance().showToast(this, "视频播放结束");
                    playHandler.removeMessages(MSG_FINISH_LATER);
                    playHandler.sendEmptyMessageDelayed(MSG_FINISH_LATER, 1000);
                }
            }
            else {
                // Auto-play asks changeVideo for the next position after mPlayPosition and marks
                // the call as coming from completion.
                if(isAutoPlay()){
                    Logs.e("jsx=setOnCompletionListener", "播放结束，自动播放下一集");
                    changeVideo(mPlayPosition + 1,false,true) ;
                }else{
                    DialogUtils.getInstance().showToast(this,"当前视频已播放结束，请切换其他视频继续观看！");
                    // With auto-play off, full screen is left by requesting portrait, and
                    // mIsClickExitFull stops the orientation listener from turning it straight
                    // back to landscape.
                    if(mIsFullScreen){
                        mIsClickExitFull = true ;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    if (isSystemCore) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Auto-play is on when the stored "autoplay_on_off" value is "0", which includes the case
     * where nothing has been stored yet; any other value turns it off.
     */
    private boolean isAutoPlay() {
        SharedPreferences spt = getSharedPreferences("setting_on_off", MODE_PRIVATE);
        String onOff = spt.getString("autoplay_on_off", "0");
        if (onOff.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the full-screen control views; initView calls it before it disables mPlayBigButton,
     * which must exist by then.
     */
    private void initBigView() {
        mPlayBigTopLayout=(RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
        mPlayBigBottomLayout=(LinearLayout) findViewById(R.id.llVodBigPlayBottom);
        mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);
        mPlayBigSeekBar = (SeekBar) findViewById(R.id.pbBigVod);
        mSelecButton = (Button)findViewById(R.id.btnSelect);
        mJxButton = (Button)findViewById(R.id.btnJx);
        mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);
        mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);
        mCurTimeTextView = (TextView) findViewById(R.id.tvCurTime);
        mTotalTextView= (TextView) findViewById(R.id.tvTotalTime);
        mSelectListView =(ListView)findViewById(R.id.lvRight);
        mJxListView =(ListView)findViewById(R.id.lvRightJx);
        mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
        mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
        mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);
        mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);
    }


    /**
     * 真正第一次播放
     */
    private void beginFirstPlay() {
        //消息队列中清楚指定的事件
        playHandler.removeMessages(MSG_PLAY_TIMEOUT);
        // Drops the pending play timeout and the pending MSG_GET_ADVIDEO message now that the
        // stream has a duration and a size.
        playHandler.removeMessages(MSG_GET_ADVIDEO);

        //播放准备完成
        mTotalTimeSec = (int) (mTotalTime / 1000);

        // mIsPlaying turns on the Timer poll and the progress loop, and mBeginPlay lets horizontal
        // drags seek.
        mIsPlaying = true;
        mBeginPlay = true;
        //开始初始化更新播放数据
        mTotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
        mControlProgressTime.setText(StringTools.fromTimeToString(mTotalTime));
        //设置button可以响应，副屏 大屏幕
        mPlayButton.setEnabled(true);
        mPlayBigButton.setEnabled(true);
        //隐藏动画和加载界面和加载提示圈
        mLoading.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mBufferSpeed.setVisibility(View.GONE);
        // Starts the upDateProgress loop and removes any pending 1000 so the displayBuffer loop
        // started in initData ends here.
        playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
        playHandler.removeMessages(1000);
    }

    /**
     * Reads the playback source from the intent and starts the matching load; initView must
     * already have run, because this method writes to its views and calls videoPlay.
     */
    protected void initData() {
        isJiShuBoolean=false;
        mTrafficUtil=new CBoxTrafficUtil();
        audioMgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolume =  curVol;
        int maxVol =  audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume =  maxVol;
        mPidHead=mApplication.getPaths().get("dianbo_url")+"pid=";
        mBufferSpeed.setVisibility(View.VISIBLE);
        // Shows buffering speed from the start; displayBuffer reposts message 1000 every second
        // until beginFirstPlay or the Timer removes it.
        playHandler.sendEmptyMessage(1000);

        Intent intent = getIntent();
        vsetIdString = intent.getStringExtra("vsetid");
        shareUrl=intent.getStringExtra("shareUrl");
        // A missing or empty shareUrl extra is replaced by a fixed default address, so showopen
        // always has a URL to hand on.
        if(shareUrl==null||shareUrl.equals("")){
            shareUrl = "http://tv.ixtato.cn/videoset";
        }

        try{
            playAdTime = 10;
        }catch (Exception e){
            playAdTime =  10;
        }

        adid = intent.getStringExtra("adid");
        listUrl = intent.getStringExtra("listUrl");
        // Category defaults to 2 when the intent does not carry it.
        mCat = intent.getIntExtra("category", 2);
        mCid = intent.getStringExtra("cid");
        mHotUrl=intent.getStringExtra("hotUrl");
        vsetType = intent.getStringExtra("vsetType");
        columnSo = intent.getStringExtra("columnSo");
        vsetPageid = intent.getStringExtra("vsetPageid");
        isSingleVideo = intent.getBooleanExtra("singleVideo",false);

        mChannelId=intent.getStringExtra("cntv_channelid");
        mChannelTitle=intent.getStringExtra("cntv_channeltitle");

        mBackTitle=intent.getStringExtra("cntv_backtitle");
        mSt=intent.getStringExtra("cntv_st");
        mEt=intent.getStringExtra("cntv_et");
        mVideoTitle = intent.getStringExtra("title");
        mPid=intent.getStringExtra("pid");
        isFromHis=intent.getBooleanExtra("fromHis",false);

        String listUrlPlay = mApplication.getPaths().get("vlist_url")+"&vsid="+vsetIdString;

        // The "ScreenOrientation" extra selects landscape or portrait at start, but single videos
        // and live streams are forced to landscape further down regardless of this value.
        boolean mIsFromFull = Boolean.valueOf(intent.getBooleanExtra("ScreenOrientation", false));
        if (mIsFromFull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The orientation listener is created and enabled here, after the initial orientation has
        // been requested.
        startListener();

        isLive=intent.getBooleanExtra("islive", false);
        isDownloadPlay=intent.getBooleanExtra("isdownloadplay", false);
        iscanDelayLive=intent.getBooleanExtra("iscanDelayLive", false);
        try{
            // The local application flag can only turn delayed live off: if it is not "one", the
            // intent's value is overridden with false, and a failure while checking leaves the
            // intent value in place.
            if(!StringTools.isEqualOne(mApplication.iscanDelayLive())){  //本地标志位 影响
                iscanDelayLive=false;
            }
        }catch(Exception e){
        }
        try{
            // A non-numeric application value makes the delay 10 minutes instead of the field's
            // default of 8.
            liveDelayTime=Integer.valueOf(mApplication.liveDelayTime());
        }catch(Exception e){
            liveDelayTime=10;
        }
        // Single videos and live streams always use the full-screen layout: the status bar is
        // hidden, the bottom part and loader are removed, and mTop fills the whole display.
        if(isSingleVideo ||isLive){   //全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mPlayBigTitle.setText(mVideoTitle + "");
            mSelecButton.setVisibility(View.GONE);
            mJxButton.setVisibility(View.GONE);
            hideZTL();
            mBottom.setVisibility(View.GONE);
            mLoadingLinearLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            rlLayout.topMargin = 0;
            mTop.setLayoutParams(rlLayout);
            // Downloaded playback reads the saved segment list for mPid from the database and
            // plays it locally without any network request.
            if(isDownloadPlay){
                mCntvPlayListBeans =new ArrayList<CntvPlayListBean>();
                DownloadDao dao=new DownloadDao(DownloadPlayActivity.this);
                String pathString=dao.getSaveInfo(mPid);
                try{
                    // Saved paths are stored as one string joined by "xjs", and empty pieces are
                    // skipped; a missing record makes split throw, which leaves the list empty.
                    String[] s1= pathString.split("xjs");
                    for(int j=0;j<s1.length;j++){
                        CntvPlayListBean bean=new CntvPlayListBean();
                        if(s1[j]!=null&&!(s1[j].equals(""))){
                            bean.setUrl(s1[j]);
                            mCntvPlayListBeans.add(bean);
                        }
                    }
                }catch(Exception e){

                }
                // The database is closed only after getSt has been read for the adapter, since
                // both calls use the same DownloadDao.
                playtotal=mCntvPlayListBeans.size();
                playIndex=0;
                isGetData=true;
                mSelectAdapter=new VodPlayListViewAdapter(DownloadPlayActivity.this);
                mSelectAdapter.setItems(mCntvPlayListBeans);
                mSelectAdapter.setSst(dao.getSt(mPid));
                dao.close();
                mSelectAdapter.setPointer(0);
                mSelectListView.setAdapter(mSelectAdapter);

                mPlayBigTitle.setText(mChannelTitle + "_" + mBackTitle + "_片段" + (playIndex + 1));
                // The total shown assumes five minutes per segment: six saved segments are shown
                // as 6 × 5 × 60 × 1000 ms, that is 30 minutes.
                mCntvTextView.setText("总时长"+StringTools.fromTimeToString(mCntvPlayListBeans.size()*5*60*1000)+"，片段数："+playtotal);
                // An empty saved list plays nothing and leaves only the title and the totals on
                // screen.
                if(playtotal>0){
                    videoPlay(mCntvPlayListBeans.get(playIndex).getUrl());
                }

            }else if(isLive){
                // Live playback is treated as a single video, so back closes the activity and the
                // orientation listener does not switch layouts; the channel id from the "p2pUrl"
                // extra is sent to the live URL service.
                isSingleVideo = true ;//都单个播放吧
                String idString = intent.getStringExtra("p2pUrl");
                String mVdnUrlHead = mApplication.getPaths().get("zbvdn_url")+"?channel=";
                getPlayLiveUrl(mVdnUrlHead+idString+"&client=iosapp");
            }else{
                // Replay playback is counted in "play_count"; once ads are enabled, the count is
                // above 10 and MainActivityNew.totalScore is under 10, the score dialog replaces
                // the fetch.
                SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
                int dbScroce = spt.getInt("play_count", 0);
                if (MainApplication.isShowAd && dbScroce > 10 && MainActivityNew.totalScore < 10) {
                    showOpenScoreDialog();
                }else{
                    // The counter is capped at 11 before being incremented, so it settles at 12
                    // instead of growing forever: 5 is stored as 6, but 11 or 12 is stored as 12.
                    if(dbScroce>11){   //避免加载太大
                        dbScroce=11;
                    }
                    SharedPreferences.Editor editor = spt.edit();
                    editor.putInt("play_count", dbScroce+1);
                    editor.commit();
                    getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt
                            + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
                }

            }
        } else {
            if (columnSo != null && !"".equals(columnSo)
                    && columnSo.equals("1")
                    && vsetPageid != null && !"".equals(vsetPageid) ) {
                mIsShowTimeSearch = false ;
            } else {
                mIsShowTimeSearch = false ;
            }
            Logs.e("jsx=listUrl",listUrl+"");
            Logs.e("jsx=mcat",mCat+"");
            // Records when this request started; playVideo uses it as the request time for the
            // first play.
            mVideosNetworkNum = System.currentTimeMillis() ;
        }
    }

    /**
     * Fetches the replay segment list for mChannelId between mSt and mEt, retries short lists,
     * then fills the segment list and plays the first segment.
     */
    private void getCntvBackInfo(String url) {
        Logs.e("jsx=getCntvBackInfo=", url + "");
        CntvBackCommand cmd = new CntvBackCommand(url);
        cmd.addCallBack("getEpgByDateCallBack",
                new ICallBack<CntvBackInfoBean>() {

                    @Override
                    public void callBack(AbstractCommand<CntvBackInfoBean> command,
                                         CntvBackInfoBean result, Exception ex) {
                        if (!mIsDestory) {

                            if (result != null&&result.getItemsBeans()!=null&&result.getItemsBeans().size()>0) {
                                mCntvPlayListBeans=result.getItemsBeans();
                                playtotal=mCntvPlayListBeans.size();
                                playIndex=0;
                                long t=0;
                                try{
                                    t=Long.valueOf(result.getTotalLength());
                                }catch(Exception e){
                        }

                                // Same check as in getCntvLiveInfo: a missing or short total
                                // length triggers up to backTryTotal refetches before the list is
                                // used anyway.
                                if((t<300)&&backTryCount<backTryTotal){ //视频有问题
                                    backTryCount++;
                                    Logs.e("jsx==视频无效","重新获取");
                                    getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt
                                    + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
                                }else{
                                    isGetData=true;
                                    mSelectAdapter=new VodPlayListViewAdapter(DownloadPlayActivity.this);
                                    mSelectAdapter.setItems(mCntvPlayListBeans);
                                    mSelectAdapter.setSt(mSt);
                                    mSelectAdapter.setPointer(0);
                                    mSelectListView.setAdapter(mSelectAdapter);

                                    mPlayBigTitle.setText(mChannelTitle + "_" + mBackTitle + "_片段" + (playIndex + 1));
                                    // The total length is treated as seconds, so t = 1800 is shown
                                    // as 30 minutes alongside the segment count.
                                    mCntvTextView.setText("总时长"+StringTools.fromTimeToString(t*1000)+"，片段数："+playtotal);
                                    videoPlay(mCntvPlayListBeans.get(playIndex).getUrl());
                                }

                            } else {

                                DialogUtils.getInstance().showToast( DownloadPlayActivity.this, R.string.epg_no_data);

                            }

                        }

                    }

                });
        MainService.addTaskAtFirst(cmd);
    }
    private void getTxUrl(String url){

    }

    /**
     * While this is true the orientation listener ignores every rotation; in this class it starts
     * false and only the listener reads it.
     */
    private boolean mIsUserLock = false;
    private void initLock(){
    }
    private void playCnd() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Wires the list touch handling, the buttons, gestures, seek bars and list clicks; it runs
     * after initView, whose views it uses, and before initData starts any playback.
     */
    protected void initAction() {
        // While the user touches the segment list, the pending auto-hide is cancelled; lifting the
        // finger schedules it again 5 seconds later, so the list is not hidden mid-scroll.
        mSelectListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                    playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
                    playHandler.sendEmptyMessageDelayed(MSG_BIG_SHOW_HIDE, SHOW_CONTROLS_DUEATION);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
                }
                // Returning false lets the list still scroll and receive item clicks after this
                // bookkeeping.
                return false;
            }
        });
        Button xdhBack = (Button)findViewById(R.id.btnXdhBack);
        Button xdhShare = (Button)findViewById(R.id.btnXdhShare);
        xdhBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsPlaying = false;
                finish();
            }
        });
        String isShowString=mApplication.isShowRemoveAd();
        if(isShowString!=null&&(isShowString.equals("1"))){
            xdhShare.setVisibility(View.GONE);//直接播放界面分享隐藏掉
        }else{
            xdhShare.setVisibility(View.GONE);
        }
        xdhShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JarLib.showShareOffers(DownloadPlayActivity.this);

            }
        });

        mPlayButton.setOnClickListener(smallListener);
        mFullButton.setOnClickListener(smallListener);
        mPlayBigButton.setOnClickListener(bigListener);
        mPlayBigBackButton.setOnClickListener(bigListener);
        mSelecButton.setOnClickListener(bigListener);
        mJxButton.setOnClickListener(bigListener);
        // mTop consumes every touch that reaches it, so those touches are not passed on to the
        // views behind it.
        mTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logs.e("jsx=mTop.setOnTouchListener","onTouch");
                return true;
            }
        });
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // Taps and drags go to the gesture detector first; events it does not consume reset the
        // gesture state on ACTION_DOWN and finish a drag seek on ACTION_UP.
        mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!mGestureDetector.onTouchEvent(motionEvent)) {
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            mControlType = -1;
                            mMoveDone = false;
                            mControlProgress.setVisibility(View.GONE);
                            Logs.e("jsx==处理手势结束=MotionEvent.ACTION_DOWN=","处理手势结束");
                            break;
                        case MotionEvent.ACTION_UP:
                            mMoveDone = false;
                            mControlProgress.setVisibility(View.GONE);
                            // A horizontal drag only moves the preview time during the gesture;
                            // the actual seek happens once, when the finger lifts.
                            if (mControlType == 1) {
                                mSystemPlayer.seekTo(mControlSeekTime);
                            }
                            mControlType = -1;
                            Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=","处理手势结束");
                            break;
                    }
                }
                return true;
            }
        });

        // The full-screen bar works in percent: on release its position becomes a seek, and the
        // auto-hide timer restarts so the bar stays up for another 5 seconds.
        mPlayBigSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    Logs.e("jsx=onStopTrackingTouch", "onStopTrackingTouch");
                    int progress = seekBar.getProgress();
                    mPlayBigSeekBar.setProgress(progress);
                    // mTotalTime is a long, so the product does not overflow: a total of 300000 ms
                    // at 40 percent seeks to 120000 ms.
                    int position = (int) (mTotalTime * progress / 100);
                    Logs.e("jsx=onStopTrackingTouch=position", position + "");
                    mSystemPlayer.seekTo(position);
                    playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
                    playHandler.sendEmptyMessageDelayed(MSG_BIG_SHOW_HIDE, SHOW_CONTROLS_DUEATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // The small bar uses the same percent-to-milliseconds conversion as the full-screen bar.
        mPlayProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    int progress = seekBar.getProgress();
                    // The progress loop is stopped first so a pending update cannot move the bar
                    // back to the old position while the seek is in progress.
                    playHandler.removeMessages(MSG_UPDATE_PROCESS);
                    mPlayProgressBar.setProgress(progress);
                    int position = (int) (mTotalTime * progress / 100);
                    mSystemPlayer.seekTo(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // The same list shows either live lines or replay segments, so a click is handled
        // according to isLive; both paths stop the player, show the spinner and reset continueTime
        // before loading the new URL.
        mSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mBufferSpeed.setVisibility(View.VISIBLE);

                stopPlayer();

                if(isLive){
                    continueTime=0;
                    mLineAdapter.setPointer(position);
                    mLineAdapter.notifyDataSetChanged();
                    livePlayIndex=position;
                    videoPlay(mLivePlayurls.get(livePlayIndex));

                }else{
                    continueTime=0;
                    mSelectAdapter.setPointer(position);
                    mSelectAdapter.notifyDataSetChanged();
                    playIndex=position;
                    mPlayBigTitle.setText(mChannelTitle + "_" + mBackTitle + "_片段" + (playIndex + 1));
                    videoPlay(mCntvPlayListBeans.get(playIndex).getUrl());
                }
            }
        });

        // Picking an entry from the Jx list hides the list, switches the pager to page 1 when
        // mPageSize is 4 or to page 0 otherwise, and passes the position to changeVideo.
        mJxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mJxListView.setVisibility(View.GONE);
                mJxListView.setSelection(position);
                mJxButton.setTextColor(getResources()
                        .getColor(R.color.white));

                if(mPageSize == 4){
                    selectHot(1);
                    mVodViewPager.setCurrentItem(1);
                } else {
                    selectHot(0);
                    mVodViewPager.setCurrentItem(0);
                }
                changeVideo(position,false,false);
            }
        });

    }
    /**
     * Flags for first play, episode loading and further loading, kept next to the two request
     * timestamps below.
     */
    private boolean mIsFirstPlay = true,isLoadingJuji=false,isCanLoadMore=true;
    private long mVideosNetworkNum, mCallNetworkNum; // 本次请求电影开始时间
    /**
     * Cancels the play timeout and stops the current player; the first call uses the time recorded
     * in initData as the request time, and later calls use the current time.
     */
    private void playVideo() {
        playHandler.removeMessages(MSG_PLAY_TIMEOUT);
        if (mIsFirstPlay) {
            mCallNetworkNum = mVideosNetworkNum;
        } else {
            mCallNetworkNum = System.currentTimeMillis() ;
        }
        stopPlayer();

        mIsFirstPlay = false;
    }

    private void changeVideo(int position,boolean b,boolean isComplete) {

    }

    /**
     * Stopping clears mIsPlaying, removes the pending load messages so a queued URL load cannot
     * start after the stop, cancels the poller and stops the VideoView; exceptions are caught and
     * printed so a stop can never crash the caller.
     */
    private void stopPlayer() {
        mIsPlaying = false;
        try {
            playHandler.removeMessages(MSG_GET_ADVIDEO);
            playHandler.removeMessages(1002);
            playHandler.removeMessages(6122);
            if(mTimer!=null){
                mTimer.cancel();
                mTimer=null;
            }

            mSystemPlayer.stopPlayback();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectDetail(int position) {

    }

    private void contentFilter() {

    }

    public void selectHot(int position) {

    }

    public void selectEpisode() {
    }

    /**
     * Pending timeout, progress and delayed-live retry messages are removed, and the flag set
     * below makes playHandler and every network callback ignore whatever arrives afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playHandler.removeMessages(MSG_PLAY_TIMEOUT);
        playHandler.removeMessages(MSG_UPDATE_PROCESS);
        playHandler.removeMessages(12991);

        Logs.e("jsx=VodPlayActivity", "onDestroy");
        // From here on playHandler.handleMessage and the command callbacks do nothing, even for
        // messages that were already queued.
        mIsDestory=true;
        stopPlayer();

        SharedPreferences spt = getSharedPreferences("setting_isCallOnPause", MODE_PRIVATE);
        SharedPreferences.Editor editor = spt.edit();
        editor.putBoolean("isCallOnPause", false);
        editor.commit();

        mOrientationListener = null ;
        // Unregistering is wrapped because it throws if the receiver is not registered at this
        // point.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
    }
    private TextView mCntvTextView;
    /**
     * Shows a fixed list of page views in the ViewPager, using page titles taken from
     * sectionTitles by the same index, so both lists must be the same length and in the same
     * order.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> mViews = null;

        public MyPagerAdapter(List<View> v) {
            mViews = v;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return sectionTitles.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        /**
         * Uses the older View-based PagerAdapter callbacks: pages are added to and removed from
         * the ViewPager directly, and the page view itself is the key that isViewFromObject
         * compares.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
            Logs.e("jsx===destroyItem==",position+"");
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Logs.e("jsx===instantiateItem==",position+"");
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no adapter state, so pages are rebuilt from mViews after a restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }



    /**
     * Every load goes through here; after onDestroy it only logs, otherwise it records currentUrl
     * and lets message 6122 set the URI 300 ms later.
     */
    private void videoPlay(final String url) {
        if(mIsDestory){
            Logs.e("jsx==play==已经销毁","已经销毁");
        }else{
            // A new load never resumes at the old position, because message 6122 only seeks when
            // continueTime is not zero.
            continueTime=0;
            playHandler.removeMessages(1001);
            Logs.e("jsx=viedoplay=url",url + "");
            currentUrl=url;
            playHandler.removeMessages(1002);
            playHandler.removeMessages(6122);
            // Pending loads are removed first, so several calls within 300 ms collapse into one
            // and only the last URL is actually opened.
            playHandler.sendEmptyMessageDelayed(6122, 300);
            playHandler.sendEmptyMessageDelayed(1002, 300);

        }
  }


    /**
     * 显示或者隐藏进度条
     */
    private void showOrHideView() {
        // Toggles the small-screen bars: hiding them also stops the progress loop, and showing
        // them restarts it and schedules MSG_SHOW_HIDE to hide them again after
        // SHOW_CONTROLS_DUEATION.
        mDownloadImageView.setVisibility(View.INVISIBLE);
        Logs.e("jsx=showOrHideView11","111");
        if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
            mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_up));
            mPlayTopLayout.setVisibility(View.GONE);

            mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down));
            mPlayBottomlLayout.setVisibility(View.GONE);

            playHandler.removeMessages(MSG_UPDATE_PROCESS);
        } else {
            mSmallControls.setVisibility(View.VISIBLE);

            Logs.e("jsx=showOrHideView11","222");
            mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down));
            mPlayTopLayout.setVisibility(View.VISIBLE);
            mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
            mPlayBottomlLayout.setVisibility(View.VISIBLE);

            playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
            //当显示出来5秒后就让信息栏给隐藏起来
            playHandler.removeMessages(MSG_SHOW_HIDE);
            playHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE, SHOW_CONTROLS_DUEATION);
        }

    }

    /**
     * The left button only closes the dialog; the right one opens the install prompt when
     * MainActivityNew.llqAd is set, and otherwise passes shareUrl to JarLib.showBrowser.
     */
    protected void showopen() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("使用确认").setMessage("视频缓冲太慢？去官网看看碰碰运气")
                .setPositiveButton("后退", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("前进", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
                    showUcDialog();
                }else{
                    JarLib.showBrowser(DownloadPlayActivity.this, shareUrl);
                }

            }
        }).show();
    }

    /**
     * Install prompt whose install button passes MainActivityNew.llqAd to JarLib.downloadAd; the
     * other button only closes the dialog.
     */
    protected void showUcDialog() { //显示uc
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("观看确认").setMessage("流量本内容需要访问网络，建议您先安装相关插件，速度更快更省流量。下载安装后精彩内容即可呈现！")
                .setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("安装", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JarLib.downloadAd(DownloadPlayActivity.this, MainActivityNew.llqAd);
            }
        }).show();
    }


    /**
     * 更新显示加载的速度
     */
    private void displayBuffer() {
        // One step of the buffering display: it shows the spinner and, while mIsShowSpeed is true,
        // the receive rate from mTrafficUtil, then reposts itself, so the loop continues until
        // message 1000 is removed.
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mBufferSpeed.setVisibility(View.VISIBLE);
        if (mIsShowSpeed) {
            mTrafficUtil.compute();
            String info = mTrafficUtil.getRealRx();
            mBufferSpeed.setText(" " + info + "/s");
        }
        playHandler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * Full-screen controls only toggle once a segment list or line list has been loaded, which
     * sets isGetData; before that a tap does nothing.
     */
    private void showOrHideBigView() {
        if(isGetData){
            Logs.e("jsx=showOrHideBigView","111");
            if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
                mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_up));
                mPlayBigTopLayout.setVisibility(View.GONE);
                mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down));
                // Hiding also closes both side lists and resets both header buttons to white, so
                // the next show starts from a clean state.
                mPlayBigBottomLayout.setVisibility(View.GONE);
                mSelectListView.setVisibility(View.GONE);
                mJxListView.setVisibility(View.GONE);
                mSelecButton.setTextColor(getResources()
                        .getColor(R.color.white));
                mJxButton.setTextColor(getResources()
                        .getColor(R.color.white));
                mDownloadImageView.setVisibility(View.INVISIBLE);

            } else {
                // In delayed-live mode there is no list to choose from, so the side list stays
                // hidden when the controls are shown.
                if (isLiveDelayPlay) {
                    mSelectListView.setVisibility(View.GONE);
                }else {
                    mSelectListView.setVisibility(View.VISIBLE);
                }
                if (android.provider.Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {//重力感应已开启
                }
                String isShowString=mApplication.isShowRemoveAd();
                if(isShowString!=null&&isShowString.equals("1")){
                    mDownloadImageView.setVisibility(View.INVISIBLE);
                }else{
                    mDownloadImageView.setVisibility(View.INVISIBLE);
                }
                mBigControls.setVisibility(View.VISIBLE);

                Logs.e("jsx=showOrHideView11","222");
                mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down));
                mPlayBigTopLayout.setVisibility(View.VISIBLE);
                mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
                mPlayBigBottomLayout.setVisibility(View.VISIBLE);
                // Showing the controls restarts the progress loop and schedules the auto-hide,
                // just like the small-screen version.
                playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
                //当显示出来5秒后就让信息栏给隐藏起来
                playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
                playHandler.sendEmptyMessageDelayed(MSG_BIG_SHOW_HIDE, SHOW_CONTROLS_DUEATION);
            }
        }

    }

    /**
     * Starts the player and sets the play state that the buttons, the poller and the progress loop
     * rely on.
     */
    private void playPlayer() {
        mSystemPlayer.start();

        mIsPlaying = true;
        mIsClickPause = false;
        mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
        mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);

    }

    /**
     * Pauses the player and records that the pause came from the user; clearing mIsPlaying also
     * stops the progress loop and makes the poller skip its checks.
     */
    private void pausedPlayer() {
        mSystemPlayer.pause();

        mIsClickPause = true;
        mIsPlaying = false;
        mPlayButton.setImageResource(R.drawable.zanting_big);
        mPlayBigButton.setImageResource(R.drawable.zanting_big);
    }
    /**
     * 定时更新进度条
     */
    private void upDateProgress() {
        // Runs only while playing and reposts itself every 500 ms; once mIsPlaying is false it
        // stops reposting, so something else must post MSG_UPDATE_PROCESS again.
        if(mIsPlaying){
            playHandler.removeMessages(MSG_UPDATE_PROCESS);
            //duration播放总时常,currentPosition当前播放进度
            mCurrentPosition = mSystemPlayer.getCurrentPosition() ;
            int progress  ;
            if(mSystemPlayer.getDuration()!=0){
                // Progress is an integer percent: 90000 ms of a 300000 ms stream gives 9000000 /
                // 300000 = 30; a zero duration gives 0 instead of dividing by zero.
                progress = (mCurrentPosition*100)/mSystemPlayer.getDuration() ;
            }else{
                progress = 0 ;
            }
            mPlayProgressBar.setProgress(progress);
            playHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROCESS, 500);
            // The clamp only affects the time label, since the seek bars were already set from the
            // unclamped position.
            if (mCurrentPosition > mTotalTime) {
                mCurrentPosition = (int) mTotalTime;
            }
            mPlayBigSeekBar.setProgress(progress);
            mCurTimeTextView.setText(StringTools.fromTimeToString(mCurrentPosition));
        }
    }


    /**
     * 隐藏控制层
     */
    private void hideControls() {
        // Switches to the full-screen layout: it hides the status bar, scales the video according
        // to mIsHeightFull, stretches mTop to the whole display and hides the small controls.
        hideZTL();
        if (mIsHeightFull) {
            mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
        } else {
            mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());
        }
        //变更屏幕全屏播放
        RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        rlLayout.topMargin = 0;
        mTop.setLayoutParams(rlLayout);
        mBottom.setVisibility(View.GONE);
        mIsFullScreen = true;
        mSmallControls.setVisibility(View.GONE);
    }

    /**
     * 添加控制层
     */
    private void showControls() {
        // Switches back to the small layout: the status bar returns and the video and mTop are
        // sized to the full width and the small_player_height dimension.
        showZTL();
        int height = (int) getResources().getDimension(R.dimen.small_player_height);
        Logs.e("jsx=small_play_height==",height+"");
        if (mIsHeightFull) {
            mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels,height);
        } else {
            mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels,height);
        }
        RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, height);
        rlLayout.topMargin = 0;
        mTop.setLayoutParams(rlLayout);
        mBottom.setVisibility(View.VISIBLE);
        mIsFullScreen = false;
        mBigControls.setVisibility(View.GONE);
    }

    /**
     * 显示状态栏
     */
    private void showZTL(){
        // With FLAG_FULLSCREEN as the mask, the value ~FLAG_FULLSCREEN contributes no set bits, so
        // this call clears the full-screen flag and the status bar returns.
        getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 隐藏状态栏
     */
    private void hideZTL(){
        // Sets FLAG_FULLSCREEN under its own mask, hiding the status bar without changing any
        // other window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 选集添加listview
     */
    private void SelectListView() {


    }
    private void JxListView() {


    }

    /**
     * Closes both side lists and resets both header buttons to white.
     */
    private void initBigScreenTopBtn(){
        mJxListView.setVisibility(View.GONE);
        mJxButton.setTextColor(getResources()
                .getColor(R.color.white));
        mSelectListView.setVisibility(View.GONE);
        mSelecButton.setTextColor(getResources()
                .getColor(R.color.white));
    }

    /**
     * Volume keys are kept out of normal dispatch: for them this returns false without calling
     * super, so onKeyDown never sees them; every other key goes through super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int mCurVol = 0 ;
        boolean mFlag = false;
        int action = event.getAction();

        int keycode = event.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action==KeyEvent.ACTION_UP) {
                    mCurVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) ;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action==KeyEvent.ACTION_UP) {
                    mCurVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) ;
                }
                break;
            default:
                mFlag = super.dispatchKeyEvent(event);
                break;
        }
        return mFlag ;
    }

    /**
     * 返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes single videos at once; for other content it first leaves full screen, and
        // only a back press in the small layout closes the activity. Back is always reported as
        // handled.
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(isSingleVideo){
                mIsPlaying=false;
                finish();
            }else{
                if (mIsFullScreen) {
                    mIsClickExitFull = true;
                    exitFullScreen();
                } else {
                    mIsPlaying=false;
                    finish();
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }



    /**
     * Switches the requested orientation to the other one: anything except sensor landscape
     * becomes landscape, and landscape becomes portrait.
     */
    private void exitFullScreen(){
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Value 2 is landscape and 1 is portrait in Configuration.orientation; the layout change
     * follows the reported orientation, not the button that caused it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.e("jsx=onConfigurationChanged=", newConfig.orientation+"");
        // 这里可以获得横竖屏的状态newConfig.orientation
        if (newConfig.orientation == 2)// 横屏
        {
            mBottom.setVisibility(View.GONE);
            // Visible small bars are hidden with one immediate MSG_SHOW_HIDE toggle, after the
            // pending auto-hide has been removed so it cannot show them again.
            playHandler.removeMessages(MSG_SHOW_HIDE);
            if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
                //隐藏信息栏
                playHandler.sendEmptyMessage(MSG_SHOW_HIDE);
            }
            playHandler.removeMessages(1006);
            // The switch to the full layout waits 200 ms in message 1006, so it runs after the
            // rotation has settled.
            playHandler.sendEmptyMessageDelayed(1006, 200);

        } else if (newConfig.orientation == 1)//竖屏
        {
            // Turning back to portrait cancels a pending 1006, so a quick landscape-and-back does
            // not leave the full layout applied.
            playHandler.removeMessages(1006);
            showControls();
            mBottom.setVisibility(View.VISIBLE);

        }
        super.onConfigurationChanged(newConfig);

    }

    private OrientationEventListener mOrientationListener;

    /**
     * Turns device tilt into orientation requests, but only when system auto-rotate is on, the
     * user lock is off and the content is not a single video.
     */
    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                boolean autoRotateOn = (android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
                // With system auto-rotate off, orientation changes only come from the buttons and
                // the back key.
                if (!autoRotateOn) {
                    Logs.e("jsx=autoRotateOn=", "禁止旋转");
                } else {
                    if (mIsUserLock) {

                    } else {
                        // Near upright (0–30 or 330 and above) or upside down (between 170 and
                        // 190) counts as portrait; a reading of -1 for an unknown angle matches
                        // neither branch.
                        if (rotation >= 0 && rotation <= 30 || rotation >= 330 || (rotation > 170 && rotation < 190)) {
                            mIsClickExitFull = false ;
                            if(!isSingleVideo){
                                // After the user taps full screen while holding the phone upright,
                                // mIsClickIntoFull keeps landscape until the device has been
                                // turned sideways once, which clears the flag.
                                if(mIsClickIntoFull||(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)){
                                }else{
                                    if(mAdRelativeLayout!=null){
                                        mAdRelativeLayout.setVisibility(View.GONE);
                                    }
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }

                        } else if ((rotation >= 230 && rotation <= 310) || (rotation >= 70 && rotation <= 120)) {
                            // Sideways is 70–120 or 230–310 degrees; reaching it clears
                            // mIsClickIntoFull, so a later upright reading may return to portrait.
                            mIsClickIntoFull = false ;
                            if(!isSingleVideo){
                                // After the user leaves full screen by button or back key,
                                // mIsClickExitFull blocks this branch until an upright reading
                                // clears it, so holding the phone sideways does not force
                                // landscape again at once.
                                if (!mIsClickExitFull && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                            }

                        }
                    }
                }
            }

        };
        mOrientationListener.enable();
    }

    /**
     * Scale mode for full screen: 0 fits the height, 1 fits the width, 2 stretches to the whole
     * display; doubleClick cycles it 0 → 2 → 1 → 0.
     */
    private int mVideoFullType = 0;
    /**
     * Video size in pixels read in the size-change callback; while either value is 0, getPassWidth
     * and getPassHeight return 0.
     */
    private int mVideoWidth, mVideoHeight;
    /**
     * 处理单双击
     */
    private void singleClick() {
        // The current bars are toggled at once, and the pending auto-hide is removed first so it
        // cannot undo this toggle a moment later.
        Logs.e("jsx==", "singleClick");
        if(!mIsFullScreen){
            playHandler.removeMessages(MSG_SHOW_HIDE);
            playHandler.sendEmptyMessage(MSG_SHOW_HIDE);
        }else{
            playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
            playHandler.sendEmptyMessage(MSG_BIG_SHOW_HIDE);
        }

    }

    /**
     * 双击事件
     */
    private void doubleClick() {
        // Double tap only changes scaling in full screen; in the small layout it is ignored.
        Logs.e("jsx==", "doubleClick");
        if (mIsFullScreen) {
            // Moves to the next mode, then applies it with the same three setVideoScale variants
            // used in the size-change callback.
            if (mVideoFullType == 0) {
                mVideoFullType = 2;
            } else if (mVideoFullType == 1) {
                mVideoFullType = 0;
            } else {
                mVideoFullType = 1;
            }
            if (mVideoFullType == 0) {
                mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
            } else if (mVideoFullType == 1) {
                mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());
            } else {
                mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            }
            Logs.e("jsx=doubleClick=widthPixels",getResources().getDisplayMetrics().widthPixels+"");
            Logs.e("jsx=doubleClick=heightPixels",getResources().getDisplayMetrics().heightPixels+"");

            // mIsHeightFull is toggled on every full-screen double tap, on its own and apart from
            // mVideoFullType, and hideControls reads it later.
            mIsHeightFull=!mIsHeightFull;

        }


    }

    /**
     * Width that keeps the aspect ratio at full screen height, capped at the screen width: a
     * 640×480 video on a 1920×1080 screen gives 1080 × 640 / 480 = 1440.
     */
    private int getPassWidth() {
        int tVideoWidth = 0;
        if(mVideoWidth!=0&&mVideoHeight!=0){
            tVideoWidth = (getResources().getDisplayMetrics().heightPixels * mVideoWidth) / mVideoHeight;
            if (tVideoWidth > getResources().getDisplayMetrics().widthPixels&&getResources().getDisplayMetrics().widthPixels>0) {
                tVideoWidth = getResources().getDisplayMetrics().widthPixels;
            }
        }

        return tVideoWidth;
    }

    /**
     * Height that keeps the aspect ratio at full screen width, with no cap: the same 640×480 video
     * at width 1920 gives 1920 × 480 / 640 = 1440, taller than a 1080 screen.
     */
    private int getPassHeight() {
        int tVideoHeight = 0;
        if(mVideoWidth!=0&&mVideoHeight!=0){
            tVideoHeight = (getResources().getDisplayMetrics().widthPixels * mVideoHeight) / mVideoWidth;
        }
        return tVideoHeight;
    }
    /**
     * Compares mCid, ignoring case, with three fixed values; a null mCid throws inside the try and
     * the method returns false.
     */
    private boolean isJiShuShow() {
        try {
            if ("cid=cn06".equals(mCid.toLowerCase())||"cid=cn09".equals(mCid.toLowerCase())||"cid=cn08".equals(mCid.toLowerCase())) {
                return true;
            } else {
                return false ;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Adds a fraction of the maximum volume to the current level and clamps the result to [0,
     * max]; -1 in mVolume means the current level is read from AudioManager first.
     */
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
        }
        // With max 15 and volume 5, 0.2 gives 3 + 5 = 8; -0.5 gives (int)-7.5 = -7, so -2, which
        // is clamped to 0.
        int index = (int) (mMaxVolume * percent) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);
    }

    /**
     * Walks the whole installed-package list looking for one fixed package name and stops at the
     * first match.
     */
    private boolean existUc() {
        boolean existUC = false;
        List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < list.size(); i++) {
            PackageInfo info = list.get(i);
            if (info.packageName.equals("com.UCMobile")) {
                existUC = true;
                break;
            }
        }
        return existUC;
    }

    /**
     * The left button only closes this non-cancelable dialog; the right one calls
     * JarLib.showOffers.
     */
    protected void showOpenScoreDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("使用确认").setMessage("您已免费使用过10次回看功能，由于服务器费用问题，请达到10个积分后再回来收看，请您理解\n赶紧去赚积分")
                .setPositiveButton("后退", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("去赚积分", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JarLib.showOffers(DownloadPlayActivity.this);
            }
        }).show();
    }

    private boolean isLive=false;
    /**
     * Set once a segment list or a line list has arrived; showOrHideBigView does nothing until
     * then.
     */
    private boolean isGetData=false;
    /**
     * URL recorded by videoPlay and read by message 6122 when the load runs, 300 ms later.
     */
    private String  currentUrl;
    private int playAdTime = 5;

    /**
     * Turns taps and drags on the video area into control toggles, scale changes, seeking and
     * volume changes.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
                // Double tap is consumed so the detector does not also report a confirmed single
                // tap for the same touch.
                doubleClick();
                Logs.e("jsx==onDoubleTap","onDoubleTap");

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logs.e("jsx==onSingleTapConfirmed","onSingleTapConfirmed");
            singleClick();
            // Returning false from the confirmed single tap leaves the touch listener's own
            // ACTION_DOWN and ACTION_UP handling unaffected.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            // The first move of a drag picks its kind from the total offset from e1; later moves
            // adjust that value in small steps measured from mExX or mExY.
            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getY();
            Display disp = getWindowManager().getDefaultDisplay();
            int halfWindowHeight = disp.getHeight() / 2 ;
            switch (e2.getAction()){
                case MotionEvent.ACTION_MOVE:
                    // Once the kind is chosen, volume changes by one step whenever the finger
                    // moves more than 15 px vertically from the last recorded Y, and the seek
                    // preview moves 1000 ms per move event in the direction of the horizontal
                    // motion.
                    if(mMoveDone){
                        if(mControlType==0){
                            if(e2.getY() - mExY>15){
                                mVolume--;
                            }else if(e2.getY() - mExY<-15){
                                mVolume++;
                            }else{
                                break;
                            }
                            if (mVolume > mMaxVolume)
                                mVolume = mMaxVolume;
                            else if (mVolume < 0)
                                mVolume = 0;

                            mExY = (int) e2.getY();
                            audioMgr.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, mVolume, 1);
                        }else if(mControlType==1){
                            if(mBeginPlay&&!isLive){  //是看库
                                if(e2.getX()-mExX>0){
                                    mControlSeekTime+=1000;
                                }else{
                                    mControlSeekTime-=1000;
                                }

                                // The preview time stays within [0, mTotalTime]; for example,
                                // dragging left from 500 ms stops at 0.
                                if(mControlSeekTime>mTotalTime){
                                    mControlSeekTime = (int)mTotalTime;
                                }else if(mControlSeekTime<0){
                                    mControlSeekTime = 0;
                                }
                                if(mControlSeekTime>timeTemp){
                                    mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
                                }else{
                                    mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
                                }
                                mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime));
                                mExX = (int)e2.getX();
                            }


                        }
                        break;
                    }
                        //手势的起点做判断 左右滑动还是上下滑动
                    if(  Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY() - mOldY)){
                        if(mBeginPlay && !isLive){
                            //水平滑动
                            mExX = (int) e2.getX();
                            mControlType =  1;  //滑动一定高度进行当前视频拖动
                            mControlProgress.setVisibility(View.VISIBLE);
                            timeTemp = mSystemPlayer.getCurrentPosition();
                            if( e2.getX() - mOldX > 0){
                                // The preview starts one step from the real position, for example
                                // 60000 ms becomes 61000 ms for a drag to the right, and ACTION_UP
                                // later seeks to the final value.
                                mControlSeekTime = timeTemp+1000;
                                mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
                            }else{
                                mControlSeekTime = timeTemp-1000;
                                mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
                            }

                            if(mControlSeekTime>mTotalTime){
                                mControlSeekTime = (int)mTotalTime;
                            }else if(mControlSeekTime<0){
                                mControlSeekTime = 0;
                            }
                            mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime));
                        }else{
                            break;
                        }

                    }
                    else {
                        //音量
                        mControlType = 0 ;
                        // Volume goes down one step for a downward first move and up one for an
                        // upward one, clamped to [0, mMaxVolume]; flag 1 asks the system to show
                        // its volume UI.
                        mExY = (int) e2.getY();
                        if( e2.getY() - mOldY > 0){
                            mVolume--;
                        }else{
                            mVolume++;
                        }
                        if (mVolume > mMaxVolume)
                            mVolume = mMaxVolume;
                        else if (mVolume < 0)
                            mVolume = 0;

                        audioMgr.setStreamVolume(
                                AudioManager.STREAM_MUSIC, mVolume, 1);
                    }
                    // Marks the kind as chosen; ACTION_DOWN in the video touch listener resets it
                    // for the next gesture.
                    mMoveDone = true;
                    break;
            }
            // The superclass result decides whether the detector reports this scroll as handled.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    // 初始化音量
    int mMaxVolume,mVolume = 0 ;
    //进度条变化时间
    int mControlType  = -1,timeTemp = 0;
    /**
     * Preview seek target in milliseconds during a horizontal drag; mControlType above is -1 when
     * idle, 0 for volume and 1 for seeking.
     */
    private int mControlSeekTime;
    //是否完成了上一次手势处理
    boolean mMoveDone = false,mBeginPlay = false;

    /**
     * Fallback live lines in the order tried; livePlayIndex is the line now playing, and the error
     * listener moves it forward.
     */
    private List<String> mLivePlayurls=new ArrayList<String>();
    private int livePlayIndex=0;
    private void getPlayLiveUrl(String paths){
        Logs.e("jsx==getPlayUrl=url=",paths + "");
        HttpLiveInfoCommand cmd=new HttpLiveInfoCommand(paths);
        cmd.addCallBack("liveNewUrlCallBack", new ICallBack<VdnLiveHLSBean>() {
            @Override
            public void callBack(AbstractCommand<VdnLiveHLSBean> command,
                                 VdnLiveHLSBean result, Exception ex) {
                if (!mIsDestory) {

                    // A null result only shows the timeout toast; nothing is retried from here.
                    if(result!=null ){
                        if(mLivePlayurls!=null){
                            isGetData=true;
                            // The list is rebuilt from scratch on each response, so lines from an
                            // earlier response are not kept.
                            mLivePlayurls.clear();
                            // Lines are tried in a fixed order, hls2, hls3, hls4, hls1, hls5, then
                            // hds2, hds1, hds3, hds4, hds5, skipping any that are null or empty.
                            if(result.getHls2()!=null&&!result.getHls2().equals("")){
                                mLivePlayurls.add(result.getHls2());
                            }
                            if(result.getHls3()!=null&&!result.getHls3().equals("")){
                                mLivePlayurls.add(result.getHls3());
                            }
                            if(result.getHls4()!=null&&!result.getHls4().equals("")){
                                mLivePlayurls.add(result.getHls4());
                            }
                            if(result.getHls1()!=null&&!result.getHls1().equals("")){
                                mLivePlayurls.add(result.getHls1());
                            }
                            if(result.getHls5()!=null&&!result.getHls5().equals("")){
                                mLivePlayurls.add(result.getHls5());
                            }
                            if(result.getHds2()!=null&&!result.getHds2().equals("")){
                                mLivePlayurls.add(result.getHds2());
                            }
                            if(result.getHds1()!=null&&!result.getHds1().equals("")){
                                mLivePlayurls.add(result.getHds1());
                            }
                            if(result.getHds3()!=null&&!result.getHds3().equals("")){
                                mLivePlayurls.add(result.getHds3());
                            }
                            if(result.getHds4()!=null&&!result.getHds4().equals("")){
                                mLivePlayurls.add(result.getHds4());
                            }
                            if(result.getHds5()!=null&&!result.getHds5().equals("")){
                                mLivePlayurls.add(result.getHds5());
                            }



                            mPlayBigTitle.setText(mChannelTitle+"_"+mBackTitle);

                            // With livePlayIndex at 0 this only requires a non-empty list; when no
                            // line came back, no adapter is set and nothing is played.
                            if(livePlayIndex<mLivePlayurls.size()){
                                mLineAdapter=new LineAdapter(DownloadPlayActivity.this);
                                mLineAdapter.setItems(mLivePlayurls);
                                mLineAdapter.setPointer(0);
                                mSelectListView.setAdapter(mLineAdapter);
                                videoPlay(mLivePlayurls.get(0));
                            }

                        }



                    }else{
                        DialogUtils.getInstance().showToast( DownloadPlayActivity.this, R.string.network_link_timeout);
                    }
                }

            }

        });
        MainService.addTaskAtFirst(cmd);
    }

    /**
     * Every UI and player change posted by the Timer, the buttons, videoPlay and the callbacks
     * runs here on the main thread, and nothing runs once mIsDestory is set.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!mIsDestory) {
                switch (msg.what) {
                    case MSG_BUFFERING_PLAY:
                        mLoadingProgressBar.setVisibility(View.GONE);
                        mBufferSpeed.setVisibility(View.GONE);
                        break;
                    case MSG_PLAY_CDN:
                        playCnd();
                        break;
                    case 4: {
                        final InputStream is = (InputStream) msg.obj;
                        new Thread() {
                            public void run() {
                            }
                        }.start();
                        break;
                    }

                    case MSG_SHOW_HIDE:
                        showOrHideView();
                        break;
                    case MSG_BIG_SHOW_HIDE:
                        showOrHideBigView();
                        break;

                    case MSG_AUTO_PLAY_HIT:
                        mIsShowSpeed = true ;
                        break;
                    case MSG_EXIT_FULL:
                        mIsClickExitFull = true ;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;

                    case MSG_UPDATE_PROCESS:
                        upDateProgress();
                        break;

                    case MSG_PLAYER_PAUSED:
                        pausedPlayer();
                        break;
                    case MSG_PLAYER_PLAY:
                        playPlayer();
                        break;

                    case MSG_FINISH_LATER:
                        finish();
                        break;

                    // Each 1000 runs one step of the buffering display, which posts the next one
                    // itself.
                    case 1000:
                        displayBuffer();
                        break;
                    // Where a load actually happens: the URI of currentUrl is set, and the player
                    // seeks to continueTime when it is not zero.
                    case 6122:
                        mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
                        if(continueTime!=0){
                            mSystemPlayer.seekTo(continueTime);
                        }
                        break;


                    case 6160:
                        showControls() ;
                        break;
                    case 1006:
                        hideControls() ;
                        break;
                    // Retries the last computed delayed-live segment, posted by the error listener
                    // 30 seconds after a failure.
                    case 12991:
                        videoPlay(videoUrl);
                        break;

                }
            }

        }
    };

    View.OnClickListener xdhListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The play button pauses or resumes depending on mIsPlaying; the full button sets
     * mIsClickIntoFull so the orientation listener does not revert the switch, then toggles the
     * requested orientation.
     */
    View.OnClickListener smallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mPlayButton.getId()) {
                if (mIsPlaying) {
                    playHandler.sendEmptyMessage(MSG_PLAYER_PAUSED);
                } else {
                    playHandler.sendEmptyMessage(MSG_PLAYER_PLAY);
                }
            } else if (v.getId() == mFullButton.getId()) {
                mIsClickIntoFull = true;
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    };

    /**
     * In full screen, play toggles like the small button; back closes a single video and otherwise
     * leaves full screen, marking it as user-chosen for the orientation listener.
     */
    View.OnClickListener bigListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mPlayBigButton.getId()) {
                if (mIsPlaying) {
                    playHandler.sendEmptyMessage(MSG_PLAYER_PAUSED);
                } else {
                    playHandler.sendEmptyMessage(MSG_PLAYER_PLAY);
                }
            } else if (v.getId() == mSelecButton.getId()) {
                SelectListView();
            } else if (v.getId() == mJxButton.getId()) {
                JxListView();
            } else if (v.getId() == mPlayBigBackButton.getId()) {
                if (isSingleVideo) {
                    finish();
                } else {
                    mIsClickExitFull = true;
                    exitFullScreen();
                }
            }
        }
    };

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Every way of closing, including back, the exit dialog and MSG_FINISH_LATER, ends here, so
     * each one uses the same slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
    }

}
