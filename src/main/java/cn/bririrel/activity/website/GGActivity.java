/*
 * Displays a notice list read from WebGGDao, with one extra notice from MainApplication.ggUM
 * spliced in. The list and its adapter are rebuilt in onResume rather than onCreate, so each
 * return to the screen reloads from the database.
 */
package cn.bririrel.activity.website;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixtato.adapter.website.WebGGAdapter;
import cn.ixtato.db.WebGGBean;
import cn.ixtato.db.WebGGDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.List;

public class GGActivity extends BaseActivity {
	private Context that;

	private MainApplication mainApplication;

	private XListView mXListView;
	private List<WebGGBean> mWebGGBeans;
	private WebGGAdapter mwWebGGAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gg);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		initView();
		initAction();
	}

	protected void initView() {
		mXListView = (XListView) this.findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.VISIBLE);
		// Both pull gestures are off, and the list is reloaded only through onResume.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
	}

	protected void initAction() {
		((TextView) findViewById(R.id.tvTitle)).setText("最新公告");
		findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	protected void initData() {
		
		WebGGDao webGGDao = new WebGGDao(that);
		mWebGGBeans = webGGDao.queryInfo();
		// The DAO is opened for each load and closed as soon as the query returns.
		webGGDao.close();
		
		// the app-provided notice goes second, or first if the list is empty
		WebGGBean webGGUm = new WebGGBean();
		// Example: stored notices [n1, n2] become [n1, app notice, n2], and no stored notices give
		// just [app notice]. An empty ggUM adds nothing.
		if (StringTools.isNotEmpty(mainApplication.ggUM())) {
			webGGUm.setContent(mainApplication.ggUM());
			if (mWebGGBeans.size() > 0) {
				mWebGGBeans.add(1, webGGUm);

			} else {
				mWebGGBeans.add(0, webGGUm);

			}
		}
		
		mXListView.setVisibility(View.VISIBLE);
		// A new adapter is created on every resume, over the list just queried.
		mwWebGGAdapter = new WebGGAdapter(that, mWebGGBeans);
		mXListView.setAdapter(mwWebGGAdapter);

	}

	private void getCctvInfo(String url1) {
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
