/*
 * Shows one channel's program guide for a single day and lets the user set reminders, play
 * catch-up, or queue downloads from it. The guide page is fetched and parsed on a background
 * thread, which posts the parsed list, tagged with a request number, to the main-thread handler.
 * The handler fills in start and end stamps and shows the list. Swipes move the shown day and
 * start a new fetch. Three fields, epgTime, playDate and mEpgRequest, are shared between the UI
 * thread and the fetch threads and read together under the activity's monitor, so the handler
 * shows a list only if it belongs to the latest request.
 */
package cn.bririrel.activity.cntv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.home.epg.CntvEpgAdapter;
import cn.ixtato.constants.Variables;
import cn.ixtato.db.DownloadDao;
import cn.ixtato.db.MyReservationDao;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.VodPlayActivity;
import cn.bririrel.beans.cntv.CntvEpgBean;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.home.ReservationBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.DownloadService;
import cn.bririrel.services.MyAlarmManager;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

public class CntvEpgOtherActivity extends BaseActivity {
    /**
     * Base query for the guide page; channel and date parameters are appended to it in initData
     * and in the swipe handler.
     */
    private String mGetEpgheadString = "http://tv.ixtato.cn/index.php?action=zhibo-jiemu3";

    /**
     * List currently shown. Each accepted handler message replaces it, and item clicks index into
     * it by list position, so it includes any leading placeholder entry.
     */
    private List<CntvEpgBean> mProgramBeans;
    private ListView mListView;

    private String mChannelId;

    private MainApplication mainApplication;
    private String mChannelTitle;

    private TextView mtvTextView, mGuanliTextView, mNoEpgTextView;
    private Button mSearchButton;

    private CntvEpgAdapter mCntvEpgAdapter;

    private int mLivingPosition;

    private LinearLayout mLoadingsLinearLayout;
    /**
     * Activity reference kept for inner classes, used for toasts, DAOs and intents.
     */
    private Context that;

    private final String playUrlHeadString = "http://t.m.cctv.com/touch/live/index.shtml?";
    private RelativeLayout mTop;
    private CntvEpgBean mBackPlayBean;
    private int mClickIndex;
    private Date mDate;
    /**
     * Day of the shown guide, used in the query and the title. Swipes rewrite it as yyyy-MM-dd
     * while holding the activity's monitor.
     */
    private String epgTime;
    private String epgUrl;
    private GestureDetector gestureDetector;
    private String playDate;
    private boolean mIsDestory;
    /**
     * Request counter. Each swipe bumps it on the UI thread, each fetch copies it into arg1, and
     * the handler drops any message whose number is older.
     */
    private int mEpgRequest;
    /**
     * Created on the UI thread, so handleMessage runs there and may touch views and the adapter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int arg = msg.arg1;
            switch (what) {
                case 1:
                    // Discards results of a fetch that started before a later swipe. For example,
                    // if a fetch carries 0 and a swipe has since raised the counter to 1, its list
                    // is never shown.
                    if (arg != mEpgRequest) {
                        break;
                    }
                    mProgramBeans = (List<CntvEpgBean>) msg.obj;
                    // Fewer than two entries, including a single program, is treated the same as
                    // no guide at all.
                    if (mProgramBeans != null && mProgramBeans.size() >= 2) {
                        List<CntvEpgBean> mTempBeans = mProgramBeans;
                        CntvEpgBean programBean;
                        for (int iii = 0; iii < mTempBeans.size(); iii++) {
                            programBean = mTempBeans.get(iii);

                            // The last entry has no successor, so it is closed at 23:59 on its
                            // date and its play end is playDate plus "2359".
                            if (iii == mTempBeans.size() - 1) {
                                //最后一个
                                programBean.setSt(StringTools.getDateToSeconds(programBean.getDate() + programBean.getShowTime()));
                                programBean.setEt(StringTools.getDateToSeconds(programBean.getDate() + "23:59"));
                                programBean.setPlayTimeEt(playDate + "2359");
                            } else {
                                // Start and end stamps come from the entry's date plus its own
                                // show time and the next entry's show time. For example, show
                                // times "08:00" then "09:30" give the first entry the span 08:00
                                // to 09:30.
                                programBean.setSt(StringTools.getDateToSeconds(programBean.getDate() + programBean.getShowTime()));
                                programBean.setEt(StringTools.getDateToSeconds(programBean.getDate() + mTempBeans.get(iii + 1).getShowTime()));

                                // Replaces any end time read from the page's play link with the
                                // next entry's play start, so consecutive catch-up ranges meet
                                // without gaps.
                                programBean.setPlayTimeEt(mTempBeans.get(iii + 1).getPlayTimeSt());
                            }

                            // The download button appears only if at least one entry can be
                            // replayed and back-watch is enabled. Nothing in this method hides it
                            // again.
                            if (programBean.isCanBackPlay() && isBackWatch) {
                                mDownButton.setVisibility(View.VISIBLE);
                            }

                        }

                        // The adapter receives the new items before it is attached and refreshed.
                        // The loading view is hidden only after the list is visible.
                        mCntvEpgAdapter.setItems(mProgramBeans);
                        mListView.setVisibility(View.VISIBLE);
                        mNoEpgTextView.setVisibility(View.GONE);
                        mListView.setAdapter(mCntvEpgAdapter);
                        mCntvEpgAdapter.notifyDataSetChanged();
                        if (mLoadingsLinearLayout.getVisibility() != View.GONE) {
                            mLoadingsLinearLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // On an empty or one-item result, the no-guide text replaces the loading
                        // view and the list stays hidden.
                        mLoadingsLinearLayout.setVisibility(View.GONE);
                        mNoEpgTextView.setVisibility(View.VISIBLE);
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this callback runs, binder stays null and addToDownloadService silently queues
            // nothing.
            binder = (DownloadService.DownloadBinder) service;
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private DownloadService.DownloadBinder binder;
    private Button mDownButton;
    /**
     * When true, tapping a past program queues a download instead of playing it. The download
     * button toggles it.
     */
    private boolean isDownloadStatus = false;
    /**
     * Set once in initData from application flags. It gates replay, downloading and the download
     * button.
     */
    private boolean isBackWatch;
    private boolean isShowDonwload = false;
    private String p2pUrl;

    /**
     * Download URL parts: channel id, then start and end times, then this tail, then the channel
     * id and a slash.
     */
    private String mBackWatchHead = "http://vdn.apps.ixtato.cn/api/liveback.do?channel=",//+ 频道编号
            mBackWatchHail = "&from=web&url=http://tv.ixtato.cn/live/";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestory = true;
        // Pairs with the bindService call in onCreate.
        unbindService(conn);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        mIsDestory = false;
        setContentView(R.layout.epg_live_other);
        mainApplication = (MainApplication) getApplicationContext();
        mChannelId = getIntent().getStringExtra("channelId");
        mChannelTitle = getIntent().getStringExtra("channelTitle");
        epgTime = getIntent().getStringExtra("epg_time");
        // Date prefix for the play stamps, taken from the "d" extra; a swipe moves it with the day.
        playDate = getIntent().getStringExtra("d");
        mDate = StringTools.StrToDate(epgTime);


        // Binding starts early so the download binder is likely ready before the user taps
        // anything.
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        // Looked up before initView because initAction and the handler both use this button.
        mDownButton = (Button) findViewById(R.id.btnDown);

        // Views must exist before listeners are attached. initData comes last because it starts
        // the fetch, whose result needs the adapter it creates.
        initView();
        initAction();
        initData();

    }

    private void initData() {
        epgUrl = mGetEpgheadString;
        // Title is the channel name followed by the date, underlined and colored, rendered from
        // HTML.
        String tString = mChannelTitle + "<u><font color=#009CE5>" + epgTime + "</font></u>节目单";
        mtvTextView.setText(Html.fromHtml(tString));

        // In catch-up mode, back-watch follows isRealShowAd. Otherwise it is decided by
        // StringTools.isEqualOne on the remove-ad setting.
        if (MainApplication.isHuikan) {
            if (MainApplication.isRealShowAd) {
                isBackWatch = true;
            } else {
                isBackWatch = false;
            }
        } else {
            isBackWatch = StringTools.isEqualOne(mainApplication.isShowRemoveAd());
        }

        // The adapter is built after isBackWatch is known, because it takes that flag.
        mCntvEpgAdapter = new CntvEpgAdapter(CntvEpgOtherActivity.this, mChannelId, isBackWatch);

        // The URL ends with "&date=" plus epgTime, which getEpgByDate checks before fetching.
        final String url = epgUrl + "&channel=" + mChannelId + "&date=" + epgTime;
        new Thread() {
            @Override
            public void run() {
                getEpgByDate(url);
            }
        }.start();
    }

    private void initAction() {
        mDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode, labels the button "取 消" while downloading is active, and passes
                // the new mode to the adapter so rows redraw.
                if (isDownloadStatus) {
                    isDownloadStatus = false;
                    mDownButton.setText("下 载");
                } else {
                    isDownloadStatus = true;
                    mDownButton.setText("取 消");
                }
                for (int i = 0; i < 7; i++) {
                    mCntvEpgAdapter.setDownloadStatus(isDownloadStatus);
                    mCntvEpgAdapter.notifyDataSetChanged();
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mProgramBeans. Tapping the placeholder row
                // selects the carry-over entry.
                mBackPlayBean = mProgramBeans.get(position);
                // A program that has not started yet toggles a reminder instead of playing.
                if (mainApplication.getCurTime() < mBackPlayBean.getSt()) {
                    dealYuYue(mBackPlayBean);
                    mCntvEpgAdapter.notifyDataSetChanged();
                    //预约
                } else if (mainApplication.getCurTime() > mBackPlayBean.getSt() && isBackWatch && mBackPlayBean.isCanBackPlay()) {
                    // Reached only when the current time is strictly after the start, back-watch
                    // is on and the entry can be replayed. A tap exactly at the start does
                    // nothing.
                    if (isDownloadStatus) {
                        addToDownloadService(mBackPlayBean);
                    } else {
                        //播放
                        Intent intent = new Intent();
                        // The player receives the channel, the play start and end stamps set by
                        // the handler, and the titles for display.
                        intent.putExtra("cntv_channelid", mChannelId);
                        intent.putExtra("cntv_st", mBackPlayBean.getPlayTimeSt());
                        intent.putExtra("cntv_et", mBackPlayBean.getPlayTimeEt());
                        intent.putExtra("cntv_channeltitle", mChannelTitle);//频道名
                        intent.putExtra("cntv_backtitle", mBackPlayBean.getT());

                        intent.putExtra("singleVideo", true);
                        intent.setClass(that, VodPlayActivity.class);
                        startActivity(intent);

                    }

                    mCntvEpgAdapter.notifyDataSetChanged();
                    //点播
                }
            }

        });
    }

    public void addToDownloadService(CntvEpgBean playBean) {
        DownloadDao dao = new DownloadDao(that);
        // The download key is the channel id followed by the start stamp, so the same program
        // cannot be added twice.
        if (dao.hasPidIdInfo(mChannelId + playBean.getSt())) {
            DialogUtils.getInstance().showToast(that, "已存在");
            dao.close();
        } else {
            List<DownloadBean> pids = new ArrayList<DownloadBean>();
            DownloadBean bean = new DownloadBean();

            bean.setChannelId(mChannelId);
            bean.setChannelName(mChannelTitle);
            bean.setPid(mChannelId + playBean.getSt());
            bean.setPidName(playBean.getT());
            // Uses the play stamps, not the second stamps. The stamps must already be filled in by
            // the handler.
            bean.setGet_download_url(mBackWatchHead + mChannelId + "&starttime=" + playBean.getPlayTimeSt() + "&endtime=" + playBean.getPlayTimeEt() + mBackWatchHail + mChannelId + "/");
            // The new task starts with these initial status and progress values.
            bean.setLoadStatus("1");

            bean.setCuCount("-1");
            bean.setTotal("0");
            bean.setEt(playBean.getEt() + "");
            bean.setSt(playBean.getSt() + "");
            pids.add(bean);

            // If the service is not yet bound, neither the task nor the database row is added, and
            // no toast appears.
            if (binder != null) {
                binder.addTask(pids);
                dao.addInfo(bean);
                DialogUtils.getInstance().showToast(that, "已将" + " " + playBean.getT() + " " + "加入下载队列");
            }
            // The DAO is closed on both branches.
            dao.close();
        }
    }

    private void dealYuYue(CntvEpgBean bean) {

        // The alarm manager gets a description of the program, with its date, time, title and
        // stamps.
        ReservationBean vo = new ReservationBean();

        vo.setShowChannel(mChannelTitle);//频道名称
        vo.setChannel(mChannelId);//频道id
        vo.setShowDate(epgTime);//回看日期
        vo.setShowTime(bean.getShowTime());//回看时间
        vo.setTitle(bean.getT());//节目标题
        vo.setStartTime(bean.getSt());//节目开始时间戳
        vo.setEndTime(bean.getEt());//节目结束时间戳

        MyReservationDao dao = new MyReservationDao(CntvEpgOtherActivity.this);

        // A reminder is keyed by channel id and start stamp. A second tap on the same program
        // removes it and cancels its alarm.
        if (!dao.hasInfo(mChannelId, bean.getSt() + "")) {
            dao.addInfo(bean, mChannelId, "", "", mChannelTitle, epgTime, "", "");
            dao.close();
            DialogUtils.getInstance().showToast(that, "添加" + bean.getT() + "节目提醒成功！");
            // The alarm is scheduled only after the database row is written and the DAO is closed.
            MyAlarmManager.getInstance().startSigleAlarmTime(CntvEpgOtherActivity.this, vo);
        } else {
            DialogUtils.getInstance().showToast(that, "取消" + bean.getT() + "节目提醒成功！");
            MyAlarmManager.getInstance().stopSigleAlarmTime(CntvEpgOtherActivity.this, vo);
            dao.deleteInfo(vo);
            dao.close();
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to the gesture detector first so swipes work over the list. The
        // event is still dispatched normally, so scrolling and taps keep working.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.play_column_list_view);
        mtvTextView = (TextView) findViewById(R.id.tvTitle);
        mGuanliTextView = (TextView) findViewById(R.id.tvYuyue);
        mSearchButton = (Button) findViewById(R.id.btnSearchOther);
        mTop = (RelativeLayout) findViewById(R.id.mViewAll);

        mLoadingsLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
        mNoEpgTextView = (TextView) findViewById(R.id.tvTitleNoEpg);
        // Swipes are handled by GestureListener and change the shown day.
        gestureDetector = new GestureDetector(this, new GestureListener());


    }


    private void getEpgByDate(String urlCntv) {
        // Built only on this thread and handed to the handler once complete.
        List<CntvEpgBean> templist = new ArrayList<CntvEpgBean>();
        final String epgTime;
        final String playDate;
        final int request;
        // Reads epgTime, playDate and the request number together under the same monitor the swipe
        // code uses, so the three always belong to one swipe.
        synchronized (this) {
            epgTime = this.epgTime;
            playDate = this.playDate;
            request = mEpgRequest;
        }
        // A thread whose URL was built for an older day quits without posting. The newer swipe has
        // its own thread.
        if (!urlCntv.endsWith("&date=" + epgTime)) {
            return;
        }

        try {
            Logs.e("jsx==cntv==getEpgByDate===", "66" + urlCntv);

            NodeFilter listFilter = new TagNameFilter("li");

            URL url = new URL(urlCntv);
            // The headers make the request look like a desktop browser.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            connection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            // The parser reads the response straight from the open connection and decodes it as
            // UTF-8.
            Parser parser = new Parser(connection);

            parser.setEncoding("utf-8");

            // Each li element on the page is taken as one guide entry.
            NodeList list = parser.extractAllNodesThatMatch(listFilter);
            Logs.e("jsx====list.size()===", list.size() + "");
            // Each li yields exactly one bean, even if parsing it fails partway, plus one
            // placeholder before index 0.
            for (int i = 0; i < list.size(); i++) {
                CntvEpgBean bean = new CntvEpgBean();
                Tag tag = (Tag) list.elementAt(i);
                try {
                    // The show time is the text of the span with class sp_1, and the title is the
                    // text of the span with class sp_3.
                    NodeFilter titleFilter = new AndFilter(new TagNameFilter("span"), new HasAttributeFilter("class", "sp_1"));
                    // 过滤<span class="sp_1">标签
                    Parser myParser = new Parser();
                    // The resource is reset to the li's HTML before each filter, because
                    // extracting consumes the parser's input.
                    myParser.setResource(tag.toHtml());
                    NodeList nodeList = myParser.extractAllNodesThatMatch(titleFilter);
                    //时间
                    bean.setShowTime(nodeList.asString());
                    Logs.e("jsx===setShowTime)===", bean.getShowTime() + "");

                    NodeFilter linkFilter = new AndFilter(new TagNameFilter("span"), new HasAttributeFilter("class", "sp_3"));// 过滤<span>标签
                    myParser.setResource(tag.toHtml());
                    NodeList nodeList22 = myParser.extractAllNodesThatMatch(linkFilter);
                    bean.setT(nodeList22.asString());
                    Logs.e("jsx===setT)===", bean.getT() + "");
                    bean.setDate(epgTime);

                    // Entries with a play link take their play start and end from that link's
                    // starttime and endtime attributes.
                    if (tag.toString().contains("class=\"play\"")) {
                        NodeFilter linkFilter1 = new TagNameFilter("a");
                        myParser.setResource(tag.toHtml());
                        NodeList nodeList1 = myParser.extractAllNodesThatMatch(linkFilter1);
                        LinkTag tag1 = (LinkTag) nodeList1.elementAt(0);

                        //可以回看
                        bean.setCanBackPlay(true);
                        bean.setPlayTimeSt(tag1.getAttribute("starttime"));
                        bean.setPlayTimeEt(tag1.getAttribute("endtime"));
                        Logs.e("jsx===setPlayTimeSt)===", bean.getPlayTimeSt() + "");
                    } else {
                        // Without a link, the play start is playDate plus the show time without
                        // its colon. For example, "19:30" becomes playDate plus "1930".
                        bean.setCanBackPlay(true);
                        bean.setPlayTimeSt(playDate + (bean.getShowTime().replace(":", "")));
                    }
                } catch (Exception e) {
                    // A failed entry is still added below with whatever fields were set before the
                    // failure.
                    e.printStackTrace();
                }

                // If the first entry has no play start, equals throws and the empty catch skips
                // the placeholder.
                try {
                    // If the first program does not start at midnight, a placeholder for the
                    // previous day's carry-over is put before it, from 0000 to that program's
                    // start.
                    if (i == 0 && !bean.getPlayTimeSt().equals(playDate + "0000")) {
                        CntvEpgBean beanTemp = new CntvEpgBean();
                        templist.add(beanTemp);
                        beanTemp.setShowTime("00:00");
                        beanTemp.setT("上一天未播完节目");
                        beanTemp.setDate(epgTime);
                        beanTemp.setCanBackPlay(true);
                        beanTemp.setPlayTimeSt(playDate + "0000");
                        beanTemp.setPlayTimeEt(bean.getPlayTimeSt());
                    }
                } catch (Exception e) {
                }

                // The placeholder, if any, was added first, so it precedes the first real entry.
                templist.add(bean);
            }
            // what = 1 is the only case the handler acts on, and arg1 carries the request number
            // snapshot.
            Message message = new Message();
            message.what = 1;
            message.arg1 = request;
            message.obj = templist;
            handler.sendMessage(message);


        } catch (Exception e) {
            // On a network or parse failure no message is posted, so the loading and list views
            // stay as they were.
            e.printStackTrace();
            Logs.e("jsx====Exception22222===", e + "");
        }

    }


    /**
     * 判断是否安装了某个应用--浏览器
     */
    private boolean existUc(String uc) {
        boolean existUC = false;

        // Linear scan of installed packages for an exact package-name match. Returns false if none
        // matches.
        List<PackageInfo> list = this.getPackageManager().getInstalledPackages(0);

        for (int iii = 0; iii < list.size(); iii++) {

            PackageInfo pi = list.get(iii);
            String temp = pi.packageName;
            if (temp.equals(uc)) {

                existUC = true;
                break;
            }

        }
        return existUC;
    }


    /**
     * Only onFling acts. The other callbacks return fixed values.
     */
    private class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Always reports the down event as handled.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            // A quarter of the screen width. With a width of 1080 pixels this is 270 pixels, used
            // only for the right swipe.
            int FLING_MIN_DISTANCE = (int) (Variables.screenW / 4F);

            // A left swipe needs more than 80 pixels of travel, horizontal speed above 100 and
            // vertical drift under 100. For example, moving from x 500 to x 400 qualifies.
            if (e1.getX() - e2.getX() > 80 && Math.abs(velocityX) > 100 && Math.abs(e2.getY() - e1.getY()) < 100) {
                // 左滑
                Logs.e("jsx==left==", "left");
                mLoadingsLinearLayout.setVisibility(View.VISIBLE);
                mNoEpgTextView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                // Steps mDate by the offset passed to StringTools.getDay: 1 here, -1 in the other
                // branch.
                mDate = StringTools.getDay(mDate, 1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Both date strings and the request number change together under the monitor that
                // getEpgByDate uses for its snapshot.
                synchronized (CntvEpgOtherActivity.this) {
                    epgTime = sdf.format(mDate);
                    playDate = new SimpleDateFormat("yyyyMMdd").format(mDate);
                    mEpgRequest++;
                }
                // Built from the new epgTime, so this thread passes getEpgByDate's date check.
                // Older threads fail it.
                final String url = epgUrl + "&channel=" + mChannelId + "&date=" + epgTime;
                new Thread() {
                    @Override
                    public void run() {
                        getEpgByDate(url);
                    }
                }.start();
                // The title shows the new day right away, while the list is still loading.
                String tString = mChannelTitle + "<u><font color=#009CE5>" + epgTime + "</font></u>节目单";
                mtvTextView.setText(Html.fromHtml(tString));
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > 100 && Math.abs(e2.getY() - e1.getY()) < 100) {
                // 右滑
                Logs.e("jsx==right==", "right");
                // A right swipe needs travel of more than FLING_MIN_DISTANCE and then loads the
                // other day, by the same steps as the left swipe.
                mLoadingsLinearLayout.setVisibility(View.VISIBLE);
                mNoEpgTextView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mDate = StringTools.getDay(mDate, -1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                synchronized (CntvEpgOtherActivity.this) {
                    epgTime = sdf.format(mDate);
                    playDate = new SimpleDateFormat("yyyyMMdd").format(mDate);
                    mEpgRequest++;
                }
                final String url = epgUrl + "&channel=" + mChannelId + "&date=" + epgTime;
                new Thread() {
                    @Override
                    public void run() {
                        getEpgByDate(url);
                    }
                }.start();
                String tString = mChannelTitle + "<u><font color=#009CE5>" + epgTime + "</font></u>节目单";
                mtvTextView.setText(Html.fromHtml(tString));
            }
            // Every fling is reported as handled, including ones that match neither direction.
            return true;

        }

    }

}
