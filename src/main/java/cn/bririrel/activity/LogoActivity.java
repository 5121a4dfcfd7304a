/*
 * Runs the splash screen: it scales the logo in over 3 seconds, stores the screen size in the
 * shared Variables fields and shows the app name with its version. After 3 seconds a delayed
 * handler message (7051) starts the network steps. getBasePath may ask for confirmation on a
 * non-Wi-Fi network, then GetPath downloads a JSON config on a worker thread, takes the server
 * clock from its Date header and stores a title-to-URL map in MainApplication. MSG_DONE then
 * triggers getLiveListInfo, which stores the home list and opens MainActivityNew. Every failure
 * posts MSG_CONCENT_ERROR, which still opens MainActivityNew, and the handler drops messages once
 * the activity is finishing.
 */
package cn.bririrel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.constants.Variables;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.beans.home.LiveHomeBean;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LogoActivity extends Activity {
	/**
	 * Application object shared with the worker threads, which write the path map, clock and home
	 * beans into it; cleared in onDestroy.
	 */
	protected MainApplication mMainApplication;

	private TextView mTextView;
	private ImageView mLogoView;

	/**
	 * Paired with onResume so the Umeng analytics agent can count each foreground session of this
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void handleDH() {
		// Scales from 0 to 1 on both axes around the view's centre (pivot 0.5 of its own size);
		// the 3000 ms duration matches the delay before message 7051 starts the network work.
		ScaleAnimation mAnima = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mAnima.setDuration(3000);
		mLogoView.setAnimation(mAnima);
		mAnima.startNow();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logo);
		adLoadTimeOut = false;
		mMainApplication = (MainApplication) this.getApplication();

		mTextView = (TextView) findViewById(R.id.tvVersion);
		mLogoView = (ImageView) findViewById(R.id.ivLogo);

		handleDH();
		
		MobclickAgent.updateOnlineConfig(this);
		// The handler maps 7051 to getBasePath, so nothing is fetched until the logo animation has
		// had its 3 seconds.
		mHandler.sendEmptyMessageDelayed(7051, 3000);
		DisplayMetrics dms = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dms);
		int screenW = dms.widthPixels;
		int screenH = dms.heightPixels;
		// Stored globally so other screens can size their views; TimePickPopupWindow reads screenH
		// for its date wheel.
		Variables.screenW = screenW;
		Variables.screenH = screenH;
		// If the package lookup fails, getVersion returns "" and the label ends in a bare "V".
		mTextView.setText(getResources().getString(R.string.app_name) + "V"
				+ getVersion(this));
	}

	/**
	 * With no active network it still calls GetPath, whose request then fails into the error path.
	 * On any non-Wi-Fi network it shows a dialog that cannot be cancelled: confirming proceeds and
	 * cancelling finishes the activity. On Wi-Fi it fetches straight away.
	 */
	private void getBasePath() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (null == ni) {
			GetPath();
		} else if (ni.getType() != ConnectivityManager.TYPE_WIFI) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setCancelable(false);
			ad.setTitle("友情提示").setMessage("您正在使用2G/3G/4G网络启动程序，确认进入？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GetPath();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							closeActivity();
						}
					}).show();
		} else {
			GetPath();
		}
	}

	private void GetPath() {
		// Network I/O runs off the main thread, and results go back through mHandler messages.
		Thread thread = new Thread() {
			public void run() {
				try {
					HttpParams httpParams = new BasicHttpParams();
					// 10 s to connect and 10 s to wait for data; a timeout throws into the catch
					// and so reaches the error path.
					httpParams.setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					httpParams
							.setParameter(
									CoreConnectionPNames.SO_TIMEOUT,
									10000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);
					HttpPost httpRequest = new HttpPost("http://serv.cbox.ixtato.cn/json/qita/yidongzhupeizhi/index.json");

					org.apache.http.HttpResponse httpResponse = httpClient
							.execute(httpRequest);
					// Only HTTP 200 counts as success; any other status posts MSG_CONCENT_ERROR.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String http_date_str = null;
						Header[] headers = httpResponse.getHeaders("date");
						// If several Date headers arrive, the loop keeps the last one.
						for (Header header : headers) {
							http_date_str = header.getValue();
						}
						// RFC 1123 date form such as "Tue, 05 Mar ... 10:00:00 GMT", parsed with a
						// UK locale so English day and month names parse whatever the device
						// language is. A missing or malformed header throws and falls into the
						// catch.
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
						Date date = dateFormat.parse(http_date_str);
						// Milliseconds are divided by 1000, so the application clock is kept in
						// whole seconds before timerClock starts it.
						mMainApplication.setCurTime(date.getTime() / 1000);
						mMainApplication.timerClock();
						String strResult = EntityUtils.toString(httpResponse
								.getEntity(), "UTF-8");
						List<PathUrl> listData = PathUrl
								.convertFromJsonObject(strResult);
						HashMap<String, String> data = new HashMap<String, String>();
						Logs.e("jsx==logo=GetPath==", "getPathDone");
						if (listData != null) {
							// Builds the title-to-URL map; if two entries share a title, the later
							// one wins.
							for (PathUrl item : listData) {
								data.put(item.getTitle(), item.getUrl());
							}
							mMainApplication.setPaths(data);
							// Posted rather than called directly so that handleDoneMessage runs on
							// the main thread.
							mHandler.sendEmptyMessage(MSG_DONE);
							return;
						} else {
							Message msg = mHandler
									.obtainMessage(MSG_CONCENT_ERROR);
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = mHandler
								.obtainMessage(MSG_CONCENT_ERROR);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage(MSG_CONCENT_ERROR);
					mHandler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}

	protected void handleBaseUrlDone(String data) {
	}

	private static final long ALPHA_ANIMTION_TIME = 20;
	private static final long UPDATE_ANIMTION_TIME = 800;

	private static final int MSG_DONE = 1;
	private static final int MSG_UPDATE = 2;
	private static final int MSG_AD_SHOWN = 3;
	private static final int MSG_CONCENT_ERROR = 4;
	private static final int MSG_SHOW_UPDATE_PICTURE = 5;
	private static final int MSG_ANIMATION_DONE = 6;
	private static final int MSG_AD_TIMEOUT = 1500;

	private ImageView mLogoImageView;
	private TextView mAdTimeNotifyTextView;

	private boolean mIsAnimDone = false;
	private boolean mIsUpdateDone = false;

	private String mVersionsUrl = null;
	private String mVersionsInfo = null;

	private boolean adLoadTimeOut = false;

	/**
	 * Created while the activity is being constructed on the main thread, so messages posted from
	 * the worker threads are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// After finish() or onDestroy this flag is false, so late replies from the worker
			// threads do nothing.
			if (!mIsActivityAlive) {
				return;
			}

			switch (msg.what) {
			case MSG_DONE:
				handleDoneMessage();
				return;
			// A failure does not stop the app: it moves on to MainActivityNew with the slide
			// transition, just without the prefetched data.
			case MSG_CONCENT_ERROR: {
				Intent intent = new Intent();
				intent.setClass(LogoActivity.this, MainActivityNew.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				LogoActivity.this.finish();
			}
				return;
			// Only raises the flag and falls through to the default handling.
			case MSG_AD_TIMEOUT:
				Logs.e("jsx==Logoactivity", "MSG_AD_TIMEOUT");
				adLoadTimeOut = true;
				break;
			case 7051:
				getBasePath();
				return;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private boolean mIsActivityAlive = true;
	private boolean mIsDestory = false;

	/**
	 * Returns the manifest versionName, or "" when the package cannot be found.
	 */
	public String getVersion(Context context) {// 获取版本号
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void handleDoneMessage() {
		// "zhibo_index" must be one of the titles loaded by GetPath; this runs only after
		// MSG_DONE, once the map has been set.
		getLiveListInfo(mMainApplication.getPaths().get("zhibo_index"));
	}
	
	/**
	 * Same timeouts and status rule as GetPath. A parsed list is stored in MainApplication before
	 * MainActivityNew is opened and this screen finishes; a null list, a non-200 status or an
	 * exception all post MSG_CONCENT_ERROR.
	 */
	private void getLiveListInfo(String url) {
		Thread thread = new Thread() {
			public void run() {
				try {
					HttpParams httpParams = new BasicHttpParams();
					httpParams.setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					httpParams.setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 10000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);
					HttpPost httpRequest = new HttpPost(mMainApplication.getPaths().get("zhibo_index"));
					org.apache.http.HttpResponse httpResponse = httpClient
							.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity(), "UTF-8");
						List<LiveHomeBean> listData = LiveHomeBean
								.convertFromJsonObject(strResult);
						HashMap<String, String> data = new HashMap<String, String>();
						Logs.e("jsx==logo=GetPath==", "getPathDone");
						if (listData != null) {
							mMainApplication.setHomeBeans(listData);
							Logs.e("jsx==logo=homeBeans==homeBeans==", "homeBeans");
							Intent intent = new Intent();
							intent.setClass(LogoActivity.this, MainActivityNew.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
							LogoActivity.this.finish();
							return;
						} else {
							Message msg = mHandler
									.obtainMessage(MSG_CONCENT_ERROR);
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = mHandler
								.obtainMessage(MSG_CONCENT_ERROR);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage(MSG_CONCENT_ERROR);
					mHandler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}

	/**
	 * Returns true when any active network exists; otherwise shows a dialog whose button closes
	 * this screen.
	 */
	private boolean checkNet() {
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}
		if (!newWorkOK) {
			setDialog("网络提示", "暂无网络");
		}
		return newWorkOK;
	}

	/**
	 * The dialog cannot be cancelled, so the close button, which finishes the activity, is the
	 * only way out.
	 */
	private void setDialog(String titleString, String meString) {
		AlertDialog.Builder ad = new AlertDialog.Builder(LogoActivity.this);
		ad.setCancelable(false);
		ad.setTitle(titleString).setMessage(meString).setPositiveButton(
				R.string.close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						closeActivity();
					}
				}).show();
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * Clearing the alive flag here, and not only in onDestroy, makes the handler ignore messages
	 * that arrive between finish() and destruction.
	 */
	@Override
	public void finish() {
		super.finish();
		mIsDestory = true;
		mIsActivityAlive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsActivityAlive = false;
		// A null token removes every pending message and callback, including a 7051 that has not
		// fired yet.
		mHandler.removeCallbacksAndMessages(null);
		if (mLogoImageView != null) {
			if (mLogoImageView.getDrawable() != null) {
				// Detaching the drawable callback stops it from holding a reference back to the
				// view after the activity is gone.
				mLogoImageView.getDrawable().setCallback(null);
			}
			mLogoImageView.setImageDrawable(null);
			mLogoImageView = null;
		}

		mMainApplication = null;
		mVersionsUrl = null;
		mVersionsInfo = null;
	}
}
