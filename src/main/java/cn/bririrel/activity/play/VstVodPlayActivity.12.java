package cn.bririrel.activity.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.JianjieCommand;
import cn.ixtato.db.VstHisDao;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.adapter.dianying.SourceAdapter;
import cn.bririrel.adapter.dy.play.VodPlayListViewAdapter;
import cn.bririrel.beans.dy.play.JianjieBean;
import cn.bririrel.beans.dy.play.PlayerBean;
import cn.bririrel.beans.dy.play.VolumeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.CBoxTrafficUtil;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;

import com.a.lib.JarLib;
import java.util.List;
import java.util.Timer;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener  {
	private TextView mBufferSpeed;
	private String currentUrl;
	private VideoView mSystemPlayer;
	private com.media.VideoView mSystemPlayerNew;
	private Boolean mIsClickListview = false;
	private boolean mIsUserLock = false;
	private Button mLockButton;
	private OrientationEventListener mOrientationListener;
	private int mIsHeightFull = 1;
	private Boolean mIsShowSpeed = false;
	private Boolean isSingleVideo = false;
	public static String idx;
	private int continueTime = 0;
	private Timer mTimer;
	private TextView tvScuTimeTextView;
	private ImageButton mPlayBigButton;
	private TextView mCurTimeTextView;
	private LinearLayout mPopupMode;
	private SourceAdapter mSourceAdapter;
	private TextView tvDiqu;
	private TextView tvLeixing;
	private TextView tvBrief;
	private TextView tvNianfen;
	private TextView mTitleTextView, mPlayBigTitle;
	private RelativeLayout mPlayTopLayout, mBigControls;
	private RelativeLayout mPlayBigTopLayout;
	private LinearLayout mJjLoandingLayout;
	private ImageButton mPlayButton;
	private SeekBar mPlayBigSeekBar;
	private SeekBar mPlayProgressBar;
	private LinearLayout mPlayBottomlLayout;
	private RelativeLayout mBottom;
	private RelativeLayout mTop;
	private LinearLayout mPlayBigBottomLayout;
	private ListView mSourceListView;
	private int mPlayPosition = 0;
	private PlayerBean mPlayerBean;
	private boolean mIsPlaying = false;
	private boolean mIsFullScreen = false;
	private boolean mIsDestory = false;
	private TextView tvZhuyan;
	private TextView tvDaoyan;
	private boolean isDsj = false;
	private List<PlayerBean> mPlayerBeans;
	private boolean isWasuMode = false;
	private VolumeBean mVolumeBeans[];
	private JianjieBean mJianjieBean;
	private int mType;
	private String mParentId;
	private int mCurPager = 0;
	private VolumeBean mVolumeBean;
	private int cuDeatilError = 0;
	private String shareUrl;
	private String titleTop;
	private TextView tvShichang;
	private TextView tvJishu;
	boolean mBeginPlay = false;
	private FrameLayout mSmallControls;
	private VodPlayListViewAdapter[] mAdapters;
	private int mCurrentPosition;
	private ProgressBar mLoadingProgressBar;
	private long mTotalTime;
	private CBoxTrafficUtil mTrafficUtil;

	/**
	 * Loads the detail info into mJianjieBean. A null result retries at most 3 times in total,
	 * because cuDeatilError is never reset here. Retries use the videoinfo URL built from
	 * mParentId, not the url passed in.
	 */
	private void getDetailInfo(String url) {
		Logs.e("jsx=getDetailInfo==url","" + url);
		JianjieCommand playCommand = new JianjieCommand(url);
		playCommand.addCallBack("playCallBack",
				new ICallBack<JianjieBean>() {// 命令执行完成后回调方法

							@Override
							public void callBack(
									AbstractCommand<JianjieBean> command,
									JianjieBean result, Exception ex) {
								// The activity may already be destroyed when the callback arrives,
								// so views must not be touched then.
								if (mIsDestory) {
									return;
								}
								if (result != null) {
									mJianjieBean = result;
									
									mJjLoandingLayout.setVisibility(View.GONE);
									setDetail();
								}else{
									if(cuDeatilError<3){
										cuDeatilError++;
										String url = MainApplication.urlHead+ "videoinfo.action?uuid="+ mParentId;
										getDetailInfo(url);
									}
								}
							}

						});
		MainService.addTaskAtFirst(playCommand);

	}
	

	/*
	 * 设置基本信息
	 */
	protected void setDetail() {
		if(mJianjieBean!=null){
			if(StringTools.isNotEmpty(mJianjieBean.getDirector())){
				tvDaoyan.setVisibility(View.VISIBLE);
				// Type 4 labels the director field as host instead of director.
				if(mType==4){
					tvDaoyan.setText("主持人："+mJianjieBean.getDirector());
				}else{
					tvDaoyan.setText("导演："+mJianjieBean.getDirector());
				}
				
			}else{
				tvDaoyan.setVisibility(View.GONE);
			}
			if(StringTools.isNotEmpty(mJianjieBean.getActor())){
				tvZhuyan.setVisibility(View.VISIBLE);
				tvZhuyan.setText("主演："+mJianjieBean.getActor());
			}else{
				tvZhuyan.setVisibility(View.GONE);
			}
			if(StringTools.isNotEmpty(mJianjieBean.getContent())){
				tvBrief.setVisibility(View.VISIBLE);
				tvBrief.setText("简介："+mJianjieBean.getContent() );
			}else{
				tvBrief.setVisibility(View.GONE);
			}
			if(StringTools.isNotEmpty(mJianjieBean.getArea())){
				tvDiqu.setVisibility(View.VISIBLE);
				tvDiqu.setText("地区："+mJianjieBean.getArea() );
			}else{
				tvDiqu.setVisibility(View.GONE);
			}
			if(StringTools.isNotEmpty(mJianjieBean.getCat())){
				tvLeixing.setVisibility(View.VISIBLE);
				tvLeixing.setText("类型："+mJianjieBean.getCat() );
			}else{
				tvLeixing.setVisibility(View.GONE);
			}
			if(StringTools.isNotEmpty(mJianjieBean.getYear())){
				tvNianfen.setVisibility(View.VISIBLE);
				tvNianfen.setText("年份："+mJianjieBean.getYear() );
			}else{
				tvNianfen.setVisibility(View.GONE);
			}
			if(mJianjieBean.getDuration()!=0){
				tvShichang.setText("时长："+ mJianjieBean.getDuration()+"分钟" );
				tvShichang.setVisibility(View.VISIBLE);
			}else{
				tvShichang.setVisibility(View.GONE);
			}
			// A completed value of "0" means still updating, for example "更新至12集/共40" when
			// realTotal is 12 and total is 40; "1" means all episodes are out. Any other value
			// leaves tvJishu as it was. Both branches need mVolumeBean to be set.
			if(mJianjieBean.getCompleted()!=null){
			if(mJianjieBean.getCompleted().equals("0")){
				String jishu = "状态：更新至"+mVolumeBean.getRealTotal()+"集";
				if(mVolumeBean.getTotal()>mVolumeBean.getRealTotal()){
					jishu = jishu +"/共"+mVolumeBean.getTotal();
				}
				tvJishu.setText(jishu);
			}else if(mJianjieBean.getCompleted().equals("1")){
				tvJishu.setText("状态："+mVolumeBean.getRealTotal()+"集全");
			}
			}
		}
		
	}


	@Override
	public void finish() {
		// The exit animation is applied after super.finish so that it replaces the default
		// transition.
		super.finish();
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
	}

	/**
	 * stopPlayer runs before the destroyed check, so playback is stopped even when nothing new
	 * starts.
	 */
	private void videoPlay(String url,boolean iswasu) {
		
		stopPlayer();
		if(mIsDestory){
			Logs.e("jsx==play==已经销毁","已经销毁");
			return;
		}
		
		// The only difference from videoQQPlay is this flag, false here.
		mSystemPlayerNew.setQQXZ(false);
		
		isWasuMode = iswasu;
		// isWasuMode selects com.media.VideoView, otherwise the cntv VideoView; the other one is
		// hidden.
		if(isWasuMode){
			mSystemPlayerNew.setVisibility(View.VISIBLE);
			mSystemPlayer.setVisibility(View.GONE);
		}else{
			mSystemPlayerNew.setVisibility(View.GONE);
			mSystemPlayer.setVisibility(View.VISIBLE);
		}
		playHandler.removeMessages(1001);
		Logs.e("jsx=viedoplay=url","" + url);
		// currentUrl is set before the delayed messages are posted, so they act on this url.
		currentUrl = url;
		// Removing 1002 and 6122 before reposting keeps just one pending start, so rapid switches
		// within 300 ms start only the last url.
		playHandler.removeMessages(1002);
		playHandler.removeMessages(6122);
		playHandler.sendEmptyMessageDelayed(6122, 300);
		playHandler.sendEmptyMessageDelayed(1002, 300);
	}
	private void videoQQPlay(String url,boolean iswasu) {
		
		stopPlayer();
		if(mIsDestory){
			Logs.e("jsx==play==已经销毁","已经销毁");
			return;
		}
		
		mSystemPlayerNew.setQQXZ(true);
		
		isWasuMode = iswasu;
		if(isWasuMode){
			mSystemPlayerNew.setVisibility(View.VISIBLE);
			mSystemPlayer.setVisibility(View.GONE);
		}else{
			mSystemPlayerNew.setVisibility(View.GONE);
			mSystemPlayer.setVisibility(View.VISIBLE);
		}
		playHandler.removeMessages(1001);
		Logs.e("jsx=viedoplay=url","" + url);
		currentUrl = url;
		playHandler.removeMessages(1002);
		playHandler.removeMessages(6122);
		playHandler.sendEmptyMessageDelayed(6122, 300);
		playHandler.sendEmptyMessageDelayed(1002, 300);
	}

	/**
	 * Clears the delayed start messages so a queued start cannot fire after stopping. Both players
	 * are stopped whatever the mode.
	 */
	private void stopPlayer() {
		mIsPlaying = false;
		try {
			playHandler.removeMessages(338);
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			if(mTimer!=null){
				mTimer.cancel();
				mTimer = null;
			}
			mSystemPlayer.stopPlayback();
			mSystemPlayerNew.stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void selectDetail(int position) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		playHandler.removeMessages(5281);
		Logs.e("jsx=VodPlayActivity", "onDestroy");
		// Set before stopPlayer so a pending detail callback or play request sees the activity as
		// destroyed and returns.
		mIsDestory = true;
		 stopPlayer();
		SharedPreferences spt = getSharedPreferences(
				"setting_isCallOnPause", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = spt.edit();
		// Resets the isCallOnPause flag to false when the activity is destroyed.
		editor.putBoolean("isCallOnPause", false);
		editor.commit();
		
		mOrientationListener = null;
	}


	private void showOrHideView() {
		Logs.e("jsx=showOrHideView11", "111");
		if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
			mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.top_up));
			mPlayTopLayout.setVisibility(View.GONE);
			mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.bottom_down));
			mPlayBottomlLayout.setVisibility(View.GONE);
			mPopupMode.setVisibility(View.GONE);
		} else {
			mSmallControls.setVisibility(View.VISIBLE);
			Logs.e("jsx=showOrHideView11", "222");
			mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.top_down));
			mPlayTopLayout.setVisibility(View.VISIBLE);
			mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.bottom_up));
			mPlayBottomlLayout.setVisibility(View.VISIBLE);
			// 601 starts the progress refresh right away. Message 0 is removed and reposted so the
			// 5 second auto-hide restarts and does not stack.
			playHandler.sendEmptyMessage(601);
			playHandler.removeMessages(0);
			playHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	protected void showopen() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
									showUcDialog();
								}else{
									JarLib.showBrowser(VstVodPlayActivity.this, shareUrl);
								}
							}
						}).show();
	}

	
	private void displayBuffer() {
			
			mLoadingProgressBar.setVisibility(View.VISIBLE);
	        if(mIsShowSpeed) {
	            mTrafficUtil.compute();
	            String info = mTrafficUtil.getRealRx();
	            mBufferSpeed.setText(" " + info + "/s");
	        }

	        // Posts message 1000 again one second later. The speed text is refreshed only while
	        // mIsShowSpeed is true.
	        playHandler.sendEmptyMessageDelayed(1000,1000);
	    }
	
	private void changeVideo(int position, boolean isNext, boolean isComplete) {
		mBufferSpeed.setVisibility(View.VISIBLE);
		mBeginPlay=false;
		mTotalTime = 0;
		
		Logs.e("jsx=changeVideo=position",""+position);
		// The history record of the outgoing video is saved before mCurrentPosition and
		// continueTime are reset to 0.
		getCurrentPosition();
			VstHisDao dao = new VstHisDao(this);
			if(isComplete){
				dao.addInfo(getHisBean(true));
			}else{
				dao.addInfo(getHisBean(false));
			}
			dao.close();
		
		mCurrentPosition = 0;
		continueTime = 0;
		// Pagers 0 and 1 both map to volume 0, and pager n maps to mVolumeBeans[n - 1].
		if (mCurPager == 0) {
			mPlayerBeans = mVolumeBeans[0].getmPlayerBeans();
		} else {
			mPlayerBeans = mVolumeBeans[mCurPager - 1].getmPlayerBeans();
		}
		// An out-of-range position only logs. History has already been saved and mTotalTime is
		// already 0.
		if(position>=mPlayerBeans.size()){
			Logs.e("jsx==当前列表没有可播放的视频","当前列表没有可播放的视频");
		}else{
			idx = mPlayerBeans.get(position).getIdx();

			mPlayerBean = mPlayerBeans.get(position);
			mSourceAdapter.setItems(mPlayerBean.getSourceBeans());
			mSourceAdapter.setPointer(0);
			mSourceAdapter.notifyDataSetChanged();

			// For a series the title carries the episode index, for example "第5集：" plus the name
			// when idx is "5".
			if (isDsj) {
				titleTop = "第"+idx + "集：" + mPlayerBean.getName();
			} else {
				titleTop = mPlayerBean.getName();
			}
			
			mTitleTextView.setText(titleTop);
			mPlayBigTitle.setText(titleTop);
			mPlayPosition = position;
			
			stopPlayer();
			// The play buttons stay disabled while the new video loads.
			mPlayButton.setEnabled(false);
			mPlayBigButton.setEnabled(false);
			if(isNext||mIsClickListview){
			}
			
			playHandler.removeMessages(7090);
			playHandler.sendEmptyMessage(1000);
			playFirstVideo(mPlayerBean);
			// Every page adapter is refreshed so the list highlight follows the new mPlayPosition.
			for (int i = 0; i < mAdapters.length; i++) {
				mAdapters[i].notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	private void showOrHideBigView() {
		Logs.e("jsx=showOrHideBigView", "111");
		if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
			mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.top_up));
			mPlayBigTopLayout.setVisibility(View.GONE);
			mSourceListView.setVisibility(View.GONE);
			mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.bottom_down));
			mPlayBigBottomLayout.setVisibility(View.GONE);
			mPopupMode.setVisibility(View.GONE);
			mLockButton.setVisibility(View.GONE);
		} else if (mIsUserLock) {
			// 锁屏时只显示锁定按钮，5秒后隐藏
			mLockButton.setVisibility(View.VISIBLE);
			playHandler.removeMessages(709301);
			playHandler.sendEmptyMessageDelayed(709301, 5000);
		} else {
			if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
			}
			mSourceListView.setVisibility(View.VISIBLE);
			mBigControls.setVisibility(View.VISIBLE);
			Logs.e("jsx=showOrHideView11", "222");
			mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.top_down));
			mPlayBigTopLayout.setVisibility(View.VISIBLE);
			mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(
					VstVodPlayActivity.this, R.anim.bottom_up));
			mPlayBigBottomLayout.setVisibility(View.VISIBLE);
			isSingleVideo.booleanValue();
			mLockButton.setVisibility(View.VISIBLE);
			playHandler.sendEmptyMessage(601);
			// Message 1 auto-hides the full-screen controls after 5 seconds.
			playHandler.removeMessages(1);
			playHandler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	private void playPlayer() {
		if (isWasuMode) {
			mSystemPlayerNew.start();
		} else {
			mSystemPlayer.start();
		}
		mIsPlaying = true;
		mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
		mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
	}

	private void pausedPlayer() {
		if (isWasuMode) {
			mSystemPlayerNew.pause();
		} else {
			mSystemPlayer.pause();
		}
		mIsPlaying = false;
		mPlayButton.setImageResource(R.drawable.zanting_big);
		mPlayBigButton.setImageResource(R.drawable.zanting_big);
	}

	/**
	 * The progress is a percentage of the duration: 30000 ms of 120000 ms gives 25. A zero
	 * duration gives 0 so no division by zero happens.
	 */
	private void upDateProgress() {
		if (mIsPlaying) {
			int progress;
			if (isWasuMode) {
				mCurrentPosition = mSystemPlayerNew.getCurrentPosition();
				if (mSystemPlayerNew.getDuration() != 0) {
					progress = mCurrentPosition * 100 / mSystemPlayerNew.getDuration();
				} else {
					progress = 0;
				}
			} else {
				mCurrentPosition = mSystemPlayer.getCurrentPosition();
				if (mSystemPlayer.getDuration() != 0) {
					progress = mCurrentPosition * 100 / mSystemPlayer.getDuration();
				} else {
					progress = 0;
				}
			}
			mPlayProgressBar.setProgress(progress);
			// The 601 refresh repeats every 500 ms only while mIsPlaying is true, and stops once
			// playback is paused or stopped.
			playHandler.sendEmptyMessageDelayed(601, 500);
			// The clamp applies only to the time text, after the bars have been set. While
			// mTotalTime is still 0 the text shows 0.
			if (mCurrentPosition > mTotalTime) {
				mCurrentPosition = (int) mTotalTime;
			}
			mPlayBigSeekBar.setProgress(progress);
			mCurTimeTextView.setText(StringTools.fromTimeToString(mCurrentPosition));
			tvScuTimeTextView.setText(StringTools.fromTimeToString(mCurrentPosition));
		}
	}

	private void hideControls() {
		hideZTL();
		// 按当前画面比例设置全屏时的视频尺寸
		if (mIsHeightFull == 1) {
			if (isWasuMode) {
				mSystemPlayerNew.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
			} else {
				mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
			}
		} else if (mIsHeightFull == 2) {
			if (isWasuMode) {
				mSystemPlayerNew.setVideoScale(get34(), getResources().getDisplayMetrics().heightPixels);
			} else {
				mSystemPlayer.setVideoScale(get34(), getResources().getDisplayMetrics().heightPixels);
			}
		} else if (mIsHeightFull == 3) {
			if (isWasuMode) {
				mSystemPlayerNew.setVideoScale(get16_9(), getResources().getDisplayMetrics().heightPixels);
			} else {
				mSystemPlayer.setVideoScale(get16_9(), getResources().getDisplayMetrics().heightPixels);
			}
		} else if (isWasuMode) {
			mSystemPlayerNew.setVideoScale(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
		} else {
			mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
		}
		// mTop is resized to the whole display with no top margin, and the bottom panel is hidden.
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);
		mBottom.setVisibility(View.GONE);
		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);
	}

}
