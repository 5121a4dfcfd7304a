/*
 * Shows the detail page of one video whose id arrives as the "pid" intent extra. A detail request
 * is queued on MainService, and its callback fills the header and builds a four-page ViewPager:
 * intro, short reviews, stills and actors. The review, still and actor pages fetch their data only
 * when their page is first selected. All four requests share one retry counter, and each callback
 * returns early once mIsDestory is set. The "ad_on_off" preferences hold one-time flags for the
 * guide overlay and the two hint dialogs.
 */
package cn.bririrel.activity.mainnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.jmd.DoubanAdapter;
import cn.ixtato.adapter.jmd.PhotoAdapter;
import cn.ixtato.adapter.jmd.YanyuanAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.ActorCommand;
import cn.ixtato.command.dy.DouBanCommand;
import cn.ixtato.command.dy.PhotoCommand;
import cn.ixtato.command.dy.play.JianjieCommand;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dianying.ActorBean;
import cn.bririrel.beans.dianying.DouBanBean;
import cn.bririrel.beans.dianying.PhotoBean;
import cn.bririrel.beans.dy.play.JianjieBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Also the change listener of the indicator rating bar; a change there takes the top bar back out
 * of rating mode.
 */
public class DyDetailActivity extends BaseActivity implements
		RatingBar.OnRatingBarChangeListener {
	/**
	 * Activity context captured for the anonymous listeners and callbacks below.
	 */
	private Context that;
	private List<DouBanBean> mDouBanBeans;
	private List<PhotoBean> mPhotoBeans;
	private List<ActorBean> mActorBeans;
	private JianjieBean mJianjieBean;
	/**
	 * mPID is built into every request URL; mTitle is shown in the header and used as the share
	 * subject.
	 */
	private String mPID, mTitle;
	private FinalBitmap fb;
	private RecyclingImageView mPImg;
	/**
	 * Set in onDestroy; each command callback tests it so results that arrive after the activity
	 * is gone touch no views.
	 */
	private boolean mIsDestory = false;
	private TextView tvJishu, tvLeixing, tvShichang, tvDiqu, tvDaoyan,
			tvZhuyan, tvNianfen, tvParentTextView, tvBrief;
	private XListView mDoubanXListView;
	private XListView mPhotoXListView;
	private GridView mActorGridView;
	private LinearLayout mDoubanLoadLayout;
	private LinearLayout mPhotoLoadLayout;
	private LinearLayout mActorLayout;
	private LinearLayout mLoadingLayout;
	private LinearLayout topLayout;
	private RelativeLayout bottomLayout;
	/**
	 * Header score on a five-star scale, 3 unless the "score" extra parses (see onCreate).
	 */
	private float rateScore = 3;
	/**
	 * Loaded from preferences in initData; 0 means the hint dialog for that page has not been
	 * shown yet.
	 */
	private int act_yanyuan = 0;
	private int photo_count = 0;
	/**
	 * Douban id from the detail result, swapped for the "xjsyyy" placeholder in the review URL
	 * template.
	 */
	private String mDoubanId;
	/**
	 * Retry counter shared by all four requests; any success resets it to 0 and each failure
	 * retries only while it is below 3.
	 */
	private int cuDeatilError = 0;
	private RelativeLayout mGuideLayout;
	String savePath1;

	/**
	 * Serves a fixed list of page views, adding a view to the pager on instantiate and removing it
	 * on destroy. Page titles come from sectionTitles at the same index, so that list needs an
	 * entry for every view.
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
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * The view is only detached from the pager; it stays in mViews and is re-added when the
		 * page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));

			Logs.e("jsx===destroyItem==", position + "");

		}

		@Override
		public Object instantiateItem(View container, int position) {
			Logs.e("jsx===instantiateItem==", position + "");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		/**
		 * Nothing is restored, because the pages are rebuilt from fetched data.
		 */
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestory = true;
	}

	private MainApplication mainApplication;

	/**
	 * Extras are read before initView, and initView must run before initAction and initData
	 * because both use the views it binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dydetail);
		mainApplication = (MainApplication) getApplication();
		mLayoutInflater = getLayoutInflater();
		that = this;
		mTitle = getIntent().getStringExtra("title");
		mPID = getIntent().getStringExtra("pid");
		fb = FinalBitmap.create(that);
		// The extra is a ten-point score, halved for the five-star bar: "8.6" gives 4.3. A missing
		// or non-numeric extra throws, and rateScore stays 3.
		try {
			rateScore = (float) (Float.valueOf(getIntent().getStringExtra(
					"score")) / 2.0);
		} catch (Exception e) {
		}
		initView();
		initAction();
		initData();
	}

	LayoutInflater mLayoutInflater;
	private SmartTabLayout mSmartTabLayout;
	private Button backButton;
	private Button shareButton;
	private Button mDafenButton;
	private RatingBar mDafenBar;

	/**
	 * Binds the header, the loading panel, the pager and the tab strip; initViewPage later uses
	 * mViewPager and mSmartTabLayout.
	 */
	protected void initView() {
		mDafenButton = (Button) findViewById(R.id.btnXdhCollect);
		mDafenBar = (RatingBar) findViewById(R.id.indicator_ratingbar);
		backButton = (Button) findViewById(R.id.btnXdhBack);
		shareButton = (Button) findViewById(R.id.btnXdhShare);
		topLayout = (LinearLayout) findViewById(R.id.rlTopPart);
		bottomLayout = (RelativeLayout) findViewById(R.id.flBottomPart);
		mRatingBar = (RatingBar) findViewById(R.id.rating);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
		tvBrief = (TextView) findViewById(R.id.tvJianjie);
		tvLeixing = (TextView) findViewById(R.id.tvLeixing);
		tvDaoyan = (TextView) findViewById(R.id.tvDaoyan);
		tvZhuyan = (TextView) findViewById(R.id.tvZhuyan);
		tvDiqu = (TextView) findViewById(R.id.tvDiqu);
		tvJishu = (TextView) findViewById(R.id.tvJishu);
		tvParentTextView = (TextView) findViewById(R.id.tvDetailTitle);
		tvShichang = (TextView) findViewById(R.id.tvShichang);
		tvNianfen = (TextView) findViewById(R.id.tvNianfen);
		mPImg = (RecyclingImageView) findViewById(R.id.ivVideoImage1);
		mViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
		mSmartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
	}

	protected void initAction() {
		((RatingBar) findViewById(R.id.indicator_ratingbar))
				.setOnRatingBarChangeListener(this);

		// Shares the title as the subject and the intro text as the body through a chooser.
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
				intent.putExtra(Intent.EXTRA_TEXT, "" + mJianjieBean.getContent());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});
		// Switches the top bar into rating mode: the back, share and rate buttons are hidden and
		// the bar is shown reset to 0. onRatingChanged reverses these steps.
		mDafenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDafenButton.setVisibility(View.GONE);
				mDafenBar.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
				mDafenBar.setRating(0);
			}
		});
		findViewById(R.id.btnXdhBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads the hint flags, fills the page titles, sets the header rating, then starts the detail
	 * request; the pager is built only when that request succeeds.
	 */
	protected void initData() {
		SharedPreferences spt = getSharedPreferences("ad_on_off",
				MODE_PRIVATE);
		act_yanyuan = spt.getInt("act_yanyuan", 0);
		photo_count = spt.getInt("photo_count", 0);

		// The order must match the views added in initViewPage: intro, reviews, stills, actors.
		sectionTitles.add("简介");
		sectionTitles.add("豆瓣短评");
		sectionTitles.add("精选剧照");
		sectionTitles.add("演员");
		mRatingBar.setRating(rateScore);
		String urlString = MainApplication.urlHead
				+ "videoinfo.action?uuid=" + mPID;
		getDetailInfo(urlString);
	}

	private List<String> sectionTitles = new ArrayList<String>();

	/**
	 * Queues a review request. On success it stores the list, hides the page's loading panel and
	 * binds a DoubanAdapter. On a null result it retries using a URL rebuilt from the doubanid()
	 * template rather than the url argument.
	 */
	private void getDouBan(final String url) {
		Logs.e("jsx=getDouBan==url", url + "");
		DouBanCommand cmd = new DouBanCommand(url);
		cmd.addCallBack("getDouBan", new ICallBack<List<DouBanBean>>() {

			@Override
			public void callBack(AbstractCommand<List<DouBanBean>> command,
					List<DouBanBean> result, Exception ex) {
				if (!mIsDestory) {
					if (result != null) {
						cuDeatilError = 0;
						mDouBanBeans = (List<DouBanBean>) result;
						mDoubanLoadLayout.setVisibility(View.GONE);
						DoubanAdapter adapter = new DoubanAdapter(that);
						adapter.setItems(mDouBanBeans);
						mDoubanXListView.setAdapter(adapter);
					} else {
						// Starting from 0 the counter goes 1, 2, 3, so at most three retries
						// follow the first failure before it gives up.
						if (cuDeatilError < 3) {
							cuDeatilError++;
							String urlString = (mainApplication.doubanid())
									.replace("xjsyyy", mDoubanId);
							getDouBan(urlString);
						}
					}
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Queues the detail request. Its success path reveals the top and bottom parts and calls
	 * setDetail, which builds the pager. A null result is retried the same way as the other
	 * requests.
	 */
	private void getDetailInfo(final String urlString) {
		Logs.e("jsx=getDetailInfo==url", urlString + "");
		JianjieCommand cmd = new JianjieCommand(urlString);
		cmd.addCallBack("playCallBack", new ICallBack<JianjieBean>() {

			@Override
			public void callBack(AbstractCommand<JianjieBean> command,
					JianjieBean result, Exception ex) {
				if (!mIsDestory) {
					
					if (result != null) {
						// Stored before setDetail because the review page builds its URL from it.
						mDoubanId = result.getDoubanId();
						cuDeatilError = 0;
						mJianjieBean = result;
						mLoadingLayout.setVisibility(View.GONE);
						topLayout.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.VISIBLE);
						setDetail();
						// The guide overlay appears only while "zuoyou_dy_guide" is 0. The flag is
						// written as 1 at once, so later openings skip it, and a tap hides it.
						mGuideLayout=(RelativeLayout) findViewById(R.id.rlGuide);
						SharedPreferences spt = that.getSharedPreferences("ad_on_off", MODE_PRIVATE);
						if(spt.getInt("zuoyou_dy_guide", 0)==0){
							mGuideLayout.setVisibility(View.VISIBLE);
							mGuideLayout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mGuideLayout.setVisibility(View.GONE);
								}
							});
							spt.edit().putInt("zuoyou_dy_guide", 1).commit();
						}
					} else {
						if (cuDeatilError < 3) {
							cuDeatilError++;
							String urlString = (MainApplication.urlHead + "videoinfo.action?uuid=")
									+ mPID;
							getDetailInfo(urlString);
						}
					}

				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Builds the pager first, then fills the header. Each optional field is shown only when its
	 * text is non-empty and is hidden otherwise, so empty fields take no space.
	 */
	protected void setDetail() {
		tvParentTextView.setText(mTitle);

		initViewPage(false);
		if (mJianjieBean != null) {
			fb.display(mPImg, mJianjieBean.getPic());
			if (StringTools.isNotEmpty(mJianjieBean.getDirector())) {
				tvDaoyan.setVisibility(View.VISIBLE);
				tvDaoyan.setText("导演：" + mJianjieBean.getDirector());
			} else {
				tvDaoyan.setVisibility(View.GONE);
			}

			if (StringTools.isNotEmpty(mJianjieBean.getActor())) {
				tvZhuyan.setVisibility(View.VISIBLE);
				tvZhuyan.setText("主演：" + mJianjieBean.getActor());
			} else {
				tvZhuyan.setVisibility(View.GONE);
			}

			if (StringTools.isNotEmpty(mJianjieBean.getArea())) {
				tvDiqu.setVisibility(View.VISIBLE);
				tvDiqu.setText("地区：" + mJianjieBean.getArea());
			} else {
				tvDiqu.setVisibility(View.GONE);
			}

			if (StringTools.isNotEmpty(mJianjieBean.getCat())) {
				tvLeixing.setVisibility(View.VISIBLE);
				tvLeixing.setText("类型：" + mJianjieBean.getCat());
			} else {
				tvLeixing.setVisibility(View.GONE);
			}
			if (StringTools.isNotEmpty(mJianjieBean.getYear())) {
				tvNianfen.setVisibility(View.VISIBLE);
				tvNianfen.setText("年份：" + mJianjieBean.getYear());
			} else {
				tvNianfen.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Inflates the four pages in title order. The review and still pages both use the pager_douban
	 * layout, so each gets its own loading panel and list.
	 */
	private void initViewPage(boolean show) {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();
		LinearLayout pagerJianjieLayout = (LinearLayout) inflater.inflate(
				R.layout.pager_jianjie, null);
		TextView tvJj = ((TextView) pagerJianjieLayout
				.findViewById(R.id.tvJianjie));
		tvJj.setText(mJianjieBean.getContent());
		viewList.add(pagerJianjieLayout);

		// 短评页
		LinearLayout pagerLinearLayoutDouban = (LinearLayout) inflater.inflate(
				R.layout.pager_douban, null);
		mDoubanLoadLayout = (LinearLayout) pagerLinearLayoutDouban
				.findViewById(R.id.loading_linear_layout);
		mDoubanXListView = (XListView) pagerLinearLayoutDouban
				.findViewById(R.id.doubanlist);
		mDoubanXListView.setPullLoadEnable(false);
		mDoubanXListView.setPullRefreshEnable(false);
		viewList.add(pagerLinearLayoutDouban);

		// 剧照页
		LinearLayout pager_douban_ = (LinearLayout) inflater.inflate(
				R.layout.pager_douban, null);
		mPhotoLoadLayout = (LinearLayout) pager_douban_
				.findViewById(R.id.loading_linear_layout);
		mPhotoXListView = (XListView) pager_douban_
				.findViewById(R.id.doubanlist);
		mPhotoXListView.setPullLoadEnable(false);
		mPhotoXListView.setPullRefreshEnable(false);
		viewList.add(pager_douban_);
		// Copies every still URL into the static VPImage.urls before opening the viewer. The list
		// position is shifted down by one for the index, so position 1 opens image 0.
		mPhotoXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String[] strings = new String[mPhotoBeans.size()];
				Intent intent = new Intent();
				for (int i = 0; i < mPhotoBeans.size(); i++) {
					strings[i] = mPhotoBeans.get(i).getUrl();
				}
				VPImage.urls = strings;
				intent.putExtra("index", position - 1);
				intent.setClass(that, VPImage.class);
				startActivity(intent);
			}
		});
		// 演员页
		LinearLayout pager_yanyuan = (LinearLayout) inflater.inflate(
				R.layout.pager_yanyuan, null);
		mActorLayout = (LinearLayout) pager_yanyuan
				.findViewById(R.id.loading_linear_layout);
		mActorGridView = (GridView) pager_yanyuan.findViewById(R.id.gvYanyuan);
		viewList.add(pager_yanyuan);
		// Opens ActDyActivity with the tapped actor's name as its "title" extra.
		mActorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("title", mActorBeans.get(position).getName());
				intent.setClass(that, ActDyActivity.class);
				startActivity(intent);
			}
		});

		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(mMyPagerAdapter);

		mSmartTabLayout.setViewPager(mViewPager);

		mSmartTabLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
		// Lazy loading on page selection. Page 0 already has its text, and pages 1 to 3 fetch only
		// while their list is null or empty, so an empty result is fetched again on the next
		// visit.
		mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentPager = position;
				if (mCurrentPager == 1
						&& (mDouBanBeans == null || mDouBanBeans.size() == 0)) {
					// The template's "xjsyyy" placeholder is replaced with the Douban id taken
					// from the detail result.
					String urlString = (mainApplication.doubanid()).replace(
							"xjsyyy", mDoubanId);
					getDouBan(urlString);
				}

				if (mCurrentPager == 2
						&& (mPhotoBeans == null || mPhotoBeans.size() == 0)) {
					String urlString = MainApplication.urlHead + "videopic.action?uuid="
							+ mPID;
					getPhotoBan(urlString);
				}

				if (mCurrentPager == 3
						&& (mActorBeans == null || mActorBeans.size() == 0)) {
					String urlString = MainApplication.urlHead
							+ "videoactor.action?uuid=" + mPID;
					getActorBan(urlString);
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
	 * Hint for the actor page; it cannot be cancelled and closes only through its button.
	 */
	protected void showActDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("温馨提示")
				.setMessage("点击演员头像即可查看该演员所主演的全部影视作品！")
				.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	private MyPagerAdapter mMyPagerAdapter;
	private ViewPager mViewPager;

	/**
	 * Queues the actor request. On success it binds a YanyuanAdapter to the grid and shows the
	 * hint once. A null result is retried through the shared counter.
	 */
	protected void getActorBan(final String url) {
		Logs.e("jsx=getActorBan==url", url + "");
		ActorCommand cmd = new ActorCommand(url);
		cmd.addCallBack("getActorBan", new ICallBack<List<ActorBean>>() {

			@Override
			public void callBack(AbstractCommand<List<ActorBean>> command,
					List<ActorBean> result, Exception ex) {
				if (!mIsDestory) {
					if (result != null) {
						cuDeatilError = 0;
						mActorBeans = (List<ActorBean>) result;
						mActorLayout.setVisibility(View.GONE);
						YanyuanAdapter adapter = new YanyuanAdapter(that);
						adapter.setItems(mActorBeans);
						mActorGridView.setAdapter(adapter);

						// The dialog depends on the value loaded in initData, but the
						// "act_yanyuan" flag is written as 1 after every success.
						if (act_yanyuan == 0) {
							showActDialog();
						}
						SharedPreferences spt = getSharedPreferences(
								"ad_on_off", MODE_PRIVATE);
						spt.edit().putInt("act_yanyuan", 1).commit();
					} else {
						if (cuDeatilError < 3) {
							cuDeatilError++;
							String urlString = MainApplication.urlHead
									+ "videoactor.action?uuid=" + mPID;
							getActorBan(urlString);
						}
					}
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Queues the still request under the callback key "getDouBan". On success it binds a
	 * PhotoAdapter and shows the photo hint once, and a null result is retried through the shared
	 * counter.
	 */
	protected void getPhotoBan(final String url) {
		Logs.e("jsx=getPhotoBan==url", url + "");
		PhotoCommand cmd = new PhotoCommand(url);
		cmd.addCallBack("getDouBan", new ICallBack<List<PhotoBean>>() {

			@Override
			public void callBack(AbstractCommand<List<PhotoBean>> command,
					List<PhotoBean> result, Exception ex) {
				if (!mIsDestory) {
					if (result != null) {
						cuDeatilError = 0;
						mPhotoBeans = (List<PhotoBean>) result;
						mPhotoLoadLayout.setVisibility(View.GONE);
						PhotoAdapter adapter = new PhotoAdapter(that);
						adapter.setItems(mPhotoBeans);
						mPhotoXListView.setAdapter(adapter);

						if (photo_count == 0) {
							showPhotoDialog();
						}
						SharedPreferences spt = getSharedPreferences(
								"ad_on_off", MODE_PRIVATE);
						spt.edit().putInt("photo_count", 1).commit();
					} else {
						if (cuDeatilError < 3) {
							cuDeatilError++;
							String urlString = MainApplication.urlHead
									+ "videopic.action?uuid=" + mPID;
							getPhotoBan(urlString);
						}
					}

				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Hint for the still page, shown before the "photo_count" flag is set; it cannot be cancelled.
	 */
	protected void showPhotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("温馨提示")
				.setMessage("点击剧照图片即可查看高清精彩剧照！")
				.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Runs on every change whatever the fromUser value: it brings back the rate, back and share
	 * buttons, hides the bar and shows a toast.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		ratingBar.getNumStars();
		mDafenButton.setVisibility(View.VISIBLE);
		mDafenBar.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		DialogUtils.getInstance().showToast(that, "评分成功");
	}

	/**
	 * Display-only bar showing rateScore, separate from the interactive mDafenBar.
	 */
	private RatingBar mRatingBar;
	int mTotalPage = 4;
	/**
	 * Index of the selected page, updated in onPageSelected.
	 */
	private int mCurrentPager = 0;
}
