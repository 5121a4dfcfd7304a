/*
 * Shows one video channel, picked by the "type" extra, as swipeable tabs of paged grids, plus a
 * filter panel that swaps the tabs for a single paged result grid. onCreate reads the extras and
 * then runs initView, initAction and initData in that order. initData requests the tab list, and
 * its callback builds the filter groups and calls initViewPager. initViewPager creates one grid,
 * adapter and loading view per tab in parallel arrays indexed by tab position. Each tab loads its
 * first page when selected and later pages through its grid's load-more hook, and every network
 * callback stops early once isDestory is set.
 */
package cn.bririrel.activity.mainnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.DyTabCommand;
import cn.ixtato.command.dy.DyTabDateCommand;
import cn.ixtato.command.dy.DyTabTopicCommand;
import cn.ixtato.views.MyListView;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.adapter.dianying.DyFilterAdapter;
import cn.bririrel.adapter.dianying.MyPagingAdaper;
import cn.bririrel.adapter.dianying.MyTopicPagingAdaper;
import cn.bririrel.beans.dianying.DyFilterBean;
import cn.bririrel.beans.dianying.DyTabBean;
import cn.bririrel.beans.dianying.DyTabDateBean;
import cn.bririrel.beans.dianying.DyTabItem;
import cn.bririrel.beans.dianying.DyTopicBean;
import cn.bririrel.beans.dianying.DyTopicItem;
import cn.bririrel.beans.dianying.MovieBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class DianyingActivity extends BaseActivity {

	private TextView mAllFilterHeadTextView;
	private SmartTabLayout mSmartTabLayout;

	private LinearLayout mLoadingLayout;
	private RelativeLayout mFilterHeadRelativeLayout;
	private LinearLayout mSearchLoadingLinearLayout;
	/**
	 * Tab list from top.action; each item gives a tab's name, template ("1" video grid, otherwise
	 * topic grid) and link. It stays null until getTabDateInfo's callback succeeds.
	 */
	private DyTabBean mDyTabBean;
	/**
	 * Channel id from the "type" extra, or -1 when the extra is absent; it is sent as topID in
	 * every request and as "cid" to the player.
	 */
	private int type;
	private String mTitle;
	private ViewPager mViewPager;
	LayoutInflater mLayoutInflater;
	/**
	 * This and the other per-tab arrays (pn, adapters, loading layouts, beans) are created in
	 * initViewPager with length mTotalPager and share the same tab index.
	 */
	private PagingGridView[] mGridViews;
	private MyPagerAdapter mMyPagerAdapter;
	List<View> viewList;
	/**
	 * Video-template data already loaded for each tab. A null or empty entry makes onPageSelected
	 * request that tab's first page again.
	 */
	private DyTabDateBean[] mSectionBeanMap;
	private DyTopicBean[] mTopicBeans;
	private MyPagingAdaper mSearchAdapter;
	private MainApplication mainApplication;
	/**
	 * Last page number the server reported for each tab; load-more asks for pn + 1.
	 */
	private int[] pn;
	/**
	 * Index of the selected tab, set in onPageSelected; grid item clicks and the count label read
	 * it instead of the grid's own index.
	 */
	private int mCurrentPager = 0;
	private LinearLayout[] mLoadingLayouts;
	/**
	 * Counts retries of the tab-list request. With the limit of three, at most four requests are
	 * made, and the counter is never reset.
	 */
	private int cuErrorTime = 0;
	private Context that;
	/**
	 * Set in onDestroy. Callbacks check it so that a response arriving after the activity is
	 * finished does not touch its views.
	 */
	private boolean isDestory = false;

	private List<String> mTitleList = new ArrayList<String>();
	private MyTopicPagingAdaper[] mTopicAdapters;
	private TextView mCounTextView;
	/**
	 * Last page of filter results the server reported; it is 0 before the first filter result, so
	 * load-more asks for mSearchPn + 1.
	 */
	private int mSearchPn = 0;
	private PagingGridView mFilterWaterFallListView;
	private MyPagingAdaper[] mAdapters;
	private int mTotalPager;
	/**
	 * Filter results behind the search grid; a new filter replaces it, load-more appends to its
	 * item list, and item clicks index into that list.
	 */
	private DyTabDateBean mSearchItmes;
	private List<DyFilterBean> mFilterBeans;
	private LinearLayout mFilterContainerLinearLayout;
	private MyListView mLanmuFilterMyListView;
	private DyFilterAdapter mLanmuFilterAdapter;
	/**
	 * Query suffix from the filter adapter, appended as-is after topID so that load-more repeats
	 * the same filter.
	 */
	private String mSearchString;

	private int mShaixuanTextColorNormal;
	private int mShaixuanTextColorChoose;
	private Drawable mShaixuanImageDown;
	private Drawable mShaixuanImageUp;
	private boolean mIsFilterDisplayed = false;

	/**
	 * Filter列表适配器回调接口
	 */
	private DyFilterAdapter.LanmuFilterAdapterCallback mLanmuFilterAdapterCallback = new DyFilterAdapter.LanmuFilterAdapterCallback() {

		// Swaps the tab pager for the search area, showing only its loading view while page 1 of
		// the filtered list loads. For type 3 and filter string S, the URL ends in
		// videolist.action?pageNo=1&topID=3S.
		@Override
		public void onLanmuFilterSelectorCallback(DyTabItem mLanmuItem,
				String mFilterStringsTj, int mLineHeadPosition) {

			//隐藏引导的viewpager
			mViewPager.setVisibility(View.GONE);
			//显示搜索加载中
			mSearchLoadingLinearLayout.setVisibility(View.VISIBLE);
			//隐藏搜索列表
			mFilterWaterFallListView.setVisibility(View.GONE);
			mSearchString = mFilterStringsTj;
			// Reset so no earlier filter's page number carries into the load-more requests of the
			// new filter.
			mSearchPn = 0;

			String mUrl = new StringBuilder().append(MainApplication.urlHead)
					.append("videolist.action?pageNo=").append(1)
					.append("&topID=").append(type).append(mSearchString)
					.toString();

			// Cleared before the request so the new results are not shown after the previous
			// filter's items.
			mSearchAdapter.removeAllItems();
			getilterTabInfor(mUrl, -100);
		}
	};

	/**
	 * Always stores the score in the static MainActivityNew.totalScore. It writes the score to the
	 * "ad_on_off" preferences under "ad_scroce" only while the activity is not destroyed; commit
	 * writes synchronously.
	 */
	public void getUpdatePoints(String mPackageName, int score) {
		Logs.e("jsx==获取积分成功===", score + "");
		MainActivityNew.totalScore = score;
		if (!isDestory) {
			SharedPreferences spt = this.getSharedPreferences("ad_on_off",
					Context.MODE_PRIVATE);
			spt.edit().putInt("ad_scroce", MainActivityNew.totalScore).commit();
		}
	}

	public void getUpdatePointsFailed(String error) {
		Logs.e("jsx==获取积分失败===", error + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, passing this class and this activity to JarLib.
		JarLib.getPoints(DianyingActivity.class, this);
		// The popup needs both flags, and the millisecond clock must also be a multiple of 10,
		// which holds for about one resume in ten.
		if (MainApplication.showotherAd
				&& System.currentTimeMillis() % 10 == 0
				&& MainApplication.isShowAd) {
			JarLib.showPopDialog(that);
			Dialog dialog = JarLib.getPopDialog();
			// When a dialog is returned, it is made non-cancelable, so back presses don't dismiss
			// it.
			if (dialog != null) {
				dialog.setCancelable(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianying);

		// The order matters here: type and mTitle must be read before initView, initAction and
		// initData, which use them, and initView must find the views before initData attaches
		// adapters to them.
		mainApplication = (MainApplication) getApplication();
		mLayoutInflater = getLayoutInflater();
		that = this;
		type = getIntent().getIntExtra("type", -1);
		mTitle = getIntent().getStringExtra("title");

		initView();
		initAction();
		initData();
	}

	protected void initView() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);
		if (MainApplication.isShowAd) {
			JarLib.showADView(that, linearLayout);
		}
		mShaixuanTextColorNormal = getResources().getColor(R.color.white);
		mShaixuanTextColorChoose = getResources().getColor(R.color.color_zi);
		mShaixuanImageDown = getResources().getDrawable(
				R.drawable.saixuan_press_2);
		mShaixuanImageUp = getResources().getDrawable(
				R.drawable.saixuan_up_press_2);

		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
		mCounTextView = (TextView) findViewById(R.id.tvCount);

		// filter_head_relative_layout
		mFilterHeadRelativeLayout = (RelativeLayout) findViewById(R.id.filter_head_relative_layout);
		// viewpagertab
		mSmartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

		mAllFilterHeadTextView = (TextView) findViewById(R.id.all_filter_head_text_view);
		// The filter header is hidden when isRealShowAd is false, but its click listener below is
		// still set.
		if (!MainApplication.isRealShowAd) {
			mAllFilterHeadTextView.setVisibility(View.GONE);
		}
		mAllFilterHeadTextView.setTextColor(mShaixuanTextColorNormal);
		// 设置图标到右边
		mAllFilterHeadTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null, mShaixuanImageDown, null);

		mAllFilterHeadTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing until the tab-list callback has built mFilterBeans.
				if (mFilterBeans == null || mFilterBeans.size() == 0) {
					return;
				}
				onfilterButtonClicked();
			}
		});

		// filter_container_linear_layout
		mFilterContainerLinearLayout = (LinearLayout) findViewById(R.id.filter_container_linear_layout);
		// type_filter_my_list_view
		mLanmuFilterMyListView = (MyListView) findViewById(R.id.type_filter_my_list_view);

		// search_loading_linear_layout
		mSearchLoadingLinearLayout = (LinearLayout) findViewById(R.id.search_loading_linear_layout);
		// gvFilter
		mFilterWaterFallListView = (PagingGridView) findViewById(R.id.gvFilter);
		// view_pager
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// This runs last because it wires listeners onto mFilterWaterFallListView, which is looked
		// up just above.
		initSearch();
	}

	private void initSearch() {

		mFilterWaterFallListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The panel is closed before the player starts, so it is shut when the
						// user returns.
						if (mIsFilterDisplayed) {
							closeFilter();
						}
						Intent intent = new Intent();
						// The clicked position is used as an index into mSearchItmes' item list,
						// which both filter callbacks keep in step with the grid.
						intent.putExtra("pid", mSearchItmes.getItems()
								.get(position).getUuid());
						intent.putExtra("title", mSearchItmes.getItems()
								.get(position).getTitle());
						intent.putExtra("cid", DianyingActivity.this.type);
						intent.setClass(that, VstVodPlayActivity.class);
						startActivity(intent);
						Logs.e("jsx=onItemClick=", position + "");
					}
				});

		mFilterWaterFallListView
				.setPagingableListener(new PagingGridView.Pagingable() {
					@Override
					public void onLoadMoreItems() {
						// For example, after page 2 has loaded, mSearchPn is 2 and this requests
						// pageNo=3 with the same mSearchString and topID.
						int mSearchPagerNum = mSearchPn + 1;
						String mUrl = new StringBuilder()
								.append(MainApplication.urlHead)
								.append("videolist.action?pageNo=")
								.append(mSearchPagerNum).append("&topID=")
								.append(type).append(mSearchString).toString();

						// The -100 is passed through as the position argument.
						getFilterMoreInfor(mUrl, -100);
					}
				});
	}

	protected void initAction() {

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(mTitle);
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initData() {
		// The search grid gets its adapter here, before any filter request can call
		// onFinishLoading on it.
		mSearchAdapter = new MyPagingAdaper(that, type);
		mFilterWaterFallListView.setAdapter(mSearchAdapter);

		String templ = null;
		try {
			// When this runs from onCreate, mDyTabBean is still null. The lookup throws, the catch
			// picks "1", and the tab-list request below runs.
			templ = mDyTabBean.getDyTabItems().get(0).getTemplate();
		} catch (Exception e) {
			templ = "1";
			e.printStackTrace();
		}
		if (templ.equals("1")) {

			String url = new StringBuilder().append(MainApplication.urlHead)
					.append("top.action?topID=").append(type)
					.append("&channel=91vst&version=")
					.append(MainApplication.version)
					.toString();
			getTabDateInfo(url);
		} else if (templ.equals("2")) {
			int tempNow = 1;
			String mUrl = new StringBuilder().append(MainApplication.urlHead)
					.append("itemtopic.action?topID=").append(type)
					.append("&pageNo=").append(tempNow).append("&version=")
					.append(MainApplication.version).append("&count=30")
					.toString();
			getTopicFirstInfor(mUrl, mCurrentPager);
		}
	}

	private void getTabDateInfo(String url) {
		Logs.e("jsx=getTabDateInfo==", url + "");
		DyTabCommand cmd = new DyTabCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<DyTabBean>() {

			@Override
			public void callBack(AbstractCommand<DyTabBean> command,
					DyTabBean result, Exception ex) {
				if (isDestory) {
					return;
				}
				// A failed request, a null result or a missing item list goes to the retry branch.
				// A result that arrives is applied in full, and initViewPager is called again.
				if (result != null && result.getDyTabItems() != null) {
					mDyTabBean = result;
					List<DyTabItem> items = result.getDyTabItems();

					// mTitleList drives the tab count in initViewPager, so it is rebuilt from
					// scratch to avoid duplicate tabs.
					if (mTitleList != null)
						mTitleList.clear();
					else
						mTitleList = new ArrayList<String>();
					for (int i = 0; i < items.size(); i++) {
						mTitleList.add(items.get(i).getName());
					}

					// 构建过滤条件
					mFilterBeans = new ArrayList<DyFilterBean>();
					// There are five filter groups in a fixed order: type, quality, area, year and
					// sort. Each pairs an option list with the heading text from the same result.
					DyFilterBean dyFilterBean1 = new DyFilterBean();
					dyFilterBean1.setmList(result.getDyTypeItems());
					dyFilterBean1.setParentTitle(result.getType());

					DyFilterBean dyFilterBean2 = new DyFilterBean();
					dyFilterBean2.setmList(result.getDyQualityItems());
					dyFilterBean2.setParentTitle(result.getQuality());

					DyFilterBean dyFilterBean3 = new DyFilterBean();
					dyFilterBean3.setmList(result.getDyAreaItems());
					dyFilterBean3.setParentTitle(result.getArea());

					DyFilterBean dyFilterBean4 = new DyFilterBean();
					dyFilterBean4.setmList(result.getDyYearItems());
					dyFilterBean4.setParentTitle(result.getYear());

					DyFilterBean dyFilterBean5 = new DyFilterBean();
					dyFilterBean5.setmList(result.getDySortItems());
					dyFilterBean5.setParentTitle(result.getSort());

					mFilterBeans.add(dyFilterBean1);
					mFilterBeans.add(dyFilterBean2);
					mFilterBeans.add(dyFilterBean3);
					mFilterBeans.add(dyFilterBean4);
					mFilterBeans.add(dyFilterBean5);

					// This must come after mTitleList and mFilterBeans are filled, because
					// initViewPager sizes its arrays from the titles and hands the groups to the
					// filter adapter.
					initViewPager();
				} else {
					// Each retry is a fresh top.action request for the same channel. After three
					// retries the loading view simply stays shown.
					if (cuErrorTime < 3) {
						cuErrorTime++;
						String url = new StringBuilder()
								.append(MainApplication.urlHead)
								.append("top.action?topID=").append(type)
								.append("&channel=91vst&version=")
								.append(MainApplication.version).toString();
						getTabDateInfo(url);
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	private void initViewPager() {

		// 构建过滤条件适配器
		mLanmuFilterAdapter = new DyFilterAdapter(this,
				2, false,
				mLanmuFilterAdapterCallback);
		// The filter adapter gets its groups before it is attached to the list view.
		mLanmuFilterAdapter.setItems(mFilterBeans);
		mLanmuFilterAdapter.initCheckLogs();
		// setAdapter
		mLanmuFilterMyListView.setAdapter(mLanmuFilterAdapter);

		// 显示搜索过滤头
		mFilterHeadRelativeLayout.setVisibility(View.VISIBLE);

		mSearchLoadingLinearLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
		viewList = new ArrayList<View>();

		// The tab count comes from mTitleList. Every per-tab array below uses it, so one tab index
		// stays valid across all of them.
		mTotalPager = mTitleList.size();
		pn = new int[mTotalPager];
		mGridViews = new PagingGridView[mTotalPager];
		mAdapters = new MyPagingAdaper[mTotalPager];
		mLoadingLayouts = new LinearLayout[mTotalPager];
		mSectionBeanMap = new DyTabDateBean[mTotalPager];
		mTopicBeans = new DyTopicBean[mTotalPager];
		mTopicAdapters = new MyTopicPagingAdaper[mTotalPager];
		for (int i = 0; i < mTotalPager; i++) {
			// 0 means no page has loaded yet, so the first load-more would ask for page 1.
			pn[i] = 0;
			mAdapters[i] = new MyPagingAdaper(this, type);
			mTopicAdapters[i] = new MyTopicPagingAdaper(that, type);
			LinearLayout tmpFirstPagerLayout = (LinearLayout) mLayoutInflater
					.inflate(R.layout.dy_pager, null);
			LinearLayout tmpLoadingLayout = (LinearLayout) tmpFirstPagerLayout
					.findViewById(R.id.detail_loading_linear_layout);
			mGridViews[i] = (PagingGridView) tmpFirstPagerLayout
					.findViewById(R.id.pgvDy);
			// Starts each grid as able to request more; onFinishLoading later switches this off
			// once the last page arrives.
			mGridViews[i].setHasMoreItems(true);
			mGridViews[i]
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// The branch follows the current tab's template, falling back to "1".
							// Topic tabs open TopicActivity with the topic's uuid, and video tabs
							// open a player or a detail screen.
							String tmpString = null;
							try {

								tmpString = mDyTabBean.getDyTabItems()
										.get(mCurrentPager).getTemplate();
							} catch (Exception e) {
								tmpString = "1";
							}
							if (!tmpString.equals("1")) {

								DyTopicItem dyTopicItem = mTopicBeans[mCurrentPager]
										.getItems().get(position);
								Intent intent = new Intent();
								intent.putExtra("uuid", dyTopicItem.getUuid());
								intent.putExtra("title", dyTopicItem.getTitle());
								intent.setClass(that, TopicActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.putExtra(
										"pid",
										mSectionBeanMap[mCurrentPager]
												.getItems().get(position)
												.getUuid());
								intent.putExtra(
										"title",
										mSectionBeanMap[mCurrentPager]
												.getItems().get(position)
												.getTitle());
								intent.putExtra("cid", type);
								// With isRealShowAd set, the video plays straight away. Otherwise
								// DyDetailActivity opens and also gets the item's mark as "score".
								if (MainApplication.isRealShowAd) {
									intent.setClass(that,
											VstVodPlayActivity.class);
								} else {
									intent.putExtra("score",
											mSectionBeanMap[mCurrentPager]
													.getItems().get(position)
													.getMark());
									intent.setClass(that,
											DyDetailActivity.class);
								}
								startActivity(intent);
							}
						}
					});
			viewList.add(tmpFirstPagerLayout);
			mLoadingLayouts[i] = tmpLoadingLayout;

			// The template picks the adapter and the layout: "1" gives video cards in 3 columns,
			// anything else gives topic cards in 2 columns.
			String templ = null;
			try {
				templ = mDyTabBean.getDyTabItems().get(i).getTemplate();
			} catch (Exception e) {
				templ = "1";
			}
			if (templ.equals("1")) {
				mGridViews[i].setAdapter(mAdapters[i]);
				mGridViews[i].setNumColumns(3);
			} else {
				mGridViews[i].setAdapter(mTopicAdapters[i]);
				mGridViews[i].setNumColumns(2);
			}

			// This is a final copy of i, so each tab's listener keeps its own index instead of the
			// loop variable.
			final int position = i;
			mGridViews[position]
					.setPagingableListener(new PagingGridView.Pagingable() {
						@Override
						public void onLoadMoreItems() {

							String sort = mDyTabBean.getDyTabItems()
									.get(position).getLink();
							// An empty or missing link falls back to sort code "5".
							if (sort == null || sort.equals("")) {
								sort = "5";
							}
							// pn holds the last page number the server reported for each tab, so
							// after page 2 has loaded the next request asks for pageNo=3. The
							// index is the grid's own tab, so paging targets the grid that asked.
							int cpn = pn[position] + 1;
							String templ = null;
							try {
								templ = mDyTabBean.getDyTabItems()
										.get(position).getTemplate();
							} catch (Exception e) {
								templ = "1";
							}
							if (templ != null && templ.equals("1")) {

								// A link longer than one character is treated as a uuid for
								// itemvideos.action. A one-character link such as "5" becomes
								// sort=5 on videolist.action with every other filter set to all.
								if (sort.length() > 1) {
									String url = new StringBuilder()
											.append(MainApplication.urlHead)
											.append("itemvideos.action?uuid=")
											.append(sort).append("&pageNo=")
											.append(cpn).toString();
									getMoreTabInfor(url, position);
								} else {
									String url = new StringBuilder()
											.append(MainApplication.urlHead)
											.append("videolist.action?pageNo=")
											.append(cpn).append("&topID=")
											.append(type).append("&sort=")
											.append(sort)
											.append("&area=all&quality=all&type=all&year=all")
											.toString();
									getMoreTabInfor(url, position);
								}
							} else if (templ.equals("2")) {

								String mUrl = new StringBuilder()
										.append(MainApplication.urlHead)
										.append("itemtopic.action?topID=")
										.append(type).append("&pageNo=")
										.append(cpn).append("&version=")
										.append(MainApplication.version)
										.append("&count=30").toString();
								getTopicMoreInfor(mUrl, position);
							}
						}
					});
		}

		// Each tab view is built once and reused, and the pager only adds or removes it.
		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(mMyPagerAdapter);
		// The tab strip takes its labels from the pager adapter's getPageTitle, which reads
		// mTitleList.
		mSmartTabLayout.setViewPager(mViewPager);
		mSmartTabLayout.setVisibility(View.VISIBLE);
		ViewPager.OnPageChangeListener pageChange =
				new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageSelected(int position) {
						// 分页
						mCurrentPager = position;

						// Choosing a tab leaves filter mode, bringing back the pager and hiding
						// the search grid.
						mViewPager.setVisibility(View.VISIBLE);
						mFilterWaterFallListView.setVisibility(View.GONE);

						if (mIsFilterDisplayed) {
							closeFilter();
						}

						// Data that is already loaded is not fetched again. Only the count label
						// is refreshed from the cached bean for the tab's template.
						if ((mSectionBeanMap[mCurrentPager] != null
								&& mSectionBeanMap[mCurrentPager].getItems() != null && mSectionBeanMap[mCurrentPager]
									.getItems().size() != 0)
								|| (mTopicBeans[mCurrentPager] != null
										&& mTopicBeans[mCurrentPager].getItems() != null && mTopicBeans[mCurrentPager]
											.getItems().size() != 0)) {
							String templ = null;
							try {
								templ = mDyTabBean.getDyTabItems()
										.get(mCurrentPager).getTemplate();
							} catch (Exception e) {
								templ = "1";
							}

							try {
								if (templ.equals("1")) {
									mCounTextView
											.setText("("
													+ mSectionBeanMap[mCurrentPager]
															.getTotalResults()
													+ "部)");
								} else if (templ.equals("2")) {
									mCounTextView
											.setText("("
													+ mTopicBeans[mCurrentPager]
															.getTotalResults()
													+ "部)");

								}
							} catch (Exception e) {
								// Any failure while building the label is ignored, and no request
								// is made.
								return;
							}
							return;
						}
						// Nothing is cached for this tab, so its first page is requested. The link
						// and template rules match those in the load-more listener.
						String sort = mDyTabBean.getDyTabItems()
								.get(mCurrentPager).getLink();
						if (sort == null || sort.equals("")) {
							sort = "5";
						}
						String templ = null;
						try {
							templ = mDyTabBean.getDyTabItems()
									.get(mCurrentPager).getTemplate();
						} catch (Exception e) {
							templ = "1";
						}
						if (templ != null && templ.equals("1")) {
							if (sort.length() > 1) {
								String url = new StringBuilder()
										.append(MainApplication.urlHead)
										.append("itemvideos.action?uuid=")
										.append(sort).append("&pageNo=").append(
												1).toString();
								getFirstTabInfor(url, mCurrentPager);
							} else {
								String url = new StringBuilder()
										.append(MainApplication.urlHead)
										.append("videolist.action?pageNo=")
										.append(1).append("&topID=")
										.append(type).append("&sort=")
										.append(sort)
										.append("&area=all&quality=all&type=all&year=all")
										.toString();
								getFirstTabInfor(url, mCurrentPager);
							}
						} else if (templ != null && templ.equals("2")) {

							String mUrl = new StringBuilder()
									.append(MainApplication.urlHead)
									.append("itemtopic.action?topID=")
									.append(type).append("&pageNo=").append(1)
									.append("&version=")
									.append(MainApplication.version)
									.append("&count=30").toString();
							getTopicFirstInfor(mUrl, mCurrentPager);
						}
					}
				};
		mSmartTabLayout.setOnPageChangeListener(pageChange);
		// Called by hand so the first tab loads right away; selecting the initial page does not
		// fire onPageSelected.
		pageChange.onPageSelected(0);
	}

	/**
	 * Appends the next topic page to the items of mTopicBeans[position], which the first-page load
	 * must already have set.
	 */
	protected void getTopicMoreInfor(String url, final int position) {
		Logs.e("jsx=getTopicMoreInfor==", url + "");
		DyTabTopicCommand cmd = new DyTabTopicCommand(url);
		cmd.addCallBack("getTopicMoreInfor", new ICallBack<DyTopicBean>() {

			@Override
			public void callBack(AbstractCommand<DyTopicBean> command,
					DyTopicBean result, Exception ex) {
				if (isDestory) {
					return;
				}
				if (result != null && result.getItems() != null) {
					mLoadingLayouts[position].setVisibility(View.GONE);
					pn[position] = result.getCurrPage();
					mTopicBeans[position].getItems()
							.addAll(result.getItems());
					// When currPage reaches totalPages, for example 3 of 3, false tells the grid
					// there is nothing more to load; with 2 of 3 it stays pageable.
					if (pn[position] >= result.getTotalPages()) {
						mGridViews[position].onFinishLoading(false,
								result.getItems());
					} else {
						mGridViews[position].onFinishLoading(true,
								result.getItems());
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Replaces the tab's topic bean with page one, updates pn and the grid, and shows the total
	 * only if the tab is still selected.
	 */
	protected void getTopicFirstInfor(String url, final int position) {
		Logs.e("jsx=getTopicFirstInfor==", url + "");
		DyTabTopicCommand cmd = new DyTabTopicCommand(url);
		cmd.addCallBack("getTopicFirstInfor", new ICallBack<DyTopicBean>() {

			@Override
			public void callBack(AbstractCommand<DyTopicBean> command,
					DyTopicBean result, Exception ex) {
				if (isDestory) {
					return;
				}
				if (result != null && result.getItems() != null) {
					mLoadingLayouts[position].setVisibility(View.GONE);
					pn[position] = result.getCurrPage();
					mTopicBeans[position] = result;

					if (pn[position] >= result.getTotalPages()) {
						mGridViews[position].onFinishLoading(false,
								result.getItems());
					} else {
						mGridViews[position].onFinishLoading(true,
								result.getItems());
					}
					// The user may have switched tabs while the request was in flight, so the
					// label is written only for the tab on screen.
					if (position == mCurrentPager) {
						mCounTextView.setText("("
								+ mTopicBeans[position].getTotalResults()
								+ "部)");
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * This is the video-template twin of getTopicFirstInfor: it stores page one in mSectionBeanMap
	 * and updates the label for the current tab.
	 */
	private void getFirstTabInfor(String url, final int position) {
		Logs.e("jsx=getFirstTabInfor==", url + "");
		DyTabDateCommand cmd = new DyTabDateCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<DyTabDateBean>() {

			@Override
			public void callBack(AbstractCommand<DyTabDateBean> command,
					DyTabDateBean result, Exception ex) {
				if (isDestory) {
					return;
				}
				if (result != null && result.getItems() != null) {
					mLoadingLayouts[position].setVisibility(View.GONE);
					pn[position] = result.getCurrPage();
					mSectionBeanMap[position] = result;

					if (pn[position] >= result.getTotalPages()) {
						mGridViews[position].onFinishLoading(false,
								result.getItems());
					} else {
						mGridViews[position].onFinishLoading(true,
								result.getItems());
					}
					if (position == mCurrentPager) {
						// Shown as "(N部)"; for example, 120 total results gives "(120部)".
						mCounTextView.setText("("
								+ mSectionBeanMap[position].getTotalResults()
								+ "部)");
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Appends the next page to mSectionBeanMap[position]'s items, so the item-click positions keep
	 * matching the grid.
	 */
	private void getMoreTabInfor(String url, final int position) {
		Logs.e("jsx=getMoreTabInfor==", url + "");
		DyTabDateCommand cmd = new DyTabDateCommand(url);
		cmd.addCallBack("getMoreTabInfor", new ICallBack<DyTabDateBean>() {

			@Override
			public void callBack(AbstractCommand<DyTabDateBean> command,
					DyTabDateBean result, Exception ex) {
				if (isDestory) {
					return;
				}
				if (result != null && result.getItems() != null) {
					mLoadingLayouts[position].setVisibility(View.GONE);
					pn[position] = result.getCurrPage();
					mSectionBeanMap[position].getItems().addAll(
							result.getItems());

					if (pn[position] >= result.getTotalPages()) {
						mGridViews[position].onFinishLoading(false,
								result.getItems());
					} else {
						mGridViews[position].onFinishLoading(true,
								result.getItems());
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	private void onfilterButtonClicked() {
		// Switches the header to the highlight colour, then toggles the panel according to
		// mIsFilterDisplayed.
		mAllFilterHeadTextView.setTextColor(mShaixuanTextColorChoose);
		if (!mIsFilterDisplayed) {
			openFilter();
		} else {
			closeFilter();
		}
	}

	/**
	 * 展示过滤器界面
	 */
	private void openFilter() {
		mIsFilterDisplayed = true;
		mAllFilterHeadTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null, mShaixuanImageUp, null);

		// The panel is made visible before its drop-down animation starts, so the animation can be
		// seen.
		mFilterContainerLinearLayout.setVisibility(View.VISIBLE);
		Animation animation_down = AnimationUtils.loadAnimation(DianyingActivity.this,
				R.anim.top_down);
		mFilterContainerLinearLayout.startAnimation(animation_down);
	}

	/**
	 * 隐藏过滤器界面
	 */
	private void closeFilter() {
		mIsFilterDisplayed = false;
		mAllFilterHeadTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null, mShaixuanImageDown, null);

		// Hiding is postponed to onAnimationEnd so the slide-up animation plays before the panel
		// goes away.
		Animation animation_up = AnimationUtils.loadAnimation(DianyingActivity.this,
				R.anim.top_up);
		animation_up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mFilterContainerLinearLayout.setVisibility(View.GONE);
			}
		});
		mFilterContainerLinearLayout.startAnimation(animation_up);
	}

	/**
	 * Handles the first page of a filter: it swaps the loading view for the result grid, replaces
	 * mSearchItmes, and sets the count label from the filtered total.
	 */
	protected void getilterTabInfor(String url, final int position) {
		Logs.e("jsx=getilterTabInfor==", url + "");
		DyTabDateCommand cmd = new DyTabDateCommand(url);
		cmd.addCallBack("getilterTabInfor", new ICallBack<DyTabDateBean>() {

			@Override
			public void callBack(AbstractCommand<DyTabDateBean> command,
					DyTabDateBean result, Exception ex) {
				if (isDestory) {
					return;
				}
				if (result != null && result.getItems() != null) {
					mSearchLoadingLinearLayout.setVisibility(View.GONE);
					mFilterWaterFallListView.setVisibility(View.VISIBLE);
					mSearchPn = result.getCurrPage();
					mSearchItmes = result;

					if (mSearchPn >= result.getTotalPages()) {
						mFilterWaterFallListView.onFinishLoading(false,
								result.getItems());
					} else {
						mFilterWaterFallListView.onFinishLoading(true,
								result.getItems());
					}

					mCounTextView.setText("(" + mSearchItmes.getTotalResults()
							+ "部)");
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Handles later filter pages. Items are appended only when mSearchItmes already exists, so
	 * clicks index the combined list.
	 */
	protected void getFilterMoreInfor(String url, final int position) {
		Logs.e("jsx=getFilterMoreInfor==", url + "");
		DyTabDateCommand cmd = new DyTabDateCommand(url);
		cmd.addCallBack("getilterTabInfor", new ICallBack<DyTabDateBean>() {

			@Override
			public void callBack(AbstractCommand<DyTabDateBean> command,
					DyTabDateBean result, Exception ex) {
				if (isDestory) {
					return;
				}
				if (result != null && result.getItems() != null) {
					mSearchLoadingLinearLayout.setVisibility(View.GONE);
					mFilterWaterFallListView.setVisibility(View.VISIBLE);

					mSearchPn = result.getCurrPage();
					if (mSearchItmes != null && mSearchItmes.getItems() != null) {
						mSearchItmes.getItems().addAll(result.getItems());
					}

					if (mSearchPn >= result.getTotalPages()) {
						mFilterWaterFallListView.onFinishLoading(false,
								result.getItems());
					} else {
						mFilterWaterFallListView.onFinishLoading(true,
								result.getItems());
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Serves the fixed list of tab views built in initViewPager; the list is not changed after
	 * construction.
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so a reference comparison is enough to
			// match a page to its object.
			return arg0 == arg1;
		}

		/**
		 * Removes the page's view from the pager but keeps it in mViews, so instantiateItem can
		 * add the same view again later.
		 */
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

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence item = "";
			try {
				// Any index outside mTitleList is caught, and an empty title is returned in its
				// place.
				item = mTitleList.get(position);
			} catch (Exception e) {
			}
			return item;
		}
	}
}
