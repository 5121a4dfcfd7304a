/*
 * Lists the locally stored playback history, collapsed so each video appears once, and reopens a
 * tapped entry in the VOD player. onCreate reads the extras, initView configures the list and its
 * long-press delete, initAction sets the title and the clear, back and item-click handlers, and
 * initData queries the history store and hands the deduplicated list to the adapter.
 * mHisRecordDbBeans holds that list; list positions are one higher than its indices because of the
 * header, so both item handlers subtract one before indexing it.
 */
package cn.bririrel.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ixtato.beans.db.HisRecordDbBean;
import cn.ixtato.db.VstHisDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.adapter.my.HisAdapter;
import cn.bririrel.utils.DialogUtils;
import cn.selnonor.btzztqq.R;

import java.util.ArrayList;
import java.util.List;

public class VideoHistoryActivity extends BaseActivity{
	private MainApplication mainApplication;
	private Context that;
	/**
	 * Read as a String extra here, unlike the int type in the collection screen, and forwarded
	 * unchanged as "cid".
	 */
	private String type;
	private HisAdapter mAdapter;
	private XListView mXListView;
	private String mTitle;
	private String mUuid;
	/**
	 * Starts empty and is filled only through handleDate; both delete paths edit it after the
	 * store changes.
	 */
	private List<HisRecordDbBean> mHisRecordDbBeans = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_his);
		mainApplication = (MainApplication) getApplication();
		that = this;
		type = getIntent().getStringExtra("type");
		mTitle = getIntent().getStringExtra("title");
		mUuid = getIntent().getStringExtra("uuid");
		initView();
		initAction();
		// initAction and initData both rely on mXListView, which initView assigns, so initView
		// must run first.
		initData();
	}

	protected void initAction() {
		((TextView)findViewById(R.id.tvTitle)).setText("播放记录");
		findViewById(R.id.btnHisClear).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				clickClear();
			}
		});
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list header takes position 0
				Intent intent = new Intent();
				// Example: tapping position 3 opens the record at index 2.
				intent.putExtra("pid", mHisRecordDbBeans.get(position-1).getUuid());
				intent.putExtra("title", mHisRecordDbBeans.get(position-1).getTitle());
				intent.putExtra("cid", type);
				intent.setClass(that, VstVodPlayActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void clickClear() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("清空确认？")
		.setMessage("是否删除所有播放记录？")
		.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
			}
		}
				)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

					public void onClick(
							DialogInterface dialog,
							int whichButton) {						
						// The store is wiped by deleteAll first, then the list is cleared and the
						// adapter told to redraw.
						VstHisDao dianboCollectionDao = new VstHisDao(that);
						dianboCollectionDao.deleteAll();
						dianboCollectionDao.close();
						if (mHisRecordDbBeans!=null) {
							mHisRecordDbBeans.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
				}).show();
	}

	protected void initView() {
		mXListView = (XListView)findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.VISIBLE);
		// With both pull gestures off, the list only ever shows what initData loaded once.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Same one-row offset as the click handler, so deleteDialog receives an index into
				// mHisRecordDbBeans rather than a list position.
				deleteDialog(mHisRecordDbBeans.get(position-1),position-1);
				return true;
			}
		});
	}

	/**
	 * position must already be a data index; confirming deletes the stored record by uuid and then
	 * removes that index from the list.
	 */
	protected void deleteDialog(final HisRecordDbBean hisRecordDbBean,final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("删除确认？")
		.setMessage("是否删除   "+hisRecordDbBean.getTitle())
		.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
			}
		}
				)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
					// As in clickClear, only the negative, confirming button acts; the positive
					// handler is empty.
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						VstHisDao dianboCollectionDao = new VstHisDao(that);
						dianboCollectionDao.deleteVsetIdInfo(hisRecordDbBean.getUuid());
						dianboCollectionDao.close();
						if (mHisRecordDbBeans!=null) {
							mHisRecordDbBeans.remove(position);
							mAdapter.notifyDataSetChanged();
						} 
					}
				}).show();
	}

	protected void initData() {
		// The adapter is given the deduplicated list before being attached to the list view.
		mAdapter = new HisAdapter(that, 1);
		VstHisDao dao = new VstHisDao(that);
		List<HisRecordDbBean> iBeans = dao.queryInfo();
		dao.close();
		handleDate(iBeans);
		mAdapter.setItems(mHisRecordDbBeans);
		mXListView.setAdapter(mAdapter);
	}

	// keeps only the first record for each uuid
	private void handleDate(List<HisRecordDbBean> iBeans) {
		// Each record is compared with everything kept so far, so for uuids [a, b, a, c] the
		// result is [a, b, c] with the first a kept; this costs one inner scan per record. Since
		// kept entries persist, a second call would add only uuids not yet present.
		for (int i = 0; i < iBeans.size(); i++) {
			String uuid = iBeans.get(i).getUuid();
			boolean ishas = false;
			for (int j = 0; j < mHisRecordDbBeans.size(); j++) {
				if (uuid.equals(mHisRecordDbBeans.get(j).getUuid())) {
					ishas = true;
					break;
				} 
			}
			if (!ishas) {
				mHisRecordDbBeans.add(iBeans.get(i));
			}
		}
		// The long-press hint toast is shown only when at least one record survives.
		if(mHisRecordDbBeans.size()>0){
			DialogUtils.getInstance().showToastLong(that, "长按可以逐个删除");
		}
	}
}
