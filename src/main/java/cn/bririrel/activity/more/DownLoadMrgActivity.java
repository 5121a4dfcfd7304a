/*
 * Shows the app's downloads on two swipeable pages: finished rows grouped by channel, and the rows
 * still in progress. The screen binds to DownloadService, and every action that changes the
 * service goes through the returned binder. initData loads the DownloadDao rows, splits them by
 * load status and passes the lists to the two adapters. After that the lists are changed in place
 * by clicks, delete callbacks, the clear dialogs, onResume and a broadcast receiver. A Handler
 * repaints the in-progress list every two seconds, and onDestroy stops it.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.download.DownloadMrgAdapter;
import cn.ixtato.adapter.download.DownloadingAdapter;
import cn.ixtato.db.DownloadDao;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.db.DownloadShusBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.DownloadService;
import cn.bririrel.services.DownloadService.DownloadBinder;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.M3u8ParserUtils;
import cn.selnonor.btzztqq.R;

import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownLoadMrgActivity extends BaseActivity {

	private LinearLayout mLoadingLayout;
	private TextView mMemoryTextView;
	private Button mCancelButton, mCleanButton, mEditButton;
	private TabPageIndicator mTabPageIndicator;
	/**
	 * Repaint interval for the handler loop, in milliseconds (2 * 1000 = 2000).
	 */
	private final int Duration = 2 * 1000;
	private List<String> sectionTitles = new ArrayList<String>();
	private ViewPager mVodViewPager;
	private int mPageCount;
	private List<View> viewList;
	private MyPagerAdapter mMyPagerAdapter;
	private XListView mXListView1, mXListView2;
	private DownloadingAdapter mLoadingAdapter;
	/**
	 * Index of the visible page, updated in onPageSelected. 0 is the grouped finished page and 1
	 * the in-progress page, and the clear button picks its dialog from this value.
	 */
	private int cuIndex = 0;
	private DownloadMrgAdapter mLoadedAdapter;
	/**
	 * One entry per channel id, built by handleShus from mLoadedBeans. The finished-page adapter
	 * holds this same list object, so it is cleared and refilled, never reassigned.
	 */
	private List<DownloadShusBean> mShuBeans = new ArrayList<DownloadShusBean>();
	private Context mContext;
	private String vsetid;
	/**
	 * Rows whose status is not "4", in reverse query order. The in-progress adapter holds this
	 * list, and item clicks index it as position - 1.
	 */
	private List<DownloadBean> mLoadingBeans = new ArrayList<DownloadBean>();
	/**
	 * Rows with status "4". This is the only input handleShus groups.
	 */
	private List<DownloadBean> mLoadedBeans = new ArrayList<DownloadBean>();
	private MainApplication mainApplication;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_mrg);
		mainApplication = (MainApplication) getApplicationContext();

		// Binding completes asynchronously, so binder stays null until onServiceConnected, and
		// each use of it below is null-checked.
		Intent intent = new Intent(this, DownloadService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);

		mContext = this;
		// initView must run first because initAction and initData use the views it finds. initData
		// fills the lists before initViewPager hands them to the adapters.
		initView();
		initAction();
		initData();

		// Rebuilds both lists whenever this action is broadcast. It is unregistered in onDestroy.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER_xjsepg");

		registerReceiver(receiver, filter);
	}

	protected void initAction() {
		// Enters delete mode on both adapters. The clear button becoming visible also acts as the
		// flag that both item-click listeners check to ignore taps.
		mEditButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(true);
					mLoadedAdapter.notifyDataSetChanged();
				}
				if (mLoadingAdapter != null) {
					mLoadingAdapter.setDeleleItemProperty(true);
					mLoadingAdapter.notifyDataSetChanged();
				}
				mEditButton.setVisibility(View.INVISIBLE);
				mCancelButton.setVisibility(View.VISIBLE);
				mCleanButton.setVisibility(View.VISIBLE);
			}
		});

		mCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(false);
					mLoadedAdapter.notifyDataSetChanged();
				}
				if (mLoadingAdapter != null) {
					mLoadingAdapter.setDeleleItemProperty(false);
					mLoadingAdapter.notifyDataSetChanged();
				}

				mEditButton.setVisibility(View.VISIBLE);
				mCancelButton.setVisibility(View.INVISIBLE);
				mCleanButton.setVisibility(View.INVISIBLE);
			}
		});

		mCleanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page 1 is the in-progress list, and any other index clears the finished groups.
				if (cuIndex == 1) {
					cleanLoading();
				} else {
					cleanLoaded();
				}
			}
		});
	}

	/**
	 * Asks for confirmation, then for each channel group re-queries that group's rows by parent
	 * id. For each row it deletes every path in save_url and then the row itself.
	 */
	protected void cleanLoaded() {
		Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		// The positive button is the one that does nothing, and the negative button performs the
		// deletion.
		builder.setTitle("清空确认？").setMessage("是否删除所有缓存的视频？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						for (int i = 0; i < mShuBeans.size(); i++) {
							DownloadShusBean bean2 = mShuBeans.get(i);
							DownloadDao dao = new DownloadDao(mContext);
							List<DownloadBean> beans = dao.queryInfoByParentId(bean2.getParentId());

							for (int k = 0; k < beans.size(); k++) {
								String save_url = beans.get(k).getSave_url();
								// save_url is split on "xjs" and empty segments are skipped, so
								// "a/xjsb/" yields "a/" and "b/". A null save_url throws inside
								// the try, the exception is swallowed, and the row is still
								// deleted below.
								try {
									String[] s = save_url.split("xjs");
									for (int j = 0; j < s.length; j++) {
										if (s[j] != null && !s[j].equals("")) {
											File file = new File(s[j]);
											delete(file);
										}
									}
								} catch (Exception e) {
								}

								dao.deletePidInfo(beans.get(k).getPid());
							}
							dao.close();
						}
						// Only the group list is emptied here. mLoadedBeans keeps its rows until
						// the next handleShus rebuild.
						mShuBeans.clear();

						mLoadedAdapter.notifyDataSetChanged();

						mEditButton.setVisibility(View.VISIBLE);
						mCancelButton.setVisibility(View.INVISIBLE);
						mCleanButton.setVisibility(View.INVISIBLE);
					}
				}).show();
	}

	/**
	 * Tells the service to clearAll first, then removes each row's files and database row. Those
	 * removals happen only while the service is bound, but the in-memory list is cleared either
	 * way.
	 */
	protected void cleanLoading() {
		Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("清空确认？").setMessage("是否删除所有正在缓存的视频？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (binder != null) {
							binder.clearAll();
						}
						for (int position = 0; position < mLoadingBeans.size(); position++) {
							DownloadBean bean = mLoadingBeans.get(position);
							if (binder != null) {
								DownloadDao liveChannelDao = new DownloadDao(mContext);
								if (bean.getSave_url() != null && !bean.getSave_url().equals("")) {
									String save_url = bean.getSave_url();
									try {
										String[] s = save_url.split("xjs");
										for (int j = 0; j < s.length; j++) {
											if (s[j] != null && !s[j].equals("")) {
												File file = new File(s[j]);
												delete(file);
											}
										}
									} catch (Exception e) {
									}
								}

								liveChannelDao.deletePidInfo(bean.getPid());
								liveChannelDao.close();
							}
						}
						mLoadingBeans.clear();
						mLoadingAdapter.notifyDataSetChanged();

						mEditButton.setVisibility(View.VISIBLE);
						mCancelButton.setVisibility(View.INVISIBLE);
						mCleanButton.setVisibility(View.INVISIBLE);
					}
				}).show();
	}

	protected void initView() {
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);

		mMemoryTextView = (TextView) findViewById(R.id.tvMemory);
		mCancelButton = (Button) findViewById(R.id.btnDownloadCancel);
		mCleanButton = (Button) findViewById(R.id.btnDownloadClear);
		mEditButton = (Button) findViewById(R.id.head_edit_button);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mVodViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
		// Over-scroll mode is set only on API 9 and above.
		if (Build.VERSION.SDK_INT > 8) {
			mVodViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		}
		// A limit of 2 keeps both pages attached, so neither page is ever destroyed while swiping.
		mVodViewPager.setOffscreenPageLimit(2);
		Button btnTopBack = (Button) findViewById(R.id.head_back_button);
		btnTopBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This overlay stays visible until onServiceConnected hides it.
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	protected void initData() {
		sectionTitles.add("已完成");
		sectionTitles.add("正在下载");

		DownloadDao dao = new DownloadDao(mContext);
		List<DownloadBean> beans1 = dao.queryInfo();
		dao.close();
		for (int i = 0; i < beans1.size(); i++) {
			// Rows with load status "4" go to the finished list and every other status goes to the
			// in-progress list. A null status would throw here.
			if (beans1.get(i).getLoadStatus().equals("4")) {
				mLoadedBeans.add(beans1.get(i));
			} else {
				mLoadingBeans.add(beans1.get(i));
			}
		}
		handleShus();
		// Reversing after the split puts the last row returned by queryInfo at the top of the
		// in-progress list.
		Collections.reverse(mLoadingBeans);
		initViewPager();

		// An intent carrying "nonet" = true opens on page 1, the in-progress list.
		if (getIntent().getBooleanExtra("nonet", false)) {
			mTabPageIndicator.setCurrentItem(1);
		}

		getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
		String pathString = Environment.getExternalStorageDirectory().getPath();
		String ableMemory = M3u8ParserUtils.getAvailableSpace(pathString, this);
		String totalMemory = M3u8ParserUtils.getTotalSpace(pathString, this);
		String localMemory = "0M";
		// Measures the app's download folder under external storage. On any exception the text
		// keeps the default "0M".
		try {
			localMemory = GetFileSizeUtil.getInstance()
					.FormetFileSize(
							GetFileSizeUtil.getInstance().getFileSize(
									new File(pathString + "/Android/data/" + getPackageName() + "/download")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mMemoryTextView.setText("手机可用内存：" + ableMemory + "；手机总内存: " + totalMemory + "；本地已缓存: " + localMemory);
	}

	// Groups the finished downloads by channel; save_url holds several paths joined by "xjs"
	private void handleShus() {
		// Clears in place because the finished-page adapter holds this exact list.
		if (mShuBeans != null) {
			mShuBeans.clear();
		}
		for (int i = 0; i < mLoadedBeans.size(); i++) {
			DownloadBean bean = mLoadedBeans.get(i);
			boolean isExist = false;
			int index = 0;
			// Linear search for an existing group with the same channel id. The first match wins,
			// so each channel id gets exactly one group.
			for (int j = 0; j < mShuBeans.size(); j++) {
				if (bean.getChannelId().equals(mShuBeans.get(j).getParentId())) {
					isExist = true;
					index = j;
					break;
				}
			}
			if (isExist) {
				DownloadShusBean shusBean = mShuBeans.get(index);
				int count = shusBean.getCount();
				shusBean.setCount(count + 1);
				long size = shusBean.getSize();
				String save_url = bean.getSave_url();
				try {
					// The size adds getTotalSize once per non-empty path segment. A row with total
					// size "100" and save_url "a/xjsb/" therefore adds 200. A non-numeric size
					// throws, and the try keeps whatever was summed before the throw.
					String[] s = save_url.split("xjs");
					for (int j = 0; j < s.length; j++) {
						if (s[j] != null && !s[j].equals("")) {
							size += Long.valueOf(bean.getTotalSize());
						}
					}
				} catch (Exception e) {
				}

				shusBean.setSize(size);
			} else {
				DownloadShusBean shusBean = new DownloadShusBean();
				// A new group starts with count 1 and an empty image. Its name comes from the
				// first finished row seen for that channel.
				shusBean.setCount(1);
				shusBean.setImg("");
				shusBean.setParentId(bean.getChannelId());
				shusBean.setParentName(bean.getChannelName());
				long size = 0;
				String save_url = bean.getSave_url();
				try {
					String[] s = save_url.split("xjs");
					for (int j = 0; j < s.length; j++) {
						if (s[j] != null && !s[j].equals("")) {
							size += Long.valueOf(bean.getTotalSize());
						}
					}
				} catch (Exception e) {
				}

				try {
					shusBean.setSize(size);
				} catch (Exception e) {
					shusBean.setSize(0);
				}
				mShuBeans.add(shusBean);
			}
		}
	}

	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();
		LinearLayout pagerLinearLayout1 = (LinearLayout) inflater.inflate(R.layout.download_xuanji_pager, null);

		mXListView1 = (XListView) pagerLinearLayout1.findViewById(R.id.xlvDownload);
		mXListView1.setVisibility(View.VISIBLE);
		mXListView1.setPullLoadEnable(false);
		mXListView1.setPullRefreshEnable(false);
		GridView jiShuGridView = (GridView) pagerLinearLayout1.findViewById(R.id.vod_jishu_gridview);
		jiShuGridView.setVisibility(View.GONE);
		mLoadingAdapter = new DownloadingAdapter(mContext);
		mLoadingAdapter.setItems(mLoadingBeans);
		mXListView1.setAdapter(mLoadingAdapter);
		// Starts the two-second repaint loop that handleMessage keeps re-posting.
		handler.sendEmptyMessageDelayed(1, Duration);
		mLoadingAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			@Override
			public void onDeleteItemCallback() {

			}

			@Override
			public void onDeleteItemCallback(int position) {

			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				// This callback indexes mLoadingBeans directly with the adapter's position, not
				// position - 1 as the item clicks do.
				DownloadBean bean = mLoadingBeans.get(position);
				// All of the work runs only while bound: remove the task from the service, delete
				// its files, delete its row, then drop it from the list.
				if (binder != null) {
					binder.deletTask(bean.getPid());
					DownloadDao liveChannelDao = new DownloadDao(mContext);
					if (bean.getSave_url() != null && !bean.getSave_url().equals("")) {
						String save_url = bean.getSave_url();
						try {
							String[] s = save_url.split("xjs");
							for (int j = 0; j < s.length; j++) {
								if (s[j] != null && !s[j].equals("")) {
									File file = new File(s[j]);
									delete(file);
								}
							}
						} catch (Exception e) {
						}
					}

					liveChannelDao.deletePidInfo(bean.getPid());
					liveChannelDao.close();

					mLoadingBeans.remove(position);
					mLoadingAdapter.notifyDataSetChanged();
				}
			}
		});

		LinearLayout pagerLinearLayout2 = (LinearLayout) inflater.inflate(R.layout.download_xuanji_pager, null);
		mXListView2 = (XListView) pagerLinearLayout2.findViewById(R.id.xlvDownload);
		mXListView2.setVisibility(View.VISIBLE);
		GridView jiShuGridView2 = (GridView) pagerLinearLayout2.findViewById(R.id.vod_jishu_gridview);
		jiShuGridView2.setVisibility(View.GONE);
		mXListView2.setPullLoadEnable(false);
		mXListView2.setPullRefreshEnable(false);
		mLoadedAdapter = new DownloadMrgAdapter(mContext);
		mLoadedAdapter.setItems(mShuBeans);
		mXListView2.setAdapter(mLoadedAdapter);
		mLoadedAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {

			@Override
			public void onDeleteItemCallback() {

			}

			@Override
			public void onDeleteItemCallback(int position) {

			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				// Removes one channel group exactly as cleanLoaded does for all groups.
				// mLoadedBeans is left as it is until the next rebuild.
				DownloadShusBean bean2 = mShuBeans.get(position);
				DownloadDao dao = new DownloadDao(mContext);
				List<DownloadBean> beans = dao.queryInfoByParentId(bean2.getParentId());

				for (int i = 0; i < beans.size(); i++) {
					String save_url = beans.get(i).getSave_url();
					try {
						String[] s = save_url.split("xjs");
						for (int j = 0; j < s.length; j++) {
							if (s[j] != null && !s[j].equals("")) {
								File file = new File(s[j]);
								delete(file);
							}
						}
					} catch (Exception e) {
					}

					dao.deletePidInfo(beans.get(i).getPid());
				}
				dao.close();
				mShuBeans.remove(position);
				mLoadedAdapter.notifyDataSetChanged();
			}
		});

		// The finished page is added first, so page order matches sectionTitles: index 0 is
		// finished and index 1 is in progress.
		viewList.add(pagerLinearLayout2);

		viewList.add(pagerLinearLayout1);
		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mVodViewPager.setAdapter(mMyPagerAdapter);
		mTabPageIndicator.setViewPager(mVodViewPager);

		mTabPageIndicator.setVisibility(View.VISIBLE);
		mVodViewPager.setVisibility(View.VISIBLE);
		// The listener goes on the indicator, which has taken over the pager's page-change
		// callback.
		mTabPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				cuIndex = index;
			}
		});

		mXListView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Taps are ignored while in delete mode.
				if (mCleanButton.getVisibility() == View.VISIBLE) {
					return;
				}
				// List positions are offset by one, so position 1 maps to mLoadingBeans element 0
				// and position 0 does nothing.
				if (position >= 1) {
					DownloadDao dao = new DownloadDao(mContext);
					String pidString = mLoadingBeans.get(position - 1).getPid();
					String titleString = mLoadingBeans.get(position - 1).getChannelName();
					// Status transitions on tap. "1" becomes "2". "3" becomes "2" and stops the
					// current task. "2" either starts now as "3" or queues as "1". "4" is left
					// unchanged. For "1" and "3" the database is updated even when unbound, while
					// "2" changes nothing without a binder.
					String is_load_over = dao.getLoadStatusInfo(pidString);
					if (is_load_over.equals("1")) {
						DialogUtils.getInstance().showToast(mContext, "已将“" + titleString + "”移除下载队列");
						dao.UpdateStatusByPid(pidString, "2");
						if (binder != null)
							binder.setLoadStatus(pidString, "2");
					} else if (is_load_over.equals("3")) {
						DialogUtils.getInstance().showToast(mContext, "已将“" + titleString + "”移除下载队列");
						dao.UpdateStatusByPid(pidString, "2");
						if (binder != null) {
							binder.setLoadStatus(pidString, "2");
							binder.stopCurTask();
						}
					} else if (is_load_over.equals("2")) {
						DialogUtils.getInstance().showToast(mContext, "已将“" + titleString + "”加入下载队列");
						if (binder != null) {
							// The task starts immediately when the service is idle or its list
							// holds at most one entry. Otherwise it is marked "1" and moved to the
							// front of the queue.
							if (!binder.isTaskProceing() || binder.getListData() == null
									|| binder.getListData().size() <= 1) {
								dao.UpdateStatusByPid(pidString, "3");
								binder.startTask(pidString, mLoadingBeans.get(position - 1));
							} else {
								dao.UpdateStatusByPid(pidString, "1");
								binder.setLoadStatus(pidString, "1");
								binder.removeToFront(pidString);
							}
							
						}
					} else if (is_load_over.equals("4")) {

					}
					dao.close();
					if (mLoadingAdapter != null) {
						// The same list object is set again, and the adapter is then repainted to
						// show the new status.
						mLoadingAdapter.setItems(mLoadingBeans);
						mLoadingAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		mXListView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
				if (mCleanButton.getVisibility() == View.VISIBLE) {
					return;
				}
				// The group page opens only after the click animation ends. position is final so
				// the callback can read it.
				LemonAnimationUtils.doingClickAnimation(view, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						if (position >= 1) {
							// The same one-row offset applies here, so position 1 is group 0.
							DownloadShusBean bean = mShuBeans.get(position - 1);
							Intent intent = new Intent();
							intent.putExtra("id", bean.getParentId());
							intent.putExtra("title", bean.getParentName());
							intent.putExtra("img", bean.getImg());
							intent.putExtra("desc", bean.getDesc());
							intent.setClass(mContext, DownLoadedShuActivity.class);
							mContext.startActivity(intent);
						}
					}
				});
			}
		});
	}

	/**
	 * Repaints the in-progress adapter and re-posts message 1 with the same delay. The loop runs
	 * until onDestroy removes that message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mLoadingAdapter != null) {
					mLoadingAdapter.notifyDataSetChanged();
				}
				handler.sendEmptyMessageDelayed(1, Duration);
				break;
			}
		}

	};

	/**
	 * Serves a fixed list of pre-inflated pages. instantiateItem returns the page view itself,
	 * which is why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are looked up by the same index as the views, so sectionTitles needs one
			// entry per page (two here).
			return sectionTitles.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
			Logs.e("jsx===destroyItem==", position + "");
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Logs.e("jsx===instantiateItem==", position + "");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}
	}

	private MyReceiver receiver;

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The pid extra is read and discarded. Both lists are cleared in place, refilled from
			// the database and reversed as in initData, the groups are rebuilt, and both adapters
			// are repainted.
			if (intent.getAction().equals("android.intent.action.MY_RECEIVER_xjsepg")) {
				intent.getExtras().getString("pid");

				DownloadDao dao = new DownloadDao(mContext);
				if (mLoadedBeans != null) {
					mLoadedBeans.clear();
				} else {
					mLoadedBeans = new ArrayList<DownloadBean>();
				}

				if (mLoadingBeans != null) {
					mLoadingBeans.clear();
				} else {
					mLoadingBeans = new ArrayList<DownloadBean>();
				}
				List<DownloadBean> beans = dao.queryInfo();
				dao.close();

				for (int i = 0; i < beans.size(); i++) {
					if (beans.get(i).getLoadStatus().equals("4")) {
						mLoadedBeans.add(beans.get(i));
					} else {
						mLoadingBeans.add(beans.get(i));
					}
				}

				Collections.reverse(mLoadingBeans);

				handleShus();

				if (mLoadingAdapter != null) {
					mLoadingAdapter.notifyDataSetChanged();
				}
				if (mLoadedAdapter != null) {
					mLoadedAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown order: stop receiving broadcasts, unbind the service, cancel the pending
		// repaint, then drop references. After this the null checks in onResume skip any reload.
		super.onDestroy();
		unregisterReceiver(receiver);
		unbindService(conn);
		handler.removeMessages(1);
		handler = null;
		mLoadedAdapter = null;
		mLoadingAdapter = null;
		if (mLoadedBeans != null) {
			mLoadedBeans.clear();
			mLoadedBeans = null;
		}
		if (mLoadingBeans != null) {
			mLoadingBeans.clear();
			mLoadingBeans = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mLoadedAdapter != null) {
			DownloadDao dao = new DownloadDao(mContext);
			if (mLoadedBeans != null) {
				mLoadedBeans.clear();
			} else {
				mLoadedBeans = new ArrayList<DownloadBean>();
			}
			List<DownloadBean> beans = dao.queryInfo();
			dao.close();
			for (int i = 0; i < beans.size(); i++) {
				if (beans.get(i).getLoadStatus().equals("4")) {
					mLoadedBeans.add(beans.get(i));
				}
			}
			handleShus();
			mLoadedAdapter.notifyDataSetChanged();
		}
	}

	private DownloadService.DownloadBinder binder;

	/**
	 * Binds the service's binder into the binder field and hides the loading overlay once the
	 * connection is made.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadBinder) service;
			mLoadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// On disconnect the overlay is shown again with a retry toast. The binder field keeps
			// its last value.
			mLoadingLayout.setVisibility(View.VISIBLE);
			DialogUtils.getInstance().showToast(mContext, "数据获取失败，请重试！！！");
		}
	};

	/**
	 * Deletes a file, or a directory depth-first: children first, then the directory itself, which
	 * also covers an empty or unlistable one. A path that does not exist is ignored.
	 */
	public void delete(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}
}
