/*
 * Shows a seven-day programme guide for one channel, one pager page per day from three days back
 * to three days ahead, with today at index 3. Selecting a page starts a worker thread that
 * downloads that day's HTML listing, parses each li element into a CntvEpgBean and posts a message
 * to the Handler. On the main thread the Handler then fills in start and end times from the next
 * row and binds the day's adapter. A tap on a row does one of three things, depending on the page,
 * the current time from MainApplication and the isBackWatch and isDownloadStatus flags: it opens
 * VodPlayActivity, queues a download through the bound DownloadService, or toggles a reservation
 * alarm. The seven-slot arrays are indexed by day and shared by all these paths.
 */
package cn.bririrel.activity.cntv;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.home.epg.CntvEpgAdapter;
import cn.ixtato.db.DownloadDao;
import cn.ixtato.db.FavBean;
import cn.ixtato.db.FavDao;
import cn.ixtato.db.MyReservationDao;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.MyViewPage;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.TimePickPopupWindow;
import cn.bririrel.activity.play.VodPlayActivity;
import cn.bririrel.beans.cntv.CntvEpgBean;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.epg.ChannelInfoBean;
import cn.bririrel.beans.home.ReservationBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.DownloadService;
import cn.bririrel.services.MyAlarmManager;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

public class CntvEpgActivity extends BaseActivity {
	private Context that;

	private String mChannelId;
	private String mChannelTitle;
	private String mGetEpgheadString = "http://api.ixtato.cn/epg/epginfo?serviceId=sjds&";
	private final String playUrlHeadString = "http://t.m.cctv.com/touch/live/index.shtml?";

	/**
	 * Each date is kept in three forms. The first form is "yyyy-MM-dd"; it goes into the listing
	 * URL, each bean's date and reservations.
	 */
	private String[] mDaysDate = new String[7];// 日期
	/**
	 * The second form is "yyyyMMdd". It is the prefix of every play start and end string, to which
	 * HHmm is appended.
	 */
	private String[] mDaysCctvDate = new String[7];// cctv日期
	/**
	 * The third form is the tab label: a weekday name, except index 3, which is replaced by the
	 * word for today.
	 */
	private String[] mDaysShowDate = new String[7];// 展示日期

	/**
	 * Holds the page last selected. It starts at 3 (today), and dealYuYue uses it as the
	 * reservation date.
	 */
	private int mPrePagerIndexSelected = 3;// 前一个选中的Pager Index

	/**
	 * One holder per day. A page counts as loaded once getCntvEpgBeans() is non-null. Until then,
	 * every selection of that page starts another fetch.
	 */
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];

	/**
	 * Per-day list views, loading indicators and adapters, filled slot by slot in initViewPager.
	 */
	private XListView[] mPlayColumnListView = new XListView[7];
	private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];
	private CntvEpgAdapter[] mCntvEpgAdapter = new CntvEpgAdapter[7];

	private ImageButton mFavButton;
	private SmartTabLayout mSmartTabLayout;
	private MyViewPage mDaysViewPager;
	private Button mSearchButton;
	private Button mDownButton;
	private TextView mtvTextView;
	private RelativeLayout mTop;
	private String epgUrl;
	/**
	 * Both are reset on every page selection.
	 */
	private int lastVisibleItemPosition;
	private boolean scrollFlag = false;

	/**
	 * 回看
	 */
	private String mBackWatchHead = "http://vdn.apps.ixtato.cn/api/liveback.do?channel=";
	/**
	 * Tail of the download URL built in addToDownloadService. The channel id and a trailing slash
	 * are appended after it.
	 */
	private String mBackWatchHail = "&from=web&url=http://tv.ixtato.cn/live/";
	/**
	 * Gates replay, live playback, downloads and the download button. It is chosen once in
	 * onCreate.
	 */
	private boolean isBackWatch;

	/**
	 * Written by getUpdatePoints.
	 */
	private int totalScore = 0;
	/**
	 * Toggled by the download button. While true, tapping a past show queues a download instead of
	 * playing it, and tapping the live row on today's page does nothing.
	 */
	private boolean isDownloadStatus = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestory = true;
		// Pairs with the bindService call in onCreate.
		unbindService(conn);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * mBackPlayBean is the row tapped last. mClickIndex is the page of the last replay tap; the
	 * Handler highlights today's live row only while it equals 3.
	 */
	private CntvEpgBean mBackPlayBean;
	private int mClickIndex;
	private int mLivingPosition;
	private MainApplication mainApplication;

	/**
	 * Null until onServiceConnected runs. addToDownloadService queues nothing while it is null.
	 */
	private DownloadService.DownloadBinder binder;

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
		}
	};
	/**
	 * Taken from the launching intent. It is stored in favourites and passed along when the live
	 * row is played.
	 */
	private String p2pUrl;
	private boolean mIsDestory;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		that = this;
		mIsDestory = false;
		setContentView(R.layout.epg_live);
		mainApplication = (MainApplication) getApplicationContext();
		mChannelId = getIntent().getStringExtra("channelId");
		mChannelTitle = getIntent().getStringExtra("channelTitle");
		p2pUrl = getIntent().getStringExtra("p2p");
		// With the isHuikan flag set, replay follows isRealShowAd. Otherwise it is on when
		// isShowRemoveAd passes StringTools.isEqualOne.
		if (MainApplication.isHuikan) {
			// 回看
			if (MainApplication.isRealShowAd) {
				isBackWatch = true;
			} else {
				isBackWatch = false;
			}
		} else {
			// 是否关闭广告
			isBackWatch = StringTools.isEqualOne(mainApplication
					.isShowRemoveAd());
		}
		JarLib.getPoints(CntvEpgActivity.class, that);

		Intent intent = new Intent(this, DownloadService.class);
		// BIND_AUTO_CREATE starts the service if needed. The binder arrives later and
		// asynchronously, through conn.
		bindService(intent, conn, BIND_AUTO_CREATE);
		// Order matters here. initView creates all seven adapters before initAction wires the
		// download button that loops over them. initData then moves to today's page.
		initView();
		initAction();
		initData();
	}

	private void initData() {
		// Base of the listing URL. The page listener appends the channel and the yyyy-MM-dd date
		// to it.
		epgUrl = "http://tv.ixtato.cn/index.php?action=zhibo-jiemu3";
		String tString = "<font color=#009CE5>" + mChannelTitle + "</font>节目单";
		mtvTextView.setText(Html.fromHtml(tString));
		// Jumps to today's page. The fetch for any day is started by the page-change listener set
		// in initViewPager, not here.
		mDaysViewPager.setCurrentItem(3);

		FavDao favDao = new FavDao(that);
		// The star icon reflects whether this channel id is already stored as a favourite.
		if (favDao.hasInfo(mChannelId)) {
			mFavButton.setBackgroundResource(R.drawable.xdh_collect_p_1);
		} else {
			mFavButton.setBackgroundResource(R.drawable.xdh_collect_1);
		}
		favDao.close();
	}

	private void initAction() {
		mDownButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDownloadStatus) {
					isDownloadStatus = false;
					mDownButton.setText("下 载");
				} else {
					isDownloadStatus = true;
					mDownButton.setText("取 消");
				}
				// All seven adapters get the new mode and are redrawn, including pages whose data
				// has not loaded yet.
				for (int i = 0; i < 7; i++) {
					mCntvEpgAdapter[i].setDownloadStatus(isDownloadStatus);
					mCntvEpgAdapter[i].notifyDataSetChanged();
				}
			}
		});
		mFavButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavDao favDao = new FavDao(that);
				// Works as a toggle keyed by channel id: it adds the channel if absent and deletes
				// it if present.
				if (!favDao.hasInfo(mChannelId)) {
					favDao.addInfo(getFavBean());
					mFavButton.setBackgroundResource(R.drawable.xdh_collect_p_1);
					DialogUtils.getInstance().showToast(that, "成功收藏该频道");
				} else {
					favDao.deleteInfo(mChannelId);
					mFavButton.setBackgroundResource(R.drawable.xdh_collect_1);
					DialogUtils.getInstance().showToast(that, "取消收藏该频道");
				}
				favDao.close();
			}
		});
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimePicker();
			}
		});
	}

	protected FavBean getFavBean() {
		FavBean bean = new FavBean();
		bean.setChannel_id(mChannelId);
		bean.setChannel_title(mChannelTitle);
		// Stored as "0" for channels saved from this screen.
		bean.setIs_tvmao("0");
		bean.setChannel_url(p2pUrl);
		return bean;
	}

	protected void showOpenScoreDialog() {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(that);
		// The dialog cannot be dismissed by back or by an outside touch. The positive button only
		// closes it, and the negative button opens JarLib.showOffers.
		builder2.setCancelable(false);
		builder2.setTitle("使用确认")
				.setMessage(
						"只需40积分即可永久使用，查找任意频道任意时间节目单，\n赶紧去看看？")
				.setPositiveButton("后退", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("前进", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JarLib.showOffers(that);
					}
				}).show();
	}

	private void initView() {
		mSmartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
		mDaysViewPager = (MyViewPage) findViewById(R.id.pager);
		mtvTextView = (TextView) findViewById(R.id.tvTitle);
		mFavButton = (ImageButton) findViewById(R.id.ibFav);
		mSearchButton = (Button) findViewById(R.id.btnSearchOther);
		mTop = (RelativeLayout) findViewById(R.id.mViewAll);
		mDownButton = (Button) findViewById(R.id.btnDown);
		initViewPager();
	}

	/**
	 * 初始化ViewPager
	 * 
	 */
	private void initViewPager() {
		// 获取Layout加载器
		LayoutInflater inflater = getLayoutInflater();

		List<View> viewList = new ArrayList<View>();
		// 初始化各个界面的日期
		for (int i = 0; i < 7; i++) {
			// getCurTime is in seconds, so it is multiplied by 1000 for Date. The offset i - 3
			// maps slot 0 to three days ago, slot 3 to today and slot 6 to three days ahead.
			Date date = StringTools.getDay(new Date(mainApplication.getCurTime() * 1000L), i - 3);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			SimpleDateFormat dfC = new SimpleDateFormat("yyyyMMdd");// cctv日期格式
			mDaysDate[i] = df.format(date);
			Logs.e("jsx=date=", mDaysDate[i]);
			mDaysCctvDate[i] = dfC.format(date);
			String weekString = StringTools.getWeekOfDate(date);
			Logs.e("jsx=weekString=", weekString + "");
			mDaysShowDate[i] = weekString;
			mChannelInfoBeans[i] = new ChannelInfoBean();
			if (i == 3) {
				mDaysShowDate[i] = "今天";
			}
		}

		// 加载ViewPager内容中的View
		for (int i = 0; i < 7; i++) {
			// 加载View
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.live_play_view_pager_item, null);
			// 初始化内部控件
			mPlayColumnListView[i] = (XListView) linearLayout
					.findViewById(R.id.play_column_list_view);
			// Pull-to-refresh and load-more are both off, so rows appear only through the Handler.
			mPlayColumnListView[i].setPullLoadEnable(false);
			mPlayColumnListView[i].setPullRefreshEnable(false);
			mPlayColumnListView[i].setOverScrollMode(View.OVER_SCROLL_NEVER);

			mLoadingsLinearLayout[i] = (LinearLayout) linearLayout
					.findViewById(R.id.loading_view_top);

			// 设置Adapter
			mCntvEpgAdapter[i] = new CntvEpgAdapter(this, mChannelId, isBackWatch);
			// Each listener captures its own page index, so a tap resolves against that day's
			// beans.
			mPlayColumnListView[i]
					.setOnItemClickListener(new CustomedOnItemClickListener(i));
			viewList.add(linearLayout);
		}
		// 初始化ViewPager
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewList);

		mDaysViewPager.setAdapter(myPagerAdapter);
		// A limit of 7 keeps every page's view alive, so list views and adapters stay attached
		// while the user swipes.
		mDaysViewPager.setOffscreenPageLimit(7);
		mDaysViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// 初始化Tab栏
		mSmartTabLayout.setViewPager(mDaysViewPager);
		mSmartTabLayout.setVisibility(View.VISIBLE);

		// 设置ViewPager Page Changed监听器
		mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int index) {
				mPrePagerIndexSelected = index;
				// The selection is recorded before loading, so dealYuYue dates reservations by the
				// current page.
				scrollFlag = false;
				lastVisibleItemPosition = 0;
				// 如果该选项卡的内容不为第一次选择，不需要再次加载网络信息
				if (mChannelInfoBeans[index] == null
						|| mChannelInfoBeans[index].getCntvEpgBeans() == null) {
					// The network fetch runs off the main thread. Results go back only through
					// handler.
					new Thread() {
						public void run() {
							String indexUrl = epgUrl + "&channel="
									+ mChannelId + "&date="
									+ mDaysDate[index];
							getEpgByDate(indexUrl,index);
						};
					}.start();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private boolean isFirst = true;// 是否为第一次进入这个页面，刚开始进是 true
	/**
	 * Runs on a worker thread. If the connection or the outer parse throws, it only logs. No
	 * message is posted, so the loading indicator stays visible and the day's list stays null,
	 * which lets a later selection retry.
	 */
	private void getEpgByDate(String urlCntv, int index) {
		List<CntvEpgBean> templist = new ArrayList<CntvEpgBean>();
		try {
			Logs.e("jsx==cntv==getEpgByDate===", "66" + urlCntv);
			NodeFilter filter = new TagNameFilter("li");
			HttpURLConnection conn = (HttpURLConnection) new URL(urlCntv)
					.openConnection();
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			conn.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			conn.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// The parser reads the response from the open connection and keeps every li element.
			Parser parser = new Parser(conn);
			parser.setEncoding("utf-8");
			NodeList list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx====list.size()===", list.size() + "");
			for (int i = 0; i < list.size(); i++) {
				CntvEpgBean bean = new CntvEpgBean();
				Tag node1 = (Tag) list.elementAt(i);

				try {
					// The show time is the text of the span with class sp_1, and the title is the
					// text of the span with class sp_3.
					NodeFilter filter21 = new AndFilter(new TagNameFilter(
							"span"), new HasAttributeFilter("class", "sp_1"));
					Parser parser21 = new Parser();
					parser21.setResource(node1.toHtml());
					bean.setShowTime(parser21
							.extractAllNodesThatMatch(filter21).asString());
					Logs.e("jsx===setShowTime)===",
							bean.getShowTime() + "");

					NodeFilter filter22 = new AndFilter(new TagNameFilter(
							"span"), new HasAttributeFilter("class", "sp_3"));
					Parser parser22 = new Parser();
					parser22.setResource(node1.toHtml());
					bean.setT(parser22.extractAllNodesThatMatch(filter22)
							.asString());
					Logs.e("jsx===setT)===", bean.getT() + "");

					bean.setDate(mDaysDate[index]);

					// Rows marked with class "play" take their start and end times from the first
					// anchor's starttime and endtime attributes. Other rows build the start from
					// the date digits plus the show time without its colon, so "08:30" becomes the
					// date digits followed by "0830", and their end is set later by the Handler.
					if (node1.toString().contains("class=\"play\"")) {
						NodeFilter filter1 = new TagNameFilter("a");
						Parser parser1 = new Parser();
						parser1.setResource(node1.toHtml());
						NodeList list1 = parser1
								.extractAllNodesThatMatch(filter1);
						LinkTag node2 = (LinkTag) list1.elementAt(0);
						bean.setCanBackPlay(true);
						bean.setPlayTimeSt(node2.getAttribute("starttime"));
						bean.setPlayTimeEt(node2.getAttribute("endtime"));
						Logs.e("jsx===setPlayTimeSt)===", bean.getPlayTimeSt()
								+ "");
					} else {
						bean.setCanBackPlay(true);
						bean.setPlayTimeSt(mDaysCctvDate[index]
								+ bean.getShowTime().replace(":", ""));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// For the first item only, a filler row is inserted when its start time is not
					// midnight of that day. The filler runs from 0000 to that item's start and
					// covers a programme carried over from the day before.
					if (i == 0) {
						// If the first row's start is still null after a parse failure, this call
						// throws and the catch below skips the filler.
						if (!bean.getPlayTimeSt().equals(
								mDaysCctvDate[index] + "0000")) {
							CntvEpgBean bean2 = new CntvEpgBean();
							// The filler is added before the first row, so it becomes list entry
							// 0, and its end is that row's start.
							templist.add(bean2);
							bean2.setShowTime("00:00");
							bean2.setT("上一天未播完节目");
							bean2.setDate(mDaysDate[index]);
							bean2.setCanBackPlay(true);
							bean2.setPlayTimeSt(mDaysCctvDate[index] + "0000");
							bean2.setPlayTimeEt(bean.getPlayTimeSt());
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				templist.add(bean);
			}
			// The list is stored before the message is sent, so the Handler always finds it set
			// for this index.
			mChannelInfoBeans[index].setCntvEpgBeans(templist);
			// 更新UI
			Message message = new Message();
			// arg1 carries the day index, and what 1 marks a finished load.
			message.arg1 = index;
			message.what = 1;
			handler.sendMessage(message);
		} catch (Exception e) {

			e.printStackTrace();
			Logs.e("jsx====Exception22222===", e + "");
		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int m = msg.what;
			final int index = msg.arg1;
			switch (m) {
			case 1:
				List<CntvEpgBean> beans = mChannelInfoBeans[index]
						.getCntvEpgBeans();
				// Each row ends where the next one starts, and the last row ends at 23:59. With
				// rows at 08:00 and 09:30, the first row's et is the seconds for the date plus
				// "09:30", and its playTimeEt is the second row's playTimeSt. The last row's
				// playTimeEt is the date digits plus "2359".
				for (int i = 0; i < beans.size(); i++) {
					CntvEpgBean bean = beans.get(i);
					// The download button becomes visible once any replayable row is seen with
					// replay on. Nothing here hides it again.
					if (bean.isCanBackPlay()&&isBackWatch) {
						mDownButton.setVisibility(View.VISIBLE);
					}
					if (i == beans.size() - 1) {
						bean.setSt(StringTools.getDateToSeconds(bean.getDate()
								+ bean.getShowTime()));
						bean.setEt(StringTools.getDateToSeconds(bean.getDate()
								+ "23:59"));
						bean.setPlayTimeEt(mDaysCctvDate[index] + "2359");
					} else {
						bean.setSt(StringTools.getDateToSeconds(bean.getDate()
								+ bean.getShowTime()));
						bean.setEt(StringTools.getDateToSeconds(bean.getDate()
								+ beans.get(i + 1).getShowTime()));
						bean.setPlayTimeEt(beans.get(i + 1).getPlayTimeSt());
					}
				}
				// 为ListView设置Adapter
				mCntvEpgAdapter[index].setItems(mChannelInfoBeans[index]
						.getCntvEpgBeans());
				// The adapter is attached here on the first load, so the list shows rows only
				// after this point.
				mPlayColumnListView[index].setAdapter(mCntvEpgAdapter[index]);

				// 数据加载完成以后，加载提示一直显示，需要隐藏
				if (mLoadingsLinearLayout[index].getVisibility() != View.GONE) {
					// Hides the loading view once the day's rows are bound.
					mLoadingsLinearLayout[index].setVisibility(View.GONE);
				}
				// Only for today: it finds the first row whose start and end strictly contain the
				// current time. It highlights that row only if the last replay tap was on today's
				// page, and it scrolls the list to that row or to one position before it.
				if (index == 3) {
					for (int i = 0; i < beans.size(); i++) {
						CntvEpgBean bean = beans.get(i);
						if (mainApplication.getCurTime() > bean.getSt()
								&& mainApplication.getCurTime() < bean.getEt()) {
							if (mClickIndex == 3) {
								mCntvEpgAdapter[index]
										.setCurrentPlayItemPosition(i);
							}
							if (i == 0) {
								mPlayColumnListView[index].setSelection(i);
							} else {
								mPlayColumnListView[index].setSelection(i - 1);
							}
							mLivingPosition = i;
							break;
						}
					}
					String isShowAd = MobclickAgent.getConfigParams(
							getApplicationContext(), "isShowRemoveAdbaidu");
					StringTools.isEqualOne(isShowAd);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	private boolean isShowDonwload = false;

	/**
	 * ListView Item Click Listener
	 */
	private class CustomedOnItemClickListener implements AdapterView.OnItemClickListener {
		private final int mPagerIndex;

		public CustomedOnItemClickListener(final int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public void onItemClick(final AdapterView<?> parent, View view,
				final int position, long id) {
			// List position 0 is the XListView header, so data row n sits at position n + 1.
			if (position == 0) {
				// header的点击事件
				return;
			} else {
				int type = 0;
				mBackPlayBean = mChannelInfoBeans[mPagerIndex].getCntvEpgBeans().get(
						position - 1);
				Logs.e("jsx=epg=mPagerIndex", mPagerIndex + "");
				// Today's page is split by the current time into live, past and future rows. Pages
				// 0 to 2 are replay only, and pages 4 to 6 only handle reservations. When the
				// current time equals a row's start exactly, none of the three branches on today's
				// page matches, and only the type-0 reset at the end runs.
				if (mPagerIndex == 3) {
					if (mainApplication.getCurTime() > mBackPlayBean.getSt()
							&& mainApplication.getCurTime() < mBackPlayBean
									.getEt()) {
						// 正在播放
						if (isBackWatch) {
							// 可回看
							if (isDownloadStatus) {
								return;
							}
							boolean iscanDelayLive = false;
							String st = "";
							try {
								// This decides whether delayed live is offered. For list positions
								// 1 and 2, it is enough that any row of the previous day is
								// replayable. Otherwise it looks two data rows above the tapped
								// one: tapping position 5 checks data row 2, whose playTimeSt
								// becomes the start. Any exception leaves the flag false and the
								// start empty.
								if (position == 1 || position == 2) {
									for (int i = 0; i < mChannelInfoBeans[mPagerIndex - 1]
											.getCntvEpgBeans().size(); i++) {
										if (mChannelInfoBeans[mPagerIndex - 1]
												.getCntvEpgBeans().get(i)
												.isCanBackPlay()) {
											iscanDelayLive = true;
											break;
										}
									}
								} else {
									if (mChannelInfoBeans[mPagerIndex]
											.getCntvEpgBeans().get(position - 3)
											.isCanBackPlay()) {
										iscanDelayLive = true;
										st = mChannelInfoBeans[mPagerIndex]
												.getCntvEpgBeans()
												.get(position - 3).getPlayTimeSt();
									} else {
										iscanDelayLive = false;
									}
								}
							} catch (Exception e) {

							}
							Intent intent = new Intent();
							intent.putExtra("cntv_channelid", mChannelId);
							intent.putExtra("p2pUrl", p2pUrl);
							// Live playback carries p2pUrl and islive. cntv_et is the live row's
							// play end.
							intent.putExtra("islive", true);
							intent.putExtra("iscanDelayLive", iscanDelayLive);
							intent.putExtra("cntv_st", st);
							intent.putExtra("cntv_et",mBackPlayBean.getPlayTimeEt());
							intent.putExtra("cntv_channeltitle", mChannelTitle);
							intent.putExtra("cntv_backtitle",mBackPlayBean.getT());
							intent.putExtra("singleVideo", true);
							intent.setClass(that, VodPlayActivity.class);
							startActivity(intent);
						}else{
							return;
						}
					} else if (mainApplication.getCurTime() > mBackPlayBean.getSt()) {
						// 播放完毕
						if (isBackWatch) {
							if (mBackPlayBean.isCanBackPlay()) {

								// Clears the highlight on pages 0 to 3, the pages that can replay,
								// then highlights the tapped data row.
								for (int i = 0; i < 4; i++) {
									if (mCntvEpgAdapter[i]
											.getCurrentPlayItemPosition() != -1) {
										mCntvEpgAdapter[i]
												.setCurrentPlayItemPosition(-1);
										mCntvEpgAdapter[i].notifyDataSetChanged();
									}

								}
								mCntvEpgAdapter[mPagerIndex]
										.setCurrentPlayItemPosition(position - 1);
								// Stores the list position here, whereas the Handler stores a data
								// index.
								mLivingPosition = position;
								type = 2;
								mClickIndex = 3;

								// In download mode the tapped show is queued instead of opened.
								if (isDownloadStatus) {
									addToDownloadService(mBackPlayBean);
								} else {
									Intent intent = new Intent();
									intent.putExtra("cntv_channelid", mChannelId);
									intent.putExtra("cntv_st", mBackPlayBean.getPlayTimeSt());
									intent.putExtra("cntv_et",mBackPlayBean.getPlayTimeEt());
									intent.putExtra("cntv_channeltitle", mChannelTitle);
									intent.putExtra("cntv_backtitle",mBackPlayBean.getT());
									intent.putExtra("singleVideo", true);
									intent.setClass(that, VodPlayActivity.class);
									startActivity(intent);
								}
							}else{
								return;
							}
						}else{
							return;
						}
					} else if (mainApplication.getCurTime() < mBackPlayBean.getSt()) {
						// 未播放
						dealYuYue(mBackPlayBean, position);
						type = 1;
					}
				} else if (mPagerIndex <= 3) {
					// 回看
					if (isBackWatch) {
						if (mBackPlayBean.isCanBackPlay()) {
							for (int i = 0; i < 4; i++) {
								if (mCntvEpgAdapter[i]
										.getCurrentPlayItemPosition() != -1) {
									mCntvEpgAdapter[i]
											.setCurrentPlayItemPosition(-1);
									mCntvEpgAdapter[i].notifyDataSetChanged();
								}
							}
							mCntvEpgAdapter[mPagerIndex]
									.setCurrentPlayItemPosition(position - 1);
							// 跳转到VodPlayActivity播放
							type = 2;
							mClickIndex = mPagerIndex;
							
							if (isDownloadStatus) {
								addToDownloadService(mBackPlayBean);
							} else {
								Intent intent = new Intent();
								intent.putExtra("cntv_channelid", mChannelId);
								intent.putExtra("cntv_st", mBackPlayBean.getPlayTimeSt());
								intent.putExtra("cntv_et",mBackPlayBean.getPlayTimeEt());
								intent.putExtra("cntv_channeltitle", mChannelTitle);
								intent.putExtra("cntv_backtitle",mBackPlayBean.getT());
								intent.putExtra("singleVideo", true);
								intent.setClass(that, VodPlayActivity.class);
								startActivity(intent);
							}
							
						}else{
							return;
						}
					}else{
						return;
					}

				} else {
					// 预约
					dealYuYue(mBackPlayBean, position);
					type = 1;
				}
				// Type 0 means nothing was done, 1 a reservation and 2 a replay. It is passed to
				// the adapter for drawing. Paths that return early skip this step.
				mCntvEpgAdapter[mPagerIndex].setClickItemType(type);
				mCntvEpgAdapter[mPagerIndex].notifyDataSetChanged();
			}
		}
	}

	/**
	 * Toggles a reminder keyed by channel id and start seconds. Adding stores the row and starts
	 * an alarm; removing stops the alarm and deletes the record. The shown date comes from the
	 * selected page, not from the bean.
	 */
	private void dealYuYue(CntvEpgBean bean, int position) {
		ReservationBean vo = new ReservationBean();
		vo.setShowChannel(mChannelTitle);
		vo.setChannel(mChannelId);
		vo.setShowDate(mDaysDate[mPrePagerIndexSelected]);
		vo.setShowTime(bean.getShowTime());
		vo.setTitle(bean.getT());
		vo.setStartTime(bean.getSt());
		vo.setEndTime(bean.getEt());

		MyReservationDao reservationDao = new MyReservationDao(this);
		// The key is the start seconds turned into a string, so two rows with the same start count
		// as one reservation.
		if (!reservationDao.hasInfo(mChannelId, bean.getSt() + "")) {
			// 尚未预约该节目，点击后添加提醒
			reservationDao.addInfo(bean, mChannelId, "", "", mChannelTitle,
					mDaysDate[mPrePagerIndexSelected], "",
					"");
			// The DAO is closed before the toast and alarm calls, since neither needs it.
			reservationDao.close();
			DialogUtils.getInstance().showToast(that,
					"添加" + bean.getT() + "节目提醒成功！");
			// 添加预定提醒闹钟
			MyAlarmManager.getInstance().startSigleAlarmTime(this, vo);
		} else {
			// 已预约该节目，点击后取消提醒
			DialogUtils.getInstance().showToast(that,
					"取消" + bean.getT() + "节目提醒成功！");
			MyAlarmManager.getInstance().stopSigleAlarmTime(this, vo);
			reservationDao.deleteInfo(vo);
			reservationDao.close();
		}
	}

	/**
	 * Uses the channel id joined with the start seconds as the task id: channel "a" with st 3600
	 * gives "a3600". A duplicate id only shows a toast. The download URL is assembled from the
	 * head, the channel, the start and end play times, the tail, the channel again and a slash.
	 */
	public void addToDownloadService(CntvEpgBean mBackPlayBean) {
		DownloadDao downloadDao = new DownloadDao(that);
		if (downloadDao.hasPidIdInfo(mChannelId + mBackPlayBean.getSt())) {
			DialogUtils.getInstance().showToast(that, "已存在");
			downloadDao.close();
			return;
		}
		List<DownloadBean> pids = new ArrayList<DownloadBean>();
		DownloadBean bean = new DownloadBean();
		bean.setChannelId(mChannelId);
		bean.setChannelName(mChannelTitle);
		bean.setPid(mChannelId + mBackPlayBean.getSt());
		bean.setPidName(mBackPlayBean.getT());
		bean.setGet_download_url(mBackWatchHead + mChannelId
				+ "&starttime=" + mBackPlayBean.getPlayTimeSt() + "&endtime="
				+ mBackPlayBean.getPlayTimeEt() + mBackWatchHail + mChannelId
				+ "/");
		bean.setLoadStatus("1");
		bean.setCuCount("-1");
		bean.setTotal("0");
		bean.setEt(mBackPlayBean.getEt() + "");
		bean.setSt(mBackPlayBean.getSt() + "");
		pids.add(bean);
		// With the service not yet bound, nothing is queued or stored and no toast appears. The
		// DAO is still closed below.
		if (binder != null) {
			binder.addTask(pids);
			downloadDao.addInfo(bean);
			DialogUtils.getInstance().showToast(that,
					"已将 " + mBackPlayBean.getT() + " 加入下载队列");
		}
		downloadDao.close();
	}

	/**
	 * ViewPager的Adapter
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the seven page views built in initViewPager. Pages are shown by adding and
		 * removing these same objects, never new ones.
		 */
		private List<View> mViews = null;
		private String[] mTitles = { "央视频道", "卫视频道", "地方频道" };

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		/**
		 * Tab labels come from mDaysShowDate, so a tab shows a weekday or today's label rather
		 * than mTitles.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			Logs.e("jsx==title==", mDaysShowDate[position]+"");
			return mDaysShowDate[position];
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}
	}

	/**
	 * 判断uc浏览器是否已安装
	 * 
	 * @return boolean
	 */
	private boolean existUc(String uc) {
		// Scans the installed packages for an exact package-name match and returns false when none
		// is found.
		boolean existUC = false;
		List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < list.size(); i++) {
			PackageInfo packageInfo = list.get(i);
			String pName = packageInfo.packageName;
			if (pName.equals(uc)) {
				existUC = true;
				break;
			}
		}
		return existUC;
	}

	/**
	 * 日期选择
	 */
	public void showDateTimePicker() {
		// Opens the date picker for this channel as a full-width popup anchored to the bottom of
		// mTop.
		TimePickPopupWindow timePoupWindow = new TimePickPopupWindow(that,
				mChannelId, mChannelTitle);
		timePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		timePoupWindow.setWidth(LayoutParams.MATCH_PARENT);
		timePoupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transport));
		timePoupWindow.showAtLocation(mTop, Gravity.BOTTOM, 0, 0);

		timePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clears the picker's static isOk flag on dismiss, so the next popup starts unset.
				if (TimePickPopupWindow.isOk) {
					TimePickPopupWindow.isOk = false;
				}
			}
		});
	}

	// 当前积分的回调

	public void getUpdatePoints(String name, int points) {
		// Stores the reported points in totalScore and logs them. The failure callback below only
		// logs.
		Logs.e("jsx==获取积分成功===", points + "");
		totalScore = points;
	}

	public void getUpdatePointsFailed(String error) {
		Logs.e("jsx==获取积分失败===", error + "");
	}

}
