/*
 * Plays a video stream in a VideoView-based player for three kinds of content, chosen by intent
 * extras: a live channel with fallback lines, a time-shifted copy of a live channel built from
 * five-minute segment files, and a recorded back-watch range split into segments. Network requests
 * run as commands queued on MainService. Their callbacks fill the line or segment lists and then
 * call videoPlay, which posts a delayed message that finally hands the URL to the player. Nearly
 * all UI work goes through playHandler messages, including the buffering indicator, progress
 * updates, showing and hiding controls, and switching to the full-screen layout. A Timer, started
 * once the video size is known, polls the position to detect stalls, while the completion and
 * error callbacks move on to the next segment or line or retry the current one. Orientation is
 * driven by a sensor listener, the full-screen button and the back key, and onConfigurationChanged
 * switches between the small and full-screen layouts.
 */
package cn.bririrel.activity.play;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.ixtato.adapter.player.LineAdapter;
import cn.ixtato.adapter.player.VodPlayListViewAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.back.CntvBackCommand;
import cn.ixtato.command.live.HttpLiveInfoCommand;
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
import cntv.player.media.widget.VideoView.MySizeChangeLinstener;

import com.a.lib.JarLib;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Playback state lives in fields shared by the handler, the player callbacks, the timer thread and
 * the network callbacks. The handler, the network callbacks and videoPlay check mIsDestory before
 * doing any work.
 */
public class VodPlayActivity extends BaseActivity implements OnClickListener {

	/**
	 * Message codes for playHandler. The handler also reacts to bare numbers: 1000 for the
	 * buffering loop, 1006 for the full-screen layout, 2010 for the guide, 6122 for setting the
	 * URL and 12991 for the delayed replay.
	 */
	private static final int DOUBLE_CLICK_TIME = 350;
	private static final int MSG_AUTO_PLAY_HIT = 7091;
	private static final int MSG_CLICK = 8030;
	private static final int MSG_EXIT_FULL = 7099;
	private static final int MSG_FINISH_LATER = 8031;
	private static final int MSG_GET_ADVIDEO = 338;
	private static final int MSG_PLAY_TIMEOUT = 5281;
	private static final int MSG_UPDATE_ADTIME = 7090;
	private static final int MSG_UPDATE_PROCESS = 601;
	private static final int MSG_PLAYER_PAUSED = 602;
	private static final int MSG_PLAYER_PLAY = 603;
	private static final int MSG_BUFFERING_PLAY = 604;

	private static final int MSG_PLAY_CDN = 7092;
	private static final int MSG_BIG_SHOW_HIDE = 1;
	private static final int MSG_SHOW_HIDE = 0;
	/********************************系统播放器**********************************/
	private static final int SHOW_CONTROLS_DUEATION = 5000; // 控制条显示时间
	private TextView mTitleTextView;
	private VideoView mSystemPlayer;
	/**
	 * True from beginFirstPlay or playPlayer until pausedPlayer or stopPlayer. The position timer
	 * and upDateProgress do nothing while it is false, and both play buttons read it to decide
	 * between pause and play.
	 */
	private boolean mIsPlaying = false;
	private Timer mTimer;
	private boolean mIsClickPause = false;
	private Boolean isSystemCore;
	/**
	 * Duration in milliseconds, read from the player once the video size is known. Drag and
	 * seek-bar positions are clamped to it or scaled against it.
	 */
	private long mTotalTime;
	/**
	 * Last position in milliseconds. upDateProgress refreshes it every 500 ms, and onResume seeks
	 * back to it.
	 */
	private int mCurrentPosition;
	/**
	 * Target position in milliseconds built up by a horizontal drag. It is applied with seekTo
	 * only on ACTION_UP.
	 */
	private int mControlSeekTime;
	private GestureDetector mGestureDetector;
	private OrientationEventListener mOrientationListener;
	private AudioManager audioMgr;
	private CBoxTrafficUtil mTrafficUtil;
	/**
	 * Local copy of the music-stream volume. Drag gestures step it by one and clamp it to
	 * 0..mMaxVolume before writing it back.
	 */
	int mVolume;
	int mMaxVolume;

	// 全屏播放的个控件
	private RelativeLayout mPlayBigTopLayout;
	private LinearLayout mPlayBigBottomLayout;
	private ImageButton mPlayBigButton;
	private SeekBar mPlayBigSeekBar;
	private Button mSelecButton;
	private Button mJxButton;
	private Button mPlayBigBackButton;
	private TextView mPlayBigTitle;
	private ImageView mGestureArrowImageView;
	private ListView mSelectListView;
	private ListView mJxListView;

	private TextView tvLeixing;
	private TextView tvShichang;
	private TextView tvDiqu;
	private TextView tvNianfen;
	private TextView tvDaoyan;
	private TextView tvZhuyan;
	private TextView tvJishu;
	private TextView tvBrief;
	private TextView xdhDownload;
	private Button xdhCollect;

	private TextView mCntvTextView;
	private ImageView mDownloadImageView;
	private RelativeLayout mJujiAdBottomRelative;
	private RelativeLayout mNonJujiBotoomRelative;
	private LinearLayout mLoadingLinearLayout;
	private LinearLayout mPagerRecommendLoadingLinearLayout;

	private ViewPager mVodViewPager;
	private TabPageIndicator mTabPageIndicator;
	private List<View> viewList;
	private MyPagerAdapter mMyPagerAdapter;
	private List<String> sectionTitles = new ArrayList<String>();
	private int mPageCount;

	private TextView mCurTimeTextView;
	private TextView mTotalTextView;
	private LinearLayout mControlProgress;
	private ImageButton mFullButton;
	private ImageButton mVoiceBigButton;
	private TextView mControlProgressCurTime;
	private TextView mControlProgressTime;

	/********************************系统播放器**********************************/

	private RelativeLayout mTop;
	private View lineView1;
	private ProgressBar mLoadingProgressBar;
	private TextView mBufferSpeed;
	private FrameLayout mVideoLayout;
	private RelativeLayout mBottom;
	private RelativeLayout mPlayTopLayout;
	private RelativeLayout mAdRelativeLayout;
	private RelativeLayout mLogoAdRelativeLayout;
	private FrameLayout mSmallControls;
	private RelativeLayout mBigControls;
	private LinearLayout mPlayBottomlLayout;
	private ImageButton mPlayButton;
	private SeekBar mPlayProgressBar;
	private LinearLayout mLoading;
	private RelativeLayout mGuideLayout;
	private MainApplication mApplication;
	private XListView mXListView1;
	private XListView mXListView2;
	public static String mTxHeader = "http://vv.video.qq.com/geturl?vid=";
	/**
	 * Static, so the value initData sets from the application's flag is shared by every instance
	 * of this activity.
	 */
	public static boolean isDownAd = false;
	private boolean canLoad = false;
	private LineAdapter mLineAdapter;
	private VodPlayListViewAdapter mSelectAdapter;
	private String playUrl;
	private String adid;
	private String urlGet;
	private String listUrl;
	private String mHotUrl;
	private String columnSo;
	private String mWebPlayUrl;
	private String mTsPath;
	private int mCat;
	private String shareUrl;
	private String currentUrl;
	private String mAdPauseClickUrl;
	private String mAdPausePicUrl;
	private String mAdVideoClickUrl;
	private String mPidHead;
	private String mSearchTime;
	private String mVideosTitle;
	private long mBitNum;
	/**
	 * 点播列表
	 */
	private List<CntvPlayListBean> mCntvPlayListBeans;
	private String mChannelId;
	private String mSt;
	private String mEt;
	private String mChannelTitle;
	private String mBackTitle;
	private String sUrl;
	private String mCid;
	private String vsetPageid;
	private String vsetType;
	private String vsetIdString;
	private Boolean mIsClickListview = false;
	private boolean mIsShowTimeSearch = false;
	private boolean mIsUserLock = false;
	/**
	 * 是否直播
	 */
	private boolean isLive;
	private Boolean isJiShuBoolean;
	private ProgressDialog mDialog;
	private String dbId;
	private String dbImgUrl;

	/**
	 * State for building time-shifted segment names of the form date-hour-sequence. datass is the
	 * date part, hourss the two-digit hour, sequencess the three-digit sequence and playHail the
	 * joined tail. getCntvLiveInfo sets them from the clock, and dealVideoCompletion advances them
	 * one segment at a time.
	 */
	private String datass;
	private String hourss;
	private String hUrl;
	private String lUrl;
	private String sequencess;
	private int mint;
	private String mintss;
	private int hour;
	private int sequence;
	private String playHail;
	/**
	 * Last segment URL that was built. Message 12991 replays it after the 30 second wait set up in
	 * onError.
	 */
	private String videoUrl;
	/**
	 * Date of the segment being built. It moves by one day whenever the hour wraps past midnight,
	 * in either direction.
	 */
	private Date cuDate;
	private String mPid;
	private String tempUrl = "http://vdn.apps.ixtato.cn/api/getHttpVideoInfo.do?pid=707fb8491c80489eb61c3610c1fdcbfe";
	private String mVideoTitle;
	private String cUrl;
	private String cgUrl;

	/**
	 * Set in onPause and cleared in onResume. onPrepared starts playback only while it is false,
	 * so a stream that finishes preparing in the background stays stopped.
	 */
	private boolean mIsCallPause = false;
	/**
	 * Flipped by each full-screen double tap. hideControls reads it to choose between the
	 * height-fitting and the width-fitting scale.
	 */
	private Boolean mIsHeightFull = true;
	private boolean waitDouble = true;
	private int mNSizeJishu = 10000;
	private int mNSizevideo = 20;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mCountXJ = 0;
	private int mCountJX = 0;
	private int mTotalXJ = 0;
	private int mTotalJX = 0;
	private Boolean mIsShowSpeed = true;
	private Boolean mIsClickIntoFull = false;
	private Boolean mIsClickExitFull = false;
	private Boolean isSingleVideo = false;
	private Boolean isFromHis = false;
	private long mCallNetworkNum;
	private long mVideosNetworkNum;
	/**
	 * Position in milliseconds that message 6122 seeks to after setting the URL. The timer keeps
	 * it equal to the current position, and videoPlay, list taps and segment switches reset it to
	 * 0.
	 */
	private int continueTime = 0;
	private boolean mVideoComplete = false;

	private int mTotalTimeSec;
	/**
	 * Position seen on the previous timer tick. If the next tick sees the same position, it is
	 * treated as a stall.
	 */
	private int mOldPosition = 0;
	private int mPlayPosition = 0;
	private String mPlayUrl;
	private int mCurTime = 0;
	/**
	 * Set by hideControls and cleared by showControls. It decides whether a tap toggles the small
	 * or the big control set, and what the back key does.
	 */
	private boolean mIsFullScreen = false;
	/**
	 * 每页显示的最多的item的项数
	 */
	private int mPageSize = 4;
	int mExX;
	int mExY;
	/**
	 * playVideo uses the time recorded in initData for the first request and the current time for
	 * later ones.
	 */
	private boolean mIsFirstPlay = true;
	private boolean isLoadingJuji = false;
	private boolean isCanLoadMore = true;
	private boolean mIsAdAlreayShown = false;

	/**
	 * Set in onDestroy. From then on, handler messages, network callbacks and videoPlay return
	 * early, so no further playback starts after the activity is destroyed.
	 */
	private boolean mIsDestory = false;
	private boolean iFromTx = false;
	private boolean iFromTyf = false;
	/**
	 * 回看地址，频道、开始时间和结束时间拼接在后面，返回的文件按5分钟一个片段
	 */
	private String mBackWatchHead = "http://vdn.apps.ixtato.cn/api/liveback.do?channel=";
	/**
	 * URL tail added after the start and end times. Every caller then appends the channel id and a
	 * slash.
	 */
	private String mBackWatchHail = "&from=web&url=http://tv.ixtato.cn/live/";

	/**
	 * Runs on the main thread. The Timer thread and the network callbacks (through videoPlay) post
	 * message codes here instead of touching views directly. Messages that arrive after onDestroy
	 * are dropped.
	 */
	private Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mIsDestory) {
				return;
			}
			switch (msg.what) {
			case MSG_SHOW_HIDE:
				showOrHideView();
				break;
			case MSG_BIG_SHOW_HIDE:
				showOrHideBigView();
				break;
			case 4: {
				InputStream obj = (InputStream) msg.obj;
				new Thread() {
					@Override
					public void run() {
					}
				}.start();
				break;
			}
			case MSG_UPDATE_PROCESS:
				upDateProgress();
				break;
			case MSG_PLAYER_PAUSED:
				pausedPlayer();
				break;
			case MSG_PLAYER_PLAY:
				playPlayer();
				break;
			// Sent by the timer when the position moves again. It hides the buffering spinner and
			// the speed text.
			case MSG_BUFFERING_PLAY:
				mLoadingProgressBar.setVisibility(View.GONE);
				mBufferSpeed.setVisibility(View.GONE);
				break;
			case 1000: // 缓冲中
				displayBuffer();
				break;
			case 1006: // 切换到全屏布局
				hideControls();
				break;
			case 2010: // 引导页
				handleGuid();
				break;
			// Delivered 300 ms after videoPlay. It hands the URL to the player and seeks to
			// continueTime if that value is non-zero when the message is handled.
			case 6122: // 设置播放地址
				mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
				if (continueTime != 0) {
					mSystemPlayer.seekTo(continueTime);
				}
				break;
			case 6160:
				showControls();
				break;
			// Turns the speed text back on, which displayBuffer shows next to the spinner.
			case MSG_AUTO_PLAY_HIT:
				mIsShowSpeed = true;
				break;
			case MSG_PLAY_CDN:
				playCnd();
				break;
			// The exit flag is set before portrait is forced, so the orientation listener does not
			// rotate straight back to landscape while the device is still held sideways.
			case MSG_EXIT_FULL:
				mIsClickExitFull = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case MSG_FINISH_LATER:
				finish();
				break;
			case 12991: // 延迟后重新播放
				videoPlay(videoUrl);
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener xdhListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Handles the small-screen play and full-screen buttons. The full-screen button switches
	 * between sensor landscape and portrait and sets mIsClickIntoFull, so the orientation listener
	 * does not undo the change while the device is still upright.
	 */
	View.OnClickListener smallListener = new OnClickListener() {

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
	 * Controls of the full-screen overlay. Back finishes the activity for single videos and live
	 * channels, which open straight into full screen; for other content it only leaves full
	 * screen.
	 */
	View.OnClickListener bigListener = new OnClickListener() {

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
	 * 切换到3G/2G网络时的提示
	 */
	private void showWifiTo3G() {
		// Non-cancelable prompt shown after the broadcast reports a switch from wifi to mobile
		// data. Playback stays stopped until the user picks continue, which calls dealNetChange,
		// or exit, which finishes the activity.
		AlertDialog.Builder builder = new Builder(this);
		builder.setCancelable(false);
		builder.setTitle("网络变化通知")
				.setMessage(
						"您正在使用3G/2G流量观看视频，可能会产生高额费用（由运营商收取），是否继续观看？")
				.setPositiveButton("继续观看",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dealNetChange();
							}
						})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	private void dealNetChange() {
		playCnd();
	}

	/**
	 * Listens for the app's own network broadcast, identified by a custom action string. onDestroy
	 * unregisters it.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("网络通啦！");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Reads the changetype extra. wifi3g stops playback and asks before going on; 3gwifi stops,
	 * shows a toast and calls dealNetChange; any other non-null value stops and calls
	 * dealNetChange. A missing extra is ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("网络通啦！")) {
				Logs.e("jsx==广播回调======", "LiveActivity==ACTION_NETWORK_OK");
				String changeString = intent.getStringExtra("changetype");
				if (changeString != null) {
					if (changeString.equals("wifi3g")) {

						Logs.e("jsx==广播回调=live=", "wifi3g");
						stopPlayer();
						showWifiTo3G();

					} else if (changeString.equals("3gwifi")) {

						Logs.e("jsx==广播回调=live=", "3gwifi");
						stopPlayer();

						DialogUtils.getInstance().showToast(VodPlayActivity.this,
								"已切换到wifi下继续播放");
						dealNetChange();

					} else {

						Logs.e("jsx==广播回调=live=", "相同网络变化");
						stopPlayer();
						dealNetChange();
					}
				}
			}

		}
	};

	/**
	 * Registers the receiver before any layout exists and then always calls startActivityPlay. The
	 * connectivity check only decides whether the stored isCallOnPause flag is reset first, which
	 * happens when the application has no dianbo_index path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBoradcastReceiver();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			Logs.e("jsx=onCreate", "connectivityManager == null");
			startActivityPlay();
		} else {
			SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
					Context.MODE_PRIVATE);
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
	 * Confirm builds the player UI through startActivityPlay; cancel closes the activity.
	 */
	private void show3gNotifyDialog() {
		AlertDialog.Builder builder = new Builder(VodPlayActivity.this);
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_friend_hit)
				.setMessage(R.string.dialog_friend_hit_play)
				.setPositiveButton(R.string.dialog_update_btn_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivityPlay();

							}
						})
				.setNegativeButton(R.string.dialog_update_btn_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								closeActivity();

							}
						}).show();
	}

	/**
	 * Order matters here: the layout must be set before initView looks up views, and initAction
	 * and initData both use those views. The screen is kept on during playback, and message 2010
	 * checks for the guide overlay two seconds later.
	 */
	private void startActivityPlay() {
		// 双击事件
		DialogUtils.getInstance().showToast(this, "双击改变画面大小");
		setContentView(R.layout.activity_vod_play);
		mApplication = (MainApplication) getApplication();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initAction();
		initData();
		playHandler.sendEmptyMessageDelayed(2010, 2000);
	}

	protected void initView() {
		mCntvTextView = (TextView) findViewById(R.id.tvCntv);
		mDownloadImageView = (ImageView) findViewById(R.id.ivDownload);
		mDownloadImageView.setVisibility(View.INVISIBLE);
		xdhDownload = (TextView) findViewById(R.id.btnXdhDownload);
		mApplication.isShowRemoveAd();
		xdhDownload.setVisibility(View.VISIBLE);
		xdhDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mLoadingLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
		mVodViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
		// 去除ViewPager拖动到尽头后的阴影
		mVodViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		// 缓存4个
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

		initBigView();

		// 不要过早地使用播放器
		mPlayButton.setEnabled(false);
		mPlayBigButton.setEnabled(false);

		// SDK_INT is never below 1, so this block runs on every device and isSystemCore is always
		// set true here.
		if (Build.VERSION.SDK_INT > 0) {
			isSystemCore = true;
			mSystemPlayer.requestFocus();

			/*******************系统播放器**********************/
			mSystemPlayer
					.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(IMediaPlayer mp) {
							Logs.e("jsx=vod=onPrepared", "onPrepared");
							// Starts playback only while the activity is in the foreground. After
							// onPause, a stream that finishes preparing waits for a later start
							// call.
							if (!mIsCallPause) {
								Logs.e("jsx=mSystemPlayer.setOnPreparedListener",
										"mIsCallPause==false");
								mSystemPlayer.start();
							}
						}

					});

			// Fires when the video size becomes known, which this class treats as the real start
			// of playback. It reads the duration, runs beginFirstPlay, applies the current
			// full-screen scale mode and restarts the timer that detects stalls.
			mSystemPlayer
					.setMySizeChangeLinstener(new MySizeChangeLinstener() {

						@Override
						public void doMyThings() {

							Logs.e("jsx=vod=doMyThings", "doMyThings");

							mTotalTime = mSystemPlayer.getDuration();
							Logs.e("jsx=mTotalTime", "" + mTotalTime);
							// A negative duration returns before anything changes, so the buttons
							// stay disabled and no timer starts.
							if (mTotalTime < 0) {
								Logs.e("jsx=doMyThings==mTotalTime", "mTotalTime < 0");
								return;
							}
							beginFirstPlay();
							mVideoWidth = mSystemPlayer.getVideoWidth();
							mVideoHeight = mSystemPlayer.getVideoHeight();
							// Scale mode 0 fits the video to the screen height using getPassWidth,
							// mode 1 fits it to the screen width using getPassHeight, and mode 2
							// stretches it to the whole screen.
							if (mVideoFullType == 0) {
								mSystemPlayer.setVideoScale(getPassWidth(),
										getResources().getDisplayMetrics().heightPixels);

							} else if (mVideoFullType == 1) {
								mSystemPlayer.setVideoScale(getResources()
										.getDisplayMetrics().widthPixels,
										getPassHeight());
							} else {
								mSystemPlayer.setVideoScale(getResources()
										.getDisplayMetrics().widthPixels,
										getResources().getDisplayMetrics().heightPixels);
							}

							// Any earlier timer is cancelled first, so only one polling task runs
							// per stream.
							if (mTimer != null) {
								mTimer.cancel();
								mTimer = null;
							}
							mTimer = new Timer();
							try {
								// First tick after 2000 ms, then every 500 ms, on the Timer's own
								// thread; results reach the UI only through playHandler. Example:
								// the same position 12000 on two ticks posts 1000 and starts the
								// spinner loop; a later 12500 posts MSG_BUFFERING_PLAY and removes
								// the pending 1000.
								mTimer.schedule(new TimerTask() {

									@Override
									public void run() {
										if (mIsPlaying) {

											try {
												int curPositiong = mSystemPlayer
														.getCurrentPosition();
												continueTime = curPositiong;
												// 播放位置未变化视为缓冲中
												if (curPositiong == mOldPosition) {
													Logs.e("jsx=缓冲", "setMySizeChangeLinstener");
													playHandler
															.sendEmptyMessage(1000);
												} else {
													playHandler
															.sendEmptyMessage(MSG_BUFFERING_PLAY);
													playHandler
															.removeMessages(1000);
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
					});
			/******************** 播放结束 **********************/
			mSystemPlayer
					.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

						public void onCompletion(IMediaPlayer mp) {
							dealVideoCompletion();
						}
					});

			/******************** 播放异常 **********************/
			mSystemPlayer
					.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(IMediaPlayer mp, int what,
								int extra) {
							// For live streams errTime is reset first. In time-shift mode the same
							// segment is retried after 30 seconds through message 12991. Otherwise
							// the next line in mLivePlayurls is tried, and when no lines remain
							// and delay is allowed, playback switches to time-shifted segments
							// covering the last hour. Other content retries currentUrl twice:
							// errTime goes from 0 to 1, then 1 to 2, and later errors are left
							// alone.
							if (isLive) {
								errTime = 0;
								if (isLiveDelayPlay) {
									DialogUtils.getInstance().showToast(VodPlayActivity.this, "请稍候30秒");
									playHandler.sendEmptyMessageDelayed(
											12991, 30000);
								} else {
									Logs.e("jsx=onError=", ""+livePlayIndex);
									// Example: with three lines and livePlayIndex 2, the increment
									// gives 3, which is not below 3, so the fallback branch runs.
									livePlayIndex++;
									if(livePlayIndex < mLivePlayurls.size()){
										stopPlayer();
										mLineAdapter.setPointer(livePlayIndex);
										mLineAdapter.notifyDataSetChanged();
										videoPlay(mLivePlayurls.get(livePlayIndex));
										DialogUtils.getInstance().showToast(VodPlayActivity.this, "开始连接线路  " + (livePlayIndex+1) + " ");
									}else{
										// mSt and mEt are one hour apart, since getCurTime counts
										// seconds and 3600 is subtracted. The line list is hidden,
										// and the seek bar that initData disabled for live streams
										// is enabled again.
										if(iscanDelayLive){
											isLiveDelayPlay = true;
											mEt = StringTools.getPlayTimeString(mApplication.getCurTime());
											mSt = StringTools.getPlayTimeString(mApplication.getCurTime() -3600);
											mSelectListView.setVisibility(View.GONE);
											mPlayBigSeekBar.setEnabled(true);
											getCntvLiveInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
										}
									}
								}
							} else {
								if(errTime < 2){
									errTime++;
									videoPlay(currentUrl);
								}
							}
							return false;
						}
					});

			/********************系统播放器**********************/
		}

		mDialog = DialogUtils.getInstance().createProgress(R.string.load_ing, this);
	}

	/**
	 * Requests the segment list for a time window. Instead of playing a listed URL, it builds the
	 * name of the segment that should be current given a delay of liveDelayTime minutes. Only the
	 * part of the last item's URL before the first hyphen is kept, and the date, hour and sequence
	 * are appended. A response whose total length is under 300 is requested again, up to
	 * liveTryTotal times.
	 */
	protected void getCntvLiveInfo(String url) {
		Logs.e("jsx=getCntvLiveInfo=", url + "");
		CntvBackCommand cmd = new CntvBackCommand(url);
		cmd.addCallBack("getCntvLiveInfo",
				new ICallBack<CntvBackInfoBean>() {

					@Override
					public void callBack(
							AbstractCommand<CntvBackInfoBean> command,
							CntvBackInfoBean result, Exception ex) {
						if(mIsDestory){
							return;
						}
						// An empty or missing list only shows a toast; nothing plays.
						if (result == null
								|| result.getItemsBeans() == null
								|| result.getItemsBeans().size() < 1) {
							DialogUtils.getInstance().showToast(
									VodPlayActivity.this,
									R.string.epg_no_data);
						} else {
							mCntvPlayListBeans = result.getItemsBeans();
							playtotal = mCntvPlayListBeans.size();
							playIndex = 0;
							long t = 0;
							try {
								// An unparsable total length leaves t at 0, which counts as too
								// short and triggers a retry while tries remain.
								t = Long.valueOf(result.getTotalLength());
							} catch (Exception e) {
								
							}
							if(t < 300 && liveTryCount < liveTryTotal){ // 总时长太短则重新获取
								liveTryCount++;
								getCntvLiveInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
							}else {
								
							
							playUrl = mCntvPlayListBeans.get(
									mCntvPlayListBeans.size() - 1).getUrl();
							cuDate = new Date(
									mApplication.getCurTime() * 1000L);
							try {
								String mints = StringTools
										.getTimeMintusString(mApplication
												.getCurTime());
								mint = Integer.valueOf(mints);
								String hours = StringTools
										.getTimeHourString(mApplication
												.getCurTime());
								hour = Integer.valueOf(hours);

								Logs.e("mint==", mint + "");
								Logs.e("hour==", hour + "");

								datass = StringTools
										.getDatehxString(cuDate.getTime() / 1000);

								// Worked numbers with liveDelayTime 10. Minute 3 is below 5 and
								// gives 011 of the previous hour. Minute 7 gives 012 of the
								// previous hour. Minute 37 gives ceil(27 / 5) = 6, so 006 of the
								// current hour, and minute 59 gives 010. At hour 0 the previous
								// hour is 23 of the day before.
								if (mint < liveDelayTime - 5) {
									sequence = 11;
									sequencess = "011";
									if (hour == 0) {
										hour = 23;
										hourss = "23";
										cuDate = StringTools.getDay(cuDate, -1);
										datass = StringTools
												.getDatehxString(cuDate
														.getTime() / 1000);
									} else {
										hour = hour - 1;
										if (hour < 10) {
											hourss = "0" + hour;
										} else {
											hourss = "" + hour;
										}
									}
									playHail = datass + "-" + hourss + "-"
											+ sequencess;
								} else if (mint <= liveDelayTime) {
									sequence = 12;
									sequencess = "012";
									if (hour == 0) {
										hour = 23;
										hourss = "23";
										cuDate = StringTools.getDay(cuDate, -1);
										datass = StringTools
												.getDatehxString(cuDate
														.getTime() / 1000);
									} else {
										hour = hour - 1;
										if (hour < 10) {
											hourss = "0" + hour;
										} else {
											hourss = "" + hour;
										}
									}
									playHail = datass + "-" + hourss + "-"
											+ sequencess;
								} else {
									int minute = mint - liveDelayTime;
									sequence = (int) Math.ceil((double) minute / 5);
									if (sequence < 10) {
										sequencess = "00" + sequence;
									} else {
										sequencess = "0" + sequence;
									}
									if (hour < 10) {
										hourss = "0" + hour;
									} else {
										hourss = "" + hour;
									}
								}
								// playHail is rebuilt here for all three branches from the same
								// parts, so the earlier assignments get the same value.
								playHail = datass + "-" + hourss + "-"
										+ sequencess;

							} catch (Exception e) {
								e.printStackTrace();
							}
							// isGetData lets single taps show the full-screen controls.
							isGetData = true;
							try {
								// Example: if the last URL is prefix-a-b.mp4, tString[0] is
								// prefix, and videoUrl becomes prefix, a hyphen, the
								// date-hour-sequence tail and .mp4.
								String[] tString = playUrl.split("-");
								videoUrl = tString[0] + "-" + playHail
										+ ".mp4";

							} catch (Exception e) {
								e.printStackTrace();
							}
							Logs.e("jsx==videourl==", videoUrl + "");
							videoPlay(videoUrl);
						}
						}
					}
				});
		MainService.addTaskAtFirst(cmd);
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * Marks the activity as paused both in memory and in the setting_isCallOnPause preferences,
	 * drops a pending play timeout and stops orientation events. The player itself is not paused
	 * here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mIsCallPause = true;
		playHandler.removeMessages(MSG_PLAY_TIMEOUT);
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
				Context.MODE_PRIVATE);
		spt.edit().putBoolean("isCallOnPause", true).commit();
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	private void getCurrentPosition() {
		mCurrentPosition = mSystemPlayer.getCurrentPosition();
	}

	/**
	 * Clears the paused flag so later prepares start playback. The seek-and-start block runs only
	 * when the ad layout exists, and it uses the last position stored by upDateProgress.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mIsCallPause = false;
		if (playHandler == null) {
			Logs.e("jsx==playHandler==", "null");
		}
		if (mSystemPlayer == null) {
			Logs.e("jsx==mSystemPlayer==", "null");
		}

		Logs.e("jsx==onResume==", "onResume");
		if (mAdRelativeLayout != null) {
			mAdRelativeLayout.setVisibility(View.GONE);
			mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
			mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
			mSystemPlayer.seekTo(mCurrentPosition);
			mSystemPlayer.start();
		}
		if (mOrientationListener != null) {
			mOrientationListener.enable();
		}
	}

	/**
	 * Called when a stream ends. Time-shift play builds and plays the next five-minute segment.
	 * Back-watch with a segment list plays the next entry, or finishes one second after the last
	 * one. Other content either moves on through changeVideo or just reports the end, depending on
	 * the autoplay setting.
	 */
	protected void dealVideoCompletion() {
		errTime = 0;
		Logs.e("jsx==播放结束", "dealVideoCompletion播放结束");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Only sequence, hourss and cuDate decide the next name; the minute and hour read from the
		// clock into mint and hour do not change it.
		if (isLiveDelayPlay) {
			continueTime = 0;
			try {
				String mints = StringTools
						.getTimeMintusString(mApplication.getCurTime());
				mint = Integer.valueOf(mints);
				String hours = StringTools.getTimeHourString(mApplication
						.getCurTime());
				hour = Integer.valueOf(hours);

				Logs.e("mint==", mint + "");
				Logs.e("hour==", hour + "");

				datass = StringTools
						.getDatehxString(cuDate.getTime() / 1000);

				// After piece 012 the next one is 001 of the following hour: 07-012 becomes
				// 08-001, and 23-012 becomes 00-001 of the next day. The hour here is taken from
				// the previous piece, not read from the clock.
				if (sequence == 12) {
					sequence = 1;
					sequencess = "001";
					hour = Integer.valueOf(hourss);
					if (hour == 23) {
						hour = 0;
						hourss = "00";
						cuDate = StringTools.getDay(cuDate, 1);
						datass = StringTools
								.getDatehxString(cuDate.getTime() / 1000);
					} else {
						hour = hour + 1;
						if (hour < 10) {
							hourss = "0" + hour;
						} else {
							hourss = "" + hour;
						}
					}
					playHail = datass + "-" + hourss + "-"
							+ sequencess;
				} else {
					// Example: sequence 5 becomes 6 and is written 006, 9 becomes 10 and is
					// written 010, and 11 becomes 12, which the next completion wraps to 001 of
					// the next hour.
					sequence = sequence + 1;
					if (sequence < 10) {
						sequencess = "00" + sequence;
					} else {
						sequencess = "0" + sequence;
					}
				}
				playHail = datass + "-" + hourss + "-"
						+ sequencess;
			} catch (Exception e) {
				e.printStackTrace();
			}
			isGetData = true;
			try {
				String[] tString = playUrl.split("-");
				videoUrl = tString[0] + "-" + playHail
						+ ".mp4";

			} catch (Exception e) {
				e.printStackTrace();
			}

			videoPlay(videoUrl);
		}
		// Time-shift play is only entered from the live error path, so isLive is true and this
		// block is skipped for it.
		if (!isLive) {
			if(isSingleVideo){  // 单个视频按片段依次播放
				// Example: with playtotal 6, a completion that raises playIndex to 5 still plays
				// the sixth entry; the next completion gives 6 and schedules the finish.
				playIndex++;
				if(playIndex < playtotal){
					continueTime = 0;
					mPlayBigTitle.setText(mChannelTitle
							+ "_" + mBackTitle + "_片段"
							+ (playIndex + 1));
					videoPlay(mCntvPlayListBeans.get(playIndex)
							.getUrl());
					mSelectAdapter.setPointer(playIndex);
					mSelectAdapter.notifyDataSetChanged();
				}else{
					DialogUtils.getInstance().showToast(this, "视频播放结束");
					// 延迟1秒后关闭
					playHandler.removeMessages(MSG_FINISH_LATER);
					playHandler.sendEmptyMessageDelayed(MSG_FINISH_LATER, 1000);
				}
			}else{
				if (isAutoPlay()) {
					Logs.e("jsx=setOnCompletionListener", "播放结束，自动播放下一集");
					changeVideo(mPlayPosition + 1, false, true);
				} else {
					DialogUtils.getInstance().showToast(this,
							"当前视频已播放结束，请切换其他视频继续观看！");
					if (mIsFullScreen) {
						mIsClickExitFull = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

					if (isSystemCore && mTimer != null) {
						mTimer.cancel();
						mTimer = null;

					}
				}
			}
		}
	}

	/**
	 * 是否播放结束后自动播放
	 *
	 * @return
	 */
	private boolean isAutoPlay() {
		// A missing autoplay_on_off value reads as the string 0, so auto-advance stays on unless
		// the setting holds some other value.
		SharedPreferences spt = getSharedPreferences("setting_on_off",
				Context.MODE_PRIVATE);
		String onoff = spt.getString("autoplay_on_off", "0");
		if (onoff.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 初始化全屏播放
	 */
	private void initBigView() {
		// Looks up only the full-screen overlay views. initView calls it before disabling
		// mPlayBigButton, so it has to run first.
		mPlayBigTopLayout = (RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
		mPlayBigBottomLayout = (LinearLayout) findViewById(R.id.llVodBigPlayBottom);
		mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);
		mPlayBigSeekBar = (SeekBar) findViewById(R.id.pbBigVod);
		mSelecButton = (Button) findViewById(R.id.btnSelect);
		mJxButton = (Button) findViewById(R.id.btnJx);
		mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);
		mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);
		mCurTimeTextView = (TextView) findViewById(R.id.tvCurTime);
		mTotalTextView = (TextView) findViewById(R.id.tvTotalTime);
		mSelectListView = (ListView) findViewById(R.id.lvRight);
		mJxListView = (ListView) findViewById(R.id.lvRightJx);
		// 通过拖动改变播放进度的时候，把滑动控件都显示出来
		mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
		mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
		mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);
		mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);
	}

	/**
	 * 开始首次播放
	 */
	private void beginFirstPlay() {
		// Switches from loading to playing. It cancels the timeout and ad messages, stores the
		// duration in whole seconds, enables the play buttons that initView disabled, hides the
		// loading indicators and starts the progress loop. Example: mTotalTime 5430000 ms gives
		// mTotalTimeSec 5430. Removing message 1000 stops the buffering loop started in initData.
		playHandler.removeMessages(MSG_PLAY_TIMEOUT);
		playHandler.removeMessages(MSG_GET_ADVIDEO);
		mTotalTimeSec = (int) (mTotalTime / 1000);
		mIsPlaying = true;
		mBeginPlay = true;
		mTotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
		mControlProgressTime.setText(StringTools.fromTimeToString(mTotalTime));
		mPlayButton.setEnabled(true);
		mPlayBigButton.setEnabled(true);
		mLoading.setVisibility(View.GONE);
		mLoadingProgressBar.setVisibility(View.GONE);
		mBufferSpeed.setVisibility(View.GONE);
		playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
		playHandler.removeMessages(1000);
	}

	/**
	 * Reads every intent extra, sets the starting orientation, starts the orientation listener and
	 * then picks a path. Live channels request line URLs, other single videos request the
	 * back-watch segment list, and any other content only records timing values.
	 */
	protected void initData() {
		DialogUtils.getInstance().showToast(this, "双击屏幕可以调节画面大小");
		// The background download runs at most once per 24 hours, and only while the stored count
		// is below the application's limit. It also needs the millisecond clock to end in 0, which
		// happens on roughly one entry in ten. An unparsable limit stays 0, so no download
		// happens.
		if(StringTools.isEqualOne(mApplication.downadbackground())){
			isDownAd = true;
		}else {
			isDownAd = false;
		}
		SharedPreferences spt1 = getSharedPreferences("ad_on_off",
				Context.MODE_PRIVATE);
		int count = spt1.getInt("downad_count_0620", 0);
		String countString = mApplication.downadbackgroundcount();
		Logs.e("jsx=countString=", countString + "");
		Logs.e("jsx=count=", count + "");
		if(isDownAd){
			int setCount = 0;
			try {
				setCount = Integer.valueOf(countString);
			} catch (Exception e) {
			}
			long downTime = spt1.getLong("downad_time_0622", 0);
			if (count < setCount
					&& MainApplication.isShowAd
					&& System.currentTimeMillis() % 10 == 0
					&& isDownAd
					&& JarLib.getAdInfo() != null
					&& System.currentTimeMillis() - downTime > 24 * 60 * 60
					* 1000) {
				count++;
				spt1.edit().putLong("downad_time_0622", System.currentTimeMillis()).commit();
				spt1.edit().putInt("downad_count_0620", count).commit();
				JarLib.downloadAd(this, JarLib.getAdInfo().adId);
			}
		}
		isJiShuBoolean = false;
		mTrafficUtil = new CBoxTrafficUtil();

		// 初始化播放音量
		audioMgr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Starting volume and maximum of the music stream, used by the vertical drag gesture.
		int curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		mVolume = curVol;
		int maxVol = audioMgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mMaxVolume = maxVol;

		mPidHead = mApplication.getPaths().get("dianbo_url") + "pid=";

		mBufferSpeed.setVisibility(View.VISIBLE);
		// Starts the buffering loop. Message 1000 shows the spinner and re-posts itself every
		// second until beginFirstPlay or the timer removes it.
		playHandler.sendEmptyMessage(1000);

		Intent intent = getIntent();

		vsetIdString = intent.getStringExtra("vsetid");
		// 此处如果没有传值，设置为默认URLs地址
		shareUrl = intent.getStringExtra("shareUrl");
		if (shareUrl == null || shareUrl.equals("")) {
			shareUrl = "http://tv.ixtato.cn/videoset";
		}
		try {
			playAdTime = 10;
		} catch (Exception e) {
			playAdTime = 10;
		}

		adid = intent.getStringExtra("adid");
		listUrl = intent.getStringExtra("listUrl");
		mCat = intent.getIntExtra("category", 2);
		mCid = intent.getStringExtra("cid");
		mHotUrl = intent.getStringExtra("hotUrl");
		vsetType = intent.getStringExtra("vsetType");
		columnSo = intent.getStringExtra("columnSo");
		vsetPageid = intent.getStringExtra("vsetPageid");
		isSingleVideo = intent.getBooleanExtra("singleVideo", false);
		mChannelId = intent.getStringExtra("cntv_channelid");
		mChannelTitle = intent.getStringExtra("cntv_channeltitle");
		mBackTitle = intent.getStringExtra("cntv_backtitle");
		mSt = intent.getStringExtra("cntv_st");
		mEt = intent.getStringExtra("cntv_et");
		mVideoTitle = intent.getStringExtra("title");
		mPid = intent.getStringExtra("pid");
		isFromHis = intent.getBooleanExtra("fromHis", false);
		String waretString = mApplication.getPaths().get("vlist_url");
		String tempUrl2 = waretString
				+ "&vsid=" + vsetIdString;
		Boolean isfull = (Boolean) intent.getBooleanExtra(
				"ScreenOrientation", false);
		// The ScreenOrientation extra picks the starting orientation and defaults to portrait.
		if (isfull)
			// 为true为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		startListener();

		// iscanDelayLive needs both the extra and the application flag equal to one. If reading
		// the flag throws, the extra's value is kept.
		isLive = intent.getBooleanExtra("islive", false);
		iscanDelayLive = intent.getBooleanExtra("iscanDelayLive", false);
		try {
			if(!StringTools.isEqualOne(mApplication.iscanDelayLive())){
				iscanDelayLive = false;
			}
		} catch (Exception e) {
		}
		// liveDelayTime falls back to 10 minutes when the application's value is not a number.
		try {
			liveDelayTime = Integer.valueOf(mApplication.liveDelayTime());
		} catch (Exception e) {
			liveDelayTime = 10;
		}
		// Single videos and live channels open in landscape, with the video area covering the
		// whole screen and the small-screen parts hidden.
		if (isSingleVideo || isLive) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			mPlayBigTitle.setText(mVideoTitle + "");
			mSelecButton.setVisibility(View.GONE);
			mJxButton.setVisibility(View.GONE);
			hideZTL();
			mBottom.setVisibility(View.GONE);
			mLoadingLinearLayout.setVisibility(View.GONE);
			LayoutParams rlLayout = new LayoutParams(
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			rlLayout.topMargin = 0;
			mTop.setLayoutParams(rlLayout);
			if(isLive){
				// From here on, live channels also count as single videos, so back finishes the
				// activity and the orientation listener leaves the orientation alone.
				isSingleVideo = true;
				String idString = intent.getStringExtra("p2pUrl");
				
				String mVdnUrlHead = mApplication.getPaths().get("zbvdn_url")
						+ "?channel=";
				getPlayLiveUrl(mVdnUrlHead + idString + "&client=iosapp");
				mPlayBigSeekBar.setEnabled(false);
				
			}else {
				SharedPreferences spt = getSharedPreferences("ad_on_off",
						Context.MODE_PRIVATE);
				// play_count is capped: a stored value above 11 is cut to 11 before one is added,
				// so it never passes 12. A stored 11 becomes 12, and a stored 12 becomes 11 and
				// then 12 again. When ads are on, the count is above 10 and the score is under 10,
				// the count is left as it is. Both paths request the same segment list.
				int dbScroce = spt.getInt("play_count", 0);
				if (MainApplication.isShowAd
						&& dbScroce > 10
						&& MainActivityNew.totalScore < 10) {
					getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
				} else {
					if (dbScroce > 11) {
						dbScroce = 11;
					}

					spt.edit().putInt("play_count", dbScroce + 1).commit();
					getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
				}
			}
		} else {
			if (columnSo != null && !"".equals(columnSo)
					&& columnSo.equals("1") && vsetPageid != null
					&& !"".equals(vsetPageid)) {
				mIsShowTimeSearch = false;
			} else {
				mIsShowTimeSearch = false;
			}

			Logs.e("jsx=listUrl", listUrl + "");
			Logs.e("jsx=mcat", mCat + "");
			mVideosNetworkNum = System.currentTimeMillis();
		}
	}

	/**
	 * Set once a segment list or line list arrives. showOrHideBigView does nothing until then.
	 */
	private boolean isGetData = false;
	/**
	 * playtotal is the size of the segment list and playIndex the entry being played; completions
	 * and list taps move playIndex.
	 */
	private int playtotal = 0;
	private int playIndex = 0;
	private int playAdTime = 5;
	boolean mBeginPlay = false;

	/**
	 * Requests the recorded segment list for mSt..mEt and retries, up to backTryTotal times, while
	 * the reported total length is under 300. It compares the number of segments with the number
	 * of five-minute slots in the range, and if too few arrived it replaces the list with names
	 * built by getBackHandle. It then fills the list adapter, sets the title and total-length
	 * text, and plays the first segment.
	 */
	private void getCntvBackInfo(String url) {
		Logs.e("jsx=getCntvBackInfo=", url + "");
		CntvBackCommand cmd = new CntvBackCommand(url);
		cmd.addCallBack("getEpgByDateCallBack",
				new ICallBack<CntvBackInfoBean>() {

					@Override
					public void callBack(
							AbstractCommand<CntvBackInfoBean> command,
							CntvBackInfoBean result, Exception ex) {
						if(mIsDestory){
							return;
						}
						if (result == null
								|| result.getItemsBeans() == null
								|| result.getItemsBeans().size() < 1) {
							DialogUtils.getInstance().showToast(
									VodPlayActivity.this,
									R.string.epg_no_data);
						} else {
							mCntvPlayListBeans = result.getItemsBeans();
							playtotal = mCntvPlayListBeans.size();
							playIndex = 0; 
							long t = 0;
							try {
								t = Long.valueOf(result.getTotalLength());
							} catch (Exception e) {
								
							}
							if(t < 300 && backTryCount < backTryTotal){ // 总时长太短则重新获取
								backTryCount++;
								Logs.e("jsx==视频无效", "重新获取");
								getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt + "&endtime=" + mEt + mBackWatchHail + mChannelId + "/");
							}else {
								int startMinute = 0;
								int endMinute = 0;
								try {
									// st and et are in seconds. If parsing fails they keep their
									// previous values and both minutes stay 0.
									st = StringTools.getDateSeconds1(mSt);
									et = StringTools.getDateSeconds1(mEt);
									String mints = StringTools.getTimeMintusString(st);
									startMinute = Integer.valueOf(mints);
									String mints1 = StringTools.getTimeMintusString(et);
									endMinute = Integer.valueOf(mints1);
								} catch (Exception e) {
									
								}
								// Slot count: whole five-minute spans, plus one for a partial
								// slot. From 14:00 to 14:30 gives 1800 / 300 = 6. From 14:02 to
								// 14:30 gives 5 + 1 = 6, because the start is off a boundary. From
								// 14:00 to 14:32 gives 6 + 1 = 7, because the end is off a
								// boundary.
								int count = (int)((et - st) / (5 * 60));
								if(startMinute % 5 == 0){
									if(endMinute % 5 != 0){
										count = count + 1;
									}
								}else{
									count = count + 1;
								}
								
								Logs.e("jsx=回放应该有=", count + "个");
								Logs.e("jsx=回放实际有=", playtotal + "个");
								// backTryCount is shared with the total-length retry, so once
								// three retries are used up the list is no longer rebuilt.
								if(playtotal < count && backTryCount < backTryTotal){
									Logs.e("jsx=重新获取回放地址=", "重新获取回放地址");
									getBackHandle(count);
								}
								isGetData = true;
								mSelectAdapter = new VodPlayListViewAdapter(
										VodPlayActivity.this);
								mSelectAdapter.setItems(mCntvPlayListBeans);
								mSelectAdapter.setSt(mSt);
								mSelectAdapter.setPointer(0);
								mSelectListView.setAdapter(mSelectAdapter);
								mPlayBigTitle.setText(mChannelTitle
										+ "_" + mBackTitle + "_片段"
										+ (playIndex + 1));
								// The total comes from the segment count at five minutes each, not
								// from the server's length: 7 segments show 35 minutes.
								mCntvTextView.setText("总时长"+StringTools.fromTimeToString(playtotal*5*60*1000)+"，片段数："+playtotal);
								videoPlay(mCntvPlayListBeans.get(playIndex)
										.getUrl());
							}
						}
					}
				});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Start and end of the back-watch range in seconds. getCntvBackInfo parses them from mSt and
	 * mEt, and getBackHandle reads them again.
	 */
	long st = 0L;
	long et = 0L;

	/**
	 * 获取回放地址
	 * @param count 回放地址个数
	 */
	protected void getBackHandle(int count) {
		// Builds count segment URLs, one for each five-minute step after st. Each uses the prefix
		// of the server's last URL plus a date-hour-sequence tail. It then replaces the contents
		// of mCntvPlayListBeans and updates playtotal. Every item gets a duration of 300. An
		// exception while building leaves the existing list unchanged.
		try {
			
		
			List<CntvPlayListBean> beans = new ArrayList<CntvPlayListBean>();
			CntvPlayListBean bean = null;
			String mints;
			for (int i = 0; i < count; i++) {
				bean = new CntvPlayListBean();
				mints = StringTools
						.getTimeMintusString(st + i * 5 * 60);
				mint = Integer.valueOf(mints);
				String hours = StringTools.getTimeHourString(st + i * 5 * 60);
				hour = Integer.valueOf(hours);

				Logs.e("mint==", mint + "");
				Logs.e("hour==", hour + "");
				playUrl = mCntvPlayListBeans.get(
						mCntvPlayListBeans.size() - 1).getUrl();
				// The date part comes from st plus count slots, so every item gets that same date.
				cuDate = new Date((st + count * 5 * 60) * 1000);
				datass = StringTools
						.getDatehxString(cuDate.getTime() / 1000);
				// Setting the shared liveDelayTime to -1 makes the test below false for every
				// minute, so the sequence always comes from the else branch. getCntvLiveInfo later
				// reads this changed value.
				liveDelayTime = -1;
				// A minute on a slot boundary is moved one minute on, so it falls in the slot that
				// starts there. Minute 0 gives ceil(1 / 5) = 1, written 001; minute 5 gives ceil(6
				// / 5) = 2; minute 7 also gives 2; minute 59 gives 12, written 012.
				if (mint %5 == 0) {
					mint = mint +1;
				}
				if (mint <= liveDelayTime) {
					sequence = 12;
					sequencess = "012";
					if (hour == 0) {
						hour = 23;
						hourss = "23";
						cuDate = StringTools.getDay(cuDate, -1);
						datass = StringTools
								.getDatehxString(cuDate.getTime() / 1000);
					} else {
						hour = hour - 1;
						if (hour < 10) {
							hourss = "0" + hour;
						} else {
							hourss = "" + hour;
						}
					}
					playHail = datass + "-" + hourss + "-"
							+ sequencess;
				} else {
					int minute = mint;
					sequence = (int) Math.ceil((double) minute / 5);
					if (sequence < 10) {
						if (sequence == 0) {
							sequencess = "001";
						} else {
							sequencess = "00" + sequence;
						}

					} else {
						sequencess = "0" + sequence;
					}
					if (hour < 10) {
						hourss = "0" + hour;
					} else {
						hourss = "" + hour;
					}
				}
				playHail = datass + "-" + hourss + "-"
						+ sequencess;
				String[] tString = playUrl.split("-");
				String videoUrl1  = tString[0] + "-" + playHail
						+ ".mp4";

				bean.setUrl(videoUrl1);
				bean.setDuration("300");
				beans.add(bean);
			}
			
			if(beans != null && beans.size() > 0){
				if(mCntvPlayListBeans == null){
					mCntvPlayListBeans = new ArrayList<CntvPlayListBean>();
					mCntvPlayListBeans.addAll(beans);
				}else{
					mCntvPlayListBeans.clear();
					mCntvPlayListBeans.addAll(beans);
				}
				playtotal = mCntvPlayListBeans.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getTxUrl(String string) {

	}

	/**
	 * Current drag mode: -1 for none, 0 for volume, 1 for seek. It is reset on ACTION_DOWN and
	 * ACTION_UP.
	 */
	int mControlType = -1;
	/**
	 * Position when a seek drag began; the arrow image compares the target with it.
	 */
	int timeTemp = 0;

	/**
	 * 播放出错后的重试次数
	 */
	private int errTime= 0;
	private void initLock() {

	}

	private void playCnd() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Interprets touches on the video area. A double tap changes the full-screen scale, a
	 * confirmed single tap toggles the controls, and a drag changes the volume or the seek target
	 * depending on its first direction.
	 */
	public class MyGestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			doubleClick();
			Logs.e("jsx==onDoubleTap", "onDoubleTap");
			return true;
		}

		// 单击，触屏操作后提示超过一定时间会自动消失
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
			singleClick();
			return false;
		}

		/**
		 * The first move event of a drag picks its mode by comparing horizontal and vertical
		 * travel from the down point. Later events only step in that mode until mMoveDone is
		 * cleared on the next down or up.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float mOldX = e1.getX();
			float mOldY = e1.getY();
			int y = (int) e2.getY();
			Display disp = getWindowManager().getDefaultDisplay();
			int halfHeight = disp.getHeight() / 2;
			switch (e2.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mMoveDone) {
					if (mControlType == 0) {
						// 控制音量
					if (e2.getY() - mExY > 15) {
							mVolume--;
						} else if (e2.getY() - mExY < -15) {
							mVolume++;
						} else {
							break;
						}
						if (mVolume > mMaxVolume)
							mVolume = mMaxVolume;
						else if (mVolume < 0)
							mVolume = 0;
						mExY = (int) e2.getY();
						audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, AudioManager.FLAG_SHOW_UI);
					} else if (mControlType == 1) {
						// 控制进度
						if (mBeginPlay && !isLive) {
						// Each move event shifts the target by one second in the drag direction,
						// clamped to 0..mTotalTime, and the seek happens on ACTION_UP. Example:
						// starting at 60000 ms, five rightward events give 65000 ms.
						if (e2.getX() - mExX > 0) {
							mControlSeekTime += 1000;
						} else {
							mControlSeekTime -= 1000;
						}
						if (mControlSeekTime > mTotalTime) {
							mControlSeekTime = (int) mTotalTime;
						} else if (mControlSeekTime < 0) {
							mControlSeekTime = 0;
						}
						if(mControlSeekTime > timeTemp){
							mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);  	
						}else{
							mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
						}
						mControlProgressCurTime.setText(StringTools
								.fromTimeToString(mControlSeekTime));
							mExX = (int) e2.getX();
						}
					}
				} else {
					// If horizontal travel is larger than vertical, the drag seeks, which needs
					// playback to have begun and is not offered for live streams; otherwise it
					// controls the volume.
					if (Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY()
							- mOldY)) {
						// 控制进度
						if (!mBeginPlay || isLive) {
							break;
						}
						mExX = (int) e2.getX();
						mControlType = 1;
						mControlProgress.setVisibility(View.VISIBLE);
						timeTemp = mSystemPlayer.getCurrentPosition();
							if (e2.getX() - mOldX > 0) {
								mControlSeekTime = timeTemp + 1000;
								mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);  
							} else {
								mControlSeekTime = timeTemp - 1000;
								mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
							}
						if (mControlSeekTime > mTotalTime) {
							mControlSeekTime = (int) mTotalTime;
						} else if (mControlSeekTime < 0) {
							mControlSeekTime = 0;
						}
							mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime));
					} else {
						// 控制音量
						mControlType = 0;
						mExY = (int) e2.getY();
						if (e2.getY() - mOldY > 0) {
							mVolume--;
						} else {
							mVolume++;
						}
						if(mVolume > mMaxVolume){
							mVolume = mMaxVolume;
						}else if(mVolume < 0){
							mVolume = 0;
						}
						audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, AudioManager.FLAG_SHOW_UI);

					}
					mMoveDone = true;
				}
				break;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	/**
	 * True after a drag's first move has chosen its mode.
	 */
	boolean mMoveDone = false;

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * Serves a fixed list of pre-built views. Each page object is the view itself, so
	 * isViewFromObject is an identity check. Page titles come from sectionTitles at the same
	 * index, so that list needs an entry for every view.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			this.mViews = views;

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
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mViews.get(position));
			Logs.e("jsx===destroyItem==", position + "");
		}

		@Override
		public Object instantiateItem(View container, int position) {

			Logs.e("jsx===instantiateItem==", position + "");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Set when a live channel has run out of lines and switched to time-shifted segments.
	 * Completion then builds the next segment, and the line list stays hidden.
	 */
	private boolean isLiveDelayPlay = false;
	/**
	 * Delay in minutes behind the clock, used when naming time-shifted segments. initData replaces
	 * it, and getBackHandle sets it to -1.
	 */
	private int liveDelayTime = 8;
	/** 点播回调最大尝试个数 */
	private int backTryTotal = 3;
	/** 点播回调个数 */
	private int backTryCount = 0;
	/** 直播回调最大尝试个数 */
	private int liveTryTotal = 3;
	/** 直播回调个数 */
	private int liveTryCount = 0;
	/** 是否允许直播延迟播放 **/
	private boolean iscanDelayLive = false;
	private boolean isPlayOffline = false;
	/**
	 * Wires the listeners once the views exist. List touches hold off auto-hiding the full-screen
	 * controls, the video area feeds the gesture detector, the seek bars convert a percentage to
	 * milliseconds, and list taps switch lines or segments.
	 */
	protected void initAction() {
		// Any touch on the list cancels the pending hide; lifting the finger schedules it again
		// five seconds later.
		mSelectListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
				if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
					playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
					playHandler.sendEmptyMessageDelayed(MSG_BIG_SHOW_HIDE,
							SHOW_CONTROLS_DUEATION);
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
				}
				return false;
			}
		});
		Button xdhBack = (Button) findViewById(R.id.btnXdhBack);
		Button xdhShare = (Button) findViewById(R.id.btnXdhShare);
		xdhBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsPlaying = false;
				finish();
			}
		});
		String isShowString = mApplication.isShowRemoveAd();
		if (isShowString != null && isShowString.equals("1")) {
			xdhShare.setVisibility(View.GONE);
		} else {

			xdhShare.setVisibility(View.GONE);
		}
		xdhShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JarLib.showShareOffers(VodPlayActivity.this);
			}
		});
		mPlayButton.setOnClickListener(smallListener);
		mFullButton.setOnClickListener(smallListener);
		mPlayBigButton.setOnClickListener(bigListener);
		mPlayBigBackButton.setOnClickListener(bigListener);
		mSelecButton.setOnClickListener(bigListener);
		mJxButton.setOnClickListener(bigListener);
		// Returns true, so touches that reach the top area itself are consumed there.
		mTop.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logs.e("jsx=mTop.setOnTouchListener", "onTouch");
				return true;
			}
		});

		mGestureDetector = new GestureDetector(this, new MyGestureListener());

		// The gesture detector sees each event first. When it does not consume one, down and up
		// reset the drag state, and up applies any pending seek.
		mVideoLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (!mGestureDetector.onTouchEvent(event)) {
					// 再判断其他手势
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						mControlType = -1;
						mMoveDone = false;
						mControlProgress.setVisibility(View.GONE);
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_DOWN=",
								"处理手势结束");
						break;
					case MotionEvent.ACTION_UP:
						mMoveDone = false;
						mControlProgress.setVisibility(View.GONE);
						if (mControlType == 1) {
							mSystemPlayer.seekTo(mControlSeekTime);
						}
						mControlType = -1;
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=",
								"处理手势结束");
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					}
				}
				return true;
			}
		});
		mPlayBigSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					// Seek-bar progress is a percentage of mTotalTime. Example: progress 25 on a
					// 600000 ms video seeks to 150000 ms; mTotalTime is a long, so the product
					// does not overflow. The auto-hide is rescheduled for five seconds after
					// release.
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							Logs.e("jsx=onStopTrackingTouch", "onStopTrackingTouch");
							int progress = seekBar.getProgress();
							mPlayBigSeekBar.setProgress(progress);
							int position = (int) (mTotalTime * progress / 100);
							Logs.e("jsx=onStopTrackingTouch=position", position+"");
							mSystemPlayer.seekTo(position);
							playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
							playHandler.sendEmptyMessageDelayed(
									MSG_BIG_SHOW_HIDE, SHOW_CONTROLS_DUEATION);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		mPlayProgressBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					// Stops the progress loop so it does not move the thumb during the seek; the
					// loop restarts when the controls are shown again.
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							int progress = seekBar.getProgress();
							playHandler.removeMessages(MSG_UPDATE_PROCESS);
							mPlayProgressBar.setProgress(progress);
							int position = (int) (mTotalTime * progress / 100);
							mSystemPlayer.seekTo(position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// Tapping a row stops the player and plays that entry: a line URL for live channels, a
		// segment for back-watch. The retry counter and resume position are reset first, so the
		// new stream starts from its beginning.
		mSelectListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mLoadingProgressBar.setVisibility(View.VISIBLE);
				mBufferSpeed.setVisibility(View.VISIBLE);
				stopPlayer();
				errTime = 0;
				if (isLive) {
					continueTime = 0;
					mLineAdapter.setPointer(position);
					mLineAdapter.notifyDataSetChanged();
					livePlayIndex = position;
					videoPlay(mLivePlayurls.get(livePlayIndex));
				} else {
					continueTime = 0;
					mSelectAdapter.setPointer(position);
					mSelectAdapter.notifyDataSetChanged();
					playIndex = position;
					mPlayBigTitle.setText(mChannelTitle
							+ "_" + mBackTitle + "_片段"
							+ (playIndex + 1));
					videoPlay(mCntvPlayListBeans.get(playIndex)
							.getUrl());
				}

			}
		});
		// Hides the list, moves the pager to a page whose index depends on mPageSize, then
		// switches to the tapped video through changeVideo.
		mJxListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mJxListView.setVisibility(View.GONE);
				mJxListView.setSelection(position);
				mJxButton.setTextColor(getResources().getColor(R.color.white));
				if (mPageSize == 4) {
					selectHot(1);
					mVodViewPager.setCurrentItem(1);
				} else {
					selectHot(0);
					mVodViewPager.setCurrentItem(0);
				}
				changeVideo(position, false, false);
			}
		});

	}

	/**
	 * mCallNetworkNum marks when the request started: the first play uses the time recorded in
	 * initData, later ones use the current time.
	 */
	private void playVideo() {
		playHandler.removeMessages(MSG_PLAY_TIMEOUT);
		if (mIsFirstPlay) {
			mCallNetworkNum = mVideosNetworkNum;
		} else {
			mCallNetworkNum = System.currentTimeMillis();
		}

		stopPlayer();
		mIsFirstPlay = false;
	}

	/**
	 * 切换视频
	 *
	 * @param position
	 *            改变的视频
	 * @param isNormal
	 *            是否第一次播放
	 * @param isComplete
	 *            是否播放完自动播放
	 */
	private void changeVideo(int position, boolean isNormal, boolean isComplete) {

	}

	/**
	 * Pending URL messages are cancelled before stopping, so a queued videoPlay cannot restart the
	 * stream afterwards. The polling timer is cancelled so it stops posting buffering messages.
	 * Exceptions are printed and ignored.
	 */
	private void stopPlayer() {
		mIsPlaying = false;
		try {
			playHandler.removeMessages(MSG_GET_ADVIDEO);
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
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

	/**
	 * 推荐页
	 *
	 * @param position
	 */
	public void selectHot(int position) {

	}

	/**
	 * 选集页
	 */
	public void selectEpisode() {

	}

	/**
	 * mIsDestory is set before the player stops, so messages still in the queue are ignored. It
	 * also resets the stored pause flag and unregisters the receiver, ignoring any exception.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		playHandler.removeMessages(MSG_PLAY_TIMEOUT);
		playHandler.removeMessages(MSG_UPDATE_PROCESS);
		playHandler.removeMessages(12991);
		Logs.e("jsx=VodPlayActivity", "onDestroy");
		mIsDestory = true;
		stopPlayer();
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spt.edit();
		editor.putBoolean("isCallOnPause", false);
		editor.commit();
		mOrientationListener = null;
		try {
			unregisterReceiver(mBroadcastReceiver);// 取消注册的广播接受者
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Every finish uses the slide-right exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
	}

	/**
	 * Candidate live URLs in preference order, filled by getPlayLiveUrl. livePlayIndex is the one
	 * playing, and onError steps through the rest.
	 */
	private List<String> mLivePlayurls = new ArrayList<String>();
	private int livePlayIndex = 0;

	/**
	 * 播放指定地址
	 *
	 * @param urlString
	 */
	private void videoPlay(String urlString) {
		// Does not start the player directly. It records the URL, resets the resume position,
		// cancels any earlier pending request and posts message 6122 for 300 ms later. Two calls
		// within 300 ms therefore play only the second URL.
		if(mIsDestory){
			Logs.e("jsx==play==已经销毁", "已经销毁");
			return;
		}
		continueTime = 0;
		playHandler.removeMessages(1001);
		Logs.e("jsx=viedoplay=url", urlString + "");
		currentUrl = urlString;
		playHandler.removeMessages(1002);
		playHandler.removeMessages(6122);
		playHandler.sendEmptyMessageDelayed(6122, 300);
		playHandler.sendEmptyMessageDelayed(1002, 300);
	}

	/**
	 * Toggles the small-screen controls with slide animations. Hiding also stops progress updates;
	 * showing restarts them and schedules a hide five seconds later.
	 */
	private void showOrHideView() {

		mDownloadImageView.setVisibility(View.INVISIBLE);
		Logs.e("jsx=showOrHideView11", "111");
		if (mPlayTopLayout.getVisibility() == View.VISIBLE) {

			mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.top_up));
			mPlayTopLayout.setVisibility(View.GONE);

			mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bottom_down));
			mPlayBottomlLayout.setVisibility(View.GONE);
			playHandler.removeMessages(MSG_UPDATE_PROCESS);

		} else {
			// 为播放做准备
			mSmallControls.setVisibility(View.VISIBLE);
			Logs.e("jsx=showOrHideView11", "222");
			mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.top_down));
			mPlayTopLayout.setVisibility(View.VISIBLE);

			mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bottom_up));
			mPlayBottomlLayout.setVisibility(View.VISIBLE);
			playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
			// 不然如果自动操作后5秒执行事件，会导致提前隐藏
			playHandler.removeMessages(MSG_SHOW_HIDE);
			playHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE,
					SHOW_CONTROLS_DUEATION);
		}

	}

	/**
	 * Shows the guide overlay only on the first run. sound_guide is set to 1 straight away, so the
	 * overlay does not come back even if the user never taps it.
	 */
	protected void handleGuid() {
		mGuideLayout = (RelativeLayout) findViewById(R.id.rlGuide);
		SharedPreferences spt = getSharedPreferences("ad_on_off",
				MODE_PRIVATE);
		int soundGuide = spt.getInt("sound_guide", 0);
		if (soundGuide == 0) {
			mGuideLayout.setVisibility(View.VISIBLE);
			mGuideLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGuideLayout.setVisibility(View.GONE);
				}
			});
			spt.edit().putInt("sound_guide", 1).commit();
		}
	}

	/**
	 * The positive button only closes the dialog. The negative one shows the install prompt when
	 * MainActivityNew.llqAd is not empty, and otherwise opens shareUrl through JarLib.
	 */
	protected void showopen() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("视频缓冲太慢？去官网看看碰碰运气")
				.setPositiveButton("后退",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("前进",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (StringTools.isNotEmpty(MainActivityNew.llqAd)) { // UC有效
									showUcDialog();
								} else {
									JarLib.showBrowser(VodPlayActivity.this, shareUrl);
								}
							}
						}).show();
	}
	/**
	 * Install passes MainActivityNew.llqAd to JarLib.downloadAd; cancel only closes the dialog.
	 */
	protected void showUcDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage("流量本内容需要访问网络，建议您先安装UC浏览器，速度更快更省流量。下载安装后精彩内容即可呈现！")
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("安装",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								JarLib.downloadAd(VodPlayActivity.this,
										MainActivityNew.llqAd);
							}
						}).show();
	}

	/**
	 * Re-posts itself every second, so the spinner and speed text keep refreshing until message
	 * 1000 is removed. When mIsShowSpeed is set, the speed comes from mTrafficUtil.getRealRx after
	 * compute.
	 */
	private void displayBuffer() {
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		mBufferSpeed.setVisibility(View.VISIBLE);
		if (mIsShowSpeed) {
			mTrafficUtil.compute();
			String info = mTrafficUtil.getRealRx();
			mBufferSpeed.setText(" " + info + "/s");
		}
		playHandler.sendEmptyMessageDelayed(
				1000, 1000);
	}

	/**
	 * Ignored until data has arrived. Hiding also closes both side lists and resets their button
	 * colours. Showing opens the line or segment list except in time-shift mode, restarts the
	 * progress loop and schedules a hide five seconds later.
	 */
	private void showOrHideBigView() {
		if(isGetData){
			Logs.e("jsx=showOrHideBigView", "111");
			if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
				mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.top_up));
				mPlayBigTopLayout.setVisibility(View.GONE);
	
				mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.bottom_down));
				mPlayBigBottomLayout.setVisibility(View.GONE);
				mSelectListView.setVisibility(View.GONE);
				mJxListView.setVisibility(View.GONE);
				mSelecButton.setTextColor(getResources().getColor(R.color.white));
				mJxButton.setTextColor(getResources().getColor(R.color.white));
	
				mDownloadImageView.setVisibility(View.INVISIBLE);
			} else {
				// 为播放做准备
				if(isLiveDelayPlay){
					mSelectListView.setVisibility(View.GONE);
				}else{
					mSelectListView.setVisibility(View.VISIBLE);
				}
				Settings.System.getInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);
	
				String isShowString = mApplication.isShowRemoveAd();
				if (isShowString != null && isShowString.equals("1")) {
					mDownloadImageView.setVisibility(View.INVISIBLE);
				} else {
					mDownloadImageView.setVisibility(View.INVISIBLE);
				}
				mBigControls.setVisibility(View.VISIBLE);
				Logs.e("jsx=showOrHideView11", "222");
				mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.top_down));
				mPlayBigTopLayout.setVisibility(View.VISIBLE);
	
				mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.bottom_up));
				mPlayBigBottomLayout.setVisibility(View.VISIBLE);
				playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
				// 不然如果自动操作后5秒执行事件，会导致提前隐藏
				playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
				playHandler.sendEmptyMessageDelayed(MSG_BIG_SHOW_HIDE,
						SHOW_CONTROLS_DUEATION);
			}
		}
	}

	/**
	 * 播放player，更改播放按钮状态
	 */
	private void playPlayer() {
		mSystemPlayer.start();

		mIsPlaying = true;
		mIsClickPause = false;
		mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
		mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
	}

	/**
	 * 暂停播放，更改暂停按钮状态
	 */
	private void pausedPlayer() {
		mSystemPlayer.pause();
		mIsClickPause = true;
		mIsPlaying = false;
		mPlayButton.setImageResource(R.drawable.zanting_big);
		mPlayBigButton.setImageResource(R.drawable.zanting_big);
	}

	/**
	 * Re-posts itself every 500 ms while playing. Progress is a percentage in int arithmetic:
	 * 150000 ms of 600000 ms gives 25. The product position * 100 stays within int range only up
	 * to about 21474836 ms. The position is clamped to mTotalTime only for the time text.
	 */
	private void upDateProgress() {
		if (mIsPlaying) {
			playHandler.removeMessages(MSG_UPDATE_PROCESS);
			// 获取当前的播放进度
			mCurrentPosition = mSystemPlayer.getCurrentPosition();
			int progress = 0;
			// 时长为0时不计算比例
			if (mSystemPlayer.getDuration() != 0) {
				progress = mCurrentPosition * 100 / mSystemPlayer.getDuration();
			}
			// 播放的比例
			mPlayProgressBar.setProgress(progress);
			playHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROCESS, 500);
			if(mCurrentPosition > mTotalTime){
				mCurrentPosition = (int) mTotalTime;
			}
			mPlayBigSeekBar.setProgress(progress);
			mCurTimeTextView.setText(StringTools
					.fromTimeToString(mCurrentPosition));

		}
	}

	/**
	 * 切换到全屏布局
	 */
	private void hideControls() {
		hideZTL();

		// Uses the height-fitting width when mIsHeightFull is set and the width-fitting height
		// otherwise, then makes the top area cover the whole screen.
		if (mIsHeightFull) {
			mSystemPlayer.setVideoScale(getPassWidth(), getResources()
					.getDisplayMetrics().heightPixels);
		} else {
			mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels,
					getPassHeight());
		}
		LayoutParams rlLayout = new LayoutParams(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);
		mBottom.setVisibility(View.GONE);
		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);

	}

	/**
	 * 切换到非全屏布局
	 */
	private void showControls() {
		showZTL();
		// The small player keeps the full screen width and the fixed small_player_height dimension
		// in both scale states.
		int height = (int) getResources().getDimension(
				R.dimen.small_player_height);
		Logs.e("jsx=small_play_height==", height + "");

			if (mIsHeightFull) {
				mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels,
						height);
			} else {
				mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels,
						height);
			}

			LayoutParams rlLayout = new LayoutParams(getResources().getDisplayMetrics().widthPixels,
					height);
			rlLayout.topMargin = 0;
			mTop.setLayoutParams(rlLayout);

			mBottom.setVisibility(View.VISIBLE);
			mIsFullScreen = false;
			mBigControls.setVisibility(View.GONE);
	}

	/**
	 * setFlags with the full-screen mask and a value that has that bit clear removes the
	 * full-screen flag without touching any other flag.
	 */
	private void showZTL() {
		getWindow().setFlags(
				~WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void hideZTL() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void SelectListView() {

	}

	private void JxListView() {

	}

	private void initBigScreenTopBtn() {
		mJxListView.setVisibility(View.GONE);
		mJxButton.setTextColor(getResources().getColor(R.color.white));
		mSelectListView.setVisibility(View.GONE);
		mSelecButton.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Volume keys are not passed to super.dispatchKeyEvent and are reported as not handled; every
	 * other key goes through normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int action = event.getAction();
		int keycode = event.getKeyCode();
		switch (keycode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP) {
				int count = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_UP) {
				int count = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	/**
	 * Back finishes straight away for single videos and live channels. For other content it first
	 * leaves full screen and only finishes from the small layout. Other keys use the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSingleVideo) {
				mIsPlaying = false;
				finish();
			} else {
				if (mIsFullScreen) {
					mIsClickExitFull = true;
					exitFullScreen();
				} else {
					mIsPlaying = false;
					finish();
				}
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * 退出全屏
	 */
	private void exitFullScreen() {
		// Toggles the requested orientation instead of forcing portrait: from sensor landscape it
		// asks for portrait, and from anything else it asks for sensor landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Landscape hides the lower part, toggles the small controls off if they are showing, and
	 * switches to the full-screen layout 200 ms later through message 1006. Portrait cancels that
	 * pending switch, so a quick turn back cannot apply it, and then restores the small layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logs.e("jsx=onConfigurationChanged=", "" + newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mBottom.setVisibility(View.GONE);
			playHandler.removeMessages(MSG_SHOW_HIDE);
			if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
				playHandler.sendEmptyMessage(MSG_SHOW_HIDE);
			}
			playHandler.removeMessages(1006);
			playHandler.sendEmptyMessageDelayed(1006, 200);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			playHandler.removeMessages(1006);
			showControls();
			mBottom.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 根据重力感应自动切换横竖屏
	 */
	private void startListener() {
		// Angles in degrees: 0 to 30, 330 and above, and 171 to 189 count as upright; 230 to 310
		// and 70 to 120 count as sideways. Nothing happens when system auto-rotate is off or the
		// user lock is set, and single videos never get an orientation change from here.
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				boolean autoRotateOn = (Settings.System.getInt(
						getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
				// 旋转时被锁定，则不自动旋转
				if (!autoRotateOn) {
					Logs.e("jsx=autoRotateOn=", "禁止旋转");
					return;
				}
				if (mIsUserLock) {
					return;
				}
				// 设置竖屏
				if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)
						|| (rotation > 170 && rotation < 190)) {
					// Upright clears the exit flag and asks for portrait, unless the user entered
					// full screen by button. That button flag is cleared only when the device is
					// turned sideways.
					mIsClickExitFull = false;
					// 保证点击全屏时转动屏幕
					if(!isSingleVideo){
						if (!mIsClickIntoFull
								&& getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
							if (mAdRelativeLayout != null) {
								mAdRelativeLayout.setVisibility(View.GONE);
							}
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}	
					}
				} else if (((rotation >= 230) && (rotation <= 310))
						|| (rotation >= 70) && (rotation <= 120)) {
					// && binds tighter than ||, so the condition reads as the 230..310 range or
					// the 70..120 range. Sideways clears the button flag and asks for landscape,
					// unless the user left full screen by button.
					mIsClickIntoFull = false;
					if(!isSingleVideo){
						if (!mIsClickExitFull
								&& getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						}
					}
				}

			}
		};
		mOrientationListener.enable();
	}

	/**
	 * 单击屏幕
	 */
	private void singleClick() {
		// Sends the toggle message for the control set that matches the current layout, removing
		// any pending one first so the toggle happens exactly once now.
		Logs.e("jsx==", "singleClick");
		if (!mIsFullScreen) {
			playHandler.removeMessages(MSG_SHOW_HIDE);
			playHandler.sendEmptyMessage(MSG_SHOW_HIDE);
		} else {
			playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
			playHandler.sendEmptyMessage(MSG_BIG_SHOW_HIDE);
		}
	}

	/**
	 * Full-screen scale mode: 0 fits the screen height, 1 fits the screen width, 2 stretches.
	 * doMyThings applies it when a new video starts.
	 */
	private int mVideoFullType = 0;

	/**
	 * 双击切换全屏下的画面大小
	 */
	private void doubleClick() {
		// Works only in full screen. It cycles the mode 0 to 2 to 1 to 0 and applies it at once.
		Logs.e("jsx==", "doubleClick");
		if (mIsFullScreen) {
			if (mVideoFullType == 0) {
				mVideoFullType = 2;
			} else if (mVideoFullType == 1) {
				mVideoFullType = 0;
			} else {
				mVideoFullType = 1;
			}
			if (mVideoFullType == 0) {
				mSystemPlayer.setVideoScale(getPassWidth(), getResources()
						.getDisplayMetrics().heightPixels);
			} else if (mVideoFullType == 1) {
				mSystemPlayer.setVideoScale(
						getResources().getDisplayMetrics().widthPixels,
						getPassHeight());
			} else {
				mSystemPlayer.setVideoScale(
						getResources().getDisplayMetrics().widthPixels,
						getResources().getDisplayMetrics().heightPixels);
			}
			Logs.e("jsx=doubleClick=widthPixels", getResources().getDisplayMetrics().widthPixels+"");
			Logs.e("jsx=doubleClick=heightPixels", getResources().getDisplayMetrics().heightPixels+"");
			mIsHeightFull = !mIsHeightFull;
		}

	}

	/**
	 * 获取竖屏状态下的最大宽度
	 *
	 * @return
	 */
	private int getPassWidth() {
		// Width that keeps the video's aspect ratio at full screen height, capped at the screen
		// width; 0 when the video size is unknown. On a 1920 x 1080 landscape screen, a 640 x 480
		// video gives 1080 * 640 / 480 = 1440, and a 1280 x 720 video gives 1920.
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			return 0;
		}

		int widthZ = getResources().getDisplayMetrics().heightPixels
				* mVideoWidth / mVideoHeight;
		if ((widthZ > getResources().getDisplayMetrics().widthPixels)
				&& getResources().getDisplayMetrics().widthPixels > 0) {
			widthZ = getResources().getDisplayMetrics().widthPixels;
		}
		return widthZ;
	}

	/**
	 * 获取横屏状态下的最大高度
	 *
	 * @return
	 */
	private int getPassHeight() {
		// Height that keeps the aspect ratio at full screen width, with no cap. A screen width of
		// 1920 and a 640 x 480 video give 1920 * 480 / 640 = 1440, which is taller than a 1080
		// screen.
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			return 0;
		}
		int height = getResources().getDisplayMetrics().widthPixels
				* mVideoHeight / mVideoWidth;
		return height;
	}

	/**
	 * 判断cid是否为cn06、cn08、cn09
	 *
	 * @return
	 */
	private boolean isJiShuShow() {

		// Case-insensitive match of mCid against three fixed values such as cid=cn08. A null mCid
		// throws inside the try and yields false.
		try {
			if ("cid=cn06".equals(mCid.toLowerCase())
					|| "cid=cn09".equals(mCid.toLowerCase())
					|| "cid=cn08".equals(mCid.toLowerCase())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 按比例调节音量
	 *
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		// Adds a fraction of the maximum to the current volume and clamps the result. With maximum
		// 15 and volume 6, percent 0.2 gives 3 + 6 = 9, and percent -0.6 gives -9 + 6 = -3,
		// clamped to 0. A volume of -1 is first replaced by the stream's current level. Flag 1 is
		// FLAG_SHOW_UI.
		if (mVolume == -1) {
			mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;
		}

		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;

		// 变更声音
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);
	}

	/**
	 * Scans every installed package for one fixed package name and stops at the first match.
	 */
	private boolean existUc() {
		boolean existUC = false;
		PackageManager pm = getPackageManager();
		List<PackageInfo> list = pm.getInstalledPackages(0);
		for (int i = 0; i < list.size(); i++) {
			PackageInfo pi = list.get(i);
			String pName = pi.packageName;
			if (pName.equals("com.UCMobile")) {
				existUC = true;
				break;
			}
		}
		return existUC;
	}

	/**
	 * 是否直接播放对话框提示
	 */
	protected void showOpenScoreDialog() {
		// Confirm shows JarLib's pop dialog when the millisecond clock is even, roughly half the
		// time, makes it non-cancelable if one exists, and then requests the back-watch list
		// either way. The other button opens the offers screen.
		AlertDialog.Builder builder = new Builder(this);
		builder.setCancelable(false);
		builder.setTitle("播放确认")
				.setMessage("由于您的积分不足10个，确定播放将显示一次广告(积分达到10个将不再显示，请您理解)\n免费获取积分去？")
				.setPositiveButton("确定播放",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								if(System.currentTimeMillis()%2 == 0){
									JarLib.showPopDialog(VodPlayActivity.this);
									Dialog dialog1 = JarLib.getPopDialog();
									if (dialog1 != null) {
										dialog1.setCancelable(false);
									}
								}

								getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime=" + mSt +"&endtime=" + mEt + mBackWatchHail + mChannelId +"/");
							}
						})
				.setNegativeButton("免费获取积分", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						JarLib.showOffers(VodPlayActivity.this);
					}
				}).show();
	}
	
	/**
	 * Collects the non-empty stream URLs from the response in a fixed order (hls2, hls3, hls4,
	 * hls1, hls5, then hds2, hds1, hds3, hds4, hds5), shows them as selectable lines and plays the
	 * first. onError walks the rest in the same order. A null result only shows a timeout toast.
	 */
	private void getPlayLiveUrl(String url) {
		Logs.e("jsx==getPlayUrl=url=", url + "");
		HttpLiveInfoCommand cmd = new HttpLiveInfoCommand(url);
		cmd.addCallBack("liveNewUrlCallBack",
				new ICallBack<VdnLiveHLSBean>() {

					@Override
					public void callBack(
							AbstractCommand<VdnLiveHLSBean> command,
							VdnLiveHLSBean result, Exception ex) {
						if(mIsDestory){
							return;
						}
						if (result != null) {
							if (mLivePlayurls != null) {
								isGetData = true;
								mLivePlayurls.clear();
								if (result.getHls2() != null
										&& !result.getHls2().equals("")) {
									mLivePlayurls.add(result.getHls2());
								}
								if (result.getHls3() != null
										&& !result.getHls3().equals("")) {
									mLivePlayurls.add(result.getHls3());
								}
								if (result.getHls4() != null
										&& !result.getHls4().equals("")) {
									mLivePlayurls.add(result.getHls4());
								}
								if (result.getHls1() != null
										&& !result.getHls1().equals("")) {
									mLivePlayurls.add(result.getHls1());
								}
								if (result.getHls5() != null
										&& !result.getHls5().equals("")) {
									mLivePlayurls.add(result.getHls5());
								}
								if (result.getHds2() != null
										&& !result.getHds2().equals("")) {
									mLivePlayurls.add(result.getHds2());
								}
								if (result.getHds1() != null
										&& !result.getHds1().equals("")) {
									mLivePlayurls.add(result.getHds1());
								}
								if (result.getHds3() != null
										&& !result.getHds3().equals("")) {
									mLivePlayurls.add(result.getHds3());
								}
								if (result.getHds4() != null
										&& !result.getHds4().equals("")) {
									mLivePlayurls.add(result.getHds4());
								}
								if (result.getHds5() != null
										&& !result.getHds5().equals("")) {
									mLivePlayurls.add(result.getHds5());
								}
								mPlayBigTitle.setText(mChannelTitle
										+ "_" + mBackTitle);
								// With an empty list this test fails, so no adapter is set and
								// nothing plays.
								if (livePlayIndex < mLivePlayurls.size()) {
									mLineAdapter = new LineAdapter(
											VodPlayActivity.this);
									mLineAdapter.setItems(mLivePlayurls);
									mLineAdapter.setPointer(0);
									mSelectListView.setAdapter(mLineAdapter);
									videoPlay(mLivePlayurls.get(0));
								}
							}
						} else {
							DialogUtils.getInstance().showToast(
									VodPlayActivity.this, R.string.network_link_timeout);
						}

					}
				});
		MainService.addTaskAtFirst(cmd);
	}
}
