/*
 * Shows a seven-day programme guide for one channel, with one ViewPager page per day, each filled
 * by loading that day's listing page and parsing its HTML into TvmaoEpgBean rows. onCreate reads
 * the channel extras, and initViewPager works out a URL fragment, a yyyyMMdd prefix and a tab
 * title for each page, then starts loading today's page; selecting a page whose slot is still
 * empty starts its load on a background thread. With isJS set, getTvMaoEpgInfo posts message 1010,
 * the handler loads the URL in a hidden WebView, and onPageFinished injects a script that passes
 * the page HTML to InJavaScriptLocalObj.showSource. showSource sets loadIndex and calls getMobile,
 * which stores the beans in mChannelInfoBeans and posts the page index back to the handler so
 * showEpgTvmaoList can bind the list on the UI thread. A 3000 ms timeout message reloads the page
 * if the WebView never reports it finished, and the screen also lets the user toggle the channel
 * as a favourite and open a programme's page.
 */
package cn.bririrel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.home.epg.TvMaoLiveChannelListViewAdapter;
import cn.ixtato.db.FavBean;
import cn.ixtato.db.FavDao;
import cn.ixtato.db.MyReservationDao;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.MyViewPage;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.epg.ChannelInfoBean;
import cn.bririrel.beans.epg.ProgramBean;
import cn.bririrel.beans.home.ReservationBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MyAlarmManager;
import cn.bririrel.tvmao.TvmaoEpgBean;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.lemon.android.animation.LemonAnimationUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

public class TvMaoEpgActivity extends BaseActivity {
	URL url;
	private final static int TvMao1 = 1004;
	/**
	 * Message code for the load timeout; getWebview posts it delayed and the handler reloads only
	 * while isTimeOut is still true.
	 */
	private final static int TvMaoTime = 1005;
	/**
	 * Static, so shared by every instance: true sends loads through the WebView path (message
	 * 1010), false fetches and parses directly with HttpURLConnection inside getTvMaoEpgInfo.
	 */
	public static boolean isJS = true;
	/**
	 * Delay in milliseconds between starting a WebView load and the handler checking whether
	 * onPageFinished has cleared isTimeOut.
	 */
	private static final long TvMaoTimeOut = 3000;
	/**
	 * Set true when getWebview starts a load, cleared in onPageFinished; the TvMaoTime message
	 * acts only while it is still true.
	 */
	private boolean isTimeOut = false; // 是否超时
	/**
	 * Lets showEpgTvmaoList drop results that arrive after onDestroy, because parsing runs on
	 * other threads and may finish late.
	 */
	private boolean isDestory = false; // 是否销毁
	/**
	 * Only one WebView is kept alive: getWebview destroys the previous one before replacing it,
	 * and onDestroy destroys the last.
	 */
	private WebView mCurrentWebView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
		// Removing the pending timeout keeps the handler from building a new WebView after the
		// activity is gone.
		handler.removeMessages(TvMaoTime);
		if (mCurrentWebView != null) {
			mCurrentWebView.destroy();
			mCurrentWebView = null;
		}
	}

	private RelativeLayout mTop;

	private Button mSearchButton;
	private TextView mGuanliTextView;
	/**
	 * 直播频道标题
	 */
	private TextView mtvTextView;
	/**
	 * 按日期分页的viewpager
	 */
	private MyViewPage mDaysViewPager;
	/**
	 * mTabPageIndicator
	 */
	private TabPageIndicator mTabPageIndicator;

	private MainApplication mainApplication;
	private Context that;
	private ImageButton mFavImageButton;
	/**
	 * Per-page fragment put between the channel URL and ".html": "1".."7" in the weekday layout,
	 * or a weekday number or yyyyMMdd date in the other layout.
	 */
	private String[] mDaysDate = new String[7];
	/**
	 * Tab titles returned by MyPagerAdapter.getPageTitle; today's page is labelled 今天 in place of
	 * its weekday.
	 */
	private String[] mDaysShowDate = new String[7];
	/**
	 * Per-page yyyyMMdd date, put in front of a parsed time string to compute each programme's
	 * start seconds.
	 */
	private String[] mDaysDateYMD = new String[7];

	/**
	 * 当前选中的viewpager标志
	 */
	private int mPrePagerIndexSelected = 3;

	/**
	 * 7天节目列表
	 */
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	/**
	 * XListView列表
	 */
	private XListView[] mPlayColumnListView = new XListView[7];

	/**
	 * Per-page loading indicators, hidden by showEpgTvmaoList once that page's data arrives.
	 */
	private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];

	private TvMaoLiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new TvMaoLiveChannelListViewAdapter[7];
	private String mChannelId;
	private String mChannelName;
	/**
	 * Base listing URL for the channel; each day's URL is this plus a fragment from mDaysDate plus
	 * ".html".
	 */
	private String mChannelUrl;
	/**
	 * Page index that the HTML now being parsed belongs to; showSource sets it under the activity
	 * lock just before getMobile reads it.
	 */
	int loadIndex;
	/**
	 * Created on the main thread, so messages sent from parser and loader threads are handled on
	 * the UI thread: what 0–6 is a page whose data is ready, TvMaoTime is the load timeout, and
	 * 1010 is a load request.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				showEpgTvmaoList(msg.what);
				break;
			// Runs 3000 ms after getWebview; if onPageFinished has not cleared isTimeOut, it loads
			// the same page index again from the current url field.
			case TvMaoTime:
				if (isTimeOut) {
					getWebview(msg.arg1);
					Logs.e("jsx=isTimeOut=", "重新加载");
				}
				break;
			case 1010:
				// Loads the page carried in arg1 from the URL carried in obj, as built by
				// getTvMaoEpgInfo for that page.
				url = (URL) msg.obj;
				getWebview(msg.arg1);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
	/**
	 * Programme last tapped, kept in a field so the install dialog's button can still read its URL
	 * and title later.
	 */
	private TvmaoEpgBean mBackPlayBean;
	private List<TvmaoEpgBean> mTvmaoEpgBeans;
	private XListView mTvmaoListView;
	/**
	 * Picks the page layout: true puts weekday n on page n-1 with today at curWeek-1, false always
	 * puts today on page 3.
	 */
	private boolean mIsGAT;
	private LinearLayout mTvmaoLoadingLinearLayout1;

	/**
	 * Binds a page's parsed beans to its list and, for today's page only, scrolls to the programme
	 * on air; it runs on the UI thread through the handler and does nothing once isDestory is set.
	 */
	protected void showEpgTvmaoList(int index) {

		if (isDestory) {
			return;
		}
		if (mLoadingsLinearLayout[index].getVisibility() != View.GONE) {
			mLoadingsLinearLayout[index].setVisibility(View.GONE);
		}
		mLiveChannelListViewAdapter[index].setItems(mChannelInfoBeans[index]
				.getTvmaoEpgBeans());
		mPlayColumnListView[index].setAdapter(mLiveChannelListViewAdapter[index]);
		if (mIsGAT) {
			// In the weekday layout, today's page is curWeek-1.
			if (index == curWeek - 1) {
				List<TvmaoEpgBean> beans = mChannelInfoBeans[index]
						.getTvmaoEpgBeans();
				// Picks the last programme that started before now and whose successor starts
				// after now; with starts 100, 200, 300 and now 250 the result is 1, with now 350
				// it is 2 (the last row), and with now 50 nothing matches and it stays 0.
				int section = 0;
				for (int i = 0; i < beans.size(); i++) {
					TvmaoEpgBean bean = beans.get(i);
					if (mainApplication.getCurTime() > bean.getSt()) {
						if (i == beans.size() - 1) {
							section = i;
							break;
						} else {
							if (mainApplication.getCurTime() < beans
									.get(i + 1).getSt()) {
								section = i;
								break;
							}
						}
					}
				}
				mPlayColumnListView[index].setSelection(section);
			}

		} else {
			// In the other layout, today is always on page 3.
			if (index == 3) {
				List<TvmaoEpgBean> beans = mChannelInfoBeans[index]
						.getTvmaoEpgBeans();
				int section = 0;
				for (int i = 0; i < beans.size(); i++) {
					TvmaoEpgBean bean = beans.get(i);
					if (mainApplication.getCurTime() > bean.getSt()) {
						if (i == beans.size() - 1) {
							section = i;
							break;
						} else {
							if (mainApplication.getCurTime() < beans
									.get(i + 1).getSt()) {
								section = i;
								break;
							}
						}
					}
				}
				mPlayColumnListView[index].setSelection(section);
			}
		}

	}

	/**
	 * Loads the url field into a new WebView tied to page k; the field must be set first, which
	 * the 1010 handler case does.
	 */
	private void getWebview(final int k) {
		// The timeout is armed before loading and any earlier timeout is removed, so only the
		// newest load can trigger a reload.
		isTimeOut = true;
		Message message = new Message();
		message.arg1 = k;
		message.what = TvMaoTime;
		handler.removeMessages(TvMaoTime);
		handler.sendMessageDelayed(message, TvMaoTimeOut);
		// A fresh WebView is built for each load and the previous one destroyed, so only the
		// newest page can call back into local_obj.
		final WebView mWebView = new WebView(that);
		if (mCurrentWebView != null) {
			mCurrentWebView.destroy();
		}
		mCurrentWebView = mWebView;
		mWebView.getSettings().setJavaScriptEnabled(true);

		Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders
				.put("User-Agent",
						"Mozilla/5.0 (Windows NT 6.3; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0");
		// The Referer is always the channel's first weekday page, whichever day is being loaded.
		additionalHttpHeaders.put("Referer", mChannelUrl + "w1" + ".html");
		additionalHttpHeaders
				.put("Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		additionalHttpHeaders.put("Accept-Language",
				"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
		mWebView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webView的大小
		// 缩放至屏幕的大小
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// The bridge object carries k, so the HTML passed back by this WebView is parsed into page
		// k's slot; the name local_obj must match the injected script.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(k),
				"local_obj");
		// Images are blocked because only the page's HTML is used.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				Logs.e("jsx==onLoadResource==", url + "");
				super.onLoadResource(view, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Returning null lets the WebView fetch every resource itself; the check only logs
				// API requests.
				if (url.contains("/api/pg?p=")) {
					Logs.e("jsx==shouldInterceptRequest==", url + "");
				}

				return null;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logs.e("jsx==shouldOverrideUrlLoading==", url + "");
				// Returning true blocks navigation to a different host or protocol than the url
				// field; same-host links load in place.
				return !isEpgHost(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logs.e("jsx==到url==", url + "");
				if (url.contains("http://www.tvmao.com/api/pg?p=")) {
					Logs.e("jsx==找到url==", url + "xjs");
				}

				// This WebView's local_obj carries the page index and sets loadIndex for getMobile.
				isTimeOut = false;
				// After the timeout is cancelled, the injected script wraps the page's inner HTML
				// and passes it to showSource, which runs on the WebView's bridge thread and not
				// on the UI thread.
				handler.removeMessages(TvMaoTime);
				// 把页面源码交给 local_obj.showSource 解析
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logs.e("jsx==onPageStartedurl==", url + "");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {

				Logs.e("jsx==onReceivedHttpAuthRequest==",
						handler.toString() + "");
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});

		// The custom headers apply to this top-level request; the load finishes asynchronously
		// through the client set above.
		mWebView.loadUrl(url.toString(), additionalHttpHeaders);

		Logs.e("jsx=url.toString()=", url.toString() + "fff");

	}

	/**
	 * True only when target parses as a URL, the url field is set, and host and protocol both
	 * match ignoring case; the port is not compared, and a malformed target hits the catch and
	 * gives false.
	 */
	private boolean isEpgHost(String target) {
		try {
			URL targetUrl = new URL(target);
			String host = targetUrl.getHost();
			return url != null && host != null
					&& host.equalsIgnoreCase(url.getHost())
					&& targetUrl.getProtocol().equalsIgnoreCase(url.getProtocol());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Bridge exposed to page script as local_obj; each instance is fixed to one page index when
	 * getWebview creates it.
	 */
	final class InJavaScriptLocalObj {
		private final int index;

		InJavaScriptLocalObj(int index) {
			this.index = index;
		}

		@JavascriptInterface
		public void showSource(String html) {
			// The lock on the activity keeps loadIndex from being changed by another showSource
			// call while getMobile is still using it.
			synchronized (TvMaoEpgActivity.this) {
				loadIndex = index;
				getMobile(html);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvmao_epg_activity);
		mainApplication = (MainApplication) getApplicationContext();
		that = this;
		// The extra is read but then overwritten with true, so the weekday layout is the one that
		// runs.
		mIsGAT = getIntent().getBooleanExtra("TvMao_ISGAT", false);
		mIsGAT = true;

		mChannelId = getIntent().getStringExtra("TvMao_ChannelId");
		mChannelName = getIntent().getStringExtra("TvMao_ChannelTitle");
		mChannelUrl = getIntent().getStringExtra("TvMao_ChannelUrl");
		// Order matters: initView (through initViewPager) needs the channel extras and mIsGAT and
		// starts the first load, initAction needs the buttons it finds, and initData moves to
		// today's page.
		initView();
		initAction();
		initData();
	}

	/**
	 * Selects today's page, sets the favourite icon from whether FavDao already holds this channel
	 * id, and shows the top ad only when the config value is one and the static ad flag is on.
	 */
	private void initData() {
		if (mIsGAT) {
			mDaysViewPager.setCurrentItem(curWeek - 1);
		} else {
			mDaysViewPager.setCurrentItem(3);
		}
		FavDao dao = new FavDao(that);
		if (dao.hasInfo(mChannelId)) {
			mFavImageButton.setBackgroundResource(R.drawable.xdh_collect_p_1);
		} else {
			mFavImageButton.setBackgroundResource(R.drawable.xdh_collect_1);
		}
		dao.close();
		// 顶部广点通=====================================================
		LinearLayout AdLinearLayoutOther = (LinearLayout) findViewById(R.id.AdLinearLayoutOther);
		if (StringTools.isEqualOne(mainApplication.tvmaoepgHd()) && MainApplication.isShowAd) {
			JarLib.showADView(that, AdLinearLayoutOther);
		}
		// ======================================================
	}

	/**
	 * Weekday number of today from StringTools.getWeekOfDateNum, set in initViewPager; in the
	 * weekday layout page curWeek-1 is today.
	 */
	private int curWeek = 0;

	/**
	 * Builds page k's listing URL; with isJS it only posts a 1010 message so the WebView is used
	 * on the UI thread, otherwise it fetches and parses on the calling thread.
	 */
	protected void getTvMaoEpgInfo(int k) {
		Logs.e("jsx=getTvMaoEpgInfo=time=", k + "");
		URL url;
		List<TvmaoEpgBean> templist = new ArrayList<TvmaoEpgBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("ul"),
					new HasAttributeFilter("id", "pgrow"));
			if (mIsGAT) {
				// Weekday layout: the fragment is the page number, so page 2 loads the channel URL
				// plus "w3.html".
				url = new URL(mChannelUrl + "w" + mDaysDate[k] + ".html");
			} else {
				// A fragment longer than two characters is a yyyyMMdd date and is used without the
				// "w" prefix; shorter ones are weekday numbers.
				if (mDaysDate[k].length() > 2) {
					url = new URL(mChannelUrl + mDaysDate[k] + ".html");
				} else {
					url = new URL(mChannelUrl + "w" + mDaysDate[k] + ".html");
				}
			}

			if (isJS) {
				// arg1 carries the page index and obj carries the URL, which the handler copies
				// into the url field before getWebview reads it.
				handler.obtainMessage(1010, k, 0, url).sendToTarget();
			} else {
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
				connection.setRequestProperty("Referer", mChannelUrl + "w1"
						+ ".html");
				connection
						.setRequestProperty("Accept",
								"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				connection.setRequestProperty("Accept-Language",
						"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
				Parser parser = new Parser(connection);
				// The encoding is set to gb2312 and then set again to the value just read back.
				parser.setEncoding("gb2312");
				parser.setEncoding(parser.getEncoding());
				NodeList list = null;
				Logs.e("jsx====setURL===", "3333333");
				list = parser.extractAllNodesThatMatch(filter);
				// Each ul with id pgrow is scanned; each non-blank child becomes one bean, and a
				// child that throws is logged and skipped.
				for (int i = 0; i < list.size(); i++) {
					Logs.e("jsx====list.size()===", list.size() + "");
					Tag node = (Tag) list.elementAt(i);
					Logs.e("jsx====string111====", "1111" + node.toHtml());

					for (int j = 0; j < node.getChildren().size(); j++) {
						try {
							Node node2 = node.getChildren().elementAt(j);
							if (node2.toHtml() != null
									&& node2.toHtml().trim().length() > 0) {
								TvmaoEpgBean bean = new TvmaoEpgBean();
								NodeFilter subFilter = new TagNameFilter("span");
								Parser subParser = new Parser();
								subParser.setResource(node2.toHtml());
								NodeList subList = subParser
										.extractAllNodesThatMatch(subFilter);
								String pTimeString = subList.asString();
								bean.setProgramTime(pTimeString);
								Logs.e("jsx====pTimeString====", "aaaa"
										+ pTimeString);
								bean.setSt(StringTools.getDateSeconds(mDaysDateYMD[k]
										+ pTimeString));
								NodeFilter subFilter1 = new TagNameFilter("li");
								Parser subParser1 = new Parser();
								subParser1.setResource(node2.toHtml());
								NodeList subList1 = subParser1
										.extractAllNodesThatMatch(subFilter1);
								String pTitleString1 = subList1.asString();

								// The first five characters of the li text are dropped before
								// trimming; text shorter than five throws, so that child is
								// skipped.
								bean.setProgramTitle(pTitleString1.substring(5).trim());
								if (node2.toHtml().contains("href=")) {
									NodeFilter subFilterLink = new TagNameFilter("a");
									Parser subParserLink = new Parser();
									subParserLink.setResource(node2.toHtml());// 设置截取的目标内容
									NodeList subListLink = subParserLink
											.extractAllNodesThatMatch(subFilterLink);
									LinkTag tag = (LinkTag) subListLink
											.elementAt(0);
									String link = tag.getAttribute("href");
									if (tag.getAttribute("href") != null) {
										link = tag.getAttribute("href");
									}
									// The link is taken from the first anchor's href and prefixed
									// with a fixed mobile host.
									bean.setProgramUrl("http://m.tvmao.com"
											+ link);
								}

								templist.add(bean);
							}
						} catch (Exception e) {
							Logs.e("jsx====Exception1111===", e + "");
							e.printStackTrace();
						}
					}
					Logs.e("jsx====Exception1111===", k + "");
					// The slot is filled only once, after the first matching list, and the handler
					// gets the page index once; if the page fails, the slot stays null so
					// selecting the page again retries.
					if (mChannelInfoBeans[k] == null) {
						Logs.e("jsx====Exception1111===", "mChannelInfoBeans[k]==null");
						mChannelInfoBeans[k] = new ChannelInfoBean();
						mChannelInfoBeans[k].setTvmaoEpgBeans(templist);
						handler.sendEmptyMessage(k);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("jsx====Exception22222===", e + "");
		}

	}

	/**
	 * The search button opens the date picker popup; the favourite button toggles this channel in
	 * FavDao, keyed by channel id, updates the icon, shows a toast, and closes the DAO each time.
	 */
	private void initAction() {
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimePicker();
			}
		});
		mFavImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logs.e("jsx==mChannelId===", mChannelId + "" + "000");
				FavDao dao = new FavDao(that);
				if (!dao.hasInfo(mChannelId)) {
					dao.addInfo(getFavBean());
					mFavImageButton
							.setBackgroundResource(R.drawable.xdh_collect_p_1);
					DialogUtils.getInstance().showToast(that, "成功收藏该频道");
				} else {
					dao.deleteInfo(mChannelId);
					mFavImageButton
							.setBackgroundResource(R.drawable.xdh_collect_1);
					DialogUtils.getInstance().showToast(that, "取消收藏该频道");
				}
				dao.close();
			}
		});
	}

	/**
	 * Shows the picker anchored to the bottom of mTop; on dismiss it resets the static
	 * TimePickPopupWindow.isOk flag so a later popup starts with it cleared.
	 */
	public void showDateTimePicker() {
		TimePickPopupWindowTvmao timePoupWindow = new TimePickPopupWindowTvmao(
				that, mChannelId, mChannelName, mChannelUrl);
		timePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		timePoupWindow.setWidth(LayoutParams.MATCH_PARENT);
		timePoupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transport)); // 加载点击对话框外部取消对话框
		// showAtLocation(View parent, int gravity, int x, int y)
		// parent:这个popupWindow的parent view，也就是说这个popupWindow基于哪个view展示。Gravity:对齐方式。
		// x和y:相对于parent的x轴y轴偏移。
		timePoupWindow.showAtLocation(mTop, Gravity.BOTTOM, 0, 0);
		// 关闭事件
		timePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (TimePickPopupWindow.isOk) {
					TimePickPopupWindow.isOk = false; // 恢复标志
				}
			}
		});
	}

	/**
	 * Favourite record for this channel, always marked is_tvmao "1", with is_gat "1" or "0"
	 * following mIsGAT.
	 */
	protected FavBean getFavBean() {
		FavBean bean = new FavBean();
		bean.setChannel_id(mChannelId);
		bean.setChannel_title(mChannelName);
		bean.setIs_tvmao("1");
		bean.setChannel_url(mChannelUrl);
		if (mIsGAT) {
			bean.setIs_gat("1");
		} else {
			bean.setIs_gat("0");
		}
		return bean;
	}

	/**
	 * initViewPager runs here, before the favourite button is looked up, and the title shows the
	 * channel name in a coloured font followed by 节目单.
	 */
	private void initView() {
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mDaysViewPager = (MyViewPage) findViewById(R.id.pager);
		mtvTextView = (TextView) findViewById(R.id.tvTitle);
		mGuanliTextView = (TextView) findViewById(R.id.tvYuyue);
		mSearchButton = (Button) findViewById(R.id.btnSearchOther);
		mTop = (RelativeLayout) findViewById(R.id.mViewAll);

		initViewPager();

		String tString = "<font color=#009CE5>"
				+ getIntent().getStringExtra("TvMao_ChannelTitle") + "</font>节目单";
		mtvTextView.setText(Html.fromHtml(tString));
		mFavImageButton = (ImageButton) findViewById(R.id.ibFav);

	}

	/**
	 * Fills the three per-day arrays and curWeek, builds the seven list pages, wires the tab
	 * indicator, and starts loading today's page.
	 */
	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();
		// 计算出今天是星期几
		if (mIsGAT) {
			Date date1 = StringTools.getDay(new Date(
					mainApplication.getCurTime() * 1000L), 0);
			String weekString1 = StringTools.getWeekOfDateNum(date1);
			curWeek = Integer.valueOf(weekString1);
			// Page i-1 is today shifted by i-curWeek days: with curWeek 3, page 0 is two days ago,
			// page 2 is today and page 6 is four days ahead.
			for (int i = 1; i < 8; i++) {
				Date date = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000L), i - curWeek);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				mDaysDate[i - 1] = i + "";
				Logs.e("jsx=date=", mDaysDate[i - 1]);
				mDaysDateYMD[i - 1] = format.format(date);
				String weekString = StringTools.getWeekOfDate(date);
				Logs.e("jsx=weekString=", weekString + "");
				mDaysShowDate[i - 1] = weekString;
				if (i == curWeek) {
					mDaysShowDate[i - 1] = "今天";
				}
			}
		} else {
			Date date1 = StringTools.getDay(new Date(
					mainApplication.getCurTime() * 1000L), 0);
			String weekString1 = StringTools.getWeekOfDateNum(date1);
			curWeek = Integer.valueOf(weekString1);
			// Other layout: pages 3–6 are today through three days ahead, each keyed by its
			// weekday number.
			for (int i = 3; i < 7; i++) {
				Date date = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000L), i - 3);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				mDaysDate[i] = StringTools.getWeekOfDateNum(date);
				Logs.e("jsx=date=", mDaysDate[i]);
				mDaysDateYMD[i] = format.format(date);
				String weekString = StringTools.getWeekOfDate(date);
				Logs.e("jsx=weekString=", weekString + "");
				mDaysShowDate[i] = weekString;
				if (i == 3) {
					mDaysShowDate[i] = "今天";
				}
			}
			// The past pages 0–2 (today minus 3, 2 and 1 days) use weekday numbers only where they
			// stay at 1 or above; the others use yyyyMMdd dates. With curWeek 1 all three are
			// dates, and with curWeek 2 page 2 is "1".
			if (curWeek == 1) {
				for (int i = 0; i < 3; i++) {
					Date date = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000L), i - 3);
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = format.format(date);
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = format.format(date);
					String weekString = StringTools.getWeekOfDate(date);
					Logs.e("jsx=weekString=", weekString + "");

					mDaysShowDate[i] = weekString;

				}

			} else if (curWeek == 2) {
				for (int i = 0; i < 2; i++) {
					Date date = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000L), i - 3);
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = format.format(date);
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = format.format(date);
					String weekString = StringTools.getWeekOfDate(date);
					Logs.e("jsx=weekString=", weekString + "");
					mDaysShowDate[i] = weekString;
				}
				Date date = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000L), -1);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				mDaysDate[2] = (curWeek - 1) + "";
				Logs.e("jsx=date=", mDaysDate[2]);
				mDaysDateYMD[2] = format.format(date);
				String weekString = StringTools.getWeekOfDate(date);
				Logs.e("jsx=weekString=", weekString + "");
				mDaysShowDate[2] = weekString;

			} else if (curWeek == 3) {
				for (int i = 0; i < 1; i++) {
					Date date = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000L), i - 3);
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = format.format(date);
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = format.format(date);
					String weekString = StringTools.getWeekOfDate(date);
					Logs.e("jsx=weekString=", weekString + "");
					mDaysShowDate[i] = weekString;
				}
				Date date2 = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000L), -2);
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
				mDaysDate[1] = (curWeek - 2) + "";
				Logs.e("jsx=date=", mDaysDate[1]);
				mDaysDateYMD[1] = format1.format(date2);
				String weekString2 = StringTools.getWeekOfDate(date2);
				Logs.e("jsx=weekString=", weekString2 + "");
				mDaysShowDate[1] = weekString2;

				Date date = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000L), -1);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				mDaysDate[2] = (curWeek - 1) + "";
				Logs.e("jsx=date=", mDaysDate[2]);
				mDaysDateYMD[2] = format.format(date);
				String weekString = StringTools.getWeekOfDate(date);
				Logs.e("jsx=weekString=", weekString + "");
				mDaysShowDate[2] = weekString;

			} else {
				// With curWeek 4 or more, pages 0–2 are curWeek-3 to curWeek-1, so curWeek 5 gives
				// "2", "3", "4".
				for (int i = 0; i < 3; i++) {
					Date date = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000L), i - 3);
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = curWeek - (3 - i) + "";
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = format.format(date);
					String weekString = StringTools.getWeekOfDate(date);
					Logs.e("jsx=weekString=", weekString + "");
					mDaysShowDate[i] = weekString;
				}
			}
		}

		// Set to curWeek-1 in both layouts; onPageSelected updates it later.
		mPrePagerIndexSelected = curWeek - 1;

		for (int index = 0; index < 7; index++) {
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.live_play_view_pager_item, null);
			mPlayColumnListView[index] = (XListView) linearLayout
					.findViewById(R.id.play_column_list_view);
			mPlayColumnListView[index].setPullLoadEnable(false);
			mPlayColumnListView[index].setPullRefreshEnable(false);
			mPlayColumnListView[index].setOverScrollMode(View.OVER_SCROLL_NEVER);
			mLoadingsLinearLayout[index] = (LinearLayout) linearLayout
					.findViewById(R.id.loading_view_top);
			// Each adapter is told its page index, the layout mode and today's page index.
			mLiveChannelListViewAdapter[index] = new TvMaoLiveChannelListViewAdapter(
					this, mChannelId, index, mIsGAT, curWeek - 1);
			mPlayColumnListView[index]
					.setOnItemClickListener(new CustomedOnItemClickListener(
							index));
			viewList.add(linearLayout);
		}
		mDaysViewPager.setAdapter(new MyPagerAdapter(viewList));
		// Keeping all seven pages attached keeps their lists and scroll positions while the user
		// switches days.
		mDaysViewPager.setOffscreenPageLimit(7);
		mDaysViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mTabPageIndicator.setViewPager(mDaysViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(final int index) {
						Logs.e("jsx=mPrePagerIndexSelected=", index + "");
						mPrePagerIndexSelected = index;
						// Switching pages cancels a pending timeout, so the page left behind is
						// not reloaded.
						handler.removeMessages(TvMaoTime);
						// A load starts only when the page has no data yet; a failed or unfinished
						// page is retried on each selection.
						if ((mChannelInfoBeans[index] == null || mChannelInfoBeans[index]
								.getTvmaoEpgBeans() == null)) {
							new Thread() {
								public void run() {
									getTvMaoEpgInfo(index);
								}
							}.start();
						}
					}
				});
		// Today's page is loaded directly here; other pages load when selected.
		getTvMaoEpgInfo(curWeek - 1);
	}

	/**
	 * Opens the tapped programme's page, subtracting one from the list position to index the
	 * beans, so position 1 maps to the first programme.
	 */
	private class CustomedOnItemClickListener implements
			AdapterView.OnItemClickListener {
		private final int mPagerIndex;

		public CustomedOnItemClickListener(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			mBackPlayBean = mChannelInfoBeans[mPagerIndex].getTvmaoEpgBeans()
					.get(position - 1);
			// Rows without a programme URL do nothing when tapped.
			if (mBackPlayBean.getProgramUrl() != null
					&& !mBackPlayBean.getProgramUrl().equals("")) {
				LemonAnimationUtils.doingClickAnimation(view,

						new LemonAnimationUtils.DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								// Nothing opens unless the online config parameter equals one;
								// then the install dialog is shown if MainActivityNew.llqAd is
								// set, otherwise the URL goes to JarLib.showBrowser and AdActivity
								// is started with the URL and the title plus "1".
								boolean isShow = StringTools
										.isEqualOne(MobclickAgent
												.getConfigParams(that,
														"isShowRemoveAdbaidu"));
								if (isShow) {
									if (StringTools
											.isNotEmpty(MainActivityNew.llqAd)) {
										showUcDialog();
									} else {
										JarLib.showBrowser(that,
												mBackPlayBean.getProgramUrl());
										Intent intent = new Intent(that,
												AdActivity.class);
										intent.putExtra("url",
												mBackPlayBean.getProgramUrl());
										intent.putExtra(
												"title",
												mBackPlayBean
														.getProgramTitle() + "1");
										startActivity(intent);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Dialog that cannot be cancelled: the positive button, labelled 取消, does nothing, and the
	 * negative button, labelled 安装, calls JarLib.downloadAd and then opens AdActivity for
	 * mBackPlayBean.
	 */
	protected void showUcDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage(
						"流量本内容需要访问网络，建议您先安装相关插件，速度更快更省流量。下载安装后精彩内容即可呈现！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JarLib.downloadAd(that, MainActivityNew.llqAd);
						Intent intent = new Intent(that, AdActivity.class);
						intent.putExtra("url", mBackPlayBean.getProgramUrl());
						intent.putExtra("title",
								mBackPlayBean.getProgramTitle() + "1");
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * Serves the seven inflated day pages by position, with tab titles from mDaysShowDate.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		/**
		 * 每个页面的Title
		 */
		private String[] mTitles = new String[] { "央视频道", "卫视频道", "地方频道" };

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		public int getCount() {
			return mViews.size();
		}

		public CharSequence getPageTitle(int position) {
			Logs.e("jsx==title==", mDaysShowDate[position] + "");
			return mDaysShowDate[position];
		}

		/**
		 * instantiateItem returns the page view itself, so matching is by identity.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mViews.get(arg1));
			return mViews.get(arg1);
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

	/**
	 * Toggles a reminder keyed by channel id and start seconds: if there is none, it stores one
	 * and schedules the alarm; otherwise it cancels the alarm and deletes the record, and each
	 * branch closes the DAO.
	 */
	private void dealYuYue(ProgramBean bean, int position) {
		ReservationBean vo = new ReservationBean();
		vo.setShowChannel(mChannelName);
		vo.setChannel(mChannelId);
		// The show date is the selected page's mDaysDate fragment, which in the weekday layout is
		// "1".."7".
		vo.setShowDate(mDaysDate[mPrePagerIndexSelected]);
		vo.setShowTime(bean.getShowTime());
		vo.setTitle(bean.getT());
		vo.setStartTime(bean.getSt());
		vo.setEndTime(bean.getEt());
		MyReservationDao dao = new MyReservationDao(this);
		if (!dao.hasInfo(mChannelId, bean.getSt() + "")) {
			dao.addInfo(bean, mChannelId, "", "",
					mChannelName, mDaysDate[mPrePagerIndexSelected], "", "");
			dao.close();
			DialogUtils.getInstance().showToast(that,
					"添加" + bean.getT() + "节目提醒成功！");
			MyAlarmManager.getInstance().startSigleAlarmTime(this, vo);
		} else {
			DialogUtils.getInstance().showToast(that,
					"取消" + bean.getT() + "节目提醒成功！");
			MyAlarmManager.getInstance().stopSigleAlarmTime(this, vo);
			dao.deleteInfo(vo);
			dao.close();
		}
	}

	/**
	 * Parses ul lists with id pgrow from an HTML string, like the direct-fetch path, but uses
	 * loadIndex for the date prefix and the target slot.
	 */
	public void getResult(String html) {
		List<TvmaoEpgBean> templist = new ArrayList<TvmaoEpgBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("ul"),
					new HasAttributeFilter("id", "pgrow"));
			Parser parser = new Parser(html);
			parser.setEncoding("utf-8");
			parser.setEncoding(parser.getEncoding());
			NodeList list = null;
			list = parser.extractAllNodesThatMatch(filter);
			for (int i = 0; i < list.size(); i++) {
				Tag node = (Tag) list.elementAt(i);
				Logs.e("jsx====string111====", "1111" + node.toHtml());

				for (int j = 0; j < node.getChildren().size(); j++) {
					try {
						Node node2 = node.getChildren().elementAt(j);
						if (node2.toHtml() != null
								&& node2.toHtml().trim().length() > 0) {
							TvmaoEpgBean bean = new TvmaoEpgBean();
							NodeFilter subFilter = new TagNameFilter("span");
							Parser subParser = new Parser();
							subParser.setResource(node2.toHtml());
							NodeList subList = subParser
									.extractAllNodesThatMatch(subFilter);
							String pTimeString = subList.asString();
							bean.setProgramTime(pTimeString);

							bean.setSt(StringTools
									.getDateSeconds(mDaysDateYMD[loadIndex]
											+ pTimeString));
							NodeFilter subFilter1 = new TagNameFilter("li");
							Parser subParser1 = new Parser();
							subParser1.setResource(node2.toHtml());
							NodeList subList1 = subParser1
									.extractAllNodesThatMatch(subFilter1);
							String pTitleString1 = subList1.asString();

							bean.setProgramTitle(pTitleString1.substring(5)
									.trim());
							if (node2.toHtml().contains("href=")) {
								NodeFilter subFilterLink = new TagNameFilter(
										"a");
								Parser subParserLink = new Parser();
								subParserLink.setResource(node2.toHtml());// 设置截取的目标内容
								NodeList subListLink = subParserLink
										.extractAllNodesThatMatch(subFilterLink);
								LinkTag tag = (LinkTag) subListLink
										.elementAt(0);
								String link = tag.getAttribute("href");
								if (tag.getAttribute("href") != null) {
									link = tag.getAttribute("href");
								}
								bean.setProgramUrl("http://m.tvmao.com" + link);
							}

							templist.add(bean);
						}
					} catch (Exception e) {
						Logs.e("jsx====Exception1111===", e + "");
						e.printStackTrace();
					}
				}
				Logs.e("jsx====Exception1111===", loadIndex + "");
				if (mChannelInfoBeans[loadIndex] == null) {
					Logs.e("jsx====Exception1111===", "mChannelInfoBeans[k]==null");
					mChannelInfoBeans[loadIndex] = new ChannelInfoBean();
					mChannelInfoBeans[loadIndex].setTvmaoEpgBeans(templist);
					handler.sendEmptyMessage(loadIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("jsx====Exception22222===", e + "");
		}
	}

	/**
	 * Parses table elements whose class equals mainApplication.tvmaoepg() into page loadIndex's
	 * slot; it runs on the bridge thread under the activity lock, and the handler message moves
	 * display back to the UI thread.
	 */
	public void getMobile(String html) {
		List<TvmaoEpgBean> templist = new ArrayList<TvmaoEpgBean>();
		try {
			NodeFilter filter = new AndFilter(
					new TagNameFilter("table"),
					new HasAttributeFilter("class", mainApplication.tvmaoepg()));
			Parser parser = new Parser(html);
			parser.setEncoding("utf-8");
			parser.setEncoding(parser.getEncoding());
			NodeList list = null;
			list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx====list.size()===", list.size() + "");
			for (int i = 0; i < list.size(); i++) {
				Tag node = (Tag) list.elementAt(i);
				// Each non-blank child row gives one bean, even when it has no td cells and the
				// bean stays empty.
				for (int j = 0; j < node.getChildren().size(); j++) {
					try {
						Node node2 = node.getChildren().elementAt(j);
						if (node2.toHtml() != null
								&& node2.toHtml().trim().length() > 0) {
							NodeFilter filterTr = new TagNameFilter("td");
							Parser parserTr = new Parser(node2.toHtml());
							parserTr.setEncoding("utf-8");
							TvmaoEpgBean bean = new TvmaoEpgBean();
							NodeList listTr = parserTr
									.extractAllNodesThatMatch(filterTr);
							for (int k = 0; k < listTr.size(); k++) {
								Tag nodeTr = (Tag) listTr.elementAt(k);
								// The first cell holds the start time, which is also joined to the
								// page's yyyyMMdd date to compute start seconds.
								if (k == 0) {
									NodeFilter subFilter = new TagNameFilter(
											"td");
									Parser subParser = new Parser();
									subParser.setResource(nodeTr.toHtml());
									NodeList subList = subParser
											.extractAllNodesThatMatch(subFilter);
									String pTimeString = subList.asString();
									bean.setProgramTime(pTimeString);

									bean.setSt(StringTools
											.getDateSeconds(mDaysDateYMD[loadIndex]
													+ pTimeString));
								} else {
									NodeFilter subFilter1 = new TagNameFilter(
											"td");
									Parser subParser1 = new Parser();
									subParser1.setResource(nodeTr.toHtml());
									NodeList subList1 = subParser1
											.extractAllNodesThatMatch(subFilter1);
									String pTitleString1 = subList1.asString();

									// Each later cell overwrites the title, so the last cell's
									// text wins.
									bean.setProgramTitle(pTitleString1);
									// The href is taken from the first anchor in the whole row,
									// not just this cell.
									if (nodeTr.toHtml().contains("href=")) {
										NodeFilter subFilterLink = new TagNameFilter(
												"a");
										Parser subParserLink = new Parser();
										subParserLink
												.setResource(node2.toHtml());// 设置截取的目标内容
										NodeList subListLink = subParserLink
												.extractAllNodesThatMatch(subFilterLink);
										LinkTag tag = (LinkTag) subListLink
												.elementAt(0);
										String link = tag.getAttribute("href");
										if (tag.getAttribute("href") != null) {
											link = tag.getAttribute("href");
										}
										bean.setProgramUrl("http://m.tvmao.com"
												+ link);
									}
								}

							}
							templist.add(bean);
						}
					} catch (Exception e) {
						Logs.e("jsx====Exception1111===", e + "");
						e.printStackTrace();
					}
				}
				Logs.e("jsx====Exception1111===", loadIndex + "");
				// The slot is filled and the handler notified only after the first matching table;
				// further tables do not send another message.
				if (mChannelInfoBeans[loadIndex] == null) {
					Logs.e("jsx====Exception1111===", "mChannelInfoBeans[k]==null");
					mChannelInfoBeans[loadIndex] = new ChannelInfoBean();
					mChannelInfoBeans[loadIndex].setTvmaoEpgBeans(templist);
					handler.sendEmptyMessage(loadIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("jsx====Exception22222===", e + "");
		}
	}
}
