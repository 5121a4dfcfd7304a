package cn.bririrel.activity.play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.VolumeCommand;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.adapter.dy.play.VodPlayListViewAdapter;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.beans.dy.play.VolumeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.HttpTools;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;

import com.a.lib.JarLib;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {
	private Context that;
	private MainApplication mApplication;
	private VideoView mSystemPlayer;
	private com.media.VideoView mSystemPlayerNew;
	private List<View> viewList;
	private SmartTabLayout mSmartTabLayout;
	private ViewPager mVodViewPager;
	private MyPagerAdapter mMyPagerAdapter;
	private String mPid;
	private String mParentId;
	private String mParentTitle;
	private String mLink;
	private List<PlayModeBean> modeLists;
	private Boolean mIsClickListview = false;
	private boolean mIsPlaying = false;
	private boolean mIsDestory = false;
	private boolean hasUc = false;
	private boolean isWasuMode = false;
	private boolean mIsFirstPlay = true;
	private VolumeBean mVolumeBean;
	private VolumeBean[] mVolumeBeans;
	private FrameLayout mVideoLayout;
	private int mTotalPage;
	private int mCurPager = 0;
	private String languang;// 蓝光
	private String chaoqing;// 超清
	private String gaoqing;// 高清
	private String biaoqing;// 标清
	private String liuchang;// 流畅
	private String shareUrl;// 分享url
	private long mVideosNetworkNum;
	private long mCallNetworkNum;
	private LinearLayout mJjLoandingLayout;
	private Button mPlayBigBackButton;
	private ImageButton mPlayBigButton;
	private SeekBar mPlayBigSeekBar;// seekbar
	private TextView tvBrief, tvLeixing, tvDaoyan, tvZhuyan, tvDiqu, tvJishu,
			tvNianfen;
	private TextView tvParentTextView;
	private TextView tvShichang;
	private Button mGuanwButton;
	private ImageButton mPlayButton;
	private ImageButton mFullButton;
	private SeekBar mPlayProgressBar;// seekbar
	private LinearLayout mControlProgress;// 显示快进快退的进度条
	private GestureDetector mGestureDetector;// 手机控制上下左右的处理类
	private RelativeLayout mTop;// 播放页面布局，根布局
	int mControlType = -1;
	boolean mMoveDone = false;
	private XListView[] mXListViews;
	private LinearLayout[] mLoadingLinearLayouts;
	private VodPlayListViewAdapter[] mAdapters;
	private long mTotalTime;
	private int mControlSeekTime;// seek时间

	/**
	 * Parses an HLS master playlist: each line holding BANDWIDTH is followed by its variant URI,
	 * which the matching branch reads with an extra readLine so the outer loop skips it. One
	 * PlayModeBean is added per variant, in playlist order. Any parse error ends the scan, but
	 * message 123006 is still sent afterwards.
	 */
	private void setBitRate(InputStream is, String mPlayUrl) {
		initPlayUrl();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = reader.readLine();
			while (line != null) {
				Logs.e("jsx===line==", new StringBuilder(String.valueOf(line)).toString());
				if (line.contains("BANDWIDTH")) {
					// Spaces are removed before splitting on commas. The first token containing
					// BANDWIDTH wins and its value follows "=", e.g. "BANDWIDTH=1228800" gives
					// "1228800".
					String[] tmpA = line.replace(" ", "").split(",");
					String str = "";
					for (int i = 0; i < tmpA.length; i++) {
						str = tmpA[i];
						if (str.indexOf("BANDWIDTH") >= 0){
							str = str.split("=")[1];
							break;
						}
					}
					// Bandwidth is bucketed by value / 1024 with integer division, e.g. 1228800 /
					// 1024 = 1200, which is 超清. The buckets do not overlap, so at most one branch
					// consumes the URI line. Above 2500 no bucket matches, and the URI line is
					// then read as an ordinary line and ignored. A non-numeric value or one beyond
					// int range throws and stops the whole scan.
					Logs.e("jsx===Integer.valueOf(str) / 1024==", new StringBuilder(String.valueOf(Integer.valueOf(str) / 1024)).toString());
					// 1600k~2500k之间，蓝光
					if (Integer.valueOf(str) / 1024 > 1600 && Integer.valueOf(str) / 1024 <= 2500){
						String subUrl = reader.readLine();
						languang = HttpTools.getVarientPlaylist(mPlayUrl,subUrl);
						Logs.e("jsx==languang==", new StringBuilder(String.valueOf(languang)).toString());
						PlayModeBean bean = new PlayModeBean();
						bean.setTitle(getString(R.string.mode_languang));// 蓝光
						bean.setChecked(false);
						bean.setPlayUrl(languang);
						modeLists.add(bean);
					}
					// 900k~1600k之间，超清
					if (Integer.valueOf(str) / 1024 > 900 && Integer.valueOf(str) / 1024 <= 1600){
						String subUrl = reader.readLine();
						chaoqing = HttpTools.getVarientPlaylist(mPlayUrl, subUrl);
						Logs.e("jsx==cUrl==", new StringBuilder(String.valueOf(chaoqing)).toString());
						PlayModeBean bean = new PlayModeBean();
						bean.setTitle(getString(R.string.player_mode_chaoqin));// 超清
						bean.setChecked(false);
						bean.setPlayUrl(chaoqing);
						modeLists.add(bean);
					}
					// 600k~900k之间，高清
					if (Integer.valueOf(str) / 1024 > 600 && Integer.valueOf(str) / 1024 <= 900){
						String subUrl = reader.readLine();
						gaoqing = HttpTools.getVarientPlaylist(mPlayUrl,subUrl);
						Logs.e("jsx==hurl==", new StringBuilder(String.valueOf(gaoqing)).toString());

						PlayModeBean bean = new PlayModeBean();
						bean.setTitle(getString(R.string.player_mode_gq));// 高清
						bean.setChecked(false);
						bean.setPlayUrl(gaoqing);
						modeLists.add(bean);
					}
					// 300k~600k之间，标清
					if (Integer.valueOf(str) / 1024 <= 600 && Integer.valueOf(str) / 1024 > 300){
						String subUrl = reader.readLine();
						biaoqing = HttpTools.getVarientPlaylist(mPlayUrl,subUrl);
						Logs.e("jsx==lurl==", new StringBuilder(String.valueOf(biaoqing)).toString());
						PlayModeBean bean = new PlayModeBean();
						bean.setTitle(getString(R.string.player_mode_bq));// 标清
						bean.setChecked(false);
						bean.setPlayUrl(biaoqing);
						modeLists.add(bean);
					}
					// 300k以下，流畅
					if (Integer.valueOf(str) / 1024 <= 300){
						String subUrl = reader.readLine();
						liuchang = HttpTools.getVarientPlaylist(mPlayUrl,subUrl);
						Logs.e("jsx==surl==", new StringBuilder(String.valueOf(liuchang)).toString());
						PlayModeBean bean = new PlayModeBean();
						bean.setTitle(getString(R.string.player_mode_liuchang));// 流畅
						bean.setChecked(false);// 希望显示为流畅状态，则为true，否则为false
						bean.setPlayUrl(liuchang);
						modeLists.add(bean);
					}
				}
				line = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when parsing failed, so the handler runs with whatever modeLists holds,
		// possibly empty.
		handler.sendEmptyMessage(123006);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	protected void initAction() {
		Button xdhBack = (Button) findViewById(R.id.btnXdhBack);
		Button xdhShare = (Button) findViewById(R.id.btnXdhShare);
		xdhBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsPlaying = false;
				finish();
			}

		});

		final String isShowString = mApplication.isShowRemoveAd();
		if (isShowString == null || (!isShowString.equals("1"))) {
			xdhShare.setVisibility(View.VISIBLE);// 分享功能暂时默认开启
		} else {
			xdhShare.setVisibility(View.VISIBLE);
		}
		xdhShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing waits until the volume data has loaded.
				if (mVolumeBean == null) {
					DialogUtils.getInstance().showToast(that,"请稍等片刻");
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
					intent.putExtra(Intent.EXTRA_TEXT, "我正在观看" + mParentTitle+ "  "+ mApplication.shareUrl());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "分享视频"));
				}

			}
		});

		mPlayButton.setOnClickListener(smallListener);
		mFullButton.setOnClickListener(smallListener);

		mPlayBigButton.setOnClickListener(bigListener);
		mPlayBigBackButton.setOnClickListener(bigListener);

		// Consumes every touch on the root layout so it goes no further.
		mTop.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logs.e("jsx=mTop.setOnTouchListener", "onTouch");
				return true;
			}
		});

		// 手势操作
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Runs only when the gesture detector did not consume the event. The handler
				// always returns true to keep receiving the rest of the touch sequence.
				if (!mGestureDetector.onTouchEvent(event)) {
					// 松开even判断
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:// 手指放到屏幕上就开始执行
						// A new touch clears the previous gesture type and hides the seek overlay.
						mControlType = -1;
						mMoveDone = false;
						mControlProgress.setVisibility(View.GONE);
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_DOWN=", "处理手势结束");
						break;
					case MotionEvent.ACTION_UP:// 手指抬起为终点，在这里执行事件
						mMoveDone = false;
						mControlProgress.setVisibility(View.GONE);
						// 类型1为进度调节
						if (mControlType == 1) {
							// isWasuMode selects which of the two player views is in use. Every
							// seek must follow the same choice.
							if(isWasuMode){
								mSystemPlayerNew.seekTo(mControlSeekTime);
							}else{
								mSystemPlayer.seekTo(mControlSeekTime);
							}
						}
						mControlType = -1;
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=", "处理手势结束");
						break;
					}
				}
				return true;
			}
		});
		// 大屏seekbar的drag事件
		mPlayBigSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							Logs.e("jsx=onStopTrackingTouch",
									"onStopTrackingTouch");
							int progress = seekBar.getProgress();
							playHandler.removeMessages(601);
							mPlayBigSeekBar.setProgress(progress);
							// Progress is treated as a percentage of mTotalTime. mTotalTime is
							// long, so the product cannot overflow int, e.g. 3600000 * 25 / 100 =
							// 900000. Pending 601 messages are dropped first, before the seek.
							int n = (int) ((mTotalTime * progress) / 100);
							if(isWasuMode){
								mSystemPlayerNew.seekTo(n);
							}else{
								mSystemPlayer.seekTo(n);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		mPlayProgressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						try{
							int progress = seekBar.getProgress();
							playHandler.removeMessages(601);
							mPlayProgressBar.setProgress(progress);
							int n = (int) ((mTotalTime * progress) / 100);
							if(isWasuMode){
								mSystemPlayerNew.seekTo(n);
							}else{
								mSystemPlayer.seekTo(n);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 初始化播放数据
	 */
	private void playVideo() {
		playHandler.removeMessages(5281);
		existUc();
		// The first play reuses mVideosNetworkNum as the call token. Later plays take a fresh
		// timestamp, so results tied to an earlier token can be told apart.
		if (mIsFirstPlay) {
			mCallNetworkNum = mVideosNetworkNum;
		} else {
			mCallNetworkNum = System.currentTimeMillis();
		}
		// The current player is stopped before the history check starts the next load.
		// mIsFirstPlay is cleared only after the token is chosen.
		stopPlayer();
		mIsFirstPlay = false;
		Logs.e("jsx==playVideo", "playVideo");
		checkHis(mPid, mCallNetworkNum);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPage(boolean isHaveSkip) {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();
		// Page 0 is the detail page and pages 1..mTotalPage-1 are episode lists, so list page p
		// uses index p-1 in these arrays. mTotalPage must be at least 2, or mVolumeBeans[0] below
		// throws. mVolumeBean must already be loaded.
		mXListViews = new XListView[mTotalPage - 1];
		mLoadingLinearLayouts = new LinearLayout[mTotalPage - 1];
		mAdapters = new VodPlayListViewAdapter[mTotalPage - 1];
		mVolumeBeans = new VolumeBean[mTotalPage - 1];

		mVolumeBeans[0] = mVolumeBean;
		LinearLayout pagerLinearLayout3 = (LinearLayout) inflater.inflate(R.layout.vod_vods_juji_detail, null);
		mJjLoandingLayout = (LinearLayout) pagerLinearLayout3.findViewById(R.id.llJianjienew);
		tvBrief = (TextView) pagerLinearLayout3.findViewById(R.id.tvJianjie);
		tvLeixing = (TextView) pagerLinearLayout3.findViewById(R.id.tvLeixing);
		tvDaoyan = (TextView) pagerLinearLayout3.findViewById(R.id.tvDaoyan);
		tvZhuyan = (TextView) pagerLinearLayout3.findViewById(R.id.tvZhuyan);
		tvDiqu = (TextView) pagerLinearLayout3.findViewById(R.id.tvDiqu);
		tvJishu = (TextView) pagerLinearLayout3.findViewById(R.id.tvJishu);
		tvParentTextView = (TextView) pagerLinearLayout3
				.findViewById(R.id.tvDetailTitle);
		tvParentTextView.setText(mParentTitle);
		tvShichang = (TextView) pagerLinearLayout3.findViewById(R.id.tvShichang);

		mGuanwButton = (Button) pagerLinearLayout3.findViewById(R.id.btnGuanwang);
		tvNianfen = (TextView) pagerLinearLayout3.findViewById(R.id.tvNianfen);
		viewList.add(pagerLinearLayout3);
		if (MainApplication.showotherAd && StringTools.isEqualOne(mApplication.isShowRemoveAd())) {
			mGuanwButton.setVisibility(View.VISIBLE);// 访问官网现在显示了
		} else {
			mGuanwButton.setVisibility(View.GONE);
		}
		mGuanwButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasUc
						&& MainApplication.isShowAd) {
					if (StringTools.isNotEmpty(MainActivityNew.llqAd)){
						showUcDialog();
					}else{
						JarLib.showBrowser(that, mLink);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(mLink);
						intent.setData(content_url);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(mLink);
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});

		// 后面几页
		for (int i = 0; i < mTotalPage - 1; i++) {
			LinearLayout pagerLinearLayout2 = (LinearLayout) inflater.inflate(R.layout.pager_vod_item, null);
			RelativeLayout rlRiqiLayout = (RelativeLayout) pagerLinearLayout2.findViewById(R.id.rlRiqiSearch);
			rlRiqiLayout.setVisibility(View.GONE);
			mXListViews[i] = (XListView) pagerLinearLayout2.findViewById(R.id.vod_play_listview);
			mLoadingLinearLayouts[i] = (LinearLayout) pagerLinearLayout2.findViewById(R.id.llPagerLoading);
			mXListViews[i].setPullLoadEnable(false);
			mXListViews[i].setPullRefreshEnable(false);

			// Only the first list page is filled now, from mVolumeBean. The rest stay on their
			// loading view until selected.
			mAdapters[i] = new VodPlayListViewAdapter(VstVodPlayActivity.this,
					mVolumeBean.getCid());

			if (i == 0) {
				mAdapters[i].setItems(mVolumeBean.getmPlayerBeans());
				// 解除loading页面
				mLoadingLinearLayouts[i].setVisibility(View.GONE);
			}

			mXListViews[i].setAdapter(mAdapters[i]);
			mXListViews[i]
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0,View arg1, int position, long arg3) {
							Logs.e("jsx==vodplay222==position=", new StringBuilder(String.valueOf(position)).toString());
							Logs.e("jsx==vodplay222==count=", new StringBuilder(String.valueOf(arg0.getCount())).toString());
							mIsClickListview = true;
							// 列表带有头部视图，位置需减一
							changeVideo(position - 1, false, false);
						}
					});

			viewList.add(pagerLinearLayout2);
		}
		// 绑定数据
		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mVodViewPager.setAdapter(mMyPagerAdapter);
		// 顺序不能改变
		mSmartTabLayout.setViewPager(mVodViewPager);
		mSmartTabLayout.setVisibility(View.VISIBLE);
		mVodViewPager.setVisibility(View.VISIBLE);

		final String urlString = MainApplication.urlHead + "videoinfo.action?uuid="
				+ mParentId;
		mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				mCurPager = arg0;

				// Fetches a list page only while its slot is null. The request pageNo is the pager
				// position, e.g. page 2 loads pageNo=2 into index 1.
				if (mCurPager != 0) {
					if (mVolumeBeans[mCurPager - 1] == null) {
						final int tmp2 = mCurPager + 1;

						// 没有数据这个时候才调用绑定数据
						String urlString = MainApplication.urlHead + "videovolume.action?uuid=" + mParentId + "&version=" + MainApplication.version + "&pageNo=" + mCurPager;
						getVolumeOtherInfor(urlString, mCurPager - 1);
					} else {
						// 按照之前的加载
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		getDetailInfo(urlString);
	}

	protected void getVolumeOtherInfor(String urlString, final int mCurPager2) {
		Logs.e("jsx=getVolumeOtherInfor==url", new StringBuilder(String.valueOf(urlString)).toString());
		VolumeCommand cmd = new VolumeCommand(urlString);
		cmd.addCallBack("getVolumeOtherInfor", new ICallBack<VolumeBean>() {

			@Override
			public void callBack(AbstractCommand<VolumeBean> command,VolumeBean result, Exception ex) {
				// Results arriving after destruction are dropped. On a null result the slot stays
				// null, so selecting the page again retries the request.
				if (!mIsDestory) {
					if (result != null) {
						mVolumeBeans[mCurPager2] = result;
						// 解除loading页面
						mLoadingLinearLayouts[mCurPager2].setVisibility(View.GONE);
						// 绑定数据
						mAdapters[mCurPager2].setItems(mVolumeBeans[mCurPager2].getmPlayerBeans());
					} else {
						DialogUtils.getInstance().showToast(VstVodPlayActivity.this, R.string.network_link_timeout);
					}
				}
			}
		});
		// Queued at the front so the page the user just opened loads before other pending tasks.
		MainService.addTaskAtFirst(cmd);
	}
}
