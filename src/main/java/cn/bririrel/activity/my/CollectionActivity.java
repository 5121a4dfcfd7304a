/*
 * Shows the user's collected videos from the local collection store in a paging grid, opens a
 * tapped item in the VOD player, and lets the user delete one item by long press or all items with
 * the clear button. onCreate reads the intent extras, then initView binds the grid and loading
 * views, initAction attaches the click handlers, and initData queries the store once and fills the
 * grid. mCollectDbBeans is the in-memory copy that both delete paths edit after changing the
 * store, and the handlers index it by grid position, so the two must stay in step.
 */
package cn.bririrel.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.beans.db.CollectDbBean;
import cn.ixtato.db.VstCollectDao;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.adapter.my.CollectAdapter;
import cn.bririrel.utils.DialogUtils;
import cn.selnonor.btzztqq.R;

import java.util.List;

public class CollectionActivity extends BaseActivity{

	private MainApplication mainApplication;
	private Context that;
	private String mTitle;
	private String mUuid;
	/**
	 * Category id from the "type" extra, -1 when absent, forwarded to the player as the int "cid"
	 * extra.
	 */
	private int type;

	private int mCurrentPager = 0;
	/**
	 * Rows loaded by initData; the item click and long-click handlers index it directly by grid
	 * position, so its order must match what the grid shows.
	 */
	private List<CollectDbBean> mCollectDbBeans;
	private CollectAdapter mAdapter;
	private LinearLayout mLoadingLayout;
	private PagingGridView mPagingGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		mainApplication = (MainApplication) getApplication();
		that = this;
		type = getIntent().getIntExtra("type", -1);
		mTitle = getIntent().getStringExtra("title");
		mUuid = getIntent().getStringExtra("uuid");
		// Order matters: initAction attaches listeners to the grid found in initView, and initData
		// needs the grid and loading layout already bound.
		initView();
		initAction();
		initData();
	}

	protected void initAction() {
		((TextView)findViewById(R.id.tvTitle)).setText("我的收藏");
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPagingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The player receives the item's uuid as "pid" and this screen's type as "cid".
				Intent intent = new Intent();
				intent.putExtra("pid", mCollectDbBeans.get(position).getUuid());
				intent.putExtra("title", mCollectDbBeans.get(position).getTitle());
				intent.putExtra("cid", type);
				intent.setClass(that, VstVodPlayActivity.class);
				startActivity(intent);
			}
		});

		mPagingGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteDialog(mCollectDbBeans.get(position),position);
				// Returning true consumes the long press, so the regular item click does not also
				// fire and open the player.
				return true;
			}
		});
	}

	/**
	 * Asks for confirmation before removing one collected item; position is the grid index, which
	 * equals the index in mCollectDbBeans.
	 */
	protected void deleteDialog(final CollectDbBean collectDbBean, final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("删除确认？")
		.setMessage("是否删除   "+collectDbBean.getTitle())
		.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
			}
		}
				)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
					// Only the negative button, labelled as the confirm choice, deletes; the
					// positive button's handler is empty, so it only dismisses. The row is removed
					// from the store by uuid, then from the list, and after the adapter is emptied
					// the grid is refilled through onFinishLoading, the same call initData uses.
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						VstCollectDao dianboCollectionDao = new VstCollectDao(that);
						dianboCollectionDao.deleteVsetIdInfo(collectDbBean.getUuid());
						dianboCollectionDao.close();
						if (mCollectDbBeans!=null) {
							mCollectDbBeans.remove(position);
							mAdapter.removeAllItems();
							mPagingGridView.onFinishLoading(false, mCollectDbBeans);
							mAdapter.notifyDataSetChanged();
						}
					}
				}).show();
	}

	protected void initView() {
		mLoadingLayout = (LinearLayout)findViewById(R.id.detail_loading_linear_layout);
		mPagingGridView = (PagingGridView)findViewById(R.id.pgvTopic);
		// The grid stays hidden behind the loading layout until initData has filled it.
		mPagingGridView.setVisibility(View.GONE);
		findViewById(R.id.btnCollectClear).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				clickClear();
			}
		});
	}

	/**
	 * Clears every collected item after confirmation; the store is wiped with deleteAll before the
	 * in-memory list and adapter are emptied.
	 */
	protected void clickClear() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("清空确认？")
		.setMessage("是否删除所有收藏的视频？")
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
						VstCollectDao dianboCollectionDao = new VstCollectDao(that);
						dianboCollectionDao.deleteAll();
						dianboCollectionDao.close();
						if (mCollectDbBeans!=null) {
							mCollectDbBeans.clear();
							mAdapter.removeAllItems();
							mAdapter.notifyDataSetChanged();
						} 
					}
				}).show();
	}

	/**
	 * Loads the whole collection in one query and passes it to the grid through onFinishLoading;
	 * the long-press hint toast appears only when at least one item exists.
	 */
	protected void initData() {
		mAdapter = new CollectAdapter(that, 1);
		mPagingGridView.setAdapter(mAdapter);
		VstCollectDao dao = new VstCollectDao(that);
		mCollectDbBeans = dao.queryInfo();
		// The DAO is closed right after the query; each handler in this class opens its own
		// short-lived DAO the same way.
		dao.close();
		mPagingGridView.onFinishLoading(false, mCollectDbBeans);
		mPagingGridView.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);
		if(mCollectDbBeans.size()>0){
			DialogUtils.getInstance().showToastLong(that, "长按可以逐个删除");
		}
	}
}
