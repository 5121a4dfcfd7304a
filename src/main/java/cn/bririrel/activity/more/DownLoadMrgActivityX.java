/*
 * Shows a download manager as two swipeable tabs: page 0 holds finished records and page 1
 * unfinished ones. Both lists are read from DownloadDaoX and split by whether a record's load
 * status is "4". The activity binds to DownloadServiceX, and once connected it drives the download
 * queue through the binder: tapping an unfinished item changes its status code in the database and
 * its place in the service queue, and mirrors that order in mLoadingBeans. An edit mode deletes
 * single items or clears a whole tab, files and rows alike. A broadcast reloads both lists, and a
 * handler loop redraws the unfinished tab every two seconds.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.beans.db.DownloadBeanX;
import cn.ixtato.db.DownloadDaoX;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.bririrel.adapter.my.DownloadMrgAdapterX;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.selnonor.btzztqq.R;

import com.cn.ixtato.server.DownloadServiceX;
import com.cn.ixtato.utils.M3u8ParserUtils;
import com.lemon.android.animation.LemonAnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownLoadMrgActivityX extends BaseActivity {

	private ViewPager mVodViewPager;
	private TabPageIndicator mTabPageIndicator;
	private List<View> viewList;
	/**
	 * Interval in milliseconds, 2 * 1000 = 2000, between redraws of the unfinished tab by the
	 * handler loop.
	 */
	private final int Duration = 2 * 1000;
	private String vsetid;
	private XListView mXListView1, mXListView2;
	private Button mCancelButton, mCleanButton, mEditButton;
	/**
	 * Must be filled before initViewPager, since the pager adapter reads page titles from it by
	 * index.
	 */
	private List<String> sectionTitles = new ArrayList<String>();// tabIndicator标题栏
	private TextView mMemoryTextView;
	private LinearLayout mLoadingLayout;
	MyPagerAdapter mMyPagerAdapter;
	/**
	 * cuIndex is the selected page: 0 is the finished tab and 1 the unfinished tab, following the
	 * order views are added in initViewPager; the clean button uses it to pick which list to
	 * clear.
	 */
	private int cuIndex = 0, mPageCount;

	/**
	 * Unfinished records, in reverse of queryInfo's order; the item click handler swaps entries
	 * here to mirror the service queue.
	 */
	private List<DownloadBeanX> mLoadingBeans = new ArrayList<DownloadBeanX>();
	/**
	 * Records whose load status is "4".
	 */
	private List<DownloadBeanX> mLoadedBeans = new ArrayList<DownloadBeanX>();

	private DownloadMrgAdapterX mLoadedAdapter, mLoadingAdapter;
	/**
	 * Set only in onServiceConnected and null until the bind completes, so every service call is
	 * guarded by a null check.
	 */
	private DownloadServiceX.DownloadBinderX binder;
	private MainApplication mainApplication;
	private Context mContext;
	private MyReceiver receiver;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_mrg);
		mainApplication = (MainApplication) getApplicationContext();
		Intent intent = new Intent(this, DownloadServiceX.class);
		// Binding is asynchronous: binder is still null while the rest of onCreate runs, and the
		// loading layout stays visible until the connection arrives.
		bindService(intent, conn, BIND_AUTO_CREATE);
		mContext = this;
		// initView must run first because initAction and initData use the views it looks up.
		initView();
		initAction();
		initData();

		// 动态注册广播接收器
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action makes MyReceiver reload both lists from the database; it
		// is unregistered in onDestroy.
		filter.addAction("android.intent.action.MY_RECEIVER_xjs");
		this.registerReceiver(receiver, filter);

	}

	protected void initAction() {

		// Edit mode puts both adapters into delete mode at once, whichever tab is shown, and swaps
		// the edit button for cancel and clean.
		mEditButton.setOnClickListener(new View.OnClickListener() {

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

		// Leaves delete mode in both adapters and restores the buttons as they were before edit
		// mode.
		mCancelButton.setOnClickListener(new View.OnClickListener() {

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

		// Page 1 is the unfinished tab; any other index clears the finished tab.
		mCleanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cuIndex == 1) {
					cleanLoading();
				} else {
					cleanLoaded();
				}

			}
		});

	}

	/**
	 * Asks for confirmation, then deletes every finished item's files and database row and empties
	 * the finished list. The deletion runs from the negative button labelled 确定; the positive
	 * button labelled 取消 only closes the dialog, and the dialog cannot be dismissed by back or an
	 * outside tap.
	 */
	protected void cleanLoaded() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("清空确认？")

				.setMessage("是否删除所有缓存的视频？")
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								DownloadBeanX bean;

								for (int i = 0; i < mLoadedBeans.size(); i++) {

									bean = mLoadedBeans.get(i);

									DownloadDaoX liveChannelDao = new DownloadDaoX(
											mContext);
									String[] pString = bean.getRecord_path()
											.split("/");
									Logs.e("jsx==bean.getRecord_path()=clean=",
											bean.getRecord_path()
													+ "");

									// isTs "0" or "2" deletes the record path itself; any other
									// value, null included, deletes the folder holding it. For
									// "/a/b/c.m3u8", split gives ["", "a", "b", "c.m3u8"], and the
									// loop appends all but the last part as "/" + part, building
									// "/", "//a", "//a/b"; java.io.File collapses the doubled
									// slash to "/a/b".
									if (bean.getIsTs() != null
											&& (bean.getIsTs().equals("0") || bean
													.getIsTs().equals("2"))) {
										File file = new File(bean
												.getRecord_path());
										delete(file);
									} else {
										String filepath = "";
										for (int k = 0; k < pString.length - 1; k++) {
											filepath += "/" + pString[k];
										}
										Logs.e("jsx==filepath=clean=",
												filepath + "");
										File file = new File(filepath);
										delete(file);
									}

									// Each bean gets its own DAO instance, closed right after its
									// row is deleted.
									liveChannelDao
											.deletePidInfo(bean.getPid());
									liveChannelDao.close();
								}

								// Cleared only after the loop, so indexing by i stays valid
								// throughout.
								mLoadedBeans.clear();
								mLoadedAdapter.notifyDataSetChanged();

								mEditButton.setVisibility(View.VISIBLE);
								mCancelButton.setVisibility(View.INVISIBLE);
								mCleanButton.setVisibility(View.INVISIBLE);

							}
						}).show();

	}

	/**
	 * Same confirmation flow as cleanLoaded, for the unfinished tab. The service queue is emptied
	 * first with clearAll; files and rows are deleted only while the binder is connected, but the
	 * on-screen list is emptied either way.
	 */
	protected void cleanLoading() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("清空确认？")

				.setMessage("是否删除所有正在缓存的视频？")
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								DownloadBeanX bean;

								if (binder != null) {
									binder.clearAll();
								}
								for (int position = 0; position < mLoadingBeans
										.size(); position++) {

									bean = mLoadingBeans.get(position);

									if (binder != null) {
										DownloadDaoX liveChannelDao = new DownloadDaoX(
												mContext);

										// A record with a null or empty path has no files to
										// remove; only its row is deleted.
										if (bean.getRecord_path() != null
												&& !bean.getRecord_path()
														.equals("")) {
											String[] pString = bean
													.getRecord_path()
													.split("/");
											String filepath = "";

											// Same file-versus-parent-folder rule as in
											// cleanLoaded.
											if (bean.getIsTs() != null
													&& (bean.getIsTs().equals(
															"0") || bean
															.getIsTs().equals(
																	"2"))) {
												File file = new File(bean
														.getRecord_path());
												delete(file);

											} else {
												for (int i = 0; i < pString.length - 1; i++) {
													filepath += "/" + pString[i];
												}
												Logs.e("jsx==filepath=",
														filepath + "");
												File file = new File(filepath);
												delete(file);
											}

										}

										liveChannelDao.deletePidInfo(bean
												.getPid());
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
		mCancelButton = (Button) this.findViewById(R.id.btnDownloadCancel);
		mCleanButton = (Button) this.findViewById(R.id.btnDownloadClear);
		mEditButton = (Button) this.findViewById(R.id.head_edit_button);
		mTabPageIndicator = (TabPageIndicator) this.findViewById(R.id.indicator);
		mVodViewPager = (ViewPager) this.findViewById(R.id.vod_view_pager);

		mVodViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// An offscreen limit of 2 keeps both pages attached, so switching tabs never destroys
		// either list view.
		mVodViewPager.setOffscreenPageLimit(2);

		Button btnTopBack = (Button) findViewById(R.id.head_back_button);
		btnTopBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DownLoadMrgActivityX.this.finish();
			}
		});

		// Stays visible until onServiceConnected hides it.
		mLoadingLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs after initView; it fills sectionTitles before initViewPager so the indicator can read
	 * both titles.
	 */
	protected void initData() {

		sectionTitles.add("已完成");
		sectionTitles.add("正在下载");

		vsetid = this.getIntent().getStringExtra("vsetid");
		DownloadDaoX dao = new DownloadDaoX(mContext);
		List<DownloadBeanX> beans = dao.queryInfo();
		dao.close();
		for (int i = 0; i < beans.size(); i++) {
			// Status "4" goes to the finished tab; every other value goes to the unfinished tab.
			if (beans.get(i).getIs_load_over().equals("4")) {
				mLoadedBeans.add(beans.get(i));
			} else {
				mLoadingBeans.add(beans.get(i));
			}
		}

		// MyReceiver repeats this reversal after each reload, so both paths show the same order.
		Collections.reverse(mLoadingBeans);

		initViewPager();

		// The nonet extra opens on the unfinished tab.
		if (this.getIntent().getBooleanExtra("nonet", false)) {

			mTabPageIndicator.setCurrentItem(1);
		}

		String ableMemory = M3u8ParserUtils.getAvailableSpace(Environment
				.getExternalStorageDirectory().getAbsolutePath(), mContext);
		String totalMemory = M3u8ParserUtils.getTotalSpace(Environment
				.getExternalStorageDirectory().getAbsolutePath(), mContext);
		// Shown if measuring the cache folder throws.
		String localMemory = "0M";
		try {

			localMemory = GetFileSizeUtil.getInstance().FormetFileSize(
					GetFileSizeUtil.getInstance().getFileSize(
							new File(Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/nbjsx")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mMemoryTextView.setText("手机可用内存：" + ableMemory + "；手机总内存: "
				+ totalMemory + "；本地已缓存: " + localMemory);
	}

	/**
	 * Builds one page per list from the same layout, wires each adapter's delete callback and item
	 * clicks, and attaches the pages to the pager in finished, unfinished order.
	 */
	private void initViewPager() {

		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();

		// 正在下载
		LinearLayout pagerLinearLayout1 = (LinearLayout) inflater.inflate(
				R.layout.download_xuanji_pager, null);
		mXListView1 = (XListView) pagerLinearLayout1
				.findViewById(R.id.xlvDownload);
		mXListView1.setVisibility(View.VISIBLE);
		mXListView1.setPullLoadEnable(false);
		mXListView1.setPullRefreshEnable(false);

		GridView jiShuGridView = (GridView) pagerLinearLayout1
				.findViewById(R.id.vod_jishu_gridview);// 集数选择的gridview 不显示
		jiShuGridView.setVisibility(View.GONE);

		mLoadingAdapter = new DownloadMrgAdapterX(mContext);
		mLoadingAdapter.setItems(mLoadingBeans);
		mXListView1.setAdapter(mLoadingAdapter);
		// Starts the handler loop: the first redraw comes after 2000 ms, then one every Duration.
		handler.sendEmptyMessageDelayed(1, 2000);

		mLoadingAdapter
				.setDeleteItemCallback(new DeleteAdapterItemCallback() {

					// position indexes mLoadingBeans directly, unlike the item click, which
					// subtracts one for the header row. Nothing happens unless the binder is
					// connected; then the task leaves the service, its files and row are deleted,
					// and the entry is dropped from the list.
					@Override
					public void onDeleteItemCallback(int position) {

						DownloadBeanX bean = mLoadingBeans.get(position);

						if (binder != null) {
							binder.deletTask(bean.getPid());
							DownloadDaoX liveChannelDao = new DownloadDaoX(
									mContext);
							if (bean.getRecord_path() != null
									&& !bean.getRecord_path().equals("")) {
								String[] pString = bean.getRecord_path().split(
										"/");
								String filepath = "";

								if (bean.getIsTs() != null
										&& (bean.getIsTs().equals("0") || bean
												.getIsTs().equals("2"))) {
									File file = new File(bean.getRecord_path());
									delete(file);

								} else {
									for (int i = 0; i < pString.length - 1; i++) {
										filepath += "/" + pString[i];
									}
									Logs.e("jsx==filepath=", filepath + "");
									File file = new File(filepath);
									delete(file);
								}

							}

							liveChannelDao.deletePidInfo(bean.getPid());
							liveChannelDao.close();
							mLoadingBeans.remove(position);
							mLoadingAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onDeleteItemCallback() {

					}

					@Override
					public void onDeleteDownloadItemCallback(int position) {}

				});

		// 已完成
		LinearLayout pagerLinearLayout2 = (LinearLayout) inflater.inflate(
				R.layout.download_xuanji_pager, null);
		mXListView2 = (XListView) pagerLinearLayout2
				.findViewById(R.id.xlvDownload);
		mXListView2.setVisibility(View.VISIBLE);

		GridView jiShuGridView2 = (GridView) pagerLinearLayout2
				.findViewById(R.id.vod_jishu_gridview);
		jiShuGridView2.setVisibility(View.GONE);
		mXListView2.setPullLoadEnable(false);
		mXListView2.setPullRefreshEnable(false);

		mLoadedAdapter = new DownloadMrgAdapterX(mContext);
		mLoadedAdapter.setItems(mLoadedBeans);
		mXListView2.setAdapter(mLoadedAdapter);

		mLoadedAdapter
				.setDeleteItemCallback(new DeleteAdapterItemCallback() {

					// Unlike the unfinished tab, this runs without the binder: files, row and list
					// entry are removed directly.
					@Override
					public void onDeleteItemCallback(int position) {

						DownloadBeanX bean = mLoadedBeans.get(position);

							DownloadDaoX liveChannelDao = new DownloadDaoX(
									mContext);

							String[] pString = bean.getRecord_path().split("/");
							String filepath = "";
							if (bean.getIsTs() != null
									&& (bean.getIsTs().equals("0") || bean
											.getIsTs().equals("2"))) {
								File file = new File(bean.getRecord_path());
								delete(file);

							} else {
								for (int i = 0; i < pString.length - 1; i++) {
									filepath += "/" + pString[i];
								}
								Logs.e("jsx==filepath=", filepath + "");
								File file = new File(filepath);
								delete(file);
							}

							liveChannelDao.deletePidInfo(bean.getPid());
							liveChannelDao.close();
							mLoadedBeans.remove(position);
							mLoadedAdapter.notifyDataSetChanged();
					}

					@Override
					public void onDeleteItemCallback() {

					}

					@Override
					public void onDeleteDownloadItemCallback(int position) {}

				});

		// Page order fixes the meaning of cuIndex and must match sectionTitles: index 0 finished,
		// index 1 unfinished.
		viewList.add(pagerLinearLayout2);
		viewList.add(pagerLinearLayout1);

		mMyPagerAdapter = new MyPagerAdapter(viewList);

		mVodViewPager.setAdapter(mMyPagerAdapter);
		mTabPageIndicator.setViewPager(mVodViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		mVodViewPager.setVisibility(View.VISIBLE);

		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int index) {

				// Read by the clean button to choose which list to clear.
				cuIndex = index;

			}
		});

		mXListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				// Taps are ignored in edit mode, which is detected by the clean button being
				// visible.
				if (mCleanButton.getVisibility() != View.VISIBLE) {

					LemonAnimationUtils.doingClickAnimation(view,


					new LemonAnimationUtils.DoingAnimationListener() {

						@Override
						public void onDoingAnimationEnd() {

							// 列表首行为头部，数据下标为 position - 1
							if (position >= 1) {

								// The status is read from the database by pid, not from the cached
								// bean.
								DownloadDaoX dao = new DownloadDaoX(mContext);
								String pidString = mLoadingBeans
										.get(position - 1).getPid();
								String titleString = mLoadingBeans
										.get(position - 1).getVideo_title();
								String is_load_over = dao
										.getIs_load_overInfo(pidString);
								// Status "1" becomes "2" and the task moves to the end of the
								// service queue; the entry is swapped with the last one, so
								// tapping index 1 of [A,B,C,D] gives [A,D,C,B]. The database
								// update runs even without a binder; only the queue change and the
								// swap need it.
								if (is_load_over.equals("1")) {

									DialogUtils
											.getInstance()
											.showToast(
													mContext,
													"已将“" + titleString
															+ "”移除下载队列");
									dao.UpdateIs_load_overByPid(pidString, "2");
									if (binder != null) {
										binder.removeToLast(pidString);
										Collections.swap(mLoadingBeans,position - 1, 
												mLoadingBeans.size()-1);
									}

								} else if (is_load_over.equals("3")) {

									DialogUtils
											.getInstance()
											.showToast(
													mContext,
													"已将“" + titleString
															+ "”移除下载队列");
									dao.UpdateIs_load_overByPid(pidString, "2");
									if (binder != null) {
										binder.removeToLast(pidString);
										binder.stopCurTask();
										
										Collections.swap(mLoadingBeans,position - 1, 
												mLoadingBeans.size()-1);
									}

								} else if (is_load_over.equals("2")) {
									DialogUtils
											.getInstance()
											.showToast(
													mContext,
													"已将“" + titleString
															+ "”加入下载队列");
									if (binder != null) {
										if (binder.isTaskProceing()) { // 若有任务在执行时，把新任务加入到第2位
											
											Collections.swap(mLoadingBeans,position - 1, 
													1);
											
											dao.UpdateIs_load_overByPid(
													pidString, "1");
											binder.removeToFront(pidString);
										} else { // 否则加入到第一位执行

											dao.UpdateIs_load_overByPid(
													pidString, "3");
											
											Collections.swap(mLoadingBeans,position - 1, 
													0);
											
											binder.startTask(pidString);

										}
									}

								} else if (is_load_over.equals("4")) {
									DialogUtils.getInstance().showToast(
											mContext, "下载完成");
									Intent intent = new Intent();

									intent.putExtra("iszdy", true);
									intent.putExtra("singleVideo", true);
									intent.putExtra("title", titleString);
									intent.putExtra("pid", mLoadingBeans
											.get(position - 1)
											.getRecord_path());
									intent.putExtra("type", -1001);

									intent.setClass(mContext,
											ZdyVodPlayActivity.class);
									startActivity(intent);

								}


								// Closed after every branch; the list is then handed to the
								// adapter again and redrawn.
								dao.close();
								if (mLoadingAdapter != null) {
									mLoadingAdapter.setItems(mLoadingBeans);
									mLoadingAdapter.notifyDataSetChanged();
								}
							}
						}
					});

				}

			}
		});

		// Same status transitions as the unfinished tab, but with no queue toasts and no list
		// swaps; items here were loaded with status "4", and that branch also passes webdown to
		// the player.
		mXListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				if (mCleanButton.getVisibility() != View.VISIBLE) {
					
					LemonAnimationUtils.doingClickAnimation(view,

							new LemonAnimationUtils.DoingAnimationListener() {

								@Override
								public void onDoingAnimationEnd() {

									if (position >= 1) {

										DownloadDaoX dao = new DownloadDaoX(mContext);
										String pidString = mLoadedBeans.get(position - 1).getPid();
										String titleString = mLoadedBeans.get(position - 1).getVideo_title();
										String is_load_over = dao.getIs_load_overInfo(pidString);
										if (is_load_over.equals("1")) {

											dao.UpdateIs_load_overByPid(pidString, "2");
											if (binder != null) {
												binder.removeToLast(pidString);
											}

										} else if (is_load_over.equals("3")) {

											dao.UpdateIs_load_overByPid(pidString, "2");
											if (binder != null) {
												binder.removeToLast(pidString);
												binder.stopCurTask();
											}

										} else if (is_load_over.equals("2")) {
											if (binder != null) {
												if (binder.isTaskProceing()) { // 若有任务在执行时，把新任务加入到第2位
													dao.UpdateIs_load_overByPid(pidString, "1");
													binder.removeToFront(pidString);
												} else { // 否则加入到第一位执行

													dao.UpdateIs_load_overByPid(pidString, "3");
													binder.startTask(pidString);

												}
											}

										} else if (is_load_over.equals("4")) {

											DialogUtils.getInstance().showToast(
													mContext, "下载完成");
											Intent intent = new Intent();

											intent.putExtra("iszdy", true);
											intent.putExtra("webdown", true);
											intent.putExtra("singleVideo", true);
											intent.putExtra("title", titleString);
											intent.putExtra("pid", mLoadedBeans
													.get(position - 1)
													.getRecord_path());
											intent.putExtra("type", -1001);

											intent.setClass(mContext,
													ZdyVodPlayActivity.class);
											startActivity(intent);

										}

										dao.close();
									}
								}
							});

				}
			}

		});
	}

	/**
	 * Serves a fixed list of pre-inflated pages; each view is added and removed by position and
	 * serves as its own page key.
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
			return sectionTitles.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;

		}

		/*
		 * Called when the host view is attempting to determine if an item's
		 * position has changed.//提供方法用来动态追踪item在adapter中的位置，.
		 */
		@Override
		public int getItemPosition(Object object) {
			return (super.getItemPosition(object));
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
			Logs.e("jsx===destroyItem==", position + "");
		}

		/**
		 * 将view加入到ViewPager中
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			Logs.e("jsx===instantiateItem==", position + "");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and unbinds before dropping references; removing message 1
		// stops the redraw loop, which would otherwise keep reposting itself.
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Redraws the unfinished tab and reposts itself, a loop every Duration ms until
			// onDestroy removes message 1.
			case 1:
				if (mLoadingAdapter != null)
					mLoadingAdapter.notifyDataSetChanged();
				handler.sendEmptyMessageDelayed(1, Duration);
				break;

			}
		};
	};
	private android.content.ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// Hides the loading layout once the service queue can be driven.
			binder = (DownloadServiceX.DownloadBinderX) service;
			mLoadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			// Shows the loading layout again and reports the failure with a toast.
			mLoadingLayout.setVisibility(View.VISIBLE);
			DialogUtils.getInstance().showToast(mContext,
					"数据获取失败，请重试！！！");

		}
	};

	/**
	 * Rebuilds both lists from the database in place, with the same split and reversal as
	 * initData, then redraws both tabs; lists nulled by onDestroy are recreated.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {

			if (intent.getAction().equals("android.intent.action.MY_RECEIVER_xjs")) {
				intent.getExtras().getString("pid");
				DownloadDaoX dao = new DownloadDaoX(mContext);
				
				if (mLoadedBeans != null) {
					mLoadedBeans.clear();
				} else {
					mLoadedBeans = new ArrayList<DownloadBeanX>();
				}
				if (mLoadingBeans != null) {
					mLoadingBeans.clear();
				} else {
					mLoadingBeans = new ArrayList<DownloadBeanX>();
				}
				List<DownloadBeanX> beans = dao.queryInfo();
				dao.close();
				for (int i = 0; i < beans.size(); i++) {
					if (beans.get(i).getIs_load_over().equals("4")) {
						mLoadedBeans.add(beans.get(i));
					} else {
						mLoadingBeans.add(beans.get(i));
					}
				}

				Collections.reverse(mLoadingBeans);

				if (mLoadingAdapter != null) {
					mLoadingAdapter.notifyDataSetChanged();
				}

				if (mLoadedAdapter != null) {
					mLoadedAdapter.notifyDataSetChanged();
				}

			}

		}
	}
	
	// 删除文件或者文件夹
	public void delete(File file) {
		// Deletes a file, or a folder depth first: children before the folder itself, since
		// java.io.File.delete only removes empty directories. A path that is neither a file nor a
		// folder, such as a missing one, is left alone.
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles returns null on an I/O error; in that case, as when the folder is empty,
			// the folder is deleted directly.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}

	}
	
}
