package cn.bririrel.activity.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.HunantvPlayCommand;
import cn.ixtato.command.dy.play.letv.HunantvUrlCommand;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.dy.letv.HunanPlayUrlBean;
import cn.bririrel.beans.dy.letv.HunantvUrlBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;

import com.a.lib.JarLib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class VstVodPlayActivity extends BaseActivity implements
		View.OnClickListener {
	
	/*********************************变量开始**********************************/
	private boolean isLetvMode = false;
	private boolean mIsUserLock = false; 
	private boolean mIsDestory = false;
	
	private VideoView mSystemPlayer;
	private com.media.VideoView mSystemPlayerNew;
	
	private String  liuchang,chaoqing,biaoqing,languang,gaoqing;
	
	/**
	 * Static, so it is shared by every instance; callbacks compare their request's idx against it
	 * to detect stale replies.
	 */
	public static String idx;
	
	private String mLink;
	
	private HunantvUrlBean mHunantvUrlBean;//--乐视视频播放的JavaBean
	
	private List<String> sectionTitles = new ArrayList<String>();// 视频集
	
	private List<PlayModeBean> modeLists;
	
	private Button mModeBiteButton; //清晰度切换按钮
	
	private int mCuSource = 0;
	
	private boolean isWasuMode = false;//是否是网宿模式
		
	private Context that;
	
	/**手指滑动控制进度、音量**/
	private ImageView mGestureArrowImageView;
	private long mTotalTime;
	private LinearLayout mControlProgress;
	private TextView mControlProgressCurTime;
	private int mControlSeekTime;
	private AudioManager audioMgr;
	int mExX;
	int mExY;
	int mVolume;
	int mMaxVolume;
	int mControlType =-1;
	int timeTemp =0;
	boolean mMoveDone = false;
	boolean mBeginPlay = false;
	/*********************************变量结束**********************************/
	
	/*********************************公共封装方法 开始**********************************/
	
	/**
	 * 从流中取出字符串
	 */
	private String convertStreamToString(InputStream is) {
		// Uses the platform default charset; readLine strips line terminators, so the lines are
		// joined with no separator.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// On an IOException the text read so far is returned; the stream is always closed, so
			// callers must not reuse it.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	/**
	 * 从流中按gbk编码取出字符串
	 */
	private String convertStreamToStringNew(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"gbk"));
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * UC浏览器安装提示弹出框
	 */
	protected void showUcDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		// Not cancelable, so only the two buttons dismiss the dialog; the one labelled 取消 does
		// nothing else.
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage(
						"流量本内容需要访问网络，建议您先安装UC浏览器，速度更快更省流量。下载安装后精彩内容即可呈现！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Installing starts the ad download and also opens mLink in whatever app
						// handles VIEW.
						JarLib.downloadAd(that, MainActivityNew.llqAd);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(mLink);
						intent.setData(content_url);
						startActivity(intent);
					}
				}).show();
	}
	
	/*********************************公共封装方法 结束**********************************/
	
	
	/*********************************公共封装方法 开始**********************************/
	// 获取各清晰度的地址
	protected void getHunantv_1(String url , final IdxCuSourceBean bean1, final boolean initModes) {
		Logs.e("jsx=getHunantv_1==url", url+"");
		HunantvUrlCommand cmd = new HunantvUrlCommand(url);
		cmd.addCallBack("getHunantv_1",new ICallBack<HunantvUrlBean>() {
			@Override
			public void callBack(AbstractCommand<HunantvUrlBean> command,
					HunantvUrlBean result, Exception ex) {
				// Results are dropped once the activity is destroyed, or when idx or mCuSource has
				// changed since the request, so a slow reply cannot switch playback to another
				// video or source.
				if(!mIsDestory){
					if(!bean1.getIdx().equals(idx)){
						Logs.e("jsx====getHunantv_1===", "不是当前视频");
						return;
					}
					if(bean1.getCuSource() != mCuSource){
						Logs.e("jsx====getHunantv_1===", "不是当前源");
						return;
					}
					if(result!=null){
						isLetvMode = true;
						initPlayUrl();
						mHunantvUrlBean = result;
						liuchang = result.get_350();
						chaoqing = result.get_720p();
						biaoqing = result.get_800();
						languang = result.get_1080p();
						gaoqing = result.get_1300();
						String mode = getResources().getString(R.string.mode_chaoqin);
						
						Logs.e("jsx=getLetTvUrl2==result.get_720p()", result.get_720p()+"");
						// With initModes set, only the per-quality URLs are stored; playback, the
						// mode button and the checked entry stay unchanged.
						if(!initModes){
							initModeList(2);
							String location = "";
							// Preference order is 720p, 1080p, 1300, 800, then 350. If all are
							// empty, location stays "" and the button still shows the chaoqing
							// label.
							if(StringTools.isNotEmpty(result.get_720p())){
								 //--超清
								location = result.get_720p();
								mode = getResources().getString(R.string.mode_chaoqin);
							}else if(StringTools.isNotEmpty(result.get_1080p())){ 
								//--蓝光
								location = result.get_1080p();
								mode = getResources().getString(R.string.mode_languang);
							}else if(StringTools.isNotEmpty(result.get_1300())){
								//--高清
								location = result.get_1300();
								mode = getResources().getString(R.string.mode_gq);
							}else if(StringTools.isNotEmpty(result.get_800())){ 
								//--标清
								location = result.get_800();
								mode = getResources().getString(R.string.mode_bq);
							}else if(StringTools.isNotEmpty(result.get_350())){
								//--流畅
								location = result.get_350();
								mode = getResources().getString(R.string.mode_liuchang);
							}
							getHunanPlayUrl_2(location, bean1);
							
							mModeBiteButton.setText(mode);
							// Exactly the entries whose title equals the chosen label are checked;
							// all others are unchecked.
							for (int i = 0; i < modeLists.size(); i++) {
								if(modeLists.get(i).getTitle().equals(mode)){
									modeLists.get(i).setChecked(true);
								}else{
									modeLists.get(i).setChecked(false);
								}
							}
						}
					}else{
						// On failure a new bean carrying the request's idx and source is posted,
						// so the handler can tell which request failed.
						IdxCuSourceBean bean = new IdxCuSourceBean();
						bean.setCuSource(bean1.getCuSource());
						bean.setIdx(bean1.getIdx());
						Message message = new Message();
						message.what = 123002;
						message.obj = bean;
						handler.sendMessage(message);
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}
	// 用来获取播放用url
	protected void getHunanPlayUrl_2(String url , final IdxCuSourceBean bean1) {
		Logs.e("jsx=getHunanPlayUrl_2==url", url+"");
		HunantvPlayCommand cmd = new HunantvPlayCommand(url);
		cmd.addCallBack("getHunanPlayUrl_2",new ICallBack<HunanPlayUrlBean>() {
			@Override
			public void callBack(AbstractCommand<HunanPlayUrlBean> command,
					HunanPlayUrlBean result, Exception ex) {
				if(!mIsDestory){
					if(!bean1.getIdx().equals(idx)){
						Logs.e("jsx====getHunanPlayUrl_2===", "不是当前视频");
						return;
					}
					if(bean1.getCuSource() != mCuSource){
						Logs.e("jsx====getHunanPlayUrl_2===", "不是当前源");
						return;
					}
					if(result!=null){	
						videoPlay(result.getLocation(),false);
					}else{
						IdxCuSourceBean bean = new IdxCuSourceBean();
						bean.setCuSource(bean1.getCuSource());
						bean.setIdx(bean1.getIdx());
						Message message = new Message();
						message.what = 123002;
						message.obj = bean;
						handler.sendMessage(message);
					}
				}
				
			}
		});
		MainService.addTaskAtFirst(cmd);
	}
	/*********************************公共封装方法 结束**********************************/
	
	
	
	/*********************************手势控制内容开始**********************************/
	
	/** 手势控制-滑屏*/  
	 public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		 
			/**双击*/  
			public boolean onDoubleTap(MotionEvent e) {  
					doubleClick();
					Logs.e("jsx==onDoubleTap", "onDoubleTap");
					return true;  
			}  
		    
		    /**
		     * Returns false, so the tap is not reported as consumed.
		     */
		    public boolean onSingleTapConfirmed(MotionEvent e) {  
		         Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
		         singleClick();
		         return false;  
		    }  
		    
		    /**
		     * The first move of a drag fixes the mode by its dominant axis, horizontal for seeking
		     * and vertical for volume; later moves only adjust that mode until mMoveDone is
		     * cleared.
		     */
		    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		    	float mOldX = e1.getX(), mOldY = e1.getY(); 
		    	int curY = (int)e2.getY(); 
		    	Display disp = getWindowManager().getDefaultDisplay(); 
		    	int halfHeight = disp.getHeight() / 2; 
		        switch ( e2.getAction() ) { 
		        case MotionEvent.ACTION_MOVE: 
		        	// While the user lock is on, the move is consumed so neither volume nor
		        	// position changes.
		        	if (mIsUserLock) { 
		        		return true;
		        	} 
		        	if (mMoveDone) { 
		        			if (mControlType == 0) { 
		        				// Volume steps once per event after the finger has moved more than
		        				// 15 px from mExY, so a 40 px drag changes it by about two steps,
		        				// not one per pixel.
		        				if ( e2.getY() - mExY > 15 ) { 
		        					mVolume--; 
		        				} else if ( e2.getY() - mExY < -15 ) { 
		        					mVolume++; 
		        				} else { 
		        					break;
		        				} 
		        				if (mVolume > mMaxVolume) { 
		        					mVolume = mMaxVolume; 
		        				} else if (mVolume < 0) { 
		        					mVolume = 0; 
		        				} 
		        				mExY = (int) e2.getY(); 
		        				// The flag value 1 is AudioManager.FLAG_SHOW_UI, so the system
		        				// volume bar is shown.
		        				audioMgr.setStreamVolume (AudioManager.STREAM_MUSIC, mVolume, 1); 
		        			} else if (mControlType == 1) {
		        				if (mBeginPlay) { 
		        					// Each move event shifts the target by 1000 ms in the drag
		        					// direction, however far the finger moved.
		        					if ( e2.getX() - mExX > 0 ) { 
		        						mControlSeekTime += 1000; 
		        					} else {
		        						mControlSeekTime -= 1000; 
		        					} 
		        					// The target is kept within 0..mTotalTime; e.g. a total of
		        					// 60000 and a target of 61000 gives 60000.
		        					if ( mControlSeekTime > mTotalTime ) { 
		        						mControlSeekTime = (int)mTotalTime; 
		        					} else if ( mControlSeekTime < 0 ) { 
		        						mControlSeekTime = 0; 
		        					} 
		        					// The arrow is chosen by comparing the target with timeTemp,
		        					// the position at the start of the drag.
		        					if ( mControlSeekTime > timeTemp ) { 
		        						mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow); 
		        					} else {
		        						mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow); 
		        					} 
		        					mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime)); 
		        					
		        					mExX = (int)e2.getX(); 
		        					
		        				} 
		        			} 
		        			break; 
		        	} 
		        	if ( Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY() - mOldY) ) { 
		        		// A horizontal drag before playback has begun is ignored and does not set
		        		// mMoveDone, so the next move can still choose a mode.
		        		if ( mBeginPlay ) { 
		        			mExX = (int)e2.getX(); 
		        			mControlType = 1; 
		        			mControlProgress.setVisibility(View.VISIBLE); 
		        			if(isWasuMode){//判断是否是网宿模式
		        				timeTemp = mSystemPlayerNew.getCurrentPosition(); 
		        			}else{
		        				timeTemp = mSystemPlayer.getCurrentPosition(); 
		        			}
		        			if ( e2.getX() - mOldX > 0 ) { 	
		        				mControlSeekTime = timeTemp + 1000; 
		        				mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow); 
		        			} else {
		        				mControlSeekTime = timeTemp - 1000; 
		        				mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow); 
		        			} 
		        			if ( mControlSeekTime > mTotalTime ) { 
		        				mControlSeekTime = (int)mTotalTime; 
		        			} else if ( mControlSeekTime < 0 ) {
		        				mControlSeekTime = 0; 
		        			} 
		        			mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime)); 
		        		} else {
		        			break;
		        		}
		        } else { 
		        	mControlType = 0; 
		        	mExY = (int)e2.getY(); 
		        	// Screen y grows downwards, so dragging down lowers the volume and dragging up
		        	// raises it.
		        	if ( e2.getY() - mOldY > 0 ) { 
		        		mVolume--; 
		        	} else { 
		        		mVolume++; 
		        	}
		        	if ( mVolume > mMaxVolume ) { 
		        		mVolume = mMaxVolume; 
		        	} else if ( mVolume < 0 ) { 
		        		mVolume = 0; 
		        	} 
		        	audioMgr.setStreamVolume (AudioManager.STREAM_MUSIC, mVolume, 1); 
		        } 
		        mMoveDone = true;
		        break; 
		        } 
		        return super.onScroll(e1, e2, distanceX, distanceY); 
		    }
	 }
	/*********************************手势控制内容结束**********************************/
	
	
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
	
	private class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			// Every page view is built in advance; sectionTitles must have at least as many
			// entries as mViews.
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return sectionTitles.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
			Logs.e("jsx===destroyItem==", position+"");
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Logs.e("jsx===instantiateItem==", position+"");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

}
