/*
 * Plays a video stream in a VideoView that switches between a small portrait frame and a
 * full-screen landscape layout, and chains replay segments one after another. initData reads the
 * launching intent and either hands a given address straight to the player or requests a replay
 * segment list whose entries play in order, advancing in dealVideoCompletion. Player steps go
 * through playHandler on the main thread: videoPlay stores currentUrl and posts message 6122,
 * which sets the URI; the size-change listener then calls beginFirstPlay, scales the picture and
 * starts a sampling Timer that drives the buffering indicator. Live playback keeps a list of line
 * addresses and, on player errors, moves to the next line or to a delayed replay built from
 * five-minute segment names. Gestures on the video area change volume or seek, while an
 * orientation listener and onConfigurationChanged swap layouts. mIsDestory, set in onDestroy,
 * makes the handler and network callbacks drop their work.
 */
package cn.bririrel.activity.play;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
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

import com.a.lib.JarLib;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZdyVodPlayActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Segment list from the replay response; playIndex indexes into it, getBackHandle may clear
	 * and refill this same list object, and the select adapter is handed the same reference, so
	 * in-place changes show up there too.
	 */
	private List<CntvPlayListBean> mCntvPlayListBeans;// 节目集合信息
	private TextView mCntvTextView;
	private ImageView mDownloadImageView;
	private String shareUrl;
	private TabPageIndicator mTabPageIndicator;
	private RelativeLayout mAdRelativeLayout;
	private LinearLayout mLoadingLinearLayout;
	private ViewPager mVodViewPager;
	private ListView mSelectListView;
	private VodPlayListViewAdapter mSelectAdapter;
	private LinearLayout mPagerRecommendLoadingLinearLayout;
	private List<View> viewList;
	private MyPagerAdapter mMyPagerAdapter;
	private XListView mXListView1;
	private XListView mXListView2;
	private boolean canLoad = false;
	private ListView mJxListView;
	private RelativeLayout mTop;
	private LinearLayout mLoading;
	private ProgressBar mLoadingProgressBar;
	private TextView mBufferSpeed;
	private FrameLayout mVideoLayout;
	private VideoView mSystemPlayer;
	private RelativeLayout mBottom, mPlayTopLayout, mBigControls;
	private FrameLayout mSmallControls;
	/**
	 * isSystemCore is set in initView when the player listeners are installed; dealVideoCompletion
	 * checks it before cancelling the sampling timer.
	 */
	private Boolean isJiShuBoolean, mIsClickListview = false, isSystemCore;// 是否是集数视频
	private boolean isZdy;
	private TextView mTitleTextView;
	private LinearLayout mPlayBottomlLayout, mControlProgress;
	private RelativeLayout mPlayBigTopLayout;
	private LinearLayout mPlayBigBottomLayout;
	private ImageButton mPlayButton, mFullButton, mPlayBigButton,
			mVoiceBigButton;
	private SeekBar mPlayProgressBar, mPlayBigSeekBar;
	private Button mSelecButton, mJxButton, mPlayBigBackButton;
	private Button xdhCollect;
	private TextView xdhDownload;
	private MainApplication mApplication;
	private TextView mPlayBigTitle, mCurTimeTextView, mTotalTextView,
			mControlProgressCurTime, mControlProgressTime;
	private String columnSo, adid, mHotUrl, listUrl;
	private ImageView mGestureArrowImageView;
	private TextView tvJishu;
	private TextView tvZhuyan;
	private TextView tvDaoyan;
	private TextView tvDiqu;
	private TextView tvLeixing;
	private TextView tvShichang;
	private TextView tvNianfen;
	private TextView tvBrief;
	private View lineView1;
	private LineAdapter mLineAdapter;
	/**
	 * mControlSeekTime is the target position in milliseconds built up by a horizontal drag; it is
	 * applied with seekTo only on ACTION_UP, not while dragging.
	 */
	private int mCat, mControlSeekTime;// 媒体分类
	/**
	 * mTotalTime is the player duration in milliseconds, read in doMyThings; both seek bars
	 * convert their 0–100 progress against it, and a negative value stops playback setup.
	 */
	private long mTotalTime, mBitNum, mCallNetworkNum, mVideosNetworkNum;
	private String mCid, mPid, mChannelId, mChannelTitle, mBackTitle, mSt, mEt,
			mVideoTitle;
	/**
	 * mTotalTimeSec is mTotalTime converted to whole seconds in beginFirstPlay.
	 */
	private int mTotalTimeSec, mCountXJ = 0, mCountJX = 0;// 总集数/记录选集位置
	private int mTotalXJ = 0, mTotalJX = 0;
	/**
	 * mIsClickIntoFull and mIsClickExitFull record an orientation change made by a button or the
	 * back key, so the orientation listener does not reverse it until the device is turned to the
	 * opposite posture; mIsShowSpeed gates the speed text in displayBuffer.
	 */
	private Boolean mIsShowSpeed = true, mIsClickIntoFull = false,
			mIsClickExitFull = false, isSingleVideo = false, isFromHis = false;// 是否从最近播放过来
	public static String mTxHeader = "http://vv.video.qq.com/geturl?vid=";
	public static boolean isDownAd = false;
	private List<String> sectionTitles = new ArrayList<String>();
	private GestureDetector mGestureDetector;// 手势检测器
	private AudioManager audioMgr;// 声音调节器
	/**
	 * mControlType is -1 when no gesture is active, 0 for a vertical volume drag and 1 for a
	 * horizontal seek drag; mExY and mExX hold the point where the last volume or seek step was
	 * applied.
	 */
	int mVolume, mControlType = -1, mExY, mExX;
	/**
	 * Player position captured when a horizontal drag starts; later scroll events compare
	 * mControlSeekTime with it to choose the arrow image.
	 */
	int timeTemp = 0;
	/**
	 * Last position sampled by the timer every 500 ms; message 6122 seeks to it after setting a
	 * URI when it is non-zero, while videoPlay, segment advances and line switches reset it to 0
	 * so a new address starts from the beginning.
	 */
	private int continueTime = 0;
	private boolean mIsFullScreen = false;
	private int mCurTime = 0;
	private OrientationEventListener mOrientationListener; // 屏幕方向改变监听器
	/**
	 * mMoveDone marks that the first scroll event of a gesture has already chosen volume or seek
	 * mode; mBeginPlay becomes true in beginFirstPlay and gates seek gestures.
	 */
	boolean mMoveDone = false, mBeginPlay = false;

	/**
	 * Maximum music-stream volume, read once in initData; every volume change is clamped to
	 * 0..mMaxVolume.
	 */
	int mMaxVolume;
	private RelativeLayout mJujiAdBottomRelative, mNonJujiBotoomRelative,
			mLogoAdRelativeLayout;
	/**
	 * When mIsUserLock is true the orientation listener ignores rotation entirely.
	 */
	private boolean mIsUserLock = false, mIsShowTimeSearch = false;
	private ProgressDialog mDialog;
	/**
	 * Sampling timer created per stream in doMyThings; it is cancelled before a new one is made,
	 * on completion and in stopPlayer, so only one sampler runs at a time.
	 */
	private Timer mTimer;
	/**
	 * True from beginFirstPlay or playPlayer until stopPlayer or pausedPlayer; it gates timer
	 * sampling and progress updates and decides whether the play buttons pause or resume.
	 */
	private boolean mIsPlaying = false;
	/**
	 * Auto-advance passes mPlayPosition + 1 to changeVideo.
	 */
	private int mPlayPosition = 0;
	private int playAdTime = 5;
	/**
	 * playUrl is a template segment address taken from the last list entry, playHail the
	 * date-hour-sequence suffix, and videoUrl the two joined; only the part of playUrl before its
	 * first hyphen is kept.
	 */
	private String playUrl, playHail, videoUrl;

	/**
	 * Non-cancelable so the user must pick one: continuing calls dealNetChange, exiting finishes
	 * the activity.
	 */
	private void showWifiTo3G() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("网络变化通知")
				.setMessage("您正在使用3G/2G流量观看视频，可能会产生高额费用（由运营商收取），是否继续观看？")
				.setPositiveButton("继续观看",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dealNetChange();
							}
						})
				.setNegativeButton("退出",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}

	/**
	 * Called by the network receiver after stopPlayer; it forwards to playCnd.
	 */
	private void dealNetChange() {
		playCnd();
	}

	/**
	 * The action string must match the one used by the sender exactly; the receiver is
	 * unregistered in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		// 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("网络通啦！");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The changetype extra selects the case: wifi3g stops and asks before continuing,
			// 3gwifi stops, shows a toast and resumes, any other non-null value stops and resumes;
			// a missing extra leaves playback untouched.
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
						DialogUtils.getInstance().showToast(
								ZdyVodPlayActivity.this, "已切换到wifi下继续播放");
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

	private boolean isPlayOffline = false;// 是否是离线播放
	private static final int DOUBLE_CLICK_TIME = 350;// 单击间隔与双击间隔判断
	private boolean iscanDelayLive = false;

	/**
	 * Upper bound on re-requests of replay info when the reported length is too short;
	 * backTryCount counts them.
	 */
	private int backTryTotal = 3;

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
	 * backTryCount, liveTryCount and liveTryTotal bound the retries in getCntvBackInfo and
	 * getCntvLiveInfo; both limits are 3.
	 */
	private int backTryCount = 0, liveTryTotal = 3, liveTryCount = 0;

	/**
	 * Both branches end in startActivityPlay; the connectivity service only decides whether the
	 * stored pause flag is reset first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout exists; onDestroy undoes it and ignores the error if
		// registration did not happen.
		registerBoradcastReceiver();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			Logs.e("jsx=onCreate", "connectivityManager == null");
			startActivityPlay();
		} else {
			SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
					MODE_PRIVATE);
			MainApplication mApplication = (MainApplication) getApplication();
			// When the application config has no dianbo_index path, the isCallOnPause preference
			// is reset to false before playback starts.
			if (mApplication.getPaths().get("dianbo_index") == null) {
				Logs.e("jsx=onCreate", "closeActivity()");
				Editor editor = spt.edit();
				editor.putBoolean("isCallOnPause", false);
				editor.commit();
			}
			startActivityPlay();
		}
	}

	@SuppressWarnings("deprecation")
	private void show3gNotifyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_friend_hit)
				.setMessage(R.string.dialog_friend_hit_play)
				.setPositiveButton(R.string.dialog_update_btn_ok,
						new DialogInterface.OnClickListener() {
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
	 * Order matters: setContentView must run before initView looks up views, mApplication must be
	 * set before initView calls it, and initData needs the listeners from initAction and the views
	 * from initView.
	 */
	private void startActivityPlay() {
		DialogUtils.getInstance().showToast(this, "双击改变画面大小");
		setContentView(R.layout.activity_vod_play);
		mApplication = (MainApplication) getApplication();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		initView();
		initAction();
		initData();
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
		mVodViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Keeps up to four pages on each side of the current page alive, so swiping does not
		// rebuild their lists.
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
		// Both play buttons stay disabled until beginFirstPlay enables them, so play and pause
		// cannot be toggled before the stream reports its size.
		mPlayButton.setEnabled(false);
		mPlayBigButton.setEnabled(false);
		if (android.os.Build.VERSION.SDK_INT > 0) {
			isSystemCore = true;
			mSystemPlayer.requestFocus();

			mSystemPlayer
					.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(IMediaPlayer mp) {
							Logs.e("jsx=vod=onPrepared", "onPrepared");
							// A stream that finishes preparing while the activity is paused is not
							// started; onResume does not start it either unless mAdRelativeLayout
							// is set.
							if (mIsCallPause == false) {
								Logs.e(
										"jsx=mSystemPlayer.setOnPreparedListener",
										"mIsCallPause==false");
								mSystemPlayer.start();
							}
						}
					});

			mSystemPlayer
					.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {

						@Override
						public void doMyThings() {
							Logs.e("jsx=vod=doMyThings", "doMyThings");
							// Runs when the player reports a video size; a negative duration is
							// taken as an invalid stream and nothing further is set up.
							mTotalTime = mSystemPlayer.getDuration();
							Logs.e("jsx=mTotalTime", mTotalTime + "");
							if (mTotalTime < 0) {// 视频无效
								Logs.e("jsx=doMyThings==mTotalTime",
										"mTotalTime < 0");
								return;
							}
							beginFirstPlay();
							// Video size must be read before scaling, because getPassWidth and
							// getPassHeight return 0 while either dimension is 0.
							mVideoWidth = mSystemPlayer.getVideoWidth();
							mVideoHeight = mSystemPlayer.getVideoHeight();
							// mVideoFullType 0 fits the screen height keeping the aspect ratio, 1
							// fits the screen width, and 2 stretches to the whole screen;
							// doubleClick cycles it.
							if (mVideoFullType == 0) {
								mSystemPlayer.setVideoScale(getPassWidth(),
										getResources().getDisplayMetrics().heightPixels);
							} else if (mVideoFullType == 1) {
								mSystemPlayer.setVideoScale(
										getResources().getDisplayMetrics().widthPixels,
										getPassHeight());
							} else {
								mSystemPlayer
										.setVideoScale(
												getResources().getDisplayMetrics().widthPixels,
												getResources().getDisplayMetrics().heightPixels);
							}
							// The size callback can fire more than once for a stream, so the old
							// timer is cancelled first; otherwise two samplers would post
							// buffering messages.
							if (mTimer != null) {
								mTimer.cancel();
								mTimer = null;
							}
							mTimer = new Timer();
							try {
								// Starts sampling after 2000 ms, then every 500 ms on the timer
								// thread; results reach the UI only through playHandler messages.
								mTimer.schedule(new TimerTask() {

									@Override
									public void run() {
										if (mIsPlaying) {
											try {
												int curPositiong = mSystemPlayer.getCurrentPosition();
												continueTime = curPositiong;
												// A position unchanged since the last sample is
												// treated as buffering and shows the spinner and
												// speed; a moving position hides them and cancels
												// any pending buffering repaint.
												if (curPositiong == mOldPosition) {
													Logs.e(
															"jsx=缓冲",
															"setMySizeChangeLinstener");
													playHandler
															.sendEmptyMessage(MSG_BUFFERING_PROCESS);
												} else {
													playHandler
															.sendEmptyMessage(MSG_BUFFERING_PLAY);
													playHandler
															.removeMessages(MSG_BUFFERING_PROCESS);
												}
												mOldPosition = curPositiong;
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}, 2000, 500);// 每0.5秒取一次
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mSystemPlayer
					.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(IMediaPlayer mp) {
							dealVideoCompletion();
						}
					});
			mSystemPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					// For live streams errTime is cleared and the recovery depends on the mode:
					// delayed replay retries its last address after 30 s, otherwise the next line
					// in mLivePlayurls is tried.
					if (isLive) {
						errTime = 0;
						if (isLiveDelayPlay) {// 延时播放错误；重新获取延时播放资源
							DialogUtils.getInstance().showToast(
									ZdyVodPlayActivity.this, "请稍候30秒");
							playHandler.sendEmptyMessageDelayed(
									MSG_GET_LIVE_DELAY_URL, 1000 * 30);
						} else {
							Logs.e("jsx=onError=", livePlayIndex + "");
							livePlayIndex++;
							// Lines are tried in list order; once the index passes the last line,
							// delayed replay is started only when iscanDelayLive allows it.
							if (livePlayIndex < mLivePlayurls.size()) {// 尝试播放其余线路
								stopPlayer();
								mLineAdapter.setPointer(livePlayIndex);
								mLineAdapter.notifyDataSetChanged();
								videoPlay(mLivePlayurls.get(livePlayIndex));
								DialogUtils.getInstance().showToast(
										ZdyVodPlayActivity.this,
										"开始连接线路  " + (livePlayIndex + 1) + " ");
							} else {
								if (iscanDelayLive) {// 线路不可播放，并且支持延时回看；开始延时回看；
									isLiveDelayPlay = true;
									// The replay window is the last hour: getCurTime is in
									// seconds, so subtracting 3600 moves mSt one hour before mEt.
									mEt = StringTools
											.getPlayTimeString((mApplication
													.getCurTime()));
									mSt = StringTools
											.getPlayTimeString((mApplication
													.getCurTime() - 60 * 60));
									mSelectListView.setVisibility(View.GONE);
									mPlayBigSeekBar.setEnabled(true);
									getCntvLiveInfo(mBackWatchHead
											+ mChannelId + "&starttime=" + mSt
											+ "&endtime=" + mEt
											+ mBackWatchHail + mChannelId + "/");
								}
							}
						}
					} else {// 出错
						// Non-live errors retry the same address twice: errTime goes 0 to 1 to 2
						// and then stops retrying; completion and list clicks reset it.
						if (errTime < 2) {
							errTime++;
							videoPlay(currentUrl);
						}
					}
					return false;
				}
			});
		}

		mDialog = DialogUtils.getInstance()
				.createProgress(R.string.load_ing, this);
	}

	/**
	 * Set once live lines run out and delayed replay begins; it makes dealVideoCompletion compute
	 * the next five-minute segment and makes onError wait 30 s instead of switching lines.
	 */
	private boolean isLiveDelayPlay = false;
	private int mVideoFullType = 0;
	/**
	 * Count of retries of currentUrl after non-live player errors.
	 */
	private int errTime = 0;

	/**
	 * Requests replay info for the delayed-live window and turns the current time into a segment
	 * address; it is re-queued while the reported length is under 300 and retries remain.
	 */
	protected void getCntvLiveInfo(String backUrl) {
		Logs.e("jsx=getCntvLiveInfo=", backUrl + "");
		CntvBackCommand cmd = new CntvBackCommand(backUrl);
		cmd.addCallBack("getCntvLiveInfo", new ICallBack<CntvBackInfoBean>() {

			@Override
			public void callBack(AbstractCommand<CntvBackInfoBean> command,
					CntvBackInfoBean result, Exception ex) {
				// The response arrives after the request completes, so work is skipped if the
				// activity has been destroyed meanwhile.
				if (!mIsDestory) {
					if (result != null && result.getItemsBeans() != null
							&& result.getItemsBeans().size() > 0) {
						mCntvPlayListBeans = result.getItemsBeans();
						playtotal = mCntvPlayListBeans.size();
						playIndex = 0;
						long t = 0l;
						try {
							// A missing or non-numeric totalLength leaves t at 0, which counts as
							// too short and triggers a retry while retries remain.
							t = Long.valueOf(result.getTotalLength());
						} catch (Exception e) {
						}
						if (t < 300 && liveTryCount < liveTryTotal) {// 视频时长不足，再次尝试获取；
							liveTryCount++;
							getCntvLiveInfo(mBackWatchHead + mChannelId
									+ "&starttime=" + mSt + "&endtime=" + mEt
									+ mBackWatchHail + mChannelId + "/");
						} else {
							playUrl = mCntvPlayListBeans.get(mCntvPlayListBeans
									.size() - 1).getUrl();
							// getCurTime is in seconds, hence the 1000L factor; cuDate supplies
							// the date part of the segment name and is moved one day back or
							// forward when the hour wraps.
							cuDate = new Date(mApplication.getCurTime() * 1000L);
							try {
								String mints = StringTools
										.getTimeMintusString((mApplication
												.getCurTime()));
								mint = Integer.valueOf(mints);
								String hours = StringTools
										.getTimeHourString((mApplication
												.getCurTime()));
								hour = Integer.valueOf(hours);
								Logs.e("mint==", mint + "");
								Logs.e("hour==", hour + "");
								datass = StringTools.getDatehxString((cuDate
										.getTime()) / 1000);
								// Picks the five-minute segment liveDelayTime minutes behind now.
								// With liveDelayTime 10: at 14:37 the offset is 27 and ceil(27 /
								// 5.0) is 6, giving hour 14 and sequence 006; at 14:07 the
								// previous hour's sequence 012 is used; at 14:03, since 3 < 5,
								// sequence 011 of hour 13 is used.
								if (mint < liveDelayTime - 5) {
									sequence = 11;
									sequencess = "011";
									// At hour 0 the previous hour is 23 of the day before, so both
									// the hour text and the date text are changed.
									if (hour == 0) {// 当前小时数为0点整，取前一天的最后一个小时
										hour = 23;
										hourss = "23";
										cuDate = StringTools.getDay(cuDate, -1);
										datass = StringTools
												.getDatehxString((cuDate
														.getTime()) / 1000);
									} else {
										hour--;
										if (hour < 10) {
											hourss = "0" + hour;
										} else {
											hourss = hour + "";
										}
									}
									playHail = datass + "-" + hourss + "-"
											+ sequencess;
								} else if (mint <= liveDelayTime) {
									sequence = 12;
									sequencess = "012";
									if (hour == 0) {// 当前小时数为0点整，取前一天的最后一个小时
										hour = 23;
										hourss = "23";
										cuDate = StringTools.getDay(cuDate, -1);
										datass = StringTools
												.getDatehxString((cuDate
														.getTime()) / 1000);
									} else {
										hour--;
										if (hour < 10) {
											hourss = "0" + hour;
										} else {
											hourss = hour + "";
										}
									}
									playHail = datass + "-" + hourss + "-"
											+ sequencess;
								} else {
									int offset = mint - liveDelayTime - 0;
									// sequence is formatted to three digits: under 10 it gets
									// "00", otherwise "0", so 6 becomes "006" and 12 becomes
									// "012".
									sequence = (int) Math.ceil(offset / 5.0);
									if (sequence < 10) {
										sequencess = "00" + sequence;
									} else {
										sequencess = "0" + sequence;
									}
									if (hour < 10) {
										hourss = "0" + hour;
									} else {
										hourss = hour + "";
									}
								}
								// Assembled after the branches, so every case ends with the same
								// date-hour-sequence shape, for example a date text followed by
								// -14-006.
								playHail = datass + "-" + hourss + "-"
										+ sequencess;
							} catch (Exception e) {
								e.printStackTrace();
							}
							isGetData = true;
							try {
								// Keeps everything before the first hyphen of the template and
								// appends the new suffix and .mp4; if the template has no hyphen,
								// the whole template is kept.
								String[] tString = playUrl.split("-");
								videoUrl = tString[0] + "-" + playHail + ".mp4";
							} catch (Exception e) {
								e.printStackTrace();
							}
							Logs.e("jsx==videourl==", videoUrl + "");
							videoPlay(videoUrl);
						}
					} else {
						DialogUtils.getInstance().showToast(
								ZdyVodPlayActivity.this, R.string.epg_no_data);
					}
				}
			}
		});
		// The command runs later and calls back into this activity, which is why the callback
		// checks mIsDestory first.
		MainService.addTaskAtFirst(cmd);
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * Set in onPause and cleared in onResume; onPrepared checks it so a stream does not start
	 * playing in the background.
	 */
	private boolean mIsCallPause = false;

	@Override
	protected void onPause() {
		super.onPause();
		mIsCallPause = true;
		playHandler.removeMessages(MSG_PLAY_TIMEOUT);
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
				MODE_PRIVATE);
		// Persists that the player was paused; onDestroy and onCreate write false under the same
		// key.
		spt.edit().putBoolean("isCallOnPause", true).commit();
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	private int mCurrentPosition;

	/**
	 * Stores the current position in mCurrentPosition, which onResume seeks back to.
	 */
	private void getCurrentPosition() {
		mCurrentPosition = mSystemPlayer.getCurrentPosition();
	}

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
		// Only when mAdRelativeLayout has been assigned does resuming restore the button images,
		// seek to mCurrentPosition and restart playback.
		if (mAdRelativeLayout != null) {
			mAdRelativeLayout.setVisibility(View.GONE);
			mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
			mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
			mSystemPlayer.seekTo(mCurrentPosition);// 跳回之前暂停的地方
			mSystemPlayer.start();
		}
		if (mOrientationListener != null) {
			mOrientationListener.enable();
		}
	}

	/**
	 * Handles the end of one stream: delayed live replay moves to the next five-minute segment,
	 * replay lists move to the next entry, and other videos either auto-advance or stop.
	 */
	protected void dealVideoCompletion() {
		errTime = 0;
		Logs.e("jsx==播放结束", "dealVideoCompletion播放结束");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// isLiveDelayPlay is only set under isLive, so this block and the non-live block below do
		// not both run for one completion.
		if (isLiveDelayPlay) {// 直播回看，累计播放
			continueTime = 0;
			try {
				String mints = StringTools.getTimeMintusString((mApplication
						.getCurTime()));
				mint = Integer.valueOf(mints);
				String hours = StringTools.getTimeHourString((mApplication
						.getCurTime()));
				hour = Integer.valueOf(hours);
				Logs.e("mint==", mint + "");
				Logs.e("hour==", hour + "");
				datass = StringTools.getDatehxString((cuDate.getTime()) / 1000);
				// Segment 012 is the last of an hour, so playback rolls to 001 of the next hour;
				// from hour 23 it becomes hour 00 of the next day, with cuDate moved forward one
				// day.
				if (sequence == 12) {// 当前小时的最后一段，转到下一小时的第一段
					sequence = 1;
					sequencess = "001";
					if (hour == 23) {
						hour = 0;
						hourss = "00";
						cuDate = StringTools.getDay(cuDate, 1);
						datass = StringTools.getDatehxString((cuDate.getTime()) / 1000);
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
					// Within the hour the sequence only increments, for example 006 to 007, and
					// the hour text from the previous computation is kept.
					sequence++;
					if (sequence < 10) {
						sequencess = "00" + sequence;
					} else {
						sequencess = "0" + sequence;
					}
				}
				playHail = datass + "-" + hourss + "-" + sequencess;
			} catch (Exception e) {
				e.printStackTrace();
			}
			isGetData = true;
			try {
				String tString[] = playUrl.split("-");
				videoUrl = tString[0] + "-" + playHail + ".mp4";
			} catch (Exception e) {
				e.printStackTrace();
			}
			videoPlay(videoUrl);
		}
		if (!isLive) {
			if (isSingleVideo) {// 单个视频播放
				playIndex++;
				// Plays the next list entry while one remains; after the last entry a toast is
				// shown and the activity finishes a second later via MSG_FINISH_LATER.
				if (playIndex < playtotal) {
					continueTime = 0;
					mPlayBigTitle.setText(mChannelTitle + "_" + mBackTitle
							+ "_片段" + (playIndex + 1));
					videoPlay(mCntvPlayListBeans.get(playIndex).getUrl());
					mSelectAdapter.setPointer(playIndex);
					mSelectAdapter.notifyDataSetChanged();
				} else {
					DialogUtils.getInstance().showToast(
							ZdyVodPlayActivity.this, "视频播放结束");
					playHandler.removeMessages(MSG_FINISH_LATER);
					playHandler.sendEmptyMessageDelayed(MSG_FINISH_LATER, 1000);
				}
			} else {
				// Auto-advance passes isAuto = true and the next position; otherwise full screen
				// is left and the sampler is stopped.
				if (isAutoPlay()) {
					Logs.e("jsx=setOnCompletionListener",
							"播放结束，自动播放下一集");
					changeVideo(mPlayPosition + 1, false, true);
				} else {
					DialogUtils
							.getInstance()
							.showToast(ZdyVodPlayActivity.this,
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

	private boolean isGetData = false;

	/**
	 * Message codes share one switch in playHandler together with the literals 4, 1006 and 6122,
	 * so a new code must not reuse any of these values.
	 */
	private static final int MSG_SHOW_HIDE = 0, MSG_BIG_SHOW_HIDE = 1;
	long st = 0, et = 0;

	private static final int MSG_GET_LIVE_DELAY_URL = 12991;
	private static final int MSG_GET_ADVIDEO = 338;
	private static final int MSG_PLAY_TIMEOUT = 5281;
	private static final int MSG_PLAY_CDN = 7092;
	private static final int MSG_AUTO_PLAY_HIT = 7091;
	private static final int MSG_EXIT_FULL = 7099;

	/**
	 * Returns true when the stored value is "0" or when nothing is stored, because the default is
	 * "0".
	 */
	private boolean isAutoPlay() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"setting_on_off", Context.MODE_PRIVATE);
		return sharedPreferences.getString("autoplay_on_off", "0")
				.equals("0");
	}

	private void initBigView() {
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
		mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
		mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
		mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);
		mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);
	}

	/**
	 * Marks the first frame of a stream: cancels pending timeout and ad messages, fills the
	 * duration labels, enables the play buttons, hides the loading views, starts the 500 ms
	 * progress loop and stops the buffering loop.
	 */
	private void beginFirstPlay() {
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
		playHandler.removeMessages(MSG_BUFFERING_PROCESS);
	}

	private String mPidHead;// 接口http地址
	private CBoxTrafficUtil mTrafficUtil;
	private boolean isLive;

	private boolean mIsDestory = false;

	/**
	 * Created on the main thread, so timer and callback threads use it to touch views; after
	 * onDestroy every message is dropped.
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
			case MSG_BUFFERING_PLAY:
				mLoadingProgressBar.setVisibility(View.GONE);
				mBufferSpeed.setVisibility(View.GONE);
				break;
			case MSG_BUFFERING_PROCESS:
				displayBuffer();
				break;
			case 1006:// 横屏全屏
				hideControls();
				break;
			case 6122:// 设置播放地址开始播放
				// Sets the stored address and, when continueTime is non-zero, seeks to it;
				// videoPlay posts this with a 300 ms delay so repeated calls collapse into the
				// last address.
				mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
				if (continueTime != 0) {
					mSystemPlayer.seekTo(continueTime);
				}
				break;
			case MSG_SHOW_CONTROLS:
				showControls();
				break;
			case MSG_AUTO_PLAY_HIT:
				mIsShowSpeed = true;
				break;
			case MSG_PLAY_CDN:
				playCnd();
				break;
			case MSG_EXIT_FULL:
				mIsClickExitFull = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case MSG_FINISH_LATER:
				finish();
				break;
			// Replays the last delayed-live address, posted 30 s after an error in delayed replay.
			case MSG_GET_LIVE_DELAY_URL:
				videoPlay(videoUrl);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the intent and application config, sets up audio and the buffering display, then picks
	 * the playback path: direct address when iszdy is set, replay list otherwise.
	 */
	protected void initData() {
		if (StringTools.isEqualOne(mApplication.downadbackground()) == true) {
			isDownAd = true;
		} else {
			isDownAd = false;
		}
		SharedPreferences spt1 = getSharedPreferences("ad_on_off",
				MODE_PRIVATE);
		int count = spt1.getInt("downad_count_0620", 0);
		String countString = mApplication.downadbackgroundcount();
		Logs.e("jsx=countString=", countString + "");
		Logs.e("jsx=count=", count + "");
		int setCount = 0;
		try {
			setCount = Integer.valueOf(countString);
		} catch (Exception e) {
		}
		long downTime = spt1.getLong("downad_time_0622", 0);
		// The ad download runs only if every condition holds: fewer downloads than the configured
		// count, ads enabled, the current millisecond ending in 0, ad info available, and more
		// than 24 hours since the last download.
		if (count < setCount && MainApplication.isShowAd
				&& System.currentTimeMillis() % 10 == 0 && isDownAd
				&& JarLib.getAdInfo() != null
				&& System.currentTimeMillis() - downTime > 3600 * 24 * 1000) {
			// The count and the time are stored before the download starts, so a failed download
			// still counts toward the limit and the 24-hour wait.
			count++;
			spt1.edit()
					.putLong("downad_time_0622", System.currentTimeMillis())
					.commit();
			spt1.edit().putInt("downad_count_0620", count).commit();
			JarLib.downloadAd(ZdyVodPlayActivity.this, JarLib.getAdInfo().adId);
		}
		isJiShuBoolean = false;
		mTrafficUtil = new CBoxTrafficUtil();
		audioMgr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		int curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		mVolume = curVol;
		int maxVolume = audioMgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mMaxVolume = maxVolume;
		mPidHead = mApplication.getPaths().get("dianbo_url") + "pid=";// 接口http地址
		// Shows the speed text and starts the one-second buffering loop at once; it repeats until
		// MSG_BUFFERING_PLAY or beginFirstPlay removes it.
		mBufferSpeed.setVisibility(View.VISIBLE);
		playHandler.sendEmptyMessage(MSG_BUFFERING_PROCESS);
		Intent intent = getIntent();

		vsetIdString = intent.getStringExtra("vsetid");
		shareUrl = intent.getStringExtra("shareUrl");
		// A missing or empty shareUrl falls back to a fixed site address, which showopen opens in
		// the browser.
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
		// category defaults to 2 when the intent does not carry it.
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
		String videosUrl = mApplication.getPaths().get("vlist_url") + "&vsid=" + vsetIdString;
		// The requested orientation comes from the ScreenOrientation extra, but the live or
		// single-video branch below forces landscape anyway.
		Boolean ScreenOrientation = intent.getBooleanExtra(
				"ScreenOrientation", false);
		if (ScreenOrientation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The orientation listener must exist before onPause and onResume run, since they disable
		// and enable it.
		startListener();
		isLive = intent.getBooleanExtra("islive", false);
		isZdy = intent.getBooleanExtra("iszdy", false);
		iscanDelayLive = intent.getBooleanExtra("iscanDelayLive", false);
		// The intent may allow delayed live replay, but the application config can turn it off; if
		// the config check throws, the intent value is kept.
		try {
			if (StringTools.isEqualOne(mApplication.iscanDelayLive()) == false) {
				iscanDelayLive = false;
			}
		} catch (Exception e) {
		}
		// Minutes of delay for live replay, taken from config; an unparsable value gives 10.
		try {
			liveDelayTime = Integer.valueOf(mApplication.liveDelayTime());
		} catch (Exception e) {
			liveDelayTime = 10;
		}
		// Only the multi-video path stays in portrait here; it records mVideosNetworkNum, which
		// playVideo uses as the timestamp of the first play.
		if (!isSingleVideo && !isLive) {
			if (columnSo != null && !"".equals(columnSo) && columnSo.equals("1")
					&& vsetPageid != null && !"".equals(vsetPageid)) {
				mIsShowTimeSearch = false;
			} else {
				mIsShowTimeSearch = false;
			}

			Logs.e("jsx=listUrl", listUrl + "");
			Logs.e("jsx=mcat", mCat + "");
			mVideosNetworkNum = System.currentTimeMillis();
		} else {

			// Live, replay and single videos start in full-screen landscape with the select and
			// episode buttons hidden and the top area sized to the whole screen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			mPlayBigTitle.setText(mVideoTitle + "");
			mSelecButton.setVisibility(View.GONE);
			mJxButton.setVisibility(View.GONE);
			hideZTL();
			mBottom.setVisibility(View.GONE);
			mLoadingLinearLayout.setVisibility(View.GONE);
			LayoutParams rlLayout = new LayoutParams(getResources()
					.getDisplayMetrics().widthPixels, getResources()
					.getDisplayMetrics().heightPixels);
			rlLayout.topMargin = 0;
			mTop.setLayoutParams(rlLayout);
			// In this mode mPid goes to the player through playLink: as the stream URL here; WebSitePlayActivity resolves it first.
			if (isZdy) {
				// Treating the direct address as a single video makes completion and the back key
				// finish the activity instead of leaving full screen.
				isSingleVideo = true;
				playLink(mPid);
				// Seeking is enabled only when the webdown extra is true.
				if (getIntent().getBooleanExtra("webdown", false)) {
					mPlayBigSeekBar.setEnabled(true);
				} else {
					mPlayBigSeekBar.setEnabled(false);
				}
			} else {
				SharedPreferences spt = getSharedPreferences("ad_on_off",
						MODE_PRIVATE);
				// play_count counts replay starts. With ads on, a count above 10 and a totalScore
				// under 10, the request goes out without counting; otherwise the count is capped
				// at 11 and incremented, so the stored value never exceeds 12.
				int dbScroce = spt.getInt("play_count", 0);
				if (MainApplication.isShowAd && dbScroce > 10 && MainActivityNew.totalScore < 10) {
					getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime="
							+ mSt + "&endtime=" + mEt + mBackWatchHail
							+ mChannelId + "/");
				} else {
					if (dbScroce > 11) {
						dbScroce = 11;
					}
					spt.edit().putInt("play_count", ++dbScroce).commit();
					getCntvBackInfo(mBackWatchHead + mChannelId + "&starttime="
							+ mSt + "&endtime=" + mEt + mBackWatchHail
							+ mChannelId + "/");
				}
			}
		}
	}

	/**
	 * Default delay in minutes; initData overwrites it from config and getBackHandle sets it to
	 * -1, and getCntvLiveInfo reads whatever value is current.
	 */
	private int liveDelayTime = 8;
	/**
	 * hour, mint, cuDate, hourss, datass, sequence and sequencess hold the segment name of the
	 * address being played; dealVideoCompletion continues from them to build the next segment.
	 */
	private int hour, mint;
	private Date cuDate;
	private String hourss;
	private String datass;
	private int sequence;
	private String sequencess;

	/**
	 * Requests the replay segment list for mSt to mEt, retries short responses, rebuilds the list
	 * when segments are missing, then fills the select list and plays the first segment.
	 */
	private void getCntvBackInfo(String backUrl) {
		Logs.e("jsx=getCntvBackInfo=", backUrl + "");
		CntvBackCommand cmd = new CntvBackCommand(backUrl);
		cmd.addCallBack("getEpgByDateCallBack",
				new ICallBack<CntvBackInfoBean>() {

					@Override
					public void callBack(
							AbstractCommand<CntvBackInfoBean> command,
							CntvBackInfoBean result, Exception ex) {
						if (!mIsDestory) {
							if (result != null && result.getItemsBeans() != null
									&& result.getItemsBeans().size() > 0) {
								mCntvPlayListBeans = result.getItemsBeans();
								playtotal = mCntvPlayListBeans.size();
								playIndex = 0;
								long t = 0l;
								try {
									t = Long.valueOf(result.getTotalLength());
								} catch (Exception e) {
								}
								// A total length under 300 (0 when unparsable) re-sends the same
								// request, at most backTryTotal times.
								if (t < 300 && backTryCount < backTryTotal) {// 视频时长不足，再次尝试获取；
									backTryCount++;
									Logs.e("jsx==视频无效", "重新获取");
									getCntvBackInfo(mBackWatchHead
											+ mChannelId + "&starttime=" + mSt
											+ "&endtime=" + mEt
											+ mBackWatchHail + mChannelId + "/");
								} else {
									int mi = 0, mi2 = 0;
									try {
										// st and et are the window edges in seconds; if parsing
										// fails, mi and mi2 stay 0 and st and et keep their
										// earlier values.
										st = StringTools
												.getDateSeconds1(mSt);
										et = StringTools
												.getDateSeconds1(mEt);
										String mints = StringTools
												.getTimeMintusString(st);
										mi = Integer.valueOf(mints);
										String mints2 = StringTools
												.getTimeMintusString(et);
										mi2 = Integer.valueOf(mints2);
									} catch (Exception e) {

									}
									// Expected segments are the window length in 300-second units
									// plus one for a partial segment. 20:00–21:00 gives 12;
									// 20:03–21:00 gives 3420 / 300 = 11, plus one because 3 is not
									// a multiple of 5, so 12.
									int count = (int) ((et - st) / 300);
									if (mi % 5 == 0) {
										if (mi2 % 5 != 0) {
											count = count + 1;
										}
									} else {
										count = count + 1;
									}
									Logs.e("jsx=回放应该有=", count + "个");
									Logs.e("jsx=回放实际有=", playtotal + "个");
									// When the response has fewer entries than expected, the list
									// is rebuilt from computed addresses; playback below then uses
									// the rebuilt list.
									if (playtotal < count
											&& backTryCount < backTryTotal) {
										Logs.e("jsx=重新获取回放地址=", "重新获取回放地址");
										getBackHandle(count);
									}

									isGetData = true;
									mSelectAdapter = new VodPlayListViewAdapter(
											ZdyVodPlayActivity.this);
									mSelectAdapter.setItems(mCntvPlayListBeans);
									mSelectAdapter.setSt(mSt);
									mSelectAdapter.setPointer(0);
									mSelectListView.setAdapter(mSelectAdapter);

									mPlayBigTitle.setText(mChannelTitle + "_"
											+ mBackTitle + "_片段"
											+ (playIndex + 1));
									// Displayed total length assumes five minutes per segment: 12
									// segments show as 60 minutes.
									mCntvTextView.setText("总时长"
											+ StringTools
													.fromTimeToString(playtotal
															* 5 * 60 * 1000)
											+ "，片段数：" + playtotal);
									videoPlay(mCntvPlayListBeans
											.get(playIndex).getUrl());
								}
							} else {
								DialogUtils.getInstance().showToast(
										ZdyVodPlayActivity.this,
										R.string.epg_no_data);
							}
						}
					}
				});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Rebuilds count five-minute segment addresses starting at st, each named from its own hour
	 * and minute, and replaces the contents of mCntvPlayListBeans in place; any exception discards
	 * the whole rebuild.
	 */
	protected void getBackHandle(int count) {
		try {
			List<CntvPlayListBean> beans = new ArrayList<CntvPlayListBean>();
			for (int i = 0; i < count; i++) {
				CntvPlayListBean bean = new CntvPlayListBean();
				String mints = StringTools
						.getTimeMintusString(st + i * 5 * 60);
				mint = Integer.valueOf(mints);
				String hours = StringTools.getTimeHourString(st + i * 5 * 60);
				hour = Integer.valueOf(hours);
				Logs.e("mint==", mint + "");
				Logs.e("hour==", hour + "");
				// The template must be read before the list is cleared after the loop; clearing
				// first would leave no entry to take it from.
				playUrl = mCntvPlayListBeans.get(mCntvPlayListBeans.size() - 1)
						.getUrl();
				// The date part comes from the window end, st + count * 300 seconds, and is the
				// same for every segment.
				cuDate = new Date((st + count * 5 * 60) * 1000);
				datass = StringTools.getDatehxString((cuDate.getTime()) / 1000);
				// Writes the shared field, so later live delay calculations also see -1.
				liveDelayTime = -1;
				// A minute on a five-minute boundary is moved up by one so it maps into its own
				// segment: minute 0 becomes 1 and gives 001, minute 5 becomes 6 and gives 002,
				// minute 7 also gives 002, minute 55 becomes 56 and gives 012.
				if (mint % 5 == 0) {
					mint = mint + 1;
				}
				if (mint <= liveDelayTime) {
					sequence = 12;
					sequencess = "012";
					if (hour == 0) {// 当前小时数为0点整，取前一天的最后一个小时
						hour = 23;
						hourss = "23";
						cuDate = StringTools.getDay(cuDate, -1);
						datass = StringTools.getDatehxString((cuDate.getTime()) / 1000);
					} else {
						hour--;
						if (hour < 10) {
							hourss = "0" + hour;
						} else {
							hourss = hour + "";
						}
					}
					playHail = datass + "-" + hourss + "-" + sequencess;
				} else {
					int offset = mint - 0;
					sequence = (int) Math.ceil(offset / 5.0);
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
						hourss = hour + "";
					}
				}
				playHail = datass + "-" + hourss + "-" + sequencess;
				String tString[] = playUrl.split("-");
				String videoUrl = tString[0] + "-" + playHail + ".mp4";// 拼接url;
				bean.setUrl(videoUrl);
				bean.setDuration("300");
				beans.add(bean);
			}
			// The list is cleared and refilled rather than replaced, so the adapter and any other
			// holder of the same list see the new entries.
			if (beans != null && beans.size() > 0) {// 清除错误的资源，然后放入正确资源播放
				if (mCntvPlayListBeans == null) {
					mCntvPlayListBeans = new ArrayList<CntvPlayListBean>();
					mCntvPlayListBeans.addAll(beans);
				} else {
					mCntvPlayListBeans.clear();
					mCntvPlayListBeans.addAll(beans);
				}
				playtotal = mCntvPlayListBeans.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * playtotal is the number of segments and playIndex the one playing; both reset when a new
	 * list arrives.
	 */
	private int playtotal = 0, playIndex = 0;

	private void getTxUrl(String backUrl) {

	}

	private void initLock() {

	}

	private void playCnd() {

	}

	private boolean waitDouble = true;

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return super.onTouchEvent(motionEvent);
	}

	protected void initAction() {
		// Touching the select list cancels the auto-hide of the full-screen controls and re-arms
		// it 5 s after the finger lifts; returning false lets the list still scroll and take
		// clicks.
		mSelectListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				playHandler.removeMessages(MSG_BIG_SHOW_HIDE);

				if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
					playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
					playHandler.sendEmptyMessageDelayed(MSG_BIG_SHOW_HIDE,
							5000);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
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
			public void onClick(View v) {
				JarLib.showShareOffers(ZdyVodPlayActivity.this);
			}
		});
		mPlayButton.setOnClickListener(smallListener);
		mFullButton.setOnClickListener(smallListener);
		mPlayBigButton.setOnClickListener(bigListener);
		mPlayBigBackButton.setOnClickListener(bigListener);
		mSelecButton.setOnClickListener(bigListener);
		mJxButton.setOnClickListener(bigListener);
		// Consumes every touch on the top area so it does not reach views beneath.
		mTop.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logs.e("jsx=mTop.setOnTouchListener", "onTouch");
				return true;
			}
		});
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		// The gesture detector sees events first; events it does not consume still reach the
		// end-of-gesture handling below.
		mVideoLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mGestureDetector.onTouchEvent(event))// 根据手势调整音量/进度
					return true;
				// 处理手势结束
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// A horizontal seek drag is committed only here, on lift; a volume drag has
				// already been applied step by step.
				case MotionEvent.ACTION_UP:
					mMoveDone = false;
					mControlProgress.setVisibility(View.GONE);
					if (mControlType == 1) {
						mSystemPlayer.seekTo(mControlSeekTime);
					}
					mControlType = -1;
					Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=", "处理手势结束");
					break;
				// A new touch always starts without a mode, so the first scroll event chooses
				// between volume and seek.
				case MotionEvent.ACTION_DOWN:
					mControlType = -1;
					mMoveDone = false;
					mControlProgress.setVisibility(View.GONE);
					Logs.e("jsx==处理手势结束=MotionEvent.ACTION_DOWN=", "处理手势结束");
					break;
				}
				// Returning true keeps the full event stream coming to this view, which the
				// detector needs for scrolls and double taps.
				return true;
			}
		});
		mPlayBigSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							Logs.e("jsx=onStopTrackingTouch",
									"onStopTrackingTouch");
							int progress = seekBar.getProgress();
							mPlayBigSeekBar.setProgress(progress);
							// Progress is a percentage: with mTotalTime 600000 and progress 40 the
							// seek goes to 240000 ms.
							int position = (int) (mTotalTime * progress / 100);
							Logs.e("jsx=onStopTrackingTouch=position", ""
									+ position);
							mSystemPlayer.seekTo(position);
							// Re-arms the 5 s auto-hide of the full-screen controls after a seek.
							playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
							playHandler.sendEmptyMessageDelayed(
									MSG_BIG_SHOW_HIDE, 5000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
		mPlayProgressBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							int progress = seekBar.getProgress();
							// Stops the progress loop so it does not overwrite the dragged value;
							// it resumes once MSG_UPDATE_PROCESS is sent again, for example by
							// showOrHideView.
							playHandler.removeMessages(MSG_UPDATE_PROCESS);
							mPlayProgressBar.setProgress(progress);
							int position = (int) (mTotalTime * progress / 100);
							mSystemPlayer.seekTo(position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
		mSelectListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mLoadingProgressBar.setVisibility(View.VISIBLE);
				mBufferSpeed.setVisibility(View.VISIBLE);
				stopPlayer();
				errTime = 0;
				// In live mode the list shows lines, so a click switches to that line instead of a
				// segment.
				if (isLive) {
					continueTime = 0;
					mLineAdapter.setPointer(position);
					mLineAdapter.notifyDataSetChanged();
					livePlayIndex = position;
					videoPlay(mLivePlayurls.get(livePlayIndex));
					return;
				}
				// Replay mode: the clicked segment becomes playIndex, and completion continues
				// from there.
				continueTime = 0;
				mSelectAdapter.setPointer(position);
				mSelectAdapter.notifyDataSetChanged();
				playIndex = position;
				mPlayBigTitle.setText(mChannelTitle + "_" + mBackTitle
						+ "_片段" + (playIndex + 1));
				videoPlay(mCntvPlayListBeans.get(playIndex).getUrl());
			}
		});
		mJxListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mJxListView.setVisibility(View.GONE);
				mJxListView.setSelection(position);
				mJxButton.setTextColor(getResources().getColor(R.color.white));
				// With mPageSize 4 the episode page is at index 1, otherwise at index 0.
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
	 * Live line addresses in fallback order; onError walks it with livePlayIndex.
	 */
	private List<String> mLivePlayurls = new ArrayList<String>();
	private int livePlayIndex = 0;

	/**
	 * The first play reuses the timestamp taken in initData; later plays take a new one.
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

	private void changeVideo(final int pos, final boolean isDetail,
			final boolean isAuto) {

	}

	private int mOldPosition = 0;
	private boolean mIsClickPause = false;

	/**
	 * mIsPlaying is cleared first so a timer tick already running skips its sampling; pending
	 * start messages are removed so a queued 6122 cannot restart playback after the stop.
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

	public void selectDetail(int pos) {

	}

	private boolean mIsFirstPlay = true;
	private String vsetIdString, vsetType, vsetPageid;

	private void contentFilter() {

	}

	public void selectHot(int pos) {

	}

	public void selectEpisode() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are removed and mIsDestory is set before the player stops, so no
		// delayed start or progress update runs afterwards.
		playHandler.removeMessages(MSG_PLAY_TIMEOUT);
		playHandler.removeMessages(MSG_UPDATE_PROCESS);
		playHandler.removeMessages(MSG_GET_LIVE_DELAY_URL);
		Logs.e("jsx=VodPlayActivity", "onDestroy");
		mIsDestory = true;
		stopPlayer();
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
				MODE_PRIVATE);
		Editor editor = spt.edit();
		editor.putBoolean("isCallOnPause", false);
		editor.commit();
		mOrientationListener = null;
		try {
			// unregisterReceiver throws if the receiver is not registered; the exception is
			// ignored.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Every exit path goes through here, so the slide animation plays however the activity closes.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
	}

	private int mVideoWidth, mVideoHeight;
	private String mAdPauseClickUrl, mAdPausePicUrl, mAdVideoClickUrl;

	/**
	 * Address of the current stream; message 6122 plays it and non-live error retries reuse it.
	 */
	private String currentUrl;

	/** plays the address given as pid; WebSitePlayActivity resolves a page or magnet link first */
	protected void playLink(String pid) {
		// The address goes to videoPlay unchanged.
		videoPlay(pid);
	}

	/**
	 * Does nothing once destroyed; otherwise stores the address and replaces any pending start, so
	 * calls within 300 ms of each other play only the last address.
	 */
	private void videoPlay(final String url) {
		if (mIsDestory) {
			Logs.e("jsx==play==已经销毁", "已经销毁");
		} else {
			continueTime = 0;
			playHandler.removeMessages(1001);
			Logs.e("jsx=viedoplay=url", url + "");
			currentUrl = url;
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			playHandler.sendEmptyMessageDelayed(6122, 300);
			playHandler.sendEmptyMessageDelayed(1002, 300);
		}
	}

	/**
	 * MSG_PLAYER_PAUSED and MSG_PLAYER_PLAY are 602 and 603, derived from MSG_UPDATE_PROCESS.
	 */
	private static final int MSG_UPDATE_PROCESS = 601,
			MSG_PLAYER_PAUSED = MSG_UPDATE_PROCESS + 1,
			MSG_PLAYER_PLAY = MSG_UPDATE_PROCESS + 2,
			MSG_BUFFERING_PROCESS = 1000;
	private static final int SHOW_CONTROLS_DUEATION = 5000;
	private static final int MSG_BUFFERING_PLAY = 604;

	/**
	 * Toggles the small-mode top and bottom bars with animations; showing them restarts progress
	 * updates and schedules a hide after 5 s, hiding stops the updates.
	 */
	private void showOrHideView() {
		mDownloadImageView.setVisibility(View.INVISIBLE);
		Logs.e("jsx=showOrHideView11", "111");
		if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
			mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.top_up));
			mPlayTopLayout.setVisibility(View.GONE);
			mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.bottom_down));
			mPlayBottomlLayout.setVisibility(View.GONE);
			playHandler.removeMessages(MSG_UPDATE_PROCESS);
		} else {
			mSmallControls.setVisibility(View.VISIBLE);
			Logs.e("jsx=showOrHideView11", "222");
			mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.top_down));
			mPlayTopLayout.setVisibility(View.VISIBLE);
			mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.bottom_up));
			mPlayBottomlLayout.setVisibility(View.VISIBLE);
			playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
			playHandler.removeMessages(MSG_SHOW_HIDE);
			playHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE, 5000);
		}
	}

	private int mNSizeJishu = 10000, mNSizevideo = 20;

	protected void showopen() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("视频缓冲太慢？去官网看看碰碰运气")
				.setPositiveButton("后退", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("前进",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (StringTools.isNotEmpty(MainActivityNew.llqAd)) {
									showUcDialog();
								} else {
									JarLib.showBrowser(
											ZdyVodPlayActivity.this, shareUrl);
								}
							}
						}).show();
	}

	/**
	 * Shows the spinner and, when allowed, the current receive rate, then reposts itself every
	 * second; the loop ends only when MSG_BUFFERING_PROCESS is removed.
	 */
	private void displayBuffer() {
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		mBufferSpeed.setVisibility(View.VISIBLE);
		if (mIsShowSpeed) {
			mTrafficUtil.compute();
			String info = mTrafficUtil.getRealRx();
			mBufferSpeed.setText(" " + info + "/s");
		}
		playHandler.sendEmptyMessageDelayed(MSG_BUFFERING_PROCESS, 1000);
	}

	/**
	 * Toggles the full-screen bars; hiding also closes both side lists and resets their button
	 * colours, showing restarts progress and schedules a hide after SHOW_CONTROLS_DUEATION.
	 */
	private void showOrHideBigView() {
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
			mSelecButton
					.setTextColor(getResources().getColor(R.color.white));
			mJxButton.setTextColor(getResources().getColor(R.color.white));
			mDownloadImageView.setVisibility(View.INVISIBLE);
		} else {
			if (isLiveDelayPlay) {
				mSelectListView.setVisibility(View.GONE);
			} else {
				mSelectListView.setVisibility(View.GONE);
			}

			if (Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
			}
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
			if (isSingleVideo) {
			}
			playHandler.sendEmptyMessage(MSG_UPDATE_PROCESS);
			playHandler.removeMessages(MSG_BIG_SHOW_HIDE);
			playHandler.sendEmptyMessageDelayed(MSG_BIG_SHOW_HIDE,
					SHOW_CONTROLS_DUEATION);
		}

	}

	/**
	 * Resumes and swaps both play buttons to the same icon; mIsClickPause records that the user
	 * paused.
	 */
	private void playPlayer() {
		mSystemPlayer.start();
		mIsPlaying = true;
		mIsClickPause = false;
		mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
		mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
	}

	private void pausedPlayer() {
		mSystemPlayer.pause();
		mIsClickPause = true;
		mIsPlaying = false;
		mPlayButton.setImageResource(R.drawable.zanting_big);
		mPlayBigButton.setImageResource(R.drawable.zanting_big);
	}

	/**
	 * Runs only while playing and reposts itself every 500 ms. Progress is position * 100 /
	 * duration: 30000 of 120000 gives 25; a zero duration gives 0.
	 */
	private void upDateProgress() {
		if (mIsPlaying) {
			playHandler.removeMessages(MSG_UPDATE_PROCESS);
			mCurrentPosition = mSystemPlayer.getCurrentPosition();
			int progress;
			if (mSystemPlayer
					.getDuration() != 0) {
				progress = (mCurrentPosition * 100 / mSystemPlayer
						.getDuration());
			} else {
				progress = 0;
			}
			mPlayProgressBar.setProgress(progress);
			playHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROCESS, 500);
			// Clamping happens after the progress value is computed, so it only affects the time
			// label.
			if (mCurrentPosition > mTotalTime) {
				mCurrentPosition = (int) mTotalTime;
			}
			mPlayBigSeekBar.setProgress(progress);
			mCurTimeTextView.setText(StringTools
					.fromTimeToString(mCurrentPosition));
		}
	}

	private static final int MSG_SHOW_CONTROLS = 6160;

	/**
	 * Chooses between height-fit and width-fit scaling in hideControls; doubleClick flips it.
	 */
	private Boolean mIsHeightFull = true;

	/**
	 * Switches to the full-screen layout: status bar hidden, picture scaled, top area sized to the
	 * screen, bottom and small controls hidden.
	 */
	private void hideControls() {
		hideZTL();
		if (mIsHeightFull) {
			mSystemPlayer.setVideoScale(getPassWidth(),
					getResources().getDisplayMetrics().heightPixels);
		} else {
			mSystemPlayer.setVideoScale(
					getResources().getDisplayMetrics().widthPixels,
					getPassHeight());
		}
		LayoutParams rlLayout = new LayoutParams(getResources()
				.getDisplayMetrics().widthPixels, getResources()
				.getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);
		mBottom.setVisibility(View.GONE);
		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);
	}

	/**
	 * Returns to the small layout: status bar shown, picture and top area sized to the
	 * small_player_height dimension, full-screen controls hidden.
	 */
	private void showControls() {
		showZTL();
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
		LayoutParams rlLayout = new LayoutParams(getResources()
				.getDisplayMetrics().widthPixels, height);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);
		mBottom.setVisibility(View.VISIBLE);
		mIsFullScreen = false;
		mBigControls.setVisibility(View.GONE);
	}

	/**
	 * With the mask FLAG_FULLSCREEN, passing the inverted flag clears only that bit and leaves
	 * other window flags as they are.
	 */
	private void showZTL() {
		getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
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
	 * The play button pauses or resumes through playHandler; the full button toggles orientation
	 * and sets mIsClickIntoFull so the orientation listener does not undo it.
	 */
	OnClickListener smallListener = new OnClickListener() {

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
	 * Full-screen buttons: play toggles pause, select and episode open their lists, back finishes
	 * a single video or otherwise leaves full screen.
	 */
	OnClickListener bigListener = new OnClickListener() {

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

	/**
	 * Double taps cycle the picture scale, confirmed single taps toggle the controls, and scrolls
	 * drive volume or seek.
	 */
	public class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {// double click deal
			doubleClick();
			Logs.e("jsx==onDoubleTap", "onDoubleTap");
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
			singleClick();
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// The first scroll event picks the mode from the larger of the x and y distances since
			// touch-down; later events continue in that mode until the finger lifts.
			float mOldX = e1.getX(), mOldY = e1.getY();

			int mY = (int) e2.getY();
			Display disp = getWindowManager().getDefaultDisplay();
			int halfHeight = disp.getHeight() / 2;

			switch (e2.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mMoveDone) {
					if (mControlType == 0) {// 控制音量
						// Volume moves one step only after the finger has travelled more than 15
						// px vertically since the last step; moving down lowers it and moving up
						// raises it.
						if (e2.getY() - mExY > 15) {// 音量变小
							mVolume--;
						} else {
							if (e2.getY() - mExY < -15) {// 音量变大
								mVolume++;
							} else {
								break;
							}
						}
						if (mVolume > mMaxVolume) {
							mVolume = mMaxVolume;
						} else if (mVolume < 0) {
							mVolume = 0;
						}
						mExY = (int) e2.getY();
						audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
								mVolume, AudioManager.FLAG_SHOW_UI);

					} else {// 控制进度
						// Each scroll event moves the target by 1000 ms in the drag direction,
						// clamped to 0..mTotalTime; seeking is refused before the first frame and
						// for live streams.
						if (mControlType == 1) {
							if (!mBeginPlay || isLive) {
								return false;
							}
							if (e2.getX() - mExX > 0) {// 快进
								mControlSeekTime = mControlSeekTime + 1000;
							} else {
								mControlSeekTime = mControlSeekTime - 1000;
							}
							if (mControlSeekTime > mTotalTime) {
								mControlSeekTime = (int) mTotalTime;
							} else if (mControlSeekTime < 0) {
								mControlSeekTime = 0;
							}

							if (mControlSeekTime > timeTemp) {
								mGestureArrowImageView
										.setBackgroundResource(R.drawable.backward_arrow);
							} else {
								mGestureArrowImageView
										.setBackgroundResource(R.drawable.forward_arrow);
							}
							mControlProgressCurTime.setText(StringTools
									.fromTimeToString(mControlSeekTime));
							mExX = (int) e2.getX();
						}
					}
				} else {
					if (Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY()
							- mOldY)) {// 滑动的x距离最大
						if (!mBeginPlay || isLive) {
							return false;
						}
						mExX = (int) e2.getX();
						mControlType = 1;
						mControlProgress.setVisibility(View.VISIBLE);
						// The drag starts one second away from the current position in the drag
						// direction: at 30000 ms a rightward drag targets 31000.
						timeTemp = mSystemPlayer.getCurrentPosition();
						if (e2.getX() - mOldX > 0) {// 快进
							mControlSeekTime = timeTemp + 1000;
							mGestureArrowImageView
									.setBackgroundResource(R.drawable.backward_arrow);
						} else {
							mControlSeekTime = timeTemp - 1000;
							mGestureArrowImageView
									.setBackgroundResource(R.drawable.forward_arrow);
						}
						if (mControlSeekTime > mTotalTime) {
							mControlSeekTime = (int) mTotalTime;
						} else if (mControlSeekTime < 0) {
							mControlSeekTime = 0;
						}
						mControlProgressCurTime.setText(StringTools
								.fromTimeToString(mControlSeekTime));
					} else {// 滑动的y距离最大
						// A vertical first move changes the volume by one step at once and stores
						// its y for the 15 px threshold.
						mControlType = 0;
						mExY = (int) e2.getY();
						if (e2.getY() - mOldY > 0) {// 音量变小
							mVolume--;
						} else {
							mVolume++;
						}
						if (mVolume > mMaxVolume) {
							mVolume = mMaxVolume;
						} else if (mVolume < 0) {
							mVolume = 0;
						}
						audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
								mVolume, AudioManager.FLAG_SHOW_UI);
					}
				}
				mMoveDone = true;
				break;
			default:
				break;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	/**
	 * Volume key events are not passed to super.dispatchKeyEvent and the method returns false for
	 * them; every other key goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int action = event.getAction();// KeyEvent包含双事件：按下/弹起
		int keycode = event.getKeyCode();
		switch (keycode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP) {
				int volumeUp = audioMgr
						.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_UP) {
				int volumeDown = audioMgr
						.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	/**
	 * Back finishes a single video; for other videos it first leaves full screen and finishes only
	 * from the small layout.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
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
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Toggles between landscape and portrait; callers set mIsClickExitFull first so the
	 * orientation listener keeps the new orientation.
	 */
	private void exitFullScreen() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Landscape hides the bottom part and small bars, then posts 1006 after 200 ms to apply the
	 * full-screen layout; portrait cancels a pending 1006 and restores the small layout at once.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logs.e("jsx=onConfigurationChanged=", newConfig.orientation + "");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			mBottom.setVisibility(View.GONE);
			playHandler.removeMessages(MSG_SHOW_HIDE);
			if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
				playHandler.sendEmptyMessage(MSG_SHOW_HIDE);
			}
			// 1006：切换到全屏布局
			playHandler.removeMessages(1006);
			playHandler.sendEmptyMessageDelayed(1006, 200);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			playHandler.removeMessages(1006);
			showControls();
			mBottom.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

	private static final int MSG_FINISH_LATER = 8031;

	/**
	 * Follows the device posture only when system auto-rotate is on and the user lock is off; a
	 * button-driven change holds until the device moves to the opposite posture.
	 */
	private void startListener() {
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				boolean autoRotateOn;
				if (Settings.System.getInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
					autoRotateOn = true;
				} else {
					autoRotateOn = false;
				}
				if (!autoRotateOn) {
					Logs.e("jsx=autoRotateOn=", "禁止旋转");
					return;
				}
				if (mIsUserLock) {// 旋转锁定
					return;
				}
				// Near 0°, 360° or 180° counts as upright and requests portrait; 70–120° or
				// 230–310° requests landscape; angles in between change nothing, which keeps the
				// screen from flipping back and forth.
				if (((rotation >= 0) && (rotation <= 30))
						|| (rotation >= 330)
						|| ((rotation > 170) && (rotation < 190))) {
					mIsClickExitFull = false;
					if (!isSingleVideo && !mIsClickIntoFull) {// 正方向
						if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
							if (mAdRelativeLayout != null) {
								mAdRelativeLayout.setVisibility(View.GONE);
							}
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}
				} else if (((rotation >= 230) && (rotation <= 310))
						|| ((rotation >= 70) && (rotation <= 120))) {
					mIsClickIntoFull = false;
					if (!isSingleVideo && !mIsClickExitFull) {
						if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						}
					}
				}
			}
		};
		mOrientationListener.enable();
	}

	/**
	 * Toggles the small or full-screen controls according to the current layout, replacing any
	 * pending toggle.
	 */
	private void singleClick() {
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
	 * Only in full screen: mVideoFullType cycles 0 → 2 → 1 → 0 and the matching scale is applied.
	 */
	private void doubleClick() {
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
				mSystemPlayer.setVideoScale(getPassWidth(),
						getResources().getDisplayMetrics().heightPixels);
			} else if (mVideoFullType == 1) {
				mSystemPlayer.setVideoScale(
						getResources().getDisplayMetrics().widthPixels,
						getPassHeight());
			} else {
				mSystemPlayer.setVideoScale(
						getResources().getDisplayMetrics().widthPixels,
						getResources().getDisplayMetrics().heightPixels);
			}
			Logs.e("jsx=doubleClick=widthPixels",
					getResources().getDisplayMetrics().widthPixels + "");
			Logs.e("jsx=doubleClick=heightPixels",
					getResources().getDisplayMetrics().heightPixels + "");
			mIsHeightFull = !mIsHeightFull;
		}
	}

	/**
	 * Width that fills the screen height at the video's aspect ratio, capped at the screen width:
	 * a 1920×1080 screen with 640×480 video gives 1080 * 640 / 480 = 1440. Returns 0 until the
	 * video size is known.
	 */
	private int getPassWidth() {
		int result = 0;
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			return result;
		}
		result = getResources().getDisplayMetrics().heightPixels * mVideoWidth
				/ mVideoHeight;
		if (result > getResources().getDisplayMetrics().widthPixels
				&& getResources().getDisplayMetrics().widthPixels > 0) {
			result = getResources().getDisplayMetrics().widthPixels;
		}
		return result;
	}

	/**
	 * Height that fills the screen width at the video's aspect ratio, with no cap: screen width
	 * 1920 and 640×360 video give 1080. Returns 0 until the video size is known.
	 */
	private int getPassHeight() {
		int result = 0;
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			return result;
		}
		result = getResources().getDisplayMetrics().widthPixels * mVideoHeight
				/ mVideoWidth;
		return result;
	}

	/**
	 * Compares mCid case-insensitively with three fixed values; a null mCid throws inside the try
	 * and yields false.
	 */
	private boolean isJiShuShow() {
		boolean result = false;
		try {
			if ("cid=cn06".equals(mCid.toLowerCase())
					|| "cid=cn09".equals(mCid.toLowerCase())
					|| "cid=cn08".equals(mCid.toLowerCase())) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private int mPageSize = 4;

	/**
	 * Adds a fraction of the maximum to the current volume: percent 0.2, max 15 and volume 5 give
	 * 3 + 5 = 8, clamped to 0..mMaxVolume; a volume of -1 means reading the current one first.
	 */
	private void onVolumeSlide(float percent) {// 音量处理
		if (mVolume == -1) {
			mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0) {
				mVolume = 0;
			}
		}
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume) {
			index = mMaxVolume;
		} else if (index < 0) {
			index = 0;
		}
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, index,
				AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Scans the installed packages for one fixed package name and stops at the first match.
	 */
	private boolean existUc() {
		List<PackageInfo> packageInfos = getPackageManager()
				.getInstalledPackages(0);
		boolean existUC = false;
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			if (packageInfo.packageName.equals("com.UCMobile")) {
				existUC = true;
				break;
			}
		}
		return existUC;
	}

	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("播放确认")
				.setMessage(
						"由于您的积分不足10个，确定播放将显示一次广告(积分达到10个将不再显示，请您理解)\n免费获取积分去？")
				.setPositiveButton("确定播放",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The pop dialog appears on even milliseconds, roughly half the
								// time, and is made non-cancelable; the replay request is sent
								// either way.
								if ((System.currentTimeMillis() % 2) == 0) {
									JarLib.showPopDialog(ZdyVodPlayActivity.this);
									Dialog diDialog = JarLib.getPopDialog();
									if (diDialog != null) {
										diDialog.setCancelable(false);
									}
								}
								getCntvBackInfo(mBackWatchHead + mChannelId
										+ "&starttime=" + mSt + "&endtime=" + mEt
										+ mBackWatchHail + mChannelId + "/");
							}
						})
				.setNegativeButton("免费获取积分",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								JarLib.showOffers(ZdyVodPlayActivity.this);
							}
						}).show();
	}

	/**
	 * Replay request addresses are built as head + channel + starttime + endtime + hail + channel
	 * + "/".
	 */
	private String mBackWatchHead = "http://vdn.apps.ixtato.cn/api/liveback.do?channel=";
	private String mBackWatchHail = "&from=web&url=http://tv.ixtato.cn/live/";

	/**
	 * Fetches live line addresses, rebuilds mLivePlayurls, shows them in the select list and plays
	 * the first one; a null result shows a timeout toast.
	 */
	private void getPlayLiveUrl(String url) {
		Logs.e("jsx==getPlayUrl=url=", url + "");
		HttpLiveInfoCommand cmd = new HttpLiveInfoCommand(url);
		cmd.addCallBack("liveNewUrlCallBack", new ICallBack<VdnLiveHLSBean>() {

			@Override
			public void callBack(AbstractCommand<VdnLiveHLSBean> command,
					VdnLiveHLSBean result, Exception ex) {
				if (!mIsDestory) {
					if (result != null) {
						if (mLivePlayurls != null) {
							isGetData = true;
							mLivePlayurls.clear();
							// The order of these checks is the fallback order onError walks: hls2,
							// hls3, hls4, hls1, hls5, then hds2, hds1, hds3, hds4, hds5; empty or
							// missing ones are skipped.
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
							mPlayBigTitle.setText(mChannelTitle + "_"
									+ mBackTitle);
							// The guard uses the current livePlayIndex, which this method does not
							// change, while the line at index 0 is played and highlighted.
							if (livePlayIndex < mLivePlayurls.size()) {
								mLineAdapter = new LineAdapter(
										ZdyVodPlayActivity.this);
								mLineAdapter.setItems(mLivePlayurls);
								mLineAdapter.setPointer(0);
								mSelectListView.setAdapter(mLineAdapter);
								videoPlay(mLivePlayurls.get(0));
							}
						}
					} else {
						DialogUtils.getInstance().showToast(
								ZdyVodPlayActivity.this,
								R.string.network_link_timeout);
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Cancel does nothing; install starts a download through JarLib with MainActivityNew.llqAd.
	 */
	protected void showUcDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage(
						"流量本内容需要访问网络，建议您先安装UC浏览器，速度更快更省流量。下载安装后精彩内容即可呈现！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						JarLib.downloadAd(ZdyVodPlayActivity.this,
								MainActivityNew.llqAd);
					}
				}).show();
	}

	/**
	 * Pages are the views in mViews, each view serving as its own key; page titles come from
	 * sectionTitles by position, so that list needs at least as many entries as there are views.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			super();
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
			((ViewPager) container).removeView(mViews.get(position));// 删除页卡
			Logs.e("jsx===destroyItem==", position + "");
		}

		@Override
		public Object instantiateItem(View container, int position) { // 这个方法用来实例化页卡
			Logs.e("jsx===instantiateItem==", position + "");
			((ViewPager) container).addView(mViews.get(position));// 添加页卡
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	private class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

}
