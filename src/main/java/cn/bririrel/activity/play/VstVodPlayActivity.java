/*
 * Plays one title from a catalogue. It loads the episode list and details from the app's server,
 * turns each episode's page link into direct stream URLs, and drives two video views with small
 * and full-screen controls. getVolumeInfor fills mPlayerBeans, then playFirstVideo picks the first
 * source, and getPlayUrlOne sends the link by host to a resolver that runs either on a new thread
 * or as a command given to MainService. Resolvers fill the shared quality fields (liuchang to
 * languang) and post a result code to handler, which calls initModeList and then playCdn or
 * videoPlay. Each result carries an IdxCuSourceBean and is dropped when its idx or source no
 * longer matches idx and mCuSource; letv_fail moves playback on to the next source. playHandler
 * handles UI timing (control auto-hide, progress every 500 ms, buffering display, the delayed
 * setVideoURI), and isWasuMode decides which view receives every play, pause and seek.
 */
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
import java.util.IdentityHashMap;
import java.util.Map;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.WindowManager;
import android.widget.AdapterView;
import cn.ixtato.beans.db.CollectDbBean;
import cn.ixtato.db.VstCollectDao;
import cn.bririrel.utils.DialogUtils;
import cn.selnonor.btzztqq.R;
import cntv.player.media.player.IMediaPlayer;
import com.a.lib.JarLib;
import java.util.TimerTask;
import android.content.Intent;
import cn.ixtato.beans.db.HisRecordDbBean;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.VolumeCommand;
import cn.ixtato.db.VstHisDao;
import cn.bririrel.services.MainService;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import cn.ixtato.command.dy.play.letv.YsdqUrlCmd;
import cn.bririrel.beans.dy.letv.BilibiliPlayBean;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import cn.ixtato.command.dy.play.letv.AcFunHeaderCommand;
import cn.ixtato.command.dy.play.letv.AcFunPlayUrlCommand;
import cn.ixtato.exception.CntvException;
import cn.bririrel.beans.dy.letv.AcFunIdBean;
import cn.bririrel.beans.dy.letv.AcFunPlayUrlBean;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import cn.ixtato.command.dy.play.letv.FunsionPlayIdCommand;
import cn.bririrel.beans.dy.letv.FunsionPlayIdBean;
import cn.bririrel.beans.dy.letv.LetvPlayUrlBean;
import cn.bririrel.beans.dy.letv.QqlivePlayBean;
import com.umeng.analytics.MobclickAgent;
import java.net.URLDecoder;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.HttpStatus;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import cn.ixtato.command.dy.play.letv.CztvPlayCommand;
import cn.ixtato.command.dy.play.letv.F56Command;
import cn.ixtato.command.dy.play.letv.FunsionBiteCommand;
import cn.bririrel.beans.dy.letv.CztvPlayBean;
import cn.bririrel.beans.dy.letv.F56Bean;
import cn.bririrel.beans.dy.letv.FunsionBiteUrlBean;
import android.util.Xml;
import cn.ixtato.command.dy.play.letv.FunsionPlayCommand;
import cn.ixtato.command.dy.play.letv.LetvPlayUrlCommand;
import cn.bririrel.beans.dy.letv.FunsionPlayBean;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import org.xmlpull.v1.XmlPullParser;
import android.util.Base64;
import cn.ixtato.command.dy.play.letv.LeCloudCommand;
import cn.bririrel.beans.dy.letv.LecloudBean;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import cn.bririrel.utils.HttpTools;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.animation.AnimationUtils;
import cn.ixtato.command.dy.play.JianjieCommand;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import cn.ixtato.command.dy.play.LetvCommand;
import cn.bririrel.beans.dy.play.LetvBean;
import cn.ixtato.command.dy.play.letv.BilibiliPlayCommand;
import cn.ixtato.command.dy.play.letv.LetvDymaCommand;
import cn.ixtato.command.dy.play.letv.SohuPlayCommand;
import cn.bririrel.beans.dy.letv.LetvDymaBean;
import cn.bririrel.beans.dy.letv.SohuPlayBean;
import cn.ixtato.command.dy.play.letv.LetvBiteCommand;
import cn.bririrel.adapter.dy.play.PlayerModeAdapter;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import cn.ixtato.command.dy.play.letv.HunantvPlayCommand;
import cn.ixtato.command.dy.play.letv.HunantvUrlCommand;
import cn.bririrel.beans.dy.letv.HunanPlayUrlBean;

/**
 * Declares View.OnClickListener, but its own onClick is empty; clicks are handled by the listener
 * fields smallListener and bigListener and by anonymous listeners set in initView and initAction.
 */
public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * playHandler codes. 0 toggles the small controls and 1 toggles the full-screen ones. Each
	 * toggle re-sends itself with a 5000 ms delay when showing, so the controls hide on their own.
	 */
	private final static int MSG_SHOW_HIDE = 0;
	private final static int MSG_BIG_SHOW_HIDE = 1;
	private final static int MSG_PLAY_TIMEOUT = 5281;
	/**
	 * 601 refreshes both progress bars and re-sends itself every 500 ms while mIsPlaying is true.
	 * Much of the code uses the literal values 601 and 604 instead of these names.
	 */
	private final static int MSG_UPDATE_PROCESS = 601;
	private final static int MSG_PLAYER_PAUSED = 602;
	private final static int MSG_PLAYER_PLAY = 603;
	/**
	 * 604 hides the loading spinner. The buffering timer sends it once the playback position moves
	 * again.
	 */
	private final static int MSG_BUFFERING_PLAY = 604;
	private static final int MSG_EXIT_FULL = 7099;
	private static final int MSG_AUTO_PLAY_HIT = 7091;  //自动切换显示速度，隐藏的时间
	private final static int SHOW_CONTROLS_DUEATION = 5000;
	private static final int DOUBLE_CLICK_TIME = 350;
	private static final int MSG_CLICK = 8030;
	/**
	 * Sent 1000 ms after a single video ends, so the end toast can be seen before the activity
	 * finishes.
	 */
	private static final int MSG_FINISH_LATER = 8031;
	/**
	 * Hides the lock button 5000 ms after it is shown or toggled.
	 */
	private static final int MSG_LOCK_HIDE = 709301;

	private static final int MSG_GET_ADVIDEO = 338;
	/**
	 * Result codes that resolvers post to handler. Each message's obj is the IdxCuSourceBean of
	 * the request, and handler casts it before its switch.
	 */
	private static final int letv_success = 123001;
	/**
	 * Failure of a source. handler acts on it only while both the bean's idx and its source index
	 * still match the current ones.
	 */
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
	/**
	 * Never used by either handler in this class; the codes that trigger playback are the
	 * *_success values above.
	 */
	private static final int MSG_PLAY_CDN = 7092;

	/**
	 * Removed in changeVideo but handled by no case of playHandler.
	 */
	private static final int MSG_UPDATE_ADTIME = 7090;   //广告倒计时更新

	private View lineView1;
	private String linkUv;
	private List<View> viewList;
	private String vsetType;
	/**
	 * Set from the intent's "vsetid" extra in initData.
	 */
	private String vsetIdString,vsetPageid;

	/** 简介的Bean */
	private JianjieBean mJianjieBean;

	private ViewPager mVodViewPager;
	private MyPagerAdapter mMyPagerAdapter;// vp 的适配器
	private PlayerBean mPlayerBean;
	/**
	 * Episode list that positions refer to. changeVideo reloads it from mVolumeBeans for the tab
	 * being shown, except after auto-play.
	 */
	private List<PlayerBean> mPlayerBeans;

	private LinearLayout mPopupMode;
	/** 清晰度切换 */
	private Button mModeBiteButton;
	/** 选集的ListView */
	private ListView mModelListView;
	/** 选集的adapter */
	private VodPlayListViewAdapter[] mAdapters;
	private int mCat;
	/**
	 * Duration in ms read from the active view once its size is known. It is reset to 0 when the
	 * episode changes, so seek gestures and progress clamps use 0 until the next video reports its
	 * size.
	 */
	private long mTotalTime;

	private TextView mCurTimeTextView;
	private TextView mTotalTextView;
	private long mVideosNetworkNum;
	private long mCallNetworkNum;
	private long mBitNum;
	private boolean canLoad = false;
	/**
	 * Buffering-detection timer. A new one replaces the old one each time a video's size is
	 * reported, and stopPlayer and dealVideoCompletion cancel it.
	 */
	private Timer mTimer;
	private String urlBi;
	private HunantvUrlBean mHunantvUrlBean;
	/**
	 * Last path segment of the current link up to its first dot, set by getPlayUrlOne. Many
	 * resolvers build their request URL from it, so it must be set before they run.
	 */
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
	/**
	 * The two video views: mSystemPlayer reports through IMediaPlayer and mSystemPlayerNew through
	 * MediaPlayer. Only one is visible at a time, chosen by isWasuMode in videoPlay.
	 */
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
	/**
	 * Range and current level of the music stream, read in initData. Gestures step mVolume by one,
	 * clamped to 0..mMaxVolume.
	 */
	int mMaxVolume;
	int mVolume;
	/**
	 * Last read position in ms. onPause, quality switches and changeVideo save it; onResume seeks
	 * back to it and getHisBean stores it.
	 */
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
	/**
	 * Stream URL for each quality level of the current source. initPlayUrl clears them all, each
	 * resolver fills some, and initModeList turns the non-empty ones into rows of the quality
	 * list.
	 */
	private String biaoqing;
	private String chaoqing;
	private String gaoqing;
	private String languang;
	private String liuchang;
	private String yuanhua;
	/**
	 * Video id set by getAcfunUv1 and read by the acfun_success case of handler.
	 */
	private String vu;
	/**
	 * Prefix and suffix that getLeTv2_1 wraps around each quality URL it receives.
	 */
	private String letv1;
	private String letv2;
	/**
	 * idx of the episode being shown. It is static, so every instance shares it. It starts as
	 * "-1", and every asynchronous result compares its bean's idx with it before acting.
	 */
	static public String idx;
	/**
	 * Not assigned or read anywhere in this class.
	 */
	private String mWebPlayUrl;
	private TextView tvStotalTextView;
	private TextView tvScuTimeTextView;
	/**
	 * Total duration in whole seconds, derived in beginFirstPlay.
	 */
	private int mTotalTimeSec;
	private String funsionId;
	private String columnSo;
	private String soHuId;
	private String pptvPlayUrl;
	private String pptvBiteUrl;
	private RelativeLayout mTop, mBottom, mBigControls;
	/**
	 * Static flag taken from the application's background-download setting in startActivityPlay.
	 */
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
	/**
	 * Per-page loading overlays; getVolumeOtherInfor hides one when its page arrives.
	 */
	private LinearLayout[] mLoadingLinearLayouts;
	private Button mLockButton;
	private OrientationEventListener mOrientationListener;
	/**
	 * Left at its default of 0 in the shown code; it is passed to setOffscreenPageLimit.
	 */
	private int mPageCount;
	private String mParentTitle;
	private String mSearchTime;
	private SmartTabLayout mSmartTabLayout;
	private SourceAdapter mSourceAdapter;
	/**
	 * Number of tabs: one intro tab plus one per episode page. The arrays in initViewPage have
	 * mTotalPage - 1 slots.
	 */
	private int mTotalPage;
	private String mTsPath;
	private int mVideoHeight;
	private int mVideoWidth;
	private VolumeBean mVolumeBean;
	/**
	 * Episode page data indexed by page. Slot 0 holds the first response; the other slots load the
	 * first time their tab is selected.
	 */
	private VolumeBean[] mVolumeBeans;
	WebView mWebView;
	private XListView[] mXListViews;
	private String mmsid;
	/**
	 * Rows of the quality popup, rebuilt by initModeList. The checked row is the quality playing,
	 * and the used marks record rows tried by handleOtherBit.
	 */
	private List<PlayModeBean> modeLists = new ArrayList<PlayModeBean>();
	private String qqLiveId;
	/**
	 * Candidate download URLs built by getQQXZUrl, all for the same file but on different hosts.
	 * getQQXZBit probes them in order.
	 */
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
	/**
	 * When true, scroll gestures, the orientation listener and back-to-portrait are all ignored,
	 * and taps only show the lock button.
	 */
	private boolean mIsUserLock = false;
	private String tempUrl = "http://vdn.apps.ixtato.cn/api/getHttpVideoInfo.do?pid=707fb8491c80489eb61c3610c1fdcbfe";
	/**
	 * True between onPause and onResume. Prepared videos stay unstarted while it is set.
	 */
	private boolean mIsCallPause = false;
	/**
	 * Full-screen scale mode, cycled by double tap: 1 fits the video's aspect, 2 is 4:3, 3 is
	 * 16:9, and any other value fills the screen.
	 */
	private int mIsHeightFull = 1;
	private boolean waitDouble = true;
	private int mNSizeJishu = 10000;
	private int mNSizevideo = 20;
	private int mCountXJ = 0;
	private int mCountJX = 0;
	private int mTotalXJ = 0;
	private int mTotalJX = 0;
	private Boolean mIsShowSpeed = false;
	/**
	 * Set when the full-screen button is pressed. The orientation listener then keeps landscape
	 * until the device has been turned into a landscape angle, which clears the flag.
	 */
	private Boolean mIsClickIntoFull = false;
	/**
	 * Set when full screen is left by button, back key or end of video. The listener then keeps
	 * portrait until the device has been held upright, which clears the flag.
	 */
	private Boolean mIsClickExitFull = false;
	/**
	 * Single-video mode from the intent: landscape only, no list, and the activity finishes when
	 * playback ends.
	 */
	private Boolean isSingleVideo = false;
	private Boolean isFromHis = false;
	/**
	 * Resume point in ms. playFirstVideo sets it from history, the buffering timer keeps it
	 * updated, and message 6122 seeks to it after the URL is set.
	 */
	private int continueTime = 0;
	private boolean mVideoComplete = false;
	/**
	 * Position from the previous poll. Two equal readings mean playback is stalled.
	 */
	private int mOldPosition = 0;
	/**
	 * Index of the playing episode in mPlayerBeans; auto-play goes to this value plus one.
	 */
	private int mPlayPosition = 0;
	private int mCurTime = 0;
	private boolean mIsPlaying = false;
	private boolean mIsFullScreen = false;
	private boolean mIsDestory = false;
	/**
	 * Tab titles; entry 0 is the intro tab, followed by one entry per episode page.
	 */
	private List<String> sectionTitles = new ArrayList<>();
	private boolean hasUc = false;
	private boolean isDsj = false;
	/**
	 * Retry counter for the first page request. It only grows, so there are at most three retries
	 * per activity.
	 */
	private int cuVolumeError = 0;
	/**
	 * mCuVideoSources is the number of sources of the current episode and mCuSource is the index
	 * of the one being resolved. letv_fail advances mCuSource until it reaches mCuVideoSources -
	 * 1.
	 */
	private int mCuVideoSources = 0;
	private int mCuSource = 0;
	/**
	 * Retry count for getYsdaUrl, reset to 0 before each new request chain.
	 */
	int ysdqInt = 0;
	/**
	 * Attempt count for checkQQXZexit, reset to 0 in getPlayUrlOne.
	 */
	int qqxzInt = 0;
	String qqxzPlayUrl = "";
	String qqxzCookie = "";
	/**
	 * Episode number parsed from htmlId by getTvbYyId, with 1 as the fallback.
	 */
	private int tvbyyJishu = 0;
	/**
	 * Chooses mSystemPlayerNew when true and mSystemPlayer otherwise. Every start, pause, seek and
	 * scale call branches on it.
	 */
	private boolean isWasuMode = false;
	/**
	 * Set by the first of the six parallel resolver replies that parses, so only one lele_success
	 * is posted per round. getPlayUrlOne and getTvbBit clear it before starting a round.
	 */
	private boolean isLeleLoading = false;
	/**
	 * Set once by handleYoukuPostOver and never cleared in the shown code.
	 */
	private boolean isYoukuLoading = false;

	/**
	 * Most recent parsed resolver reply; playLele reads its quality URLs.
	 */
	private LeleBean mLeleBean = null;
	/**
	 * Failure count per round, keyed by the identity of the round's IdxCuSourceBean. Every
	 * getPlayUrlOne call creates a new bean, so counts from different rounds never mix.
	 */
	private final Map<IdxCuSourceBean, Integer> mLeleFails = new IdentityHashMap<IdxCuSourceBean, Integer>();
	private boolean mIsFirstPlay = true;
	/**
	 * Selected tab. Tab 0 is the intro; tab n shows mVolumeBeans[n - 1].
	 */
	private int mCurPager = 0;
	/**
	 * Retry counter for the details request, capped at three for the life of the activity.
	 */
	private int cuDeatilError = 0;

	/**
	 * Receives resolver results on the main thread, because a Handler built with no argument binds
	 * to the looper of the thread constructing the activity. Each case either starts the next
	 * resolver step or starts playback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A message sent with sendEmptyMessage gives a null bean here. The only case sent that
			// way, pptvhtml_play_success, never reads the bean.
			IdxCuSourceBean bean  = (IdxCuSourceBean) msg.obj;
			switch (msg.what) {
				case lele_success:
					// arg1 carries ismode from handleLelePostOver; a value of 1 makes playLele
					// resolve the URL through getPptvHtml instead of playing it directly.
					playLele(msg.arg1, bean);
					break;
				case acfun_success:
					// vu was set by getAcfunUv1 before this message was posted; uu comes from the
					// application's settings.
					String url2 = "http://api.letvcloud.com/gpc.php?cf=ios&sign=signxxxxx&ver=2.0&format=json&vu="+vu+"&uu="+ mApplication.acfunuu();
					getLeCloud(url2,bean);
					break;
				case bilibili_success:
					// urlBi was built by getBilibiliHtml just before posting.
					getBilibiLiPlayUrl(urlBi, bean);
					break;
				case sohu_success:
					// soHuId was scraped by getSohuHtml; false selects the API template without
					// the site parameter.
					getSohuPlayUrl(soHuId,bean, false);
					break;
				case funsion_success:
					String ur11 = "http://pm.funshion.com/v5/media/play?id=xjsxjs&cl=apad&ve=2.0.4.1&mac=&uc=99";
					// funsionId was scraped by getFunsionHtml and replaces xjsxjs in the template.
					getFunsion_1(ur11.replaceAll("xjsxjs",funsionId),bean);
					break;
				case letv_fail://播放失败，换下一个源
					if(!bean.getIdx().equals(idx)){
						Logs.e("jsx====letv_fail===","不是当前视频");
						return;
					}

					if(bean.getCuSource() != mCuSource){
						Logs.e("jsx====letv_fail===","不是当前源");
						return;
					}
					// Example with three sources: a failure on source 1 moves on to source 2, and
					// a failure on source 2 finds 2 == 3 - 1 and ends the chain.
					if(mCuSource < mCuVideoSources-1) {
						mCuSource++;
						getPlayUrlOne(((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getLink(),((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getSite(),bean.getIdx(),mCuSource);
					}else{
						// The failure dialog appears only when both flags allow it; otherwise the
						// chain ends with nothing shown.
						if(MainApplication.showotherAd && StringTools.isEqualOne(mApplication.isShowRemoveAd())){ //播放失败，去掉广告之后显示播放失败
							showPlayFailDialog();
						}
					}

					break;
				case ppcloud_success:
					// The ppcloud result is still a set of page URLs, so initPlayPpcloud must ask
					// for a key before anything plays.
					initPlayPpcloud(bean);
					break;
				case jsvtxml_success:
					// Resolvers that leave final stream URLs in the quality fields use this
					// pattern: rebuild the quality list with type 0, so a later switch plays the
					// row URL directly, then start the best available URL.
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
					// playCdn(true) plays through mSystemPlayerNew.
					playCdn(true);
					break;
				case pptvhtml_play_success:
					// pptvPlayUrl was built by hanldeCloud or handlePptv before this message.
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
					// The quality list is rebuilt from the fields before they are cleared.
					// qqxzPlayUrl then plays through mSystemPlayerNew, whose QQXZ cookie was set
					// in getQQXZBit.
					initModeList(0);
					initPlayUrl();
					videoQQPlay(qqxzPlayUrl, true);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * UI timing and player messages. Codes 0, 1, 601, 602, 603, 604 and 709301 have named
	 * constants; the others appear as literals.
	 */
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
				if(mLockButton != null){
					mLockButton.setVisibility(View.GONE);
				}
				break;
			case 6160:
				showControls();
				break;
			case 6122:
				// Sent with a 300 ms delay by videoPlay and videoQQPlay. It sets currentUrl on the
				// view chosen by isWasuMode and, when a resume point exists, seeks to
				// continueTime.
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
				// Marks that portrait was chosen by hand, so the orientation listener does not
				// turn the screen back to landscape.
				mIsClickExitFull = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
				case 1000:
					// displayBuffer re-sends 1000 every second until 604, beginFirstPlay or
					// onDestroy removes it.
					displayBuffer();
					break;
			case MSG_FINISH_LATER:
				finish();
				break;
			case 1006:
				// Sent 200 ms after a landscape configuration change; hideControls switches to the
				// full-screen layout.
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

	/**
	 * Small-screen controls. Play and pause go through playHandler. The full button flips the
	 * requested orientation and sets mIsClickIntoFull so the orientation listener does not undo it
	 * at once.
	 */
	View.OnClickListener smallListener = new View.OnClickListener() {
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
	 * Full-screen controls. Back finishes a single video and otherwise leaves full screen; the
	 * quality button toggles the popup list.
	 */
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
				if (isSingleVideo) {
					finish();
				} else {
					mIsClickExitFull = true;
					exitFullScreen();
				}
			} else if (v.getId() == mModeBiteButton.getId()) {
				if (mPopupMode.getVisibility() == View.VISIBLE) {
					mPopupMode.setVisibility(View.GONE);
				} else {
					popupModeView();
				}
			}
		}
	};

	/**
	 * Gesture state. mControlType is -1 until a drag decides, 0 for volume and 1 for seeking.
	 * timeTemp is the position when a seek drag began, mMoveDone marks that the drag type is
	 * fixed, and mBeginPlay becomes true once a video has a duration.
	 */
	int mControlType = -1;
	int timeTemp = 0;
	boolean mMoveDone = false;
	boolean mBeginPlay = false;

	private boolean isLetvMode = false;
	/**
	 * URL on the second host from the last key reply. onError plays it once and then clears it.
	 */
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

	/**
	 * Reads the intent, then either shows the coin dialog or builds the screen through
	 * startActivityPlay. Nothing else is set up before that call, so the dialog path leaves every
	 * view field null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mParentId = getIntent().getStringExtra("pid");
		mParentTitle = getIntent().getStringExtra("title");
		// cid falls back to -1 when the intent has no such extra; the top list and the history
		// give it as text.
		Object cid = getIntent().getExtras().get("cid");
		mType = cid instanceof String ? Integer.parseInt((String) cid) : getIntent().getIntExtra("cid", -1);

		ConnectivityManager connectivityManager = (ConnectivityManager) VstVodPlayActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			Logs.e("jsx=onCreate","connectivityManager == null");
			startActivityPlay();
			return;
		} else {
			getSharedPreferences("setting_isCallOnPause", 0);
			mApplication = (MainApplication)this.getApplication();

			// scoreitems is an "&"-separated list of titles. A title equal to one entry, such as
			// "A" in "X&A&Y", needs the coin check. Any exception here, such as a null list or
			// title, leaves isNeedScore false.
			boolean isNeedScore = false;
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

		// Playback is replaced by the dialog only when all three flags allow it and the user has
		// fewer than 10 coins.
		if(MainApplication.showotherAd && isNeedScore && MainApplication.isShowAd && MainActivityNew.totalScore < 10){
			showOpenScoreDialog();
		}else{
			startActivityPlay();
		}

		}
	}


	/**
	 * Builds the screen. The order matters: initView binds the views that initAction and initData
	 * use, and initData starts loading.
	 */
	private void startActivityPlay() {
		// Reset so that no late result from an earlier screen matches before the new list arrives.
		idx = "-1";
		setContentView(R.layout.activity_vod_play_vst);
		qqxzurl = new ArrayList<String>();
		that = this;
		if (StringTools.isEqualOne(mApplication.downadbackground())) {
			isDownAd = true;
		} else {
			isDownAd = false;
		}
		SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
		int pmbl_time = spt.getInt("pmbl_time", 0);
		// The hint toast appears at most five times, and each time only when the current
		// millisecond count is divisible by 20, about one launch in twenty.
		boolean isFlag = pmbl_time < 5 && System.currentTimeMillis() % 20 == 0;
		if (isFlag) {
			spt.edit().putInt("pmbl_time", pmbl_time + 1).commit();
			DialogUtils.getInstance().showToast(that, "双击屏幕调整画面比例");
		}
		int count = spt.getInt("downad_count_0620", 0);
		String countString = mApplication.downadbackgroundcount();
		Logs.e("jsx=countString=", String.valueOf(countString));
		Logs.e("jsx=count=", count+"");
		// setCount stays 0 when the configured count is missing or not a number, and 0 blocks the
		// download below.
		int setCount = 0;
		try {
			setCount = Integer.valueOf(countString);
		} catch (Exception e) {
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		
		initAction();
		initData();
		long downTime = spt.getLong("downad_time_0622", 0);
		// A download needs all of these: fewer downloads than configured, both ad flags,
		// background download on, the same one-in-twenty chance, ad info present, and more than 24
		// hours (86,400,000 ms) since the last download.
		if (count < setCount && MainApplication.showotherAd && MainApplication.isShowAd && (System.currentTimeMillis() % 20) == 0 && isDownAd && JarLib.getAdInfo() != null && (System.currentTimeMillis() - downTime > 24 * 60 * 60 * 1000)) {
				count = count+1;
				spt.edit().putInt("downad_count_0620", count).commit();
				spt.edit().putLong("downad_time_0622", System.currentTimeMillis()).commit();
			JarLib.downloadAd(this, JarLib.getAdInfo().adId);
		}
	}
	
	/**
	 * Builds the favourite record from mVolumeBean, so callers must make sure it has loaded. cid
	 * values 1 to 6 map to category labels; any other value gives an empty label.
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
	
	protected void initView() {
			mLockButton = (Button) findViewById(R.id.btnLock);
			// Toggles the lock, schedules the button to hide after 5 s, and toggles the
			// full-screen controls once through message 1.
			mLockButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				try {
					playHandler.removeMessages(MSG_LOCK_HIDE);
					playHandler.removeMessages(1);
					if (mIsUserLock == false) {
						mIsUserLock = true;
						mLockButton.setBackgroundResource(R.drawable.suoping_middle);
					} else {
						mIsUserLock = false;
						mLockButton.setBackgroundResource(R.drawable.jiesuo_middle);
					}
					playHandler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, 5000);
					playHandler.sendEmptyMessage(1);
				}catch(Exception e){}
				}
			});
			
			mSourceAdapter = new SourceAdapter(that);
			mSourceListView = (ListView) findViewById(R.id.lvRight);
			mSourceListView.setAdapter(mSourceAdapter);
			// Choosing a source by hand resolves it at once for the current idx, the same path
			// letv_fail takes.
			mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					mSourceAdapter.setPointer(arg2);
					mSourceAdapter.notifyDataSetChanged();
					mCuSource = arg2;
					getPlayUrlOne(((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getLink(), ((SourceBean) mPlayerBean.getSourceBeans().get(mCuSource)).getSite(), idx,
							mCuSource);
				}
			});
			xdhCollect = (Button) findViewById(R.id.btnXdhCollect);
			VstCollectDao dao = new VstCollectDao(VstVodPlayActivity.this);
			// The initial favourite icon shows whether mParentId is already stored.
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
					// Adding a favourite needs mVolumeBean for the record's type and picture.
					if (mVolumeBean == null) 
					{
						DialogUtils.getInstance().showToast(that, "请稍等片刻");
					} else 
					{
						VstCollectDao dao = new VstCollectDao(VstVodPlayActivity.this);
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
			// Play buttons stay disabled until beginFirstPlay, that is, until a duration is known.
			mPlayButton.setEnabled(false);
			mPlayBigButton.setEnabled(false);
			
			// SDK_INT is always positive, so this block always runs and isSystemCore is always
			// true.
			if(Build.VERSION.SDK_INT > 0) {
				isSystemCore = true;
				mSystemPlayer.requestFocus();
				mSystemPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer mp) {
						Logs.e("jsx=vod=onPrepared", "onPrepared");
						// A video prepared while the activity is paused stays unstarted; onResume
						// starts it.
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
			            if(mTotalTime < 0) {
			            	Logs.e("jsx=doMyThings==mTotalTime", "mTotalTime < 0");
			            } else {
			            	beginFirstPlay();
			            	
							mVideoWidth = mSystemPlayer.getVideoWidth();
							mVideoHeight = mSystemPlayer.getVideoHeight();
							
							// In full screen, the scale mode chosen by double tap is applied again
							// to the new video.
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
							
							// Any earlier polling timer is cancelled first so that only one timer
							// polls.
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
										// Polls every 500 ms after a 2 s delay. Readings of 10000
										// then 10000 mean a stall, and 1000 starts the buffering
										// display; 10000 then 10500 means playing, so 604 hides
										// the spinner and the pending 1000 is removed.
										if(mIsPlaying){
											try {
												int curPositiong = mSystemPlayer.getCurrentPosition();
											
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
				// Recovery order: the backup host once, then another unused quality of this
				// source, then the next source through letv_fail.
				mSystemPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(IMediaPlayer mp, int what, int extra) {
						if (StringTools.isNotEmpty(BackupUrlPlay)) {
							videoPlay(BackupUrlPlay, false);
							BackupUrlPlay = null;
							return false;
						} else {
							if (!handleOtherBit()) {
								IdxCuSourceBean idxCuSourceBean = new IdxCuSourceBean();
								idxCuSourceBean.setCuSource(mCuSource);
								idxCuSourceBean.setIdx(idx);
								Message message = new Message();
								message.what = letv_fail;
								message.obj = idxCuSourceBean;
								handler.sendMessage(message);
							}
							return false;
						}
					}
				});
			} 
		
			// The same wiring for mSystemPlayerNew, which is used when isWasuMode is true.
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

    // 切换到下一个未使用的播放模式 (the one playing, checked, has been tried)
    protected boolean handleOtherBit() {
        // Clicking the row runs the quality list's item listener, which ignores rows already
        // checked. The used marks last only until initModeList rebuilds the list.
        for (int i = 0; i < modeLists.size(); i++) {
            PlayModeBean playModeBean = modeLists.get(i);
            if (!playModeBean.isUsed() && !playModeBean.isChecked()) {
                playModeBean.setUsed(true);
                // getChildAt counts only the rows on screen, so a row scrolled out of view gives
                // null as the clicked view.
                mModelListView.performItemClick(mModelListView.getChildAt(i),
                        i, mModelListView.getItemIdAtPosition(i));
                return true;
            }
        }

        // false tells onError that no quality is left, so it moves on to the next source.
        return false;
    }

    /**
     * Width for a 16:9 picture at full screen height, capped at the screen width, or 0 until a
     * video size is known. Example: height 1080 gives 1920, which is capped to 1776 on a
     * 1776-pixel-wide screen.
     */
    protected int get16_9() {
        int device_height = 0;
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            device_height = getResources().getDisplayMetrics().heightPixels * 16 / 9;

            if (device_height > getResources().getDisplayMetrics().widthPixels && getResources().getDisplayMetrics().widthPixels > 0) {
                device_height = getResources().getDisplayMetrics().widthPixels;
            }
        }
        return device_height;
    }

    /**
     * Width for a 4:3 picture at full screen height. Example: height 1080 gives 1440, which is
     * kept if the screen is at least that wide.
     */
    protected int get34() {
        int device_width = 0;
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            device_width = getResources().getDisplayMetrics().heightPixels * 4 / 3;
            if (device_width > getResources().getDisplayMetrics().widthPixels && getResources().getDisplayMetrics().widthPixels > 0) {
                device_width = getResources().getDisplayMetrics().widthPixels;
            }
        }
        return device_width;

    }

    /**
     * 关闭Activity
     */
    private void closeActivity() {
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsCallPause = true;
        playHandler.removeMessages(5281);
        SharedPreferences spt = getSharedPreferences("setting_isCallOnPause", 0);
        spt.edit().putBoolean("isCallOnPause", true).commit();

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        try {
            getCurrentPosition();
            // A single video that has played to its end is not written again, since
            // dealVideoCompletion set mVideoComplete.
            if (!isSingleVideo || (isSingleVideo && (!mVideoComplete))) {
                VstHisDao his = new VstHisDao(this);
                // History is only written when a parent id and the volume data exist.
                if (mParentId != null && mVolumeBean != null) {
                    try {
                        his.addInfo(getHisBean(false));
                    } catch (Exception e) {
                        his.close();
                    }
                }
                his.close();
            }
            if (isWasuMode) {
                mSystemPlayerNew.pause();
            } else {
                mSystemPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void getCurrentPosition() {
        if (isWasuMode) {
            mCurrentPosition = mSystemPlayerNew.getCurrentPosition();
        } else {
            mCurrentPosition = mSystemPlayer.getCurrentPosition();
        }
    }

    /**
     * The record key is mParentId followed by idx, so "abc" and "3" give "abc3", the same key
     * playFirstVideo looks up. Time is -1 for a finished episode, 1 above 360000000 ms, and the
     * position otherwise.
     */
    private HisRecordDbBean getHisBean(boolean isComplete) {
        HisRecordDbBean dbBean = new HisRecordDbBean();
        dbBean.setUuid(mParentId);
        dbBean.setType(mVolumeBean.getCid() + "");
        String cid = "";
        if (mVolumeBean.getCid() != 0) {
            switch (mVolumeBean.getCid()) {
                case 1:
                    cid = "电影";
                    break;
                case 2:
                    cid = "电视剧";
                    break;
                case 3:
                    cid = "动漫";
                    break;
                case 4:
                    cid = "综艺";
                    break;
                case 5:
                    cid = "纪录片";
                    break;
                case 6:
                    cid = "搞笑";
                    break;
                default:
                    break;
            }
        }
        dbBean.setCat(cid);
        dbBean.setPic(mVolumeBean.getPic());
        // 标题
        dbBean.setTitle(mParentTitle);
        // 视频名称
        dbBean.setVideoTitle(titleTop);
        // 第几集
        dbBean.setIdx(idx);
        // 视频ID
        dbBean.setPid(mParentId + "" + idx);
        if (isComplete) {
            // 播放完成
            dbBean.setTime(-1);
        } else if (mCurrentPosition > 360000000) {
            dbBean.setTime(1);
        } else {
            dbBean.setTime(mCurrentPosition);
        }
        Logs.e("jsx=getHisBean=",
                new StringBuilder(String.valueOf(mCurrentPosition)).toString());
        return dbBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsCallPause = false;
        mApplication = (MainApplication) getApplication();
        hasUc = false;

        if (playHandler == null) {
            Logs.e("jsx==playHandler==", "null");
        }
        if (mSystemPlayer == null) {
            Logs.e("jsx==mSystemPlayer==", "null");
        }
        Logs.e("jsx==onResume==", "onResume");
        if (mPlayButton != null) {
            mPlayButton.setImageResource(R.drawable.bo_fang_normal_big);
            mPlayBigButton.setImageResource(R.drawable.bo_fang_normal_big);
            if (isWasuMode) {
                mSystemPlayerNew.seekTo(mCurrentPosition);
                mSystemPlayerNew.start();
            } else {
                mSystemPlayer.seekTo(mCurrentPosition);
                mSystemPlayer.start();
            }
        }

        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }

    }

    /**
     * Ignores both arguments; it only turns on the speed display and clears the resume point.
     */
    private void checkHis(String BmParentId, long BmVideosNetworkNum) {
        Logs.e("jsx==checkHis==", "checkHis");
        mIsShowSpeed = true;
        continueTime = 0;
    }

    /**
     * 视频播放完成
     */
    protected void dealVideoCompletion() {
        Logs.e("jsx==播放结束", "dealVideoCompletion播放结束");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // A single video closes 1 s after the end toast.
        if (isSingleVideo) {
            mVideoComplete = true;
            DialogUtils.getInstance().showToast(this, "视频播放结束");
            playHandler.removeMessages(MSG_FINISH_LATER);
            playHandler.sendEmptyMessageDelayed(MSG_FINISH_LATER, 1000);
        } else {
            // 自动播放下一集
            if (isAutoPlay()) {
                Logs.e("jsx=setOnCompletionListener", "播放结束，自动播放下一集");
                // isComplete true keeps the list the finished episode came from and stores it as
                // finished.
                changeVideo(mPlayPosition + 1, false, true);
            } else {
                DialogUtils.getInstance().showToast(this, "当前视频已播放结束，请切换其他视频继续观看！");
                if (mIsFullScreen) {
                    mIsClickExitFull = true;
                    VstVodPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // isSystemCore is always true, so the timer is cancelled again.
                if (isSystemCore) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            }
        }
    }

    /**
     * Auto-play is on unless the setting holds something other than "0"; a missing setting counts
     * as on.
     */
    private boolean isAutoPlay() {
        SharedPreferences spt = getSharedPreferences("setting_on_off", 0);
        String autoPlayString = spt.getString("autoplay_on_off", "0");
        return autoPlayString.equals("0");
    }

    private void initBigView() {
        mPlayBigTopLayout = (RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
        mPlayBigBottomLayout = (LinearLayout) findViewById(R.id.llVodBigPlayBottom);
        mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);
        mPlayBigSeekBar = (SeekBar) findViewById(R.id.pbBigVod);
        mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);
        mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);
        mCurTimeTextView = (TextView) findViewById(R.id.tvCurTime);
        mTotalTextView = (TextView) findViewById(R.id.tvTotalTime);
        mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
        mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
        mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);
        mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);
    }

    /**
     * 第一次播放
     */
    private void beginFirstPlay() {
        // Switches from loading to playing once a duration exists: it fills the totals, enables
        // the buttons, hides the loading views and starts the 601 progress loop.
        playHandler.removeMessages(5281);
        playHandler.removeMessages(MSG_GET_ADVIDEO);
        // Example: 5,400,000 ms gives 5400 s.
        mTotalTimeSec = (int) (mTotalTime / 1000);
        mIsPlaying = true;
        mBeginPlay = true;
        mTotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
        tvStotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
        mControlProgressTime.setText(StringTools.fromTimeToString(mTotalTime));
        mPlayButton.setEnabled(true);
        mPlayBigButton.setEnabled(true);
        mLoading.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mBufferSpeed.setVisibility(View.GONE);
        playHandler.removeMessages(1000);
        mBufferSpeed.setVisibility(View.GONE);
        playHandler.sendEmptyMessage(601);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Reads the intent. A single video plays in full-screen landscape with no list; otherwise
        // the first episode page is requested.
        isJiShuBoolean = false;
        mTrafficUtil = new CBoxTrafficUtil();
        audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBufferSpeed.setVisibility(View.VISIBLE);
        // The buffering display starts before anything has loaded.
        playHandler.sendEmptyMessage(1000);
        Intent intent = getIntent();
        vsetIdString = intent.getStringExtra("vsetid");
        shareUrl = intent.getStringExtra("shareUrl");
        if (shareUrl == null || shareUrl.equals("")) {
            shareUrl = "http://tv.ixtato.cn/videoset";
        }
        adid = intent.getStringExtra("adid");
        listUrl = intent.getStringExtra("listUrl");
        mCat = intent.getIntExtra("category", 2);
        mHotUrl = intent.getStringExtra("hotUrl");
        vsetType = intent.getStringExtra("vsetType");
        columnSo = intent.getStringExtra("columnSo");
        vsetPageid = intent.getStringExtra("vsetPageid");
        isSingleVideo = intent.getBooleanExtra("singleVideo", false);
        mVideoTitle = intent.getStringExtra("title");
        mPid = intent.getStringExtra("pid");
        isFromHis = intent.getBooleanExtra("fromHis", false);
        new StringBuilder(
                String.valueOf((String) mApplication.getPaths().get("vlist_url")))
                .append("&vsid=").append(vsetIdString).toString();
        // The extra "ScreenOrientation" decides the first orientation; a single video overrides it
        // with landscape below.
        Boolean isLandscape = intent.getBooleanExtra("ScreenOrientation",
                false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The orientation listener starts before any video loads.
        startListener();
        if (isSingleVideo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mPlayBigTitle.setText(new StringBuilder(String.valueOf(mVideoTitle))
                    .toString());
            hideZTL();
            mBottom.setVisibility(View.GONE);
            mLoadingLinearLayout.setVisibility(View.GONE);
            // 视频铺满屏幕
            RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            rlLayout.topMargin = 0;
            mTop.setLayoutParams(rlLayout);
            // playVideo stops any player and clears the resume point; this path sets no URL.
            playVideo();
        } else {
            Logs.e("jsx=listUrl", new StringBuilder(String.valueOf(listUrl))
                    .toString());
            Logs.e("jsx=mcat", new StringBuilder(String.valueOf(mCat))
                    .toString());
            mVideosNetworkNum = System.currentTimeMillis();
            // First page of episodes, requested with pageNo=1.
            String urlString = new StringBuilder(String.valueOf(MainApplication.urlHead)).append("videovolume.action?uuid=").append(mParentId).append("&version=").append(MainApplication.version).append("&pageNo=1").toString();
            if (sectionTitles != null) {
                sectionTitles.clear();
            } else {
                sectionTitles = new ArrayList<String>();
            }
            // The intro title comes first, so tab titles line up with viewList, whose first view
            // is the intro page.
            sectionTitles.add("简介");
            getVolumeInfor(urlString);
            initLock();
        }
    }

    private void getVolumeInfor(String urlString) {
        Logs.e("jsx=getVolumeInfor==url", new StringBuilder(String.valueOf(urlString)).toString());
        VolumeCommand cmd = new VolumeCommand(urlString);
        cmd.addCallBack("playCallBack", new ICallBack<VolumeBean>() {

            @Override
            public void callBack(final AbstractCommand<VolumeBean> command,
                                 final VolumeBean result, Exception ex) {
                // Replies that arrive after onDestroy are ignored.
                if (!mIsDestory) {
                    if (result != null) {
                        mVolumeBean = result;
                        mPlayerBeans = result.getmPlayerBeans();
                        // The first episode of the first page becomes current and is played.
                        idx = mPlayerBeans.get(0).getIdx();
                        mPlayerBean = mPlayerBeans.get(0);
                        if (mVolumeBean.getCid() == 2) {
                            isDsj = true;
                        } else {
                            isDsj = false;
                        }
                        // Titles read "第N集：name" when cid is 2 and just the name otherwise.
                        if (isDsj) {
                            titleTop = "第" + idx + "集：" + mPlayerBean.getName();
                        } else {
                            titleTop = mPlayerBean.getName();
                        }
                        mTitleTextView.setText(titleTop);
                        mPlayBigTitle.setText(titleTop);
                        mSourceAdapter.setItems(mPlayerBean.getSourceBeans());
                        mSourceAdapter.setPointer(0);
                        mSourceAdapter.notifyDataSetChanged();
                        playFirstVideo(mPlayerBean);
                        mLoadingLinearLayout.setVisibility(View.GONE);
                        try {
                            // When the server lists fewer page titles than pages, each missing
                            // title repeats the last title with a number. Titles "A" and "B" with
                            // four pages give tabs A, B, B3, B4, and mTotalPage is 5.
                            if (mVolumeBean.getPageList().size() < mVolumeBean.getTotalPages()) {
                                mTotalPage = mVolumeBean.getTotalPages() + 1;
                                for (int i = 0; i < mVolumeBean.getPageList().size(); i++) {
                                    sectionTitles.add(mVolumeBean.getPageList().get(i));
                                }
                                for (int i = mVolumeBean.getPageList().size(); i < mVolumeBean.getTotalPages(); i++) {
                                    sectionTitles.add(mVolumeBean.getPageList().get(mVolumeBean.getPageList().size() - 1) + (i - mVolumeBean.getPageList().size() + 2) + "");
                                }
                            } else {
                                // Otherwise each listed title is one tab, and mTotalPage is the
                                // number of titles plus the intro tab.
                                mTotalPage = mVolumeBean.getPageList().size() + 1;
                                for (int i = 0; i < mVolumeBean.getPageList().size(); i++) {
                                    sectionTitles.add(mVolumeBean.getPageList().get(i));
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Built after sectionTitles is complete, because the pager adapter reads
                        // titles by position.
                        initViewPage(false);
                    } else {
                        // 请求失败时重试，最多3次
                        if (cuVolumeError < 3) {
                            cuVolumeError += 1;
                            String urlString = new StringBuilder(String.valueOf(MainApplication.urlHead)).append("videovolume.action?uuid=").append(mParentId).append("&version=").append(MainApplication.version).append("&pageNo=1").toString();
                            getVolumeInfor(urlString);
                        }
                    }
                }
            }

        });
        MainService.addTaskAtFirst(cmd);

    }

    /**
     * 播放第一个视频，如果有播放记录，则提示续播
     */
    protected void playFirstVideo(PlayerBean palbean) {
        // Starts an episode from its first source. A stored position above 0 becomes the resume
        // point and is announced for 3 s.
        mCuVideoSources = palbean.getSourceBeans().size();
        mCuSource = 0;
        VstHisDao dao2 = new VstHisDao(that);
        // The key matches getHisBean's mParentId + idx.
        int cu = dao2.hasInfo(mParentId + "" + idx);
        if (cu > 0) {
            continueTime = cu;
            mBufferSpeed.setVisibility(View.VISIBLE);
            mBufferSpeed.setText(String.format(getString(R.string.player_autoplay_video),
                    StringTools.fromTimeToString(continueTime)));
            playHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_HIT, 3000);
        } else {
            mBufferSpeed.setVisibility(View.GONE);
            continueTime = 0;
        }
        Logs.e("jsx=playFirstVideo=", new StringBuilder(String.valueOf(continueTime)).toString());
        dao2.close();
        getPlayUrlOne(palbean.getSourceBeans().get(0).getLink(), palbean.getSourceBeans().get(0).getSite(), idx, mCuSource);
    }

    /**
     * Clears every quality field before a resolver fills them, so no URL from another source
     * reaches initModeList.
     */
    private void initPlayUrl() {
        liuchang = null;
        biaoqing = null;
        gaoqing = null;
        chaoqing = null;
        languang = null;
        yuanhua = null;
    }

	/**
	 * Sends one source link to its resolver by host. The first matching test wins, and a link that
	 * matches none posts letv_fail so the next source is tried. Each branch captures bean1 with
	 * idx2 and mCuSource2 so that late replies can be recognised as stale.
	 */
	private void getPlayUrlOne(final String link, String site, final String idx2, final int mCuSource2) {
		mSourceAdapter.setPointer(mCuSource2);
		mSourceAdapter.notifyDataSetChanged();
		mLink = link;
		// htmlId is the last path segment up to its first dot, so ".../v/abc123.html" gives
		// "abc123". An error keeps the previous htmlId.
		try {
			String[] t1 = link.split("/");
			Logs.e("jsx=t1[t1.length-1]=", "" + t1[t1.length - 1]);
			String tail = t1[t1.length - 1];
			String[] t2 = tail.split("\\.");
			Logs.e("jsx=tail=", "" + t2[0]);
			htmlId = t2[0];
			Logs.e("jsx=htmlId=", "" + htmlId);
		} catch (Exception e3) {
			e3.printStackTrace();
		}

		final IdxCuSourceBean bean1 = new IdxCuSourceBean();
		bean1.setCuSource(mCuSource2);
		bean1.setIdx(idx2);
		bean1.setLink(link);
		// Source numbers are shown starting from 1.
		DialogUtils.getInstance().showToast(that, "为您切换源" + (mCuSource2 + 1));
		if (isLeTv(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getLetTvUrl1(link, idx2, mCuSource2);
				}

				;
			}.start();

		} else if (isQqlive(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getQqliveHtmlId(link, bean1);
				}

			}.start();
		} else if (isLeCloud(link, site)) {
			String urString = "";
			String uu = "";
			String vu = "";
			try {
				Uri iUri = Uri.parse(link);
				uu = iUri.getQueryParameter("uu");
				vu = iUri.getQueryParameter("vu");
				// A link without uu and vu goes through the resolver, like the other branches that
				// send six requests.
				if (uu == null && vu == null) {
					isLeleLoading = false;
					// Six identical requests run in parallel. The first reply that parses plays,
					// and leleFail reports failure only after all six have failed.
					for (int i = 0; i < 6; i++) {
						new Thread() {
							public void run() {
								getLelePost(link, bean1, 0, 0);
							}
						}.start();
					}
				} else {
					urString = "http://api.letvcloud.com/gpc.php?cf=ios&sign=signxxxxx&ver=2.0&format=json&vu=" + vu + "&uu=" + uu;
					getLeCloud(urString, bean1);
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}

		} else if (isAcfun(link, site)) {
			getAcfunPlayUrl(bean1, link);

		} else if (isHuaantv(link, site)) {
			String urlString = "http://pad.api.hunantv.com/video/getById?appVersion=3.1.1&device=iPad&osType=ios&osVersion=7.1.1&ticket=&videoId=" + htmlId;
			getHunantv_1(urlString, bean1, false);
		} else if (isLele(link, site)) {
			isLeleLoading = false;
			for (int i = 0; i < 6; i++) {
				new Thread() {
					public void run() {
						getLelePost(link, bean1, 0, 0);
					}
				}.start();
			}

		} else if (isBilibili(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getBilibiliHtml(link, idx2, mCuSource2);
				}
			}.start();

			// 优酷
		} else if (isYouku(link, site)) {
			String utString = "";
			try {
				utString = URLEncoder.encode(link);
				Logs.e("jsx====utString===utf8", "" + utString);
			} catch (Exception e2) {
			}
			String ysdaUrlString = mApplication.ysdqurl();
			try {
				ysdqInt = 0;
				// "xjs" in the configured template is replaced by the encoded page link. ysdqInt
				// counts retries from 0.
				getYsdaUrl(ysdaUrlString.replace("xjs", utString), bean1);
			} catch (Exception e3) {
				e3.printStackTrace();
			}

		} else if (isPptv(link, site)) {
			isLeleLoading = false;
			for (int i = 0; i < 6; i++) {
				new Thread() {
					public void run() {
						// ismode 1 makes playLele resolve through getPptvHtml later.
						getLelePost(link, bean1, 1, 0);
					}
				}.start();
			}
		} else if (isTodou(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getToudouHtml(link, bean1);
				}
			}.start();
		} else if (isQQXZ(link, site)) {
			qqxzInt = 0;
			// A link that already carries filehash= skips the existence check.
			if (link.contains("filehash=")) {
				try {
					String hashString = link.split("filehash=")[1];
					new Thread() {
						public void run() {
							super.run();
							getQQXZUrl(hashString, bean1);
						}
					}.start();

				} catch (Exception e) {
				}
			} else {
				new Thread() {
					public void run() {
						super.run();
						checkQQXZexit(link, bean1);
					}
				}.start();
			}
		} else if (is1905(link, site)) {
			isLeleLoading = false;
			for (int i = 0; i < 6; i++) {
				new Thread() {
					public void run() {
						getLelePost(link, bean1, 0, 0);
					}
				}.start();
			}
		} else if (isCntv(link, site)) {
			// xjsxjs is replaced by htmlId, or by the segment after "vodplay/" when the link has
			// one.
			String t1 = "http://asp.cntv.lxdns.com/hls/xjsxjs/main.m3u8";
			try {
				if (link.contains("vodplay")) {
					htmlId = link.split("vodplay/")[1].split("/")[0];

				}
			} catch (Exception e) {
			}
			final String t2 = t1.replaceAll("xjsxjs", htmlId);
			new Thread() {
				public void run() {
					getCntvBite(t2, bean1);
				}
			}.start();
		} else if (isPpCloud(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getPpcloudHtml(link, bean1);
				}
			}.start();
		} else if (isFunsion(link, site)) {
			// For a tail "v-12345", splitting on "v-" gives "" and "12345". Without "v-", index 1
			// throws and the fallbacks in the catch run.
			try {
				String[] t1 = link.split("/");
				Logs.e("jsx=t1[t1.length-1]=", "" + t1[t1.length - 1]);
				String tail = t1[t1.length - 1];
				String[] t2 = tail.split("v-");
				Logs.e("jsx=tail=", "" + t2[0]);
				htmlId = t2[1];
				Logs.e("jsx=htmlId=", "" + htmlId);
			} catch (Exception e3) {
				String funId = "";
				String funNum = "";
				// An "m-" link gives the id between "m-" and the next dot. A "g-" link is scraped
				// for the id. Any other link uses its last two path segments as id and number.
				if (link.contains("m-")) {
					try {
						funId = link.split("m-")[1].split("\\.")[0];
					} catch (Exception e) {
					}
				} else {

					if (link.contains("g-")) {
						new Thread() {
							public void run() {
								super.run();
								getFunsionHtml(link, bean1);
							}
						}.start();
						return;
					}
					try {
						String[] t1 = link.split("/");
						funId = t1[t1.length - 2];
						funNum = t1[t1.length - 1];
					} catch (Exception e) {
					}
				}
				e3.printStackTrace();

				String fun = "http://api.fun.tv/ajax/vod_panel/xjs/w-1";
				getFunPlayId(fun.replace("xjs", funId), bean1, funNum);
				return;
			}
			String ur11 = "http://pm.funshion.com/v5/media/play?id=xjsxjs&cl=apad&ve=2.0.4.1&mac=&uc=99";
			getFunsion_1(ur11.replaceAll("xjsxjs", htmlId), bean1);

		} else if (is56(link, site)) {
			try {
				String ur1 = "http://vxml.56.com/h5json/xjsxjs/?src=m&callback=jsonp_dfInfo";
				// The id is the part of htmlId after its first underscore, so "v_abc" gives "abc";
				// a missing underscore throws and nothing is posted.
				get56_1(ur1.replaceAll("xjsxjs", htmlId.split("_")[1]), bean1);

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} else if (isSohu(link, site)) {

			// Links on the personal-pages host already carry the id in htmlId; other pages are
			// scraped for it.
			if (link.contains("http://my.tv.sohu.com")) {
				getSohuPlayUrl(htmlId, bean1, true);
			} else {
				new Thread() {
					public void run() {
						super.run();
						getSohuHtml(link, bean1);
					}

				}.start();

			}

		} else if (isCztv(link, site)) {
			String t1 = "http://api.cms.cztv.com/mms/out/video/playJson?id=xjsxjs&platid=111&splatid=1002&format=1&tkey=yyyyyy&domain=www.lecloud.com";
			// xjsxjs takes htmlId and tkey takes the current time in ms.
			t1 = t1.replace("xjsxjs", htmlId).replace("yyyyyy", System.currentTimeMillis() + "");
			getCztv(t1, bean1);

		} else if (isJstv(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getJstvHtml(link, bean1);
				}
			}.start();

		} else if (isIfeng(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getIfengHtml(link, bean1);
				}
			}.start();

		} else if (isWasu(link, site)) {
			new Thread() {
				public void run() {
					getWasuHtml(link, bean1);
				}
			}.start();

		} else if (is163(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					get163Html(link, bean1);
				}
			}.start();

		} else if (isTvb(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getTVBHtml(link, bean1, false);
				}
			}.start();

		} else if (isTvbYy(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getTVBHtml(link, bean1, true);
				}
			}.start();

		} else if (isXunLei(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					// The page is fetched from the mobile host instead of the vod host.
					getXunleiHtml(link.replace("vod.kankan.com", "m.kankan.com"), bean1);
				}
			}.start();
		} else if (link.contains(".m3u8")) {
			// A plain HLS link needs no resolving and plays as the only quality.
			initPlayUrl();
			gaoqing = link;
			initModeList(0);
			playCdn(false);
		} 
		else if (link.contains("6fuxuan")) {
			new Thread() {
				public void run() {
					super.run();
					get6FuXuanLocation1(bean1);
				}
			}.start();
		}else {
			// A fresh bean without the link is enough here, since handler reads only idx and the
			// source index.
			IdxCuSourceBean bean = new IdxCuSourceBean();
			bean.setCuSource(mCuSource2);
			bean.setIdx(idx2);
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean;
			handler.sendMessage(message);
		}
	}
	/**
	 * Loads the page in a WebView added over the top area, with scripts and DOM storage on. The
	 * client callbacks only log and make the view visible when loading finishes.
	 */
	protected void qqLiveWebView(String link, final IdxCuSourceBean bean1) {
		mWebView = new WebView(this);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setLoadWithOverviewMode(true);// 自适应屏幕
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mTop.addView(mWebView);
		mWebView.loadUrl(link);
		WebChromeClient wcc = new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {

			}

			@Override
			public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
				onShowCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
			}
		};
		mWebView.setWebChromeClient(wcc);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logs.e("jsx== onPageFinished===", "onPageFinished" + url);
				 if (mWebView!=null) {
					 mWebView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logs.e("jsx== onPageStarted===", "onPageStarted" + url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logs.e("jsx=shouldOverrideUrlLoading==", url + "");
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

	}
	// 不跟随重定向，手动读取跳转地址
	@SuppressWarnings("static-access")
	private void get6FuXuanLocation1(final IdxCuSourceBean bean1) {
		try {
            String url = bean1.getLink();  
            System.out.println("访问地址:" + url);   
            URL serverUrl = new URL(url);   
            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();    
            conn.setRequestMethod("GET");   
            // With redirects off, the Location header of the 3xx reply is read directly.
            conn.setInstanceFollowRedirects(false);    
            conn.connect();  
            if (!bean1.getIdx().equals(idx)) {
            	Logs.e("jsx====get6FuXuanLocation1===", "不是当前视频");
            	return;
            }
            if (bean1.getCuSource()!=mCuSource) {
            	Logs.e("jsx====get6FuXuanLocation1===", "不是当前源");
				return;
			}
            String location = conn.getHeaderField("location");   
            System.out.println("跳转地址:" + location);
            Logs.e("jsx====get6FuXuanLocation1=location==",""+location);
            // A second hop works the same way, and its Location becomes the play URL.
            get6FuXuanLocation2( location,bean1);

        } catch (Exception e) {   
        	Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
        } 
	}
	@SuppressWarnings("static-access")
	private void get6FuXuanLocation2(String string,final IdxCuSourceBean bean1) {
		String url = string;  
        try {  
            System.out.println("访问地址:" + "get6FuXuanLocation2" + url);   
            URL serverUrl = new URL(url);   
            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();    
            conn.setRequestMethod("GET");   
            conn.setInstanceFollowRedirects(false);    
            conn.connect();  
            if (!bean1.getIdx().equals(idx)) {
            	Logs.e("jsx====get6FuXuanLocation2===", "不是当前视频");
            	return;
            }
            if (bean1.getCuSource()!=mCuSource) {
            	Logs.e("jsx====get6FuXuanLocation2===", "不是当前源");
            	return;
            }
            String location = conn.getHeaderField("Location");  
            System.out.println("跳转地址:" + location);
            Logs.e("jsx====get6FuXuanLocation2=location==",""+location);
             // The URL becomes the only quality; fuxuan_success rebuilds the list and plays it.
             gaoqing = location;  
        		Message message = new Message();
        		message.what = fuxuan_success;
        		message.obj = bean1;
        		handler.sendMessage(message);

        } catch (Exception e) {   
        	Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
        }  
	}
	/**
	 * Resolves through the configured service. When the reply has no _350 URL it retries the same
	 * URL up to five more times, then posts letv_fail.
	 */
	private void getYsdaUrl(final String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getYsdaUrl==url=", "" + url);
		YsdqUrlCmd cmd = new YsdqUrlCmd(url);
		cmd.addCallBack("getYsdaUrl", new ICallBack<BilibiliPlayBean>() {
			public void callBack(AbstractCommand<BilibiliPlayBean> command, BilibiliPlayBean result, Exception ex) {
				if (mIsDestory) {
					return;
				}
				if (!bean1.getIdx().equals(idx)) {
					Logs.e("jsx====getYsdaUrl===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource) {
					Logs.e("jsx====getYsdaUrl===", "不是当前源");
					return;
				}
				if (result != null && result.get_350() != null) {
					initPlayUrl();
					liuchang = result.get_350();
					biaoqing = result.get_720p();
					gaoqing = result.get_800();
					chaoqing = result.get_1080p();
					languang = result.get_1300();
					initModeList(-1);
					String mode = getResources().getString(R.string.mode_liuchang);
					Logs.e("jsx=getLetTvUrl2==result.get_720p()", result.get_350() + "");
					// 优先播放标清
					if (StringTools.isNotEmpty(result.get_720p())) {
						videoPlay(result.get_720p(), false);
						mode = getResources().getString(R.string.mode_bq);
					} else if (StringTools.isNotEmpty(result.get_1080p())) {
						videoPlay(result.get_1080p(), false);
						mode = getResources().getString(R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(result.get_1300())) {
						videoPlay(result.get_1300(), false);
						mode = getResources().getString(R.string.mode_languang);
					} else if (StringTools.isNotEmpty(result.get_800())) {
						videoPlay(result.get_800(), false);
						mode = getResources().getString(R.string.mode_gq);
					} else if (StringTools.isNotEmpty(result.get_350())) {
						videoPlay(result.get_350(), false);
						mode = getResources().getString(R.string.mode_liuchang);
					}
					mModeBiteButton.setText(mode);

					// The checked row is found by title; a mode missing from modeLists leaves
					// every row unchecked.
					for (int i = 0; i < modeLists.size(); i++) {
						if (modeLists.get(i).getTitle().equals(mode)) {
							modeLists.get(i).setChecked(true);
						} else {
							modeLists.get(i).setChecked(false);
						}
					}
				} else {
					if (ysdqInt < 5) {
						ysdqInt++;
						getYsdaUrl(url, bean1);
					} else {
						ysdqInt = 0;
						IdxCuSourceBean bean = new IdxCuSourceBean();
						bean.setCuSource(bean1.getCuSource());
						bean.setIdx(bean1.getIdx());
						Message message = new Message();
						message.what = letv_fail;
						message.obj = bean;
						handler.sendMessage(message);
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}
	/**
	 * 检查qq xz
	 */
	private void checkQQXZexit(final String link, final IdxCuSourceBean bean1){
		qqxzInt++;
		String hashString = "";
		String indexString = "0";
		try{
			// For "...hash=H&index=2", hash is "H" and index is "2"; index defaults to "0".
			String[] u2 = link.split("hash="); 
			String[] u3 = u2[1].split("&");
			hashString = u3[0];
			for (int i = 0; i < u3.length; i++) {
				if(u3[i].contains("index=")){
					indexString = u3[i].replace("index=", "");
					break;
				}
			}
		}catch(Exception e){
		}
		// Placeholders xjs and yyy take the hash and the index before the JSON is URL-encoded into
		// torrent_para.
		String utString = "{\"uin\":\"123456\",\"hash\":\"xjs\",\"taskname\":\"M\",\"data\":[{\"index\":yyy,\"filesize\":\"1\",\"filename\":\"m.mkv\"}]}";
    	utString = utString.replace("xjs", hashString) ;
    	utString = utString.replace("yyy", indexString) ;
		try {
    		utString = URLEncoder.encode(utString);
    		Logs.e("jsx====utString===utf8", utString + "");
    	} catch (Exception e) {
		}
    	String params = "torrent_para="+ utString;
    	byte[] data = params.getBytes();
    	try {
    		URL realUrl = new URL("http://fenxiang.qq.com/upload/index.php/upload_c/checkExist");
			HttpURLConnection httpURLConnection=(HttpURLConnection)realUrl.openConnection();
			httpURLConnection.setReadTimeout(3000);    
			httpURLConnection.setRequestMethod("POST");   
			httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "fenxiang.qq.com");
			httpURLConnection.setRequestProperty("Content-Length", data.length +"");
			httpURLConnection.setDoOutput(true);  
			httpURLConnection.setDoInput(true);  
			httpURLConnection.getOutputStream().write(data);                       
			PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());               
			printWriter.flush();
			// A stale request stops here without retrying or counting as a failure.
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====checkQQXZexit===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====checkQQXZexit===", "不是当前源");
				return;
			}
			if(httpURLConnection.getResponseCode() == 200){
				InputStream content = httpURLConnection.getInputStream();
            	String  returnConnection = convertStreamToString(content);
            	Logs.e("jsx==checkQQXZexit==returnConnection===", returnConnection + "");
            	try{
            		String hashFileString = PlayerBean.getHashFile(returnConnection);
            		getQQXZUrl(hashFileString, bean1);
            	}catch(CntvException e1){
            		e1.printStackTrace();
           			Logs.e("jsx=rrrcheckQQXZexit=", "22");
           			if(qqxzInt < 5){
           				checkQQXZexit(link, bean1);
           			}else{
           				postSourceFail(bean1);
           			}
            	}
			}else{
				if(qqxzInt < 5){
					checkQQXZexit(link, bean1);
       			}else{
					postSourceFail(bean1);
				}
				Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode() + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(qqxzInt < 5){
				Logs.e("jsx=rrrcheckQQXZexit=", "11");
				checkQQXZexit(link, bean1);
			}else{
				postSourceFail(bean1);
			}
		}
	}
	/**
	 * Gets the download URL and cookie for the file hash, then builds one candidate per host from
	 * the part after "ftn_handler" and probes them starting with the first.
	 */
	private void getQQXZUrl(String hashFileString, final IdxCuSourceBean bean1) {
		try {
			String utString = "hash=xjs&filename=m.mkv" ;
	    	utString = utString.replace("xjs", hashFileString) ;
			try {
	    		Logs.e("jsx====utString===utf8", utString + "");
	    	} catch (Exception e) {
			}
	    	String params = utString;
	    	byte[] data = params.getBytes();

    		URL realUrl = new URL("http://lixian.qq.com/handler/lixian/get_http_url.php");
			HttpURLConnection httpURLConnection=(HttpURLConnection)realUrl.openConnection();
			httpURLConnection.setReadTimeout(3000);    
			httpURLConnection.setRequestMethod("POST");   
			httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "lixian.qq.com");
			httpURLConnection.setRequestProperty("Content-Length", data.length +"");
			httpURLConnection.setDoOutput(true);  
			httpURLConnection.setDoInput(true);  
			httpURLConnection.getOutputStream().write(data);                       
			PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());               
			printWriter.flush();
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getQQXZUrl===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====getQQXZUrl===", "不是当前源");
				return;
			} 
			if(httpURLConnection.getResponseCode() == 200){
				InputStream content = httpURLConnection.getInputStream();
            	String  returnConnection = convertStreamToString(content);
            	Logs.e("jsx==getQQXZUrl==returnConnection===", returnConnection + "");
            	try{
            		String url11 = PlayerBean.getQQXZUrl(returnConnection);
            		qqxzCookie = PlayerBean.getQQXZcom_cookie(returnConnection);
            		Logs.e("jsx==getQQXZUrl==com_url===", url11 + "");
            		String headUrl = "http://";
            		// Example: ".../ftn_handler/abc" gives "/abc", so each candidate is host +
            		// "ftn_handler/abc".
            		String ftnId = url11.split("ftn_handler")[1];
            		qqxzurl.clear();
            		qqxzurl.add(headUrl + "xfcd.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "xfxa.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "cd.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "xa.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "sh.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "xfsh.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "hz.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "tj.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		getQQXZBit(bean1, qqxzurl.get(0), 0);
            	}catch(Exception e1){
            		e1.printStackTrace();
            		postSourceFail(bean1);
            	}
			}else{
				Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode() + "");
				postSourceFail(bean1);
			}
		
		} catch (IllegalStateException e) {
			e.printStackTrace();
			postSourceFail(bean1);
		} catch (IOException e) {
			e.printStackTrace();
			postSourceFail(bean1);
		}	
	}
	/**
	 * The id is htmlId without "ac", and also without everything from "?" onward when it carries
	 * uv=, so "ac123?uv=x" gives "123".
	 */
	private void getAcfunPlayUrl(final IdxCuSourceBean bean1, String link) {
		
//		获取acid
		Logs.e("jsx=getAcfunPlayUrl==", link + "");
		String getId ;
		if(htmlId.contains("uv=")){
			getId = (htmlId.replace("?", "xjsyyy").split("xjsyyy"))[0].replace("ac", "");
		}else{
			getId = htmlId.replace("ac", "");
		}
		AcFunHeaderCommand cmd = new AcFunHeaderCommand("http://api.aixifan.com/videos/" + getId);
		cmd.addCallBack("getAcfunPlayUrl", new ICallBack<AcFunIdBean>() {
//			实现回调接口的方法
			@Override
			public void callBack(AbstractCommand<AcFunIdBean> command,AcFunIdBean result, Exception e) {
//				 页面销毁后不更新 UI
				if (mIsDestory) {
					return;
				}
				if(!bean1.getIdx().equals(idx)){
					Logs.e("jsx====getAcfunPlayUrl===", "不是当前视频");
					return;
				}
				if(bean1.getCuSource() != mCuSource ){
					Logs.e("jsx====getAcfunPlayUrl===", "不是当前源");
					return;
				}
				if(result == null || result.getAcfunId() == null){
					IdxCuSourceBean bean = new IdxCuSourceBean();
					bean.setCuSource(bean1.getCuSource());
					bean.setIdx(bean1.getIdx());
					Message message = new Message();
					message.what = letv_fail;
					message.obj = bean;
					handler.sendMessage(message);
				} else {
					String ur11 = "http://api.aixifan.com/plays/" + result.getAcfunId() + "/realSource";
					getAcfunPlayUrl2(ur11, bean1);
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	
}





	/**
	 * Maps the five reply fields to the quality fields, plays _720p first, then _1080p, _1300,
	 * _800 and _350, and labels the button to match.
	 */
	protected void getAcfunPlayUrl2(String ur11, final IdxCuSourceBean bean1) {
		AcFunPlayUrlCommand cmd = new AcFunPlayUrlCommand(ur11);
		cmd.addCallBack("getAcfunPlayUrl2", new ICallBack<AcFunPlayUrlBean>() {
//			实现回调接口的方法

			@Override
			public void callBack(AbstractCommand<AcFunPlayUrlBean> command,
					AcFunPlayUrlBean result, Exception e) {
//				 页面销毁后不更新 UI
				if (mIsDestory) {
					return;
				}
				if(!bean1.getIdx().equals(idx)){
					Logs.e("jsx====getAcfunPlayUrl2===", "不是当前视频");
					return;
				}
				if(bean1.getCuSource() != mCuSource ){
					Logs.e("jsx====getAcfunPlayUrl2===", "不是当前源");
					return;
				}
				if (result != null) {
					initPlayUrl();
					liuchang = result.get_350();
					biaoqing = result.get_720p();
					gaoqing = result.get_800();
					chaoqing = result.get_1080p();
					languang = result.get_1300();
					initModeList(-1);
					String mode = getResources().getString(R.string.mode_liuchang);
					if(StringTools.isNotEmpty(result.get_720p())){
						videoPlay(result.get_720p(), false);
						mode = getResources().getString(R.string.mode_bq);
					} else if(StringTools.isNotEmpty(result.get_1080p())){
						videoPlay(result.get_1080p(), false);
						mode = getResources().getString(R.string.mode_chaoqin);
					} else if(StringTools.isNotEmpty(result.get_1300())){
						videoPlay(result.get_1300(), false);
						mode = getResources().getString(R.string.mode_languang);
					} else if(StringTools.isNotEmpty(result.get_800())){
						videoPlay(result.get_800(), false);
						mode = getResources().getString(R.string.mode_gq);
					} else if(StringTools.isNotEmpty(result.get_350())){
						videoPlay(result.get_350(), false);
						mode = getResources().getString(R.string.mode_liuchang);
					} 
					mModeBiteButton.setText(mode);
					for(int i = 0; i < modeLists.size(); i++){
						if(modeLists.get(i).getTitle().equals(mode)){
							modeLists.get(i).setChecked(true);
						} else{
							modeLists.get(i).setChecked(false);
						}
					}
				} else {
					IdxCuSourceBean bean = new IdxCuSourceBean();
					bean.setCuSource(bean1.getCuSource());
					bean.setIdx(bean1.getIdx());
					Message message = new Message();
					message.what = letv_fail;
					message.obj = bean;
					handler.sendMessage(message);
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}
	/**
	 * Scrapes the page's script tags; the one holding G_SUBMOVIE_DATA yields the id. If no script
	 * holds it, nothing is posted.
	 */
	protected void getXunleiHtml(String link, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getXunleiHtml===", link + "");
		NodeFilter filterT = new TagNameFilter("script");
		try {
			URL url1 = new URL(link);
			HttpURLConnection uc1 = (HttpURLConnection) url1.openConnection();
			uc1.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			uc1.setRequestProperty("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			uc1.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			uc1.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(uc1);
			parser.setEncoding("utf-8");
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getXunleiHtml===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====getXunleiHtml===", "不是当前源");
				return;
			}
			NodeList nodesT = parser.extractAllNodesThatMatch(filterT);
			for (int i = 0; i < nodesT.size(); i++) {
				Tag node = (Tag) nodesT
						.elementAt(i);
				Logs.e("jsx====list.size()===", node.toHtml() + "");
				String u1 = replaceBlank(node.toHtml().replace(" ", ""));
				if(u1.contains("G_SUBMOVIE_DATA")){
					handleXunleiHtml(u1, bean1);
					break;
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}

	}
	private void handleXunleiHtml(String u1, final IdxCuSourceBean bean1) {
		try {
			String[] u2  = u1.split("msurls:\\['http://");
			String[] u3  = u2[1].split("/");
			for (int i = 1; i < u3.length; i++) {
				try{
					if(u3[i].length() > 20 ){
						xunleiId =  u3[i];
						break;
					}
				}catch(Exception e){
				}

			}
			Logs.e("jsx=xunleiId=", xunleiId + "xjs");
			getXunleiHtmlPlay(bean1);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	
	}
	/**
	 * Only the first script tag of the CDN reply is parsed.
	 */
	private void getXunleiHtmlPlay(final IdxCuSourceBean bean1) {
		NodeFilter filterT = new TagNameFilter("script");
		Logs.e("jsx====getXunleiHtmlPlay===", xunleiId + "");
		try {
			URL url1 = new URL("http://mp4.cl.kankan.com/getCdnresource_flv?gcid=" + xunleiId);
			HttpURLConnection uc1 = (HttpURLConnection) url1.openConnection();
			uc1.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			uc1.setRequestProperty("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			uc1.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			uc1.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(uc1);
			parser.setEncoding("utf-8");
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getXunleiHtmlPlay===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====getXunleiHtmlPlay===", "不是当前源");
				return;
			}
			NodeList nodesT = parser.extractAllNodesThatMatch(filterT);
			for (int i = 0; i < nodesT.size(); i++) {
				Tag node = (Tag) nodesT
						.elementAt(i);
				Logs.e("jsx====list.size()===", node.toHtml() + "");
				String u1 = replaceBlank(node.toHtml().replace(" ", ""));
				handleXunleiHtmlPlay(u1, bean1);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	
	}
	/**
	 * Each piece after ip:" gives a host, and the first quoted token containing .mp4 gives its
	 * path. Pieces 1 to 4 fill liuchang, biaoqing, gaoqing and chaoqing in that order; any further
	 * pieces are ignored.
	 */
	private void handleXunleiHtmlPlay(String u1, final IdxCuSourceBean bean1) {
		try {
			initPlayUrl();
			String[] u2  = u1.split("ip:\"");
			for (int i = 1; i < u2.length; i++) {
				String[] u3 = u2[i].split("\"");
				String hail = "";
				for (int j = 0; j < u3.length; j++) {
					if(u3[j].contains(".mp4")){
						hail = u3[j];
						break;
					}
					
				}
				if(i == 1){
					liuchang ="http://"+ u3[0] + hail;
				}else if(i == 2){
					biaoqing = "http://"+ u3[0] + hail ;
				}else if(i == 3){
					gaoqing = "http://"+ u3[0] + hail;
				}else if(i == 4){
					chaoqing = "http://"+ u3[0] + hail ;
				}
			}
			Message message = new Message();
			// Reuses the qqlive code, which handler treats the same way.
			message.what = qqlive_play_success;
			message.obj = bean1;
			handler.sendMessage(message);
			Logs.e("jsx=liuchang=", liuchang+"");
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	
	}
	
	/**
	 * 是否 来自 迅雷 的 视频
	 */
	private boolean isXunLei(String link, String site){
		try {
			return ((link.contains("vod.kankan.com"))||(link.contains("m.kankan.com")));
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Strips the "QZOutputJson=" prefix and the last character before parsing. A non-200 reply
	 * posts nothing.
	 */
	private void getQqlivePlayUrl(final String qqliveUrlString, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getQqlivePlayUrl===", qqliveUrlString+"");
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(qqliveUrlString);
		    getRequest.setHeader("User-Agent","Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
		    getRequest.setHeader("Accept-Encoding","gzip, deflate");
			HttpResponse r_response = httpClient.execute(getRequest);
			if (r_response.getStatusLine().getStatusCode() == 200) {
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getQqlivePlayUrl===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getQqlivePlayUrl===", "不是当前源");
					return;
				}
				String returnConnection = EntityUtils.toString(r_response.getEntity(),"UTF-8");
				returnConnection = returnConnection.replace("QZOutputJson=", "");
				QqlivePlayBean qqliveBean = QqlivePlayBean.convertFromJsonObject(returnConnection.substring(0,returnConnection.length()-1));
				initPlayUrl();
				liuchang = qqliveBean.get_350();
				biaoqing = qqliveBean.get_720p();
				gaoqing = qqliveBean.get_800();
				chaoqing = qqliveBean.get_1080p();
				languang = qqliveBean.get_1300();
				Message message = new Message();
				message.what = qqlive_play_success;
				message.obj =bean1;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = letv_fail;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	
	/**
	 * Looks for VIDEO_INFO in the page's scripts. Without it, or on any error, it asks the
	 * configured "qqliveNba" service with the link and htmlId as vid.
	 */
	protected void getQqliveHtmlId(String link, final IdxCuSourceBean bean1){
		Logs.e("jsx====getQqliveHtmlId===", link+"");
	    NodeFilter filter = new TagNameFilter( "script" );
	    URL url = null;
	    try {
	        url = new URL( link );
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection
	            .setRequestProperty( "User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)" );
	        connection.setRequestProperty( "Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" );
	        connection.setRequestProperty( "Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3" );
	        connection.setRequestProperty( "Accept-Encoding", "gzip, deflate" );
	        Parser parser = new Parser( connection );
	        parser.setEncoding("utf-8");
	        if( !bean1.getIdx().equals(idx)){
	            Logs.e("jsx====getQqliveHtmlId===", "不是当前视频");
	            return;
			}
	        if(  bean1.getCuSource()!= mCuSource){
	            Logs.e("jsx====getToudouHtml===", "不是当前源");
	            return;
	        }
	        @SuppressWarnings("unchecked")
	        NodeList list = parser.extractAllNodesThatMatch( filter );
	        boolean isFind=false;
	        for (int i = 0; i < list.size(); i++ )
	        {
	          Tag node = (Tag) list.elementAt( i );
	          Logs.e("jsx====list.size()===", node.toHtml()+"");
	          String u1 = replaceBlank(node.toHtml().replace(" ", ""));
	          if(u1.contains("varVIDEO_INFO=")){
	              isFind=true;
	              handleQqliveHtml(u1,bean1);
	              break;
	          }
	        }
	        if(!isFind){
	        	// xjsyyy in the configured template is replaced by the link followed by ?vid= and
	        	// htmlId.
	        	String miniString = MobclickAgent.getConfigParams(getApplicationContext(), "qqliveNba");
	        	String url1 = miniString.replace("xjsyyy", link+"?vid="+htmlId);
				getQQliveNbaUrl(url1 ,bean1);
	        }
	    } catch ( Exception e ) {
	    	String miniString = MobclickAgent.getConfigParams(getApplicationContext(), "qqliveNba");
	    	String url1 = miniString.replace("xjsyyy", link+"?vid="+htmlId);
			getQQliveNbaUrl(url1 ,bean1);
	    }
	}
	private void getQQliveNbaUrl(final String qqliveUrlString, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getQQliveNbaUrl===", qqliveUrlString+"");
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(qqliveUrlString);
			HttpResponse r_response = httpClient.execute(getRequest);
			if (r_response.getStatusLine().getStatusCode() == 200) {
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getQQliveNbaUrl===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getQQliveNbaUrl===", "不是当前源");
					return;
				}
				String returnConnection = EntityUtils.toString(r_response.getEntity(),"UTF-8");
				// Removes the callback prefix here and the closing parenthesis by dropping the
				// last character, leaving plain JSON.
				returnConnection = returnConnection.replace("MAMA2_HTTP_JSONP_CALLBACK0(", "");
				QqlivePlayBean qqliveBean = QqlivePlayBean.convertFromJsonObjectNba(returnConnection.substring(0,returnConnection.length()-1));
				initPlayUrl();
				liuchang = qqliveBean.get_350();
				biaoqing = qqliveBean.get_720p();
				gaoqing = qqliveBean.get_800();
				chaoqing = qqliveBean.get_1080p();
				languang = qqliveBean.get_1300();
				Message message = new Message();
				message.what = qqlive_play_success;
				message.obj =bean1;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = letv_fail;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}

	/**
	 * The vid is the text after ',vid:"' up to the next quote, and it is passed to the configured
	 * service with the stored link.
	 */
	private void handleQqliveHtml(String u1,final IdxCuSourceBean bean1) {
		try {
			String[] split = u1.split(",vid:\"");
			String[] pidStrings = split[1].split("\"");
			qqLiveId = pidStrings[0];
			Logs.e("jsx=qqLiveId=", qqLiveId+"xjs");
			String  url = "http://vv.video.qq.com/gethls?otype=json&vid="+qqLiveId;
			String miniString = MobclickAgent.getConfigParams(getApplicationContext(), "qqliveNba");
			String url1 = miniString.replace("xjsyyy", bean1.getLink()+"?vid="+qqLiveId);
			getQQliveNbaUrl(url1 ,bean1);
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = letv_fail;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	
	/**
	 * Sends an empty POST and only logs the parsed location; it posts no message in any case.
	 */
	private void handleQqlivePost(final String qqliveUrlString,final IdxCuSourceBean bean1) {
		Logs.e("jsx====handleQqlivePost===", qqliveUrlString+"");

		//  首先实例化一个对URL串表示的资源的URL对象
		URL realUrl;
		try {
			realUrl = new URL(qqliveUrlString);
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setReadTimeout(3000);
			httpURLConnection.setRequestMethod( "POST" );
			httpURLConnection.setRequestProperty("User-Agent", "VstPlayer/QQ123456789");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "url.52itv.cn");
			httpURLConnection.setDoOutput(true);
		    httpURLConnection.setDoInput(true);
		    PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
		    writer.flush();
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====handleQqlivePost===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====handleQqlivePost===", "不是当前源");
				return;
			}
			if (httpURLConnection.getResponseCode() == 200) {
	        	InputStream in = httpURLConnection.getInputStream();
	        	String returnConnection = convertStreamToString(in);
	        	Logs.e("jsx==handleQqlivePost==returnConnection===", returnConnection+"");
	        	LetvPlayUrlBean urlBean = LetvPlayUrlBean.convertFromJsonObject(returnConnection);
	        	Logs.e("jsx==handleQqlivePost=====", urlBean.getLocation()+"");
			}else{
				Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode()+"");
			}

		}  catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CntvException e) {
			e.printStackTrace();
		}

	}

	private boolean isQqlive(String u, String ret) {
		try {
			if (u.contains("v.qq.com")) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}
	
	private boolean isTvbYy(String u, String ret) {
		try {
			if (u.contains("www.tvbyy.com")) {
				return true;
			}
		} catch (Exception e) {
			
		}
		return false;
	}
	
	/**
	 * Asks for the serial id and feeds it into the same template getFunsion_1 uses.
	 */
	private void getFunPlayId(final String replace,final IdxCuSourceBean bean1, final String funNum) {
		Logs.e("jsx=getFunPlayId==url", replace+"");
		Logs.e("jsx=getFunPlayId==funNum", funNum+"");
		FunsionPlayIdCommand fCommand = new FunsionPlayIdCommand(replace , funNum);
		fCommand.addCallBack("getFunPlayId", new ICallBack<FunsionPlayIdBean>() {
			@Override
			public void callBack(
					AbstractCommand<FunsionPlayIdBean> command,
					FunsionPlayIdBean result, Exception ex) {
				if(mIsDestory == true){
				    return;
				}
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getFunPlayId===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getFunPlayId===", "不是当前源");
					return;
				}
				if(result != null && result.getSerialid() != null){
					String ur1 = "http://pm.funshion.com/v5/media/play?id=xjsxjs&cl=apad&ve=2.0.4.1&mac=&uc=99";
					ur1 = ur1.replaceAll("xjsxjs",result.getSerialid());
					getFunsion_1(ur1, bean1);
				}else{
					IdxCuSourceBean bean = new IdxCuSourceBean();
					bean.setCuSource(bean1.getCuSource());
					bean.setIdx(bean1.getIdx());
				    Message message = new Message();
				    message.what = letv_fail;
				    message.obj =bean;
				    handler.sendMessage(message);
				}
			}
		});
		MainService.addTaskAtFirst(fCommand);
	}
	
	/**
	 * The script containing varpageConfig (with spaces removed) holds ",iid:" followed by the id
	 * up to the next comma.
	 */
	protected void getToudouHtml(String link, final IdxCuSourceBean bean1){
		Logs.e("jsx====getToudouHtml===", link+"");
	    NodeFilter filter = new TagNameFilter( "script" );
	    URL url = null;
	    try {
	        url = new URL( link );
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection
	            .setRequestProperty( "User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)" );
	        connection.setRequestProperty( "Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" );
	        connection.setRequestProperty( "Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3" );
	        connection.setRequestProperty( "Accept-Encoding", "gzip, deflate" );
	        Parser parser = new Parser( connection );
	        parser.setEncoding("utf-8");
	        if( !bean1.getIdx().equals(idx)){
	            Logs.e("jsx====getToudouHtml===", "不是当前视频");
	            return;
			}
	        if(  bean1.getCuSource()!= mCuSource){
	            Logs.e("jsx====getToudouHtml===", "不是当前源");
	            return;
	        }
	        @SuppressWarnings("unchecked")
	        NodeList list = parser.extractAllNodesThatMatch( filter );
	        for (int i = 0; i < list.size(); i++ )
	        {
	          Tag node = (Tag) list.elementAt( i );
	          Logs.e("jsx====list.size()===", node.toHtml()+"");
	          String u1 = replaceBlank(node.toHtml().replace(" ", ""));
	          if(u1.contains("varpageConfig")){
	              handleToudouHtml(u1,bean1);
	              break;
	          }
	        }
	    } catch ( Exception e ) {
	    	e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj =bean1;
			handler.sendMessage(message);
	    }
	}

	private void handleToudouHtml(String u1,final IdxCuSourceBean bean1) {
		try {
			String[] split = u1.split(",iid:");
			String[] pidString = split[1].split(",");
			tvbId = pidString[0];
			Logs.e("jsx=tvbId=", tvbId+"xjs");
			tvbHead = "http://vr.tudou.com/v2proxy/v2.m3u8?debug=1&it="+tvbId+"&st=yyy&pw=";
			initPlayUrl();
			getTvbBit( bean1,tvbHead,1);
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = letv_fail;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	

	/**
	 * isTvbyy selects the marker: a "/playdata/" script for the yy site and "varvt=" otherwise.
	 */
	protected void getTVBHtml(String link, final IdxCuSourceBean bean1, final boolean isTvbyy){
		Logs.e("jsx====getTVBHtml===", link+"");
	    NodeFilter filter = new TagNameFilter( "script" );
	    URL url = null;
	    try {
	        url = new URL( link );
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setRequestProperty( "User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)" );
	        connection.setRequestProperty( "Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" );
	        connection.setRequestProperty( "Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3" );
	        connection.setRequestProperty( "Accept-Encoding", "gzip, deflate" );
	        Parser parser = new Parser( connection );
	        parser.setEncoding("utf-8");
	        if( !bean1.getIdx().equals(idx)){
	            Logs.e("jsx====getTVBHtml===", "不是当前视频");
	            return;
			}
	        if(  bean1.getCuSource()!= mCuSource){
	            Logs.e("jsx====getTVBHtml===", "不是当前源");
	            return;
	        }
	        @SuppressWarnings("unchecked")
	        NodeList list = parser.extractAllNodesThatMatch( filter );
	        for (int i = 0; i < list.size(); i++ )
	        {
	          Tag node = (Tag) list.elementAt( i );
	          Logs.e("jsx====list.size()===", node.toHtml()+"");
	          String u1 = replaceBlank(node.toHtml().replace(" ", ""));
	          if(isTvbyy){
	        	  if(u1.contains("/playdata/")){
	        		  handleTvbYyHtml(u1, bean1);
	        		  break;
	        	  }	  
	          }else{
	        	  if(u1.contains("varvt=")){
	        		  handleTvbHtml(u1, bean1);
	        		  break;
	        	  }
	          }
	        }
	    } catch ( Exception e ) {
	    	e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj =bean1;
			handler.sendMessage(message);
	    }
	}

	/**
	 * The script's src, made absolute on the yy host, holds the play data.
	 */
	private void handleTvbYyHtml(String u1,final IdxCuSourceBean bean1) {
		try {
			String[] split = u1.split("src=\"");
			String[] yyyString = split[1].split("\"");
			String  jsurl = "http://www.tvbyy.com" +yyyString[0];
				getTvbYyId(jsurl,bean1);
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = letv_fail;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	
	

	/**
	 * The episode number is htmlId's last '-' part, so "show-3" gives 3; an error gives 1.
	 */
	private void getTvbYyId(final String jsurl,final IdxCuSourceBean bean1) {
		try {
			String[] yyysString = htmlId.split("-");
			tvbyyJishu = Integer.valueOf(yyysString[yyysString.length-1]);
		} catch (Exception e) {
			tvbyyJishu = 1;
		}
		Logs.e("jsx=getTvbYyId=", jsurl+"");
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(jsurl);
		    getRequest.setHeader("User-Agent","Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			HttpResponse r_response = httpClient.execute(getRequest);
			if (r_response.getStatusLine().getStatusCode() == 200) {
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getTvbYyId===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getTvbYyId===", "不是当前源");
					return;
				}
				String returnConnection = EntityUtils.toString(r_response.getEntity(),"UTF-8");
				try {
					// Lone % signs become %25 first so the decode does not fail: "50% off" becomes
					// "50%25 off" and decodes back to "50% off".
					returnConnection = returnConnection.replaceAll("%(?![0-9a-fA-F]{2})",  "%25");  
					returnConnection = URLDecoder.decode(returnConnection, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					Logs.e("jsx====getTvbYyId=URLDecoder==",""+e);
				}
				
				Logs.e("jsx=getTvbYyId=",returnConnection+"");
				returnConnection = returnConnection.replace(" ", "");
				int tudouIndex = getTudouIndex(returnConnection);
				Logs.e("jsx=getTvbYyId=tudouIndex=",tudouIndex+"");
				// mac_url holds one list per source separated by "$$$", and tudouIndex picks one.
				// With episodes separated by '#', entry tvbyyJishu - 1 is taken. Each entry is
				// "name$id", and the id loses its quotes and semicolons.
				String[] t1 = returnConnection.split("mac_url=");
				Logs.e("jsx=getTvbYyId=t1[1]",t1[1]+"");
				String[] t2 = t1[1].split("\\$\\$\\$");
				
				if(t2[tudouIndex].contains("#")){
					String[] t3 = t2[tudouIndex].split("#");
					String[] t4 = t3[tvbyyJishu-1].split("\\$");
					Logs.e("jsx=getTvbYyId=t4[1]",t4[1]+"");
					tvbId = t4[1].replace("'", "").replace(";", "");
				}else{
					String[] t3= t2[tudouIndex].split("\\$");
					Logs.e("jsx=getTvbYyId=t3[1]",t3[1]+"");
					tvbId = t3[1].replace("'", "").replace(";", "");
				}
				
				
				Logs.e("jsx=tvbId=", tvbId+"xjs");
				tvbHead = "http://vr.tudou.com/v2proxy/v2.m3u8?debug=1&it="+tvbId+"&st=yyy&pw=";
				
				
				initPlayUrl();
				getTvbBit( bean1,tvbHead,1);
			}
		}catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = letv_fail;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}

	/**
	 * Returns the position of "tudou" in the page's mac_from list, or 0.
	 */
	private int getTudouIndex(String html)
	{
		try
		{
			// Example: mac_from='a$$$tudou' gives 1, and a list without "tudou" gives 0.
			String[] t1 = html.split("mac_from='");
			Logs.e("jsx=getTvbYyId=t1[1]", t1[1] + "");
			String[] t2 = t1[1].split("'");
			String[] t3 = t2[0].split("\\$\\$\\$");
			for (int i = 0; i < t3.length; i++)
			{
				if ("tudou".equals(t3[i]))
				{
					return i;
				}
			}
		} catch (Exception e)
		{
		}
		return 0;
	}

	/**
	 * Removes all whitespace so that markers such as "varvid=" can be matched: "var vid = 1;\n"
	 * becomes "varvid=1;".
	 */
	public static String replaceBlank(String str)
	{
		String dest = "";
		if (str != null)
		{
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	private void handleTvbHtml(String html, IdxCuSourceBean bean1)
	{
		try
		{
			// The id is the quoted value after uid":".
			tvbId = html.split("uid\":\"")[1].split("\"")[0];
			Logs.e("jsx=tvbId=", tvbId + "xjs");
			tvbHead = "http://vr.tudou.com/v2proxy/v2.m3u8?debug=1&it=" + tvbId
					+ "&st=yyy&pw=";
			initPlayUrl();
			getTvbBit(bean1, tvbHead, 1);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	/**
	 * Probes st=1 to 5 one after another. A reply longer than 500 characters marks that level as
	 * playable (1 is liuchang and 5 is languang). After level 5 it plays what was found, or starts
	 * six resolver requests when nothing was. A non-200 reply ends the chain with no message.
	 */
	private void getTvbBit(final IdxCuSourceBean bean1, String urlHead, int i)
	{
		String urlString = urlHead.replace("yyy", i + "");
		Logs.e("jsx=getTvbBit=", urlString);
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getTvbBit===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getTvbBit===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				if (result != null && result.length() > 500)
				{
					if (i == 1)
					{
						liuchang = urlString;
					} else if (i == 2)
					{
						biaoqing = urlString;
					} else if (i == 3)
					{
						gaoqing = urlString;
					} else if (i == 4)
					{
						chaoqing = urlString;
					} else if (i == 5)
					{
						languang = urlString;
					}
				}
				// Level i + 1 uses tvbHead again, so the template must still hold the current id.
				if (i < 5)
				{
					getTvbBit(bean1, tvbHead, i + 1);
				} else if (liuchang == null && biaoqing == null
						&& gaoqing == null && chaoqing == null
						&& languang == null)
				{
					isLeleLoading = false;
					for (int k = 0; k < 6; k++)
					{
						new Thread()
						{
							public void run()
							{
								getLelePost(bean1.getLink(), bean1,
										0, 0);
							}
						}.start();
					}
				} else
				{
					Message message = new Message();
					message.what = tvb_success;
					message.obj = bean1;
					handler.sendMessage(message);
				}
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return;
	}

	/**
	 * qqxz
	 */
	private void getQQXZBit(final IdxCuSourceBean bean1, String nextUrl, int i)
	{
		if (mIsDestory)
		{
			return;
		}
		// Candidates are tried in list order from index i; the first one answering 200 becomes the
		// play address, and once the list runs out the source counts as failed.
		String urlString = qqxzurl.get(i);
		Logs.e("jsx=getQQXZBit=", urlString);
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			// setHeader replaces a header of the same name, so the second Accept-Encoding value is
			// the one sent.
			getRequest.setHeader("Accept-Encoding", "utf-8");
			getRequest.setHeader("x-flash-version", "18,0,0,232");
			getRequest.setHeader("Accept-Encoding", "identity");
			getRequest.setHeader("Accept", "*/*");
			getRequest.setHeader("Connection", "Keep-Alive");
			getRequest.setHeader("Cookie", "FTN5K=" + qqxzCookie);
			// The view that plays the file receives the same cookie the probe sends.
			mSystemPlayerNew.setQqxzCookie(qqxzCookie);
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getQQXZBit===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getQQXZBit===", "不是当前源");
					return;
				}
				qqxzPlayUrl = urlString;
				Message message = new Message();
				message.what = qqxz_play_success;
				message.obj = bean1;
				handler.sendMessage(message);
				return;
			} else
			{
				if (i + 1 < qqxzurl.size())
				{
					getQQXZBit(bean1, qqxzurl.get(i + 1), i + 1);
				} else
				{
					postSourceFail(bean1);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			if (i + 1 < qqxzurl.size())
			{
				getQQXZBit(bean1, qqxzurl.get(i + 1), i + 1);
			} else
			{
				postSourceFail(bean1);
			}
		}
	}

	/**
	 * 是tvb
	 */
	private boolean isTvb(String url, String html)
	{
		try
		{
			if (url.contains("www.tvbys.com") || url.contains("www.2tvb.com"))
			{
				return true;
			}
		} catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * 是163
	 */
	private boolean is163(String url, String html)
	{
		try
		{
			if (url.contains(".163.com"))
			{
				return true;
			}
		} catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Pages are read as GBK. The first text/javascript script containing appsrc yields the URL; a
	 * page without one returns without any message.
	 */
	protected void get163Html(final String urlString, final IdxCuSourceBean bean1)
	{
		Logs.e("jsx====get163Html===", urlString + "");
		NodeFilter script_filter = new AndFilter(
				new TagNameFilter("script"), new HasAttributeFilter(
						"type", "text/javascript"));
		try
		{
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			conn.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			conn.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser htmlParser = new Parser(conn);
			htmlParser.setEncoding("GBK");
			if (!bean1.getIdx().equals(idx))
			{
				Logs.e("jsx====get163Html===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource)
			{
				Logs.e("jsx====get163Html===", "不是当前源");
				return;
			}
			NodeList nodes_list = htmlParser.extractAllNodesThatMatch(script_filter);
			for (int i = 0; i < nodes_list.size(); i++)
			{
				Tag tag = (Tag) nodes_list.elementAt(i);
				Logs.e("jsx====list.size()===", tag.toHtml() + "");
				String html = tag.toHtml().replace(" ", "");
				if (html.contains("appsrc"))
				{
					handle163Html(html, bean1);
					return;
				}
			}
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	private void handle163Html(String html, IdxCuSourceBean bean1)
	{
		try
		{
			// appsrc:'URL' gives URL, which becomes the only quality.
			String[] t1 = html.replace(" ", "").split("appsrc:'");
			String[] t2 = t1[1].split("'");
			initPlayUrl();
			gaoqing = t2[0];
			Logs.e("jsx=gaoqing=", gaoqing + "");
			Message message = new Message();
			message.what = v163_success;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	/**
	 * wasu
	 */
	protected void getWasuHtml(final String link, final IdxCuSourceBean bean1)
	{
		// Chain: the info XML gives the video path and a swf URL; the swf's redirect carries the
		// key; the key and path give a base URL; that URL's redirect is the stream. A non-200
		// reply at the first step posts nothing.
		String urlString = "http://www.wasu.cn/Api/getPlayInfoByid/id/"
				+ htmlId;
		Logs.e("jsx====getWasuHtml===", urlString + "");
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			getRequest.setHeader("Accept-Encoding", "utf-8");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getWasuHtml===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getWasuHtml===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				Logs.e("jsx=getWasuHtml===result===", "1" + result);
				handleWasuHtml(result, bean1);
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}

	private void handleWasuHtml(String result, IdxCuSourceBean bean1)
	{
		String tString = result;
		try
		{
			tString = tString.replace(" ", "");
			String[] t1 = tString.split("<video>");
			// Spaces are removed first, so the tags must match exactly, as in
			// "<video>path</video>".
			wasuUrl = t1[1].split("</video>")[0];
			Logs.e("jsx=wasuUrl=t1[0]=",
					wasuUrl + "");
			t1 = tString.split("<swf>");
			wasuSwf = t1[1].split("</swf>")[0];
			handleSwf(bean1);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	private void handleSwf(IdxCuSourceBean bean1)
	{
		try
		{
			String url = wasuSwf;
			System.out.println("访问地址:" + url);
			URL serverUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) serverUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setInstanceFollowRedirects(false);
			conn.addRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
			conn.connect();
			if (!bean1.getIdx().equals(idx))
			{
				Logs.e("jsx====handleSwf===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource)
			{
				Logs.e("jsx====handleSwf===", "不是当前源");
				return;
			}
			String location = conn.getHeaderField("Location");
			System.out.println("跳转地址:" + location);
			Logs.e("jsx====handleSwf=location==", location
					+ "");
			Uri uri = Uri.parse(location);
			// The key is the "key" query parameter of the redirect target.
			wasuKey = uri.getQueryParameter("key");
			Logs.e("jsx====handleSwf=wasuKey==", wasuKey
					+ "");
			String uString = "http://www.wasu.cn/Api/getVideoUrl/id/"
					+ htmlId + "/key/xjsxjs/url/yyyyyy/type/txt";
			// xjsxjs takes the key and yyyyyy the video path.
			uString = uString.replace("xjsxjs", wasuKey).replace("yyyyyy",
					wasuUrl);
			handleWasuHtml_2(uString, bean1);
			return;
		} catch (Exception e)
		{
		}
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	private void handleWasuHtml_2(String urlString, final IdxCuSourceBean bean1)
	{
		Logs.e("jsx====handleWasuHtml_2===", urlString + "");
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			getRequest.setHeader("Accept-Encoding", "utf-8");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====handleWasuHtml_2===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====handleWasuHtml_2===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				Logs.e("jsx=handleWasuHtml_2===result===",
						"1" + result);
				getWasuPlayUrl(bean1, result);
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}

	private void getWasuPlayUrl(final IdxCuSourceBean bean1, String result)
	{
		try
		{
			// Adds the player version, the vid and the current time in ms. If no redirect comes
			// back, this URL itself is played.
			String url = result + "?version=P2PPlayer_V.4.1.0" + "&vid="
					+ htmlId + "&nyt=" + System.currentTimeMillis();
			System.out.println("访问地址:" + url);
			URL serverUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) serverUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setInstanceFollowRedirects(false);
			conn.addRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.addRequestProperty("User-Agent", "Mozilla/5.0");
			conn.addRequestProperty("x-flash-version", "13,0,0,182");
			conn.addRequestProperty("Referer", "yunfan.wasu.cn");
			conn.connect();
			if (!bean1.getIdx().equals(idx))
			{
				Logs.e("jsx====getWasuPlayUrl===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource)
			{
				Logs.e("jsx====getWasuPlayUrl===", "不是当前源");
				return;
			}
			String location = conn.getHeaderField("Location");
			System.out.println("跳转地址:" + location);
			Logs.e("jsx====getWasuPlayUrl=location==", location
					+ "");
			initPlayUrl();
			if (StringTools.isEmpty(location))
			{
				gaoqing = url;
			} else
			{
				gaoqing = location;
			}
			Message message = new Message();
			// wasu_mode_success plays through mSystemPlayerNew.
			message.what = wasu_mode_success;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
		} catch (Exception e)
		{
		}
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	/**
	 * ifeng
	 */
	protected void getIfengHtml(String link, final IdxCuSourceBean bean1)
	{
		try
		{
			// The info path uses htmlId's last two characters and the first of those, so "0123ab"
			// gives /a/ab/0123ab.xml. On an error the page link is fetched as it is.
			String ff = htmlId.substring(htmlId.length() - 2, htmlId.length());
			String f = ff.substring(0, 1);
			String t1 = "http://v.ifeng.com/video_info_new/" + f + "/" + ff
					+ "/xjsxjs.xml";
			link = t1.replace("xjsxjs", htmlId);
		} catch (Exception e)
		{
		}
		Logs.e("jsx====getIfengHtml===", link + "");
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(link);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			getRequest.setHeader("Accept-Encoding", "utf-8");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getIfengHtml===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getIfengHtml===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				Logs.e("jsx=getIfengHtml===result===", "1" + result);
				handleIfeng(result, bean1);
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Takes the quoted value after VideoPlayUrl= as the only quality. If parsing fails but gaoqing
	 * already holds a URL, it still plays.
	 */
	private void handleIfeng(String html, IdxCuSourceBean bean1)
	{
		try
		{
			initPlayUrl();
			String tString = html;
			tString = tString.replace(" ", "");
			String[] t1 = tString.split("VideoPlayUrl=");
			Logs.e("jsx=handleIfeng=t1[0]=",
					t1[0] + "");
			String t2 = t1[1];
			String t3 = t2.split("\"")[1];
			gaoqing = t3;
			Message message = new Message();
			message.what = jsvtxml_success;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
			if (gaoqing != null)
			{
				Message message = new Message();
				message.what = jsvtxml_success;
				message.obj = bean1;
				handler.sendMessage(message);
				return;
			}
		}
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	/**
	 * 是ifeng
	 */
	private boolean isIfeng(String url, String html)
	{
		try
		{
			if (url.contains("v.ifeng.com"))
			{
				return true;
			}
		} catch (Exception e)
		{
		}
		return false;
	}
	// 解析江苏网络电视台页面，取出视频id
	protected void getJstvHtml(String pageUrl, IdxCuSourceBean bean) {
		Logs.e("jsx====getJstvHtml===", pageUrl + "");
		NodeFilter filter1 = new AndFilter(new TagNameFilter("script"),
				new HasAttributeFilter("type", "text/javascript"));
		URL url;
		try {
			url = new URL(pageUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpConnection.setRequestProperty("Host", "www.jstv.com");
			httpConnection
					.setRequestProperty("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpConnection.setRequestProperty("Accept-Encoding",
					"gzip, deflate");

			Parser parser = new Parser(httpConnection);
			parser.setEncoding("utf-8");

			if (!bean.getIdx().equals(idx)) {// 不是当前视频
				Logs.e("jsx====getJstvHtml===", "不是当前视频");
				return;
			}
			if (bean.getCuSource() != mCuSource) {// 不是当前源
				Logs.e("jsx====getJstvHtml===", "不是当前源");
				return;
			}
			NodeList list = parser.extractAllNodesThatMatch(filter1);
			for (int i = 0; i < list.size(); i++) {
				Tag myTag = (Tag) list.elementAt(i);
				Logs.e("jsx====list.size()===", myTag.toHtml() + "");
				String s = myTag.toHtml();
				s = s.replace(" ", "");
				if (s.contains("fo.addVariable(\"vid\"")) {
					try {
						String sarray[] = s.split("setting.vid=")[1]
								.split(";");
						Logs.e("jsx=jstvId=", sarray[0] + "p");
						jstvId = sarray[0];
						getJstvPlayUrl(jstvId, bean);// 解析地址
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = letv_fail;
						message.obj = bean;
						handler.sendMessage(message);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean;
			handler.sendMessage(message);
		}
	}

	// 江苏网络电视台
	private boolean isJstv(String webPlayPageUrl, String str) {
		try {
			if (webPlayPageUrl.contains("www.jstv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	// 华数
	private boolean isWasu(String webPlayPageUrl, String str) {
		try {
			if (webPlayPageUrl.contains("www.wasu.cn")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// tv.cztv.com点播
	private void getCztv(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=getCztv==url", url + "");
		CztvPlayCommand cztvPlayCommand = new CztvPlayCommand(url);
		cztvPlayCommand.addCallBack("getCztv",
				new ICallBack<CztvPlayBean>() {

					@Override
					public void callBack(
							AbstractCommand<CztvPlayBean> command,
							CztvPlayBean playBean, Exception ex) {

						if (mIsDestory) {
							return;
						}
						if (!bean1.getIdx().equals(idx)) {// 不是当前视频
							Logs.e("jsx====getCztv===", "不是当前视频");
							return;
						}
						if (bean1.getCuSource() != mCuSource) {// 不是当前源
							Logs.e("jsx====getCztv===", "不是当前源");
							return;
						}
						// -1 as the row type means a later switch plays the row URL directly.
						int currentIndex = -1;
						if (playBean != null) {
							initPlayUrl();
							
							liuchang = playBean.get_350();
							biaoqing = playBean.get_720p();
							gaoqing = playBean.get_800();
							chaoqing = playBean.get_1080p();
							languang = playBean.get_1300();

							initModeList(currentIndex);
							String playMode = null;
							// Prefers _720p, then _1080p, _1300, _800 and _350; the label follows
							// the field the URL came from.
							if (StringTools.isNotEmpty(playBean.get_720p())) {
								videoPlay(playBean.get_720p(), false);
								playMode = getResources().getString(
										R.string.mode_bq);
							} else if (StringTools.isNotEmpty(playBean
									.get_1080p())) {
								videoPlay(playBean.get_1080p(), false);
								playMode = getResources().getString(
										R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(playBean
									.get_1300())) {
								videoPlay(playBean.get_1300(), false);
								playMode = getResources().getString(
										R.string.mode_languang);
							} else if (StringTools.isNotEmpty(playBean
									.get_800())) {
								videoPlay(playBean.get_800(), false);
								playMode = getResources().getString(
										R.string.mode_gq);
							} else if (StringTools.isNotEmpty(playBean
									.get_350())) {
								videoPlay(playBean.get_350(), false);
								playMode = getResources().getString(
										R.string.mode_liuchang);
							} else {
								playMode = getResources().getString(
										R.string.mode_liuchang);
							}
							
							mModeBiteButton.setText(playMode);
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(playMode)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} else {
							Message message = new Message();
							message.what = letv_fail;
							message.obj = bean1;
							handler.sendMessage(message);
						}
					}

				});
		MainService.addTaskAtFirst(cztvPlayCommand);
	}
	
	// tv.cztv.com点播
	private boolean isCztv(String webPlayPageUrl, String str) {
		try {
			if (webPlayPageUrl.contains("tv.cztv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// 解析风行页面，取出videoid
	private void getFunsionHtml(String pageUrl, IdxCuSourceBean bean1) {
		Logs.e("jsx====getFunsionHtml===", pageUrl + "");
		NodeFilter filter1 = new AndFilter(new TagNameFilter("script"),
				new HasAttributeFilter("type", "text/javascript"));
		URL url;
		try {
			url = new URL(pageUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpConnection
					.setRequestProperty("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpConnection.setRequestProperty("Accept-Encoding",
					"gzip, deflate");

			Parser parser = new Parser(httpConnection);
			parser.setEncoding("utf-8");

			if (!bean1.getIdx().equals(idx)) {// 不是当前视频
				Logs.e("jsx====getFunsionHtml===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource) {// 不是当前源
				Logs.e("jsx====getFunsionHtml===", "不是当前源");
				return;
			}
			NodeList list = parser.extractAllNodesThatMatch(filter1);
			for (int i = 0; i < list.size(); i++) {
				Tag myTag = (Tag) list.elementAt(i);
				Logs.e("jsx====list.size()===", myTag.toHtml() + "");
				String s = myTag.toHtml();
				s = s.replace(" ", "");
				if (s.contains("vplay.videoid=")) {
					try {
						String sarray[] = s.split("vplay.videoid=")[1]
								.split(";");
						Logs.e("jsx=funsionId=", sarray[0] + "p");
						funsionId = sarray[0];
						Message message = new Message();
						message.what = funsion_success;
						message.obj = bean1;
						handler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = letv_fail;
						message.obj = bean1;
						handler.sendMessage(message);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 获取搜狐解析参数
	 */
	protected void getSohuHtml(String pageUrl, IdxCuSourceBean bean1) {
		Logs.e("jsx====getSohuHtml===", pageUrl + "");
		NodeFilter filter1 = new AndFilter(new TagNameFilter("script"),
				new HasAttributeFilter("type", "text/javascript"));
		URL url;
		try {
			url = new URL(pageUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpConnection.setRequestProperty("Host", "tv.sohu.com");
			httpConnection
					.setRequestProperty("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpConnection.setRequestProperty("Accept-Encoding",
					"gzip, deflate");

			Parser parser = new Parser(httpConnection);
			parser.setEncoding("GBK");

			if (!bean1.getIdx().equals(idx)) {// 不是当前视频
				Logs.e("jsx====getSohuHtml===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource) {// 不是当前源
				Logs.e("jsx====getSohuHtml===", "不是当前源");
				return;
			}
			NodeList list = parser.extractAllNodesThatMatch(filter1);
			for (int i = 0; i < list.size(); i++) {
				Tag myTag = (Tag) list.elementAt(i);
				Logs.e("jsx====list.size()===", myTag.toHtml() + "");
				String s = myTag.toHtml();
				s = s.replace(" ", "");
				if (s.contains("varvid=")) {// varautostart=false;varvid="424127777";
					try {
						String sarray[] = s.split("varvid=")[1].split("\"");
						Logs.e("jsx=vidsohu=", sarray[1] + "p");
						soHuId = sarray[1];
						Message message = new Message();
						message.what = sohu_success;
						message.obj = bean1;
						handler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = letv_fail;
						message.obj = bean1;
						handler.sendMessage(message);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	//qq的地址
	private boolean isQQXZ(String webPlayPageUrl, String str) {
		try {
			if (webPlayPageUrl.contains("qqxz://")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// 1905电影网
	private boolean is1905(String webPlayPageUrl, String str) {
		try {
			if (webPlayPageUrl.contains("www.m1905.com")
					|| webPlayPageUrl.contains("www.1905.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	
	/**
	 * The fields map differently here: _720p goes to chaoqing, _800 to biaoqing, _1080p to
	 * languang and _1300 to gaoqing. Preference is gaoqing, chaoqing, biaoqing, liuchang,
	 * languang; when none is set, an empty URL is played.
	 */
	private void get56_1(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=get56_1==url", url + "");
		F56Command f56command = new F56Command(url);
		f56command.addCallBack("get56_1",
				new ICallBack<F56Bean>() {

					@Override
					public void callBack(
							AbstractCommand<F56Bean> command,
							F56Bean f56Bean, Exception ex) {
						if (mIsDestory) {
							return;
						}
						if (!bean1.getIdx().equals(idx)) {// 不是当前视频
							Logs.e("jsx====get56_1===", "不是当前视频");
							return;
						}
						if (bean1.getCuSource() != mCuSource) {// 不是当前源
							Logs.e("jsx====get56_1===", "不是当前源");
							return;
						}
						if (f56Bean != null) {
							initPlayUrl();
							
							liuchang = f56Bean.get_350();
							chaoqing = f56Bean.get_720p();
							biaoqing = f56Bean.get_800();
							languang = f56Bean.get_1080p();
							gaoqing = f56Bean.get_1300();
							int currentIndex = -1;
							String url = "";
							initModeList(currentIndex);
							String modeTitle = "";
							if (StringTools.isNotEmpty(gaoqing)) {
								url = gaoqing;
								modeTitle = getResources().getString(
										R.string.mode_gq);
							} else if (StringTools
									.isNotEmpty(chaoqing)) {
								url = chaoqing;
								modeTitle = getResources().getString(
										R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(biaoqing)) {
								url = biaoqing;
								modeTitle = getResources().getString(
										R.string.mode_bq);
							} else if (StringTools.isNotEmpty(liuchang)) {
								url = liuchang;
								modeTitle = getResources().getString(
										R.string.mode_liuchang);
							} else if (StringTools.isNotEmpty(languang)) {
								url = languang;
								modeTitle = getResources().getString(
										R.string.mode_languang);
							}

							videoPlay(url, false);
							mModeBiteButton.setText(modeTitle);
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(modeTitle)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} else {
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(bean1.getCuSource());
							bean.setIdx(bean1.getIdx());
							Message message = new Message();
							message.what = letv_fail;
							message.obj = bean;
							handler.sendMessage(message);
						}
					}

				});
		MainService.addTaskAtFirst(f56command);
	}
	
	private boolean is56(String webPlayPageUrl, String str) {
		try {
			if (webPlayPageUrl.contains("www.56.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// 获取风行各清晰度地址
	private void getFunsion_1(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=getFunsion_1==url", url + "");
		FunsionBiteCommand funsioncommand = new FunsionBiteCommand(url);
		funsioncommand.addCallBack("getFunsion_1",
				new ICallBack<FunsionBiteUrlBean>() {

					@Override
					public void callBack(
							AbstractCommand<FunsionBiteUrlBean> command,
							FunsionBiteUrlBean functsionBean, Exception ex) {

						if (mIsDestory) {
							return;
						}
						if (!bean1.getIdx().equals(idx)) {// 不是当前视频
							Logs.e("jsx====getFunsion_1===", "不是当前视频");
							return;
						}
						if (bean1.getCuSource() != mCuSource) {// 不是当前源
							Logs.e("jsx====getFunsion_1===", "不是当前源");
							return;
						}
						if (functsionBean != null) {
							initPlayUrl();
							
							liuchang = functsionBean.get_350();
							chaoqing = functsionBean.get_720p();
							biaoqing = functsionBean.get_800();
							languang = functsionBean.get_1080p();
							gaoqing = functsionBean.get_1300();
							int currentIndex = 5;
							String url = "";
							initModeList(currentIndex);
							String modeTitle = "";
							if (StringTools.isNotEmpty(gaoqing)) {
								url = gaoqing;
								modeTitle = getResources().getString(
										R.string.mode_gq);
							} else if (StringTools
									.isNotEmpty(chaoqing)) {
								url = chaoqing;
								modeTitle = getResources().getString(
										R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(biaoqing)) {
								url = biaoqing;
								modeTitle = getResources().getString(
										R.string.mode_bq);
							} else if (StringTools.isNotEmpty(liuchang)) {
								url = liuchang;
								modeTitle = getResources().getString(
										R.string.mode_liuchang);
							} else if (StringTools.isNotEmpty(languang)) {
								url = languang;
								modeTitle = getResources().getString(
										R.string.mode_languang);
							}
							
							mModeBiteButton.setText(modeTitle);
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(modeTitle)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}

							getFunsion_2(url, bean1);
						} else {
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(bean1.getCuSource());
							bean.setIdx(bean1.getIdx());
							Message message = new Message();
							message.what = letv_fail;
							message.obj = bean;
							handler.sendMessage(message);
						}
					}

				});
		MainService.addTaskAtFirst(funsioncommand);
	}
	
	/**
	 * Resolves one quality URL into the playable one. A null result posts letv_fail.
	 */
	protected void getFunsion_2(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=getFunsion_2==url", url+"");
		FunsionPlayCommand cmd=new FunsionPlayCommand(url);
		// 回调方法
		cmd.addCallBack("getFunsion_2", new ICallBack<FunsionPlayBean>() {
			@Override
			public void callBack(AbstractCommand<FunsionPlayBean> command,
					FunsionPlayBean result, Exception ex) {
				if (!mIsDestory) {
					if (!bean1.getIdx().equals(idx)){
						Logs.e("jsx====getFunsion_2===", "不是当前视频");
						return;
					}else if (bean1.getCuSource()!= mCuSource){
						Logs.e("jsx====getFunsion_2===", "不是当前源");
						return;
					}
					
					if (result != null) {
						videoPlay(result.getUrl(), false);
					} else {
						Message message = new Message();
						message.what = letv_fail;
						message.obj = bean1;
						handler.sendMessage(message);
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	private boolean isFunsion(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("www.fun.tv") || url.contains("www.funshion.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	
	/**
	 * The reply is XML read by handlePpCloud. A non-200 reply only logs.
	 */
	protected void getPpcloudHtml(String url, final IdxCuSourceBean bean1){
		Logs.e("jsx====getPpcloudHtml===", url+"");
		try {
			URL urlString = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) urlString
					.openConnection();
			connection.setRequestProperty("User-Agent", "VST-2.0");
			connection.setRequestProperty("Host", "jump.91vst.com");
			
			new Parser(connection);
			if (!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getPpcloudHtml===", "不是当前视频");
				return;
			}else if (bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====getPpcloudHtml===", "不是当前源");
				return;
			}
			
			if (connection.getResponseCode() == 200) {
				InputStream content = (InputStream) connection
						.getInputStream();
				handlePpCloud(content, bean1);
				
				
			}else{
				Logs.e("jsx====getPpcloudHtml===", "connection.getResponseCode() != 200");
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	}
	
	/**
	 * Takes each link="..." value in order: the first fills liuchang and the fifth fills languang.
	 */
	private void handlePPCloudStrong(final String returnConnection, final IdxCuSourceBean bean1) {
		try {
			initPlayUrl();
			String [] urls=returnConnection.split("link=\"");
			Logs.e("jsx==urllen==", returnConnection+"");
			for(int i=1;i<urls.length;i++){
				String url1 = urls[i].split("\"")[0];
				Logs.e("jsx==url1==", url1+"");
				if (i==1){
					liuchang =url1;
				}else if (i==2){
					biaoqing =url1;
				}else if (i==3){
					gaoqing =url1;
				}else if (i==4){
					chaoqing =url1;
				}else if (i==5){
					languang =url1;
				}
			}
			
			Message message = new Message();
			message.what = ppcloud_success;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Each <url> tag's first attribute is a level from 1 to 5 and its second is the URL; for
	 * example, level 3 fills gaoqing.
	 */
	private void handlePpCloud(InputStream instream, final IdxCuSourceBean bean1) {
		try {
			initPlayUrl();

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(instream, "UTF-8");
			
			int EventType = parser.getEventType();
			while (EventType != XmlPullParser.END_DOCUMENT) {
				switch (EventType) {
				case XmlPullParser.START_DOCUMENT:
					Logs.e("jsx=returnConnection==getPptvHtml===", "START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if ("url".equals(tagName)) {
						Logs.e("jsx==11", "urllll");
						String pqr=new String(parser.getAttributeValue(0));
						if (pqr.equals("1")){
							liuchang =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("2")){
							biaoqing =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("3")){
							gaoqing =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("4")){
							chaoqing =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("5")){
							languang =new String(parser.getAttributeValue(1));
						}
					} 
					break;
				default:
					break;
				}
				EventType = parser.next();
			}
			
			Message message = new Message();
			message.what = ppcloud_success;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Builds a type 4 list, picks chaoqing, then languang, gaoqing, biaoqing and liuchang, takes
	 * the file name, and asks for a key. For ".../w/abc.mp4?x" the file name is "abc.mp4"; a URL
	 * with playStr= is cut before "?playStr=" first.
	 */
	private void initPlayPpcloud(IdxCuSourceBean bean1) {
		String keyString;
		String fileName;
		initModeList(4);
		String modeString = getResources().getString(R.string.mode_chaoqin);
		pptvBiteUrl="";
		
		if (StringTools.isNotEmpty(chaoqing)){
			pptvBiteUrl=chaoqing;
			modeString=getResources().getString(R.string.mode_chaoqin);
		}else if (StringTools.isNotEmpty(languang)){
			pptvBiteUrl=languang;
			modeString=getResources().getString(R.string.mode_languang);
		}else if (StringTools.isNotEmpty(gaoqing)){
			pptvBiteUrl=gaoqing;
			modeString=getResources().getString(R.string.mode_gq);
		}else if (StringTools.isNotEmpty(biaoqing)){
			pptvBiteUrl=biaoqing;
			modeString=getResources().getString(R.string.mode_bq);
		}else if (StringTools.isNotEmpty(liuchang)){
			pptvBiteUrl=liuchang;
			modeString=getResources().getString(R.string.mode_liuchang);
		}
		
		fileName="";
		try {
			String[] fileName1=pptvBiteUrl.split(".mp4")[0].split("/");
			fileName=fileName1[fileName1.length-1]+".mp4";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logs.e("jsx=pptvBiteUrl==url", pptvBiteUrl+"");
		
			// If no quality was found, pptvBiteUrl is empty and the key request still runs with an
			// empty URL.
			if (pptvBiteUrl.contains("playStr=")){
				String getkeyurl="";
				try {
					keyString=pptvBiteUrl.split("[?]playStr=")[0];
					getkeyurl="http://url.52itv.cn/key/pptv";
					getCloudKey(getkeyurl, bean1, keyString,fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				getCloudKey("http://url.52itv.cn/key/pptv", bean1, pptvBiteUrl,fileName);
			}
			
			
		
		
		mModeBiteButton.setText(modeString);
		for (int i = 0; i < modeLists.size(); i++) {
			if (modeLists.get(i).getTitle().equals(modeString)) {
				modeLists.get(i).setChecked(true);
			} else {
				modeLists.get(i).setChecked(false);
			}
		}
		
	}
	
	/**
	 * With a key, the dt request asks for type=fpp and passes the key on. Without one, on an
	 * error, or when the location is empty, it asks for phone.ios with an empty key. "/w" is
	 * removed from the URL first.
	 */
	private void getCloudKey(String url, final IdxCuSourceBean bean1, final String pptvBiteUrl, final String fileName) {
		Logs.e("jsx=getCloudKey==url", url+"");
		LetvPlayUrlCommand cmd=new LetvPlayUrlCommand(url);
		// 回调方法
		cmd.addCallBack("getCloudKey", new ICallBack<LetvPlayUrlBean>() {
			@Override
			public void callBack(AbstractCommand<LetvPlayUrlBean> command,
					final LetvPlayUrlBean result, Exception ex) {
				try {
					if (!mIsDestory) {
						if (!bean1.getIdx().equals(idx)){
							Logs.e("jsx====getCloudKey===", "不是当前视频");
							return;
						}else if (bean1.getCuSource()!= mCuSource){
							Logs.e("jsx====getCloudKey===", "不是当前源");
							return;
						}
						
						if (result != null && !StringTools.isEmpty(result.getLocation())) {
							final String urlS=pptvBiteUrl.replace("/w", "")+"dt?type=fpp&key="+result.getLocation()+ "&k_ver=1.1.0.8442";
							
							new Thread(){
								@Override
								public void run() {
									getCloudPlayUrl(urlS, bean1, result.getLocation(), fileName);
								}
							}.start();
						} else{
							final String urlS=pptvBiteUrl.replace("/w", "")+"dt?type=phone.ios";
							new Thread(){
								@Override
								public void run() {
									getCloudPlayUrl(urlS, bean1, "", fileName);
								}
							}.start();
						}
					}
				} catch (Exception e) {
					final String urlS=pptvBiteUrl.replace("/w", "")+"dt?type=phone.ios";
					new Thread(){
						@Override
						public void run() {
							getCloudPlayUrl(urlS, bean1, "", fileName);
						}
					}.start();
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}
	
	
	/**
	 * Reads the dt reply as XML through hanldeCloud. A non-200 reply posts nothing.
	 */
	protected void getCloudPlayUrl(String url, final IdxCuSourceBean bean1, final String key, final String fileName){
		Logs.e("jsx====getCloudPlayUrl===", url+"");
		try {
			Uri.parse(url);
			URL urlString = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) urlString
					.openConnection();
			connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			connection.setRequestProperty("Host", "jump.synacast.com");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("Accept-Language",
			"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			
			Parser parser = new Parser(connection);
			parser.setEncoding("utf-8");
			if (!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getCloudPlayUrl===", "不是当前视频");
				return;
			}else if (bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====getCloudPlayUrl===", "不是当前源");
				return;
			}
			
			if (connection.getResponseCode() == 200) {
				InputStream content = (InputStream) connection
						.getInputStream();
				hanldeCloud(content, bean1, fileName, key);
				
				
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	}
	
	/**
	 * Reads server_host, bakhost and key from the XML. With an empty keyString the URL ends in
	 * "&k=" plus the key read here; otherwise it carries keyString and fixed extra parameters. A
	 * bakhost gives the same URL on that host as BackupUrlPlay.
	 */
	private void hanldeCloud(InputStream instream, final IdxCuSourceBean bean1, final String fileName, final String keyString) {
		try {
			String server_host="";
			String keyadd="";
			String bak_host="";
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(instream, "UTF-8");
			
			int EventType = parser.getEventType();
			while (EventType != XmlPullParser.END_DOCUMENT) {
				switch (EventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if ("server_host".equals(tagName)) {
							server_host=new String(parser.nextText());
						}
						if ("bakhost".equals(tagName)) {
							bak_host=new String(parser.nextText());
						}
						if ("key".equals(tagName)) {
							keyadd = new String(parser.nextText());
						}
						break;
					default:
						break;
				}
				EventType = parser.next();
			}
			
			Logs.e("jsx=mp4=", fileName+"");
			
			Logs.e("jsx=keyString=", keyString+"");
			if(keyString.equals("")){
				pptvPlayUrl="http://"+server_host+"/w/"+fileName+"?type=phone.ios&k="+keyadd;
				
			}else{
				pptvPlayUrl="http://"+server_host+"/w/"+fileName+"?type=phone.ios&key="+keyString+
						"&sdk=1&channel=161&agent=ppap";
				
			}
			Logs.e("jsx=url=", pptvPlayUrl+"");
			
			if(StringTools.isNotEmpty(bak_host)){
				if(keyString.equals("")){
					BackupUrlPlay="http://"+bak_host+"/w/"+fileName+"?type=phone.ios&k="+keyadd;
				}else{
					BackupUrlPlay="http://"+bak_host+"/w/"+fileName+"?type=phone.ios&key="+keyString+
							"&sdk=1&channel=161&agent=ppap";
				}
			}
			
			// Sent as an empty message, because the handler case needs only pptvPlayUrl.
			handler.sendEmptyMessage(pptvhtml_play_success);
			return;
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Builds the key request from the playStr query parameter and the .mp4 file name, then
	 * resolves it through getLetv3.
	 */
	private void getJumpVstPlayUrl(String url, final IdxCuSourceBean bean1) {
		try {
			
			Uri uri = Uri.parse(url);

			String fileName="";
			try {
				String[] fileName1=url.split(".mp4")[0].split("/");
				fileName=fileName1[fileName1.length-1]+".mp4";
			} catch (Exception e) {
			}
			
			String keyString=uri.getQueryParameter("playStr");
			String getkeyurl="http://url.52itv.cn/key/pptv_cloud?playStr="+keyString+
					"&fileName="+fileName;
			getLetv3(getkeyurl, bean1);
			
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	
	private void getPpcloud2() {
	}
	
	private boolean isPpCloud(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("jump.91vst.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	/**
	 * Fetches the master playlist and lets setBitRate sort its variants into qualities.
	 */
	protected void getCntvBite(final String mPlayUrl, final IdxCuSourceBean bean1) {
		InputStream is = null;
		try {
			URL myURL = new URL(mPlayUrl);

			System.out.println(mPlayUrl);
			URLConnection ucon = myURL.openConnection();
			is = ucon.getInputStream();
			
			if (!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getCntvBite===", "不是当前视频");
				return;
			}else if (bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====getCntvBite===", "不是当前源");
				return;
			}

			setBitRate(is, mPlayUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}

	}
	
	private boolean isCntv(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("tv.ixtato.cn")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	private boolean isSohu(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("tv.sohu.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	private boolean isTodou(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("www.tudou.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	private boolean isPptv(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("v.pptv.com")||url.contains("vip.pptv.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	

	/**
	 * Posts the encoded page link as url=... and reads the reply as GBK. A parsed reply posts
	 * lele_success only the first time in the activity, because isYoukuLoading stays set.
	 */
	protected void getYoukuPost(final String pptvBiteUrl1, final IdxCuSourceBean bean1) {
		try {
			String url1=pptvBiteUrl1;
			
			String utString="";
			
			 try {
				 utString = URLEncoder.encode(url1); 
				 Logs.e("jsx====utString===utf8", utString+"");  
				} catch (Exception e) {
				}
			
			
			 // 请求的参数转换为byte数组
	        String params = "url="+utString+"";
	        byte[] postData = params.getBytes();
	        // 新建一个URL对象
	        URL url = new URL("http://play.91vst.com/");
	        // 打开一个HttpURLConnection连接
	        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
	        // 设置读取超时时间
	        urlConn.setReadTimeout(3*1000);
	        // 设置为Post请求
	        urlConn.setRequestMethod("POST");
	        urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
	        urlConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
	        urlConn.setRequestProperty("User-Agent", "VST-2.0");//模拟
	        urlConn.setRequestProperty("Connection", "close");
	        urlConn.setRequestProperty("Host", "play.91vst.com");
	        //设置请求头参数的长度
	        urlConn.setRequestProperty("Content-Length", String.valueOf(postData.length));
	        //设置是否向HttpURLConnection输出
	        urlConn.setDoOutput(true);
	        //设置是否从HttpURLConnection输入
	        urlConn.setDoInput(true);
	        // 获得输出流
	        OutputStream os = urlConn.getOutputStream();
	        os.write(postData);
	        PrintWriter out = new PrintWriter(urlConn.getOutputStream());

	        
	        out.flush();
	        
		if (!bean1.getIdx().equals(idx)){
			Logs.e("jsx====getYoukuPost===", "不是当前视频");
			return;
		}else if (bean1.getCuSource()!= mCuSource){
			Logs.e("jsx====getYoukuPost===", "不是当前源");
			return;
		}
		
		if (urlConn.getResponseCode() == 200) {
			InputStream content = urlConn.getInputStream();
			
			String returnConnection = convertStreamToStringNew(content);
			Logs.e("jsx====returnConnection===", returnConnection+"");
			handleYoukuPostOver(returnConnection,  bean1);
		
		} 
		else {
			Logs.e("jsx====returnConnection===", urlConn.getResponseCode()+"");
		}
		
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void handleYoukuPostOver(String returnConnection,final IdxCuSourceBean bean1) {
		if (!mIsDestory) {
			try {
				mLeleBean = LeleBean.convertFromJsonObject(returnConnection);
			} catch (Exception e) {
				mLeleBean = null;
			}
			if (mLeleBean == null) {
				Logs.e("jsx=handleYoukuPostOver=", "bean == null" );
			} else {
				if (!isYoukuLoading){
					isYoukuLoading=true;
					Message message = new Message();
					message.what = lele_success;
					message.obj = bean1;
					handler.sendMessage(message);
				}
			}
		}
	}
	
	private boolean isYouku(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("v.youku.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}

	/**
	 * Looks inside the div with id bofqi for the quoted attribute holding "cid=".
	 */
	protected void getBilibiliHtml(String link, final String videoIdx, final int cuSource) {
		Logs.e("jsx====getAcfunUv1===", link + "");
		NodeFilter hp = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("id", "bofqi"));
		try {
			HttpURLConnection httpUrl = null;
			URL url = new URL(link);
			httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpUrl.setRequestProperty("Host", "www.bilibili.com");
			httpUrl.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpUrl.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpUrl.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpUrl);
			parser.setEncoding("utf-8");
			if (!videoIdx.equals(idx)) {
				Logs.e("jsx====getBilibiliHtml===", "不是当前视频");
			} else if (cuSource != mCuSource) {
				Logs.e("jsx====getBilibiliHtml===", "不是当前源");
			} else {
				NodeList list = parser.extractAllNodesThatMatch(hp);
				for (int i = 0; i < list.size(); i++) {
					Tag div = (Tag) list.elementAt(i);
					Logs.e("jsx====list.size()===", div.toHtml() + "");
					if (div.toHtml().contains("cid=")) {
						try {
							String 	str = div.toHtml().toString();
							String[] list2 = str.split("\"");
							String cidaid="";
							for (int j = 0; j < list2.length; j++) {
								if (list2[j].contains("cid=")) {
									cidaid=list2[j];
									break;
								}
							}
							Logs.e("jsx=cidaid=",cidaid+"");
							// For "cid=123&aid=456", cid is "cid=123" and aid is "_aid=456". With
							// no '&' split[1] throws and the catch below sends 123002.
							String[] split = cidaid.split("&");
							String aid = "_" + split[1];
							String cid = split[0];
							String bilikey = "YOUR_BILIBILI_APPKEY";
							// A configured key replaces the default when one is present.
							if(StringTools.isNotEmpty(mApplication.bilikey())){
								bilikey=mApplication.bilikey();
							}
							// "xjsxjs" and "yyyyyy" are placeholders for aid and cid
							String oUrl = "http://interface.bilibili.com/playurl?platform=android&_device=android&xjsxjs&_tid=0&_p=1&type=mp4&player=2&_down=0&yyyyyy&quality=3&otype=json&appkey="+bilikey;
							urlBi = oUrl.replaceAll("xjsxjs", aid).replace("yyyyyy", cid);
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(cuSource);
							bean.setIdx(videoIdx);
							Message msg = new Message();
							msg.what = bilibili_success;
							msg.obj = bean;
							handler.sendMessage(msg);
						} catch (Exception e) {
							IdxCuSourceBean failBean = new IdxCuSourceBean();
							failBean.setCuSource(cuSource);
							failBean.setIdx(videoIdx);
							postSourceFail(failBean);
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			IdxCuSourceBean bean = new IdxCuSourceBean();
			bean.setCuSource(cuSource);
			bean.setIdx(videoIdx);
			Message msg = new Message();
			msg.what = letv_fail;
			msg.obj = bean;
			handler.sendMessage(msg);
		}
	}

	/**
	 * One of the six parallel resolver requests of a round. isdo 0 reads the reply with the
	 * default charset and, if it does not parse, retries once with isdo 1, which reads it as GBK.
	 * A stale request stops without counting as a failure.
	 */
	private void getLelePost(final String link, final IdxCuSourceBean sourceBean, int ismode, int isdo) {

		try {
			String utf8 = "";
			try {
				utf8 = URLEncoder.encode(link);
				Logs.e("jsx====utString===utf8", utf8 + "");
			} catch (Exception e) {

			}
			String reqJson = "url=" + utf8;
			byte[] data = reqJson.getBytes();
			URL realUrl = new URL("http://play.91vst.com/");
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setReadTimeout(3000);
			httpURLConnection.setRequestMethod("POST");
			// 设置请求头参数
			httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			httpURLConnection.setRequestProperty("User-Agent", "VST-2.0");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "play.91vst.com");
			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
			// 設置是否向httpUrlConnection輸出
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(data);
			PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
			out.flush();// 清空缓冲区,发送数据
			if (!sourceBean.getIdx().equals(idx)) {
				Logs.e("jsx====getLelePost===", "不是当前视频");
			} else if (sourceBean.getCuSource() != mCuSource) {
				Logs.e("jsx====getLelePost===", "不是当前源");
			} else {
				if (httpURLConnection.getResponseCode() == 200) {
					if (isdo == 0) {
						InputStream inputStream = httpURLConnection.getInputStream();
						String returnConnection = convertStreamToString(inputStream);
						Logs.e("jsx====returnConnection==0=", returnConnection + "0");
						handleLelePostOver(returnConnection, sourceBean, ismode, isdo);
					} else {
						InputStream inputStream = httpURLConnection.getInputStream();
						String returnConnection = convertStreamToStringNew(inputStream);
						Logs.e("jsx====returnConnection=1==", returnConnection + "0");
						handleLelePostOver(returnConnection, sourceBean, ismode, isdo);
					}

				} else {
					Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode() + "");
					// A non-200 reply counts as one failure of the round.
					leleFail(sourceBean);
				}

			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			leleFail(sourceBean);
		} catch (IOException e) {
			e.printStackTrace();
			leleFail(sourceBean);
		}

	}

	private void handleLelePostOver(final String returnConnection, final IdxCuSourceBean sourceBean, final int ismode, final int isdo) {
		if (!mIsDestory) {
			LeleBean bean = null;
			try {
				bean = LeleBean.convertFromJsonObject(returnConnection);
			} catch (Exception e) {
				bean = null;
			}
			// mLeleBean is only replaced by a parsed result, so a failed parse keeps the previous
			// one.
			if (bean == null) {
				Logs.e("jsx=handleLelePostOver=", "bean == null");
				if (isdo == 0) {
					getLelePost(sourceBean.getLink(), sourceBean, ismode, 1);
				} else {
					leleFail(sourceBean);
				}
			} else {
				mLeleBean = bean;
				// Only the first success of a round posts lele_success; later successes just
				// replace mLeleBean.
				if (!isLeleLoading) {
					isLeleLoading = true;
					Message msg = new Message();
					msg.what = lele_success;
					msg.obj = sourceBean;
					msg.arg1 = ismode;
					handler.sendMessage(msg);

				}

			}

		}
	}

	private boolean isLele(String link, String source) {
		try {
			if (link.contains("cloud.lele.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Counts a failed resolver request of one round. Every round starts six requests, so 123002
	 * is posted only once all six have failed.
	 */
	private void leleFail(IdxCuSourceBean sourceBean) {
		synchronized (mLeleFails) {
			Integer count = mLeleFails.get(sourceBean);
			// Example: the first five failures store 1 to 5; the sixth removes the entry and posts
			// letv_fail.
			count = count == null ? 1 : count + 1;
			if (count < 6) {
				mLeleFails.put(sourceBean, count);
				return;
			}
			mLeleFails.remove(sourceBean);
		}
		postSourceFail(sourceBean);
	}

	private void postSourceFail(IdxCuSourceBean bean) {
		Message message = new Message();
		message.what = letv_fail;
		message.obj = bean;
		handler.sendMessage(message);
	}

	private boolean isBilibili(String link, String source) {
		try {
			if (link.contains("www.bilibili.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private boolean isHuaantv(String link, String source) {
		try {
			if (link.contains("www.hunantv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * vu comes from the page's data-sid attribute, or else from the link's uv parameter, which is
	 * also used on any error. acfun_success is posted in every path except for stale requests.
	 */
	protected void getAcfunUv1(String link, final String videoIdx, final int cuSource) {
		Logs.e("jsx====getAcfunUv1===", link + "");
		try {
			Uri uri = Uri.parse(link);
			linkUv = uri.getQueryParameter("uv");
			Logs.e("jsx====getAcfunUv1==" + "linkUv=", linkUv + "");
		} catch (Exception e) {

		}

		NodeFilter hp = new TagNameFilter("html");
		try {
			URL url = new URL(link);
			HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpUrl.setRequestProperty("Host", "www.acfun.tv");
			httpUrl.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpUrl.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpUrl.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpUrl);
			parser.setEncoding("utf-8");
			if (!videoIdx.equals(idx)) {
				Logs.e("jsx====getAcfunUv1===", "不是当前视频");
			} else if (cuSource != mCuSource) {
				Logs.e("jsx====getAcfunUv1===", "不是当前源");
			} else {
				// 获取网页的所有节点
				NodeList list = parser.extractAllNodesThatMatch(hp);
				for (int i = 0; i < list.size(); i++) {
					Tag div = (Tag) list.elementAt(i);
					Logs.e("jsx====list.size()===", div.toHtml() + "");
					if (div.toHtml().contains("data-sid")) {
						String str = div.toHtml().toString();
						String href = str.split("data-sid")[1];
						String[] list2 = href.split("\"");
						vu = list2[1];
						Logs.e("jsx=vu=", list2[1] + "");
						if (StringTools.isNotEmpty(vu)) {
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(cuSource);
							bean.setIdx(videoIdx);
							Message msg = new Message();
							msg.what = acfun_success;
							msg.obj = bean;
							handler.sendMessage(msg);
							return;
						}

					}
				}
				vu = linkUv;
				IdxCuSourceBean bean = new IdxCuSourceBean();
				bean.setCuSource(cuSource);
				bean.setIdx(videoIdx);
				Message msg = new Message();
				msg.what = acfun_success;
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			vu = linkUv;
			IdxCuSourceBean bean = new IdxCuSourceBean();
			bean.setCuSource(cuSource);
			bean.setIdx(videoIdx);
			Message msg = new Message();
			msg.what = acfun_success;
			msg.obj = bean;
			handler.sendMessage(msg);
		}

	}

	private boolean isAcfun(String link, String source) {
		try {
			if (link.contains("www.acfun.tv")) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Each entry's url is Base64 text; entries 0 to 4 fill liuchang to languang. Preference is
	 * gaoqing, chaoqing, biaoqing, liuchang, languang.
	 */
	private void getLeCloud(final String urString, final IdxCuSourceBean sourceBean) {
		Logs.e("jsx=getLeCloud==url", urString + "");
		LeCloudCommand cmd = new LeCloudCommand(urString);
		cmd.addCallBack("getLetTvUrl2", new ICallBack<List<LecloudBean>>() {

			@Override
			public void callBack(AbstractCommand<List<LecloudBean>> command, List<LecloudBean> result, Exception ex) {
				if (!mIsDestory) {// 是否已经退出了此界面
					if (!sourceBean.getIdx().equals(idx)) {
						Logs.e("jsx====getLetTvUrl2===", "不是当前视频");
					} else if (sourceBean.getCuSource() != mCuSource) {
						Logs.e("jsx====getLetTvUrl2===", "不是当前源");
					} else {
						if (result != null) {
							initPlayUrl();
							for (int i = 0; i < result.size(); i++) {
								String url = new String(Base64.decode(result.get(i).getUrl().getBytes(), Base64.DEFAULT));
								switch (Integer.valueOf(i)) {
								case 0:
									liuchang = url;
									break;
								case 1:
									biaoqing = url;
									break;
								case 2:
									gaoqing = url;
									break;
								case 3:
									chaoqing = url;
									break;
								case 4:
									languang = url;
									break;
								}
							}
							initModeList(-1);
							String mode = "";
							
							if (StringTools.isNotEmpty(gaoqing)) {
								videoPlay(gaoqing,false);
								mode = getResources().getString(R.string.mode_gq);
							} else if (StringTools.isNotEmpty(chaoqing)) {
								videoPlay(chaoqing,false);
								mode = getResources().getString(R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(biaoqing)) {
								videoPlay(biaoqing,false);
								mode = getResources().getString(R.string.mode_bq);
							} else if (StringTools.isNotEmpty(liuchang)) {
								videoPlay(liuchang,false);
								mode = getResources().getString(R.string.mode_liuchang);
							} else if (StringTools.isNotEmpty(languang)) {
								videoPlay(languang,false);
								mode = getResources().getString(R.string.mode_languang);
							}
							mModeBiteButton.setText(mode);
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle().equals(mode)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} else {
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(sourceBean.getCuSource());
							bean.setIdx(sourceBean.getIdx());
							Message msg = new Message();
							msg.what = letv_fail;
							msg.obj = bean;
							handler.sendMessage(msg);
						}
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	private boolean isLeCloud(String link, String source) {
		try {
			if (link.contains("cloud.letv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Reads mmsid from the script that holds "mmsid:" and posts letv_success when found.
	 */
	private void getLetTvUrl1(String link, final String videoIdx, final int cuSource) {
		IdxCuSourceBean bean = new IdxCuSourceBean();
		bean.setCuSource(cuSource);
		bean.setIdx(videoIdx);
		Message msg = new Message();
		msg.what = letv_fail;
		msg.obj = bean;
		handler.sendMessage(msg);

		Logs.e("jsx====getLetTvUrl1===", link + "");
		NodeFilter hp = new AndFilter(new TagNameFilter("script"), new HasAttributeFilter("type", "text/javascript"));
		try {
			URL url = new URL(link);
			HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpUrl.setRequestProperty("Host", "www.letv.com");
			httpUrl.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpUrl.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpUrl.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(httpUrl);
			parser.setEncoding("utf-8");

			if (!videoIdx.equals(idx)) {
				Logs.e("jsx====getLetTvUrl1===", "不是当前视频");
			} else if (cuSource != mCuSource) {
				Logs.e("jsx====getLetTvUrl1===", "不是当前源");
			} else {
				NodeList list = parser.extractAllNodesThatMatch(hp);
				for (int i = 0; i < list.size(); i++) {
					Tag div = (Tag) list.elementAt(i);
					if (div.toString().contains("mmsid")) {
						// the script holds "mmsid:<id>," in its player data
						mmsid = div.toString().split("mmsid:")[1].split(",")[0];
						IdxCuSourceBean bean2 = new IdxCuSourceBean();
						bean2.setCuSource(cuSource);
						bean2.setIdx(videoIdx);
						Message msg2 = new Message();
						msg2.what = letv_success;
						msg2.obj = bean2;
						handler.sendMessage(msg2);
						Logs.e("jsx=mmsid=", mmsid + "");
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			IdxCuSourceBean bean2 = new IdxCuSourceBean();
			bean2.setCuSource(cuSource);
			bean2.setIdx(videoIdx);
			Message msg2 = new Message();
			msg2.what = letv_fail;
			msg2.obj = bean2;
			handler.sendMessage(msg2);
		}
	}

	private boolean isLeTv(String link, String source) {
		try {
			if (link.contains("www.letv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private void initLock() {

	}

	private void getPlayUrl(String path, long aa) {
		Logs.e("jsx=getPlayUrl==url", path + "");

	}// seek时间

	/**
	 * Reads the master playlist line by line. Each BANDWIDTH value in bits/s is divided by 1024,
	 * and the line after it (the variant URI) is resolved against mPlayUrl into one quality.
	 * cntv_bite_success is posted even after an error, and its initModeList rebuilds modeLists
	 * from the fields.
	 */
	private void setBitRate(InputStream is, String mPlayUrl) {
		initPlayUrl();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = reader.readLine();
			while (line != null) {
				Logs.e("jsx===line==", new StringBuilder(String.valueOf(line)).toString());
				if (line.contains("BANDWIDTH")) {
					// BANDWIDTH=1228800 among the comma-separated attributes gives "1228800",
					// which is 1200 after dividing by 1024.
					String[] tmpA = line.replace(" ", "").split(",");
					String str = "";
					for (int i = 0; i < tmpA.length; i++) {
						str = tmpA[i];
						if (str.indexOf("BANDWIDTH") >= 0){
							str = str.split("=")[1];
							break;
						}
					}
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
		handler.sendEmptyMessage(cntv_bite_success);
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
		// The share button is visible in both branches.
		if (isShowString == null || (!isShowString.equals("1"))) {
			xdhShare.setVisibility(View.VISIBLE);// 分享功能暂时默认开启
		} else {
			xdhShare.setVisibility(View.VISIBLE);
		}
		xdhShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVolumeBean == null) {
					DialogUtils.getInstance().showToast(that,"请稍等片刻");
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
					// The shared text is the title plus the configured share URL.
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

		// Touches on the top area are consumed here.
		mTop.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logs.e("jsx=mTop.setOnTouchListener", "onTouch");
				return true;
			}
		});

		// 手势操作
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		// The GestureDetector sees each event first. DOWN and UP fall through here when it does
		// not consume them, and UP applies a horizontal drag's seek.
		mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (!mGestureDetector.onTouchEvent(event)) {
					// 松开even判断
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:// 手指放到屏幕上就开始执行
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
							// Stops the 601 loop; it starts again when the controls are shown or a
							// new video begins.
							playHandler.removeMessages(601);
							mPlayBigSeekBar.setProgress(progress);
							// Progress is a percentage: 25 with a 120,000 ms video seeks to 30,000
							// ms.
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
		// Stops any player and clears the resume point through checkHis. The first call reuses the
		// request time from initData.
		playHandler.removeMessages(5281);
		existUc();
		if (mIsFirstPlay) {
			mCallNetworkNum = mVideosNetworkNum;
		} else {
			mCallNetworkNum = System.currentTimeMillis();
		}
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
		// The official-site button shows only when both flags allow it.
		if (MainApplication.showotherAd && StringTools.isEqualOne(mApplication.isShowRemoveAd())) {
			mGuanwButton.setVisibility(View.VISIBLE);// 访问官网现在显示了
		} else {
			mGuanwButton.setVisibility(View.GONE);
		}
		mGuanwButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens mLink. When hasUc is false and ads are on, it goes through the browser
				// dialog or JarLib first.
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

		// Loads the intro details for mParentId.
		getDetailInfo(urlString);
	}

	/**
	 * A failed page load only shows a toast. The slot stays null, so selecting the tab again
	 * retries.
	 */
	protected void getVolumeOtherInfor(String urlString, final int mCurPager2) {
		Logs.e("jsx=getVolumeOtherInfor==url", new StringBuilder(String.valueOf(urlString)).toString());
		VolumeCommand cmd = new VolumeCommand(urlString);
		cmd.addCallBack("getVolumeOtherInfor", new ICallBack<VolumeBean>() {

			@Override
			public void callBack(AbstractCommand<VolumeBean> command,VolumeBean result, Exception ex) {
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
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Up to three retries, counted by cuDeatilError over the life of the activity.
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
		// mType 4 labels the director line as host. Status reads "更新至N集" plus "/共total" when the
		// total is larger, or "N集全" once complete; other completion values leave it unchanged.
		if(mJianjieBean!=null){
			if(StringTools.isNotEmpty(mJianjieBean.getDirector())){
				tvDaoyan.setVisibility(View.VISIBLE);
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
		super.finish();
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
	}

	/**
	 * Stops both views, chooses the view by iswasu, and schedules 6122 to set the URL 300 ms
	 * later. Any pending 6122 is removed first, so only the latest URL is set.
	 */
	private void videoPlay(String url,boolean iswasu) {
		
		stopPlayer();
		if(mIsDestory){
			Logs.e("jsx==play==已经销毁","已经销毁");
			return;
		}
		
		mSystemPlayerNew.setQQXZ(false);
		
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
	 * Same as videoPlay, but sets the view's QQXZ flag.
	 */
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
	 * Stops both views whatever isWasuMode is, and cancels the polling timer and any pending URL
	 * set.
	 */
	private void stopPlayer() {
		mIsPlaying = false;
		try {
			playHandler.removeMessages(MSG_GET_ADVIDEO);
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
		// mIsDestory makes every pending callback return early.
		mIsDestory = true;
		 stopPlayer();
		playHandler.removeMessages(1000);
		SharedPreferences spt = getSharedPreferences(
				"setting_isCallOnPause", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = spt.edit();
		editor.putBoolean("isCallOnPause", false);
		editor.commit();
		
		mOrientationListener = null;
	}


	/**
	 * Toggles the small controls. Showing them refreshes progress and schedules hiding after 5000
	 * ms.
	 */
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

	
	/**
	 * Shows the spinner and, when enabled, the receive rate. It re-sends 1000 after 1 s, so it
	 * runs until removed.
	 */
	private void displayBuffer() {
			
			mLoadingProgressBar.setVisibility(View.VISIBLE);
	        if(mIsShowSpeed) {
	            mTrafficUtil.compute();
	            String info = mTrafficUtil.getRealRx();
	            mBufferSpeed.setText(" " + info + "/s");
	        }

	        playHandler.sendEmptyMessageDelayed(1000,1000);
	    }
	
	/**
	 * Saves history for the current episode, picks the list, then starts the episode at position.
	 * A position past the end only logs, so auto-play stops after the last episode of a page.
	 */
	private void changeVideo(int position, boolean isNext, boolean isComplete) {
		mBufferSpeed.setVisibility(View.VISIBLE);
		mBeginPlay=false;
		mTotalTime = 0;
		
		Logs.e("jsx=changeVideo=position",""+position);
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
		// the next after one that ended comes from its own list, whatever page is shown
		if (isComplete) {
			// the next after one that ended comes from its own list, whatever page is shown
		} else if (mCurPager == 0) {
			mPlayerBeans = mVolumeBeans[0].getmPlayerBeans();
		} else {
			mPlayerBeans = mVolumeBeans[mCurPager - 1].getmPlayerBeans();
		}
		if(position>=mPlayerBeans.size()){
			Logs.e("jsx==当前列表没有可播放的视频","当前列表没有可播放的视频");
		}else{
			idx = mPlayerBeans.get(position).getIdx();

			mPlayerBean = mPlayerBeans.get(position);
			mSourceAdapter.setItems(mPlayerBean.getSourceBeans());
			mSourceAdapter.setPointer(0);
			mSourceAdapter.notifyDataSetChanged();

			if (isDsj) {
				titleTop = "第"+idx + "集：" + mPlayerBean.getName();
			} else {
				titleTop = mPlayerBean.getName();
			}
			
			mTitleTextView.setText(titleTop);
			mPlayBigTitle.setText(titleTop);
			mPlayPosition = position;
			
			stopPlayer();
			mPlayButton.setEnabled(false);
			mPlayBigButton.setEnabled(false);
			if(isNext||mIsClickListview){
			}
			
			playHandler.removeMessages(MSG_UPDATE_ADTIME);
			playHandler.sendEmptyMessage(1000);
			playFirstVideo(mPlayerBean);
			// Every page's adapter is refreshed so the row of the new episode can update.
			for (int i = 0; i < mAdapters.length; i++) {
				mAdapters[i].notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Toggles the full-screen controls and the source list. While locked, only the lock button
	 * appears and hides after 5 s.
	 */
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
			playHandler.removeMessages(MSG_LOCK_HIDE);
			playHandler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, 5000);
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
			playHandler.removeMessages(1);
			playHandler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	/**
	 * Resumes the active view and shows the play icon on both buttons.
	 */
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

	/**
	 * Pauses the active view and shows the pause icon on both buttons.
	 */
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
	 * Example: 30,000 of 120,000 ms gives 25 on both bars. The loop continues every 500 ms only
	 * while playing.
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
			playHandler.sendEmptyMessageDelayed(601, 500);
			// The clamp applies to the time text only, after the bars are set.
			if (mCurrentPosition > mTotalTime) {
				mCurrentPosition = (int) mTotalTime;
			}
			mPlayBigSeekBar.setProgress(progress);
			mCurTimeTextView.setText(StringTools.fromTimeToString(mCurrentPosition));
			tvScuTimeTextView.setText(StringTools.fromTimeToString(mCurrentPosition));
		}
	}

	/**
	 * Full-screen layout: hides the status bar, applies the current scale mode, and makes the top
	 * area fill the screen.
	 */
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
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);
		mBottom.setVisibility(View.GONE);
		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);
	}
	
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
		// With FLAG_FULLSCREEN as the mask, the inverted value clears just that bit, so the status
		// bar returns.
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

	/**
	 * Volume keys skip super.dispatchKeyEvent and report false; every other key goes to super.
	 */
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
	
	/**
	 * Back finishes a single video. In full screen it shows the lock button while locked and
	 * otherwise leaves full screen; in the small layout it finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		if (keyCode == event.KEYCODE_BACK) {
			if (isSingleVideo) {
				mIsPlaying = false;
				finish();
			} else {
				if (mIsFullScreen) {
					if (mIsUserLock){
						mLockButton.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, 5 * 1000);
					}else{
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
	
	 /**
	  * Flips the requested orientation: landscape becomes portrait, and any other value becomes
	  * sensor landscape.
	  */
	 private void exitFullScreen() {
	     if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	     } else {
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	     }
	 }
	
	/**
	 * Landscape hides the list, hides the small controls if they are shown, and switches to full
	 * screen 200 ms later. Portrait restores the small layout.
	 */
	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
	     Logs.e("jsx=onConfigurationChanged=", newConfig.orientation+"");
	     int orientation = newConfig.orientation;
	     if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			 mBottom.setVisibility(View.GONE);
	         playHandler.removeMessages(0);
	         if(mPlayTopLayout.getVisibility() == View.VISIBLE) {
	        	 playHandler.sendEmptyMessage(0);
	         }
	         playHandler.removeMessages(1006);
	         playHandler.sendEmptyMessageDelayed(1006, 200);
	     } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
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
		         if (!mIsUserLock){
		            if ((rotation >= 0) && (rotation <= 30) || (rotation >= 330)
		                 || (rotation > 170 && rotation < 190)) {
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
	
	/**
	 * One tap toggles whichever set of controls the current layout uses.
	 */
	private void singleClick() {
		Logs.e("jsx==", "singleClick");
		if (!mIsFullScreen) {
			playHandler.removeMessages(0);
			playHandler.sendEmptyMessage(0);
		} else {
			playHandler.removeMessages(1);
			playHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * In full screen each double tap cycles 1 to 4 and back to 1, applies the matching scale, and
	 * shows its name.
	 */
	private void doubleClick() {
		Logs.e("jsx==", "doubleClick");
		if (mIsFullScreen) {
						    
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

	
	/**
	 * Width that keeps the video's aspect at full screen height, capped at the screen width, or 0
	 * with no size. Example: height 1080 and a 1280x720 video give 1920, capped to the screen
	 * width.
	 */
	private int getPassWidth() {
		int i = 0;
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
		if (mVideoWidth != 0 && mVideoHeight != 0)
			i = (getResources().getDisplayMetrics().widthPixels * mVideoHeight)
					/ mVideoWidth;
		return i;
		 
	}
	
	/**
	 * Any exception, such as a null mCid, gives false.
	 */
	private boolean isJiShuShow() {
		boolean isOk = false;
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

	/**
	 * Example: percent 0.1, maximum 15 and volume 5 give index 6, clamped to 0..mMaxVolume.
	 */
	private void onVolumeSlide(float percent) {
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


		audioMgr.setStreamVolume(
				AudioManager.STREAM_MUSIC, index, 1);

	}
	
	/**
	 * Scans the installed packages for one package name.
	 */
	private boolean existUc(){
		boolean existUC = false;
		List<PackageInfo> packageInfo = getPackageManager().getInstalledPackages(0);
        
        for (int i = 0; i < packageInfo.size(); i++) {
            PackageInfo pi = packageInfo.get(i);
            if (pi.packageName.equals("com.UCMobile")) {
            	existUC = true;
                break;
            }
        }
		return existUC;
	}
	
	/**
	 * Cancel finishes the activity; the other button opens the offers screen.
	 */
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
	
	
	/**
	 * Plays _720p first, then _1080pm, _1300, _800 and _350. A null result posts letv_fail only
	 * when the application's map has no entry for htmlId.
	 */
	protected void getLetTvUrl2(String url, final IdxCuSourceBean bean2) {
		Logs.e("jsx=getLetTvUrl2==url", url + "");
		LetvCommand letvCommand = new LetvCommand(url);
		letvCommand.addCallBack("getLetTvUrl2", new ICallBack<LetvBean>() {
			
			@Override
			public void callBack(AbstractCommand<LetvBean> command, LetvBean bean, Exception e) {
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
					
					for (int i = 0; i < modeLists.size(); i++) {
						if (modeLists.get(i).getTitle().equals(currentMode)) {
							modeLists.get(i).setChecked(true);
						} else {
							modeLists.get(i).setChecked(false);
						}
					}
				} else {
					if (StringTools.isEmpty(mApplication.map.get(htmlId))) {
						Message message = new Message();
						message.what = letv_fail;
						message.obj = bean2;
						handler.sendMessage(message);
					}
				}
			}
		});
		MainService.addTaskAtFirst(letvCommand);
		 
	}
	
	
	/**
	 * The site button opens mLink directly when hasUc is true, and otherwise goes through the
	 * browser dialog or JarLib first.
	 */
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
    /**
     * The fields map here as _720p to chaoqing, _800 to biaoqing, _1080p to languang and _1300 to
     * gaoqing, with labels following that mapping; the chosen URL is played even when empty.
     */
    protected void getLetv2_2(String url, final IdxCuSourceBean bean) {
        Logs.e("jsx=getLetv2_2==url", url+"");
        LetvDymaCommand mcommand = new LetvDymaCommand(url);
        mcommand.addCallBack("getLetv2_2", new ICallBack<LetvDymaBean>() {
            @Override
            public void callBack(AbstractCommand<LetvDymaBean> command,
                    LetvDymaBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }

                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getLetv2_2===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getLetv2_2===", "不是当前源");
                    return;
                }

                if (result != null) {
                    initPlayUrl();
                    liuchang = result.get_350();
                    chaoqing = result.get_720p();
                    biaoqing = result.get_800();
                    languang = result.get_1080p();
                    gaoqing = result.get_1300();

                    String mode_default =
                            getResources().getString(R.string.mode_chaoqin);
                    initModeList(-1);
                    String playUrl = "";
                    if (StringTools.isNotEmpty(result.get_720p())) {
                        playUrl = result.get_720p();
                        mode_default =
                                getResources().getString(R.string.mode_chaoqin);
                    } else if (StringTools.isNotEmpty(result.get_1080p())) {
                        playUrl = result.get_1080p();
                        mode_default =
                                getResources().getString(R.string.mode_languang);
                    } else if (StringTools.isNotEmpty(result.get_1300())) {
                        playUrl = result.get_1300();
                        mode_default = getResources().getString(R.string.mode_gq);
                    } else if (StringTools.isNotEmpty(result.get_800())) {
                        playUrl = result.get_800();
                        mode_default = getResources().getString(R.string.mode_bq);
                    } else if (StringTools.isNotEmpty(result.get_350())) {
                        playUrl = result.get_350();
                        mode_default =
                                getResources().getString(R.string.mode_liuchang);
                    }
                    videoPlay(playUrl, false);
                    mModeBiteButton.setText(mode_default);
                    for (int i = 0; i < modeLists.size(); i++) {
                        if (modeLists.get(i).getTitle().equals(mode_default)) {
                            modeLists.get(i).setChecked(true);
                        } else {
                            modeLists.get(i).setChecked(false);
                        }
                    }
                } else {
                    IdxCuSourceBean bean2 = new IdxCuSourceBean();
                    bean2.setCuSource(bean.getCuSource());
                    bean2.setIdx(bean.getIdx());
                    Message message = new Message();
                    message.what = letv_fail;
                    message.obj = bean2;
                    handler.sendMessage(message);
                }
            }
        });
        MainService.addTaskAtFirst(mcommand);
    }

    protected void getJstvPlayUrl(String jstvId, final IdxCuSourceBean bean) {
        // xjsxjs, jsxjsx and yyyyyy are placeholders for the video id, link and local IP
        try {
            // xjsxjs, jsxjsx and yyyyyy are placeholders for the video id, link and local IP
            String url_temp = "http://playerwebservice.jstv.com/video.asmx/GetVideo?vid=xjsxjs&ip=yyyyyy&url=jsxjsx"
                    .replace("xjsxjs", jstvId).replace("jsxjsx", bean.getLink());
            url_temp =
                    url_temp.replace("yyyyyy",
                            mApplication.getLocalHostIp());
            Logs.e("jsx====getJstvPlayUrl===", url_temp + "");
            HttpParams httpParams = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpGet httpget = new HttpGet(url_temp);
            HttpResponse response;
            response = httpclient.execute(httpget);
            // 若状态码为200 ok
            if (response.getStatusLine().getStatusCode() == 200) {
                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getJstvPlayUrl===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getJstvPlayUrl===", "不是当前源");
                    return;
                }
                String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                Logs.e("jsx=result===result===", "1" + result);
                handleJstv(result, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = letv_fail;
            message.obj = bean;
            handler.sendMessage(message);
        }
    }

    /**
     * The URL inside <VideoPlayUrl> becomes the only quality. If parsing fails but gaoqing is
     * already set, it still plays.
     */
    private void handleJstv(String instream, final IdxCuSourceBean bean) {
        try {
            initPlayUrl();
            String[] temp = instream.replace(" ", "").split("<VideoPlayUrl>");
            Logs.e("jsx=handleJstv=t1[0]=", temp[0] + "");
            gaoqing = temp[1].split("</VideoPlayUrl>")[0];
            Message message = new Message();
            message.what = jsvtxml_success;
            message.obj = bean;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            if (gaoqing != null) {
                Message message = new Message();
                message.what = jsvtxml_success;
                message.obj = bean;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = letv_fail;
                message.obj = bean;
                handler.sendMessage(message);
            }
        }
    }

    protected void getSohuPlayUrl(final String soHuId, final IdxCuSourceBean bean,
            final boolean isSite) {
        String VER = android.os.Build.VERSION.RELEASE;
        String sohuUrl;
        // xjsxjs is replaced by the Sohu video id, yyyyyy by the Android version
        if (isSite) {
            sohuUrl = "http://api.tv.sohu.com/v4/video/info/xjsxjs.json?api_key=YOUR_SOHU_API_KEY_SITE2&plat=17&sver=4.0&partner=78&site=2"
                    .replace("xjsxjs", soHuId);
        } else {
            sohuUrl = "http://api.tv.sohu.com/v4/video/info/xjsxjs.json?site=1&plat=6&poid=1&api_key=YOUR_SOHU_API_KEY&sver=5.0.1&sysver=yyyyyy&partner=680&poid=1"
                    .replace("xjsxjs", soHuId).replace("yyyyyy", VER);
        }
        Logs.e("jsx=getSohuPlayUrl==url", sohuUrl + "");
        SohuPlayCommand mcommand = new SohuPlayCommand(sohuUrl);
        mcommand.addCallBack("getSohuPlayUrl", new ICallBack<SohuPlayBean>() {
            @Override
            public void callBack(AbstractCommand<SohuPlayBean> command,
                    SohuPlayBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getSohuPlayUrl===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getSohuPlayUrl===", "不是当前源");
                    return;
                }
                if (result != null) {
                    try {
                        // xjs is replaced by the video id of the chosen quality
                        String settingurl = "";
                        String hailTn = "";
                        if (isSite) {
                            settingurl =
                                    "?vid=xjs&pg=1&pt=5&cv=5.0.1&qd=680&uid=YOUR_SOHU_UID&sver=5.0.1&plat=6&ca=3&prod=app";
                        } else {
                            settingurl =
                                    "?plat=6&vid=xjs&pg=1&pt=5&cv=5.0.1&qd=680&uid=YOUR_SOHU_UID&sver=5.0.1&plat=6&ca=3&prod=app";
                            hailTn =
                                    "&vid=xjs&pg=1&pt=5&cv=5.0.1&qd=680&uid=YOUR_SOHU_UID&sver=5.0.1&plat=6&ca=3&prod=app";
                        }
                        initPlayUrl();
                        if (StringTools.isNotEmpty(result.get_720p())) {
                            if (StringTools.isEmpty(result.getVid_high())) {
                                biaoqing =
                                        result.get_720p()
                                                + settingurl.replace("xjs",
                                                        soHuId);

                            } else {
                                // A URL that already contains "?plat=6" gets the "&" form so the
                                // query is not opened twice. In the isSite case hailTn is empty,
                                // so such a URL stays as it is.
                                if (result.get_720p().contains("?plat=6")) {
                                    biaoqing =
                                            result.get_720p()
                                                    + hailTn.replace("xjs",
                                                            result.getVid_high());
                                } else {
                                    biaoqing =
                                            result.get_720p()
                                                    + settingurl.replace("xjs",
                                                            result.getVid_high());
                                }
                            }

                        }
                        if (StringTools.isNotEmpty(result.get_800())) {
                            if (StringTools.isEmpty(result.getVid_nor())) {
                                gaoqing =
                                        result.get_800()
                                                + settingurl.replace("xjs",
                                                        soHuId);
                            } else {
                                if (result.get_800().contains("?plat=6")) {
                                    gaoqing =
                                            result.get_800()
                                                    + hailTn.replace("xjs",
                                                            result.getVid_nor());
                                } else {
                                    gaoqing =
                                            result.get_800()
                                                    + settingurl.replace("xjs",
                                                            result.getVid_nor());
                                }
                            }

                        }
                        if (StringTools.isNotEmpty(result.get_1080p())) {
                            if (StringTools.isEmpty(result.getVid_super())) {
                                chaoqing =
                                        result.get_1080p()
                                                + settingurl.replace("xjs",
                                                        soHuId);
                            } else {
                                if (result.get_1080p().contains("?plat=6")) {
                                    chaoqing =
                                            result.get_1080p()
                                                    + hailTn.replace("xjs",
                                                            result.getVid_super());
                                } else {
                                    chaoqing =
                                            result.get_1080p()
                                                    + settingurl.replace("xjs",
                                                            result.getVid_super());
                                }

                            }

                        }
                        // Only biaoqing, gaoqing and chaoqing are filled here, so the choice below
                        // falls among those three.
                        initModeList(-1);
                        String mode_default =
                                getResources().getString(R.string.mode_liuchang);
                        Logs.e("jsx=getLetTvUrl2==result.get_720p()",
                                result.get_720p() + "");
                        if (StringTools.isNotEmpty(chaoqing)) {
                            videoPlay(chaoqing, false);
                            mode_default =
                                    getResources().getString(R.string.mode_chaoqin);
                        } else if (StringTools.isNotEmpty(gaoqing)) {
                            videoPlay(gaoqing, false);
                            mode_default =
                                    getResources().getString(R.string.mode_gq);
                        } else if (StringTools.isNotEmpty(languang)) {
                            videoPlay(languang, false);
                            mode_default =
                                    getResources().getString(R.string.mode_languang);
                        } else if (StringTools.isNotEmpty(biaoqing)) {
                            videoPlay(biaoqing, false);
                            mode_default = getResources().getString(R.string.mode_bq);
                        } else if (StringTools.isNotEmpty(liuchang)) {
                            videoPlay(liuchang, false);
                            mode_default =
                                    getResources().getString(R.string.mode_liuchang);
                        }
                        mModeBiteButton.setText(mode_default);
                        for (int i = 0; i < modeLists.size(); i++) {
                            if (modeLists.get(i).getTitle().equals(mode_default)) {
                                modeLists.get(i).setChecked(true);
                            } else {
                                modeLists.get(i).setChecked(false);
                            }
                        }
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = letv_fail;
                        message.obj = bean;
                        handler.sendMessage(message);
                    }

                } else {
                    Message message = new Message();
                    message.what = letv_fail;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }
        });
        MainService.addTaskAtFirst(mcommand);
    }

    /**
     * Plays chaoqing, then gaoqing, biaoqing, languang and liuchang, whichever is first set, and
     * checks the row with the matching title.
     */
    protected void playCdn(boolean iswasu) {
        String mode_default =
                getResources().getString(R.string.mode_liuchang);
        if (StringTools.isNotEmpty(chaoqing)) {
            videoPlay(chaoqing, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_chaoqin);
        } else if (StringTools.isNotEmpty(gaoqing)) {
            videoPlay(gaoqing, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_gq);
        } else if (StringTools.isNotEmpty(biaoqing)) {
            videoPlay(biaoqing, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_bq);
        } else if (StringTools.isNotEmpty(languang)) {
            videoPlay(languang, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_languang);
        } else if (StringTools.isNotEmpty(liuchang)) {
            videoPlay(liuchang, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_liuchang);
        }
        mModeBiteButton.setText(mode_default);
        for (int i = 0; i < modeLists.size(); i++) {
            if (modeLists.get(i).getTitle().equals(mode_default)) {
                modeLists.get(i).setChecked(true);
            } else {
                modeLists.get(i).setChecked(false);
            }
        }
    }

    /**
     * Maps the five reply fields directly and plays _720p, then _1080p, _1300, _800 and _350.
     */
    protected void getBilibiLiPlayUrl(String url, final IdxCuSourceBean bean) {
        Logs.e("jsx=getBilibiLiPlayUrl==url", url + "");
        BilibiliPlayCommand mcommand = new BilibiliPlayCommand(url);
        mcommand.addCallBack("getBilibiLiPlayUrl", new ICallBack<BilibiliPlayBean>() {
            @Override
            public void callBack(AbstractCommand<BilibiliPlayBean> command,
                    BilibiliPlayBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getBilibiLiPlayUrl===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getBilibiLiPlayUrl===", "不是当前源");
                    return;
                }
                if (result != null) {
                    initPlayUrl();
                    liuchang = result.get_350();
                    biaoqing = result.get_720p();
                    gaoqing = result.get_800();
                    chaoqing = result.get_1080p();
                    languang = result.get_1300();
                    initModeList(-1);
                    String mode_default =
                            getResources().getString(R.string.mode_liuchang);
                    Logs.e("jsx=getLetTvUrl2==result.get_720p()",
                            result.get_350() + "");
                    if (StringTools.isNotEmpty(result.get_720p())) {
                        videoPlay(result.get_720p(), false);
                        mode_default =
                                getResources().getString(R.string.mode_bq);
                    } else if (StringTools.isNotEmpty(result.get_1080p())) {
                        videoPlay(result.get_1080p(), false);
                        mode_default =
                                getResources().getString(R.string.mode_chaoqin);
                    } else if (StringTools.isNotEmpty(result.get_1300())) {
                        videoPlay(result.get_1300(), false);
                        mode_default =
                                getResources().getString(R.string.mode_languang);
                    } else if (StringTools.isNotEmpty(result.get_800())) {
                        videoPlay(result.get_800(), false);
                        mode_default = getResources().getString(R.string.mode_gq);
                    } else if (StringTools.isNotEmpty(result.get_350())) {
                        videoPlay(result.get_350(), false);
                        mode_default =
                                getResources().getString(R.string.mode_liuchang);
                    }
                    mModeBiteButton.setText(mode_default);
                    for (int i = 0; i < modeLists.size(); i++) {
                        if (modeLists.get(i).getTitle().equals(mode_default)) {
                            modeLists.get(i).setChecked(true);
                        } else {
                            modeLists.get(i).setChecked(false);
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = letv_fail;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }
        });
        MainService.addTaskAtFirst(mcommand);
    }

	/**
	 * The fields map here as _720p to chaoqing and _1300 to gaoqing. modetype 1 builds type 3 rows
	 * and resolves the chosen URL through getPptvHtml on a thread; any other modetype plays it
	 * directly.
	 */
	protected void playLele(int modetype , final IdxCuSourceBean bean1) {
		initPlayUrl();
		liuchang = mLeleBean.get_350();
		chaoqing = mLeleBean.get_720p();
		biaoqing = mLeleBean.get_800();
		languang = mLeleBean.get_1080p();// 蓝光
		gaoqing = mLeleBean.get_1300();// 高清
		String mode = getResources().getString(R.string.mode_chaoqin);
		if (modetype ==1) {
			initModeList(3);
		}else {
			initModeList(-1);
		}
		String urlString = "";
		if (StringTools.isNotEmpty(mLeleBean.get_720p())) {
			urlString = mLeleBean.get_720p();
			mode =  getResources().getString(R.string.mode_chaoqin);
		}else if (StringTools.isNotEmpty(mLeleBean.get_1080p())) {
			urlString = mLeleBean.get_1080p();
			mode = getResources().getString(R.string.mode_languang);
		}else if (StringTools.isNotEmpty(mLeleBean.get_1300())) {
			urlString = mLeleBean.get_1300();
			mode = getResources().getString(R.string.mode_gq);
		}else if (StringTools.isNotEmpty(mLeleBean.get_800())) {
			urlString = mLeleBean.get_800();
			mode = getResources().getString(R.string.mode_bq);
		}else if (StringTools.isNotEmpty(mLeleBean.get_350())) {
			urlString = mLeleBean.get_350();
			mode = getResources().getString(R.string.mode_liuchang);
		}
		pptvBiteUrl = urlString;
		if (modetype ==1) {
			new Thread(){
				public void run() {
					getPptvHtml(pptvBiteUrl, bean1,-1);	
				};
			}.start();
		}else {
			videoPlay(urlString,false);
		}
		
		mModeBiteButton.setText(mode);
		for (int i = 0; i < modeLists.size(); i++) {
			if (modeLists.get(i).getTitle().equals(mode)) {
				modeLists.get(i).setChecked(true);
			} else {
				modeLists.get(i).setChecked(false);
			}
		}
	}

	/**
	 * mode 4 takes the key from the playStr parameter and any other value from key. The reply XML
	 * goes to handlePptv, and a non-200 reply posts nothing.
	 */
	private void getPptvHtml(String urlString , final IdxCuSourceBean bean1 , int mode) {
		Logs.e("jsx====getPptvHtml===", urlString +"");
		InputStream stream = null;
		try {
			Uri uri = Uri.parse(urlString);
			String mp4 = "";
			try {
				String[] u2 = urlString.split(".mp4")[0].split("/");
				mp4 = u2[u2.length -1] + ".mp4";
			} catch (Exception e) {
			}
			
			String keyString = "";
			if (mode == 4) {
				keyString = uri.getQueryParameter("playStr");
			}else {
				keyString = uri.getQueryParameter("key");
			}
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

			urlConnection
					.setRequestProperty(
							"Host",
							"jump.synacast.com");

			urlConnection.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			urlConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(urlConnection);
			parser.setEncoding("utf-8");
			if (!bean1.getIdx().equals(idx)) {
				Logs.e("jsx====getPptvHtml===", "不是当前视频");
			} else {
				int CuSource = bean1.getCuSource();
				if (CuSource != mCuSource) {
					Logs.e("jsx====getPptvHtml===", "不是当前源");
				} else {
					if (urlConnection.getResponseCode() == 200) {
						stream = urlConnection.getInputStream();
						handlePptv(stream, bean1,mp4,keyString);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message mText = new Message();
			mText.what = letv_fail;
			mText.obj = bean1;
			handler.sendMessage(mText);
		}
	}
	private void handlePptv( InputStream url ,IdxCuSourceBean bean1,String mp4 , String keyString ) {
		try {
			String server_host = "";
			String key = "";
			String bak_host = "";
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(url, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String nodeName = xmlPullParser.getName();
					if ("server_host".equals(nodeName)) {
						server_host = new String(xmlPullParser.nextText());
					}
					if ("bakhost".equals(nodeName)) {
						bak_host = new String(xmlPullParser.nextText());
					}
					if ("key".equals(nodeName)) {
						key = new String(xmlPullParser.nextText());
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			Logs.e("jsx=mp4=", mp4 + "");
			Logs.e("jsx=keyString=", keyString + "");
			pptvPlayUrl = "http://"+server_host+"/w/"+mp4+"?type=phone.ios&key="+keyString+"&k="+key;
			Logs.e("jsx=url=", pptvPlayUrl + "");
			if (StringTools.isNotEmpty(bak_host)) {
				BackupUrlPlay = "http://"+bak_host+"/w/"+mp4+"?type=phone.ios&key="+keyString+"&k="+key;
			}
			
			handler.sendEmptyMessage(pptvhtml_play_success);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = letv_fail;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	/**
	 * 新的乐视地址解析
	 * 
	 * @param urlString
	 */
	protected void getLeTv2_1(String urlString, final IdxCuSourceBean bean1,
			final boolean first) {
		Logs.e("jsx=getLeTv2_1==url", urlString + "");
		LetvBiteCommand command = new LetvBiteCommand(urlString);
		command.addCallBack("getLeTv2_1",
				new ICallBack<LetvBiteBean>() {
					@Override
					public void callBack(
							AbstractCommand<LetvBiteBean> command,
							LetvBiteBean result, Exception ex) {
						if (!mIsDestory) {
							if (!bean1.getIdx().equals(idx)) {
								Logs.e("jsx====getLeTv2_1===", "不是当前视频");
							} else {
								int CuSource = bean1.getCuSource();
								if (CuSource != mCuSource) {
									Logs.e("jsx====getLeTv2_1===", "不是当前源");
								} else {
									if (null != result) {
										isLetvMode = true;
										initPlayUrl();
										mLetvBiteBean = result;
										liuchang = letv1
												+ result.get_350() + letv2;
										chaoqing = letv1
												+ result.get_720p() + letv2;
										biaoqing = letv1
												+ result.get_800() + letv2;
										languang = letv1
												+ result.get_1080p() + letv2;// 蓝光
										gaoqing = letv1
												+ result.get_1300() + letv2;// 高清

										String mode = getResources().getString(R.string.mode_chaoqin);
										Logs.e(
														"jsx=getLetTvUrl2==result.get_720p()",result.get_720p()+ "");
										if (first == false) {
											initModeList(1);
											mModeBiteButton.setText(mode);
											for (int i = 0; i < modeLists.size(); i++) {
												if (modeLists.get(i).getTitle().equals(mode)) {
													modeLists.get(i).setChecked(true);
												} else {
													modeLists.get(i).setChecked(false);
												}
											}
										}
										getLetv3(result.getPlayUrl(),bean1);
									} else {
										IdxCuSourceBean bean = new IdxCuSourceBean();
										bean.setCuSource(bean1.getCuSource());
										bean.setIdx(bean1.getIdx());
										Message message = new Message();
										message.what = letv_fail;
										message.obj = bean;
										handler.sendMessage(message);
									}
								}
							}
						}
					}
				});
		MainService.addTaskAtFirst(command);
	}

	/**
	 * Plays the location of the reply, or posts letv_fail when there is no reply.
	 */
	protected void getLetv3(String urlString , final IdxCuSourceBean bean1) {
		Logs.e("jsx=getLetv3==url", urlString + "");
		
		LetvPlayUrlCommand command = new LetvPlayUrlCommand(urlString);
		command.addCallBack("getLetv3",
				new ICallBack<LetvPlayUrlBean>() {
					@Override
					public void callBack(
							AbstractCommand<LetvPlayUrlBean> command,
							LetvPlayUrlBean result, Exception ex) {
						if (!mIsDestory) {
							if (!bean1.getIdx().equals(idx)) {
								Logs.e("jsx====getLetv3===", "不是当前视频");
							} else {
								int CuSource = bean1.getCuSource();
								if (CuSource != mCuSource) {
									Logs.e("jsx====getLetv3===", "不是当前源");
								} else {
									if (null != result) {
										videoPlay(result.getLocation(), false);
									} else {
										IdxCuSourceBean bean = new IdxCuSourceBean();
										bean.setCuSource(bean1.getCuSource());
										bean.setIdx(bean1.getIdx());
										Message message = new Message();
										message.what = letv_fail;
										message.obj = bean;
										handler.sendMessage(message);
									}
								}
							}
						}
					}
				});
		MainService.addTaskAtFirst(command);
	}

	/**
	 * Builds rows from the non-empty fields in a fixed order (liuchang, biaoqing, gaoqing,
	 * chaoqing, languang, yuanhua), all tagged with type i. The type decides how a picked row
	 * resolves: 1, 2, 3, 4 and 5 go through their resolvers, and anything else plays the row URL
	 * directly.
	 */
	protected void initModeList(int i) {

		if (null != modeLists) {
			modeLists.clear();
		} else {
			modeLists = new ArrayList<PlayModeBean>();
		}
		if (StringTools.isNotEmpty(liuchang)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setType(i);
			mode.setChecked(false);
			mode.setPlayUrl(liuchang);
			mode.setTitle(getResources().getString(R.string.mode_liuchang));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(biaoqing)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setType(i);
			mode.setPlayUrl(biaoqing);
			mode.setTitle(getResources().getString(R.string.mode_bq));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(gaoqing)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setType(i);
			mode.setPlayUrl(gaoqing);
			mode.setTitle(getResources().getString(R.string.mode_gq));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(chaoqing)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setPlayUrl(chaoqing);
			mode.setType(i);
			mode.setTitle(getResources().getString(R.string.mode_chaoqin));
			modeLists.add(mode);
		} 
		if (StringTools.isNotEmpty(languang)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setPlayUrl(languang);
			mode.setType(i);
			mode.setTitle(getResources().getString(R.string.mode_languang));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(yuanhua)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setType(i);
			mode.setPlayUrl(yuanhua);
			mode.setTitle(getResources().getString(R.string.mode_yuanhua));
			modeLists.add(mode);
		}
		final PlayerModeAdapter modeAdapter = new PlayerModeAdapter(this);
		modeAdapter.setItems(modeLists);
		mModelListView.setAdapter(modeAdapter);
		mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					
					final PlayModeBean bean = modeLists.get(position);
					// A checked row only closes the popup; any other row saves the position, stops
					// playback and resolves the new quality.
					if (!bean.isChecked()) {
						getCurrentPosition();
						mPopupMode.setVisibility(View.GONE);
						mLoadingProgressBar.setVisibility(View.VISIBLE);
						stopPlayer();
						final IdxCuSourceBean bean1 = new IdxCuSourceBean();
						bean1.setCuSource(mCuSource);
						bean1.setIdx(idx);
						if(bean.getType() == 1){
							getLeTv2_1(bean.getPlayUrl(),bean1,true);
						}else if(bean.getType() == 2){
							getHunanPlayUrl_2(bean.getPlayUrl(),bean1);
						}else if (bean.getType() == 3) {
							new Thread(){
								public void run() {
									getPptvHtml(bean.getPlayUrl(), bean1,-1);	
								};
							}.start();
						}else if (bean.getType() == 4) {
							pptvBiteUrl = bean.getPlayUrl();
							String urlString = pptvBiteUrl;
							String mp4 = "";
							try {
								String[] u2 = urlString.split(".mp4")[0].split("/");
								mp4 = u2[u2.length -1] + ".mp4";
							} catch (Exception e) {
							}
							if (pptvBiteUrl.contains("playStr=")) {
								try {
									String[] u1 = pptvBiteUrl.split("[?]playStr=");
									getCloudKey("http://url.52itv.cn/key/pptv", bean1, u1[0],mp4);
								} catch (Exception e) {
								}
							}else {
								getCloudKey("http://url.52itv.cn/key/pptv", bean1, pptvBiteUrl,mp4);
							}
						}else if(bean.getType() == 5){
							getFunsion_2(bean.getPlayUrl(), bean1);
						}
						else {
							videoPlay(bean.getPlayUrl(), false);
						}
						// After the switch, the buffering display runs and the saved position is
						// sought on the active view.
						playHandler.sendEmptyMessage(1000);
						if (isSystemCore) {
							if (isWasuMode) {
								mSystemPlayerNew.seekTo(mCurrentPosition);
							} else {
								mSystemPlayer.seekTo(mCurrentPosition);
							}
						}
						mModeBiteButton.setText(bean.getTitle());
						for (int i = 0; i < modeLists.size(); i++) {
							if (i == position) {
								modeLists.get(i).setChecked(true);
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

						modeAdapter.notifyDataSetChanged();
					} else {
						mPopupMode.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 显示切换列表
	 */
	private void popupModeView() {
		if (!mIsDestory) {
			if (null != playHandler) {
				playHandler.removeMessages(1);
				playHandler.sendEmptyMessageDelayed(1,
						5000L);
				int[] location = new int[2];
				mModeBiteButton.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				Logs.e("jsx==x=" + x, "y=" + y);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mPopupMode
						.getLayoutParams();
				int scrHeight = mTop.getHeight();
				Logs.e("jsx==scrHeight=", scrHeight + "");
				linearParams.setMargins(x, 0, 0, scrHeight - y);
				mPopupMode.setLayoutParams(linearParams);
				mPopupMode.setVisibility(View.VISIBLE);
			}
		}
	}
	/*********************************变量结束**********************************/
	
	/*********************************公共封装方法 开始**********************************/
	
	/**
	 * 从流中取出字符串
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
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
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage(
						"流量本内容需要访问网络，建议您先安装UC浏览器，速度更快更省流量。下载安装后精彩内容即可呈现！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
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
						if(!initModes){
							initModeList(2);
							String location = "";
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
							for (int i = 0; i < modeLists.size(); i++) {
								if(modeLists.get(i).getTitle().equals(mode)){
									modeLists.get(i).setChecked(true);
								}else{
									modeLists.get(i).setChecked(false);
								}
							}
						}
					}else{
						IdxCuSourceBean bean = new IdxCuSourceBean();
						bean.setCuSource(bean1.getCuSource());
						bean.setIdx(bean1.getIdx());
						Message message = new Message();
						message.what = letv_fail;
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
						message.what = letv_fail;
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
		    
		    public boolean onSingleTapConfirmed(MotionEvent e) {  
		         Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
		         singleClick();
		         return false;  
		    }  
		    
		    /**
		     * The first move decides the drag type: mostly horizontal seeks (only once playback
		     * has begun), mostly vertical changes volume. Later moves step the volume by one per
		     * 15 px of vertical travel, or move the seek target by 1000 ms per event in the
		     * direction of x. The seek itself happens on ACTION_UP.
		     */
		    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		    	float mOldX = e1.getX(), mOldY = e1.getY(); 
		    	int curY = (int)e2.getY(); 
		    	Display disp = getWindowManager().getDefaultDisplay(); 
		    	int halfHeight = disp.getHeight() / 2; 
		        switch ( e2.getAction() ) { 
		        case MotionEvent.ACTION_MOVE: 
		        	if (mIsUserLock) { 
		        		return true;
		        	} 
		        	if (mMoveDone) { 
		        			if (mControlType == 0) { 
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
		        				audioMgr.setStreamVolume (AudioManager.STREAM_MUSIC, mVolume, 1); 
		        			} else if (mControlType == 1) {
		        				if (mBeginPlay) { 
		        					if ( e2.getX() - mExX > 0 ) { 
		        						mControlSeekTime += 1000; 
		        					} else {
		        						mControlSeekTime -= 1000; 
		        					} 
		        					if ( mControlSeekTime > mTotalTime ) { 
		        						mControlSeekTime = (int)mTotalTime; 
		        					} else if ( mControlSeekTime < 0 ) { 
		        						mControlSeekTime = 0; 
		        					} 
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
		        	// Moving down lowers the volume and moving up raises it.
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
	
	/**
	 * Pages are the views built in initViewPage, and titles come from sectionTitles by the same
	 * position, so both lists must be the same length.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews = views;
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
		public boolean isViewFromObject(View view, Object object) {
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
