/*
 * Shows a seven-day programme guide for one channel whose id, name, page address and date come
 * from the Intent. initViewPager gives each of seven pages an address segment, a yyyyMMdd date and
 * a tab label, and initData opens page 3 and starts loading it. A worker thread posts message 1010
 * so the UI-thread handler loads the page in an off-screen WebView. Injected script then passes
 * the finished HTML to InJavaScriptLocalObj, which parses it into mChannelInfoBeans and posts the
 * page index for showEpgTvmaoList to display. A null slot in mChannelInfoBeans marks a day not yet
 * loaded.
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
import android.view.LayoutInflater;
import android.view.View;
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

public class EpgOtherTvMaoAcitvity extends BaseActivity {
	private MyViewPage mDaysViewPager;
	private TabPageIndicator mTabPageIndicator;
	private String searchTime;
	private TextView mGuanliTextView, mtvTextView;
	private Button mSearchButton;
	private ImageButton mFavImageButton;
	private RelativeLayout mTop;
	private MainApplication mainApplication;
	private XListView mTvmaoListView;
	private LinearLayout mTvmaoLoadingLinearLayout1;
	private List<TvmaoEpgBean> mTvmaoEpgBeans;
	/**
	 * getWebview raises isTimeOut and onPageFinished lowers it; a pending TvMaoTime message
	 * retries only while it is still true. onDestroy sets isDestory so that showEpgTvmaoList stops
	 * touching the page views after teardown.
	 */
	private boolean isTimeOut = false, isDestory = false;
	/**
	 * The activity itself, kept as the Context for DAOs, dialogs, toasts and the WebView built
	 * inside anonymous listeners.
	 */
	private Context that;
	/**
	 * Date string for now plus 604800 seconds (7 × 24 × 60 × 60). getCurTime counts seconds, since
	 * initViewPager multiplies it by 1000 to build a Date. initViewPager compares each day against
	 * this value to spot next week's day.
	 */
	private String nextWeekTime;
	/**
	 * Page index of the HTML being parsed. showSource sets it while holding the activity lock, and
	 * getResult and getMobile read it to pick the mDaysDateYMD entry and the mChannelInfoBeans
	 * slot.
	 */
	int loadIndex;
	/**
	 * Holds only the most recent loader WebView. getWebview destroys the previous one before
	 * replacing it, and onDestroy destroys the last one.
	 */
	private WebView mCurrentWebView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set first so that a parse result arriving after teardown is ignored by
		// showEpgTvmaoList. Removing TvMaoTime stops a pending retry from building a new WebView
		// on a finished activity.
		isDestory = true;
		handler.removeMessages(TvMaoTime);
		if (mCurrentWebView != null) {
			mCurrentWebView.destroy();
			mCurrentWebView = null;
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
		setContentView(R.layout.tvmao_epg_other_activity);
		mainApplication = (MainApplication) getApplicationContext();
		that = this;
		mIsGAT = getIntent().getBooleanExtra("TvMao_ISGAT", false);
		mIsGAT = true;
		mChannelId = getIntent().getStringExtra("TvMao_ChannelId");
		mChannelName = getIntent().getStringExtra("TvMao_ChannelTitle");
		mChannelUrl = getIntent().getStringExtra("TvMao_ChannelUrl");
		searchTime = getIntent().getStringExtra("TvMao_ChannelDate");
		nextWeekTime = StringTools.getDateString(mainApplication.getCurTime()
				+ 7 * 24 * 60 * 60);
		// This comparison with today's date only chooses which log tags to print; no state depends
		// on it.
		if (StringTools.isSameDate(searchTime,
				StringTools.getDateString(mainApplication.getCurTime()))) {
			Logs.e("jsx==同一周=", "" + searchTime);
			Logs.e("jsx==同一周=",
					"" + StringTools.getDateString(mainApplication.getCurTime()));
		} else {
			Logs.e("jsx==不同一周=", "" + searchTime);
			Logs.e("jsx==不同一周=",
					"" + StringTools.getDateString(mainApplication.getCurTime()));
		}
		// 初始化视图
		initView();
		// 初始化监听
		initAction();
		// initData runs last because it relies on mDaysDate and the seven page views that initView
		// builds, and initAction needs the mFavImageButton that initView looks up.
		initData();
	}

	private void initData() {
		// Page 3 is the middle of the seven pages, the requested day. The index is also recorded
		// here, so that the selected page is 3 before any page-change callback runs.
		mDaysViewPager.setCurrentItem(3);
		mPrePagerIndexSelected = 3;
		// Loading starts off the UI thread because getTvMaoEpgInfo can open a network connection;
		// with isJs set it only posts message 1010 back to the handler.
		new Thread() {
			@Override
			public void run() {
				getTvMaoEpgInfo(3);
			}
		}.start();
		// The favourite icon shows whether FavDao already holds this channel id. The DAO is closed
		// right after the check.
		FavDao dao = new FavDao(that);
		if (dao.hasInfo(mChannelId)) {
			mFavImageButton.setBackgroundResource(R.drawable.xdh_collect_p_1);
		} else {
			mFavImageButton.setBackgroundResource(R.drawable.xdh_collect_1);
		}
		dao.close();
		// 显示广告
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.AdLinearLayoutOther);
		// The ad view appears only when the tvmaoepgHd config value counts as one for
		// StringTools.isEqualOne and MainApplication.isShowAd is set.
		if (StringTools.isEqualOne(mainApplication.tvmaoepgHd())
				&& MainApplication.isShowAd) {
			JarLib.showADView(that, linearLayout);
		}
	}

	/**
	 * Builds page k's address and either hands it to the WebView path (isJs) or fetches and parses
	 * it on the calling thread, which must then be a worker thread. Each non-blank child of every
	 * ul whose id is pgrow becomes a TvmaoEpgBean holding time, start second, title and an
	 * optional link. The list is stored in mChannelInfoBeans[k] only while that slot is empty, and
	 * message k is then posted so the handler shows it.
	 */
	protected void getTvMaoEpgInfo(int k) {
		Logs.e("jsx=getTvMaoEpgInfo=time=", k + "");
		URL url;
		List<TvmaoEpgBean> templist = new ArrayList<TvmaoEpgBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("ul"),
					new HasAttributeFilter("id", "pgrow"));
			if (mIsGAT) {
				// A segment longer than two characters is a yyyyMMdd date and is used as is;
				// shorter ones are weekday numbers and get a w prefix. For example, "3" gives
				// mChannelUrl + "w3.html", while an eight-character date gives mChannelUrl + date
				// + ".html".
				if (mDaysDate[k].length() > 2) {
					url = new URL(mChannelUrl + mDaysDate[k] + ".html");
				} else {
					url = new URL(mChannelUrl + "w" + mDaysDate[k] + ".html");
				}
			} else {
				if (mDaysDate[k].length() > 2) {
					url = new URL(mChannelUrl + mDaysDate[k] + ".html");
				} else {
					url = new URL(mChannelUrl + "w" + mDaysDate[k] + ".html");
				}
			}

			// With isJs set, this worker thread only posts message 1010 with the page and its
			// address, and the WebView is created on the UI thread by the handler. WebView must not
			// be built on a background thread.
			if (isJs) {
				handler.obtainMessage(1010, k, 0, url).sendToTarget();
			} else {

				Logs.e("jsx==url==", url + "");
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
				// The Referer depends on the page form. A date page points at mChannelUrl +
				// mDaysDate[0] + ".html", and a weekday page points at the channel's w1 page.
				if (mDaysDate[k].length() > 2) {
					connection
							.setRequestProperty("Referer", mChannelUrl
									+ mDaysDate[0] + ".html");
				} else {
					connection.setRequestProperty("Referer", mChannelUrl + "w1"
							+ ".html");
				}
				connection
						.setRequestProperty("Accept",
								"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				connection.setRequestProperty("Accept-Language",
						"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");

				Parser parser = new Parser(connection);

				parser.setEncoding("utf-8");
				parser.setEncoding(parser.getEncoding());

				NodeList list = parser.extractAllNodesThatMatch(filter);
				for (int i = 0; i < list.size(); ++i) {
					Tag node = (Tag) list.elementAt(i);

					// Each non-blank child is one programme row. A row that throws, such as one
					// whose li text is shorter than five characters or whose anchor is missing, is
					// logged and skipped while the other rows continue.
					for (int j = 0; j < node.getChildren().size(); ++j) {
						try {
							Node node2 = node.getChildren().elementAt(j);
							if (node2.toHtml() != null
									&& node2.toHtml().trim().length() > 0) {
								TvmaoEpgBean bean = new TvmaoEpgBean();
								// 节目时间
								NodeFilter subFilter = new TagNameFilter("span");
								Parser subParser = new Parser();
								subParser.setResource(node2.toHtml());
								String pTimeString = subParser
										.extractAllNodesThatMatch(subFilter)
										.asString();
								bean.setProgramTime(pTimeString);
								// Start second is mDaysDateYMD[k] joined with the span text and
								// converted by StringTools.getDateSeconds. showEpgTvmaoList
								// compares this value with getCurTime to find the programme on
								// air.
								bean.setSt(StringTools.getDateSeconds(mDaysDateYMD[k]
										+ pTimeString));
								// 节目单
								NodeFilter subFilter1 = new TagNameFilter("li");
								Parser subParser1 = new Parser();
								subParser1.setResource(node2.toHtml());
								String pTitleString1 = subParser1
										.extractAllNodesThatMatch(subFilter1)
										.asString();

								// The title is the li text with its first five characters dropped
								// and the rest trimmed.
								bean.setProgramTitle(pTitleString1.substring(5)
										.trim());
								// 链接
								if (node2.toHtml().contains("href=")) {
									// Only rows whose markup contains href= get a link. The first
									// anchor's href is appended to the mobile site prefix, so a
									// relative path becomes a full page address.
									NodeFilter subFilterLink = new TagNameFilter(
											"a");
									Parser subParserLink = new Parser();
									subParserLink.setResource(node2.toHtml());
									NodeList subListLink = subParserLink
											.extractAllNodesThatMatch(subFilterLink);
									LinkTag tag = ((LinkTag) subListLink
											.elementAt(0));
									String link = tag.getAttribute("href");
									if (tag.getAttribute("href") != null) {
										link = tag.getAttribute("href");
									} else {
										Logs.e("jsx====tag.getAttribute(href) ==== null",
												"tag.getAttribute(href) == null");
									}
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
					// The slot is filled and message k posted only once. A later matched ul, or a
					// second load of the same page, posts nothing more. The handler treats
					// messages 0 to 6 as page indices.
					if (mChannelInfoBeans[k] == null) {
						Logs.e("jsx====Exception1111===", "mChannelInfoBeans[k]==null");
						mChannelInfoBeans[k] = new ChannelInfoBean();
						mChannelInfoBeans[k].setTvmaoEpgBeans(templist);
						handler.sendEmptyMessage(k);
					}
				}
			}
		} catch (Exception e) {
			// A failure before any slot is filled, such as a bad address or a network error, posts
			// nothing, so that page keeps showing its loading view.
			e.printStackTrace();
			Logs.e("jsx====Exception22222===", e + "");
		}
	}

	private void initAction() {
		mSearchButton.setVisibility(View.GONE);
		// Tapping toggles the channel in FavDao and swaps the icon and toast to match the new
		// state. Each click opens and closes its own DAO.
		mFavImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logs.e("jsx==mChannelId===", mChannelId + "000");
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
	 * Builds the favourite record for this channel, marked with is_tvmao "1" and with is_gat "1"
	 * or "0" taken from mIsGAT.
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

	private void initView() {

		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mDaysViewPager = (MyViewPage) findViewById(R.id.pager);
		mtvTextView = (TextView) findViewById(R.id.tvTitle);
		mGuanliTextView = (TextView) findViewById(R.id.tvYuyue);
		mSearchButton = (Button) findViewById(R.id.btnSearchOther);
		mTop = (RelativeLayout) findViewById(R.id.mViewAll);
		// initViewPager fills mDaysDate, mDaysDateYMD and mDaysShowDate and builds the seven list
		// pages that initData then loads.
		initViewPager();
		// The title is the channel name and requested date, coloured through Html.fromHtml,
		// followed by 节目单. onPageSelected rebuilds it with the selected page's yyyyMMdd date.
		String tString = "<font color=#009CE5>"
				+ getIntent().getStringExtra("TvMao_ChannelTitle") + searchTime
				+ "</font>节目单";
		mtvTextView.setText(Html.fromHtml(tString));
		mFavImageButton = (ImageButton) findViewById(R.id.ibFav);

	}

	/**
	 * 初始化 viewpage
	 */
	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();
		// In this branch the seven pages run from three days before searchTime to three days after
		// it, with page 3 being searchTime itself.
		if (mIsGAT) {
			for (int i = 0; i < 7; i++) {
				Date datet = StringTools.getDay(
						StringTools.StrToDate(searchTime), i - 3);
				SimpleDateFormat formatt = new SimpleDateFormat("yyyyMMdd");
				String tiString = formatt.format(datet);
				// A day that StringTools.isSameDate matches with today is addressed by its weekday
				// number. A day matching nextWeekTime uses its weekday number plus seven, so
				// weekday 2 becomes "9". Every other day uses its yyyyMMdd date, and
				// getTvMaoEpgInfo tells the forms apart by length.
				if (StringTools.isSameDate(tiString,
						StringTools.getDateString(mainApplication.getCurTime()))) {
					mDaysDate[i] = StringTools.getWeekOfDateNum(datet) + "";
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = formatt.format(datet);

					String weekString = StringTools.getWeekOfDate(datet);
					Logs.e("jsx=weekString=", weekString + "");

					mDaysShowDate[i] = weekString;
				} else if (StringTools.isSameDate(tiString, nextWeekTime)) {
					int nextWeek = Integer.valueOf(StringTools
							.getWeekOfDateNum(datet)) + 7;
					mDaysDate[i] = nextWeek + "";
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = formatt.format(datet);

					String weekString = StringTools.getWeekOfDate(datet);
					Logs.e("jsx=weekString=", weekString + "");
					mDaysShowDate[i] = weekString;
				} else {
					Date date = StringTools.getDay(
							StringTools.StrToDate(searchTime), i - 3);
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = format.format(date);
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = format.format(date);
					String weekString = StringTools.getWeekOfDate(date);
					Logs.e("jsx=weekString=", weekString + "");
					mDaysShowDate[i] = weekString;
				}
				// Within this branch the middle tab is labelled 当前 instead of its weekday.
				if (i == 3) {
					mDaysShowDate[i] = "当前";
				}
			}
		} else {
			// curWeek holds today's weekday number as StringTools.getWeekOfDateNum returns it.
			// Pages 3 to 6 cover today through three days ahead, addressed by weekday number, and
			// page 3 is labelled 今天.
			Date date = StringTools
					.getDay(new Date(mainApplication.getCurTime() * 1000), 0);
			String weekString = StringTools.getWeekOfDateNum(date);
			curWeek = Integer.valueOf(weekString);
			for (int i = 3; i < 7; i++) {
				Date datet = StringTools
						.getDay(new Date(mainApplication.getCurTime() * 1000),
								i - 3);
				SimpleDateFormat formatt = new SimpleDateFormat("yyyyMMdd");

				mDaysDate[i] = StringTools.getWeekOfDateNum(datet);
				Logs.e("jsx=date=", mDaysDate[i]);
				mDaysDateYMD[i] = formatt.format(datet);

				String weekStringt = StringTools.getWeekOfDate(datet);
				Logs.e("jsx=weekString=", weekStringt + "");

				mDaysShowDate[i] = weekStringt;
				if (i == 3) {
					mDaysShowDate[i] = "今天";
				}

			}

			// Pages 0 to 2 are the three days before today. Only days from weekday 1 up to
			// yesterday use weekday numbers, and earlier days use yyyyMMdd dates. With curWeek 1
			// all three pages are dates. With curWeek 2, pages 0 and 1 are dates and page 2 is
			// "1". With curWeek 3, page 0 is a date and pages 1 and 2 are "1" and "2".
			if (curWeek == 1) {
				for (int i = 0; i < 3; i++) {
					Date datet = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000), i - 3);
					SimpleDateFormat formatt = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = formatt.format(datet);
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = formatt.format(datet);

					String weekStringp = StringTools.getWeekOfDate(datet);
					Logs.e("jsx=weekString=", weekStringp + "");

					mDaysShowDate[i] = weekStringp;
				}

			} else if (curWeek == 2) {
				for (int i = 0; i < 2; i++) {
					Date datet = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000), i - 3);
					SimpleDateFormat formatt = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = formatt.format(datet);
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = formatt.format(datet);

					String weekStringp = StringTools.getWeekOfDate(datet);
					Logs.e("jsx=weekString=", weekStringp + "");

					mDaysShowDate[i] = weekStringp;
				}
				Date dateyesterday = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000), -1);
				SimpleDateFormat formatyesterday = new SimpleDateFormat(
						"yyyyMMdd");
				mDaysDate[2] = (curWeek - 1) + "";
				Logs.e("jsx=date=", mDaysDate[2]);
				mDaysDateYMD[2] = formatyesterday.format(dateyesterday);

				String weekStrigetYesterday = StringTools
						.getWeekOfDate(dateyesterday);
				Logs.e("jsx=weekString=", weekStrigetYesterday + "");
				mDaysShowDate[2] = weekStrigetYesterday;
			} else if (curWeek == 3) {

				for (int i = 0; i < 1; i++) {
					Date datet = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000), i - 3);
					SimpleDateFormat formatt = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = formatt.format(datet);
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = formatt.format(datet);

					String weekStringp = StringTools.getWeekOfDate(datet);
					Logs.e("jsx=weekString=", weekStringp + "");

					mDaysShowDate[i] = weekStringp;
				}

				Date dateyesterday = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000), -2);
				SimpleDateFormat formatyesterday = new SimpleDateFormat(
						"yyyyMMdd");
				mDaysDate[1] = (curWeek - 2) + "";
				Logs.e("jsx=date=", mDaysDate[1]);
				mDaysDateYMD[1] = formatyesterday.format(dateyesterday);

				String weekStrigetYesterday = StringTools
						.getWeekOfDate(dateyesterday);
				Logs.e("jsx=weekString=", weekStrigetYesterday + "");
				mDaysShowDate[1] = weekStrigetYesterday;

				Date yesterdayt = StringTools.getDay(new Date(
						mainApplication.getCurTime() * 1000), -1);
				SimpleDateFormat formatyesterdayt = new SimpleDateFormat(
						"yyyyMMdd");
				mDaysDate[2] = (curWeek - 1) + "";
				Logs.e("jsx=date=", mDaysDate[2]);
				mDaysDateYMD[2] = formatyesterdayt.format(yesterdayt);

				String weekStrigetYesterdayt = StringTools
						.getWeekOfDate(yesterdayt);
				Logs.e("jsx=weekString=", weekStrigetYesterdayt + "");
				mDaysShowDate[2] = weekStrigetYesterdayt;
			} else {

				// From weekday 4 on, all three earlier pages are weekday numbers; for example,
				// curWeek 5 gives "2", "3" and "4".
				for (int i = 0; i < 3; i++) {
					Date datet = StringTools.getDay(new Date(
							mainApplication.getCurTime() * 1000), i - 3);
					SimpleDateFormat formatt = new SimpleDateFormat("yyyyMMdd");
					mDaysDate[i] = (curWeek - (3 - i)) + "";
					Logs.e("jsx=date=", mDaysDate[i]);
					mDaysDateYMD[i] = formatt.format(datet);
					String weekStrigetYesterdayt = StringTools
							.getWeekOfDate(datet);
					Logs.e("jsx=weekString=", weekStrigetYesterdayt + "");
					mDaysShowDate[i] = weekStrigetYesterdayt;
				}
			}
		}

		// Each of the seven pages gets its own list view, loading view, adapter and click
		// listener, stored at the same index as the date arrays. Handler message k and
		// mChannelInfoBeans[k] therefore line up with them.
		for (int i = 0; i < 7; i++) {
			LinearLayout view = (LinearLayout) inflater.inflate(
					R.layout.live_play_view_pager_item, null);
			/* 节目单 */
			mPlayColumnListView[i] = (XListView) view
					.findViewById(R.id.play_column_list_view);
			// Pull-to-refresh and load-more are off, so rows arrive only through showEpgTvmaoList.
			mPlayColumnListView[i].setPullLoadEnable(false);
			mPlayColumnListView[i].setPullRefreshEnable(false);
			mPlayColumnListView[i]
					.setOverScrollMode(View.OVER_SCROLL_NEVER);
			/* 加载进度条 */
			mLoadingsLinearLayout[i] = (LinearLayout) view
					.findViewById(R.id.loading_view_top);

			mLiveChannelListViewAdapter[i] = new TvMaoLiveChannelListViewAdapter(
					this, mChannelId, i, mIsGAT, curWeek - 1);
			mPlayColumnListView[i].setOnItemClickListener(
					new CustomedOnItemClickListener(i));

			viewList.add(view);

		}
		mDaysViewPager.setAdapter(new MyPagerAdapter(viewList));
		// An offscreen limit of seven keeps every page's view attached, so lists already filled
		// are not torn down when the user swipes away.
		mDaysViewPager.setOffscreenPageLimit(7);
		mDaysViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mTabPageIndicator.setViewPager(mDaysViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);

		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(final int index) {
						mPrePagerIndexSelected = index;
						// Cancelling TvMaoTime ends the retry loop of the page being left, so that
						// only the newly selected page keeps loading.
						handler.removeMessages(TvMaoTime);
						String tString = "<font color=#009CE5>"
								+ getIntent().getStringExtra("TvMao_ChannelTitle")
								+ mDaysDateYMD[index] + "</font>节目单";
						mtvTextView.setText(Html.fromHtml(tString));
						// A load starts only for a page with no parsed list; returning to a loaded
						// page reuses its mChannelInfoBeans entry.
						if (mChannelInfoBeans[index] == null
								|| mChannelInfoBeans[index].getTvmaoEpgBeans() == null) {
							new Thread() {
								@Override
								public void run() {
									getTvMaoEpgInfo(index);
								}
							}.start();
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

	}

	/**
	 * Pager adapter over the seven fixed views built in initViewPager. Views are added to and
	 * removed from the pager by position and reused each time, and tab labels come from
	 * mDaysShowDate.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private List<View> mViews = null;

		private String[] mTitles = { "央视频道", "卫视频道", "地方频道" };

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Logs.e("jsx==title==", mDaysShowDate[position] + "");
			return mDaysShowDate[position];
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so comparing by identity is enough.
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
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	// 节目列表项点击监听事件
	private class CustomedOnItemClickListener implements
			AdapterView.OnItemClickListener {
		/**
		 * Page index this listener was built for, used to pick the list from mChannelInfoBeans.
		 */
		private final int mPagerIndex;

		public CustomedOnItemClickListener(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			// 列表带头部，位置需减一
			mBackPlayBean = mChannelInfoBeans[mPagerIndex].getTvmaoEpgBeans()
					.get(position - 1);
			// Only rows with a non-empty programme link react. The bean is kept in mBackPlayBean
			// because showUcDialog reads it later from its button handler.
			if (mBackPlayBean.getProgramUrl() != null
					&& !mBackPlayBean.getProgramUrl().equals("")) {
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// After the click animation, the online config value
								// isShowRemoveAdbaidu decides whether anything opens; when it is
								// not one, the tap does nothing more. If MainActivityNew.llqAd is
								// set, the install dialog is shown. Otherwise the link opens
								// through JarLib and in AdActivity, with "1" appended to the
								// title.
								final boolean isShow = StringTools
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
										intent.putExtra("title", mBackPlayBean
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
	 * Shows a non-cancelable confirmation. The positive button, labelled 取消, only closes it. The
	 * negative button, labelled 安装, downloads MainActivityNew.llqAd and then opens the selected
	 * programme in AdActivity.
	 */
	protected void showUcDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage(
						"流量本内容需要访问网络，建议您先安装相关插件，速度更快更省流量。下载安装后精彩内容即可呈现！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 取消
					}
				})
				.setNegativeButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						JarLib.downloadAd(that, MainActivityNew.llqAd);
						Intent intent = new Intent(that, AdActivity.class);
						intent.putExtra("url", mBackPlayBean.getProgramUrl());
						intent.putExtra("title", mBackPlayBean.getProgramTitle()
								+ "1");
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * Toggles a reminder for a programme. If MyReservationDao has no entry for this channel and
	 * start second, it adds one, shows a toast and schedules an alarm. Otherwise it stops the
	 * alarm for the same ReservationBean and deletes the entry. The stored show date is the
	 * selected page's address segment, so it is either a weekday number or a yyyyMMdd date.
	 */
	private void dealYuYue(ProgramBean bean, int position) {
		ReservationBean vo = new ReservationBean();
		vo.setShowChannel(mChannelName);
		vo.setChannel(mChannelId);
		vo.setShowDate(mDaysDate[mPrePagerIndexSelected]);
		vo.setShowTime(bean.getShowTime());
		vo.setTitle(bean.getT());
		vo.setStartTime(bean.getSt());
		vo.setEndTime(bean.getEt());

		MyReservationDao dao = new MyReservationDao(this);
		// An entry is matched by channel id plus start second as text, so two programmes starting
		// in the same second count as one.
		if (!dao.hasInfo(mChannelId, bean.getSt() + "")) {
			dao.addInfo(bean, mChannelId, "", "", mChannelName,
					mDaysDate[mPrePagerIndexSelected], "", "");
			dao.close();
			// 弹出提示
			DialogUtils.getInstance().showToast(that,
					"添加" + bean.getT() + "节目提醒成功！");
			MyAlarmManager.getInstance().startSigleAlarmTime(this, vo);
		} else {
			// 删除,弹出提示
			DialogUtils.getInstance().showToast(that, "取消" + bean.getT() + "节目提醒成功！");
			MyAlarmManager.getInstance().stopSigleAlarmTime(this, vo);
			dao.deleteInfo(vo);
			dao.close();
		}

	}

	/**
	 * Bridge exposed to page script as local_obj. Each instance is bound to the page index of the
	 * WebView that received it, so a late callback from a replaced WebView still reports its own
	 * page.
	 */
	final class InJavaScriptLocalObj {
		private final int index;

		InJavaScriptLocalObj(int index) {
			this.index = index;
		}

		@JavascriptInterface
		public void showSource(String html) {
			// Page script calls this method off the UI thread. Holding the activity lock keeps
			// another bridge call from changing loadIndex while getResult or getMobile is still
			// reading it.
			synchronized (EpgOtherTvMaoAcitvity.this) {
				loadIndex = index;
				if (isMobile) {
					getMobile(html);
				} else {
					getResult(html);
				}
			}
		}
	}

	/**
	 * onPageFinished sets this from the final page address. An address containing m.tvmao selects
	 * the table parser getMobile, and any other address selects the ul parser getResult.
	 */
	boolean isMobile = false;

	/**
	 * Uses the same row parsing as the direct path of getTvMaoEpgInfo, but works on HTML text from
	 * the WebView and uses loadIndex in place of k.
	 */
	public void getResult(String html) {
		List<TvmaoEpgBean> templist = new ArrayList<TvmaoEpgBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("ul"),
					new HasAttributeFilter("id", "pgrow"));

			Parser parser = new Parser(html);
			parser.setEncoding("utf-8");
			parser.setEncoding(parser.getEncoding());

			NodeList list = parser.extractAllNodesThatMatch(filter);
			for (int i = 0; i < list.size(); ++i) {
				Tag node = (Tag) list.elementAt(i);
				for (int j = 0; j < node.getChildren().size(); ++j) {
					try {
						Node node2 = node.getChildren().elementAt(j);
						if (node2.toHtml() != null
								&& node2.toHtml().trim().length() > 0) {
							TvmaoEpgBean bean = new TvmaoEpgBean();
							// 节目时间
							NodeFilter subFilter = new TagNameFilter("span");
							Parser subParser = new Parser();
							subParser.setResource(node2.toHtml());

							NodeList subList = subParser
									.extractAllNodesThatMatch(subFilter);
							String pTimeString = subList.asString();
							bean.setProgramTime(pTimeString);
							bean.setSt(StringTools
									.getDateSeconds(mDaysDateYMD[loadIndex] + pTimeString));
							// 节目单
							NodeFilter subFilter1 = new TagNameFilter("li");
							Parser subParser1 = new Parser();
							subParser1.setResource(node2.toHtml());

							NodeList subList1 = subParser1
									.extractAllNodesThatMatch(subFilter1);
							String pTitleString1 = subList1.asString();
							bean.setProgramTitle(pTitleString1.substring(5)
									.trim());
							// 链接
							if (node2.toHtml().contains("href=")) {
								NodeFilter subFilterLink = new TagNameFilter(
										"a");
								Parser subParserLink = new Parser();
								subParserLink.setResource(node2.toHtml());
								NodeList subListLink = subParserLink
										.extractAllNodesThatMatch(subFilterLink);
								LinkTag tag = ((LinkTag) subListLink
										.elementAt(0));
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
				// Only the first result for loadIndex is stored and posted.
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
	 * Parses the mobile layout, where each table whose class equals mainApplication.tvmaoepg()
	 * holds one programme per non-blank child row. In a row, the first td gives the time and start
	 * second, and each later td overwrites the title, so the last cell's text wins. The link is
	 * the first anchor of the whole row, taken when the current cell contains href=.
	 */
	public void getMobile(String html) {
		List<TvmaoEpgBean> templist = new ArrayList<TvmaoEpgBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("table"),
					new HasAttributeFilter("class", mainApplication.tvmaoepg()));

			Parser parser = new Parser(html);
			parser.setEncoding("utf-8");
			parser.setEncoding(parser.getEncoding());

			NodeList list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx====list.size()===", list.size() + "");
			for (int i = 0; i < list.size(); ++i) {
				Tag node = (Tag) list.elementAt(i);
				for (int j = 0; j < node.getChildren().size(); ++j) {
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
							for (int k = 0; k < listTr.size(); ++k) {
								Tag nodeTr = (Tag) listTr.elementAt(k);
								if (k == 0) {
									// 节目时间
									NodeFilter subFilter = new TagNameFilter(
											"td");
									Parser subParser = new Parser();
									subParser.setResource(nodeTr.toHtml());
									String pTimeString = subParser
											.extractAllNodesThatMatch(subFilter)
											.asString();
									bean.setProgramTime(pTimeString);
									bean.setSt(StringTools
											.getDateSeconds(mDaysDateYMD[loadIndex] + pTimeString));
								} else {
									NodeFilter subFilter1 = new TagNameFilter(
											"td");
									Parser subParser1 = new Parser();
									subParser1.setResource(nodeTr.toHtml());

									NodeList subList1 = subParser1
											.extractAllNodesThatMatch(subFilter1);
									String pTitleString1 = subList1.asString();
									bean.setProgramTitle(pTitleString1);
									if (nodeTr.toHtml().contains("href=")) {
										NodeFilter subFilterLink = new TagNameFilter(
												"a");
										Parser subParserLink = new Parser();
										subParserLink
												.setResource(node2.toHtml());
										NodeList subListLink = subParserLink
												.extractAllNodesThatMatch(subFilterLink);
										LinkTag tag = ((LinkTag) subListLink
												.elementAt(0));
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

	// 全部节目
	private String[] mDaysDate = new String[7];
	/**
	 * Per-page arrays use indices 0 to 6, matching the pager. mDaysDate holds the address segment
	 * (a weekday number or yyyyMMdd), and mDaysShowDate holds the tab label read by getPageTitle.
	 */
	private String[] mDaysShowDate = new String[7];
	/**
	 * yyyyMMdd date of each page, placed before a programme's time to compute its start second.
	 */
	private String[] mDaysDateYMD = new String[7];
	private static final int TvMao1 = 1004;
	/**
	 * Index of the page last selected. It starts at 3, the middle day, and dealYuYue reads it.
	 */
	private int mPrePagerIndexSelected = 3;
	private String mChannelId, mChannelName, mChannelUrl;
	private boolean mIsGAT;
	/**
	 * Parsed lists per page, where a null slot means not loaded. getTvMaoEpgInfo, getResult and
	 * getMobile fill a slot only while it is still null.
	 */
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	private XListView[] mPlayColumnListView = new XListView[7];
	private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];
	private TvMaoLiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new TvMaoLiveChannelListViewAdapter[7];
	private TvmaoEpgBean mBackPlayBean;
	/**
	 * Message code for the WebView retry, delivered TvMaoTimeOut (3000 ms) after getWebview runs.
	 */
	private static final int TvMaoTime = 1005;
	private static final long TvMaoTimeOut = 3000;
	private String epgUrl;

	/**
	 * The handler is created with the activity, so its messages run on the UI thread. TvMaoTime
	 * retries the WebView load while isTimeOut is set. Message 1010 stores the page address and
	 * starts the WebView. Messages 0 to 6 show that page's parsed list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TvMaoTime:
				if (isTimeOut) {
					getWebview(msg.arg1);
					Logs.e("jsx=isTimeOut=", "重新加载");
				}
				break;
			case 1010:
				// This assigns the activity's url field, which getWebview loads, so it must come
				// before that call.
				url = (URL) msg.obj;
				getWebview(msg.arg1);
				break;
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				showEpgTvmaoList(msg.what);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Address of the page the WebView is loading, written by the 1010 branch of the handler.
	 */
	URL url;

	/**
	 * Hides the page's loading view, gives the parsed beans to its adapter and sets the adapter on
	 * the list. On today's page it scrolls to the first row i whose start is before now and that
	 * is either the last row or followed by a row starting after now. With starts 100, 200 and 300
	 * and now at 250, that is row 1. If now is before every start, the selection stays 0.
	 */
	protected void showEpgTvmaoList(int index) {
		if (!isDestory) {
			if (mLoadingsLinearLayout[index].getVisibility() != View.GONE) {
				mLoadingsLinearLayout[index].setVisibility(View.GONE);
			}

			mLiveChannelListViewAdapter[index]
					.setItems(mChannelInfoBeans[index].getTvmaoEpgBeans());
			mPlayColumnListView[index]
					.setAdapter(mLiveChannelListViewAdapter[index]);
			if (mIsGAT) {

				// In this branch, today's page is the one whose index equals curWeek - 1; in the
				// other branch it is page 3.
				if (index == curWeek - 1) {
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
			} else {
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
	}

	/**
	 * Chooses the WebView path in getTvMaoEpgInfo; when false, the page is fetched with
	 * HttpURLConnection on the worker thread.
	 */
	private boolean isJs = true;

	/**
	 * Loads the page address held in the url field in an off-screen WebView and arms a 3000 ms
	 * timeout. The field is not rebuilt from k; the 1010 handler sets it with page k's address. If
	 * onPageFinished has not run when the timeout fires, the handler calls this method again with
	 * the same k. That creates a fresh WebView and a fresh timer, so retries repeat every three
	 * seconds until a page finishes, the user switches page, or the activity is destroyed.
	 */
	private void getWebview(final int k) {
		this.isTimeOut = true;
		Message message = new Message();
		message.arg1 = k;
		message.what = TvMaoTime;
		// Any earlier timeout is removed first, so only one retry is pending at a time.
		handler.removeMessages(TvMaoTime);
		handler.sendMessageDelayed(message, TvMaoTimeOut);
		WebView mWebView = new WebView(that);
		// The previous loader is destroyed before it is replaced, so mCurrentWebView keeps just
		// one WebView.
		if (mCurrentWebView != null) {
			mCurrentWebView.destroy();
		}
		mCurrentWebView = mWebView;
		mWebView.getSettings().setJavaScriptEnabled(true);

		Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
		// The Referer is the channel's w1 page whatever k is.
		additionalHttpHeaders.put("Referer", mChannelUrl + "w1" + ".html");
		additionalHttpHeaders
				.put("Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		additionalHttpHeaders.put("Accept-Language",
				"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");

		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// The bridge carries k rather than loadIndex, so each WebView reports its own page even if
		// another load has started since.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(k), "local_obj");
		// Network images are blocked because only the HTML text is parsed.
		mWebView.getSettings().setBlockNetworkImage(true);

		mWebView.setWebViewClient(new WebViewClient() {

			// 在当前 WebView 内继续加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logs.e("jsx==shouldOverrideUrlLoading==", url + "");
				// Returning false keeps redirects inside this WebView, so onPageFinished sees the
				// final address that decides isMobile.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				Logs.e("jsx==到url==", url + "");
				if (url.contains("http://www.tvmao.com/api/pg?p=")) {
					Logs.e("jsx==找到url==", url + "xjs");
				}
				if (url.contains("m.tvmao")) {
					isMobile = true;
				} else {
					isMobile = false;

				}
				// This WebView's local_obj carries the page index and sets loadIndex for getResult
				// and getMobile.
				EpgOtherTvMaoAcitvity.this.isTimeOut = false;
				// Clearing the flag and the pending message ends the retry loop as soon as a page
				// finishes, before its source is handed to the bridge.
				EpgOtherTvMaoAcitvity.this.handler.removeMessages(TvMaoTime);
				// 把页面源码交给 local_obj 解析
				view.loadUrl("javascript:window.local_obj.showSource("
						+ "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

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
				Logs.e("jsx==onReceivedHttpAuthRequest==", handler.toString()
						+ "");
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {

				if (url.contains("http://www.tvmao.com/api/pg?p=")) {
					Logs.e("jsx==shouldInterceptRequest==", url + "");
				}
				// Returning null lets the WebView fetch every request itself; this hook only logs
				// requests to the pg API path.
				return null;
			}

		});
		// The load uses the User-Agent, Referer, Accept and Accept-Language headers built above.
		mWebView.loadUrl(url.toString(), additionalHttpHeaders);
	}

	/**
	 * Today's weekday number, set only in the non-GAT branch of initViewPager and otherwise left
	 * at 0. Each adapter receives curWeek - 1.
	 */
	private int curWeek = 0;
}
