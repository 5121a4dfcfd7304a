package cn.bririrel.activity.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.beans.db.CollectDbBean;
import cn.ixtato.db.VstCollectDao;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.adapter.dianying.SourceAdapter;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayerBean;
import cn.bririrel.beans.dy.play.SourceBean;
import cn.bririrel.beans.dy.play.VolumeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import cntv.player.media.player.IMediaPlayer;
import cntv.player.media.widget.VideoView;

import com.a.lib.JarLib;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener{
	private Context that;
	private int mVideoHeight;
	private boolean mIsUserLock = false;
	private String mParentTitle;
	
	private VolumeBean mVolumeBean;
	private boolean mIsCallPause = false;
	
	private String mParentId;
	
	public static String idx;
	
	private int mPageCount;
	
	private PlayerBean mPlayerBean;
	private int mIsHeightFull = 1;
	
	private int continueTime = 0;
	
	private int mOldPosition = 0;
	private boolean mIsPlaying = false;
	private boolean mIsFullScreen = false;
	
	private int mCuSource = 0;
	private String BackupUrlPlay = null;
	
	private MainApplication mApplication;
	
	public static boolean isDownAd = false;

	private Boolean isSystemCore;
	private RelativeLayout mBigControls;
	private RelativeLayout mBottom;
	private TextView mBufferSpeed;
	private ImageButton mFullButton;
	private LinearLayout mLoading;
	private LinearLayout mLoadingLinearLayout;
	private ProgressBar mLoadingProgressBar;
	private Button mLockButton;
	private Button mModeBiteButton;
	private ListView mModelListView;
	private ImageButton mPlayBigButton;
	private LinearLayout mPlayBottomlLayout;
	private ImageButton mPlayButton;
	private SeekBar mPlayProgressBar;
	private RelativeLayout mPlayTopLayout;
	private LinearLayout mPopupMode;
	private FrameLayout mSmallControls;
	private SmartTabLayout mSmartTabLayout;
	private SourceAdapter mSourceAdapter;
	private ListView mSourceListView;
	private VideoView mSystemPlayer;
	private com.media.VideoView mSystemPlayerNew;
	private Timer mTimer;
	private TextView mTitleTextView;
	private RelativeLayout mTop;
	private FrameLayout mVideoLayout;
	private ViewPager mVodViewPager;
	List<String> qqxzurl;
	private TextView tvScuTimeTextView;
	private Button xdhCollect;


	private void startActivityPlay() {
		// Static, so the reset to "-1" also affects any other reader of idx.
		idx = "-1";
		setContentView(R.layout.activity_vod_play_vst);
		qqxzurl = new ArrayList<String>();
		// Must be set before initView, which builds the SourceAdapter from it.
		that = this;
		if (StringTools.isEqualOne(mApplication.downadbackground())) {
			isDownAd = true;
		} else {
			isDownAd = false;
		}
		SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
		int pmbl_time = spt.getInt("pmbl_time", 0);
		// Shows the hint at most 5 times; the millis % 20 test lets it through on about 1 call in
		// 20.
		boolean isFlag = pmbl_time < 5 && System.currentTimeMillis() % 20 == 0;
		if (isFlag) {
			spt.edit().putInt("pmbl_time", pmbl_time + 1).commit();
			DialogUtils.getInstance().showToast(that, "双击屏幕调整画面比例");
		}
		int count = spt.getInt("downad_count_0620", 0);
		String countString = mApplication.downadbackgroundcount();
		Logs.e("jsx=countString=", String.valueOf(countString));
		Logs.e("jsx=count=", count+"");
		int setCount = 0;
		// A missing or non-numeric count string leaves setCount at 0, so the download check below
		// can never pass.
		try {
			setCount = Integer.valueOf(countString);
		} catch (Exception e) {
		}
		// Keeps the display awake for the whole time this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		
		// initView must run first so the views these calls use exist; mParentId must already be
		// set, because initView reads the collect state with it.
		initAction();
		initData();
		long downTime = spt.getLong("downad_time_0622", 0);
		// Downloads at most setCount times in all, only on a ticks-based roughly 1-in-20 chance,
		// and only when more than 24 h (86,400,000 ms) have passed since the last download.
		if (count < setCount && MainApplication.showotherAd && MainApplication.isShowAd && (System.currentTimeMillis() % 20) == 0 && isDownAd && JarLib.getAdInfo() != null && (System.currentTimeMillis() - downTime > 24 * 60 * 60 * 1000)) {
				count = count+1;
				spt.edit().putInt("downad_count_0620", count).commit();
				spt.edit().putLong("downad_time_0622", System.currentTimeMillis()).commit();
			JarLib.downloadAd(this, JarLib.getAdInfo().adId);
		}
	}

	
	private long mTotalTime;
    
	private TextView tvStotalTextView;
	
	/**
	 * Builds the collect record; cid 1 to 6 map to category labels, and any other cid, including
	 * 0, stores an empty category. mVolumeBean must not be null.
	 */
	private CollectDbBean saveToDb()
	{
		CollectDbBean collectDbBean = new CollectDbBean();
		collectDbBean.setUuid(mParentId);
		collectDbBean.setType(mVolumeBean.getCid() + "");
		String t = "";
		if (mVolumeBean.getCid() != 0) {
			switch (mVolumeBean.getCid()) {
				case 1:
					t = "电影";
					break;
				case 2:
					t = "电视剧";
					break;
				case 3:
					t = "动漫";
					break;
				case 4:
					t = "综艺";
					break;
				case 5:
					t = "纪录片";
					break;
				case 6:
					t = "搞笑";
					break;
			}
		}
		collectDbBean.setCat(t);
		collectDbBean.setPic(mVolumeBean.getPic());
		collectDbBean.setTitle(mParentTitle);
		return collectDbBean;
	}
	
	private int mVideoWidth;
	
	protected void initView() {
			mLockButton = (Button) findViewById(R.id.btnLock);
			mLockButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				try {
					// Clears the pending 709301 so it fires 5 s after the latest tap, not an
					// earlier one.
					playHandler.removeMessages(709301);
					playHandler.removeMessages(1);
					if (mIsUserLock == false) {
						mIsUserLock = true;
						mLockButton.setBackgroundResource(R.drawable.suoping_middle);
					} else {
						mIsUserLock = false;
						mLockButton.setBackgroundResource(R.drawable.jiesuo_middle);
					}
					playHandler.sendEmptyMessageDelayed(709301, 5000);
					playHandler.sendEmptyMessage(1);
				}catch(Exception e){}
				}
			});
			
			mSourceAdapter = new SourceAdapter(that);
			mSourceListView = (ListView) findViewById(R.id.lvRight);
			mSourceListView.setAdapter(mSourceAdapter);
			mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The row index is used directly as the index into mPlayerBean's source list,
					// so the adapter rows must follow that list's order.
					mSourceAdapter.setPointer(arg2);
					mSourceAdapter.notifyDataSetChanged();
					mCuSource = arg2;
					getPlayUrlOne(((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getLink(), ((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getSite(), idx,
							mCuSource);
				}
			});
			xdhCollect = (Button) findViewById(R.id.btnXdhCollect);
			VstCollectDao dao = new VstCollectDao(VstVodPlayActivity.this);
			if (!dao.hasVsetIdInfo(mParentId)) 
			{
				xdhCollect.setBackgroundResource(R.drawable.xdh_collect_1);
			} else 
			{
				xdhCollect.setBackgroundResource(R.drawable.xdh_collect_p_1);
			}
			dao.close();
			xdhCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// Collecting needs mVolumeBean for cid and picture, so taps before it is
					// loaded only show a toast.
					if (mVolumeBean == null) 
					{
						DialogUtils.getInstance().showToast(that, "请稍等片刻");
					} else 
					{
						VstCollectDao dao = new VstCollectDao(VstVodPlayActivity.this);
						// Toggles: an entry already stored for mParentId is removed, otherwise one
						// is added; the dao is closed after each tap.
						if (dao.hasVsetIdInfo(mParentId)) 
						{
							dao.deleteVsetIdInfo(mParentId);
							xdhCollect.setBackgroundResource(R.drawable.xdh_collect_1);
						} else {
							CollectDbBean collectDbBean = saveToDb();
							dao.addInfo(collectDbBean);
							/**
							 * 添加收藏成功
							 */
							xdhCollect.setBackgroundResource(R.drawable.xdh_collect_p_1);
						}
						dao.close();
					}
				}
			});
			mSmartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
			mLoadingLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
			mVodViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
			mVodViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// mPageCount is still its earlier value here; ViewPager treats limits below 1 as 1.
			mVodViewPager.setOffscreenPageLimit(mPageCount);
			mTop = (RelativeLayout) findViewById(R.id.rlTopPart);
			mLoading = (LinearLayout) findViewById(R.id.llLoadingBg);
			mLoadingProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
			mBufferSpeed = (TextView) findViewById(R.id.tvBufferSpeed);
			mVideoLayout = (FrameLayout) findViewById(R.id.flVideo);
			mSystemPlayer = (VideoView) findViewById(R.id.playerSystem);
			mSystemPlayerNew = (com.media.VideoView) findViewById(R.id.playerSystemNew);
			mBottom = (RelativeLayout) findViewById(R.id.flBottomPart);
			mPlayTopLayout = (RelativeLayout) findViewById(R.id.rlVodPlayHead);
			mSmallControls = (FrameLayout) findViewById(R.id.flSamllControls);
			mBigControls = (RelativeLayout) findViewById(R.id.flBigControls);

			mTitleTextView = (TextView) findViewById(R.id.head_channle_titile_text_view);
			tvScuTimeTextView = (TextView) findViewById(R.id.tvCurTimeS);
			tvStotalTextView = (TextView) findViewById(R.id.tvTotalTimeS);
			mPlayBottomlLayout = (LinearLayout) findViewById(R.id.llVodPlayBottom);
			mPlayButton = (ImageButton) findViewById(R.id.ibPlay);
			
			mFullButton = (ImageButton) findViewById(R.id.ibFull);
			mPlayProgressBar = (SeekBar) findViewById(R.id.pbVod);
			
			initBigView();
			
			mPopupMode = (LinearLayout) findViewById(R.id.llPopupMode);
			mModeBiteButton = (Button) findViewById(R.id.btnBite);
			mModeBiteButton.setOnClickListener(bigListener);
			
			mModelListView = (ListView) findViewById(R.id.lvMode);
			// Both play buttons start disabled and stay so until playback code enables them.
			mPlayButton.setEnabled(false);
			mPlayBigButton.setEnabled(false);
			
			// SDK_INT is at least 1 on every device, so this block always runs and isSystemCore is
			// always true.
			if(Build.VERSION.SDK_INT > 0) {
				isSystemCore = true;
				mSystemPlayer.requestFocus();
				mSystemPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer mp) {
						Logs.e("jsx=vod=onPrepared", "onPrepared");
						// Start only if no pause was asked for while the stream was preparing.
						if(!mIsCallPause) {
							Logs.e("jsx=mSystemPlayer.setOnPreparedListener", "mIsCallPause==false");
							mSystemPlayer.start();
						}
					}
				});
				mSystemPlayer.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
					@Override
					public void doMyThings() {
						Logs.e("jsx=vod=doMyThings", "doMyThings");
						mTotalTime = mSystemPlayer.getDuration();
						Logs.e("jsx=mTotalTime", mTotalTime+"");
			            // A negative duration skips scaling and polling until a later size change
			            // reports a valid one.
			            if(mTotalTime < 0) {
			            	Logs.e("jsx=doMyThings==mTotalTime", "mTotalTime < 0");
			            } else {
			            	beginFirstPlay();
			            	
							mVideoWidth = mSystemPlayer.getVideoWidth();
							mVideoHeight = mSystemPlayer.getVideoHeight();
							
							// Scale mode 1, 2 or 3 picks a width for the full screen height; any
							// other value fills the whole screen.
							if (mIsFullScreen) {
								if (mIsHeightFull == 1) {
									mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
								} else if (mIsHeightFull == 2) {
									mSystemPlayer.setVideoScale(get34(), getResources().getDisplayMetrics().heightPixels);
								} else if (mIsHeightFull == 3) {
									mSystemPlayer.setVideoScale(get16_9(), getResources().getDisplayMetrics().heightPixels);
								} else {
									mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
								}
							}
							
							// Size changes can repeat, so the old timer is cancelled to keep a
							// single polling task.
							if (mTimer != null) {
								mTimer.cancel();
								mTimer = null;
							}
							
							mTimer = new Timer();
							try {
								// Poll the position; an unchanged position means the video is buffering
								mTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										if(mIsPlaying){
											try {
												int curPositiong = mSystemPlayer.getCurrentPosition();
											
												// Keeps the last polled position.
												continueTime = curPositiong;
												if (curPositiong == mOldPosition) {
													Logs.e("jsx=缓冲", "setMySizeChangeLinstener");
													playHandler.sendEmptyMessage(1000);
												} else {
													playHandler.sendEmptyMessage(604);
													playHandler.removeMessages(1000);
												}
												
												mOldPosition = curPositiong;
											} catch (Exception e){
												e.printStackTrace();
											}
										}
									}
								}, 2000L, 500L);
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
						// The backup URL is tried once and then cleared, so a second error goes to
						// the other-bitrate or source fallback.
						if (StringTools.isNotEmpty(BackupUrlPlay)) {
							videoPlay(BackupUrlPlay, false);
							BackupUrlPlay = null;
							return false;
						} else {
							// Reports the failing source index and idx only when no other bitrate
							// can be tried.
							if (!handleOtherBit()) {
								IdxCuSourceBean idxCuSourceBean = new IdxCuSourceBean();
								idxCuSourceBean.setCuSource(mCuSource);
								idxCuSourceBean.setIdx(idx);
								Message message = new Message();
								message.what = 123002;
								message.obj = idxCuSourceBean;
								handler.sendMessage(message);
							}
							return false;
						}
					}
				});
			} 
		
			// Wired like mSystemPlayer but with android.media.MediaPlayer callbacks, sharing the
			// same timer, position and scale state.
			mSystemPlayerNew.requestFocus();
			mSystemPlayerNew.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					Logs.e("jsx=vod=onPrepared", "onPrepared");
					if(!mIsCallPause) {
						Logs.e("jsx=mSystemPlayer.setOnPreparedListener", "mIsCallPause==false");
						mSystemPlayerNew.start();
					}
				}
			});

			mSystemPlayerNew.setMySizeChangeLinstener(new com.media.VideoView.MySizeChangeLinstener() {

				@Override
				public void doMyThings() 
				{
					Logs.e("jsx=vod=doMyThings", "doMyThings");
					mTotalTime = mSystemPlayerNew.getDuration();
					Logs.e("jsx=mTotalTime", mTotalTime+"");
					if(mTotalTime < 0) 
					{
						Logs.e("jsx=doMyThings==mTotalTime", "mTotalTime < 0");
					} 
					else 
					{
						beginFirstPlay();
						
						mVideoWidth = mSystemPlayerNew.getVideoWidth();
						mVideoHeight = mSystemPlayerNew.getVideoHeight();
						
						if (mIsFullScreen) 
						{
							if (mIsHeightFull == 1) {
								mSystemPlayerNew.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
							} else if (mIsHeightFull == 2)
							{
								mSystemPlayerNew.setVideoScale(get34(), getResources().getDisplayMetrics().heightPixels);
							} else if (mIsHeightFull == 3)
							{
								mSystemPlayerNew.setVideoScale(get16_9(), getResources().getDisplayMetrics().heightPixels);
							} else
							{
								mSystemPlayerNew.setVideoScale(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
							}
						}
						
						
						if (mTimer != null) 
						{
							mTimer.cancel();
							mTimer = null;
						}
						
						mTimer = new Timer();
						
						try
						{
							// Poll the position; an unchanged position means the video is buffering
							mTimer.schedule(new TimerTask() {
								@Override
								public void run() 
								{
									if (mIsPlaying)
									{
										try 
										{
											int curPositiong = mSystemPlayerNew.getCurrentPosition();
											continueTime = curPositiong;
											if (curPositiong == mOldPosition)
											{
												Logs.e("jsx=缓冲", "setMySizeChangeLinstener");
												playHandler.sendEmptyMessage(1000);
											} else 
											{
												playHandler.sendEmptyMessage(604);
												playHandler.removeMessages(1000);
											}
											mOldPosition = curPositiong;
										} catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								}
							}, 2000L, 500L);
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			});
			mSystemPlayerNew.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					dealVideoCompletion();
				}
			});
	}
}
