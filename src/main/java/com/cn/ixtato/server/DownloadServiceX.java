/*
 * Runs a queue of video downloads one task at a time. The queue is rebuilt from the database in
 * onCreate. A task starts from onStart, from a binder call or from the chain that follows a
 * finished task; it checks free storage in startDownload on a worker thread. From there it either
 * fetches one whole file with downLoadOther, or fetches an m3u8 playlist and then each of its .ts
 * segments in turn with downLoadM3u8. Network callbacks post numbered messages to handler, which
 * saves progress rows, moves to the next segment and, when a task finishes, broadcasts, notifies,
 * drops the queue head and starts the next task. State is shared across binder calls, worker
 * threads and handler with no locking: mPidsList (the head is the current task), isTaskProcessing,
 * mHttpHandler and the static ConstantsX fields downTs, downUrl and tsPostion.
 */
package com.cn.ixtato.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.ixtato.beans.db.DownloadBeanX;
import cn.ixtato.constants.ConstantsX;
import cn.ixtato.db.DownloadDaoX;
import cn.bririrel.activity.more.DownLoadMrgActivity;
import cn.bririrel.activity.more.DownLoadMrgActivityX;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.cn.ixtato.beans.MessageDownUrl;
import com.cn.ixtato.utils.M3u8ParserUtils;
import com.cn.ixtato.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadServiceX extends Service {
	/**
	 * Segment names parsed from the most recently fetched playlist; set in the playlist success
	 * callback and cleared after the last segment of a task is saved.
	 */
	public static List<String> tsUrls;
	/**
	 * The one transfer in progress; each download method and the binder calls cancel it before
	 * replacing it, so a new download cuts off the previous one.
	 */
	private HttpHandler mHttpHandler;
	private String mPid;
	/**
	 * Local path of the downloaded playlist file; it is stored as record_path in the progress rows
	 * and is reused to resume a task.
	 */
	private String mTsPath;
	private String mPlayUrl;
	private Context mContext = this;
	private DownloadBinderX binder = new DownloadBinderX();
	/**
	 * Download queue; index 0 is always the task being worked on, and every completion or failure
	 * path reads or removes element 0.
	 */
	private List<DownloadBeanX> mPidsList = new ArrayList<DownloadBeanX>();
	/**
	 * Set when a download chain is started and cleared on failure or when no next task qualifies;
	 * onStart and addTask use it to avoid starting a second chain.
	 */
	private boolean isTaskProcessing = false;

	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private static final int NOTIFY_ID = 12340;
	private static final int NonTsDownSuccess = 1321;
	/**
	 * Number of segments in the current playlist; saved as ts_count, saved as the final ts_point
	 * when the task completes, then reset to 0.
	 */
	private int count = 0;
	/**
	 * Set by onDestroy and by the binder's cancel, and read back through isCancelled.
	 */
	private boolean cancelled;
	private String downUrl;
	/**
	 * Reloaded from the "ad_on_off" preferences in onCreate, startTask and addTask.
	 */
	private String pidHeader;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		DownloadDaoX mDownloadDao = new DownloadDaoX(mContext);
		List<DownloadBeanX> mMemberLists = mDownloadDao
				.queryInfoOrdByIs_load_over();
		
		// The DAO is closed before filtering because the beans are already held in memory.
		mDownloadDao.close();
		if (mPidsList != null) {
			mPidsList.clear();
		} else {
			mPidsList = new ArrayList<DownloadBeanX>();
		}
		for (int i = 0; i < mMemberLists.size(); i++) {
			String iString = mMemberLists.get(i).getIs_load_over();
			if (iString != null
					&& (iString.equals("1")
							|| iString.equals("2") || iString
								.equals("3"))) {
				mPidsList.add(mMemberLists.get(i));
			}
		}
		SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
		pidHeader = spt.getString("pidhead", "");
	}

	/**
	 * Posts a completion notice with id 0, separate from NOTIFY_ID, so it does not replace a
	 * progress notification; tapping it opens DownLoadMrgActivityX.
	 */
	protected void showNotification(String tipText) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(ns);
		// 定义通知栏展现的内容信息
		int icon = R.drawable.down;
		CharSequence tickerText = tipText;
		long when = System.currentTimeMillis();
		Context context = mContext.getApplicationContext();
		CharSequence contentTitle = getString(R.string.app_name)
				+ "  下载完成通知";
		CharSequence contentText = tipText;
		Intent notificationIntent = new Intent(context, DownLoadMrgActivityX.class);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
		long[] vibrate = { 0, 100, 200, 300 };
		notification.vibrate = vibrate;
		RemoteViews contentView;
		// API levels above 13 use notification_layout; older devices use
		// notification_layout_lower.
		if (Build.VERSION.SDK_INT > 13) {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout);
		} else {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout_lower);
		}
		contentView.setImageViewResource(R.id.notify_icon, icon);
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		// The timestamp is passed to StringTools in seconds, so 1,700,000,000,000 ms becomes
		// 1,700,000,000.
		contentView
				.setTextViewText(
						R.id.time,
						StringTools.getTimeString(when
								/ 1000));

		notification.contentView = contentView;
		// 为Notification对象添加对应的PendingIntent intent
		notification.contentIntent = contentIntent;
		// 将Notification传入NotificationManager对象,并通过对应的ID来区分不同的Notification
		mNotificationManager.notify(0, notification);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (!isTaskProcessing && mPidsList.size() > 0 && mPidsList.get(0).getIs_load_over() != null && mPidsList.get(0).getIs_load_over().equals("1") ) {
			mPidsList.get(0).setIs_load_over("3");
			DownloadDaoX mDownloadDao = new DownloadDaoX(mContext);
			mDownloadDao.UpdateIs_load_overByPid(mPidsList.get(0).getPid(), "3");
			mDownloadDao.close();
			isTaskProcessing = true;
			// startDownload queries storage and the database, so it runs off the main thread.
			new Thread() {
				public void run() {
					mPid = mPidsList.get(0).getPid();
					startDownload(mPid);
				}

			}.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}

	/**
	 * Segment index to resume from. startDownload parses it from ts_point and sets it before
	 * posting message 6, which reads it.
	 */
	private int pTs = 0;

	/**
	 * Handles messages in the order they are posted, on the thread that built the service.
	 * Callbacks and worker threads post here, so queue changes after a download happen in this one
	 * place.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mNotificationManager.cancel(NOTIFY_ID);
				break;
			case 11:
				// m3u8文件下载完成，拼接ts地址并开始下载第一个ts
				MessageDownUrl messageDownUrl = (MessageDownUrl) msg.obj;
				if (messageDownUrl.getCodeRateState() == 1) {
					List<String> tsName = messageDownUrl.getM3u8TsUrl();
					String tsUrl = ConstantsX.downUrl.substring(0,
							ConstantsX.downUrl.lastIndexOf("/") + 1);
					System.out.println(tsUrl + "------------+++++++++----------");
					System.out
							.println(ConstantsX.downUrl + "------------------------------");
					ConstantsX.downTs.clear();
					if (tsName != null && tsName.size() > 0) {
						for (int location = 0; location < tsName.size(); location++) {
							ConstantsX.downTs
									.add(tsUrl + tsName.get(location));
						}
					}
					// A playlist that lists no segments is handled as a failed download.
					if (ConstantsX.downTs.isEmpty()) {
						handler.sendEmptyMessage(10);
						break;
					}
					int postion=0;
					downLoadM3u8(ConstantsX.downTs.get(postion), false);
					System.out.println(ConstantsX.downTs.get(postion));
				}

				break;
			case 4:
				InputStream is = (InputStream) msg.obj;
				new Thread() {
					public void run() {
						setBitRate(is);
					}
				}.start();
				break;
			// Fetches the playlist itself; flag true makes downLoadM3u8 pick the storage directory
			// and parse the file when it arrives.
			case 5:
				downLoadM3u8(downUrl, true);
				break;

			// Resumes at segment pTs. ConstantsX.tsPostion was set to the same value, so this
			// segment's success posts pTs+1.
			case 6:

				downLoadM3u8(ConstantsX.downTs.get(pTs), false);
				break;

			// Below 100 it updates the percent text and progress bar of the existing
			// mNotification, so mNotification must already be built. At 100 or more it swaps in a
			// plain notice that opens DownLoadMrgActivity with completed=yes, then stops the
			// service.
			case 1:
				int rate = msg.arg1;
				if (rate < 100) {
					RemoteViews contentView = mNotification.contentView;
					contentView.setTextViewText(R.id.rate, rate + "%");
					contentView.setProgressBar(R.id.progress, 100, rate, false);
				} else {
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.contentView = null;
					Intent intent1 = new Intent(mContext,
							DownLoadMrgActivity.class);
					intent1.putExtra("completed", "yes");
					PendingIntent contentIntent = PendingIntent.getActivity(
							mContext, 0, intent1,
							PendingIntent.FLAG_UPDATE_CURRENT);
					mNotification = new Notification.Builder(mContext)
							.setContentTitle("下载完成").setContentText("文件已下载完毕")
							.setContentIntent(contentIntent).setSmallIcon(R.drawable.down)
							.setAutoCancel(true).build();
				}
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				if (rate >= 100) {
					stopSelf();
				}
				break;
			case 7:
				DialogUtils.getInstance().showToast(mContext, "存储空间不足");
				break;
			// Both failure codes go through onTaskFailed, which puts the head back to "1" so a
			// later onStart can retry it.
			case 10:
				Toast.makeText(DownloadServiceX.this, "下载失败", 0).show();
				onTaskFailed();
				break;
			case 13:

				Toast.makeText(DownloadServiceX.this, "ts下载失败,请重新下载", 0).show();
				onTaskFailed();
				break;
			// Whole-file path finished; the database was already set to "4" in the success
			// callback. The next task is chained only if its status is non-null and not "2".
			case NonTsDownSuccess:

				// 发送广播通知视频下载完成
				Intent intent2 = new Intent();
				intent2.setAction("android.intent.action.MY_RECEIVER_xjs");
				intent2.putExtra("pid", mPid);
				sendBroadcast(intent2);
				showNotification(mPidsList.get(0).getVideo_title());
				mPidsList.remove(0);
				if (mPidsList != null && mPidsList.size() >= 1
						&& mPidsList.get(0).getIs_load_over() != null
						&& !mPidsList.get(0).getIs_load_over().equals("2")) {
					isTaskProcessing = true;
					new Thread() {
						public void run() {
							mPid = mPidsList.get(0).getPid();
							startDownload(mPid);
						}
					}.start();
				} else {
					isTaskProcessing = false;
				}
				break;
			// msg.obj is the index of the next segment, since the callback increments before
			// posting. With 10 segments, finishing index 3 posts 4, so index 4 is fetched and
			// ts_point "4" is saved; finishing index 9 posts 10, which ends the task.
			case 12:
				// 一个ts下载完成，继续下一个或结束整个任务
				int msgtsPostin=(Integer) msg.obj;
				if (msgtsPostin < ConstantsX.downTs.size()) {
					downLoadM3u8(
							ConstantsX.downTs
									.get(msgtsPostin), false);
					// The row saves the resume point with status "3"; startDownload later reads
					// ts_point, record_path and the URL back from it.
					DownloadDaoX mDownloadDao2 = new DownloadDaoX(DownloadServiceX.this);
					DownloadBeanX bean2 = new DownloadBeanX();

					bean2.setDownload_url(downUrl);
					bean2.setPid(mPidsList.get(0).getPid());
					bean2.setTs_count(count + "");
					bean2.setRecord_path(mTsPath);
					
					bean2.setTs_point(msgtsPostin + "");
					bean2.setIs_load_over("3");
					bean2.setVideo_title(mPidsList.get(0).getVideo_title());
					bean2.setImg_url(mPidsList.get(0).getImg_url());
					bean2.setIsWaitDownload("3");
					bean2.setVsetid(mPidsList.get(0).getVsetid());
					mDownloadDao2.addInfo(bean2);
					mDownloadDao2.close();
				} else {
					// Final row: status "4" and ts_point equal to count. The counters and static
					// segment lists are then reset so the next task starts from index 0.
					DownloadDaoX mDownloadDao1 = new DownloadDaoX(DownloadServiceX.this);
					DownloadBeanX bean1 = new DownloadBeanX();

					bean1.setDownload_url(downUrl);
					bean1.setPid(mPidsList.get(0).getPid());
					bean1.setTs_count(count + "");
					bean1.setTs_point(count + "");
					bean1.setIs_load_over("4");
					bean1.setRecord_path(mTsPath);
					bean1.setVideo_title(mPidsList.get(0).getVideo_title());
					bean1.setImg_url(mPidsList.get(0).getImg_url());
					bean1.setIsWaitDownload("4");
					bean1.setVsetid(mPidsList.get(0).getVsetid());
					mDownloadDao1.addInfo(bean1);
					mDownloadDao1.close();
					count = 0;
					ConstantsX.tsPostion = 0;
					if (tsUrls != null) {
						tsUrls.clear();
					}
					if (ConstantsX.downTs != null) {
						ConstantsX.downTs.clear();
					}
					// 发送广播通知视频下载完成
					Toast.makeText(DownloadServiceX.this, "下载成功", 0).show();
					Intent intent3 = new Intent();
					intent3.setAction("android.intent.action.MY_RECEIVER_xjs");
					intent3.putExtra("pid", mPid);
					sendBroadcast(intent3);
					showNotification(mPidsList.get(0).getVideo_title());
					mPidsList.remove(0);
					if (mPidsList != null && mPidsList.size() >= 1
							&& mPidsList.get(0).getIs_load_over() != null
							&& !mPidsList.get(0).getIs_load_over().equals("2")) {
						isTaskProcessing = true;
						new Thread() {
							public void run() {
								mPid = mPidsList.get(0).getPid();
								startDownload(mPid);
							}
						}.start();
					} else {
						isTaskProcessing = false;
					}
					
				}
				break;
			
			default:
				break;
			}
		}
	};

	private void setBitRate(InputStream is) {
	}

	/**
	 * The head stays in the queue and is set back to "1" in memory and in the database; the next
	 * download attempt needs a fresh onStart or binder call.
	 */
	private void onTaskFailed() {
		isTaskProcessing = false;
		if (mPidsList.size() > 0) {
			mPidsList.get(0).setIs_load_over("1");
			DownloadDaoX mDownloadDao = new DownloadDaoX(mContext);
			mDownloadDao.UpdateIs_load_overByPid(mPidsList.get(0).getPid(), "1");
			mDownloadDao.close();
		}
	}

	/**
	 * Runs on a worker thread. With under 200 MiB (209,715,200 bytes) of external storage free, it
	 * only posts message 7 and changes no queue state. Otherwise is_ts "0" or "2" leads to a
	 * whole-file download; any other value uses the segmented path.
	 */
	private void startDownload(String pid) {
		
		long size = M3u8ParserUtils
				.getAvailableSize(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath(), mContext);
		Logs.e("jsx==getAvailableSize=", size + "");
		if (size < 1024 * 1024 * 200) {
			handler.sendEmptyMessage(7);
		} else {

			// 查询是否是基本信息已下完，即已经转换为ts
			DownloadDaoX mDownloadDao = new DownloadDaoX(mContext);
			if (mDownloadDao.getIs_ts(pid) != null
					&& mDownloadDao.getIs_ts(pid).equals("0")) {
				downLoadOther(mPidsList.get(0), false);
				mDownloadDao.close();
			} else if (mDownloadDao.getIs_ts(pid) != null
					&& mDownloadDao.getIs_ts(pid).equals("2")) {
				mDownloadDao.close();
				DownloadDaoX mDownloadDao1 = new DownloadDaoX(mContext);
				// The looked-up URL is not used; downLoadOther takes its URL from the bean.
				mDownloadDao1.getDownload_Url(mPid);
				mDownloadDao1.close();
				downLoadOther(mPidsList.get(0), false);
			} else {
				ConstantsX.tsPostion = 0;
				String pTsString = mDownloadDao.getTs_pointInfo(pid);
				String tsPath = mDownloadDao.getTs_PathInfo(pid);
				String playPath = mDownloadDao.getDownload_Url(pid);
				mDownloadDao.close();
				pTs = 0;
				// A null or non-numeric ts_point falls back to 0, and 0 sends the task to a fresh
				// playlist download.
				try {
					pTs = Integer.valueOf(pTsString);
				} catch (Exception e) {
					pTs = 0;
				}
				// A task is resumed only when it has a saved point above 0 and its stored playlist
				// file still lists at least one segment.
				if (pTs > 0 && tsPath != null && !tsPath.equals("")
						&& M3u8ParserUtils.getM3u8ToFlag(tsPath, ".ts").size() > 0) {
					List<String> tsName = M3u8ParserUtils.getM3u8ToFlag(
							tsPath, ".ts");
					Logs.e("jsx=startDownload=", tsName.get(0) + "");
					mTsPath = tsPath;
					downUrl = playPath;
					// The directory name is rebuilt from the play URL plus mPid, the same way the
					// first playlist download built it, so resumed segments land beside the
					// earlier ones.
					ConstantsX.downUrl = playPath;
					ConstantsX.downCurrentM3u8Dic = M3u8ParserUtils
							.getDicNameByUrl(playPath) + mPid;
					String tsUrl = ConstantsX.downUrl.substring(0,
							ConstantsX.downUrl.lastIndexOf("/") + 1);
					ConstantsX.downTs.clear();
					if (tsName != null && tsName.size() > 0) {
						for (int location = 0; location < tsName.size(); location++) {
							ConstantsX.downTs
									.add(tsUrl + tsName.get(location));
						}
					}
					count = tsName.size();
					ConstantsX.tsPostion = pTs;
					// pTs and tsPostion must be set before this post, because message 6 and the
					// next success callback read them.
					handler.sendEmptyMessage(6);
					Logs.e("jsx=Constants.downTs.get(pTs)=",
							ConstantsX.downTs.get(pTs) + "");
				} else {
					downUrl = playPath;

					ConstantsX.downUrl = downUrl;

					handler.sendEmptyMessage(5);
				}

			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Client interface. Calls run on the caller's thread and change mPidsList directly, alongside
	 * handler and the worker threads.
	 */
	public class DownloadBinderX extends Binder {

		/**
		 * Returns the live queue list itself, not a copy.
		 */
		public List<DownloadBeanX> getListData() {
			return mPidsList;
		}

		/**
		 * Empties only the in-memory queue and stops the transfer; database rows keep their
		 * statuses.
		 */
		public void clearAll() {
			if (mHttpHandler != null) {
				mHttpHandler.cancel();
				mHttpHandler = null;
			}
			mPidsList.clear();
			isTaskProcessing = false;
		}

		public void deletTask(String pid) {
			DownloadDaoX mDownloadDao = new DownloadDaoX(mContext);
			// The status comes from the database, not from the in-memory bean.
			String statusString = mDownloadDao.getIs_load_overInfo(pid);
			Logs.e("jsx=deletTask=statusString=", statusString + "");
			mDownloadDao.close();
			// Anything other than a head marked "3" is simply dropped from the queue. A head
			// marked "3" is the downloading one: its transfer is cancelled, it is removed,
			// and the next entry starts if it is "1".
			if (statusString == null || !statusString.equals("3") || mPidsList.isEmpty()
					|| !pid.equals(mPidsList.get(0).getPid())) {
				for (int i = 0; i < mPidsList.size(); i++) {
					String mpid = mPidsList.get(i).getPid();
					if (mpid != null && mpid.equals(pid)) {
						mPidsList.remove(i);
						return;
					}
				}
			} else {
				DialogUtils.getInstance().showToast(mContext, "删除的视频正在下载");
				if (mHttpHandler != null) {
					mHttpHandler.cancel();
					mHttpHandler = null;
				}
				mPidsList.remove(0);
				if (mPidsList.size() > 0 && mPidsList.get(0).getIs_load_over() != null
						&& mPidsList.get(0).getIs_load_over().equals("1")) {
					mPidsList.get(0).setIs_load_over("3");
					DownloadDaoX mDownloadDao1 = new DownloadDaoX(mContext);
					mDownloadDao1.UpdateIs_load_overByPid(mPidsList.get(0).getPid(), "3");
					mDownloadDao1.close();
					isTaskProcessing = true;
					new Thread() {
						public void run() {
							mPid = mPidsList.get(0).getPid();
							startDownload(mPid);
						}
					}.start();
				} else {
					isTaskProcessing = false;
				}
				
			}

		}

		/**
		 * Swaps the matching entry into slot 0. For example [A,B,C] with C gives [C,B,A]. If no
		 * pid matches, index stays 0 and the current head is restarted. The "3" status is set in
		 * memory only. A new chain starts whatever isTaskProcessing was, and the download methods
		 * cancel any earlier transfer.
		 */
		public void startTask(String pidString) {
			SharedPreferences spt = getSharedPreferences("ad_on_off",
					MODE_PRIVATE);
			pidHeader = spt.getString("pidhead", "");
			int index=0;
			for (int i = 0; i < mPidsList.size(); i++) {
				if (mPidsList.get(i).getPid().equals(pidString)) {
					index=i;
					DownloadBeanX bean = mPidsList.get(i);
					bean.setIs_load_over("3");
					DialogUtils.getInstance().showToast(mContext,bean.getVideo_title()+"==已被移动到前排");
					
					break;
				}
			}
			Collections.swap(mPidsList, index, 0);
			isTaskProcessing = true;
			// 开启视频下载
			new Thread() {
				public void run() {
					mPid = mPidsList.get(0).getPid();
					startDownload(mPid);
				}
			}.start();
		}
		/**
		 * Swaps the entry with the last slot and marks it "2", so the completion chain will not
		 * start it once it reaches the head. For example [A,B,C] with A gives [C,B,A]. If no pid
		 * matches, the head is swapped to the end; on an empty list the swap with index -1 throws.
		 */
		public void removeToLast(String pid) {
			int index=0;
			for (int i = 0; i < mPidsList.size(); i++) {
				if (mPidsList.get(i).getPid().equals(pid)) {
					index=i;
					DownloadBeanX bean = mPidsList.get(i);
					bean.setIs_load_over("2");
					DialogUtils.getInstance().showToast(mContext,bean.getVideo_title()+"==已被移动末尾");
					
					break;
				}
			}
			Collections.swap(mPidsList, index, mPidsList.size()-1);
			
		}

		/**
		 * Swaps the entry into slot 1, right behind the current head, and marks it "1". If no pid
		 * matches, the head and slot 1 are exchanged; the list needs at least two entries or the
		 * swap throws.
		 */
		public void removeToFront(String pid) {
			int index=0;
			for (int i = 0; i < mPidsList.size(); i++) {
				if (mPidsList.get(i).getPid().equals(pid)) {
					DownloadBeanX bean = mPidsList.get(i);
					bean.setIs_load_over("1");
					index=i;
					break;
				}
			}
			Collections.swap(mPidsList, index, 1);
		}

		/**
		 * Cancels the transfer but keeps the head in the queue. A new chain starts only when there
		 * are more than one entry and the head is "1"; otherwise the service is marked idle.
		 */
		public void stopCurTask() {
			if (mHttpHandler != null) {
				mHttpHandler.cancel();
				mHttpHandler = null;
			}
			if (mPidsList.size() > 1 && mPidsList.get(0).getIs_load_over() != null
					&& mPidsList.get(0).getIs_load_over().equals("1")) {
				mPidsList.get(0).setIs_load_over("3");
				DownloadDaoX mDownloadDao1 = new DownloadDaoX(mContext);
				mDownloadDao1.UpdateIs_load_overByPid(mPidsList.get(0).getPid(), "3");
				mDownloadDao1.close();
				isTaskProcessing = true;
				new Thread() {
					public void run() {
						mPid = mPidsList.get(0).getPid();
						startDownload(mPid);
					}
				}.start();
			} else {
				isTaskProcessing = false;
			}

		}

		public boolean isTaskProceing() {
			return isTaskProcessing;
		}

		// 添加下载任务
		public void addTask(List<DownloadBeanX> pids) {
			SharedPreferences spt = getSharedPreferences("ad_on_off",
					MODE_PRIVATE);
			pidHeader = spt.getString("pidhead", "");
			if (!isTaskProcessing) {
				pids.addAll(mPidsList);
				mPidsList = pids;
				isTaskProcessing = true;
				// 开启视频下载
				new Thread() {
					public void run() {

						mPid = mPidsList.get(0).getPid();
						startDownload(mPid);
					}

				}.start();
			} else {
				mPidsList.addAll(pids);
			}
		}

		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}
	}

	/**
	 * flag true fetches a playlist and flag false fetches one segment. Both save under external
	 * storage at nbjsx/<ConstantsX.downCurrentM3u8Dic>/<name taken from the URL>, so the directory
	 * must be set before a segment call.
	 */
	public void downLoadM3u8(String downTsUrl, final boolean flag) {
		if (mHttpHandler != null) {
			mHttpHandler.cancel();
			mHttpHandler = null;
		}
		HttpUtils http = new HttpUtils();
		Log.e("jsx==downLoadM3u8=downTsUrl=", downTsUrl + "");
		if (flag) {
			ConstantsX.downCurrentM3u8Dic = M3u8ParserUtils
					.getDicNameByUrl(downTsUrl)
					+ mPid;
			Log.e("jsx==downLoadM3u8=Constants.downCurrentM3u8Dic =",
					ConstantsX.downCurrentM3u8Dic + "");
		}
		String modifyDwonM3u8Url = M3u8ParserUtils.getUrlName(downTsUrl);
		Log.e("jsx==downLoadM3u8=modifyDwonM3u8Url=", modifyDwonM3u8Url + "");
		System.out.println("responseInfo" + modifyDwonM3u8Url);
		// 拼接文件路径
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(Environment.getExternalStorageDirectory().getPath());
		sBuffer.append("/nbjsx");
		sBuffer.append("/");
		sBuffer.append(ConstantsX.downCurrentM3u8Dic);
		sBuffer.append("/");
		sBuffer.append(modifyDwonM3u8Url);
		String M3u8Path = sBuffer.toString();
		Log.e("jsx==downLoadM3u8=M3u8Path=", M3u8Path + "");
		System.out.println(M3u8Path + "-------------$$$-------------");
		File baseDir = new File(Environment.getExternalStorageDirectory().getPath(), "nbjsx");
		// A file name that resolves outside nbjsx, for example through "..", ends the attempt with
		// the matching failure code before any network request.
		if (!isInsideDir(baseDir, M3u8Path)) {
			Message message = new Message();
			message.what = flag ? 10 : 13;
			handler.sendMessage(message);
			return;
		}

		// In xUtils the two booleans are autoResume and autoRename: a partial file at the target
		// is continued, and the file keeps the target name.
		mHttpHandler = http.download(downTsUrl, M3u8Path, true, false,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						if (flag) {
							Toast.makeText(DownloadServiceX.this, "开始下载", 0)
									.show();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {

						// Saves the playlist path to preferences under "tsUrl", parses segment
						// names and #EXTINF durations into count and total time, and passes the
						// names to handler as message 11.
						if (flag) {
							String tsUrl = responseInfo.result.getPath();
							Log.e("jsx==tsUrl==", tsUrl + "");
							SharedPreferencesUtils.saveString(
									DownloadServiceX.this, "tsUrl", tsUrl);
							mTsPath = tsUrl;
							System.out.println(tsUrl + "-------------$$$$----------");
							MessageDownUrl messageDownUrl = new MessageDownUrl();
							// 获取到m3u8文件中的ts文件集合
							tsUrls = M3u8ParserUtils.getM3u8ToFlag(tsUrl,
									".ts");
							ConstantsX.timeSetTs = M3u8ParserUtils.geTimeSetTs(M3u8ParserUtils
									.getM3u8ToFlag(tsUrl, "#EXTINF:"));
							count = M3u8ParserUtils.getCount(tsUrls);
							ConstantsX.totalTime = M3u8ParserUtils.getTimeTotal(ConstantsX.timeSetTs);
							// 把集合添加到封装好的对象中
							Message message = new Message();
							message.what = 11;
							messageDownUrl.setM3u8TsUrl(tsUrls);
							messageDownUrl.setCodeRateState(1);
							message.obj = messageDownUrl;
							handler.sendMessage(message);
							System.out.println("下载完毕");

						} else {
							System.out.println("ts下载成功....................................");
							Message message = new Message();
							message.what = 12;
							// The shared index is incremented before posting, so handler receives
							// the position of the next segment to fetch.
							message.obj = ++ConstantsX.tsPostion;
							handler.sendMessage(message);
							System.out.println(ConstantsX.tsPostion+"==================================");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Message message = new Message();
						if (flag) {
							message.what = 10;
							System.out.println("m3u8下载失败-------------------------------------------------------");
							handler.sendMessage(message);
						} else {
							message.what = 13;
							System.out.println("ts下载失败-------------------------------------------------------");
							handler.sendMessage(message);
						}

					}
				});
	}
	/**
	 * The base path gets a trailing separator, so "/sd/nbjsx2/x" does not pass as inside
	 * "/sd/nbjsx", and the directory itself does not pass either. Any IOException while resolving
	 * the paths counts as outside.
	 */
	private boolean isInsideDir(File dir, String path) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 下载其他to类型视频（相当于一个完整的mp4下载）
	 */
	public void downLoadOther(final DownloadBeanX bean, boolean flag) {
		if (mHttpHandler != null) {
			mHttpHandler.cancel();
			mHttpHandler = null;
		}
		HttpUtils http = new HttpUtils();
		Logs.e("jsx==bean.getDownload_url()=", bean.getDownload_url() + "");

		mHttpHandler = http.download(bean.getDownload_url(),
				bean.getRecord_path(), true, false, new RequestCallBack<File>() {

					@Override
					// total当前文件总大小，current当前下载大小
					public void onLoading(long total, long current,
							boolean isUploading) {
						Logs.e("jsx==sina=current=", current + "");
						Logs.e("jsx==sina=total=", total + "");
						DownloadDaoX mDownloadDao = new DownloadDaoX(DownloadServiceX.this);
						mDownloadDao.UpdateProgressByPid(bean.getPid(), current
								+ "", total + "");
						mDownloadDao.UpdateIs_load_overByPid(bean.getPid(), "3");
						mDownloadDao.close();

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						DownloadDaoX mDownloadDao = new DownloadDaoX(DownloadServiceX.this);
						mDownloadDao.UpdateProgressByPid(bean.getPid(), mDownloadDao.getTs_pointInfo(bean.getPid()), mDownloadDao.getTs_countInfo(bean.getPid()));
						mDownloadDao.UpdateIs_load_overByPid(bean.getPid(), "4");
						mDownloadDao.close();
						handler.sendEmptyMessage(NonTsDownSuccess);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(10);

					}

					@Override
					public void onStart() {
					}
				});
	}





}
