/*
 * Runs the app's main screen: a bottom RadioGroup of tabs swaps fragments inside one container,
 * and a side drawer holds shortcut entries. onCreate comes first. It starts and binds services,
 * picks the Umeng or Bmob update check, and reads remote config plus the "ad_on_off" preferences
 * to set static ad and display flags on MainApplication. Those flags must be set before the views
 * are built, because initView, initCbl and onCreateOptionsMenu read them. p2pHandler is the shared
 * main-thread queue: message 709 polls the ad list, 8 wires the feedback button after a background
 * fetch, and onDestroy drops pending 708 and 709. Pressing back twice within three seconds clears
 * the global references and finishes the activity.
 */
package cn.bririrel.activity.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.constants.Constants;
import cn.ixtato.constants.Variables;
import cn.ixtato.db.WebGGBean;
import cn.ixtato.db.WebGGDao;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.FavActivity;
import cn.bririrel.activity.ShareHotActivity;
import cn.bririrel.activity.mainnew.SearchActivity;
import cn.bririrel.activity.more.DownLoadMrgActivity;
import cn.bririrel.activity.my.CollectionActivity;
import cn.bririrel.activity.website.CllCollectActivity;
import cn.bririrel.activity.website.CllPlayActivity;
import cn.bririrel.beans.HotBean;
import cn.bririrel.fragment.ChannelFragment;
import cn.bririrel.fragment.CllFragment;
import cn.bririrel.fragment.CollectFragment;
import cn.bririrel.fragment.MainNewFragment;
import cn.bririrel.fragment.SearchFragment;
import cn.bririrel.fragment.SettingFragment;
import cn.bririrel.fragment.TopicFragment;
import cn.bririrel.fragment.WebSiteFragment;
import cn.bririrel.log.Logs;
import cn.bririrel.services.DownloadService;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.videopalyer.JieVideo;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.a.lib.LibAdInfo;
import com.cn.ixtato.server.DownloadServiceX;
import com.cn.ixtato.server.WebService;
import com.ikimuhendis.ldrawer.ActionBarDrawerToggle;
import com.ikimuhendis.ldrawer.DrawerArrowDrawable;
import com.lemon.android.animation.LemonAnimationUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MainActivityNew extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Message code that onKeyDown removes from p2pHandler when the double back press finishes the
	 * activity.
	 */
	private static final int STOP_P2P_DEALAY = 9529;
	/**
	 * When p2pHandler receives this code it sets mCanClickBoolean back to true.
	 */
	private static final int MSG_CLICK = 55523;
	private static final int MSG_CLICK_DURATION = 800;

	/**
	 * Static so other classes can read it; onCreate overwrites the initial text with the
	 * application's channelListId().
	 */
	public static String playingId = "timetable playing blank";
	/**
	 * Set in onCreate to true only when the remote isCntvMode value passes StringTools.isEqualOne.
	 */
	public static boolean isCntvMode = false;

	// 看点播首页视图
	private FrameLayout mContainFrameLayout;
	private RadioGroup rgMain;
	private RadioButton rbVstRadioButton;
	private RadioButton rbChannelPage, rbCllRadioButton, rbTopicRadioButton;
	private RadioButton rbWebRadioButton;
	private RadioButton rbSearchPage;
	private RadioButton rbCollectPage;
	private RadioButton rbSettingPage;
	private RadioButton exRadioButton;
	private int tryLiveRestrictCount = 0;
	/**
	 * Position index of the last fragment shown by placeView, compared with the next index to
	 * choose the slide direction; starts at 0, matching the first "cili" tab.
	 */
	private int mFragmentPreIndex = 0;

	private Boolean mCanClickBoolean = true;
	/**
	 * Created as a field, so it binds to the main looper and handleMessage runs on the UI thread;
	 * getHotUrl's worker thread therefore posts message 8 here instead of touching views itself.
	 */
	private Handler p2pHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 8:
				// getHotUrl posts 8 only after mHotBean is parsed, so the feedback button has no
				// click listener until then and a tap before that does nothing.
				mFeedBackImageButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Opens the score dialog only when ads are on, the remote hotScore flag is
						// one and the stored points are under 10; for example totalScore 7 shows
						// the dialog, while 12 opens ShareHotActivity with mHotBean's title and
						// phone URL.
						if (MainApplication.isShowAd && StringTools.isEqualOne(mMainApplication.hotScore()) && totalScore < 10) {
							showOpenScoreDialog();
						} else {
							Intent intent = new Intent(that, ShareHotActivity.class);
							intent.putExtra("ish5title", mHotBean.getTitle());
							intent.putExtra("ish5phoneurl", mHotBean.getPhoneUrl());
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
						}
					}
				});
				break;
			case MSG_CLICK:
				mCanClickBoolean = true;
				break;
			// Opens JieVideo; onDestroy removes any pending copy of this message so it cannot
			// start the activity after teardown.
			case 708:
				Intent intent = new Intent();
				intent.setClass(that, JieVideo.class);
				startActivity(intent);
				break;
			// initAd first posts this 10 seconds after start; it reposts itself every 5 seconds
			// until JarLib returns a non-empty ad list.
			case 709:
				Logs.e("jsx=找uc111", "11");
				// Any exception thrown below is swallowed without rescheduling, which ends the
				// polling for this activity.
				try {
					// 广告列表还没加载好，稍后再查
					List<LibAdInfo> list = JarLib.getAdInfoList();
					if (list == null || list.size() <= 0) {
						p2pHandler.sendEmptyMessageDelayed(709, 5 * 1000);
						break;
					}
					for (int i = 0; i < list.size(); i++) {
						LibAdInfo libAdInfo = list.get(i);
						Logs.e("jsx=找uc", libAdInfo.adPackage + "=" + libAdInfo.adName);
					}
					// The remote llqNameNew value is an '&'-separated list of package names in
					// priority order, e.g. "p.one&p.two" becomes ["p.one", "p.two"]; an empty
					// value falls back to a single fixed package name.
					String llqString = mMainApplication.llqNameNew();
					String[] llAd = null;
					if (StringTools.isNotEmpty(llqString)) {
						llAd = llqString.split("&");
					} else {
						String[] bArray = new String[1];
						bArray[0] = "com.UCMobile";
						llAd = bArray;
					}
					Logs.e("jsx=UmAd=size=", llAd.length + "s");
					boolean isFind = false;
					// 按配置顺序取第一个匹配的浏览器广告
					search: for (int k = 0; k < llAd.length; k++) {
						llqString = llAd[k];

						for (int i = 0; i < list.size(); i++) {
							LibAdInfo libAdInfo = list.get(i);

							if (libAdInfo.adPackage.equals(llqString)) {
								// Static so other classes can read it; when nothing matches it
								// keeps whatever value it held before.
								llqAd = libAdInfo.adId;
								isFind = true;
								Logs.e("jsx=找到uc", llqAd + "=" + libAdInfo.adName);
								Logs.e("jsx=找到uc", "=用UM的第" + (k));
								break search;
							}
						}
					}

					if (!isFind) {
						Logs.e("jsx=没有找到UC", "11");
					}
				} catch (Exception e) {
				}
				break;

			default:
				super.handleMessage(msg);

			}
		};
	};

	private MainApplication mMainApplication;
	/**
	 * Alias of this for the anonymous listeners and handlers, where a bare this would refer to the
	 * inner object.
	 */
	private Context that;
	private final static int NOTIFY = 9527;
	private final static int MOBLIESTATIC = 9528;
	private ImageButton mFeedBackImageButton, mRecommendAppImageButton,
			mFavImageButton, mSearchImageButton;

	private final static String WAP_Clbfq = "YOUR_CLBFQ_APP_ID";

	private final static String WAP_DSZB = "YOUR_DSZB_APP_ID";
	private final static String WAP_VST = "YOUR_VST_APP_ID";
	private final static String WAP_DSHK = "YOUR_DSHK_APP_ID";
	private final static String WAP_DYDQ = "YOUR_DYDQ_APP_ID";
	/**
	 * The only one of these ids that is used in this class, passed to JarLib.init in initAd.
	 */
	private final static String WAP_BTZZ = "YOUR_BTZZ_APP_ID";
	private final static String WAP_NBA = "YOUR_NBA_APP_ID";

	/**
	 * Static flag set in onCreate when the first launch is older than timenoad minutes, when
	 * MainApplication.isUm is set, or when timenoad is 0.
	 */
	public static boolean isNeedshowAd = false;
	/**
	 * Static, so it survives activity recreation within the process; onCreate only raises it from
	 * the stored "ad_scroce", and getUpdatePoints replaces it outright.
	 */
	public static int totalScore = 0; // 总积分
	public static String llqAd;

	private HotBean mHotBean;

	/**
	 * Bound in onCreate and unbound in onDestroy; the binder is cast to
	 * MainService.MainServiceBinder, so MainService must return that binder type or the cast
	 * throws.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MainService mainService = ((MainService.MainServiceBinder) service)
					.getService();
		}

	};
	private boolean isShowRecApp = false;
	/**
	 * Replaced in onCreate by showAppRecCat(); on a recommend click "0" opens JarLib offers, "1"
	 * opens JarLib's more page, and any other value does nothing.
	 */
	private String recAp = "1";
	/**
	 * Point threshold parsed from the remote adScroce value; a missing or non-numeric value gives
	 * 0, which turns isShowAd off because stored points can't be below 0.
	 */
	int adScroceInt = 0;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mLoadingLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private RelativeLayout mLdrawRelativeLayout;
	private DrawerArrowDrawable drawerArrow;
	private boolean drawerArrowColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: nearly every later step reads remote config through mMainApplication.
		mMainApplication = (MainApplication) getApplication();
		that = this;
		// Global reference to this activity; the back-press exit path sets it to null again.
		Variables.mainActivityNew = this;
		bindMainService();
		Intent downintent = new Intent(this, DownloadService.class);
		startService(downintent);

		// Failures starting these two services are swallowed so they cannot abort onCreate.
		try {
		    Intent wintent = new Intent(this, com.cn.ixtato.server.WebService.class);
		    startService(wintent);
		    Intent downintentX = new Intent(this, DownloadServiceX.class);
		    startService(downintentX);
		}catch(Exception e){
		    
		}

		// The first '&' field of gflag selects the updater, e.g. "1&x" gives 1 and the Bmob path;
		// a parse failure leaves updateType at its previous value.
		try {
			MainApplication.updateType = Integer.valueOf(mMainApplication
					.gflag().split("&")[0]);
		} catch (Exception e) {
		}

		if (MainApplication.updateType == 0) {
			UmengUpdateAgent.setDefault();// 默认更新代码
			// The listener is registered before forceUpdate so the result of that check is not
			// missed; status 0 shows the update dialog and marks hasNew.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent
								.showUpdateDialog(that, updateInfo);
						MainApplication.hasNew = true;
						break;
					default:
						break;
					}
				}
			});
			UmengUpdateAgent.forceUpdate(this);
		} else {
			initBombUpdate();
		}

		String adScroce = mMainApplication.adScroce();
		String hitWord = mMainApplication.hitWords();
		playingId = mMainApplication.channelListId();

		// "ad_on_off" holds this class's persisted state: ad_scroce (last points), ad_count
		// (launch counter), xjs_startbyhour (first-launch time), hit_word, hit_word_need_click and
		// market.
		SharedPreferences spt = this.getSharedPreferences("ad_on_off",
				Context.MODE_PRIVATE);
		int dbScroce = spt.getInt("ad_scroce", 0);
		spt.getInt("ad_start", 0);
		spt.getInt("hit_count", 0);
		// startTimeDb gets the count before this launch, and the incremented count is stored:
		// stored 4 gives startTimeDb 4 and writes 5. The time checks below may later force it to
		// 1000.
		MainApplication.startTimeDb = spt.getInt("ad_count", 0);
		spt.edit().putInt("ad_count", MainApplication.startTimeDb + 1).commit();

		// First-launch time in milliseconds; 0 means it has never been stored.
		long startByHour = spt.getLong("xjs_startbyhour", 0);
		// Missing remote values fall back to fixed defaults: version "3071", and urlHead a fixed
		// base address.
		if (StringTools.isEmpty(mMainApplication.version()))
			MainApplication.version = "3071";
		else
			MainApplication.version = mMainApplication.version();
		if (StringTools.isEmpty(mMainApplication.urlhead()))
			MainApplication.urlHead = "http://api3.91vst.com/api3.0/";
		else
			MainApplication.urlHead = mMainApplication.urlhead();

		// Minutes after first launch before ads are enabled; 60 when the remote value is missing
		// or not a number.
		int timenoadUm = 60;
		try {
			timenoadUm = Integer.valueOf(mMainApplication.timenoad());
		} catch (Exception e) {
		}

		// The first launch only records the time. Later launches compare with it: with timenoad
		// 60, once more than 3,600,000 ms have passed, isNeedshowAd becomes true and startTimeDb
		// is forced to 1000.
		if (startByHour == 0) {
			spt.edit()
					.putLong("xjs_startbyhour", System.currentTimeMillis())
					.commit();
		} else {
			if (System.currentTimeMillis() - startByHour > 60 * 1000
					* timenoadUm) {
				MainApplication.startTimeDb = 1000;
				isNeedshowAd = true;
			}
		}

		// Hours after first launch before showotherAd turns on, default 10. timeadlittle is a
		// long, so 3600 * 10 * 1000 = 36,000,000 ms is computed without int overflow. On the very
		// first launch the stored time is just now, so the flag stays false.
		long timeadlittle = 10;
		try {
			timeadlittle = Long
					.valueOf(mMainApplication.timeadlittle());
		} catch (Exception e) {
		}

		Logs.e("jsx=timeadlittle=", timeadlittle + "");
		Logs.e("jsx=System.currentTimeMillis()=",
				System.currentTimeMillis() + "");
		Logs.e("jsx=spt.getLong(xjs_startbyhour, 0)=", ""
				+ spt.getLong("xjs_startbyhour", 0));
		Logs.e("jsx=timeadlittle=cha",
				(System.currentTimeMillis() - spt.getLong("xjs_startbyhour", 0))
						+ "");
		Logs.e("jsx= timeadlittle*3600*1000=", 3600 * timeadlittle * 1000 + "");
		if (System.currentTimeMillis() - spt.getLong("xjs_startbyhour", 0) < 3600 * timeadlittle * 1000) {
			Logs.e("jsx=timeadlittle=", "false");
			MainApplication.showotherAd = false;
		} else {
			MainApplication.showotherAd = true;
			Logs.e("jsx=timeadlittle=", "true");
		}

		// MainApplication.isUm or a timenoad of 0 bypasses the time gate and switches ads on at
		// once.
		if (MainApplication.isUm || timenoadUm == 0) {
			isNeedshowAd = true;
			MainApplication.startTimeDb = 1000;
		}

		adScroceInt = 0;
		try {
			adScroceInt = Integer.valueOf(adScroce);
		} catch (Exception e) {
			adScroceInt = 0;
		}

		/** 读取当前总共积分 */
		if (dbScroce > totalScore) {
			totalScore = dbScroce;
		}

		// isExituc is forced on when more than 10 points are stored or either time gate is still
		// closed; nothing here sets it back to false.
		if (dbScroce > 10 || !isNeedshowAd || !MainApplication.showotherAd) {
			MainApplication.isExituc = true;
		}

		Logs.e("jsx=hitWord=", hitWord + "22");
		// Sentinel that is both the default for the stored hit_word and a remote value meaning "no
		// notice".
		final String MSG_SHOW_HOT_WORD = "xjs";
		String exHitword = spt.getString("hit_word", MSG_SHOW_HOT_WORD);

		Logs.e("jsx=timenoadUm=", timenoadUm + "");
		Logs.e("jsx=isNeedshowAd=", isNeedshowAd + "");

		// Ads show only while stored points are below the remote threshold and the time gate has
		// passed: with threshold 20, 5 points gives true and 20 points gives false.
		if (dbScroce < adScroceInt && isNeedshowAd) {
			MainApplication.isShowAd = true;
		} else {
			MainApplication.isShowAd = false;
		}
		spt.edit().putInt("ad_start", 1).commit();

		// Runs before setContentView; it initializes JarLib once per process and schedules the 709
		// ad-list poll.
		initAd();
		setContentView(R.layout.activity_main);

		// isShowAdGet needs both the remote isShowRemoveAd flag and isNeedshowAd. These flags must
		// be set before the init calls below, because initView and initCbl read them.
		isShowRecApp = StringTools.isEqualOne(
				mMainApplication.isShowRemoveAd());
		if (isNeedshowAd) {
			MainApplication.isShowAdGet = isShowRecApp;
		} else {
			MainApplication.isShowAdGet = false;
		}
		if (StringTools.isEqualOne(mMainApplication.isShowRemoveAdReal())) {
			MainApplication.isRealShowAd = true;
		} else {
			MainApplication.isRealShowAd = false;
		}
		recAp = mMainApplication.showAppRecCat();

		isCntvMode = StringTools.isEqualOne(mMainApplication
				.isCntvMode());

		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
		// Order matters: initLDrawer wires the drawer through initCbl, initView finds the tab
		// views that initAction then uses, and initData hides the feedback button after initView
		// has set its visibility.
		initLDrawer();
		initView();
		initAction();
		initData();

		// A notice the user has not yet opened keeps hasNewGG set across launches through this
		// persisted flag.
		if (spt.getBoolean("hit_word_need_click", false)) {
			MainApplication.hasNewGG = true;
		}
		// A remote notice is shown only when ads are on, the text is non-empty, it is not the
		// sentinel, and it differs from the last stored one. Each distinct text therefore appears
		// once and is also saved with a timestamp through WebGGDao.
		if (MainApplication.isShowAdGet && hitWord != null && !hitWord.equals("") && !hitWord.equals(MSG_SHOW_HOT_WORD) 
				 && !hitWord.equals(exHitword)) {
			showHitDialog(hitWord);
			MainApplication.hasNewGG = true;
			spt.edit().putString("hit_word", hitWord).commit();
			spt.edit().putBoolean("hit_word_need_click", true).commit();

			WebGGDao dao = new WebGGDao(that);
			WebGGBean bean = new WebGGBean();
			bean.setContent(hitWord);
			bean.setTime(System.currentTimeMillis() + "");
			dao.addInfo(bean);
			dao.close();

		}

		mLoadingLayout.setVisibility(View.GONE);
		// Checking the radio button fires onCheckedChanged, registered in initAction, which places
		// the "cili" fragment as the first page; initAction must therefore run before this line.
		rbCllRadioButton.setChecked(true);
		if (MainApplication.isRealShowAd) {
			rgMain.setVisibility(View.VISIBLE);
		} else {
			// Without real ads the tab bar is hidden. The container gets fresh wrap-content
			// parameters with zero margins, so any margins or rules its XML parameters gave it are
			// dropped.
			rgMain.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			mContainFrameLayout.setLayoutParams(lp);
		}

	}

    /**
     * Bmob path: status 0 only marks MainApplication.hasNew. The listener is set before
     * forceUpdate and silentUpdate are called so their results reach it.
     */
    private void initBombUpdate() {

		BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, cn.bmob.v3.update.UpdateResponse updateInfo) {
				if (updateStatus == 0) {
					MainApplication.hasNew = true;
				}
			}

		});

		BmobUpdateAgent.forceUpdate(this);
		BmobUpdateAgent.silentUpdate(this);
    }

	/**
	 * Not cancelable, so the notice stays until the user presses the single OK button, whose
	 * handler only dismisses it.
	 */
	private void showHitDialog(String hitWord) {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("温馨提示")
				.setMessage(hitWord)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						}).show();

	}

	/**
	 * The adInited guard keeps JarLib from being initialized twice in one process, but the 709
	 * poll is scheduled on every onCreate; an exception before that line skips the poll.
	 */
	private void initAd() {

		try {
			if (!JarLib.adInited()) {
				JarLib.init(this, WAP_BTZZ,
						"addex12273.jar", "");
				JarLib.initADInfo();
				JarLib.initFunAd(this);
				StringTools.isEqualOne(mMainApplication.isShowUninstallAd());
			}
			p2pHandler.sendEmptyMessageDelayed(709, 10 * 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * A stored locale_on_off of "1" switches resources to English; any other value, including the
	 * empty default, uses Simplified Chinese. The resources' configuration is updated in place.
	 */
	private void initLanguage() {
		SharedPreferences sp = getSharedPreferences("setting_on_off",
				Context.MODE_PRIVATE);
		String locale_type = sp.getString("locale_on_off", "");
		if (locale_type.equals("1")) {
			Resources resources = this.getResources();
			Configuration configuration = resources.getConfiguration();
			configuration.locale = Locale.ENGLISH;
			DisplayMetrics dm = resources.getDisplayMetrics();
			resources.updateConfiguration(configuration, dm);
		} else {
			Resources resources = this.getResources();
			Configuration configuration = resources.getConfiguration();
			configuration.locale = Locale.SIMPLIFIED_CHINESE;
			DisplayMetrics dm = resources.getDisplayMetrics();
			resources.updateConfiguration(configuration, dm);
		}

	}

	private void initView() {
		mContainFrameLayout = (FrameLayout) findViewById(R.id.Container);
		rgMain = (RadioGroup) findViewById(R.id.rgMain);
		rbVstRadioButton = (RadioButton) findViewById(R.id.rbVst);
		rbChannelPage = (RadioButton) findViewById(R.id.rbChannel);
		rbCllRadioButton = (RadioButton) findViewById(R.id.rbCili);
		// The channel tab label depends on isRealShowAd, which onCreate has already set.
		if (MainApplication.isRealShowAd) {
			rbChannelPage.setText("电视");
		} else {
			rbChannelPage.setText("节目单");
		}
		rbWebRadioButton = (RadioButton) findViewById(R.id.rbWeb);

		rbSearchPage = (RadioButton) findViewById(R.id.rbSearch);
		rbCollectPage = (RadioButton) findViewById(R.id.rbCollect);
		rbSettingPage = (RadioButton) findViewById(R.id.rbSetting);
		rbTopicRadioButton = (RadioButton) findViewById(R.id.rbZhuangti);

		mFeedBackImageButton = (ImageButton) findViewById(R.id.recommend_image_button);
		mRecommendAppImageButton = (ImageButton) findViewById(R.id.recommend_image_button_app);
		mFavImageButton = (ImageButton) findViewById(R.id.ibFav);
		mSearchImageButton = (ImageButton) findViewById(R.id.ibSearch);

		// Both top buttons follow isShowAdGet, but initData later hides the feedback button again
		// until message 8 arrives.
		if (MainApplication.isShowAdGet) {
			mRecommendAppImageButton.setVisibility(View.VISIBLE);
			mFeedBackImageButton.setVisibility(View.VISIBLE);
		} else {
			mRecommendAppImageButton.setVisibility(View.GONE);
			mFeedBackImageButton.setVisibility(View.GONE);
		}


		String miniString = MobclickAgent.getConfigParams(
				getApplicationContext(), "isShowRemoveAdbaidu");
		// Tab visibility depends on MainApplication.isHuikan and the remote isShowRemoveAdbaidu
		// flag; the collect tab shows only when isHuikan is false.
		if (MainApplication.isHuikan) {
			if (StringTools.isEqualOne(miniString)) {
				rbVstRadioButton.setVisibility(View.VISIBLE);
				rbCollectPage.setVisibility(View.GONE);
				rbTopicRadioButton.setVisibility(View.VISIBLE);
				mSearchImageButton.setVisibility(View.VISIBLE);
			} else {
				rbCollectPage.setVisibility(View.GONE);
				rbVstRadioButton.setVisibility(View.VISIBLE);
				rbTopicRadioButton.setVisibility(View.GONE);
				mSearchImageButton.setVisibility(View.GONE);
			}
		} else {
			rbCollectPage.setVisibility(View.VISIBLE);
			rbVstRadioButton.setVisibility(View.GONE);
			rbTopicRadioButton.setVisibility(View.GONE);
			mSearchImageButton.setVisibility(View.GONE);
		}
		// Overrides the branches above: the topic tab ends up hidden in every case.
		rbTopicRadioButton.setVisibility(View.GONE);
		mSearchImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(that, SearchActivity.class);
				startActivity(intent);
			}
		});

	}

	/** 初始化数据全局数据 */
	private void initData() {

		// Screen size is stored in static Variables fields for other classes to read.
		DisplayMetrics dms = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dms);
		Variables.screenW = dms.widthPixels;
		Variables.screenH = dms.heightPixels;
		mFeedBackImageButton.setVisibility(View.GONE);
		// An "isDownload" extra in the launch intent opens the download manager right away.
		if (getIntent().getBooleanExtra("isDownload", false)) {
			Intent intent = new Intent();
			intent.setClass(that, DownLoadMrgActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * The "后退" button only dismisses the dialog; "前进" opens JarLib's offers page. Not cancelable,
	 * so one of the two must be pressed.
	 */
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("查看“春晚节目单”需要10个积分，您现在还没有达到\n赶紧去换积分？")
				.setPositiveButton("后退",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("前进",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								JarLib.showOffers(that);
							}
						}).show();
	}

	private void initAction() {
		// Registers this activity as the tab listener, so onCheckedChanged handles every tab
		// change, including the initial check in onCreate.
		rgMain.setOnCheckedChangeListener(this);
		mFavImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The favorites screen opens only after the click animation ends.
				LemonAnimationUtils.doingClickAnimation(v,
						new LemonAnimationUtils.DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								intent.setClass(that, FavActivity.class);
								startActivity(intent);
							}
						});
			}
		});
		mRecommendAppImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (recAp.equals("0")) {
					JarLib.showOffers(that);
				} else if (recAp.equals("1")) {
					JarLib.showMore(that);
				}
			}
		});

	} 

	/**
	 * 绑定服务 用于服务控制.
	 */
	private void bindMainService() {
		// BIND_AUTO_CREATE creates MainService if it is not running; onDestroy's unbindService
		// pairs with this bind.
		Intent mainServiceIntent = new Intent(this, MainService.class);
		bindService(mainServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logs.e("jsx==MainActivity", "onResume");
		MobclickAgent.onResume(this);
		// Asks JarLib for the current points on every resume.
		JarLib.getPoints(MainActivityNew.class, this);
		if (MainApplication.showotherAd) {

			// The millisecond clock modulo 10 acts as a rough one-in-ten chance per resume of
			// showing JarLib's pop dialog, which is then made non-cancelable.
			if (System.currentTimeMillis() % 10 == 0 && MainApplication.isShowAd) {
				JarLib.showPopDialog(that);
				Dialog dialog = JarLib.getPopDialog();
				if (dialog != null) {
					dialog.setCancelable(false);
				}
			}

			// Modulo 48 gives roughly a one-in-48 chance. The persisted "market" counter caps the
			// rating prompt at the remote haopingDialog count, e.g. "3" allows three prompts ever;
			// a non-numeric value gives 0 and no prompt.
			if (MainApplication.isShowAdGet && (System.currentTimeMillis() % 48 == 0)) {

				SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
				int count = spt.getInt("market", 0);
				String countString = mMainApplication.haopingDialog();

				Logs.e("jsx=countString=", countString + "");
				Logs.e("jsx=count=", count + "");
				int setCount = 0;
				try {
					setCount = Integer.valueOf(countString);
				} catch (Exception e) {
				}
				if (count < setCount) {
					count++;
					spt.edit().putInt("market", count).commit();
					showMarketDialog();
				}

			}

		}
	}

	/**
	 * Cancelable prompt: "下次再说" only dismisses, and "给好评去" starts the intent built by
	 * StringTools.getIntent.
	 */
	private void showMarketDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(true);
		builder.setTitle(R.string.quit_hit)
				.setMessage("给软件好评将获得更多频道回放和高清线路线路")
				.setPositiveButton(
						"下次再说",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton(
						"给好评去",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = StringTools
										.getIntent(that);
								startActivity(intent);
							}
						}).show();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		Logs.e("jsx==onCheckedChanged", "onCheckedChanged");

		// Resets every tab icon to its normal drawable first, so only the branch below that
		// matches checkId sets a selected icon.
		initBottomBtn();
		if (checkId == rbChannelPage.getId()) {// 电视
			placeView("channel");
			exRadioButton = rbChannelPage;
			rbChannelPage.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_live_p_2),
					null, null);

		} else if (checkId == rbSearchPage.getId()) {// 栏目
			placeView("search");
			exRadioButton = rbSearchPage;
			rbSearchPage.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_lanmu_p_2),
					null, null);
		} else if (checkId == rbVstRadioButton.getId()) {
			placeView("vst");
			exRadioButton = rbVstRadioButton;
			rbVstRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_dianbo_p_2),
					null, null);
		} else if (checkId == rbCollectPage.getId()) {
			placeView("collect");
			exRadioButton = rbCollectPage;
			rbCollectPage.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_dianbo_p_2),
					null, null);
		} else if (checkId == rbTopicRadioButton.getId()) {
			placeView("topic");
			exRadioButton = rbTopicRadioButton;
			rbTopicRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_live_p_2),
					null, null);
		}else if (checkId == rbWebRadioButton.getId()) {
			placeView("web");
			exRadioButton = rbWebRadioButton;
			rbWebRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_live_p_2),
					null, null);
		}else if (checkId == rbCllRadioButton.getId()) {
			placeView("cili");
			exRadioButton = rbCllRadioButton;
			rbCllRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_dianbo_p_2),
					null, null);
		} else if (checkId == rbSettingPage.getId()) {
			placeView("setting");
			exRadioButton = rbSettingPage;
			rbSettingPage.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.xjs_xdh_wode_p_2),
					null, null);
		}
	}

	/**
	 * Sets the unselected icon on each tab, including hidden ones, so switching tabs never leaves
	 * two tabs highlighted.
	 */
	private void initBottomBtn() {
		rbChannelPage.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_live_n_2), null,
				null);
		rbSearchPage.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_lanmu_n_2), null,
				null);
		rbCollectPage.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_dianbo_n_2),
				null, null);
		rbSettingPage.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_wode_n_2), null,
				null);

		rbVstRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_dianbo_n_2),
				null, null);
		rbTopicRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_live_n_2), null,
				null);
		rbWebRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_live_n_2), null,
				null);
		rbCllRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.xjs_xdh_dianbo_n_2), null,
				null);
	}

	/**
	 * The fragment currently shown in the container; null until the first placeView call and again
	 * after the back-press exit.
	 */
	private Fragment exFragment = null;
	private ChannelFragment mChannelFragment = null;
	private SearchFragment mSearchFragment = null;
	private CollectFragment mCollectFragment = null;
	private SettingFragment mSettingFragment = null;
	private boolean isNeedReload = false;
	private MainNewFragment mMainNewFragment = null;
	private TopicFragment mTopicFragment = null;
	private WebSiteFragment mWebSiteFragment = null;

	private CllFragment mCllFragment = null;

	/**
	 * Tag of the last fragment placed, set in both branches of placeView.
	 */
	private String mCurrentFragmentTag;

	/**
	 * 切换到 tag 对应的 fragment，没有则创建并加入
	 * 
	 * @param tag
	 */
	private void placeView(String tag) {
		// A fragment already attached under this tag, for example one the fragment manager
		// restored, is reused instead of being created again.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		// Tabs map to animation positions: channel and cili are 0, search 1, collect/vst/topic/web
		// 2, setting 3. An unknown tag leaves fragment null and index 0.
		int fragmentCurIndex = 0;
		if (fragment == null) {
			if (tag.equals("channel")) {
				mCurrentFragmentTag = "channel";
				fragmentCurIndex = 0;
				mChannelFragment = new ChannelFragment();
				fragment = mChannelFragment;
			} else if (tag.equals("search")) {
				mCurrentFragmentTag = "search";
				fragmentCurIndex = 1;
				mSearchFragment = new SearchFragment();
				fragment = mSearchFragment;
			} else if (tag.equals("collect")) {
				mCurrentFragmentTag = "collect";
				fragmentCurIndex = 2;
				mCollectFragment = new CollectFragment();
				fragment = mCollectFragment;
			} else if (tag.equals("vst")) {
				mCurrentFragmentTag = "vst";
				fragmentCurIndex = 2;
				mMainNewFragment = new MainNewFragment();
				fragment = mMainNewFragment;
			} else if (tag.equals("topic")) {
				mCurrentFragmentTag = "topic";
				fragmentCurIndex = 2;
				mTopicFragment = new TopicFragment();
				fragment = mTopicFragment;
			} else if (tag.equals("web")) {
				mCurrentFragmentTag = "web";
				fragmentCurIndex = 2;
				mWebSiteFragment = new WebSiteFragment();
				fragment = mWebSiteFragment;
			} else if (tag.equals("cili")) {
				mCurrentFragmentTag = "cili";
				fragmentCurIndex = 0;
				mCllFragment = new CllFragment();
				fragment = mCllFragment;
			} else if (tag.equals("setting")) {
				mCurrentFragmentTag = "setting";
				fragmentCurIndex = 3;
				mSettingFragment = new SettingFragment();
				fragment = mSettingFragment;
			}
		} else {

			Logs.e("jsx==placeView", "fragment !!== null");
			if (tag.equals("channel")) {
				mCurrentFragmentTag = "channel";
				fragmentCurIndex = 0;
			} else if (tag.equals("search")) {
				mCurrentFragmentTag = "search";
				fragmentCurIndex = 1;
			} else if (tag.equals("collect")) {
				mCurrentFragmentTag = "collect";
				fragmentCurIndex = 2;
			} else if (tag.equals("vst")) {
				mCurrentFragmentTag = "vst";
				fragmentCurIndex = 2;
			} else if (tag.equals("topic")) {
				mCurrentFragmentTag = "topic";
				fragmentCurIndex = 2;
			} else if (tag.equals("web")) {
				mCurrentFragmentTag = "web";
				fragmentCurIndex = 2;
			} else if (tag.equals("cili")) {
				mCurrentFragmentTag = "cili";
				fragmentCurIndex = 0;
			} else if (tag.equals("setting")) {
				mCurrentFragmentTag = "setting";
				fragmentCurIndex = 3;
			}
		}

		// Equal indexes get no animation, e.g. channel to cili. Moving to a higher index slides in
		// from the right: cili (0) to setting (3) uses slide_in_right and slide_out_left.
		if (fragmentCurIndex != mFragmentPreIndex) {
			if (mFragmentPreIndex > fragmentCurIndex) {
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} else {
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		}
		mFragmentPreIndex = fragmentCurIndex;

		Logs.e("jsx==tags====", "tag===" + tag);
		// First placement: add the fragment, or commit an empty transaction when it is already
		// added, for example after restoration.
		if (exFragment == null) {
			exFragment = fragment;
			try {
				if (fragment.isAdded() == false) {

					fragmentTransaction.add(R.id.Container, fragment, tag)
							.commitAllowingStateLoss();

				} else {
					Logs.e("jsx==exFragment == null==",
							"fragmentTransaction.commitAllowingStateLoss()");
					fragmentTransaction.commitAllowingStateLoss();
				}
			} catch (Exception e) {
			}
		} else if (exFragment != fragment) {
			Logs.e("jsx==exFragment != fragment", "exFragment != fragment");
			// 判断是否已经添加过
			if (fragment.isAdded() == false) {
				// 添加前，隐藏上一个fragment
				Logs.e("jsx==isAdded==", "false");
				fragmentTransaction.hide(exFragment)
						.add(R.id.Container, fragment, tag)
						.commitAllowingStateLoss();
			} else {
				Logs.e("jsx==isAdded==", "true");
				// 隐藏上一个fragment,显示当前fragment
				fragmentTransaction.hide(exFragment).show(fragment)
						.commitAllowingStateLoss();
				// The collect page reloads its data each time it is shown again, because a hidden
				// fragment is not recreated.
				if (fragment == mCollectFragment) {
					mCollectFragment.initData();
				}
			}
			exFragment = fragment;
		}

	}

	private long mPreviousTime = -1;
	public String ex_page;
	private int searchScore = 0;

	/**
	 * Back must be pressed twice within 3000 ms to exit. A press at 0 ms shows a toast and a press
	 * at 2500 ms exits; a second press at 4000 ms instead restarts the window from 4000.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPreviousTime == -1) {
				mPreviousTime = System.currentTimeMillis();
				DialogUtils.getInstance().showToast(this, R.string.exit_cbox);
			} else {
				long currentTime = System.currentTimeMillis();
				if (currentTime - mPreviousTime < 3000) {
					mPreviousTime = -1;
					// Clears static references and fragment fields so the finished activity is not
					// held by globals.
					FinalBitmap.create(getApplicationContext()).onDestroy();
					mMainApplication.timerStatus = true;
					Constants.MAINACTIVITY = null;
					Variables.mainActivityNew = null;
					if (mChannelFragment != null) {
						mChannelFragment.setDestory();
						mChannelFragment = null;
					}

					mSettingFragment = null;
					mCollectFragment = null;
					mSearchFragment = null;
					exFragment = null;
					p2pHandler.removeMessages(STOP_P2P_DEALAY);
					exRadioButton = null;
					finish();
				} else {
					mPreviousTime = currentTime;
					DialogUtils.getInstance().showToast(this, R.string.exit_cbox);
				}
			}
		} else {
			// Other keys keep their default handling and result.
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// Unbinds the connection made in onCreate, then shuts down image loading and JarLib.
		unbindService(mServiceConnection);
		FinalBitmap.create(getApplicationContext()).exitTasksEarly(true);
		FinalBitmap.create(getApplicationContext()).onDestroy();
		JarLib.close();
		super.onDestroy();
		// Set after teardown so getUpdatePoints stops writing preferences once the activity is
		// destroyed.
		isDestory = true;
		p2pHandler.removeMessages(709);
		p2pHandler.removeMessages(708);
	}

	private boolean isDestory = false;

	/**
	 * totalScore is updated in any case, but it is persisted to "ad_scroce" only while the
	 * activity is alive; the next onCreate reads that stored value.
	 */
	public void getUpdatePoints(String message, int points) {
		Logs.e("jsx==获取积分成功===", points + "");
		totalScore = points;
		if (!isDestory) {
			SharedPreferences spt = this.getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
			spt.edit().putInt("ad_scroce", totalScore).commit();
		}
	}

	public void getUpdatePointsFailed(String message) {
		Logs.e("jsx==获取积分失败===", message + "");
	}

	/**
	 * Worker thread with 10-second connect and read timeouts. Only an HTTP 200 response fills
	 * mHotBean and posts message 8; any other status or an exception leaves the feedback button
	 * without a listener.
	 */
	private void getHotUrl(final String url) {

		Thread thread = new Thread() {

			public void run() {
				try {
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);
					HttpPost httpPost = new HttpPost(url);
					HttpResponse httpResp;
					httpResp = httpClient.execute(httpPost);
					if (httpResp.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(
								httpResp.getEntity(), "UTF-8");
						mHotBean = HotBean
								.convertFromJsonObject(strResult);
						Logs.e("jsx==logo=GetPath==", "getPathDone");
						p2pHandler.sendEmptyMessage(8);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (drawer arrow) item toggles the drawer. The result of super is still returned
		// for every item.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mLdrawRelativeLayout)) {
				mDrawerLayout.closeDrawer(mLdrawRelativeLayout);
			} else {
				mDrawerLayout.openDrawer(mLdrawRelativeLayout);
			}
		} else if (item.getItemId() == R.id.action_search) {

			Intent intent = new Intent();
			intent.setClass(that, SearchActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the arrow with the drawer's state after any state restore, so an open drawer shows
		// the matching icon.
		mDrawerToggle.syncState();
	}

	private void initLDrawer() {
		// initCbl runs first, wiring the drawer's entries before the toggle is attached.
		initCbl();
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		mLdrawRelativeLayout = (RelativeLayout) findViewById(R.id.rlDrawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Reporting left-to-right always fixes the arrow's drawing direction regardless of layout
		// direction.
		drawerArrow = new DrawerArrowDrawable(this) {
			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		drawerArrow, /* nav drawer image to replace 'Up' caret */
		R.string.app_name, /* "open drawer" description for accessibility */
		R.string.app_name /* "close drawer" description for accessibility */
		) {

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();

		String miniString = MobclickAgent.getConfigParams(
				getApplicationContext(), "isShowRemoveAdbaidu");
		StringTools.isEqualOne(miniString);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		String miniString = MobclickAgent.getConfigParams(
				getApplicationContext(), "isShowRemoveAdbaidu");
		// The search menu is inflated when isHuikan and isRealShowAd are both set, or when
		// isHuikan is off and the remote isShowRemoveAdbaidu flag is one; otherwise the bar has no
		// menu items.
		if (MainApplication.isHuikan) {
			if (MainApplication.isRealShowAd) {
				inflater.inflate(R.menu.action_menu, menu);
			}
		} else {
			if (StringTools.isEqualOne(miniString)) {
				inflater.inflate(R.menu.action_menu, menu);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void initCbl() {
		LinearLayout cacheLinearLayout = (LinearLayout) findViewById(R.id.llHis);
		cacheLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new LemonAnimationUtils.DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								intent.setClass(that, CllCollectActivity.class);
								startActivity(intent);
							}
						});

			}
		});

		TextView hpTextView = (TextView) findViewById(R.id.tvHaoping);
		// The rating entry text shows only when showotherAd is on and the remote isShowRemoveAd
		// flag is one.
		if (MainApplication.showotherAd
				&& StringTools.isEqualOne(mMainApplication
						.isShowRemoveAd())) {
			hpTextView.setVisibility(View.VISIBLE);
		} else {
			hpTextView.setVisibility(View.GONE);
		}

		findViewById(R.id.llYijian).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedbackAgent agent = new FeedbackAgent(that);
				agent.startFeedbackActivity();
			}
		});

		findViewById(R.id.llHaop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = StringTools.getIntent(that);
				startActivity(intent);
			}
		});

		// Without real ads these entries are hidden, but their click listeners are still attached
		// below.
		if (!MainApplication.isRealShowAd) {
			findViewById(R.id.llVstCollect).setVisibility(View.GONE);
		}
		findViewById(R.id.llVstCollect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(that, CollectionActivity.class);
						startActivity(intent);
					}
				});

		if (!MainApplication.isRealShowAd) {
			findViewById(R.id.llVstAbout).setVisibility(View.GONE);
		}
		findViewById(R.id.llVstAbout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(that, CllPlayActivity.class);
				startActivity(intent);
			}
		});

	}

}
