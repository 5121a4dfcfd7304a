/*
 * Shows one channel's program guide for a single day, lets the user swipe between days, and
 * toggles reminders for programs that have not started. onCreate reads the channel id, title and
 * day from the intent, sets the title and requests that day's list. Every touch also passes
 * through a GestureDetector, whose fling handler moves mDate by one day, reformats epgTime and
 * requests again. Responses come back through a callback that updates the list only if the
 * activity is still alive and epgTime still matches the request. Tapping an upcoming row adds or
 * removes a stored reservation and its alarm.
 */
package cn.bririrel.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.home.epg.LiveChannelListViewAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.epg.ChannelInfoListCommand;
import cn.ixtato.constants.Variables;
import cn.ixtato.db.MyReservationDao;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.epg.ChannelInfoBean;
import cn.bririrel.beans.epg.ProgramBean;
import cn.bririrel.beans.home.ReservationBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.services.MyAlarmManager;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EpgOtherAcitvity extends BaseActivity {

	private ListView mListView;
	private TextView mGuanliTextView;
	private TextView mtvTextView;
	private boolean isBackWatch;
	private List<ProgramBean> mProgramBeans;
	private String p2pUrl;
	private String mChannelTitle;
	/**
	 * Set only in onDestroy; the guide callback reads it so it does not touch the views of a
	 * finished activity.
	 */
	private boolean mIsDestory;
	private ProgramBean mBackPlayBean;
	private LiveChannelListViewAdapter mLiveChannelListViewAdapter;
	private Button mSearchButton;
	private ChannelInfoBean mChannelInfoBeans;
	private int mLivingPosition;
	private int mClickIndex;
	private GestureDetector gestureDetector;
	private LinearLayout mLoadingsLinearLayout;
	/**
	 * The day shown, as text: it goes into the title and the d= query parameter, and the callback
	 * compares against it to drop stale responses. Swipes always write it as yyyyMMdd.
	 */
	private String epgTime;
	/**
	 * The same day as a Date; swipes move it by one day and then reformat epgTime from it.
	 */
	private Date mDate;
	private RelativeLayout mTop;
	private TextView mNoEpgTextView;
	private MainApplication mainApplication;
	private String mChannelId;

	private Context that;
	private ListView mPlayColumnListView;
	private String epgUrl;
	private String mGetEpgheadString = "http://api.ixtato.cn/epg/epginfo?serviceId=sjds&";
	private final String playUrlHeadString = "http://t.m.cctv.com/touch/live/index.shtml?";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestory = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		that = this;
		mIsDestory = false;
		setContentView(R.layout.epg_live_other);
		mainApplication = (MainApplication) getApplicationContext();
		mChannelId = getIntent().getStringExtra("channelId");
		mChannelTitle = getIntent().getStringExtra("channelTitle");
		epgTime = getIntent().getStringExtra("epg_time");
		// Every later day is derived from mDate rather than from the string, so the starting day
		// is whatever StringTools.StrToDate makes of the extra.
		mDate = StringTools.StrToDate(epgTime);
		isBackWatch = true;
		initView();
		initAction();
		initData();
	}

	private void initData() {

		epgUrl = mGetEpgheadString;
		// 设置Titlebar内容
		String tString = mChannelTitle + "<u><font color=#009CE5>" + epgTime
				+ "</font></u>节目单";
		mtvTextView.setText(Html.fromHtml(tString));

		// Created once and reused for every day; each non-empty response swaps its items and binds
		// it to the list again.
		mLiveChannelListViewAdapter = new LiveChannelListViewAdapter(this,
				mChannelId, false);
		String url = epgUrl + "&c=" + mChannelId + "&d=" + epgTime;
		getEpgByDate(url);
	}

	private void initAction() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// mProgramBeans holds the programs of the last non-empty response, in the same
				// order as the adapter items, so the tapped position indexes it directly.
				mBackPlayBean = mProgramBeans.get(arg2);

				// 仅未开始的节目可预约
				if (mainApplication.getCurTime() < mBackPlayBean.getSt()) {
					// Reached only when getSt is strictly greater than
					// mainApplication.getCurTime(), so a program starting exactly now can no
					// longer be toggled.
					dealYuYue(mBackPlayBean);
					mLiveChannelListViewAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Toggles a reminder. The DAO is looked up by channel id and by the start time as a string.
	 * With no match, the program is stored and a single alarm started; otherwise the alarm is
	 * stopped and the record deleted. The ReservationBean is built first because both alarm calls
	 * and deleteInfo take it, while addInfo takes the ProgramBean.
	 */
	private void dealYuYue(final ProgramBean bean) {
		ReservationBean vo = new ReservationBean();
		vo.setShowChannel(mChannelTitle);
		vo.setChannel(mChannelId);
		vo.setShowDate(epgTime);
		vo.setShowTime(bean.getShowTime());
		vo.setTitle(bean.getT());
		vo.setStartTime(bean.getSt());
		vo.setEndTime(bean.getEt());

		MyReservationDao dao = new MyReservationDao(this);
		if (!dao.hasInfo(mChannelId, bean.getSt() + "")) {
			String url = "";
			String code = "";
			String img = "";
			// URL, code and image go in as empty strings; the DAO is closed in each branch once
			// its last call is made.
			dao.addInfo(bean, mChannelId, url, code, mChannelTitle, epgTime,
					"", img);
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector before normal dispatch, so a horizontal fling over the
		// list changes the day while the list still receives the event. The detector's return
		// value is ignored.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private void initView() {

		mListView = (ListView) findViewById(R.id.play_column_list_view);
		mtvTextView = (TextView) findViewById(R.id.tvTitle);
		mGuanliTextView = (TextView) findViewById(R.id.tvYuyue);
		mSearchButton = (Button) findViewById(R.id.btnSearchOther);
		mTop = (RelativeLayout) findViewById(R.id.mViewAll);
		mLoadingsLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
		mNoEpgTextView = (TextView) findViewById(R.id.tvTitleNoEpg);
		gestureDetector = new GestureDetector(this,
				new GestureListener());
	}

	private class GestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Right swipes must travel a quarter of the screen width, e.g. 270 px on a 1080 px
			// screen, while left swipes need only 80 px. Both also need a horizontal speed above
			// 100 and a vertical drift under 100.
			int FLING_MIN_DISTANCE = (int) (Variables.screenW / 4f);
			if (((e1.getX() - e2.getX()) > 80)
					&& Math.abs(velocityX) > 100
					&& Math.abs(e2.getY() - e1.getY()) < 100) {
				Logs.e("jsx==left==", "left");
				// Shows the loader and hides both the list and the no-data text until the callback
				// for the new day arrives.
				mLoadingsLinearLayout.setVisibility(View.VISIBLE);
				mNoEpgTextView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				// 后一天epg节目单
				mDate = StringTools.getDay(mDate, 1);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				epgTime = sdf.format(mDate);
				String url = epgUrl + "&c=" + mChannelId + "&d=" + epgTime;
				getEpgByDate(url);
				String tString = mChannelTitle + "<u><font color=#009CE5>"
						+ epgTime + "</font></u>节目单";
				mtvTextView.setText(Html.fromHtml(tString));
				return true;
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > 100
					&& Math.abs(e2.getY() - e1.getY()) < 100) {
				Logs.e("jsx==right==", "right");
				mLoadingsLinearLayout.setVisibility(View.VISIBLE);
				mNoEpgTextView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				// 前一天epg节目单
				mDate = StringTools.getDay(mDate, -1);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				epgTime = sdf.format(mDate);
				String url = epgUrl + "&c=" + mChannelId + "&d=" + epgTime;
				getEpgByDate(url);
				String tString = mChannelTitle + "<u><font color=#009CE5>"
						+ epgTime + "</font></u>节目单";
				mtvTextView.setText(Html.fromHtml(tString));
				return true;
			}
			return true;
		}
	}

	// *********************获取节目单相关方法****************
	private void getEpgByDate(final String url) {

		Logs.e("jsx==epgother=url", url + "");
		// The command is queued through MainService, and its result reaches the callback
		// registered on it under the named key.
		ChannelInfoListCommand cmd = new ChannelInfoListCommand(url, mChannelId);
		cmd.addCallBack("getEpgByDateCallBack",
				new ICallBack<ChannelInfoBean>() {
					@Override
					public void callBack(
							AbstractCommand<ChannelInfoBean> command,
							ChannelInfoBean result, Exception ex) {
						// The response can arrive after the activity is destroyed, or after a later
						// request for another day. In either case no view is touched.
						if (!mIsDestory && url.endsWith("&d=" + epgTime)) {
							if (mLoadingsLinearLayout.getVisibility() != View.GONE) {
								mLoadingsLinearLayout.setVisibility(View.GONE);
							}
							// Only a non-null, non-empty program list replaces mProgramBeans.
							// Otherwise the old list stays in memory, the list view is hidden, and
							// a toast and the no-data text are shown.
							if (result != null && result.getPrograms() != null
									&& result.getPrograms().size() > 0) {
								mLiveChannelListViewAdapter.setItems(result
										.getPrograms());
								mProgramBeans = result.getPrograms();
								mListView
										.setAdapter(mLiveChannelListViewAdapter);
								mListView.setVisibility(View.VISIBLE);
								mNoEpgTextView.setVisibility(View.GONE);
							} else {
								mListView.setVisibility(View.GONE);
								mNoEpgTextView.setVisibility(View.VISIBLE);
								DialogUtils
										.getInstance()
										.showToast(that, R.string.epg_no_data);
							}
						}
					}
				});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Scans the installed packages for an exact package-name match, returning false when none
	 * matches, including when the list is empty.
	 */
	private boolean existUc(String uc) {

		boolean existUC = false;

		List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < list.size(); i++) {
			PackageInfo info = list.get(i);
			String temp = info.packageName;
			if (temp.equals(uc)) {
				existUC = true;
				break;
			}
		}

		return existUC;
	}

}
