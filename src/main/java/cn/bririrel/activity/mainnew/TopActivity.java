/*
 * Shows one ranked list of videos. onCreate reads the type, title and uuid extras, prepares the
 * views and handlers, then queues one TopItemCommand for a rankvideos URL built from uuid and
 * type. The list stays hidden behind the loading layout until the command's callback gets a bean
 * with a non-null item list. That callback keeps the bean in mTopDyBean, fills the adapter and
 * sets the title from the response. Item clicks read mTopDyBean, so they depend on that callback
 * having run; they open VstVodPlayActivity for the chosen item.
 */
package cn.bririrel.activity.mainnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.top.TopItemCommand;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.adapter.top.TopDyAdapter;
import cn.bririrel.beans.top.TopDyBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

public class TopActivity extends BaseActivity {

	private Context that;
	private MainApplication mainApplication;

	private TopDyAdapter mAdapter;
	private String type;
	private LinearLayout mLoadingLayout;
	private XListView mXListView;
	private String mTitle;
	private TopDyBean mTopDyBean;
	private String mUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);
		mainApplication = (MainApplication) getApplication();
		that = this;
		type = getIntent().getStringExtra("type");
		mTitle = getIntent().getStringExtra("title");
		mUuid = getIntent().getStringExtra("uuid");
		initView();
		initAction();
		initData();
	}

	protected void initAction() {
		this.findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TopActivity.this.finish();
					}
				});

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list view has a header row, so positions start at 1
				Intent intent = new Intent();
				intent.putExtra("pid", mTopDyBean.getiTopItemBeans()
						.get(position - 1).getUuid());
				intent.putExtra("title", mTopDyBean.getiTopItemBeans()
						.get(position - 1).getTitle());
				// cid carries the type extra unchanged, as a String.
				intent.putExtra("cid", type);
				intent.setClass(that, VstVodPlayActivity.class);
				startActivity(intent);
			}
		});

	}

	protected void initView() {
		LinearLayout AdLinearLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);
		if (MainApplication.isShowAd) {
			JarLib.showADView(that, AdLinearLayout);
		}
		mLoadingLayout = (LinearLayout) findViewById(R.id.detail_loading_linear_layout);

		mXListView = (XListView) findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.GONE);

		// Paging and pull refresh are off; the list is filled once, from a single response.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);

	}

	protected void initData() {
		mAdapter = new TopDyAdapter(that, 1);
		// With uuid "42" and type "3" this yields urlHead + "rankvideos.action?itemId=42&type=3";
		// a missing extra is concatenated as the text "null".
		String url = MainApplication.urlHead + "rankvideos.action?itemId="
				+ mUuid + "&type=" + type;
		getTopDyInfo(url);
	}

	private void getTopDyInfo(String url) {
		Logs.e("jsx=getTopDyInfo==", url + "");
		TopItemCommand mFirstCommand = new TopItemCommand(url);
		mFirstCommand.addCallBack("getTopDyInfo",
				new ICallBack<TopDyBean>() {

					@Override
					public void callBack(
							AbstractCommand<TopDyBean> command,
							TopDyBean bean, Exception e) {
						// On an empty result the method returns with the loading layout still
						// showing and no retry offered.
						if (bean == null || bean.getiTopItemBeans() == null) {
							return;
						}
					
						mLoadingLayout.setVisibility(View.GONE);
						mXListView.setVisibility(View.VISIBLE);

						mTopDyBean = bean;

						mAdapter.setItems(mTopDyBean.getiTopItemBeans());
						// The adapter is attached only after its items are set, so the list never
						// shows an empty adapter.
						mXListView.setAdapter(mAdapter);
						TextView tvTitle = (TextView) TopActivity.this
								.findViewById(R.id.tvTitle);
						tvTitle.setText(mTopDyBean.getTitle());

					}
				});
		// The callback registered above is the only place the views are updated once the command
		// has been handed to MainService.
		MainService.addTaskAtFirst(mFirstCommand);
	}
}
