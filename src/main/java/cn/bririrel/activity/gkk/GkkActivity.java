/*
 * Fetches a list of entries from the server, shows them in a grid and opens a detail screen for
 * the tapped entry. onCreate reads the type and title extras, then initView hides the grid,
 * initAction wires the back button and grid taps, and initData queues one request. The type extra
 * picks both the request URL and the command class, and it is passed on to the detail screen. When
 * a non-empty list arrives, the callback stores it in mGkkBeans, hides the loading layout, shows
 * the grid and binds a new adapter to that list.
 */
package cn.bririrel.activity.gkk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.gkk.DhpCommand;
import cn.ixtato.command.gkk.GkkCommand;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.adapter.gkk.GkkAdapter;
import cn.bririrel.beans.gkk.GkkBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

import java.util.List;

public class GkkActivity extends BaseActivity {
	private Context that;
	private MainApplication mainApplication;
	private LinearLayout mLoading;
	private GridView gvColumn;
	private GkkAdapter mGkkAdapter;
	private List<GkkBean> mGkkBeans;
	/**
	 * Read from the "type" extra with default 0; -101 selects the GkkCommand request in initData,
	 * and any other value selects the DhpCommand one.
	 */
	int type;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gkk);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		type = getIntent().getIntExtra("type", 0);
		mTitle = getIntent().getStringExtra("title");
		initView();
		initAction();
		initData();
	}

	protected void initView() {
		gvColumn = (GridView) findViewById(R.id.gvColumn);
		mLoading = (LinearLayout) findViewById(R.id.detail_loading_linear_layout);
		// The grid stays hidden behind the loading layout until a callback receives a non-empty
		// list.
		gvColumn.setVisibility(View.GONE);
	}

	protected void initAction() {
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(mTitle);
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The position indexes mGkkBeans, the same list the adapter was built from, so the entry's
		// name and link go out as the title and uuid extras.
		gvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.putExtra("title", mGkkBeans.get(arg2).getName());
				intent.putExtra("uuid", mGkkBeans.get(arg2).getLink());
				intent.putExtra("type", type);
				intent.setClass(that, GkkDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void initData() {
		if (type == -101) {
			String url = MainApplication.urlHead + "top.action?topID=124&"
					+ "version=" + MainApplication.version + "&channel=91vst";
			getGkk(url);
		} else {
			String url = MainApplication.urlHead + "top.action?topID=8&"
					+ "version=" + MainApplication.version;
			getDhp(url);
		}
	}

	private void getDhp(String url) {
		Logs.e("jsx=getDhp==", url + "");
		DhpCommand cmd = new DhpCommand(url);
		cmd.addCallBack("getDhp", new ICallBack<List<GkkBean>>() {
			@Override
			public void callBack(AbstractCommand<List<GkkBean>> command,
					List<GkkBean> result, Exception ex) {
				// A null or empty result changes nothing, so the loading layout stays on screen.
				if (result != null && result.size() > 0) {
					mLoading.setVisibility(View.GONE);
					gvColumn.setVisibility(View.VISIBLE);
					mGkkBeans = result;
					mGkkAdapter = new GkkAdapter(that, mGkkBeans);
					gvColumn.setAdapter(mGkkAdapter);
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Same flow as getDhp; only the command class and the callback key differ.
	 */
	private void getGkk(String url) {
		Logs.e("jsx=getGkk==", url + "");
		GkkCommand cmd = new GkkCommand(url);
		cmd.addCallBack("getGkk", new ICallBack<List<GkkBean>>() {
			@Override
			public void callBack(AbstractCommand<List<GkkBean>> command,
					List<GkkBean> result, Exception ex) {
				if (result != null && result.size() > 0) {
					mLoading.setVisibility(View.GONE);
					gvColumn.setVisibility(View.VISIBLE);
					mGkkBeans = result;
					mGkkAdapter = new GkkAdapter(that, mGkkBeans);
					gvColumn.setAdapter(mGkkAdapter);
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

}
