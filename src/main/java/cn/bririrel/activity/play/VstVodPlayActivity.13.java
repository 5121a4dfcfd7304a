package cn.bririrel.activity.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.LetvCommand;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.LetvBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;

import com.a.lib.JarLib;
import java.util.List;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {
	
	private MainApplication mApplication;

	// 顶部布局
	private RelativeLayout mPlayTopLayout;
	// 默认的顶部
	private RelativeLayout mTop;
	// 视频底部
	private RelativeLayout mBottom;
	
	private LinearLayout mPopupMode;
	// 大屏的时候按钮事件
	private RelativeLayout mBigControls;
	// 大屏幕状态下锁屏
	private Button mLockButton;
	// 是否锁屏了
	private boolean mIsUserLock = false;
	// 画面比例模式：1 原始，2 4:3，3 16:9，4 铺满
	private int mIsHeightFull = 1;
	/**
	 * Set when full screen is entered or left by the user; the orientation listener uses these to
	 * stop sensor rotation from overriding that choice.
	 */
	private Boolean mIsClickIntoFull = false;
	private Boolean mIsClickExitFull = false;
	private Boolean isSingleVideo = false;
	/**
	 * Static, so it is shared by all instances; callbacks compare against it to detect a video
	 * change.
	 */
	public static String idx;
	private boolean mIsPlaying = false;
	
	private boolean mIsFullScreen = false;
	private boolean mIsDestory = false;
	private boolean hasUc = false;
	private int mVideoWidth;
	private int mVideoHeight;
	private String htmlId;
	private Context that;
	
	private int mCuSource = 0;

	private String mParentTitle;
	private String mLink;
	private OrientationEventListener mOrientationListener;
	private AudioManager audioMgr;
	int mMaxVolume ;
	int mVolume ;
	private boolean isWasuMode = false;
	private String mCid;
	private VideoView mSystemPlayer;
	private com.media.VideoView mSystemPlayerNew;
	
	private Button mModeBiteButton;
	
	private List<PlayModeBean> modeLists;
	private String chaoqing;
	private String gaoqing;
	private String biaoqing;
	private String languang;
	private String liuchang;
	
	/**
	 * 恢复小屏播放布局
	 */
	private void showControls() {
		showZTL();
		int small_player_height = (int) getResources().getDimension(R.dimen.small_player_height);
		
		Logs.e("jsx=small_play_height==", small_player_height+"");
		if(isWasuMode) {
			mSystemPlayerNew.setVideoScale(getResources().getDisplayMetrics().widthPixels, small_player_height);
		} else {
			mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, small_player_height);
		}
		mLockButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, small_player_height);
		lp.topMargin = 0;
		mTop.setLayoutParams(lp);
		
		mBottom.setVisibility(View.VISIBLE);
		// 是否全屏了
		mIsFullScreen = false;
		mBigControls.setVisibility(View.GONE);
		mPopupMode.setVisibility(View.GONE);
	}

	/**
	 * 显示状态栏
	 */
	private void showZTL() {
		// The mask limits the change to FLAG_FULLSCREEN, so passing its complement clears that bit
		// and the status bar returns.
		getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void hideZTL() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	
	private void SelectListView() {
	}

	private void JxListView() {
	}

	private void initBigScreenTopBtn() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bool = false;
		int action = event.getAction();
		int keycode = event.getKeyCode();
		switch (keycode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP) {
				audioMgr.getStreamVolume(
						AudioManager.STREAM_MUSIC);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_UP) {
				audioMgr.getStreamVolume(
						AudioManager.STREAM_MUSIC);
			}
			break;
		default:
			bool = super.dispatchKeyEvent(event);
			break;
		}
		return bool;
		 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		// Back finishes at once for a single video or in small-screen mode. In full screen it
		// leaves full screen, or, when the screen is locked, only shows the lock button again and
		// stays put.
		if (keyCode == event.KEYCODE_BACK) {
			if (isSingleVideo) {
				mIsPlaying = false;
				finish();
			} else {
				if (mIsFullScreen) {
					if (mIsUserLock){
						mLockButton.setVisibility(View.VISIBLE);
						// The back press is still consumed (bool stays true) while locked; 709301
						// is posted with a 5-second delay.
						playHandler.sendEmptyMessageDelayed(709301, 5 * 1000);
					}else{
						// Set before rotating so the orientation listener does not push the screen
						// straight back to landscape.
						mIsClickExitFull = true;
						exitFullScreen();
					}
				} else {
					mIsPlaying = false;
					finish();
				}
			}
		} else
			bool = super.onKeyDown(keyCode, event);
		return bool;
		 
	}
	
	 private void exitFullScreen() {
	     // This toggles the requested orientation: any orientation other than sensor-landscape
	     // becomes sensor-landscape, and sensor-landscape becomes portrait.
	     if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	     } else {
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	     }
	 }
	
	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
	     Logs.e("jsx=onConfigurationChanged=", newConfig.orientation+"");
	     int orientation = newConfig.orientation;
	     if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			 mBottom.setVisibility(View.GONE);
	         // Message 0 is cleared first and re-sent only while the top bar is visible, so at
	         // most one stays queued.
	         playHandler.removeMessages(0);
	         if(mPlayTopLayout.getVisibility() == View.VISIBLE) {
	        	 playHandler.sendEmptyMessage(0);
	         }
	         // Removing 1006 before the 200 ms repost keeps quick repeated rotations down to a
	         // single pending 1006.
	         playHandler.removeMessages(1006);
	         playHandler.sendEmptyMessageDelayed(1006, 200);
	     } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
	         // Portrait cancels any pending 1006 so it cannot fire after the small layout is
	         // restored.
	         playHandler.removeMessages(1006);
	         showControls();
	         mBottom.setVisibility(View.VISIBLE);
	     }
	     super.onConfigurationChanged(newConfig);
	 }
	
	/**
	 * 开始监听屏幕方向
	 */
	private void startListener() {
		mOrientationListener = new OrientationEventListener(this) {
		     @Override
		     public void onOrientationChanged(int rotation) {
		       if (Settings.System.getInt(getContentResolver(),
		    		   Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {}
		         // Bands: 0-30, 330-359 and 171-189 degrees mean portrait; 70-120 and 230-310 mean
		         // landscape. Angles in the gaps change nothing. ORIENTATION_UNKNOWN (-1, device
		         // flat) falls in no band.
		         if (!mIsUserLock){
		            if ((rotation >= 0) && (rotation <= 30) || (rotation >= 330)
		                 || (rotation > 170 && rotation < 190)) {
		            	 // Reaching a portrait band clears the manual exit flag. A manual switch
		            	 // therefore holds until the device turns through the opposite band.
		            	 mIsClickExitFull = false;
		                if (!isSingleVideo && !mIsClickIntoFull
		                     && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
		                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                }
		            }else if (((rotation >= 230) && (rotation <= 310))|| ((rotation >= 70) && (rotation <= 120))) {
		            	 mIsClickIntoFull = false;
		                 if (!isSingleVideo && !mIsClickExitFull 
		                      && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
		                 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		     	      }
		         }
		        }
		     }
		 };
		 mOrientationListener.enable();
	}
	
	private void singleClick() {
		Logs.e("jsx==", "singleClick");
		if (!mIsFullScreen) {
			// Clears any queued message 0 or 1 first so one tap leaves a single pending message.
			playHandler.removeMessages(0);
			playHandler.sendEmptyMessage(0);
		} else {
			playHandler.removeMessages(1);
			playHandler.sendEmptyMessage(1);
		}
	}
	
	private void doubleClick() {
		Logs.e("jsx==", "doubleClick");
		if (mIsFullScreen) {
						    
			// Cycles 1→2→3→4→1; any other value restarts at 1. This runs only in full screen.
			if (mIsHeightFull == 1) {
				mIsHeightFull = 2;
			} else if (mIsHeightFull == 2) {
				mIsHeightFull = 3;
			} else if (mIsHeightFull == 3) {
				mIsHeightFull = 4;
			} else {
				mIsHeightFull = 1;
			}

			if (mIsHeightFull == 1) { // 原始比例
				DialogUtils.getInstance().showToast(that, "原始画面");
				if(isWasuMode) {
					mSystemPlayerNew.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
				} else {
					mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
				}
				
			} else if (mIsHeightFull == 2) { // 4:3 比例
				DialogUtils.getInstance().showToast(that, "4:3画面");
				if(isWasuMode) {
					mSystemPlayerNew.setVideoScale(get34(), getResources().getDisplayMetrics().heightPixels);
				} else {
					mSystemPlayer.setVideoScale(get34(), getResources().getDisplayMetrics().heightPixels);
				}
			} else if (mIsHeightFull == 3) {// 16：9
				if(isWasuMode) {
					mSystemPlayerNew.setVideoScale(get16_9(), getResources().getDisplayMetrics().heightPixels);
				} else {
					mSystemPlayer.setVideoScale(get16_9(), getResources().getDisplayMetrics().heightPixels);
				}
				DialogUtils.getInstance().showToast(that, "16:9画面");
			} else { // 全屏
				if(isWasuMode) {
					mSystemPlayerNew.setVideoScale(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
				} else {
					mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
				}
				DialogUtils.getInstance().showToast(that, "铺满屏幕");
			}
			
		

			Logs.e("jsx=doubleClick=widthPixels", getResources().getDisplayMetrics().widthPixels+"");
			Logs.e("jsx=doubleClick=heightPixels", getResources().getDisplayMetrics().heightPixels+"");
		}
	}

	
	private int getPassWidth() {
		int i = 0;
		// Fits the video to the screen height: width = screenHeight * videoWidth / videoHeight,
		// capped at the screen width. With a 1080 px height and a 1280x720 video this gives 1920,
		// which is cut to 1800 on an 1800 px wide screen. The result is 0 while the video size is
		// unknown.
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			i = (getResources().getDisplayMetrics().heightPixels * mVideoWidth)
					/ mVideoHeight;
			if (i > getResources().getDisplayMetrics().widthPixels
					&& getResources().getDisplayMetrics().widthPixels > 0)
				i = getResources().getDisplayMetrics().widthPixels;
		}
		return i;
		 
	}
	
	/*** 竖屏 **/
	private int getPassHeight() {
		int i = 0;
		// Integer math: a 1080 px wide screen and a 1920x1080 video give 1080*1080/1920 = 607. The
		// result is 0 while the size is unknown.
		if (mVideoWidth != 0 && mVideoHeight != 0)
			i = (getResources().getDisplayMetrics().widthPixels * mVideoHeight)
					/ mVideoWidth;
		return i;
		 
	}
	
	private boolean isJiShuShow() {
		boolean isOk = false;
		// A null mCid throws inside the try and yields false. The whole lowercased string must
		// match exactly.
		try {
			if ("cid=cn06".equals(mCid.toLowerCase())
					|| "cid=cn09".equals(mCid.toLowerCase())
					|| "cid=cn08".equals(mCid.toLowerCase())) {
				isOk = true;
			}
		} catch (Exception e) {
		}
		return isOk;
		 
	}

	private void onVolumeSlide(float percent) {
		// -1 means re-read the current volume from AudioManager before applying the slide.
		if (mVolume == -1) {
			mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

			if (mVolume < 0)
				mVolume = 0;

		}

		// 变更声音
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;


		// Flag 1 is AudioManager.FLAG_SHOW_UI, so the system volume panel appears.
		audioMgr.setStreamVolume(
				AudioManager.STREAM_MUSIC, index, 1);

	}
	
	private boolean existUc(){
		boolean existUC = false;
		List<PackageInfo> packageInfo = getPackageManager().getInstalledPackages(0);
        
        for (int i = 0; i < packageInfo.size(); i++) {
            PackageInfo pi = packageInfo.get(i);
            // Matches the exact package name com.UCMobile among installed packages.
            if (pi.packageName.equals("com.UCMobile")) {
            	existUC = true;
                break;
            }
        }
		return existUC;
	}
	
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must pick one of the two buttons.
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("观看，" + mParentTitle + "，由于服务器费用问题，请达到10个金币后再来收看，\n赶紧去免费获得金币？")
				.setPositiveButton("不看了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("免费获得积分", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JarLib.showOffers(VstVodPlayActivity.this);
					}
				}).show();
		 
	}
	
	
	protected void getLetTvUrl2(String url, final IdxCuSourceBean bean2) {
		Logs.e("jsx=getLetTvUrl2==url", url + "");
		LetvCommand letvCommand = new LetvCommand(url);
		letvCommand.addCallBack("getLetTvUrl2", new ICallBack<LetvBean>() {
			
			@Override
			public void callBack(AbstractCommand<LetvBean> command, LetvBean bean, Exception e) {
				// The result is dropped if the activity is gone, or if the video (static idx) or
				// source has changed since the request, so a slow reply cannot replace what is now
				// playing.
				if (mIsDestory) {
					return;
				}

				if (!bean2.getIdx().equals(idx)) {
					Logs.e("jsx====getLetTvUrl2===", "不是当前视频");
					return;
				}

				if (bean2.getCuSource() != mCuSource) {
					Logs.e("jsx====getLetTvUrl2===", "不是当前源");
					return;
				}
				
				if(bean != null ) {
					initPlayUrl();
					liuchang 	= bean.get_350();
					biaoqing 	= bean.get_720p();
					gaoqing 	= bean.get_800();
					chaoqing 	=  bean.get_1080pm();
					languang 	= bean.get_1300();
					
					initModeList(-1);
					String currentMode = getResources().getString(R.string.mode_liuchang);
					
					Logs.e("jsx=getLetTvUrl2==result.get_720p()", bean.get_720p()+"");
					// Preference order is 720p, 1080pm, 1300, 800, 350. If all are empty, nothing
					// plays and the button still shows the liuchang label.
					if (StringTools.isNotEmpty(bean.get_720p())) {
						videoPlay(bean.get_720p(), false);
						currentMode = getResources().getString(R.string.mode_bq);
					} else if (StringTools.isNotEmpty(bean.get_1080pm())) {
						videoPlay(bean.get_1080pm(), false);
						currentMode = getResources().getString(R.string.mode_chaoqin);
					}
					else if (StringTools.isNotEmpty(bean.get_1300())) {
						videoPlay(bean.get_1300(), false);
						currentMode = getResources().getString(R.string.mode_languang);
					} else if (StringTools.isNotEmpty(bean.get_800())) {
						videoPlay(bean.get_800(), false);
						currentMode = getResources().getString(R.string.mode_gq);
					} else if (StringTools.isNotEmpty(bean.get_350())) {
						videoPlay(bean.get_350(), false);
						currentMode = getResources().getString(R.string.mode_liuchang);
					} 
					mModeBiteButton.setText(currentMode);
					
					// Exactly the mode whose title equals the button label is marked checked.
					for (int i = 0; i < modeLists.size(); i++) {
						if (modeLists.get(i).getTitle().equals(currentMode)) {
							modeLists.get(i).setChecked(true);
						} else {
							modeLists.get(i).setChecked(false);
						}
					}
				} else {
					// On a null result, 123002 is posted only when the application map has no
					// entry for htmlId.
					if (StringTools.isEmpty(mApplication.map.get(htmlId))) {
						Message message = new Message();
						message.what = 123002;
						message.obj = bean2;
						handler.sendMessage(message);
					}
				}
			}
		});
		// Queued at the front so this request runs before tasks already waiting.
		MainService.addTaskAtFirst(letvCommand);
		 
	}
	
	
	protected void showPlayFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage("当前视频播放失败，您可以选择重新打开视频或者\n前往官网观看？")
				.setPositiveButton("还是算了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 
					}
				})
				.setNegativeButton("前往官网", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With the UC package present, the link opens through a plain VIEW intent.
						// Otherwise a non-empty llqAd shows the UC dialog, or JarLib.showBrowser
						// runs and a VIEW intent is started as well.
						if (hasUc) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(mLink);
							intent.setData(content_url);
							startActivity(intent);
						} else {
							if(StringTools.isNotEmpty(MainActivityNew.llqAd)) {
								showUcDialog();
							} else {
								JarLib.showBrowser(that, mLink);
								
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(mLink);
								intent.setData(content_url);
								startActivity(intent);
							}
						}
					}
				}).show();
		 
	}
	
}
