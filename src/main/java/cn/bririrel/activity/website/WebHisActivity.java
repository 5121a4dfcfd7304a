/*
 * Shows the stored web viewing history in a list and lets the user reopen, delete or clear
 * entries. onCreate inflates the layout and wires the listeners once. onResume calls initData,
 * which reads all records through WebHisDao and installs a new WebHisAdapter over mWebHisBeans.
 * Item clicks send magnet links to the player screen and other links to the web screen. Long
 * clicks and the clean button open confirmation dialogs that delete from the database first, then
 * remove the same entries from mWebHisBeans and refresh the adapter.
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

import cn.ixtato.adapter.website.WebHisAdapter;
import cn.ixtato.db.WebHisBean;
import cn.ixtato.db.WebHisDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.utils.DialogUtils;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.List;

public class WebHisActivity extends BaseActivity {
	/**
	 * Activity context reused for dialogs, intents, the hint toast and each short-lived WebHisDao
	 * instance.
	 */
	private Context							that;
	private MainApplication					mainApplication;
	private XListView						mXListView;
	/**
	 * Filled by initData, so it stays null until the first onResume; the delete and clear handlers
	 * check for null before touching it.
	 */
	private List<WebHisBean>					mWebHisBeans;

	private WebHisAdapter						mWebHisAdapter;
	/**
	 * initView must run before initAction because the listeners are attached to mXListView, which
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webhis);
		that = WebHisActivity.this;
		mainApplication = (MainApplication) getApplicationContext();
		initView();
		initAction();
	}
	protected void initView() {
		LinearLayout adbanner = (LinearLayout) this.findViewById(R.id.AdLinearLayout);
		boolean isShowAd = MainApplication.isShowAd;

		// Both pull gestures are turned off, so the list changes only through initData and the
		// delete handlers.
		mXListView = (XListView) findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.VISIBLE);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);

	}
	protected void initAction() {
		((TextView) findViewById(R.id.tvTitle)).setText("网页观看历史");

		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebHisActivity.this.finish();
			}
		});
		findViewById(R.id.tvClean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCleanDialog();
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The row position is lowered by one before indexing mWebHisBeans, so row position
				// 1 maps to the first stored entry; the long-click handler uses the same offset.
				WebHisBean webBean = mWebHisBeans.get(position - 1);
				// URLs starting with "magnet" open WebSitePlayActivity with the URL passed as
				// "pid", the fixed type -1001 and the single-video flags. Every other URL reopens
				// in WebSiteActivity with its stored type and the isFromWebHis marker.
				if (webBean.getUrl().startsWith("magnet")) {
					Intent intent = new Intent();
					intent.putExtra("iszdy", true);
					intent.putExtra("singleVideo", true);
					intent.putExtra("title", webBean.getTitle());
					intent.putExtra("pid", webBean.getUrl());
					intent.putExtra("type", -1001);
					intent.setClass(that, WebSitePlayActivity.class);
					startActivity(intent);
				} else {

					Intent intent = new Intent();
					intent.putExtra("url", webBean.getUrl());
					intent.putExtra("title", webBean.getTitle());
					intent.putExtra("type", webBean.getType());
					intent.putExtra("isFromWebHis", true);
					intent.setClass(that, WebSiteActivity.class);
					startActivity(intent);
				}

			}
		});
		mXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteDialog(mWebHisBeans.get(position - 1), position - 1);
				// Returning true consumes the long press, so no ordinary item click fires after
				// it.
				return true;
			}
		});

	}
	/**
	 * The database row is deleted by its md5 id, then the entry at the given list index is
	 * removed. The index must therefore be the one the long-click handler computed from this same
	 * list.
	 */
	protected void deleteDialog(final WebHisBean webCollectBean, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);

		builder.setCancelable(false);
		builder.setTitle("删除确认？");
		builder.setMessage("是否删除   " + webCollectBean.getTitle());
		// The positive button only closes the dialog and the deletion runs from the negative
		// button; the dialog is non-cancelable, so one of the two must be chosen.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WebHisDao webCollectionDao = new WebHisDao(that);
				webCollectionDao.deleteVsetIdInfo(webCollectBean.getMd5id());
				webCollectionDao.close();
				if (mWebHisBeans != null) {
					mWebHisBeans.remove(position);
					mWebHisAdapter.notifyDataSetChanged();
				}

			}
		});

		builder.show();
	}
	protected void showCleanDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);

		builder.setCancelable(false);
		builder.setTitle("清空确认？");
		builder.setMessage("是否删除所有观看记录？");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WebHisDao webCollectionDao = new WebHisDao(that);
				// Removes every history record, then empties the in-memory list so the view
				// matches without a reload.
				webCollectionDao.deleteAll();
				webCollectionDao.close();
				if (mWebHisBeans != null) {
					mWebHisBeans.clear();
					mWebHisAdapter.notifyDataSetChanged();
				}
			}
		});

		builder.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up entries added while another screen was in front; as a
		// result, the hint toast also appears on every return.
		initData();
	}
	protected void initData() {
		WebHisDao webCollectionDao = new WebHisDao(that);
		mWebHisBeans = webCollectionDao.queryInfo();
		webCollectionDao.close();
		mXListView.setVisibility(View.VISIBLE);

		mWebHisAdapter = new WebHisAdapter(that, mWebHisBeans);
		DialogUtils.getInstance().showToastLong(that, "长按即可逐个删除");
		mXListView.setAdapter(mWebHisAdapter);

	}
	private void getCctvInfo(String url) {
	}
	private void getGkk(String url) {
	}
	/**
	 * Non-cancelable prompt whose negative button opens JarLib.showOffers and whose positive
	 * button only closes it.
	 */
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("观看，由于服务器费用问题，请达到10个金币后再来收看，\n赶紧去免费获得金币？")
				.setPositiveButton("后退", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				})
				.setNegativeButton("免费获得积分", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						JarLib.showOffers(that);
					}
				})
				.show();
	}
}
