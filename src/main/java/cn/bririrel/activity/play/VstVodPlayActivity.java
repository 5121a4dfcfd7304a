package cn.bririrel.activity.play;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.WebView;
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
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.adapter.dianying.SourceAdapter;
import cn.bririrel.adapter.dy.play.VodPlayListViewAdapter;
import cn.bririrel.beans.dy.letv.HunantvUrlBean;
import cn.bririrel.beans.dy.letv.LeleBean;
import cn.bririrel.beans.dy.letv.LetvBiteBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.JianjieBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.beans.dy.play.PlayerBean;
import cn.bririrel.beans.dy.play.SourceBean;
import cn.bririrel.beans.dy.play.VolumeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.CBoxTrafficUtil;
import cn.bririrel.utils.StringTools;
import cntv.player.media.widget.VideoView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Codes for playHandler. The raw numbers 6160, 6122, 1000 and 1006 used in its switch must not
	 * collide with these.
	 */
	private final static int MSG_SHOW_HIDE = 0;
	private final static int MSG_BIG_SHOW_HIDE = 1;
	private final static int MSG_PLAY_TIMEOUT = 5281;
	private final static int MSG_UPDATE_PROCESS = 601;
	private final static int MSG_PLAYER_PAUSED = 602;
	private final static int MSG_PLAYER_PLAY = 603;
	private final static int MSG_BUFFERING_PLAY = 604;
	private static final int MSG_EXIT_FULL = 7099;
	private static final int MSG_AUTO_PLAY_HIT = 7091;  //自动切换显示速度，隐藏的时间
	private final static int SHOW_CONTROLS_DUEATION = 5000;
	private static final int DOUBLE_CLICK_TIME = 350;
	private static final int MSG_CLICK = 8030;
	private static final int MSG_FINISH_LATER = 8031;
	private static final int MSG_LOCK_HIDE = 709301;

	private static final int MSG_GET_ADVIDEO = 338;
	/**
	 * Result codes for the lookup handler, all in 123001..123019. They must stay distinct from
	 * each other within that handler.
	 */
	private static final int letv_success = 123001;
	private static final int letv_fail = 123002;
	private static final int acfun_success = 123003;
	private static final int lele_success = 123004;
	private static final int bilibili_success = 123005;
	private static final int cntv_bite_success = 123006;
	private static final int sohu_success = 123007;
	private static final int funsion_success = 123008;
	private static final int ppcloud_success = 123009;
	private static final int jsvthtml_success = 123010;
	private static final int jsvtxml_success = 123011;
	private static final int ifeng_success = 123012;
	private static final int v163_success = 123013;
	private static final int tvb_success = 123014;
	private static final int wasu_mode_success = 123015;
	private static final int pptvhtml_play_success = 123016;
	private static final int qqlive_play_success = 123017;
	private static final int qqxz_play_success = 123018;
	private static final int fuxuan_success = 123019;
	private static final int MSG_PLAY_CDN = 7092;

	private static final int MSG_UPDATE_ADTIME = 7090;   //广告倒计时更新

	private View lineView1;
	private String linkUv;
	private List<View> viewList;
	private String vsetType;
	private String vsetIdString,vsetPageid;

	/** 简介的Bean */
	private JianjieBean mJianjieBean;

	private ViewPager mVodViewPager;
	private MyPagerAdapter mMyPagerAdapter;// vp 的适配器
	private PlayerBean mPlayerBean;
	private List<PlayerBean> mPlayerBeans;

	private LinearLayout mPopupMode;
	/** 清晰度切换 */
	private Button mModeBiteButton;
	/** 选集的ListView */
	private ListView mModelListView;
	/** 选集的adapter */
	private VodPlayListViewAdapter[] mAdapters;
	private int mCat;
	private long mTotalTime;

	private TextView mCurTimeTextView;
	private TextView mTotalTextView;
	private long mVideosNetworkNum;
	private long mCallNetworkNum;
	private long mBitNum;
	private boolean canLoad = false;
	private Timer mTimer;
	private String urlBi;
	private HunantvUrlBean mHunantvUrlBean;
	private String htmlId;
	private CBoxTrafficUtil mTrafficUtil;
	private LinearLayout mLoading;
	private SeekBar mPlayProgressBar;
	private SeekBar mPlayBigSeekBar;
	/** Profile小layout里的底部信息 */
	private LinearLayout mPlayBottomlLayout;
	/** Profile大layout里的顶部信息 */
	private RelativeLayout mPlayBigTopLayout;
	/** Profile大layout里的底部信息 */
	private LinearLayout mPlayBigBottomLayout;

	private String mVideoTitle;
	private Button mPlayBigBackButton;
	private TextView mPlayBigTitle;
	private ImageButton mPlayBigButton;
	private ImageButton mPlayButton;
	private String dbImgUrl;
	private String mParentId;
	private VideoView mSystemPlayer;
	private com.media.VideoView mSystemPlayerNew;
	private ImageButton mVoiceBigButton;
	private ImageButton mFullButton;
	private String currentUrl;
	private FrameLayout mVideoLayout;
	private ProgressBar mLoadingProgressBar;
	private TextView mBufferSpeed;
	private TextView mTitleTextView;
	private FrameLayout mSmallControls;
	int mMaxVolume;
	int mVolume;
	private int mCurrentPosition;
	private Boolean isJiShuBoolean;
	private int mType;
	private String mPid;
	private Button mGuanwButton;
	private TextView tvDaoyan;
	private TextView tvDiqu;
	private TextView tvLeixing;
	private TextView tvJishu;
	private TextView tvShichang;
	private TextView tvZhuyan;
	private TextView tvNianfen;
	private String biaoqing;
	private String chaoqing;
	private String gaoqing;
	private String languang;
	private String liuchang;
	private String yuanhua;
	private String vu;
	private String letv1;
	private String letv2;
	/**
	 * Static and shared across instances. It holds the id of the video now playing, and incoming
	 * results are compared against it.
	 */
	static public String idx;
	private String mWebPlayUrl;
	private TextView tvStotalTextView;
	private TextView tvScuTimeTextView;
	private int mTotalTimeSec;
	private String funsionId;
	private String columnSo;
	private String soHuId;
	private String pptvPlayUrl;
	private String pptvBiteUrl;
	private RelativeLayout mTop, mBottom, mBigControls;
	public static boolean isDownAd = false;
	private LinearLayout mJjLinearLayout;
	private ListView mSourceListView;
	private LinearLayout mLoadingLinearLayout;
	private LinearLayout mJjLoandingLayout;
	private TextView tvBrief;
	/**顶部信息*/
	private RelativeLayout mPlayTopLayout;

	//显示的底部信息
	private LinearLayout mControlProgress;
	private TextView mControlProgressCurTime;
	private TextView mControlProgressTime;

	private String adid;
	private AudioManager audioMgr;
	private String dbId;
	private Boolean isSystemCore;
	private String jstvId;
	private String listUrl;
	private String mAdPauseClickUrl;
	private String mAdPausePicUrl;
	private String mAdVideoClickUrl;
	private MainApplication mApplication;
	private String mCid;
	private int mControlSeekTime;
	int mExX;
	int mExY;
	private ImageView mGestureArrowImageView;
	private GestureDetector mGestureDetector;
	private String mHotUrl;
	private LetvBiteBean mLetvBiteBean;
	private String mLink;
	private LinearLayout[] mLoadingLinearLayouts;
	private Button mLockButton;
	private OrientationEventListener mOrientationListener;
	private int mPageCount;
	private String mParentTitle;
	private String mSearchTime;
	private SmartTabLayout mSmartTabLayout;
	private SourceAdapter mSourceAdapter;
	private int mTotalPage;
	private String mTsPath;
	private int mVideoHeight;
	private int mVideoWidth;
	private VolumeBean mVolumeBean;
	private VolumeBean[] mVolumeBeans;
	WebView mWebView;
	private XListView[] mXListViews;
	private String mmsid;
	private List<PlayModeBean> modeLists;
	private String qqLiveId;
	List<String> qqxzurl;
	private String shareUrl;
	private Context that;
	private String titleTop;
	private TextView tvParentTextView;
	private String tvbHead;
	private String tvbId;
	private String wasuKey;
	private String wasuSwf;
	private String wasuUrl;
	private Button xdhCollect;
	String xunleiId;

	private Boolean mIsClickListview = false;
	private boolean mIsShowTimeSearch = false;
	private boolean mIsUserLock = false;
	private String tempUrl = "http://vdn.apps.ixtato.cn/api/getHttpVideoInfo.do?pid=707fb8491c80489eb61c3610c1fdcbfe";
	private boolean mIsCallPause = false;
	private int mIsHeightFull = 1;
	private boolean waitDouble = true;
	private int mNSizeJishu = 10000;
	private int mNSizevideo = 20;
	private int mCountXJ = 0;
	private int mCountJX = 0;
	private int mTotalXJ = 0;
	private int mTotalJX = 0;
	private Boolean mIsShowSpeed = false;
	private Boolean mIsClickIntoFull = false;
	private Boolean mIsClickExitFull = false;
	private Boolean isSingleVideo = false;
	private Boolean isFromHis = false;
	private int continueTime = 0;
	private boolean mVideoComplete = false;
	private int mOldPosition = 0;
	private int mPlayPosition = 0;
	private int mCurTime = 0;
	private boolean mIsPlaying = false;
	private boolean mIsFullScreen = false;
	private boolean mIsDestory = false;
	private List<String> sectionTitles = new ArrayList<>();
	private boolean hasUc = false;
	private boolean isDsj = false;
	private int cuVolumeError = 0;
	/**
	 * mCuVideoSources is the count of mPlayerBean's source list, and mCuSource is the index of the
	 * one being tried.
	 */
	private int mCuVideoSources = 0;
	private int mCuSource = 0;
	int ysdqInt = 0;
	int qqxzInt = 0;
	String qqxzPlayUrl = "";
	String qqxzCookie = "";
	private int tvbyyJishu = 0;
	private boolean isWasuMode = false;
	private boolean isLeleLoading = false;
	private boolean isYoukuLoading = false;

	private LeleBean mLeleBean = null;
	private boolean mIsFirstPlay = true;
	private int mCurPager = 0;
	private int cuDeatilError = 0;

	/**
	 * Receives the results of per-source play-url lookups and starts the next step for that
	 * source. Fields such as vu, soHuId, funsionId and qqxzPlayUrl must be set before the message
	 * is sent.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message to this handler has its obj cast to IdxCuSourceBean, so senders must
			// pass that type or null. letv_fail calls bean.getIdx(), so it needs a non-null bean.
			IdxCuSourceBean bean  = (IdxCuSourceBean) msg.obj;
			switch (msg.what) {
				case lele_success:
					playLele(msg.arg1, bean);
					break;
				case acfun_success:
					// vu and the uu value are read when the message is handled, not when it was
					// sent.
					String url2 = "http://api.letvcloud.com/gpc.php?cf=ios&sign=signxxxxx&ver=2.0&format=json&vu="+vu+"&uu="+ mApplication.acfunuu();
					getLeCloud(url2,bean);
					break;
				case bilibili_success:
					getBilibiLiPlayUrl(urlBi, bean);
					break;
				case sohu_success:
					getSohuPlayUrl(soHuId,bean, false);
					break;
				case funsion_success:
					String ur11 = "http://pm.funshion.com/v5/media/play?id=xjsxjs&cl=apad&ve=2.0.4.1&mac=&uc=99";
					// replaceAll treats funsionId as a regex replacement, so an id containing '$'
					// or '\' would be rewritten or throw.
					getFunsion_1(ur11.replaceAll("xjsxjs",funsionId),bean);
					break;
				case letv_fail://播放失败，换下一个源
					// A failure report for a video other than the current idx is stale, so it is
					// dropped; otherwise a late failure could switch the source of the video now
					// playing.
					if(!bean.getIdx().equals(idx)){
						Logs.e("jsx====letv_fail===","不是当前视频");
						return;
					}

					// Drop failures for a source that is no longer current. Without this, two
					// reports for the same source would skip a working source.
					if(bean.getCuSource() != mCuSource){
						Logs.e("jsx====letv_fail===","不是当前源");
						return;
					}
					// mCuSource stays in 0..mCuVideoSources-1. For example, with 3 sources,
					// failures at 0 and 1 advance to 1 and then 2, and a failure at 2 falls to the
					// else branch.
					if(mCuSource < mCuVideoSources-1) {
						mCuSource++;
						// The retry carries the new mCuSource, so only a failure for this new
						// source can advance the index again.
						getPlayUrlOne(((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getLink(),((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getSite(),bean.getIdx(),mCuSource);
					}else{
						// When every source has failed, the dialog appears only if both flags
						// allow it; otherwise nothing further happens and playback stays stopped.
						if(MainApplication.showotherAd && StringTools.isEqualOne(mApplication.isShowRemoveAd())){ //播放失败，去掉广告之后显示播放失败
							showPlayFailDialog();
						}
					}

					break;
				case ppcloud_success:
					initPlayPpcloud(bean);
					break;
				case jsvtxml_success:
					initModeList(0);
					playCdn(false);
					break;
				case ifeng_success:
					initModeList(0);
					playCdn(false);
					break;
				case v163_success:
					initModeList(0);
					playCdn(false);
					break;
				case tvb_success:
					initModeList(0);
					playCdn(false);
					break;
				case wasu_mode_success:
					initModeList(0);
					playCdn(true);
					break;
				case pptvhtml_play_success:
					videoPlay(pptvPlayUrl,false);
					break;
				case qqlive_play_success:
					initModeList(0);
					playCdn(false);
					break;
				case fuxuan_success:
					initModeList(0);
					playCdn(false);
					break;
				case cntv_bite_success:
					initModeList(0);
					playCdn(false);
					break;
				case qqxz_play_success:
					// Order matters: initModeList and initPlayUrl run before videoQQPlay starts
					// qqxzPlayUrl.
					initModeList(0);
					initPlayUrl();
					videoQQPlay(qqxzPlayUrl, true);
					break;
				default:
					break;
			}
		};
	};

	private Handler playHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_HIDE:
				showOrHideView();
				break;
			case MSG_BIG_SHOW_HIDE:
				showOrHideBigView();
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
			case MSG_BUFFERING_PLAY:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
			case MSG_AUTO_PLAY_HIT:
				mIsShowSpeed = false;
				break;
			case MSG_LOCK_HIDE:
				// The lock button may not exist yet when this delayed message arrives.
				if(mLockButton != null){
					mLockButton.setVisibility(View.GONE);
				}
				break;
			case 6160:
				showControls();
				break;
			// Reloads currentUrl into the player that matches isWasuMode, then seeks to
			// continueTime. A value of 0 means start from the beginning with no seek.
			case 6122:
				if(isWasuMode)
				{
					mSystemPlayerNew.setVideoURI(Uri.parse(currentUrl));
					if(continueTime != 0) {
						mSystemPlayerNew.seekTo(continueTime);
					}
				}
				else {
					mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
					if(continueTime != 0) {
						mSystemPlayer.seekTo(continueTime);
					}
				}
				break;
			case MSG_EXIT_FULL:
				// The flag is set before the portrait request, so the resulting orientation change
				// already sees it.
				mIsClickExitFull = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
				case 1000:
					displayBuffer();
					break;
			case MSG_FINISH_LATER:
				finish();
				break;
			case 1006:
				hideControls();
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener xdhListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	View.OnClickListener smallListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Play and pause go through playHandler, so they run on a later loop pass, after this
			// click returns.
			if (v.getId() == mPlayButton.getId()) {
				if (mIsPlaying) {
					playHandler.sendEmptyMessage(MSG_PLAYER_PAUSED);
				} else {
					playHandler.sendEmptyMessage(MSG_PLAYER_PLAY);
				}
			} else if (v.getId() == mFullButton.getId()) {
				mIsClickIntoFull = true;
				// Any requested orientation other than sensor landscape, including the default,
				// switches to landscape. Only sensor landscape switches back to portrait.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	};

	View.OnClickListener bigListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == mPlayBigButton.getId()) {
				if (mIsPlaying) {
					playHandler.sendEmptyMessage(MSG_PLAYER_PAUSED);
				} else {
					playHandler.sendEmptyMessage(MSG_PLAYER_PLAY);
				}
			} else if (v.getId() == mPlayBigBackButton.getId()) {
				// A single video has no portrait page to go back to, so back closes the activity.
				// Otherwise it leaves full screen.
				if (isSingleVideo) {
					finish();
				} else {
					mIsClickExitFull = true;
					exitFullScreen();
				}
			} else if (v.getId() == mModeBiteButton.getId()) {
				// The mode button toggles the quality popup: hide it if shown, otherwise build and
				// show it.
				if (mPopupMode.getVisibility() == View.VISIBLE) {
					mPopupMode.setVisibility(View.GONE);
				} else {
					popupModeView();
				}
			}
		}
	};

	int mControlType = -1;
	int timeTemp = 0;
	boolean mMoveDone = false;
	boolean mBeginPlay = false;

	private boolean isLetvMode = false;
	private String BackupUrlPlay = null;

	@Override
	protected  void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logs.e("jsx=onSaveInstanceState","onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logs.e("jsx=onRestoreInstanceState","onRestoreInstanceState");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mParentId = getIntent().getStringExtra("pid");
		mParentTitle = getIntent().getStringExtra("title");
		// cid falls back to -1 when the intent has no such extra.
		mType = getIntent().getIntExtra("cid", -1);

		ConnectivityManager connectivityManager = (ConnectivityManager) VstVodPlayActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager, playback starts at once. mApplication is not assigned on
		// this path, and the score check is skipped.
		if (connectivityManager == null) {
			Logs.e("jsx=onCreate","connectivityManager == null");
			startActivityPlay();
			return;
		} else {
			getSharedPreferences("setting_isCallOnPause", 0);
			mApplication = (MainApplication)this.getApplication();

			boolean isNeedScore = false;
			// scoreitems is a '&'-separated list of titles. For example, "A&B" with title "B" sets
			// isNeedScore. Any exception, such as a null title or list, is swallowed and leaves it
			// false.
			String t = mApplication.scoreitems();
			try {
				String[] t1 = t.split("&");

				for (int i = 0; i < t1.length; i++) {
					if(mParentTitle.equals(t1[i])){
						isNeedScore = true;
					}
				}
			} catch (Exception e) {

			}

		// The score dialog replaces playback only when all three flags are true and totalScore is
		// below 10. For example, a score of 9 shows the dialog and 10 plays.
		if(MainApplication.showotherAd && isNeedScore && MainApplication.isShowAd && MainActivityNew.totalScore < 10){
			showOpenScoreDialog();
		}else{
			startActivityPlay();
		}

		}
	}

}
