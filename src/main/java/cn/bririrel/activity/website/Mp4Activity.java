/*
 * Loads a paged listing from a website, turns each table row into a CllItemBean carrying a magnet
 * link, and shows the rows in an XListView that grows one page per load-more. getMp4 builds the
 * page URL from cuPager and sends an OkHttp request. The background callback passes the HTML to
 * dealMp4, which counts the page, parses the rows, and posts to the main-thread handler to replace
 * or extend mWebCollectBeans. A row tap opens the player with the magnet link. The adapter's menu
 * callback stores mClickMenuPosition and opens a bottom popup whose copy, share, favourite, open
 * and download actions all act on that index, with favourites kept through CllCollectDao keyed by
 * the item's next URL.
 */
package cn.bririrel.activity.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtato.adapter.callback.MenuLister;
import cn.ixtato.constants.Variables;
import cn.ixtato.db.CllCollectDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.adapter.cll.BtHaveAdapter;
import cn.bririrel.beans.cll.CllBean;
import cn.bririrel.beans.cll.CllItemBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

public class Mp4Activity extends Activity {

    /**
     * Created on the main thread with the activity, so runnables posted from OkHttp callbacks run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Count of pages parsed so far. Zero means the first page has not arrived, and dealMp4 raises
     * it before posting, so the UI runnable sees 1 for the first page.
     */
    private int cuPager = 0;

    private Context that;
    private LinearLayout mLoadingLayout;
    private XListView mXListView;
    /**
     * Stays null until the first page is posted. Row clicks and every popup action index into it,
     * so they assume at least one page has loaded.
     */
    private List<CllItemBean> mWebCollectBeans;
    private BtHaveAdapter mWebCollectAdapter;
    /**
     * getMp4 appends the page number to this prefix, for example "…page=1" for the first page.
     */
    public final String mp4 = "http://www.mp4ba.com/index.php?page=";
    /**
     * Joined with each row's relative href to form the item's next URL, which is also the
     * favourites key.
     */
    public final String mp4Head = "http://www.mp4ba.com/";
    public final String mp4FirstRefer = "http://www.mp4ba.com/";
    /**
     * Set when page 1 is requested and sent as the Referer for every later page.
     */
    String mp4FirstPagerUrl;
    /**
     * Set in onDestroy; the network callbacks read it to skip UI work and parsing once the
     * activity is gone.
     */
    protected boolean mIsDestory = false;
    private MainApplication mainApplication;
    /**
     * Milliseconds since the epoch of the most recent menu click, written in the adapter's menu
     * callback.
     */
    private long cuClickMenuTime;
    /**
     * Index into mWebCollectBeans of the row whose menu was opened last; every popup action reads
     * the item at this index.
     */
    private int mClickMenuPosition = 0;
    private int GetNextType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp4);
        that = this;
        mainApplication = (MainApplication) getApplicationContext();
        // Publishes this instance through a static field; onDestroy sets it back to null.
        Variables.mp4Activity = this;
        // Order matters: initAction and initData use mXListView, which initView looks up, and
        // initData starts the first fetch.
        initView();
        initAction();
        initData();
        initPopupWindow();
    }

    protected void initView() {
        final LinearLayout topLl = (LinearLayout) findViewById(R.id.AdLinearLayout);
        final boolean isShowAd = MainApplication.isShowAd;
        mLoadingLayout = (LinearLayout) findViewById(R.id.progressContainer);
        mXListView = (XListView) findViewById(R.id.xlvTop);
        mXListView.setVisibility(View.GONE);
        // Load-more on and pull-to-refresh off, so the list only grows page by page and is never
        // reloaded from page 1.
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(false);
        // The loading panel covers the list until the first response, success or failure, swaps
        // the two.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRightSlip() {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests the page after cuPager; the counter only advances once a response is
                // parsed.
                getMp4();
            }

            @Override
            public void onLeftSlip() {
            }
        });
    }

    protected void initAction() {
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText("最新更新高清资源");
        findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvClean).setVisibility(View.GONE);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to turn the list position into an index in mWebCollectBeans, so
                // position 1 maps to the first item; a position of 0 would give -1 and throw.
                CllItemBean cllItemBean = mWebCollectBeans.get(position - 1);
                // Only rows with a non-empty magnet link open the player. dealMp4 sets the link
                // whenever the link cell parsed, even when the hash part came out empty.
                if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
                    Intent intent = new Intent();
                    intent.putExtra("iszdy", true);
                    intent.putExtra("singleVideo", true);
                    intent.putExtra("title", cllItemBean.getTitle());
                    // The magnet link travels as the "pid" extra, next to the title and the fixed
                    // type code.
                    intent.putExtra("pid", cllItemBean.getCllUrl());
                    intent.putExtra("type", -1001);
                    intent.setClass(that, WebSitePlayActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Removes one favourite after confirmation: the DAO row is deleted by next URL, then index
     * position is removed from the shown list. position must be a valid index, or remove throws.
     * The positive button only closes the dialog, and the negative button deletes.
     */
    protected void deleteDialog(final CllItemBean cllItemBean, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(that);
        builder.setCancelable(false);
        builder.setTitle("删除确认？").setMessage("是否删除   " + cllItemBean.getTitle())
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CllCollectDao dianboCollectionDao = new CllCollectDao(that);
                        dianboCollectionDao.deleteInfo(cllItemBean.getNextUrl());
                        dianboCollectionDao.close();
                        // The DAO delete runs even before any page has loaded; only the in-memory
                        // removal is skipped while the list is null.
                        if (mWebCollectBeans != null) {
                            mWebCollectBeans.remove(position);
                            mWebCollectAdapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    /**
     * Confirms and then wipes every record in CllCollectDao and clears the shown list. As in
     * deleteDialog, the negative button performs the action.
     */
    protected void showCleanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(that);
        builder.setCancelable(false);
        builder.setTitle("清空确认？").setMessage("是否删除所有书签记录？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CllCollectDao dianboCollectionDao = new CllCollectDao(that);
                        dianboCollectionDao.deleteAll();
                        dianboCollectionDao.close();
                        if (mWebCollectBeans != null) {
                            mWebCollectBeans.clear();
                            mWebCollectAdapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    /**
     * Wires the adapter's per-row menu to the popup, attaches the adapter, then fetches page 1 at
     * once. The fetch is asynchronous, so initPopupWindow, which runs after this, is ready before
     * any menu click can arrive.
     */
    protected void initData() {
        mWebCollectAdapter = new BtHaveAdapter(that);
        mWebCollectAdapter.setOnclickListner(new MenuLister() {
            @Override
            public void onClickMenu(int position) {
                // Records which row's menu was tapped before showing the popup, because
                // showPopupWindow reads the favourite state of that row.
                mClickMenuPosition = position;
                cuClickMenuTime = System.currentTimeMillis();
                showPopupWindow();
            }
        });
        mXListView.setAdapter(mWebCollectAdapter);
        getMp4();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runnables posted after this point return early in the failure path, and onResponse skips
        // parsing.
        mIsDestory = true;
        Variables.mp4Activity = null;
    }

    /**
     * Builds the URL and Referer from cuPager. For cuPager 0 it requests "…page=1" with the site
     * root as Referer and remembers that URL. For cuPager 2 it requests "…page=3" with page 1 as
     * Referer. A failed request leaves cuPager unchanged, so the next load-more asks for the same
     * page again.
     */
    private void getMp4() {
        String url = "";
        String referUrl = "";
        if (cuPager == 0) {
            url = mp4 + "1";
            referUrl = mp4FirstRefer;
            mp4FirstPagerUrl = url;
        } else {
            url = mp4 + (cuPager + 1);
            referUrl = mp4FirstPagerUrl;
        }
        final String oUrl = url;
        Logs.e("jsx=getMp4==", url + "");
        // A new client is built for each page request.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Referer", referUrl)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsDestory) {
                            return;
                        }
                        mLoadingLayout.setVisibility(View.GONE);
                        mXListView.setVisibility(View.VISIBLE);
                        // ends the footer's load, so the next scroll asks for the page again
                        mXListView.setPullLoadEnable(true);
                        DialogUtils.getInstance().showToast(that, "加载失败，请检查网络后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!mIsDestory) {
                    // The body is read and parsed on the worker thread, so the HTML parsing in
                    // dealMp4 does not block the UI.
                    String reString = response.body().string();
                    dealMp4(reString, oUrl);
                }
            }
        });
    }

    /**
     * Parses one page of HTML into items and posts them to the UI thread. It selects the table
     * rows of class alt1 and alt2 and reads fixed child positions of each row. It never throws:
     * any parse error leaves fewer items, and the page still counts as loaded.
     */
    protected void dealMp4(final String reString, String oUrl) {
        // Incremented before parsing, so a page that yields no items or throws still advances the
        // counter and is not requested again.
        cuPager++;

        final CllBean beans = new CllBean();
        final List<CllItemBean> cllBeans = new ArrayList<>();
        // The bean wrapper is filled but only the cllBeans list is used when posting.
        beans.setItemBeans(cllBeans);

        try {
            // Collects every tr whose class attribute is alt1 from the whole page.
            NodeFilter filter = new AndFilter(new TagNameFilter("tr"), new HasAttributeFilter("class", "alt1"));
            Parser parser = new Parser();
            parser.setInputHTML(reString);
            NodeList list1 = parser.extractAllNodesThatMatch(filter);

            NodeFilter filter2 = new AndFilter(new TagNameFilter("tr"), new HasAttributeFilter("class", "alt2"));
            // A separate Parser over the same HTML collects the alt2 rows.
            Parser parser2 = new Parser();
            parser2.setInputHTML(reString);
            NodeList list2 = parser2.extractAllNodesThatMatch(filter2);
            Logs.e("jsx====list1.size()===", list1.size() + "");
            // rows of class alt1 and alt2 alternate, so each alt1 row is followed by its alt2 row
            for (int i = 0; i < list1.size(); i++) {

                Node node1 = list1.elementAt(i);
                CllItemBean cllItemBean = new CllItemBean();
                // Each item remembers the page URL it came from.
                cllItemBean.setOrginUrl(oUrl);
                cllBeans.add(cllItemBean);
                NodeList childList1 = node1.getChildren();
                // Cells are picked by fixed child index: 1 time, 3 type, 5 link, 7 size, 13 hot.
                // Other indices are ignored, and a row with fewer children leaves the later fields
                // unset.
                for (int j = 0; j < childList1.size(); j++) {
                    Node tag = childList1.elementAt(j);
                    if (j == 3) {
                        cllItemBean.setType(tag.toPlainTextString());
                    } else if (j == 5) {
                        try {
                            NodeFilter filterLink1 = new TagNameFilter("a");
                            Parser parserLink1 = new Parser();
                            // Re-parses just this cell's HTML to find its anchors. If none are
                            // found, elementAt(0) gives null, the getAttribute call throws, and
                            // the catch below leaves this item's link, next URL and title unset.
                            parserLink1.setResource(tag.toHtml());
                            NodeList cllList1 = parserLink1.extractAllNodesThatMatch(filterLink1);
                            LinkTag tagLink1 = (LinkTag) cllList1.elementAt(0);
                            String furl = "";
                            if (tagLink1.getAttribute("href") != null) {
                                furl = tagLink1.getAttribute("href");
                            } else {
                                Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
                            }
                            String cllString = null;
                            try {
                                cllString = "";
                                // Takes the text after "hash=" in the href. An href of
                                // "show.php?hash=h1" gives "h1", and the magnet link becomes
                                // "magnet:?xt=urn:btih:h1". Without "hash=", index 1 throws and
                                // cllString stays "", so the link is the bare prefix. With a
                                // second "hash=", only the part between the first and second is
                                // kept.
                                cllString = furl.split("hash=")[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            cllItemBean.setCllUrl("magnet:?xt=urn:btih:" + cllString);
                            // A missing href leaves furl empty, so the next URL falls back to the
                            // site root alone.
                            cllItemBean.setNextUrl(mp4Head + furl);
                            // The title is the text of every anchor found in the cell, joined.
                            cllItemBean.setTitle(cllList1.asString());
                            cllItemBean.setTitlehtml(cllList1.asString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (j == 1) {
                        cllItemBean.setTime("创建时间：" + tag.toPlainTextString());
                    } else if (j == 7) {
                        cllItemBean.setSize("大小：" + tag.toPlainTextString());
                    } else if (j == 13) {
                        cllItemBean.setHot("热度：" + tag.toPlainTextString());
                    }
                }

                // Guards against fewer alt2 rows than alt1 rows; the last alt1 row then has no
                // partner.
                if (i < list2.size()) {
                    Node node2 = list2.elementAt(i);
                    CllItemBean cllItemBean2 = new CllItemBean();
                    cllItemBean2.setOrginUrl(oUrl);
                    cllBeans.add(cllItemBean2);
                    NodeList childList2 = node2.getChildren();
                    for (int j = 0; j < childList2.size(); j++) {
                        // Same cell layout and extraction as the alt1 row above, written into the
                        // second item.
                        Node tag = childList2.elementAt(j);
                        if (j == 3) {
                            cllItemBean2.setType(tag.toPlainTextString());
                        } else if (j == 5) {
                            try {
                                NodeFilter filterLink1 = new TagNameFilter("a");
                                Parser parserLink1 = new Parser();
                                parserLink1.setResource(tag.toHtml());
                                NodeList cllList1 = parserLink1.extractAllNodesThatMatch(filterLink1);
                                LinkTag tagLink1 = (LinkTag) cllList1.elementAt(0);
                                String furl = "";
                                if (tagLink1.getAttribute("href") != null) {
                                    furl = tagLink1.getAttribute("href");
                                } else {
                                    Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
                                }
                                String cllString = null;
                                try {
                                    cllString = "";
                                    cllString = furl.split("hash=")[1];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                cllItemBean2.setCllUrl("magnet:?xt=urn:btih:" + cllString);
                                cllItemBean2.setNextUrl(mp4Head + furl);
                                cllItemBean2.setTitle(cllList1.asString());
                                cllItemBean2.setTitlehtml(cllList1.asString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (j == 1) {
                            cllItemBean2.setTime("创建时间：" + tag.toPlainTextString());
                        } else if (j == 7) {
                            cllItemBean2.setSize("大小：" + tag.toPlainTextString());
                        } else if (j == 13) {
                            cllItemBean2.setHot("热度：" + tag.toPlainTextString());
                        }
                    }
                }
            }


        } catch (Exception e) {
            // Items parsed before the exception stay in cllBeans and are still posted below.
            e.printStackTrace();
        }


        // List updates must happen on the UI thread, because the adapter reads mWebCollectBeans
        // while drawing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first page installs its list as mWebCollectBeans and hands it to the
                // adapter. Later pages append to mWebCollectBeans, and notifyDataSetChanged
                // redraws.
                if (cuPager == 1) {
                    mWebCollectBeans = cllBeans;
                    mWebCollectAdapter.setItems(mWebCollectBeans);
                } else {
                    mWebCollectBeans.addAll(cllBeans);
                }
                mWebCollectAdapter.notifyDataSetChanged();
                mLoadingLayout.setVisibility(View.GONE);
                mXListView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getCctvInfo(String url) {
    }


    private void getGkk(String url) {
    }


    /**
     * Asks for confirmation and, on the negative button, opens the JarLib offers screen with this
     * activity as context.
     */
    protected void showOpenScoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(that);
        builder.setCancelable(false);
        builder.setTitle("使用确认").setMessage("观看，由于服务器费用问题，请达到10个金币后再来收看，\n赶紧去免费获得金币？")
                .setPositiveButton("后退", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("免费获得积分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JarLib.showOffers(that);
                    }
                }).show();
    }
    PopupWindow popupWindow;
    TextView cllCopy, cllFav, cllOpen, cllCopyXl, cllDownCll, cllDownXl, cllShare;
    /**
     * Shared handler for all seven popup buttons. It dismisses the popup first, which also
     * restores the window alpha, then dispatches by view id. Every branch acts on the item at
     * mClickMenuPosition.
     */
    View.OnClickListener popClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            popupWindow.dismiss();
            if (id == cllCopy.getId()) {
                clickCopyCll();
            } else if (id == cllCopyXl.getId()) {
                clikCopyXl();
            } else if (id == cllOpen.getId()) {
                // Opens the item's next URL, the detail page on the site, in CllWebActivity.
                CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
                Intent intent = new Intent();
                intent.putExtra("url", cllItemBean.getNextUrl());
                intent.putExtra("title", cllItemBean.getTitle());
                intent.setClass(that, CllWebActivity.class);
                startActivity(intent);
            } else if (id == cllDownCll.getId() || id == cllDownXl.getId()) {
                // Both download buttons require Xunlei to be present, as reported by the
                // application object; otherwise only the install dialog is shown.
                if (!mainApplication.existXunlei()) {
                    showInstallXunlei();
                } else {
                    if (id == cllDownCll.getId()) {
                        clickDownCll();
                    } else {
                        clickDownXunlei();
                    }
                }
            } else if (id == cllFav.getId()) {
                CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
                CllCollectDao cllCollectDao = new CllCollectDao(that);
                // Toggles the favourite by checking the DAO for the next URL. The label change
                // here happens after dismiss, and showPopupWindow re-reads the state from the DAO
                // each time it opens.
                if (!cllCollectDao.hasInfo(cllItemBean.getNextUrl())) {
                    cllFav.setText("取消收藏");
                    cllFav.setTextColor(getResources().getColor(R.color.text_selected));
                    cllCollectDao.addInfo(cllItemBean);
                    DialogUtils.getInstance().showToast(that, "收藏资源成功");
                } else {
                    cllFav.setText("加入收藏");
                    cllFav.setTextColor(getResources().getColor(R.color.black));
                    cllCollectDao.deleteInfo(cllItemBean.getNextUrl());
                    DialogUtils.getInstance().showToast(that, "取消收藏资源");
                }
                // The DAO is closed after each toggle, as in the other DAO uses in this class.
                cllCollectDao.close();
            } else if (id == cllShare.getId()) {
                clickShare();
            }
        }
    };

    /**
     * Inflates the popup once and binds every button to popClick. This must run before
     * showPopupWindow or popClick, because both read these fields.
     */
    private void initPopupWindow() {
        LayoutInflater mLayoutInfalter = (LayoutInflater) that.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInfalter.inflate(R.layout.cll_popup, null);

        cllCopy = (TextView) popView.findViewById(R.id.cllCopy);
        cllFav = (TextView) popView.findViewById(R.id.cllCollect);
        cllOpen = (TextView) popView.findViewById(R.id.cllOpen);
        cllCopyXl = (TextView) popView.findViewById(R.id.cllCopyXl);
        cllDownCll = (TextView) popView.findViewById(R.id.cllDownCll);
        cllDownXl = (TextView) popView.findViewById(R.id.cllDownXl);
        cllShare = (TextView) popView.findViewById(R.id.cllShare);

        cllCopy.setOnClickListener(popClick);
        cllFav.setOnClickListener(popClick);
        cllOpen.setOnClickListener(popClick);
        cllCopyXl.setOnClickListener(popClick);
        cllDownCll.setOnClickListener(popClick);
        cllDownXl.setOnClickListener(popClick);
        cllShare.setOnClickListener(popClick);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled in showPopupWindow,
        // touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Undoes the dimming that showPopupWindow applies, whichever way the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity window to 0.6 alpha and shows the popup at the bottom, anchored to the
     * rlPopup view. Focus and outside-touch are set after showing, and update() applies them to
     * the open window. It then sets the favourite label from the DAO for the row at
     * mClickMenuPosition.
     */
    private void showPopupWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation((View) findViewById(R.id.rlPopup), Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
        CllCollectDao cllCollectDao = new CllCollectDao(that);
        if (cllCollectDao.hasInfo(cllItemBean.getNextUrl())) {
            cllFav.setText("取消收藏");
            cllFav.setTextColor(getResources().getColor(R.color.text_selected));
        } else {
            cllFav.setText("加入收藏");
            cllFav.setTextColor(getResources().getColor(R.color.black));
        }
        cllCollectDao.close();
    }

    /**
     * Offers to install Xunlei. On the negative button it first starts the JarLib ad download when
     * ad info exists, then launches the intent built by StringTools.getIntentXunlei.
     */
    protected void showInstallXunlei() {
        AlertDialog.Builder builder = new AlertDialog.Builder(that);
        builder.setCancelable(false);
        builder.setTitle("下载迅雷确认").setMessage("需要使用“迅雷”下载资源，是否安装？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (JarLib.getAdInfo() != null) {
                            JarLib.downloadAd(that, JarLib.getAdInfo().adId);
                        }
                        startActivity(StringTools.getIntentXunlei(that));
                    }
                }).show();
    }

    /**
     * Skips items without a magnet link; createDownCll repeats the same check.
     */
    protected void clickDownCll() {
        CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
        if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
            createDownCll(cllItemBean);
        }
    }

    private void createDownCll(CllItemBean cllItemBean) {
        if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
            // Hands the magnet URI to whichever app handles ACTION_VIEW for it. startActivity
            // throws ActivityNotFoundException if none does.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cllItemBean.getCllUrl()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }
    }

    /**
     * Prefers the item's Xunlei URL. When it is empty, it warns with a long toast and opens the
     * magnet link instead. Nothing happens if the magnet link is empty, even when a Xunlei URL
     * exists.
     */
    protected void createDownXl(CllItemBean cllItemBean) {
        if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
            if (StringTools.isNotEmpty(cllItemBean.getThunderUrl())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cllItemBean.getThunderUrl()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            } else {
                DialogUtils.getInstance().showToastLong(that, "当前资源无迅雷链接，将使用磁力链");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cllItemBean.getCllUrl()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            }
        }
    }

    protected void clickDownXunlei() {
        CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
        if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
            createDownXl(cllItemBean);
        }
    }

    /**
     * Shares only items that have a magnet link.
     */
    protected void clickShare() {
        CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
        if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
            shareCll(cllItemBean);
        }
    }

    private void shareCll(CllItemBean cllItemBean) {
        // For title "A" and link "magnet:?xt=urn:btih:h1", the message is "A
        // 磁力链地址：magnet:?xt=urn:btih:h1". A Xunlei URL, when present, is appended on a new line.
        String shareMsg = cllItemBean.getTitle() + " 磁力链地址：" + cllItemBean.getCllUrl();
        if (StringTools.isNotEmpty(cllItemBean.getThunderUrl())) {
            shareMsg += "\n迅雷下载地址:" + cllItemBean.getThunderUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping the send intent in a chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(intent, "分享磁力资源"));
    }

    /**
     * Copies the Xunlei URL if the item has one; otherwise it copies the magnet link and shows a
     * long toast saying so. The clip label is "magnetUrl" in both branches, and nothing is copied
     * if both links are empty.
     */
    protected void clikCopyXl() {
        CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
        if (StringTools.isNotEmpty(cllItemBean.getThunderUrl())){
            final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(that.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("magnetUrl", cllItemBean.getThunderUrl());
            Logs.e("jsx=xl=copyUlr=",cllItemBean.getThunderUrl()+"");
            clipboardManager.setPrimaryClip(clipData);
            // Called from a click handler on the UI thread, so runOnUiThread runs the toast
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(that, "迅雷下载地址已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
            });
        }else if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
            final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(that.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("magnetUrl", cllItemBean.getCllUrl());
            Logs.e("jsx=xl=copyUlr=",cllItemBean.getCllUrl()+"");
            clipboardManager.setPrimaryClip(clipData);
            DialogUtils.getInstance().showToastLong(that, "当前资源无迅雷链接，将使用磁力链");
        }
    }

    /**
     * Copies the magnet link to the clipboard and confirms with a toast. The popup was already
     * dismissed by popClick, so the dismiss here finds it closed.
     */
    protected void clickCopyCll() {
        CllItemBean cllItemBean = mWebCollectBeans.get(mClickMenuPosition);
        if (StringTools.isNotEmpty(cllItemBean.getCllUrl())) {
            final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(that.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("magnetUrl", cllItemBean.getCllUrl());
            Logs.e("jsx=cll=copyUlr=",cllItemBean.getCllUrl()+"");
            clipboardManager.setPrimaryClip(clipData);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                    Toast.makeText(that, "磁力链已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
