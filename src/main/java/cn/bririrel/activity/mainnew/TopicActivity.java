/*
 * Shows the videos of one topic as a paged grid. initData attaches an empty MyPagingAdaper and
 * requests page 1 of itemvideos for the uuid extra. The first callback reveals the grid, records
 * the page it received in mCurrentPager and keeps the bean in mDyTabDateBean. Each later page is
 * requested as mCurrentPager + 1, and its items are appended to mDyTabDateBean, so item clicks
 * index one combined list. onResume asks JarLib for points; getUpdatePoints stores the returned
 * total in MainActivityNew.totalScore and in shared preferences.
 */
package cn.bririrel.activity.mainnew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.DyTabDateCommand;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.adapter.dianying.MyPagingAdaper;
import cn.bririrel.beans.dianying.DyTabDateBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

public class TopicActivity extends BaseActivity {

	private Context that;
	private MainApplication mainApplication;

	private MyPagingAdaper mAdapter;
	private int type;
	private LinearLayout mLoadingLayout;
	private PagingGridView mPagingGridView;
	private String mTitle;
	private DyTabDateBean mDyTabDateBean;
	private int mCurrentPager = 0;
	private String mUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		mainApplication = (MainApplication) getApplication();
		that = this;
		// type is an int here, -1 when the extra is missing, and is passed on as the cid extra.
		type = getIntent().getIntExtra("type", -1);
		mTitle = getIntent().getStringExtra("title");
		mUuid = getIntent().getStringExtra("uuid");
		initView();
		initAction();
		initData();
	}

	protected void initAction() {

		// The header shows the title from the intent, not a title from the response.
		TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText(mTitle);
		this.findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TopicActivity.this.finish();
					}
				});

		mPagingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("pid", mDyTabDateBean.getItems().get(position)
						.getUuid());
				intent.putExtra("title", mDyTabDateBean.getItems()
						.get(position).getTitle());
				intent.putExtra("cid", type);

				// isRealShowAd picks the target: when set, VstVodPlayActivity; otherwise
				// DyDetailActivity, which also gets the item's mark as the score extra.
				if (MainApplication.isRealShowAd) {
					intent.setClass(that, VstVodPlayActivity.class);
				} else {
					intent.putExtra("score", mDyTabDateBean.getItems()
							.get(position).getMark());
					intent.setClass(that, DyDetailActivity.class);
				}
				startActivity(intent);
			}
		});

		mPagingGridView.setPagingableListener(new PagingGridView.Pagingable() {

			@Override
			public void onLoadMoreItems() {
				// After page 2 has loaded, mCurrentPager is 2, so this requests pageNo=3.
				int loadpage = mCurrentPager + 1;
				String url = MainApplication.urlHead
						+ "itemvideos.action?pageNo=" + loadpage + "&uuid="
						+ mUuid;
				getMoreTabInfor(url);
			}
		});

	}

	protected void initView() {
		
		mLoadingLayout = (LinearLayout) findViewById(R.id.detail_loading_linear_layout);

		mPagingGridView = (PagingGridView) findViewById(R.id.pgvTopic);
		mPagingGridView.setVisibility(View.GONE);

	}

	protected void initData() {
		mAdapter = new MyPagingAdaper(that, 1);
		mPagingGridView.setAdapter(mAdapter);
		String url = MainApplication.urlHead + "itemvideos.action?pageNo="
				+ 1 + "&uuid=" + mUuid;
		getFirstTabInfor(url);
	}

	/**
	 * url is final so the retry click handler below can request the same page again.
	 */
	private void getFirstTabInfor(final String url) {
		Logs.e("jsx=getFirstTabInfor==", url + "");
		DyTabDateCommand mFirstCommand = new DyTabDateCommand(url);
		mFirstCommand.addCallBack("getFavPlayingEpg",
				new ICallBack<DyTabDateBean>() {

					@Override
					public void callBack(
							AbstractCommand<DyTabDateBean> command,
							DyTabDateBean bean, Exception e) {

						// On failure a toast is shown and the loading layout becomes a retry
						// button. The click first removes its own listener, so one tap issues
						// exactly one new request.
						if (bean == null || bean.getItems() == null) {
							Toast.makeText(that, "加载失败，点击重试",
									Toast.LENGTH_SHORT).show();
							mLoadingLayout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mLoadingLayout.setOnClickListener(null);
									getFirstTabInfor(url);
								}
							});
							return;
						}

						mLoadingLayout.setVisibility(View.GONE);
						mPagingGridView.setVisibility(View.VISIBLE);

						mCurrentPager = bean.getCurrPage();
						mDyTabDateBean = bean;
						// The flag passed to onFinishLoading says whether more pages remain. Page
						// 3 of 3 passes false; page 2 of 3 passes true.
						if (mCurrentPager >= bean.getTotalPages()) {
							mPagingGridView
									.onFinishLoading(false, bean.getItems());
						} else {

							mPagingGridView
									.onFinishLoading(true, bean.getItems());
						}
					}
				});
		MainService.addTaskAtFirst(mFirstCommand);
	}

	private void getMoreTabInfor(String url) {
		Logs.e("jsx=getMoreTabInfor==", url + "");
		DyTabDateCommand mFirstCommand = new DyTabDateCommand(url);
		mFirstCommand.addCallBack("getMoreTabInfor",
				new ICallBack<DyTabDateBean>() {

					@Override
					public void callBack(
							AbstractCommand<DyTabDateBean> command,
							DyTabDateBean bean, Exception e) {

						// A failed later page returns without a message and leaves mCurrentPager
						// unchanged, so the next load request computes the same page number.
						if (bean == null || bean.getItems() == null) {
							return;
						}
						mLoadingLayout.setVisibility(View.GONE);
						mCurrentPager = bean.getCurrPage();

						// Items are appended to the first page's list, which click lookups read;
						// the grid itself is given only this page's items.
						mDyTabDateBean.getItems().addAll(bean.getItems());
						if (mCurrentPager >= bean.getTotalPages()) {
							mPagingGridView.onFinishLoading(false,
									bean.getItems());
						} else {

							mPagingGridView
									.onFinishLoading(true, bean.getItems());
						}
					}
				});
		MainService.addTaskAtFirst(mFirstCommand);
	}

	@Override
	protected void onResume() {
		super.onResume();

		{
			JarLib.getPoints(TopicActivity.class, this);
		}
	}

	/**
	 * Set in onDestroy; getUpdatePoints checks it before writing preferences.
	 */
	private boolean isDestory = false;

	public void getUpdatePoints(String result, int TotalScore) {
		Logs.e("jsx==获取积分成功===", TotalScore + "");

		// The static total is updated even after destruction; only the preference write is
		// skipped.
		MainActivityNew.totalScore = TotalScore;
		if (!isDestory) {
			SharedPreferences sp = getSharedPreferences("ad_on_off",
					Context.MODE_PRIVATE);
			// commit writes the preference synchronously, before the method returns.
			sp.edit().putInt("ad_scroce", MainActivityNew.totalScore).commit();
		}
	}

	public void getUpdatePointsFailed(String error) {
		Logs.e("jsx==获取积分失败===", error + "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}
}
