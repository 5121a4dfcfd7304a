/*
 * Manages saved bookmarks. They are loaded once from WebCollectDao into a list that backs the
 * adapter, a tapped bookmark opens in WebSiteActivity, and the user can delete one by long press
 * or all of them with the clean button. Each deletion goes through a confirmation dialog that
 * updates the database first, then changes the in-memory list and notifies the adapter, so the
 * screen matches storage without a reload. Positions from the list view are shifted down by one
 * before they index the list.
 */
package cn.bririrel.activity.website;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.adapter.website.WebCollectAdapter;
import cn.ixtato.db.WebCollectBean;
import cn.ixtato.db.WebCollectDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.utils.DialogUtils;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.List;

public class WebCollectActivity extends BaseActivity {
	private Context that;

	private MainApplication mainApplication;

	private XListView mXListView;

	private WebCollectAdapter mWebCollectAdapter;

	private List<WebCollectBean> mWebCollectBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webcollect);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		initView();
		initAction();
		// initData runs after initView because it sets the adapter on mXListView. The handlers
		// from initAction index mWebCollectBeans, which this call loads.
		initData();
	}

	protected void initView() {

		LinearLayout adLinearLayout = (LinearLayout) this
				.findViewById(R.id.AdLinearLayout);
		boolean isShowAd = MainApplication.isShowAd;
		mXListView = (XListView) this.findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.VISIBLE);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
	}

	protected void initAction() {
		((TextView) findViewById(R.id.tvTitle)).setText("书签");
		findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});

		findViewById(R.id.tvClean).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						showCleanDialog();
					}
				});

		mXListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						WebCollectBean webCollectBean = null;
						// Position 1 maps to index 0 of mWebCollectBeans, and the long-press
						// handler applies the same shift.
						webCollectBean = mWebCollectBeans.get(position - 1);

						Intent intent = new Intent();
						Bundle extras = new Bundle();
						extras.putString("url", webCollectBean.getUrl());
						extras.putString("title", webCollectBean.getTitle());
						extras.putInt("type", webCollectBean.getType());
						// The stored url, title and type are passed on unchanged, with
						// isFromWebHis set to true.
						extras.putBoolean("isFromWebHis", true);
						intent.putExtras(extras);
						intent.setClass(that, WebSiteActivity.class);
						startActivity(intent);
					}
				});
		
		mXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				WebCollectBean webCollectBean = null;
				webCollectBean = mWebCollectBeans.get(arg2 - 1);
				deleteDialog(webCollectBean, arg2 - 1);
				// Returning true consumes the long press, so the item click handler does not also
				// open the bookmark.
				return true;
			}
		});
		

	}

	/**
	 * i must be the bean's index in mWebCollectBeans, and the caller passes the shifted list
	 * position. The confirm handler deletes the stored row by url and then removes that index from
	 * the list.
	 */
	protected void deleteDialog(final WebCollectBean webCollectBean, final int i) {

		AlertDialog.Builder alert = new AlertDialog.Builder(that);
		alert.setCancelable(false);
		// The confirming action is on the negative button, and the positive one only dismisses.
		// Swapping the two calls would swap which button deletes.
		alert.setTitle("删除确认？")
				.setMessage("是否删除   " + webCollectBean.getTitle())
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						WebCollectDao dianboCollectionDao = new WebCollectDao(
								that);
						// Storage is updated first, by url, and then the entry at index i is
						// removed and the adapter is told to redraw.
						dianboCollectionDao.deleteInfo(webCollectBean.getUrl());
						dianboCollectionDao.close();

						if (mWebCollectBeans != null) {
							mWebCollectBeans.remove(i);
							mWebCollectAdapter.notifyDataSetChanged();
						}
					}
				}).show();
	}

	protected void showCleanDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(that);
		alert.setCancelable(false);
		alert.setTitle("清空确认？")
				.setMessage("是否删除所有书签记录？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						WebCollectDao dianboCollectionDao = new WebCollectDao(
								that);
						// Clears storage, then empties the list handed to the adapter in initData
						// and notifies it, so the view empties without a new query.
						dianboCollectionDao.deleteAll();
						dianboCollectionDao.close();
						if (mWebCollectBeans != null) {
							mWebCollectBeans.clear();
							mWebCollectAdapter.notifyDataSetChanged();
						}

					}
				}).show();

	}

	protected void initData() {

		WebCollectDao webCollectDao = new WebCollectDao(that);
		mWebCollectBeans = webCollectDao.queryInfo();
		webCollectDao.close();

		mXListView.setVisibility(View.VISIBLE);
		mWebCollectAdapter = new WebCollectAdapter(that, mWebCollectBeans);
		
		// The long-press hint toast appears each time data loads, which happens once per onCreate.
		DialogUtils.getInstance().showToastLong(that, "长按即可逐个删除");
		
		mXListView.setAdapter(mWebCollectAdapter);

	}

	private void getCctvInfo(String url1) {
	}

	private void getGkk(String url) {
	}

	protected void showOpenScoreDialog() {
		// Builds a prompt that cannot be cancelled. The positive button only dismisses it, and the
		// negative one passes this context to JarLib.showOffers.
		AlertDialog.Builder alert = new AlertDialog.Builder(that);
		alert.setCancelable(false);
		alert.setTitle("使用确认")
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
