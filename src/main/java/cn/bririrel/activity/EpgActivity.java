/*
 * Shows a seven-day program guide for one channel, with today on the middle page, and lets the
 * user favorite the channel, open live or past programs as URLs, and set reminders for future
 * ones. onCreate reads the channel from the launching Intent. initView then builds the seven day
 * pages and their adapters, initAction wires the buttons, and initData requests today's schedule.
 * Each day's schedule is fetched by a ChannelInfoListCommand whose callback fills that day's slot
 * in the parallel seven-element arrays, and other days load when their page is selected. Row
 * clicks branch on the page index and on the program's start and end times compared with the
 * application's current time.
 */
package cn.bririrel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.home.epg.LiveChannelListViewAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.epg.ChannelInfoListCommand;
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
import cn.bririrel.services.MainService;
import cn.bririrel.services.MyAlarmManager;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpgActivity extends BaseActivity {
	private Context that;
	/**
	 * Set in onDestroy so that schedule callbacks arriving later leave the views alone.
	 */
	private boolean mIsDestory;
	private String mChannelId;
	private String mChannelTitle;
	private ImageButton mFavButton;
	private Button mSearchButton;
	/**加载json数据的地址头*/
	private String mGetEpgheadString = "http://api.ixtato.cn/epg/epginfo?serviceId=sjds&";
	
	private final String playUrlHeadString="http://t.m.cctv.com/touch/live/index.shtml?";
	private boolean isFirst=true;
	/**7天的日期*/
	private String[] mDaysDate = new String[7];
	/**7天显示的日期*/
	private String[] mDaysShowDate = new String[7];
	/** 当前选中的页面序号 **/
	private int mPrePagerIndexSelected = 3;
	/**每一天的节目单数据*/
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	/**每一天对应的xlistview*/
	private XListView[] mPlayColumnListView = new XListView[7];
	/**每个xlistview上的加载组件*/
	private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];
	/**每一天对应的适配器*/
	private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter =
			new LiveChannelListViewAdapter[7];
	private boolean scrollFlag = false;
	/**
	 * Row index of the program found airing now on today's page; catch-up clicks on today's page
	 * also overwrite it.
	 */
	private int mLivingPosition;
	private MyViewPage mDaysViewPager;
	private String p2pUrl; //播放的动态url
	/**
	 * Last score passed to getUpdatePoints; starts at 0.
	 */
	private int totalScore = 0;
	private int lastVisibleItemPosition = 0;

	private RelativeLayout mTop;
	private TextView mtvTextView;
	/**获取epg的地址**/
	private String epgUrl;
	private MainApplication mainApplication;
	private TabPageIndicator mTabPageIndicator;
	/**
	 * Page index of the last catch-up click. Today's load highlights the live row only while this
	 * is 3, and it starts at 0.
	 */
	private int mClickIndex;
	/**
	 * Program behind the most recent row click.
	 */
	private ProgramBean mBackPlayBean;
	/**
	 * Decided once in onCreate from the application's ad setting; when false, clicks on live and
	 * past rows return without doing anything.
	 */
	private boolean isBackWatch;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestory = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst=false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		that=this;
		mIsDestory=false;
		setContentView(R.layout.epg_live);
		mainApplication = (MainApplication) this.getApplicationContext();
		Intent intent = getIntent();
		mChannelId = intent.getStringExtra("channelId");
		mChannelTitle = intent.getStringExtra("channelTitle");
		p2pUrl = intent.getStringExtra("p2p");
		// Must be set before initView, because each day's adapter receives this flag when it is
		// built.
		isBackWatch = StringTools.isEqualOne(mainApplication.isShowRemoveAd());
		JarLib.getPoints(EpgActivity.class, that);
		// initView must run before initData: initViewPager fills mDaysDate, and initData reads
		// mDaysDate[3] for the first request. initViewPager also needs mainApplication, assigned
		// above, for the current time.
		initView();
		initAction();
		initData();
	}
	
	private void initData() {
		// The base URL comes from the application's path map. The channel id and a yyyyMMdd date
		// are appended as the c and d parameters, so index 3 requests today.
		epgUrl = (String) mainApplication.getPaths().get("epg_url");
		String tString = "<font color=#009CE5>"+mChannelTitle+"</font>节目单";
		mtvTextView.setText(Html.fromHtml(tString));
		String url = epgUrl + "&c=" + mChannelId+"&d="+mDaysDate[3];
		// Page 3 is today and matches the initial mPrePagerIndexSelected. Its schedule is
		// requested here, while the other days wait for onPageSelected.
		mDaysViewPager.setCurrentItem(3);
		getEpgByDate(url, 3);
		FavDao favDao = new FavDao(that);
		// The favorite icon shows whether the channel id is already stored, and the DAO is closed
		// right after the lookup.
		if(favDao.hasInfo(mChannelId)){
			mFavButton.setBackgroundResource(R.drawable.xdh_collect_p_1);
		}else {
			mFavButton.setBackgroundResource(R.drawable.xdh_collect_1);
		}
		favDao.close();
	}

	private void initAction() {
		// Toggles the favorite. It adds a FavBean if the channel id is absent and deletes it
		// otherwise, then swaps the icon and toast to match.
		mFavButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavDao favDao = new FavDao(that);
				if(!favDao.hasInfo(mChannelId)){
					favDao.addInfo(getFavBean());
					mFavButton.setBackgroundResource(R.drawable.xdh_collect_p_1);
					DialogUtils.getInstance().showToast(that,"成功收藏该频道");
				}else {
					favDao.deleteInfo(mChannelId);
					mFavButton.setBackgroundResource(R.drawable.xdh_collect_1);
					DialogUtils.getInstance().showToast(that,"取消收藏该频道");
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
	
	/**
	 * Favorite record for this channel, carrying the p2p URL from the launching Intent; is_tvmao
	 * is always "0" here.
	 */
	protected FavBean getFavBean() {
		FavBean bean = new FavBean();
		bean.setChannel_id(mChannelId);
		bean.setChannel_title(mChannelTitle);
		bean.setIs_tvmao("0");
		bean.setChannel_url(p2pUrl);
		return bean;
	}
	
	/**
	 * 弹出充值积分
	 */
	protected void showOpenScoreDialog() {
		// Non-cancelable prompt. Only the negative button acts, calling JarLib.showOffers; the
		// positive one just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("只需40积分即可永久使用，查找任意频道任意时间节目单，\n赶紧去看看？")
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
				})
				.show();
	}

	
	/**
	 * 页面控件实例化
	 */
	private void initView() {
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// 开始初始化控件
		mDaysViewPager = (MyViewPage) findViewById(R.id.pager);
		mtvTextView = (TextView) findViewById(R.id.tvTitle);
		mFavButton = (ImageButton) findViewById(R.id.ibFav);
		mSearchButton = (Button) findViewById(R.id.btnSearchOther);
		this.mTop = (RelativeLayout) findViewById(R.id.mViewAll);
		initViewPager();
	}

	/**初始化viewpager**/
	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < 7; i++) {
			// getCurTime is in seconds, hence the multiply by 1000L. The i-3 offset makes index 0
			// three days back and index 6 three days ahead, so index 3 is today.
			Date date = StringTools.getDay(new Date(mainApplication.getCurTime()*1000L),i-3);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			// The yyyyMMdd form is what the d parameter of the schedule URL and the reservation
			// showDate use.
			mDaysDate[i] = format.format(date);
			Logs.e("jsx=date=", mDaysDate[i]);
			String weekString = StringTools.getWeekOfDate(date);
			Logs.e("jsx=weekString=", weekString+"");
			mDaysShowDate[i] = weekString;
			// Tab titles are weekday names, except today's.
			if (i == 3) {
				mDaysShowDate[i] = "今天";
			}
		}
		for (int i = 0; i < 7; i++) {
			LinearLayout playColumnLayout = (LinearLayout) inflater.inflate(
					R.layout.live_play_view_pager_item, null);
			mPlayColumnListView[i] = (XListView) playColumnLayout
					.findViewById(R.id.play_column_list_view);
			// Paging and pull refresh are off, so each list shows one whole day at once.
			mPlayColumnListView[i].setPullLoadEnable(false);
			mPlayColumnListView[i].setPullRefreshEnable(false);
			mPlayColumnListView[i].setOverScrollMode(View.OVER_SCROLL_NEVER);
			// The loading view stays visible until that day's callback hides it, whatever the
			// result.
			mLoadingsLinearLayout[i] = (LinearLayout) playColumnLayout
					.findViewById(R.id.loading_view_top);
			// One adapter per day; it is attached to its list only when that day's data arrives.
			mLiveChannelListViewAdapter[i] = new LiveChannelListViewAdapter(
					EpgActivity.this,mChannelId,isBackWatch) ;
			// The listener keeps the page index so a click knows which day's data to read.
			mPlayColumnListView[i].setOnItemClickListener(new CustomedOnItemClickListener(i));
			viewList.add(playColumnLayout);
		}
		mDaysViewPager.setAdapter(new MyPagerAdapter(viewList));
		// A limit of 7 keeps every page alive, so each prebuilt view stays in the pager.
		mDaysViewPager.setOffscreenPageLimit(7);
		mDaysViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mTabPageIndicator.setViewPager(mDaysViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Remembered for dealYuYue, which takes the reservation date from this index.
				mPrePagerIndexSelected = index;
				scrollFlag = false;
				lastVisibleItemPosition = 0;
				// A day is fetched only when it has no stored programs, so a failed or empty load
				// is tried again the next time the page is selected.
				if(mChannelInfoBeans[index] != null && mChannelInfoBeans[index].getPrograms() != null){
					
				}else {
					String url = epgUrl + "&c=" + mChannelId+"&d="+mDaysDate[index];
					getEpgByDate(url, index);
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

	/**通过日期获取对应的节目单**/
	private void getEpgByDate(String url, final int index) {
		// The index says which day slot the result fills; the callback closes over it.
		final ChannelInfoListCommand cmd = new ChannelInfoListCommand(url, mChannelId);
		cmd.addCallBack("getEpgByDateCallBack", new ICallBack<ChannelInfoBean>() {
            @Override
            public void callBack(AbstractCommand<ChannelInfoBean> command, ChannelInfoBean result, Exception ex) {
            	// Callbacks that arrive after onDestroy are dropped.
            	if(!mIsDestory){
            		if(mLoadingsLinearLayout[index].getVisibility() != View.GONE){
            			mLoadingsLinearLayout[index].setVisibility(View.GONE);
            		}
            		// Only a result with a program list is stored. Otherwise a no-data toast
            		// appears and the slot stays empty.
            		if(result != null && result.getPrograms() != null){
            			mChannelInfoBeans[index] = result;
            			mLiveChannelListViewAdapter[index].setItems(result.getPrograms());
            			mPlayColumnListView[index].setAdapter(mLiveChannelListViewAdapter[index]);
            			// For today, scans for the first program whose start and end strictly
            			// bracket the current time.
            			if(index == 3){
            				for(int i=0;i<result.getPrograms().size();i++){
            					ProgramBean bean = (ProgramBean) result.getPrograms().get(i);
            					if(mainApplication.getCurTime() > bean.getSt() && mainApplication.getCurTime() < bean.getEt()){
									// The live row is highlighted only when the last catch-up
									// click was on today's page. mClickIndex starts at 0, so the
									// first load marks nothing.
									if (mClickIndex==3) {
										mLiveChannelListViewAdapter[index].setCurrentPlayItemPosition(i);
									}
            						// Selects the row one below the live index, or row 0 when the
            						// live program is first; a live program at i=5 selects 4.
            						if(i==0){
                						mPlayColumnListView[index].setSelection(i);
            						}else {
                						mPlayColumnListView[index].setSelection(i-1);
									}
            						mLivingPosition = i;
            						break;
            					}
            				}
            			}
            		}else{
            			DialogUtils.getInstance().showToast(EpgActivity.this, R.string.epg_no_data);
            		}
            	}
            }
        });
        // Nothing is shown for this day until the command's callback runs.
        MainService.addTaskAtFirst(cmd);
	}
	
	/**自定义的xlistview的点击事件
	 *比较灵活，多样性、繁琐性，故另写一个
	 */
	private class CustomedOnItemClickListener implements AdapterView.OnItemClickListener {
    	
		private final int mPagerIndex;
		public CustomedOnItemClickListener(int pagerIndex){
			this.mPagerIndex = pagerIndex;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// type goes to the adapter after the branches: 1 for a reminder toggle, 2 for
			// catch-up, 0 when nothing was done. The early returns leave the adapter untouched.
			int type = 0; //1预约，2回看，0什么都不干
			// List positions run one ahead of the program list, so position 1 is the first
			// program; the highlighted row is stored as the program index.
			mBackPlayBean = (ProgramBean) mChannelInfoBeans[mPagerIndex].getPrograms().get(position - 1);
			Logs.e("jsx=epg=mPagerIndex", mPagerIndex+"");
			// Today uses strict comparisons. Example: with now 1000, start 900 and end 1100 is
			// live; end 1000 falls to the past branch; start 1000 matches no branch, so type stays
			// 0.
			if(mPagerIndex == 3){ //今日
				/***如果近距直播- 正在播放*/
				if(mainApplication.getCurTime() > mBackPlayBean.getSt() && mainApplication.getCurTime() < mBackPlayBean.getEt()){
					if(!isBackWatch){//是否允许回看
						return;
					}
					// 网络流
					String urlHkString=playUrlHeadString+mChannelId+ "?" +mBackPlayBean.getPlayTimeSt();
					// When MainActivityNew.llqAd is set, the dialog is shown instead of opening
					// the URL.
					if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
						showUcDialog();
					}else{
						JarLib.showBrowser(that, urlHkString);
					} 
					/***近距直播-过期直播*/
				}else if(mainApplication.getCurTime() > mBackPlayBean.getSt()){
					if(!isBackWatch){//是否允许回看
						return;
					}
					// Clears any catch-up highlight on today and the three past days before this
					// row is marked; future pages 4 to 6 are not touched.
					for (int i = 0; i < 4; i++) {
						if(mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1){
							mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
							mLiveChannelListViewAdapter[i].notifyDataSetChanged();
						}
					}
					mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position - 1);
					mLivingPosition = position;
					type = 2;
					mClickIndex = 3;
					// 网络流
					String urlHkString=playUrlHeadString+mChannelId+ "?" +mBackPlayBean.getPlayTimeSt()+"?"+mBackPlayBean.getPlayTimeEt();
					if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
						showUcDialog();
					}else {
						JarLib.showBrowser(that, urlHkString);
					}
					/**将来节目-节目预告*/
				}else if(mainApplication.getCurTime() < mBackPlayBean.getSt()){
					// 预约电影
					dealYuYue(mBackPlayBean, position);
					type = 1;
				}
			}else if(mPagerIndex <=3){ //回看
				if(!isBackWatch){//是否允许回看
					return;
				}
				for (int i = 0; i < 4; i++) {
					if(mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1){
						mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
						mLiveChannelListViewAdapter[i].notifyDataSetChanged();
					}
				}
				String urlHkString=playUrlHeadString+mChannelId+ "?" +mBackPlayBean.getPlayTimeSt()+"?"+mBackPlayBean.getPlayTimeEt();
				if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
					showUcDialog();
				}else {
					JarLib.showBrowser(that, urlHkString);
				}
				// The highlight is set after the clear loop, so only this row stays marked.
				mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position - 1);
				type = 2;
				mClickIndex = mPagerIndex;
			}else{ //预约
				// 预约电影
				dealYuYue(mBackPlayBean, position);
				type = 1;			
			}
			// Only the clicked day's adapter is refreshed here; the clear loops already refreshed
			// the others they changed.
			mLiveChannelListViewAdapter[mPagerIndex].setClickItemType(type);
			mLiveChannelListViewAdapter[mPagerIndex].notifyDataSetChanged();
		}
	}
	
	/****
	 *  预约电影 节目
	 * @param bean
	 * @param position
	 */
	private void dealYuYue(ProgramBean bean, int position) {
		// Toggles a reminder keyed by channel id plus the start time as a string. A second click
		// on the same program removes the reminder and stops its alarm.
		ReservationBean vo = new ReservationBean();
		vo.setShowChannel(mChannelTitle);
		vo.setChannel(mChannelId);
		// The date comes from the selected page, not from the program itself.
		vo.setShowDate(mDaysDate[mPrePagerIndexSelected]);
		// 设置时间，只有时分
		vo.setShowTime(bean.getShowTime());
		vo.setTitle(bean.getT());
		vo.setStartTime(bean.getSt());
		vo.setEndTime(bean.getEt());
		MyReservationDao myReservationDao = new MyReservationDao(this);// 加载数据库
		if (!myReservationDao.hasInfo(mChannelId, bean.getSt() + "")) {
			myReservationDao.addInfo(bean, mChannelId, "", "", mChannelTitle, mDaysDate[mPrePagerIndexSelected], "","");
			// The database is closed before the alarm starts. On removal the alarm is stopped
			// before the row is deleted.
			myReservationDao.close();
			DialogUtils.getInstance().showToast(that,"添加"+bean.getT()+"节目提醒成功！");
			//开启闹钟
			MyAlarmManager.getInstance().startSigleAlarmTime(this, vo);
		} else {
			DialogUtils.getInstance().showToast(that,"取消"+bean.getT()+"节目提醒成功！");
			//关闭闹钟
			MyAlarmManager.getInstance().stopSigleAlarmTime(this, vo);
			myReservationDao.deleteInfo(vo);
			myReservationDao.close();
		}
	}
	
	
	/**
	 * Serves the seven prebuilt day views in order, with titles from mDaysShowDate.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		
		private List<View> mViews = null;
		private String[] mTitles;
		public MyPagerAdapter(List<View> views) {
			this.mViews = views;
			mTitles = new String[] {"央视频道", "卫视频道","地方频道"};
		}
        @Override
        public int getCount() {
        	return this.mViews.size();
        }
        @Override
         public CharSequence getPageTitle(int position) {
        	Logs.e("jsx==title==", mDaysShowDate[position]+"");
		   	return mDaysShowDate[position];
        }
        /**
         * 根据对象object及其当前位置匹配标签。
         * 此处object可以认为是instantiateItem（）返回的对象。
         * */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity test works because instantiateItem returns the view itself.
            return view == object;
        }
        /**
         * 刷新适配器中的页面，如果非POSITION_UNCHANGED，就会重新调用instantiateItem方法
         * */
        @Override
        public int getItemPosition(Object object) {
        	return super.getItemPosition(object);
        }
        /**
         * 从container中释放position上的页面
         * */
        @Override
        public void destroyItem(View container, int position, Object object) {
        	((ViewPager) container).removeView(mViews.get(position));
        }
        /**
         * 为新的position来获取已存在的页面，
         * 并且将其加入到container中。
         * */
        @Override
        public Object instantiateItem(View container, int position) {
        	((ViewPager) container).addView(mViews.get(position));
        	return mViews.get(position);
        }
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }
        @Override
        public Parcelable saveState() {
        	// No pager state is saved, so restoreState has nothing to restore.
        	return null;
        }
        @Override
        public void startUpdate(View container) {
        }
        @Override
        public void finishUpdate(View container) {
        }
    }
	
	
	/**是否已安装指定包名的应用***/
	private boolean existUc(String uc) {
		// Linear scan of the installed packages. It stops at the first exact package-name match
		// and returns false when none match.
		boolean existUC = false;
		List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < list.size(); i++) {
			PackageInfo info = list.get(i);
			String temp = info.packageName;
			if (temp.equals(uc)){
				existUC=true;
				break;
			}
		}
		return existUC;
	}
	
	
	/**UC下载页***/
	protected void showUcDialog() {
		// Non-cancelable. The install button passes MainActivityNew.llqAd to JarLib.downloadAd,
		// and the cancel button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("观看确认")
				.setMessage("流量本内容需要访问网络，建议您先安装UC浏览器，速度更快更省流量。下载安装后精彩内容即可呈现！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JarLib.downloadAd(that, MainActivityNew.llqAd);
					}
				}).show();
	}
	

	public void showDateTimePicker() {
		
		// The popup gets the channel id and title. It spans the full width and is shown at the
		// bottom of mTop.
		TimePickPopupWindow timePoupWindow = new TimePickPopupWindow(EpgActivity.this,mChannelId,mChannelTitle);
		timePoupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		timePoupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置背景图片
		timePoupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transport));

		timePoupWindow.showAtLocation(mTop, Gravity.BOTTOM, 0, 0);
		timePoupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
			public void onDismiss() {

				// isOk is a static flag on TimePickPopupWindow. It is reset here on dismiss, so
				// the next popup starts cleared.
				if(TimePickPopupWindow.isOk){

					TimePickPopupWindow.isOk = false;
				}
			}
		});
	}

	public void getUpdatePoints(String type, int score) {
		Logs.e("jsx==获取积分成功===", score+"");
		// Keeps only the most recent score; failures are only logged.
		totalScore = score;
	}

	public void getUpdatePointsFailed(String reason) {
		Logs.e("jsx==获取积分失败===", reason+"");
	}

}
