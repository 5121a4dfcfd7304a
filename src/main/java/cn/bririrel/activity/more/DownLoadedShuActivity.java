/*
 * Lets the user reorder, open and delete downloaded entries, loaded from
 * DownloadDao.queryInfoByParentId for the id extra into mLoadedBeans. The adapter shows that same
 * list, and every handler edits it in place. The edit button puts the adapter into delete mode and
 * swaps the order button for cancel and clear. Single deletes come back through the adapter's
 * callback, while clear removes every entry. Each delete removes the files named in the entry's
 * save_url with the recursive delete method, then the database rows for its pid.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.download.DownloadedShuAdapter;
import cn.ixtato.db.DownloadDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.DownloadPlayActivity;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the downloaded items that belong to one parent id.
 */
public class DownLoadedShuActivity extends BaseActivity {
	private MainApplication mainApplication;
	private Context mContext;
	private XListView mXListView;
	private Button mCancelButton;
	private Button mCleanButton;
	private Button mEditButton;
	private Button mOrdButton;

	/**
	 * Tracks only the button label. Each tap reverses the list in place, so two taps restore the
	 * original order.
	 */
	private boolean isReverse = false;

	private DownloadedShuAdapter mLoadedAdapter;
	private List<DownloadBean> mLoadedBeans = new ArrayList<DownloadBean>();
	private ProgressBar progressBar;

	private String id;
	private String title;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int w = msg.what;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded_shus);
		mainApplication = (MainApplication) getApplicationContext();
		mContext = DownLoadedShuActivity.this;

		// id is the parent id passed to queryInfoByParentId in initData.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		initView();
		initAction();
		initData();

	}

	protected void initAction() {
		mOrdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (!isReverse) {
					isReverse = true;
					mOrdButton.setText("正序");
				} else {
					isReverse = false;
					mOrdButton.setText("反序");
				}
				if (mLoadedBeans != null) {
					Collections.reverse(mLoadedBeans);
					mLoadedAdapter.notifyDataSetChanged();
				}
			}
		});

		mEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(true);

					mLoadedAdapter.notifyDataSetChanged();
				}
				// In edit mode the order button is removed from the layout. The visibility of
				// mCleanButton also serves as the edit-mode flag read by the item click handler.
				mOrdButton.setVisibility(View.GONE);
				mEditButton.setVisibility(View.INVISIBLE);
				mCancelButton.setVisibility(View.VISIBLE);
				mCleanButton.setVisibility(View.VISIBLE);
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(false);
					mLoadedAdapter.notifyDataSetChanged();
				}
				mOrdButton.setVisibility(View.VISIBLE);
				mEditButton.setVisibility(View.VISIBLE);
				mCancelButton.setVisibility(View.INVISIBLE);
				mCleanButton.setVisibility(View.INVISIBLE);
			}
		});
		mCleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cleanLoaded();
			}
		});
	}

	protected void cleanLoaded() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The dialog cannot be dismissed without choosing a button.
		builder.setCancelable(false);
		// The positive button, labelled cancel, does nothing; the negative button, labelled
		// confirm, performs the clear.
		builder.setTitle("清空确认？").setMessage("是否删除所有缓存的视频？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int k = 0; k < mLoadedBeans.size(); k++) {
							DownloadBean bean = mLoadedBeans.get(k);
							// Each entry gets its own DownloadDao, which is closed after that
							// entry's rows are deleted.
							DownloadDao liveChannelDao = new DownloadDao(
									mContext);

							// save_url may hold several paths joined by "xjs"
							String pathString = bean.getSave_url();
							try {
								// For "xjs/x/a.mp4xjs/x/b.mp4", split gives "", "/x/a.mp4" and
								// "/x/b.mp4"; the empty piece is skipped.
								String[] s = pathString.split("xjs");
								for (int i = 0; i < s.length; i++) {
									if (s[i] != null && !s[i].equals("")) {
										File file = new File(s[i]);
										delete(file);
									}
								}
							} catch (Exception e) {
							}

							Logs.e("jsx==filepath=clean=", pathString + "");

							liveChannelDao.deletePidInfo(bean.getPid());
							liveChannelDao.close();
						}
						// The in-memory list is cleared to match the deleted rows, and the edit,
						// cancel and clear buttons are reset.
						mLoadedBeans.clear();
						mLoadedAdapter.notifyDataSetChanged();
						mEditButton.setVisibility(View.VISIBLE);
						mCancelButton.setVisibility(View.INVISIBLE);
						mCleanButton.setVisibility(View.INVISIBLE);
					}
				}).show();
	}

	protected void initView() {
		mXListView = (XListView) findViewById(R.id.xlvDownload);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);

		mCancelButton = (Button) findViewById(R.id.btnDownloadCancel);
		mCleanButton = (Button) findViewById(R.id.btnDownloadClear);

		mEditButton = (Button) findViewById(R.id.head_edit_button);
		mOrdButton = (Button) findViewById(R.id.head_search_button);
		TextView titleTextView = (TextView) findViewById(R.id.head_title);
		titleTextView.setText(title);
		Button btnTopBack = (Button) findViewById(R.id.head_back_button);
		btnTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownLoadedShuActivity.this.finish();
			}
		});

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Clicks are ignored while the clear button is visible, that is, while in delete
				// mode.
				if (mCleanButton.getVisibility() != View.VISIBLE) {
					LemonAnimationUtils.doingClickAnimation(view,
							new LemonAnimationUtils.DoingAnimationListener() {

								@Override
								public void onDoingAnimationEnd() {
									// Position 0 is skipped; position 1 maps to mLoadedBeans index
									// 0.
									if (position >= 1) {
										DownloadBean loadBean = mLoadedBeans
												.get(position - 1);
										Intent newIntent = new Intent();

										newIntent.putExtra("pid",
												loadBean.getPid());
										newIntent.putExtra("cntv_channeltitle",
												loadBean.getChannelName());
										newIntent.putExtra("cntv_backtitle",
												loadBean.getPidName());
										newIntent.putExtra("pid",
												loadBean.getPid());
										newIntent.putExtra("singleVideo", true);
										newIntent.putExtra("isdownloadplay",
												true);
										newIntent.setClass(mContext,
												DownloadPlayActivity.class);
										startActivity(newIntent);
									}
								}
							});
				}
			}

		});
	}

	protected void initData() {
		// The DAO is closed right after the query. The returned list replaces the field's initial
		// empty ArrayList and becomes the list the adapter and handlers share.
		DownloadDao dao = new DownloadDao(mContext);
		mLoadedBeans = dao.queryInfoByParentId(id);
		dao.close();

		mLoadedAdapter = new DownloadedShuAdapter(mContext);
		mLoadedAdapter.setItems(mLoadedBeans);
		mXListView.setAdapter(mLoadedAdapter);

		mLoadedAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {

			@Override
			public void onDeleteItemCallback() {
			}

			@Override
			public void onDeleteItemCallback(int pisition) {
			}

			@Override
			public void onDeleteDownloadItemCallback(int postion) {
				// postion is used directly as an index into mLoadedBeans, the same list object
				// given to the adapter.
				DownloadBean bean = mLoadedBeans.get(postion);
				DownloadDao liveChannelDao = new DownloadDao(mContext);
				String save_url = bean.getSave_url();
				
				try
				{
					String[] s = save_url.split("xjs");
					for (int i = 0; i < s.length; i++) {
						if (s[i] != null && !s[i].equals("")) {
							File file = new File(s[i]);
							delete(file);
						}
					}
				}
				catch(Exception e)
				{}
					

				liveChannelDao.deletePidInfo(bean.getPid());
				liveChannelDao.close();
				// Removing the entry from the shared list, then notifying the adapter, drops its
				// row from the view.
				mLoadedBeans.remove(postion);
				mLoadedAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages with what 1 are removed, and the handler, adapter and list references
		// are dropped.
		handler.removeMessages(1);
		handler = null;
		mLoadedAdapter = null;
		if (mLoadedBeans != null) {
			mLoadedBeans.clear();
			mLoadedBeans = null;
		}
	}

	/**
	 * Recursively deletes a file or folder. A file is deleted at once. A folder is deleted after
	 * its contents, or directly when listFiles returns null or nothing. A path that is neither a
	 * file nor a folder is ignored, and each File.delete result is discarded.
	 */
	public void delete(File f) {
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files == null || files.length == 0) {
				f.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
			f.delete();
		}
	}

}
