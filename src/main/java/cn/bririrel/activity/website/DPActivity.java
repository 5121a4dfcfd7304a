/*
 * Shows a fixed list built once in onCreate from two MainApplication strings, which are joined and
 * parsed into DpBean title and url pairs. Tapping an entry sends its title and play url to
 * ZdyVodPlayActivity, using the same extras CllPlayActivity uses for a typed link. initView must
 * come before initAction and initData, because it assigns mXListView and both of the others use
 * it.
 */
package cn.bririrel.activity.website;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ixtato.adapter.website.DpAdapter;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.bririrel.beans.website.DpBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists titled play links built from two application-supplied strings and opens the chosen one in
 * ZdyVodPlayActivity.
 */
public class DPActivity extends BaseActivity {
	private Context that;

	private MainApplication mainApplication;

	private XListView mXListView;

	private List<DpBean> mDpBean = new ArrayList<DpBean>();

	private DpAdapter mDpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gg);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		initView();
		initAction();
		initData();
	}

	protected void initView() {
		mXListView = (XListView) this.findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.VISIBLE);
		// Both pull gestures are disabled. The list is filled once in initData and never reloaded.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
	}

	protected void initAction() {
		((TextView) findViewById(R.id.tvTitle)).setText("最新大片");
		findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mXListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DpBean circuitDetailBean = null;
						// The clicked position is shifted down by one before indexing mDpBean, so
						// position 1 selects the first bean.
						circuitDetailBean = mDpBean.get(position - 1);
						Intent intent = new Intent();
						Bundle extras = new Bundle();
						extras.putBoolean("iszdy", true);
						extras.putBoolean("singleVideo", true);

						extras.putString("title",
								circuitDetailBean.getTitle());
						extras.putString("pid",
								circuitDetailBean.getPlayUrl());
						extras.putInt("type", -1001);
						intent.putExtras(extras);
						intent.setClass(that, ZdyVodPlayActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void initData() {
		mXListView.setVisibility(View.VISIBLE);
		String urls = "";
		if (StringTools.isNotEmpty(mainApplication.fuxunhtml1())) {
			urls = mainApplication.fuxunhtml1();
		}
		// The second string is appended with no separator. The first string must therefore end
		// where an entry ends, for example with "&&", or its last entry merges with the second
		// string's first entry.
		if (StringTools.isNotEmpty(mainApplication.fuxunhtml2())) {
			urls += mainApplication.fuxunhtml2();
		}

		// entries are separated by "&&", title and play url by "&"
		if (StringTools.isNotEmpty(urls)) {
			// Example: "A&u1&&B&u2" splits into "A&u1" and "B&u2", giving titles A and B with urls
			// u1 and u2. split drops trailing empty pieces, so a closing "&&" adds no entry.
			String[] url = urls.split("&&");
			for (int i = 0; i < url.length; i++) {
				DpBean dpBean = new DpBean();
				String[] url1 = url[i].split("&");
				dpBean.setTitle(url1[0]);
				// Only the piece after the first "&" is kept as the url, so "T&x?a=1&b=2" yields
				// "x?a=1". An entry with no "&" makes index 1 out of range.
				dpBean.setPlayUrl(url1[1]);
				mDpBean.add(dpBean);
			}
		}

		// When both strings are empty, the adapter is still created, over the empty list.
		mDpAdapter = new DpAdapter(that, mDpBean);
		mXListView.setAdapter(mDpAdapter);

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
