/*
 * Runs a queue of video downloads one task at a time, where each task is a playlist of segment
 * files. A client binds and hands beans to the binder's addTask or startTask. startDownload then
 * either resumes from the segment count stored through DownloadDao or, when that count is
 * negative, fetches the playlist on a worker thread and stores its segment URLs and save paths as
 * strings joined by "xjs". The handler, bound to the thread that creates the service, downloads
 * one segment at a time through downTs, and each success raises the stored count until it reaches
 * the total, when the task is marked done and dropped from the queue and the next waiting bean
 * starts. Task state is shared through mPid, loadingBean, isTaskProcessing and the DAO's status
 * strings, where the code uses "1" for waiting, "2" after a failure, "3" while loading and "4"
 * when finished.
 */
package cn.bririrel.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.ixtato.db.DownloadDao;
import cn.bririrel.activity.more.DownHelpActivity;
import cn.bririrel.beans.cntv.CntvBackInfoBean;
import cn.bririrel.beans.cntv.CntvPlayListBean;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.HttpTools;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service
{
  private Context mContext = this;
  private String mPlayUrl;
  private String mTsPath;
  private DownloadBinder binder;
  /**
   * Queue of tasks in the order they are tried; the binder hands out this same list object, and
   * addTask may replace it with the caller's list.
   */
  private List<DownloadBean> mPidsList;
  /**
   * Pid of the running task; every DAO write in the handler and in the download callbacks targets
   * it, so it changes together with loadingBean.
   */
  private String mPid;
  /**
   * Set from the moment a task's playlist request or segment download is started until no waiting
   * bean is left in the queue.
   */
  private boolean isTaskProcessing;
  private NotificationManager mNotificationManager;
  private String pidHeader;
  public static List<String> tsUrls;
  private CntvBackInfoBean result;
  private int count = 0;
  private Handler handler = new Handler() {//这个handle的功能，就是下一个视频发一条广播过去，这个下载的过程就是先把第一个视频的时间集合存到数据库，之后一直去取数据库的上次下过多少这个字段值来拼下一个视频地址，然后，下载，这一个的处理结果就是把值，更新到数据库当某一个视频下载完成后，就需要把他在下载列表里面去掉，然后，下载下一个下载对象 ．
    // Every branch reads the segment lists back from the database rather than from fields, so the
    // stored count and strings are the one record of progress.
    public void handleMessage(Message msg) { switch (msg.what) {
      case 0:
        // Removes the notification posted under NOTIFY_ID.
        DownloadService.this.mNotificationManager.cancel(12340); break;
      case LOADSUCCES:
        DownloadDao mdao = new DownloadDao(DownloadService.this.mContext);
        int cuCount = mdao.getCuCount(DownloadService.this.mPid);//获取上次下载的个数

        int total = mdao.getTotal(DownloadService.this.mPid);
        // The stored count is the index of the next segment to fetch: with total 5 and a stored 2,
        // segment 2 has just finished, 3 is written and segment 3 is fetched next; after segment 4
        // the count becomes 5, equals the total, and the task completes.
        mdao.UpdatecuCountByPid(DownloadService.this.mPid, cuCount+1 + "");
        cuCount++;
        if (cuCount == total) {
          // Marks the task finished, tells receivers of this action which pid finished, and
          // notifies the user before the task leaves the queue.
          mdao.UpdateStatusByPid(DownloadService.this.mPid, "4");

          Intent intent = new Intent();
          intent.setAction("android.intent.action.MY_RECEIVER_xjsepg");
          intent.putExtra("pid", DownloadService.this.mPid);
          DownloadService.this.sendBroadcast(intent);
          DownloadService.this.showNotification(DownloadService.this.loadingBean.getPidName());

          // The finished bean leaves only the in-memory queue; then the first bean still waiting
          // with status "1" starts with fresh retry counters.
          DownloadService.this.deleteByPid(DownloadService.this.mPid);
          DownloadService.this.loadingBean = DownloadService.this.getNextDoadLoadBean();
          if (DownloadService.this.loadingBean == null) {
            DownloadService.this.isTaskProcessing = false;
          } else {
            DownloadService.this.isTaskProcessing = true;
            DownloadService.this.mPid = DownloadService.this.loadingBean.getPid();
            DownloadService.this.downIndex = 0;
            DownloadService.this.tryCount = 0;
            DownloadService.this.startDownload(DownloadService.this.loadingBean, DownloadService.this.loadingBean.getPid());
          }
        } else {
          // Not finished yet: the next segment's URL and save path are picked by the new count
          // from the stored "xjs"-joined lists.
          DownloadDao mdao2 = new DownloadDao(DownloadService.this.mContext);
          //获取下载的url地址和存储的url地址
          String downUrls = mdao2.getDownload_Url(DownloadService.this.mPid);
          String saveUrls = mdao2.getSaveInfo(DownloadService.this.mPid);
          //根据上次下载的个数在刚才获取的url里面拼出url下载地址和url存储地址
          String downUrlString = DownloadService.this.getTsDownUrl(downUrls, cuCount);
          String saveUrl = DownloadService.this.getSaveUrl(saveUrls, cuCount);
          mdao2.close();

          DownloadService.this.downTs(downUrlString, saveUrl); }
        mdao.close();

        break;
      case LOADLOADPanduan:
        // arg1 carries the segment index to fetch: the stored count when resuming, or 0 right
        // after a playlist was saved.
        int ind = msg.arg1;
        DownloadDao mdao2 = new DownloadDao(DownloadService.this.mContext);
        String downUrls = mdao2.getDownload_Url(DownloadService.this.mPid);
        String saveUrls = mdao2.getSaveInfo(DownloadService.this.mPid);
        String downUrlString = DownloadService.this.getTsDownUrl(downUrls, ind);
        String saveUrl = DownloadService.this.getSaveUrl(saveUrls, ind);
        mdao2.close();
        DownloadService.this.downTs(downUrlString, saveUrl);

        break;
      case LOADFAIL:
        // A playlist or segment that could not be fetched leaves the task paused at its stored
        // count, as a tap on it does, and the next waiting task starts.
        DownloadDao mdao3 = new DownloadDao(DownloadService.this.mContext);
        mdao3.UpdateStatusByPid(DownloadService.this.mPid, "2");
        mdao3.close();
        DownloadService.this.binder.setLoadStatus(DownloadService.this.mPid, "2");
        DownloadService.this.binder.stopCurTask();
        break;
      }

    }

  };
  /**
   * Bean of the running task; its name becomes the text of the completion notice.
   */
  private DownloadBean loadingBean = null;

  private int pTs = 0;
  private Notification mNotification = null;
  private static final int NOTIFY_ID = 12340;
  private int downIndex = 0;

  /**
   * Caps the extra playlist requests made when the reported total length is short.
   */
  private int tryTotal = 3;
  private int tryCount = 0;
  private boolean cancelled;

  /**
   * One client for all segment transfers; the handle of the current one is kept in mHttpHandler so
   * it can be cancelled.
   */
  static HttpUtils http = new HttpUtils();
  private HttpHandler mHttpHandler = null;

  private static final int LOADSUCCES = 1;
  private static final int LOADFAIL = 2;
  private static final int LOADLOADING = 3;
  private static final int LOADLOADPanduan = 4;
  private String downUrl;

  public void onCreate()
  {
    super.onCreate();
    this.binder = new DownloadBinder();
    this.mPidsList = new ArrayList();
    this.isTaskProcessing = false;
    this.mNotificationManager = ((NotificationManager)getSystemService("notification"));
  }

  /**
   * Removes only the first queued bean with this pid and leaves its database row alone; an absent
   * pid changes nothing.
   */
  protected void deleteByPid(String pid)
  {
    if (this.mPidsList != null)
    {
      for (int i = 0; i < this.mPidsList.size(); i++) {
        if (((DownloadBean)this.mPidsList.get(i)).getPid().equals(pid)) {
          this.mPidsList.remove(i);
          break;
        }
      }
    }
  }

  /**
   * Posts a completion notice whose text is the task name, in a custom layout chosen by API level;
   * tapping it opens DownHelpActivity.
   */
  protected void showNotification(String tipText)
  {
    NotificationManager mNotificationManager = (NotificationManager)this.mContext
      .getSystemService("notification");

    int icon = R.drawable.icon;

    CharSequence tickerText = tipText;

    long when = System.currentTimeMillis();

    Context context = this.mContext.getApplicationContext();
    CharSequence contentTitle = getString(R.string.app_name) + "  下载完成通知";
    CharSequence contentText = tipText;
    Intent notificationIntent = new Intent(context, DownHelpActivity.class);

    PendingIntent contentIntent = PendingIntent.getActivity(this.mContext, 
      0, notificationIntent, 268435456);
    Notification notification = new Notification(icon, tickerText, when);

    notification.flags = 16;
    RemoteViews contentView;
    if (Build.VERSION.SDK_INT > 13)
      contentView = new RemoteViews(
        context.getPackageName(), R.layout.notification_layout);
    else {
      contentView = new RemoteViews(
        context.getPackageName(), R.layout.notification_layout_lower);
    }
    contentView.setImageViewResource(R.id.notify_icon, icon);
    contentView.setTextViewText(R.id.title, contentTitle);
    contentView.setTextViewText(R.id.text, contentText);
    // The time shown is built from seconds, hence the millisecond clock divided by 1000.
    contentView.setTextViewText(R.id.time, 
      StringTools.getTimeString(when / 1000L));
    notification.contentView = contentView;

    notification.contentIntent = contentIntent;

    // Every notice uses id 0, so a later completion replaces the earlier one.
    mNotificationManager.notify(0, notification);
  }

  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Sets the flag the binder's isCancelled reports; no running transfer is stopped here.
    this.cancelled = true;
  }

  /**
   * A stored count of zero or more means the playlist was saved before, so the segment at that
   * index is queued on the handler; a negative count means no playlist yet, so it is fetched on a
   * new thread.
   */
  private void startDownload(DownloadBean bean, String id)
  {
    DownloadDao mdao = new DownloadDao(this.mContext);

    int index = mdao.getCuCount(id);
    String downUrls = mdao.getDownload_Url(id);
    String downUrlString = getTsDownUrl(downUrls, index);

    final String getUrlString = bean.getGet_download_url();//请求的路径
    Logs.e("jsx=getUrlString=", new StringBuilder() + getUrlString);
    Logs.e("jsx=getUrlString=", new StringBuilder() + bean.getPidName());

    mdao.close();
    if (index > -1) {
      if (!downUrlString.equals("")) {
        Message message = new Message();
        message.arg1 = index;

        message.what = LOADLOADPanduan;
        this.handler.sendMessage(message);
      } else {
        // Nothing is started in this case and isTaskProcessing stays as the caller set it.
        Logs.e("jsx=startDownload=", downUrlString + 
          "下载ts地址为空");
      }
    }
    else
      new Thread()
      {
        public void run() {
          try {
            // The playlist request runs on this worker thread because its reply is awaited right
            // here.
            String httpResult = HttpTools.get(getUrlString);

            CntvBackInfoBean result = CntvBackInfoBean.convertFromJsonObject(httpResult);
            int length = 0;
            try {
              // A null result or an unparsable length leaves length at 0, which the test below
              // treats as short.
              length = Integer.valueOf(result.getTotalLength()).intValue();
            }
            catch (Exception e) {
            }
            // Checking mPid first drops retries for a task replaced meanwhile. Each retry calls
            // startDownload again, which, with the count still negative, opens another thread;
            // after three retries a short reply is accepted if it has items, and a reply without
            // an item list stores and sends nothing.
            if ((DownloadService.this.mPid.equals(id)) && (DownloadService.this.tryCount < DownloadService.this.tryTotal) && (length < 300)) {
              DownloadService.this.tryCount += 1;
              DownloadService.this.startDownload(bean, id);
              Logs.e("jsx==", "垫片");
            } else if ((result != null) && (result.getItemsBeans() != null)) {
              String st = "";
              String save = "";
              // Segments go under the app's folder on external storage, one subfolder per channel.
              String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + 
                DownloadService.this.getPackageName() + "/download/" + bean.getChannelId() + "/";
              for (int i = 0; i < result.getItemsBeans().size(); i++) {
                // Both strings end with the separator: for two items st is url0 + "xjs" + url1 +
                // "xjs", and each save path is the folder plus bean.getSt() plus the index plus
                // ".yyy"; split later drops the trailing empty piece.
                st = st + ((CntvPlayListBean)result.getItemsBeans().get(i)).getUrl() + "xjs";
                save = save + path + bean.getSt() + i + ".yyy" + "xjs";
              }

              // The playlist is stored even when the task is no longer current, so starting it
              // again resumes from segment 0 without a new request.
              DownloadDao mdao = new DownloadDao(DownloadService.this.mContext);
              mdao.UpdateDownurlByPid(id, st);
              mdao.UpdatecuCountByPid(id, "0");
              mdao.UpdateSaveUrlByPid(id, save);
              mdao.UpdateTotalByPid(id, result.getItemsBeans().size() + "");
              Logs.e("jsx=总共=", result.getItemsBeans().size() + "");
              mdao.close();

              // Only the current task goes on to download, beginning with segment 0.
              if (DownloadService.this.mPid.equals(id)) {
                DownloadService.this.result = result;
                Message message = new Message();
                message.arg1 = 0;
                message.what = LOADLOADPanduan;
                DownloadService.this.handler.sendMessage(message);
              }
            }
          }
          catch (Exception e) {
            // A failure for a task that is no longer current is ignored.
            if (DownloadService.this.mPid.equals(id))
              DownloadService.this.handler.sendEmptyMessage(LOADFAIL);
          }
        }
      }
      .start();
  }

  /**
   * Picks one entry of an "xjs"-joined list; a null list or an index outside it gives an empty
   * string. For "axjsbxjs", index 1 gives "b" and index 2 gives "".
   */
  private String getTsDownUrl(String downUrls, int index)
  {
    String s = "";
    try {
      String[] s1 = downUrls.split("xjs");
      s = s1[index];
    }
    catch (Exception localException) {
    }
    return s;
  }

  /**
   * Same lookup as getTsDownUrl, used for the save-path list.
   */
  protected String getSaveUrl(String saveUrls, int ind) {
    String s = "";
    try {
      String[] s1 = saveUrls.split("xjs");
      s = s1[ind];
    }
    catch (Exception localException) {
    }
    return s;
  }

  public IBinder onBind(Intent intent)
  {
    return this.binder;
  }

  /**
   * Returns the first queued bean whose status is "1", so failed or running beans are skipped;
   * null when the queue is null or empty.
   */
  private DownloadBean getNextDoadLoadBean()
  {
    if ((this.mPidsList == null) || (this.mPidsList.size() == 0)) {
      return null;
    }
    for (int i = 0; i < this.mPidsList.size(); i++) {
      if (((DownloadBean)this.mPidsList.get(i)).getLoadStatus().equals("1")) {
        return (DownloadBean)this.mPidsList.get(i);
      }
    }
    return null;
  }

  /**
   * Starts one segment transfer, asking xUtils to resume a partial file and not to rename it. The
   * callbacks write progress for whatever mPid is at that moment and report the outcome to the
   * handler.
   */
  private void downTs(final String downUrlString, final String saveUrl)
  {
    Environment.getExternalStorageDirectory().getPath();
    Logs.e("jsx=downTs=", new StringBuilder() + downUrlString);
    Logs.e("jsx=downTs=", new StringBuilder() + saveUrl);
    this.mHttpHandler = http.download(
      downUrlString, saveUrl, 
      true, 
      false, 
      new RequestCallBack<File>()
    {
      public void onStart()
      {
      }

      public void onLoading(long total, long current, boolean isUploading)
      {
        Logs.e("jsx=onLoading=current", new StringBuilder().append(current).toString());
        DownloadDao mdao = new DownloadDao(DownloadService.this.mContext);
        // Each progress tick writes the byte counts and status "3"; these sizes cover the current
        // segment only, not the whole task.
        mdao.UpdateCuSizeByPid(DownloadService.this.mPid, "" + current);
        mdao.UpdateStatusByPid(DownloadService.this.mPid, "3");
        mdao.UpdateTotalSizeByPid(DownloadService.this.mPid, total + "");
        mdao.close();
      }

      public void onSuccess(ResponseInfo<File> responseInfo)
      {
        Logs.e("jsx=onSuccess=current", "onSuccess");
        DownloadDao mdao = new DownloadDao(DownloadService.this.mContext);
        // Sets the current size to the stored total so the row shows the segment as complete
        // before the count advances.
        mdao.UpdateCuSizeByPid(DownloadService.this.mPid, mdao
          .getTotalSize(DownloadService.this.mPid));
        mdao.close();

        DownloadService.this.handler.sendEmptyMessage(LOADSUCCES);
      }

      public void onFailure(HttpException error, String msg)
      {
        Logs.e("jsx=onFailure=current", "onFailure");
        // Any failed segment stops the task through the handler's LOADFAIL branch.
        DownloadService.this.handler.sendEmptyMessage(LOADFAIL);
      }
    });
  }

  /**
   * Handed to bound clients; it works directly on the service's queue and task fields.
   */
  public class DownloadBinder extends
    Binder
  {
    public DownloadBinder()
    {
    }

    public List<DownloadBean> getListData()
    {
      // Callers get the live queue, so their changes and the service's are seen by both.
      return DownloadService.this.mPidsList;
    }

    /**
     * Stops the transfer and empties the queue without touching database statuses or mPid.
     */
    public void clearAll() {
      if (DownloadService.this.mHttpHandler != null) {
        DownloadService.this.mHttpHandler.cancel();
        DownloadService.this.mHttpHandler = null;
      }
      DownloadService.this.mPidsList.clear();

      DownloadService.this.isTaskProcessing = false;
      DownloadService.this.loadingBean = null;
    }

    /**
     * If the database says the task is downloading ("3"), its transfer is cancelled and the next
     * waiting bean starts with "3" set in both list and database; otherwise it just leaves the
     * queue. The database row itself is never removed here.
     */
    public void deletTask(String pid) {
      DownloadDao dao = new DownloadDao(DownloadService.this.mContext);
      String statusString = dao.getLoadStatusInfo(pid);
      Logs.e("jsx=deletTask=statusString=", new StringBuilder() + statusString);
      dao.close();
      if ((statusString != null) && (statusString.equals("3"))) {
        DialogUtils.getInstance().showToast(DownloadService.this.mContext, "删除的视频正在下载");
        if (DownloadService.this.mHttpHandler != null) {
          DownloadService.this.mHttpHandler.cancel();
          DownloadService.this.mHttpHandler = null;
        }

        DownloadService.this.deleteByPid(pid);
        DownloadService.this.loadingBean = DownloadService.this.getNextDoadLoadBean();
        if (DownloadService.this.loadingBean == null) {
          DownloadService.this.isTaskProcessing = false;
        } else {
          DownloadService.this.isTaskProcessing = true;
          DownloadService.this.mPid = DownloadService.this.loadingBean.getPid();
          DownloadService.this.loadingBean.setLoadStatus("3");
          DownloadDao mdao = new DownloadDao(DownloadService.this.mContext);
          mdao.UpdateStatusByPid(DownloadService.this.loadingBean.getPid(), "3");
          mdao.close();
          DownloadService.this.downIndex = 0;
          DownloadService.this.tryCount = 0;
          DownloadService.this.startDownload(DownloadService.this.loadingBean, DownloadService.this.loadingBean.getPid());
        }
      }
      else {
        DownloadService.this.deleteByPid(pid);
      }
    }

    /**
     * The new bean is marked "3" only in memory here; the database gets that status from the first
     * progress callback.
     */
    public void startTask(String pidString, DownloadBean bean)
    {
      // A task still running gives up its transfer and waits again behind this one.
      if (DownloadService.this.isTaskProcessing) {
        if (DownloadService.this.mHttpHandler != null) {
          DownloadService.this.mHttpHandler.cancel();
          DownloadService.this.mHttpHandler = null;
        }
        DownloadDao mdao = new DownloadDao(DownloadService.this.mContext);
        mdao.UpdateStatusByPid(DownloadService.this.mPid, "1");
        mdao.close();
        setLoadStatus(DownloadService.this.mPid, "1");
      }
      DownloadService.this.isTaskProcessing = true;
      DownloadService.this.mPid = pidString;
      DownloadService.this.loadingBean = bean;
      DownloadService.this.loadingBean.setLoadStatus("3");
      DownloadService.this.downIndex = 0;
      DownloadService.this.tryCount = 0;
      DownloadService.this.startDownload(bean, bean.getPid());
    }

    /**
     * Updates every queued bean with this pid, not only the first.
     */
    public void setLoadStatus(String pidString, String loadStatus) {
      if (DownloadService.this.mPidsList != null) {
        for (int i = 0; i < DownloadService.this.mPidsList.size(); i++)
          if (((DownloadBean)DownloadService.this.mPidsList.get(i)).getPid().equals(pidString))
            ((DownloadBean)DownloadService.this.mPidsList.get(i)).setLoadStatus(loadStatus);
      }
    }

    public void removeToFront(String pidString)
    {
      if ((DownloadService.this.mPidsList != null) && (DownloadService.this.mPidsList.size() != 0));
    }

    /**
     * The stopped task keeps its status and stays queued, so a caller first sets it away from "1",
     * as LOADFAIL does with "2"; otherwise getNextDoadLoadBean may pick it again.
     */
    public void stopCurTask() {
      if (DownloadService.this.mHttpHandler != null) {
        DownloadService.this.mHttpHandler.cancel();
        DownloadService.this.mHttpHandler = null;
      }
      DownloadService.this.loadingBean = DownloadService.this.getNextDoadLoadBean();
      if (DownloadService.this.loadingBean == null)
        DownloadService.this.isTaskProcessing = false;
      else {
        DownloadService.this.isTaskProcessing = true;
        DownloadService.this.mPid = DownloadService.this.loadingBean.getPid();
        DownloadService.this.downIndex = 0;
        DownloadService.this.tryCount = 0;
        DownloadService.this.startDownload(DownloadService.this.loadingBean, DownloadService.this.loadingBean.getPid());
      }
    }

    public boolean isTaskProceing()
    {
      return DownloadService.this.isTaskProcessing;
    }

    public void addTask(List<DownloadBean> pids) {
      // While a task runs, from its playlist request on, new tasks wait behind it.
      if (DownloadService.this.isTaskProcessing) {
        DownloadService.this.mPidsList.addAll(pids);
      } else {
        // When idle, the new beans go in front of any left over and the caller's list itself
        // becomes the queue; if both are empty, get(0) throws.
        pids.addAll(DownloadService.this.mPidsList);
        DownloadService.this.mPidsList = pids;
        DownloadService.this.mPid = ((DownloadBean)DownloadService.this.mPidsList.get(0)).getPid();
        startTask(DownloadService.this.mPid, (DownloadBean)DownloadService.this.mPidsList
          .get(0));
      }
    }

    /**
     * Only sets the flag; the current transfer keeps running.
     */
    public void cancel() {
      DownloadService.this.cancelled = true;
    }

    public boolean isCancelled()
    {
      return DownloadService.this.cancelled;
    }
  }
}
