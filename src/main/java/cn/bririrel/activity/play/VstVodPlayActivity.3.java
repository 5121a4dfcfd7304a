package cn.bririrel.activity.play;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.ixtato.beans.db.HisRecordDbBean;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.VolumeCommand;
import cn.ixtato.db.VstHisDao;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.adapter.dianying.SourceAdapter;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.beans.dy.play.PlayerBean;
import cn.bririrel.beans.dy.play.VolumeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.CBoxTrafficUtil;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {

    private Context that;

    private VideoView mSystemPlayer;

    private com.media.VideoView mSystemPlayerNew;

    private LinearLayout mPlayBigBottomLayout;

    private ImageButton mPlayButton;

    private ImageButton mPlayBigButton;

    private SeekBar mPlayBigSeekBar;

    private Button mPlayBigBackButton;

    private TextView mPlayBigTitle;

    private TextView mTotalTextView;

    private RelativeLayout mBottom;

    private TextView mCurTimeTextView;

    private RelativeLayout mPlayBigTopLayout;

    private MainApplication mApplication;

    private TextView mTitleTextView;

    private ImageView mGestureArrowImageView;

    private TextView mBufferSpeed;

    // 最大音量
    int mMaxVolume;
    // 当前音量
    int mVolume;
    private AudioManager audioMgr;

    private OrientationEventListener mOrientationListener;

    private LinearLayout mLoading;
    private LinearLayout mLoadingLinearLayout;
    private boolean mIsPlaying = false;
    // 是否是横屏
    private boolean mIsFullScreen = false;
    // 点击退出横屏事件
    private Boolean mIsClickExitFull = false;
    private String mVideoTitle;
    // 判断是单个短视频还是长视频
    private Boolean isSingleVideo = false;
    private List<PlayModeBean> modeLists;
    private VolumeBean mVolumeBean;
    private List<PlayerBean> mPlayerBeans;
    // 高清
    private String gaoqing;
    // 超清
    private String chaoqing;
    // 标清
    private String biaoqing;
    // 流畅
    private String liuchang;
    // 蓝光
    private String languang;
    // 原画
    private String yuanhua;
    private PlayerBean mPlayerBean;
    private TextView mControlProgressCurTime;
    // 快进快退的时间
    private TextView mControlProgressTime;
    // 快进快退视图
    private LinearLayout mControlProgress;
    private ProgressBar mLoadingProgressBar;
    // 是否展示缓冲速度
    private Boolean mIsShowSpeed = false;
    // 流量统计工具
    private CBoxTrafficUtil mTrafficUtil;
    private Timer mTimer;
    // 当前时间
    private long mVideosNetworkNum;
    private RelativeLayout mTop;
    // 视频总时长
    private long mTotalTime;
    private List<String> sectionTitles = new ArrayList<String>();
    private int mTotalPage;
    private TextView tvStotalTextView;
    private String mHotUrl;
    private int mCat;
    private int continueTime = 0;
    private ListView mModelListView;
    private String shareUrl;
    private String adid;
    private String listUrl;
    /**
     * Static, so every instance of this activity shares the current episode index.
     */
    public static String idx;
    private String mPid;
    // 专题类型
    private String vsetType;
    private String vsetPageid;
    // 起播的vsid
    private String vsetIdString;
    private String columnSo;
    private String mParentId;
    /**
     * Only set for single videos; onPause reads it to skip saving history.
     */
    private boolean mVideoComplete = false;
    private String mParentTitle;
    private int mPlayPosition = 0;
    private SourceAdapter mSourceAdapter;
    private Boolean isSystemCore;
    // 记录视频大小
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean hasUc = false;
    private String titleTop;
    private boolean isDsj = false;
    private int cuVolumeError = 0;
    private Boolean isJiShuBoolean;
    // 视频播放源
    private int mCuVideoSources = 0;
    private int mCuSource = 0;
    // 是否用华数调度播放
    private boolean isWasuMode = false;
    boolean mBeginPlay = false;

    // 切换到下一个未使用的播放模式
    protected boolean handleOtherBit() {
        for (int i = 0; i < modeLists.size(); i++) {
            PlayModeBean playModeBean = modeLists.get(i);
            if (!playModeBean.isUsed()) {
                playModeBean.setUsed(true);
                mModelListView.performItemClick(mModelListView.getChildAt(i),
                        i, mModelListView.getItemIdAtPosition(i));
                return true;
            }
        }

        return false;
    }

    private Boolean isFromHis = false;

    /**
     * Returns 0 until the video size is known. Otherwise it is a 16:9 width based on screen
     * height, capped at the screen width. For example, height 1080 gives 1920; with a screen width
     * of 1800 the result is 1800.
     */
    protected int get16_9() {
        int device_height = 0;
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            device_height = getResources().getDisplayMetrics().heightPixels * 16 / 9;

            if (device_height > getResources().getDisplayMetrics().widthPixels && getResources().getDisplayMetrics().widthPixels > 0) {
                device_height = getResources().getDisplayMetrics().widthPixels;
            }
        }
        return device_height;
    }

    /**
     * Same rule for 4:3, e.g. height 1080 gives 1440, capped at the screen width.
     */
    protected int get34() {
        int device_width = 0;
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            device_width = getResources().getDisplayMetrics().heightPixels * 4 / 3;
            if (device_width > getResources().getDisplayMetrics().widthPixels && getResources().getDisplayMetrics().widthPixels > 0) {
                device_width = getResources().getDisplayMetrics().widthPixels;
            }
        }
        return device_width;

    }

    /**
     * 关闭Activity
     */
    private void closeActivity() {
        this.finish();
    }

    private boolean mIsCallPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        mIsCallPause = true;
        // Drops any pending 5281 message so it cannot run while the activity is paused.
        playHandler.removeMessages(5281);
        SharedPreferences spt = getSharedPreferences("setting_isCallOnPause", 0);
        spt.edit().putBoolean("isCallOnPause", true).commit();

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        try {
            // The position must be read before pause(), because onResume seeks back to
            // mCurrentPosition.
            getCurrentPosition();
            // A single video that has finished is not written to history, so it is not offered for
            // resuming.
            if (!isSingleVideo || (isSingleVideo && (!mVideoComplete))) {
                VstHisDao his = new VstHisDao(this);
                HisRecordDbBean dbBean = getHisBean(false);
                // History is only written when a parent id exists.
                if (mParentId != null) {
                    try {
                        his.addInfo(dbBean);
                    } catch (Exception e) {
                        his.close();
                    }
                }
                his.close();
            }
            if (isWasuMode) {
                mSystemPlayerNew.pause();
            } else {
                mSystemPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private int mCurrentPosition;

    private void getCurrentPosition() {
        // isWasuMode picks the player; every call site must use the same flag that chose the
        // player at start.
        if (isWasuMode) {
            mCurrentPosition = mSystemPlayerNew.getCurrentPosition();
        } else {
            mCurrentPosition = mSystemPlayer.getCurrentPosition();
        }
    }

    private HisRecordDbBean getHisBean(boolean isComplete) {
        HisRecordDbBean dbBean = new HisRecordDbBean();
        dbBean.setUuid(mParentId);
        dbBean.setType(mVolumeBean.getCid() + "");
        String cid = "";
        // Cid values 0 and anything outside 1–6 leave the category text empty.
        if (mVolumeBean.getCid() != 0) {
            switch (mVolumeBean.getCid()) {
                case 1:
                    cid = "电影";
                    break;
                case 2:
                    cid = "电视剧";
                    break;
                case 3:
                    cid = "动漫";
                    break;
                case 4:
                    cid = "综艺";
                    break;
                case 5:
                    cid = "纪录片";
                    break;
                case 6:
                    cid = "搞笑";
                    break;
                default:
                    break;
            }
        }
        dbBean.setCat(cid);
        dbBean.setPic(mVolumeBean.getPic());
        // 标题
        dbBean.setTitle(mParentTitle);
        // 视频名称
        dbBean.setVideoTitle(titleTop);
        // 第几集
        dbBean.setIdx(idx);
        // 视频ID
        dbBean.setPid(mParentId + "" + idx);
        // Stored time codes: -1 marks a finished video, positions above 360000000 are saved as 1,
        // and anything else is saved as the raw player position.
        if (isComplete) {
            // 播放完成
            dbBean.setTime(-1);
        } else if (mCurrentPosition > 360000000) {
            dbBean.setTime(1);
        } else {
            dbBean.setTime(mCurrentPosition);
        }
        Logs.e("jsx=getHisBean=",
                new StringBuilder(String.valueOf(mCurrentPosition)).toString());
        return dbBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsCallPause = false;
        mApplication = (MainApplication) getApplication();
        hasUc = false;

        if (playHandler == null) {
            Logs.e("jsx==playHandler==", "null");
        }
        if (mSystemPlayer == null) {
            Logs.e("jsx==mSystemPlayer==", "null");
        }
        Logs.e("jsx==onResume==", "onResume");
        // Controls exist only after setup. When they do, playback resumes from the position saved
        // in onPause.
        if (mPlayButton != null) {
            mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
            mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
            if (isWasuMode) {
                mSystemPlayerNew.seekTo(mCurrentPosition);
                mSystemPlayerNew.start();
            } else {
                mSystemPlayer.seekTo(mCurrentPosition);
                mSystemPlayer.start();
            }
        }

        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }

    }

    /**
     * The parameters are not used; this only turns on the speed display and clears the resume
     * time.
     */
    private void checkHis(String BmParentId, long BmVideosNetworkNum) {
        Logs.e("jsx==checkHis==", "checkHis");
        mIsShowSpeed = true;
        continueTime = 0;
    }

    /**
     * 视频播放完成
     */
    protected void dealVideoCompletion() {
        Logs.e("jsx==播放结束", "dealVideoCompletion播放结束");
        // The timer is stopped first so nothing keeps ticking after the video ends.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (isSingleVideo) {
            // Setting this flag keeps onPause from saving a resume point for this video.
            mVideoComplete = true;
            DialogUtils.getInstance().showToast(this, "视频播放结束");
            // Removing the message first leaves only one 8031 pending, sent 1 second later.
            playHandler.removeMessages(8031);
            playHandler.sendEmptyMessageDelayed(8031, 1000);
        } else {
            // 自动播放下一集
            if (isAutoPlay()) {
                Logs.e("jsx=setOnCompletionListener", "播放结束，自动播放下一集");
                changeVideo(mPlayPosition + 1, false, true);
            } else {
                DialogUtils.getInstance().showToast(this, "当前视频已播放结束，请切换其他视频继续观看！");
                if (mIsFullScreen) {
                    // Tells the orientation handling that leaving landscape was requested, not
                    // caused by rotating the device.
                    mIsClickExitFull = true;
                    VstVodPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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

    private boolean isAutoPlay() {
        SharedPreferences spt = getSharedPreferences("setting_on_off", 0);
        String autoPlayString = spt.getString("autoplay_on_off", "0");
        // Auto-play is on for "0", which is also the default when nothing has been saved.
        return autoPlayString.equals("0");
    }

    private void initBigView() {
        mPlayBigTopLayout = (RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
        mPlayBigBottomLayout = (LinearLayout) findViewById(R.id.llVodBigPlayBottom);
        mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);
        mPlayBigSeekBar = (SeekBar) findViewById(R.id.pbBigVod);
        mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);
        mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);
        mCurTimeTextView = (TextView) findViewById(R.id.tvCurTime);
        mTotalTextView = (TextView) findViewById(R.id.tvTotalTime);
        mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
        mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
        mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);
        mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);
    }

    /**
     * 第一次播放
     */
    private void beginFirstPlay() {
        // Clears pending 5281, 338 and 1000 messages so loading-state updates cannot show over a
        // started video.
        playHandler.removeMessages(5281);
        playHandler.removeMessages(338);
        // Whole seconds, truncated, e.g. 125400 ms gives 125.
        mTotalTimeSec = (int) (mTotalTime / 1000);
        mIsPlaying = true;
        mBeginPlay = true;
        mTotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
        tvStotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
        mControlProgressTime.setText(StringTools.fromTimeToString(mTotalTime));
        mPlayButton.setEnabled(true);
        mPlayBigButton.setEnabled(true);
        mLoading.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mBufferSpeed.setVisibility(View.GONE);
        playHandler.removeMessages(1000);
        mBufferSpeed.setVisibility(View.GONE);
        playHandler.sendEmptyMessage(601);
    }

    private int mTotalTimeSec;
    private boolean mIsDestory = false;

    /**
     * 初始化数据
     */
    protected void initData() {
        isJiShuBoolean = false;
        mTrafficUtil = new CBoxTrafficUtil();
        audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBufferSpeed.setVisibility(View.VISIBLE);
        playHandler.sendEmptyMessage(1000);
        Intent intent = getIntent();
        vsetIdString = intent.getStringExtra("vsetid");
        shareUrl = intent.getStringExtra("shareUrl");
        // A missing or empty share URL falls back to a fixed page.
        if (shareUrl == null || shareUrl.equals("")) {
            shareUrl = "http://tv.ixtato.cn/videoset";
        }
        adid = intent.getStringExtra("adid");
        listUrl = intent.getStringExtra("listUrl");
        // Category defaults to 2 when the intent does not carry one.
        mCat = intent.getIntExtra("category", 2);
        mHotUrl = intent.getStringExtra("hotUrl");
        vsetType = intent.getStringExtra("vsetType");
        columnSo = intent.getStringExtra("columnSo");
        vsetPageid = intent.getStringExtra("vsetPageid");
        isSingleVideo = intent.getBooleanExtra("singleVideo", false);
        mVideoTitle = intent.getStringExtra("title");
        mPid = intent.getStringExtra("pid");
        isFromHis = intent.getBooleanExtra("fromHis", false);
        new StringBuilder(
                String.valueOf((String) mApplication.getPaths().get("vlist_url")))
                .append("&vsid=").append(vsetIdString).toString();
        Boolean isLandscape = intent.getBooleanExtra("ScreenOrientation",
                false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        startListener();
        // A single video is always landscape, whatever "ScreenOrientation" says, and plays at once
        // without a volume request.
        if (isSingleVideo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mPlayBigTitle.setText(new StringBuilder(String.valueOf(mVideoTitle))
                    .toString());
            hideZTL();
            mBottom.setVisibility(View.GONE);
            mLoadingLinearLayout.setVisibility(View.GONE);
            // 视频铺满屏幕
            RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            rlLayout.topMargin = 0;
            mTop.setLayoutParams(rlLayout);
            playVideo();
        } else {
            Logs.e("jsx=listUrl", new StringBuilder(String.valueOf(listUrl))
                    .toString());
            Logs.e("jsx=mcat", new StringBuilder(String.valueOf(mCat))
                    .toString());
            // Time the volume request started.
            mVideosNetworkNum = System.currentTimeMillis();
            String urlString = new StringBuilder(String.valueOf(MainApplication.urlHead)).append("videovolume.action?uuid=").append(mParentId).append("&version=").append(MainApplication.version).append("&pageNo=1").toString();
            if (sectionTitles != null) {
                sectionTitles.clear();
            } else {
                sectionTitles = new ArrayList<String>();
            }
            // "简介" is always the first section; page titles are added after it.
            sectionTitles.add("简介");
            getVolumeInfor(urlString);
            initLock();
        }
    }

    private void getVolumeInfor(String urlString) {
        Logs.e("jsx=getVolumeInfor==url", new StringBuilder(String.valueOf(urlString)).toString());
        VolumeCommand cmd = new VolumeCommand(urlString);
        cmd.addCallBack("playCallBack", new ICallBack<VolumeBean>() {

            @Override
            public void callBack(final AbstractCommand<VolumeBean> command,
                                 final VolumeBean result, Exception ex) {
                // Results that arrive after the activity is destroyed are dropped without touching
                // any views.
                if (!mIsDestory) {
                    if (result != null) {
                        mVolumeBean = result;
                        mPlayerBeans = result.getmPlayerBeans();
                        // Expects at least one entry in mPlayerBeans; the first entry is always
                        // played first.
                        idx = mPlayerBeans.get(0).getIdx();
                        mPlayerBean = mPlayerBeans.get(0);
                        // Category 2 titles get an episode prefix, e.g. idx "3" gives "第3集：name".
                        if (mVolumeBean.getCid() == 2) {
                            isDsj = true;
                        } else {
                            isDsj = false;
                        }
                        if (isDsj) {
                            titleTop = "第" + idx + "集：" + mPlayerBean.getName();
                        } else {
                            titleTop = mPlayerBean.getName();
                        }
                        mTitleTextView.setText(titleTop);
                        mPlayBigTitle.setText(titleTop);
                        mSourceAdapter.setItems(mPlayerBean.getSourceBeans());
                        mSourceAdapter.setPointer(0);
                        mSourceAdapter.notifyDataSetChanged();
                        playFirstVideo(mPlayerBean);
                        mLoadingLinearLayout.setVisibility(View.GONE);
                        try {
                            // When the server lists fewer page titles than totalPages, the missing
                            // ones are made from the last title plus a number. For example, with
                            // titles ["A","B"] and 4 pages, "B2" and "B3" are added. mTotalPage
                            // counts one extra for the "简介" tab.
                            if (mVolumeBean.getPageList().size() < mVolumeBean.getTotalPages()) {
                                mTotalPage = mVolumeBean.getTotalPages() + 1;
                                for (int i = 0; i < mVolumeBean.getPageList().size(); i++) {
                                    sectionTitles.add(mVolumeBean.getPageList().get(i));
                                }
                                for (int i = mVolumeBean.getPageList().size(); i < mVolumeBean.getTotalPages(); i++) {
                                    sectionTitles.add(mVolumeBean.getPageList().get(mVolumeBean.getPageList().size() - 1) + (i - mVolumeBean.getPageList().size() + 2) + "");
                                }
                            } else {
                                mTotalPage = mVolumeBean.getPageList().size() + 1;
                                for (int i = 0; i < mVolumeBean.getPageList().size(); i++) {
                                    sectionTitles.add(mVolumeBean.getPageList().get(i));
                                }
                            }
                        } catch (Exception e) {
                        }
                        initViewPage(false);
                    } else {
                        // 请求失败时重试，最多3次
                        if (cuVolumeError < 3) {
                            cuVolumeError += 1;
                            String urlString = new StringBuilder(String.valueOf(MainApplication.urlHead)).append("videovolume.action?uuid=").append(mParentId).append("&version=").append(MainApplication.version).append("&pageNo=1").toString();
                            getVolumeInfor(urlString);
                        }
                    }
                }
            }

        });
        // Queued at the front so the volume info is fetched before other pending tasks.
        MainService.addTaskAtFirst(cmd);

    }

    /**
     * 播放第一个视频，如果有播放记录，则提示续播
     */
    protected void playFirstVideo(PlayerBean palbean) {
        mCuVideoSources = palbean.getSourceBeans().size();
        mCuSource = 0;
        VstHisDao dao2 = new VstHisDao(that);
        // hasInfo returns the stored time for this key. Only a positive value offers a resume; 0
        // and the -1 "finished" marker both start from the beginning.
        int cu = dao2.hasInfo(mParentId + "" + idx);
        if (cu > 0) {
            continueTime = cu;
            mBufferSpeed.setVisibility(View.VISIBLE);
            mBufferSpeed.setText(String.format(getString(R.string.player_autoplay_video),
                    StringTools.fromTimeToString(continueTime)));
            // The resume hint stays on screen for 3 seconds before message 7091 is handled.
            playHandler.sendEmptyMessageDelayed(7091, 3000);
        } else {
            mBufferSpeed.setVisibility(View.GONE);
            continueTime = 0;
        }
        Logs.e("jsx=playFirstVideo=", new StringBuilder(String.valueOf(continueTime)).toString());
        dao2.close();
        // Playback always starts with source 0. mCuSource and mCuVideoSources track which source
        // is playing and how many exist, for switching later.
        getPlayUrlOne(palbean.getSourceBeans().get(0).getLink(), palbean.getSourceBeans().get(0).getSite(), idx, mCuSource);
    }

    private void initPlayUrl() {
        // Clears the quality URLs so links from a previous video are not reused.
        liuchang = null;
        biaoqing = null;
        gaoqing = null;
        chaoqing = null;
        languang = null;
        yuanhua = null;
    }
}
