/*
 * Builds a list of custom channels from two strings held by the application object and opens a
 * player for a tapped channel. onCreate parses the strings into beans, then initView binds the
 * views, initAction wires the back button and item clicks, and initData attaches the adapter.
 * initAction and initData both use mXListView, so initView must run first. A shared-preference
 * counter records channel opens and, past a threshold, can show a dialog instead of playing.
 */
package cn.bririrel.activity.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.adapter.CctvListAdapter;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.cntv.CctvListBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.ArrayList;
import java.util.List;

public class ZidyActivity extends BaseActivity {

	private Context that;

	private List<CctvListBean> mCctvListBeans;

	private CctvListAdapter mCctvListAdapter;

	private XListView mXListView;
	
	private MainApplication mainApplication;

	private LinearLayout mLoading;

	@Override
	protected void onCreate(Bundle savedactivityState) {
		super.onCreate(savedactivityState);
		setContentView(R.layout.activity_top);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		mCctvListBeans = new ArrayList<CctvListBean>();
		// Both strings are joined with the same "xjs" separator, so their pairs form one flat
		// array: "AxjsI" plus "BxjsJ" gives [A, I, B, J] and two beans. With an odd count, t1[i +
		// 1] throws, and the empty catch keeps the beans added so far.
		try {
			// Entries alternate between channel name and channel id
			String[] t1 = (mainApplication.zdy()+"xjs"+mainApplication.zdy1()).split("xjs");
			for (int i = 0; i < t1.length; i += 2) {
				CctvListBean bean = new CctvListBean();
				bean.setTV_NAME(t1[i]);
				bean.setTV_ID(t1[i + 1]);
				bean.setReady(true);
				mCctvListBeans.add(bean);
			}
		} catch (Exception e) {
		}
		initView();
		initAction();
		initData();
	}

	protected void initView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdLinearLayout);
		// The ad view is filled only when the application-wide flag is set.
		if (MainApplication.isShowAd) {
			JarLib.showADView(that, layout);
		}
		mXListView = (XListView) findViewById(R.id.xlvTop);
		mLoading = (LinearLayout) findViewById(R.id.detail_loading_linear_layout);
		mXListView.setVisibility(View.VISIBLE);
		// The whole list is built locally, so pull-to-load and pull-to-refresh are turned off.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
	}

	protected void initAction() {
		((TextView) findViewById(R.id.tvTitle)).setText("自定义");
		findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The open counter lives under "zdy_time" in the "ad_on_off" preferences and
				// starts at 0.
				SharedPreferences spt = getSharedPreferences("ad_on_off", 0);
				int dbScroce = spt.getInt("zdy_time", 0);
				// The dialog replaces playback once the counter is at least 3, the total score is
				// below 10 and zdys() passes isEqualOne.
				if (dbScroce > 2
						&& (MainActivityNew.totalScore < 10)
						&& (StringTools.isEqualOne(mainApplication.zdys()))) {
					ZidyActivity.this.showOpenScoreDialog();
				} else {
					// Once the counter passes 100 it jumps to 1000 and stays there: 101 becomes
					// 1000, and 1000 is written again as 1000.
					if (dbScroce > 100) {
						spt.edit().putInt("zdy_time", 1000).commit();
					} else {
						spt.edit().putInt("zdy_time", (dbScroce + 1)).commit();
					}
					Logs.e("jsx=onItemClick=", "onItemClick" + arg2);
					Intent intent = new Intent();
					intent.putExtra("iszdy", true);
					intent.putExtra("singleVideo", true);
					// Item positions are offset by one from the bean list, so position 1 reads
					// bean 0.
					intent.putExtra("title",
							mCctvListBeans.get(arg2 - 1).getTV_NAME());
					intent.putExtra("pid", mCctvListBeans.get(arg2 - 1)
							.getTV_ID());
					intent.putExtra("type", -1001);
					intent.setClass(that, ZdyVodPlayActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	protected void initData() {
		mLoading.setVisibility(View.GONE);
		mXListView.setVisibility(View.VISIBLE);
		mCctvListAdapter = new CctvListAdapter(that);
		mCctvListAdapter.setItems(mCctvListBeans);
		mCctvListAdapter.setIsZdy();
		mXListView.setAdapter(mCctvListAdapter);
	}

	private void getCctvInfo(String url1) {
	}

	private void getGkk(String url) {
		
	}

	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		// The dialog can't be dismissed by back or an outside tap. The positive button only closes
		// it, and the negative one opens the offers screen.
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("观看，由于服务器费用问题，请达到10个金币后再来收看，\n赶紧去免费获得金币？")
				.setPositiveButton("后退", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("免费获得积分",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								JarLib.showOffers(that);
							}
						}).show();
	}

}
