/*
 * Shows web pages in an in-app WebView with an address bar, back, bookmark, play and download
 * buttons, and turns the current page into a downloadable media address. Each time a page title
 * arrives, the WebView's URL becomes the current page; if it matches a known play-page pattern,
 * the play and download buttons appear and a dialog offers to watch it. Download runs a chain of
 * lookups on worker threads: a play API, then a JSONP service, then an OkHttp request. Each step
 * reports its result to playHandler on the main thread, which moves on to the next step or ends
 * with a toast. A direct (non-m3u8) result is kept in the shared downUrl field, saved through
 * DownloadDaoX and queued on the bound download service, while m3u8 results are refused.
 */
package cn.bririrel.activity.website;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.ixtato.beans.db.DownloadBeanX;
import cn.ixtato.db.DownloadDaoX;
import cn.ixtato.db.WebCollectDao;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.beans.website.CllPlayBean;
import cn.bririrel.beans.website.WebSiteBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.MD5;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.cn.ixtato.server.DownloadServiceX;
import com.cn.ixtato.server.DownloadServiceX.DownloadBinderX;
import com.cn.ixtato.utils.M3u8ParserUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.htmlparser.Parser;

/**
 * The activity stays bound to DownloadServiceX for its whole life: it binds in onCreate and
 * unbinds in onDestroy.
 */
@SuppressLint({"SetJavaScriptEnabled", "CommitPrefEdits"})
public class WebSiteActivity extends Activity {
    // Loading panel, hidden once any page finishes loading.
    private LinearLayout mLoadingLinearLayout;
    // Address bar. It is only found in initAction, so refreashData must not run before initAction
    // has run.
    private EditText tEditText;
    private Button goBackButton;
    private Button addToDButton;
    // Taken from the "type" extra (default 0) and stored as text with a bookmark.
    private int mWebType;
    // Title of the current page, set on page start and again when the title arrives; used as the
    // bookmark name, the dialog message and the download title.
    private String mWebTitle;
    // Starts as the "url" extra and is replaced by the WebView URL each time a title arrives;
    // download, play and bookmark all act on this value.
    private String mWebUrl;
    private String mWebPlayFlag;// 是否播放

    WebView mWebView;
    private MainApplication mApplication;
    private Button playButton;
    private String savePath1;
    private Button downBtn;
    RelativeLayout rlRelativeLayout;

    // playHandler codes: MSG_PLAY_FAIL_1 moves from the play API to the JSONP service,
    // MSG_PLAY_FAIL moves to the OkHttp request, and MSG_PLAY_FAIL_END ends with a failure toast;
    // code 1 means a direct address is ready in downUrl.
    private static final int MSG_PLAY_FAIL_END = 5286;
    private static final int MSG_PLAY_FAIL_1 = 5287;
    private static final int MSG_PLAY_FAIL = 5289;
    // Written on worker threads by each lookup step and read on the main thread by downUrl(...)
    // when code 1 arrives; every writer sets it before sending its message.
    String downUrl;

    // Keeps the service's binder once the connection is made; a disconnect leaves the last
    // reference in place.
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadBinderX) service;

        }
    };
    // Null until onServiceConnected runs; downUrl(...) calls addTask on it.
    public DownloadBinderX binder;

    // The order matters here: that is assigned before initAction, whose DAO needs a context, and
    // initAction runs before the first load.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_page);
        Intent intent = new Intent(this, DownloadServiceX.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(intent, conn, BIND_AUTO_CREATE);
        mApplication = (MainApplication) getApplicationContext();
        mWebView = (WebView) findViewById(R.id.wvUrl);
        rlRelativeLayout = (RelativeLayout) findViewById(R.id.rlWeb);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebUrl = getIntent().getStringExtra("url");
        mWebType = getIntent().getIntExtra("type", 0);
        mWebPlayFlag = getIntent().getStringExtra("playflag");

        mLoadingLinearLayout = (LinearLayout) findViewById(R.id.progress_container_linear_layout);

        // Must be set before initAction, which builds a WebCollectDao from it for the first
        // bookmark check.
        that = this;
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setDatabaseEnabled(true);
        // These setters exist from API 16 on; with both off, scripts in file URLs may not read
        // other file URLs or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }


        // Finds the buttons and address bar that refreashData and the page callbacks update.
        initAction();
        // Only http or https links from the extra are loaded; a null or other-scheme extra leaves
        // the view blank.
        if (isWebUrl(mWebUrl)) {
            mWebView.loadUrl(mWebUrl);
        }
        // The chrome client's onReceivedTitle is where play-page detection happens.
        mWebView.setWebChromeClient(new CntvWebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.e("jsx==shouldOverrideUrlLoading", url + "");
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadingLinearLayout != null) {
                    mLoadingLinearLayout.setVisibility(View.GONE);
                }
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                Logs.e("jsx=onPageFinished=", url + "");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logs.e("jsx=onPageStarted=", url + "1" + view.getTitle());
                refreashData(url, view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        LinearLayout layout = (LinearLayout) findViewById(R.id.AdLinearLayoutOther);

        // The ad library draws into the layout only when the application flag is set.
        if (MainApplication.isShowAd) {
            JarLib.showADView(that, layout);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    // Called from onPageStarted and onReceivedTitle. The bookmark icon is shown filled when
    // WebCollectDao already holds the URL, and the DAO is opened and closed on every call. url +
    // "" turns a null URL into the text "null".
    protected void refreashData(String url, String title) {
        tEditText.setText(url + "");
        mWebTitle = title;
        WebCollectDao dao = new WebCollectDao(that);
        if (dao.hasInfo(url + "")) {
            addToDButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_ic_collect_down));
        } else {
            addToDButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_ic_collect_nor));

        }
        dao.close();
    }

    private Context that;

    // Wires all toolbar buttons and sets the first bookmark icon. addToDButton is looked up first
    // because the bookmark check below uses it.
    private void initAction() {
        addToDButton = (Button) findViewById(R.id.btnAddtodb);
        playButton = (Button) findViewById(R.id.btnPlay);
        downBtn = (Button) findViewById(R.id.btnD);
        downBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses an empty URL and one play-page pattern that isPlayUrl accepts but this
                // download path does not handle.
                if (StringTools.isEmpty(mWebUrl) || mWebUrl.contains("mgtv.com/#/play/")) {
                    DialogUtils.getInstance().showToast(that, "添加下载失败");
                } else {
                    DownloadDaoX dao = new DownloadDaoX(that);
                    // The duplicate check keys on the MD5 of the page URL. It matches a saved
                    // record only when that record's pid was built from the same page URL, as the
                    // first two lookup steps do.
                    if (dao.hasPidIdInfo(MD5.Md5(mWebUrl))) {
                        DialogUtils.getInstance().showToast(that, "已经添加！");
                        dao.close();
                    } else {
                        dao.close();
                        // The network lookups block, so they run on a fresh thread; results come
                        // back only through playHandler.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                getIqiyiUrl(mWebUrl, mWebTitle);

                            }
                        }.start();
                    }
                }

            }
        });
        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the page URL as pid and -1001 as type, leaving media lookup to
                // WebSitePlayActivity; the dialog's watch button sends the same extras.
                Intent intent = new Intent();
                intent.putExtra("iszdy", true);
                intent.putExtra("singleVideo", true);
                intent.putExtra("title", mWebTitle);
                intent.putExtra("pid", mWebUrl);
                intent.putExtra("type", -1001);
                intent.setClass(that, WebSitePlayActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnGoWeb).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads the text as typed; unlike the startup check, no scheme test is made.
                if (StringTools.isNotEmpty(tEditText.getText().toString())) {
                    mWebView.loadUrl(tEditText.getText().toString());
                }
            }
        });
        findViewById(R.id.btnToHome).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the first bookmark icon for the starting URL before any page has loaded.
        WebCollectDao dao = new WebCollectDao(that);
        if (dao.hasInfo(mWebUrl + "")) {
            addToDButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_ic_collect_down));
        } else {
            addToDButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_ic_collect_nor));

        }
        dao.close();

        goBackButton = (Button) findViewById(R.id.btnGoBack);
        tEditText = (EditText) findViewById(R.id.etInput);
        tEditText.setText(mWebUrl);
        // Returning false keeps the keyboard's default handling of the action.
        tEditText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (StringTools.isNotEmpty(tEditText.getText().toString())) {
                    mWebView.loadUrl(tEditText.getText().toString());
                }
                return false;
            }
        });
        goBackButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                go_back(mWebView);
            }
        });

        // Toggles the bookmark: it is added with the title and type when missing and removed
        // otherwise, and the icon and toast follow.
        addToDButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WebCollectDao dao = new WebCollectDao(that);
                if (!dao.hasInfo(mWebUrl + "")) {
                    dao.addInfo(mWebUrl + "", mWebTitle, mWebType + "");
                    addToDButton.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.zdy_ic_collect_down));
                    DialogUtils.getInstance().showToast(that, "成功添加书签");
                } else {
                    dao.deleteInfo(mWebUrl + "");
                    addToDButton.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.zdy_ic_collect_nor));
                    DialogUtils.getInstance().showToast(that, "取消书签");
                }
                dao.close();
            }
        });
    }

    // The flag is set first so that pending OkHttp callbacks stop posting. WebView teardown errors
    // are swallowed so that unbindService always runs.
    @Override
    protected void onDestroy() {
        super.onDestroy();
       mIsDestory=true;
        try{
            rlRelativeLayout.removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
        }catch (Exception e)
        {

        }
        unbindService(conn);

    }

    // Parses the older text SDK field; returns 0 when it is not a number.
    public static int getPhoneAndroidSDK() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void synCookies(Context context, String url) {

    }

    // The back key never finishes directly; go_back steps back through WebView history first.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go_back(mWebView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebView自带返回功能
     *
     * @param web 必须是上下文内的WebView
     */
    private void go_back(WebView web) {
        // Hides play and download on each back step; they reappear only when onReceivedTitle sees
        // a play page again.
        if (web.canGoBack()) {
            playButton.setVisibility(View.GONE);
            downBtn.setVisibility(View.GONE);
            web.goBack();
        } else {
            finish();
        }
    }

    AlertDialog dialogPlay;

    // Only one dialog is kept: any earlier one is dismissed first. The positive button does
    // nothing, and the negative one opens the player with the same extras as the play button.
    public void showPlayUi() {
        if (dialogPlay != null) {
            dialogPlay.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(that);
        builder.setCancelable(true);
        builder.setTitle("发现视频").setMessage(mWebTitle + "").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton("观看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("iszdy", true);
                intent.putExtra("singleVideo", true);
                intent.putExtra("title", mWebTitle);
                intent.putExtra("pid", mWebUrl);
                intent.putExtra("type", -1001);
                intent.setClass(that, WebSitePlayActivity.class);
                startActivity(intent);

            }
        });
        dialogPlay = builder.show();
    }

    // Matching is by substring anywhere in the URL, query string included, not by parsing the
    // host; one entry needs both a host fragment and a query key.
    public boolean isPlayUrl(String url) {
        return
                url.contains("tudou.com/listplay/") ||
                        url.contains("wasu.cn/wap/play/") ||
                        url.contains("iqiyi.com/v_") ||
                        url.contains("v.qq.com/cover") ||
                        url.contains("le.com/vplay") ||
                        url.contains("youku.com/v_show/") ||
                        url.contains("tudou.com/albumplay/") ||
                        url.contains("acfun.tv/v/") ||
                        url.contains("bilibili.com/mobile/video/") ||
                        url.contains("pptv.com/show/") ||
                        url.contains("wasu.cn/wap/Play/") ||
                        url.contains("mgtv.com/#/play/") ||
                        url.contains("fun.tv/vplay/") ||
                        url.contains("fun.tv/mplay/")||
                        (url.contains("tv.sohu.com/") && url.contains("channeled=")) ||
                        url.contains("ku6.com/show/")||
                        url.contains("yinyuetai.com/video/")||
                        url.contains("miaopai.com/show/")
                ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogPlay != null) {
            dialogPlay.dismiss();
        }
    }

    // 直钢炮播放地址转换
    protected void getZGurl(String orgUrl, String webTitle) {
        // Rewrites the page URL into the form this parse service expects and picks the best
        // quality. Every failure posts MSG_PLAY_FAIL_END with the original URL and title, so this
        // path never falls through to the other services.
        String convertUrl = orgUrl;

        if (orgUrl.contains("acfun.tv/v/")) {
            convertUrl = orgUrl.replace("//m.", "//www.");
            convertUrl = convertUrl.replace("?", "");
            convertUrl = convertUrl.replace("=", "");
        }
        try {
            Uri.parse(convertUrl);
            convertUrl = convertUrl.replace("//m.", "//www.");
            convertUrl = convertUrl.replace("http://", "");
            convertUrl = convertUrl.replace("https://", "");
            if (convertUrl.contains("fun.tv/mplay/")) {
                convertUrl = convertUrl.replace("/mplay/?mid=", "/vplay/g-");

            } else if (convertUrl.contains("fun.tv/vplay/")) {
                convertUrl = convertUrl.replace("?vid=", "v-");

            } else if (convertUrl.contains("v.qq.com/")) {
                convertUrl = convertUrl.replace("www.", "");

            } else if (convertUrl.contains(".le.com/")) {
                convertUrl = convertUrl.replace("vplay_", "ptv/vplay/");

            } else if (convertUrl.contains("bilibili.com/")) {
                convertUrl = convertUrl.replace("/mobile", "");
                convertUrl = convertUrl.replace(".html", "");

            } else if (convertUrl.contains("ku6.com/") ||
                    convertUrl.contains("yinyuetai.com/video/")) {
                convertUrl = convertUrl.replace("www.", "v.");

            }else if (convertUrl.contains("miaopai.com/")) {
                convertUrl = convertUrl.replace("/channel", "");
                convertUrl = convertUrl + ".htm";

            }else if (convertUrl.contains("tv.sohu.com/")) {
                convertUrl = convertUrl.replace("www.", "");

            }
            // The application's key is sent as a query value, and the log line below masks it by
            // replacing everything after apikey= up to the next &.
            convertUrl = "http://zg.videoparse.example/video/?url=" + convertUrl + "&apikey=" + mApplication.yangsifaKey() + "&hd=3";// 设置URL参数
            Logs.e("jsx====getZGurl===", convertUrl.replaceAll("apikey=[^&]*", "apikey=***") + "");
            URL url = new URL(convertUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();// 开启链接
            // 设置解析格式
            Parser parser = new Parser(connection);
            parser.setEncoding("utf-8");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取链接返回的数据
                InputStream content = connection.getInputStream();
                String returnConnection = convertStreamToString(content);
                WebSiteBean mWebSiteBean = WebSiteBean
                        .convertFromJsonObjectZG(returnConnection);
                // Quality order is 1080p, 1300, 720p, 800, then 350, and the first non-empty one
                // wins. When all are empty, downUrl keeps whatever an earlier lookup left in it.
                if (mWebSiteBean != null && mWebSiteBean.isHasContent()) {
                    if (StringTools.isNotEmpty(mWebSiteBean.get_1080p())) {
                        downUrl = mWebSiteBean.get_1080p();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_1300())) {
                        downUrl = mWebSiteBean.get_1300();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_720p())) {
                        downUrl = mWebSiteBean.get_720p();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_800())) {
                        downUrl = mWebSiteBean.get_800();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_350())) {
                        downUrl = mWebSiteBean.get_350();
                    }
                    PathUrl bean = new PathUrl();
                    bean.setTitle(webTitle);
                    bean.setUrl(orgUrl);
                    Message message = new Message();
                    message.obj = bean;

                    // An m3u8 result counts as failure; only a direct file address reaches
                    // downUrl(...).
                    if (downUrl.contains("m3u8")) {
                        message.what = MSG_PLAY_FAIL_END;
                    } else {
                        message.what = 1;
                    }
                    playHandler.sendMessage(message);
                } else {
                    PathUrl bean = new PathUrl();
                    bean.setTitle(webTitle);
                    bean.setUrl(orgUrl);
                    Message message = new Message();
                    message.obj = bean;

                    message.what = MSG_PLAY_FAIL_END;
                    playHandler.sendMessage(message);
                }

            } else {
                PathUrl bean = new PathUrl();
                bean.setTitle(webTitle);
                bean.setUrl(orgUrl);
                Message message = new Message();
                message.obj = bean;

                message.what = MSG_PLAY_FAIL_END;
                playHandler.sendMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            PathUrl bean = new PathUrl();
            bean.setTitle(webTitle);
            bean.setUrl(orgUrl);
            Message message = new Message();
            message.obj = bean;

            message.what = MSG_PLAY_FAIL_END;
            playHandler.sendMessage(message);
        }

    }

    // 面包播放地址转换
    protected void getAcfunMaMaUrl(String orgUrl, String webTitle) {
        // Second step of the download chain. It queries a JSONP service, and every failure posts
        // MSG_PLAY_FAIL so that playHandler starts the OkHttp step.
        String convertString;
        String mPidModify;
        if (orgUrl.contains("acfun.tv/v/")) {
            convertString = orgUrl.replace("//m.", "//www.");
            convertString = convertString.replace("?", "");
            convertString = convertString.replace("=", "");
        }else{
            convertString = orgUrl;
        }
        mPidModify = "http://acfunfix.sinaapp.com/mama.php?url="
                + convertString + "&callback=MAMA2_HTTP_JSONP_CALLBACK0";

        // These rewrites apply to the whole request URL, so every "//m." in it is replaced, and
        // ".htm" is inserted just before the callback parameter.
        if (orgUrl.contains("yinyuetai.com/video")) {
            mPidModify = mPidModify.replace("//m.", "//v.");
        }else if (orgUrl.contains("miaopai.com/show")) {
            mPidModify = mPidModify.replace("//m.", "//www.");
            mPidModify = mPidModify.replace("/channel", "");
            mPidModify = mPidModify
                    .replace("&callback=", ".htm&callback=");
        }

        Logs.e("jsx====getAcfunMaMaUrl===", mPidModify + "");
        try {

            // Connect and read timeouts of 10000 ms each, so a stalled service reaches the catch
            // block instead of holding the thread.
            HttpParams params = new BasicHttpParams();

            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);

            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

            HttpClient client = new DefaultHttpClient(params);
            HttpGet request = new HttpGet(mPidModify);
            HttpResponse response = client.execute(request);

            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {

                // 获取链接返回的数据
                String returnConnection = EntityUtils.toString(
                        response.getEntity(), "UTF-8");
                // Trace: "MAMA2_HTTP_JSONP_CALLBACK0({"a":1})" loses its prefix, leaving
                // "{"a":1})", and the substring drops the last character to give "{"a":1}". An
                // empty remainder makes substring(0, -1) throw, which is caught and posts
                // MSG_PLAY_FAIL.
                returnConnection = returnConnection.replace(
                        "MAMA2_HTTP_JSONP_CALLBACK0(", "");
                WebSiteBean mWebSiteBean = WebSiteBean
                        .convertFromJsonObjectMaMa(returnConnection.substring(0,
                                returnConnection.length() - 1));
                if (mWebSiteBean != null && mWebSiteBean.isHasContent()) {
                    if (StringTools.isNotEmpty(mWebSiteBean.get_1080p())) {
                        downUrl = mWebSiteBean.get_1080p();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_1300())) {
                        downUrl = mWebSiteBean.get_1300();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_720p())) {
                        downUrl = mWebSiteBean.get_720p();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_800())) {
                        downUrl = mWebSiteBean.get_800();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_350())) {
                        downUrl = mWebSiteBean.get_350();
                    }
                    PathUrl bean = new PathUrl();
                    bean.setTitle(webTitle);
                    bean.setUrl(orgUrl);
                    Message message = new Message();
                    message.obj = bean;

                    if (downUrl.contains("m3u8")) {
                        message.what = MSG_PLAY_FAIL;
                    } else {
                        message.what = 1;
                    }
                    playHandler.sendMessage(message);
                } else {
                    PathUrl bean = new PathUrl();
                    bean.setTitle(webTitle);
                    bean.setUrl(orgUrl);
                    Message message = new Message();
                    message.obj = bean;
                    message.what = MSG_PLAY_FAIL;
                    playHandler.sendMessage(message);
                }

            } else {
                PathUrl bean = new PathUrl();
                bean.setTitle(webTitle);
                bean.setUrl(orgUrl);
                Message message = new Message();
                message.obj = bean;
                message.what = MSG_PLAY_FAIL;
                playHandler.sendMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            PathUrl bean = new PathUrl();
            bean.setTitle(webTitle);
            bean.setUrl(orgUrl);
            Message message = new Message();
            message.obj = bean;
            message.what = MSG_PLAY_FAIL;
            playHandler.sendMessage(message);

        }

    }


    // NBA播放地址转换
    private void getIqiyiUrl(String orgUrl, String webTitle) {
        // First step of the download chain. The message defaults to MSG_PLAY_FAIL_1, so a null
        // result, an m3u8 result or any exception all move on to the JSONP step; only a non-m3u8
        // address sends code 1.
        PathUrl bean = new PathUrl();
        bean.setTitle(webTitle);
        bean.setUrl(orgUrl);
        Message message = new Message();
        message.obj = bean;
        message.what = MSG_PLAY_FAIL_1;
        try {
            String playUrl = getPlayApiUrl(orgUrl);
            if (playUrl != null) {
                downUrl = playUrl;
                if (!downUrl.contains("m3u8")) {
                    message.what = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playHandler.sendMessage(message);
    }

    /**
     * The media address that the app's play API gives for a page or magnet link, the best quality
     * first; null when it gives none. The download here and the web play screen resolve with it.
     */
    public static String getPlayApiUrl(String orgUrl) throws Exception {
            String convertString;
            if (orgUrl.contains("acfun.tv/v/")) {
                convertString = orgUrl.replace("//m.", "//www.");
                convertString = convertString.replace("?", "");
                convertString = convertString.replace("=", "");
            }
            if (orgUrl.contains("yinyuetai.com/video")) {
                convertString = orgUrl.replace("//m.", "//v.");

            }else if (orgUrl.contains("v.qq.com")) {
                convertString = orgUrl.replace("m.v.", "v.");

            } else {
                // iqiyi
                convertString = orgUrl.replace("//m.", "//www.");
            }

            // The page link is appended unencoded as the linkUrl query value.
            convertString = "http://play.kanketv.com/playerCode2.0/play/api" + // 设置URL参数
                    "?videoType=M&linkUrl=" + convertString;
            Logs.e("jsx====getIqiyiUrl===", convertString + "");
            URL url = new URL(convertString);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();// 开启链接
            // 设置解析格式
            Parser parser = new Parser(connection);
            parser.setEncoding("utf-8");

            // A non-200 reply, a null bean, a bean with no content or all qualities empty end in
            // null, with the same quality order as the other services; network errors propagate to
            // the caller.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取链接返回的数据
                InputStream content = connection.getInputStream();
                String returnConnection = convertStreamToString(content);
                WebSiteBean mWebSiteBean = WebSiteBean
                        .convertFromJsonObjectNba(returnConnection);
                if (mWebSiteBean != null && mWebSiteBean.isHasContent()) {
                    if (StringTools.isNotEmpty(mWebSiteBean.get_1080p())) {
                        return mWebSiteBean.get_1080p();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_1300())) {
                        return mWebSiteBean.get_1300();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_720p())) {
                        return mWebSiteBean.get_720p();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_800())) {
                        return mWebSiteBean.get_800();
                    } else if (StringTools.isNotEmpty(mWebSiteBean.get_350())) {
                        return mWebSiteBean.get_350();
                    }
                }
            }
            return null;
    }

    // Lines are joined without separators, using the default charset. On an IOException the text
    // read so far is returned, and the stream is always closed.
    private static String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // Needs at least 200 MiB free on external storage, that is 1024 * 1024 * 200 = 209,715,200
    // bytes. The record's pid is the MD5 of the url argument, and its file is named after that
    // hash under the download folder.
    protected void downUrl(String url, String title) {


        String mdString = MD5.Md5(url);
        String mdString1 = mdString;
        long size = M3u8ParserUtils
                .getAvailableSize(Environment
                        .getExternalStorageDirectory().getAbsolutePath(), that);
        Logs.e("jsx==getAvailableSize=", size+"");

        if (size < 1024 * 1024 * 200) {
            DialogUtils.getInstance().showToast(that, "存储空间不足");

        } else {
            DownloadDaoX dao = new DownloadDaoX(that);
            List<DownloadBeanX> pids = new ArrayList<DownloadBeanX>();
            DownloadBeanX bean1 = new DownloadBeanX();
            bean1.setRecord_path(Environment
                    .getExternalStorageDirectory().getPath()
                    + "/nbjsx"
                    + "/download/"
                    + mdString
                    + ".xjs");
            // vsetid is cleared and then set again, so it ends up holding the url argument.
            bean1.setVsetid("");
            bean1.setPid(mdString1);
            bean1.setVideo_title(title);
            bean1.setTs_point("0");
            bean1.setTs_count("0");
            bean1.setVsetid(url);

            // The shared downUrl, not the url argument, decides here; m3u8 records are never saved
            // or queued.
            if (downUrl.contains("m3u8")) {
                bean1.setIsTs("1");
                DialogUtils.getInstance().showToast(that, "添加下载失败");
            } else {
                DialogUtils.getInstance().showToast(that, "添加下载成功");
                // 是mp4格式
                bean1.setIsTs("2");
                // These string flags mark a direct file that is waiting to download; DownloadDaoX
                // stores them and the service reads them.
                bean1.setIs_load_over("1");
                bean1.setImg_url("1");
                bean1.setIsWaitDownload("1");
                bean1.setDownload_url(downUrl);
                pids.add(bean1);
                dao.addInfo(bean1);
                dao.close();
                // binder stays null until the service has connected, so this call depends on
                // onServiceConnected having run first.
                binder.addTask(pids);
            }

        }

    }
    // Drives play-page detection: each received title updates the current page state and the
    // visibility of the buttons.
    private class CntvWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // view.getUrl() + "" gives the text "null" when the view has no URL.
            refreashData(view.getUrl() + "", title + "");
            Logs.e("jsx=onReceivedTitle=", title + "");
            // From here on, download, play and bookmark act on the latest page that received a
            // title.
            mWebUrl = view.getUrl();
            mWebTitle = title + "";
            if(!StringTools.isEmpty(view.getUrl()))
            {
                // A play page shows both buttons and the dialog; any other page hides them. An
                // empty URL leaves the buttons as they were.
                if (isPlayUrl(view.getUrl())) {
                    Logs.e("jsx=onReceivedTitle=", view.getUrl() + "");
                    if (StringTools.isNotEmpty(view.getUrl())) {

                        playButton.setVisibility(View.VISIBLE);
                        downBtn.setVisibility(View.VISIBLE);
                        showPlayUi();
                    } else {
                        playButton.setVisibility(View.GONE);
                        downBtn.setVisibility(View.GONE);

                    }
                } else {
                    playButton.setVisibility(View.GONE);
                    downBtn.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * 播放
     */
    private Handler playHandler = new Handler() {

        // The Handler is created together with the activity on the main thread, so this runs
        // there; worker threads and OkHttp callbacks post to it, and toasts and database writes
        // happen here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every sender puts a PathUrl in obj, carrying the page URL and title, or empty values
            // from the OkHttp step's failure paths.
            final PathUrl bUrl = (PathUrl) msg.obj;
            switch (msg.what) {
                // nba播放失败
                case MSG_PLAY_FAIL_1:

                    // The JSONP lookup blocks, so it moves back off the main thread.
                    new Thread() {
                        @Override
                        public void run() {

                            getAcfunMaMaUrl(bUrl.getUrl(), bUrl.getTitle());// 面包

                        }
                    }.start();
                    break;
                // 面包播放失败
                case MSG_PLAY_FAIL:
                    String m3u8Key = "";
                    // The application's key is used only when it is non-empty.
                    if (StringTools.isNotEmpty(mApplication.playM3u8Key())) {
                        m3u8Key = mApplication.playM3u8Key();
                    }
                    String convertUrl = bUrl.getUrl();
                    try{
                        // Same rewrite table as getZGurl, except that the scheme is kept here; any
                        // exception leaves convertUrl as far as it got.
                        convertUrl = convertUrl.replace("//m.", "//www.");
                        if (convertUrl.contains("fun.tv/mplay/")) {
                            convertUrl = convertUrl.replace("/mplay/?mid=", "/vplay/g-");

                        } else if (convertUrl.contains("fun.tv/vplay/")) {
                            convertUrl = convertUrl.replace("?vid=", "v-");

                        }else if (convertUrl.contains("v.qq.com/")) {
                            convertUrl = convertUrl.replace("www.", "");

                        }else if (convertUrl.contains(".le.com/")) {
                            convertUrl = convertUrl.replace("vplay_", "ptv/vplay/");

                        }else if (convertUrl.contains("bilibili.com/")) {
                            convertUrl = convertUrl.replace("/mobile", "");
                            convertUrl = convertUrl.replace(".html", "");

                        }else if (convertUrl.contains("ku6.com/") ||
                                convertUrl.contains("yinyuetai.com/video/")) {
                            convertUrl = convertUrl.replace("www.", "v.");

                        }else if (convertUrl.contains("miaopai.com/")) {
                            convertUrl = convertUrl.replace("/channel", "");
                            convertUrl = convertUrl + ".htm";

                        }else if (convertUrl.contains("tv.sohu.com/")) {
                            convertUrl = convertUrl.replace("www.", "");

                        }

                    }catch (Exception e)
                    {

                    }

                    // The template is built with a placeholder token and then filled by replace;
                    // the page URL is inserted unencoded.
                    String urlString = "http://m3u8.cc/api?apikey=" + m3u8Key + "&url=" + "xjs" + "&hd=3&mode=iphone";
                    getCllUrl(urlString.replace("xjs", convertUrl));

                    break;
                // 直钢炮播放失败
                case MSG_PLAY_FAIL_END:
                    // End of the chain: only a toast is shown and nothing is saved.
                    DialogUtils.getInstance().showToast(that, "添加下载失败");
                    break;
                case 1:
                    // After the first two steps this URL is the page URL; after getCllUrl it is
                    // the media address with an empty title, so the pid and title saved by
                    // downUrl(...) differ in that case.
                    PathUrl bean = (PathUrl) (msg.obj);
                    downUrl(bean.getUrl(), bean.getTitle());
                    break;


                default:
                    break;
            }
        }

    };

    // Set in onDestroy and read by the OkHttp callbacks, which may finish after the activity is
    // gone.
    protected boolean mIsDestory=false;

    // Third step of the chain, sent asynchronously. OkHttp runs its callbacks on its own threads,
    // so results reach the UI only through playHandler.
    private void getCllUrl(String url) {

        Logs.e("jsx=getCllUrl==", url.replaceAll("apikey=[^&]*", "apikey=***") + "");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the chain with the failure toast, unless the activity is
                // already destroyed.
                if (!mIsDestory) {
                    PathUrl bean = new PathUrl();
                    bean.setTitle("");
                    bean.setUrl("");
                    Message message = new Message();
                    message.obj = bean;

                    message.what = MSG_PLAY_FAIL_END;
                    playHandler.sendMessage(message);

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!mIsDestory) {
                    // The body is read once as a string; a non-empty play URL is written to
                    // downUrl before the message is sent.
                    String reString = response.body().string();
                    CllPlayBean bean = CllPlayBean.convertToBean(reString);
                    if (StringTools.isNotEmpty(bean.getPlayUrl())) {
                        WebSiteActivity.this.downUrl = bean.getPlayUrl();
                        PathUrl beanPathUrl = new PathUrl();
                        beanPathUrl.setTitle("");
                        beanPathUrl.setUrl(downUrl);
                        Message message = new Message();
                        message.obj = beanPathUrl;
                        // An m3u8 address again counts as failure; only a direct address triggers
                        // the download.
                        if (downUrl.contains("m3u8")) {
                            message.what = MSG_PLAY_FAIL_END;
                        } else {
                            message.what = 1;
                        }
                        playHandler.sendMessage(message);
                    } else {
                        PathUrl beanPathUrl = new PathUrl();
                        beanPathUrl.setTitle("");
                        beanPathUrl.setUrl("");
                        Message message = new Message();
                        message.obj = beanPathUrl;

                        message.what = MSG_PLAY_FAIL_END;
                        playHandler.sendMessage(message);

                    }
                }

            }
        });
    }

}
