package cn.bririrel.activity.play;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.BilibiliPlayCommand;
import cn.ixtato.command.dy.play.letv.LetvDymaCommand;
import cn.ixtato.command.dy.play.letv.SohuPlayCommand;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dy.letv.BilibiliPlayBean;
import cn.bririrel.beans.dy.letv.LetvDymaBean;
import cn.bririrel.beans.dy.letv.SohuPlayBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Plays one video by fetching its stream URLs from one of several sources. It fills five quality
 * fields (liuchang, biaoqing, gaoqing, chaoqing, languang), starts playback at one of them and
 * marks the matching entry in modeLists.
 */
public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {

    private MainApplication mApplication;
    private boolean mIsDestory = false;
    /**
     * Callbacks compare their bean's cuSource with this value and drop results from a source that
     * is no longer selected.
     */
    private int mCuSource = 0;/*记录的cuSource*/
    /**
     * Static, so every instance shares it. Callbacks compare their bean's idx with it and drop
     * results for a video that is no longer current. A null idx never matches, so every result is
     * dropped.
     */
    public static String idx;
    private Button mModeBiteButton;/*清晰度选择按钮*/
    private List<PlayModeBean> modeLists;
    private String liuchang;
    private String biaoqing;
    private String chaoqing;
    private String gaoqing;
    private String languang;
    /**
     * Fetches stream URLs from url and plays one of them. Keys map to fields as 350→liuchang,
     * 720p→chaoqing, 800→biaoqing, 1080p→languang, 1300→gaoqing.
     */
    protected void getLetv2_2(String url, final IdxCuSourceBean bean) {
        Logs.e("jsx=getLetv2_2==url", url+"");
        LetvDymaCommand mcommand = new LetvDymaCommand(url);
        mcommand.addCallBack("getLetv2_2", new ICallBack<LetvDymaBean>() {
            @Override
            public void callBack(AbstractCommand<LetvDymaBean> command,
                    LetvDymaBean result, Exception ex) {
                // The response can arrive after the activity is gone, so nothing may touch the
                // views then.
                if (mIsDestory) {
                    return;
                }

                // Requests run asynchronously. A reply for an older video or source must not
                // replace what is playing now.
                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getLetv2_2===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getLetv2_2===", "不是当前源");
                    return;
                }

                if (result != null) {
                    initPlayUrl();
                    liuchang = result.get_350();
                    chaoqing = result.get_720p();
                    biaoqing = result.get_800();
                    languang = result.get_1080p();
                    gaoqing = result.get_1300();

                    String mode_default =
                            getResources().getString(R.string.mode_chaoqin);
                    initModeList(-1);
                    String playUrl = "";
                    // Tries keys in the order 720p, 1080p, 1300, 800, 350. If all are empty,
                    // videoPlay still gets "" and the label stays chaoqing.
                    if (StringTools.isNotEmpty(result.get_720p())) {
                        playUrl = result.get_720p();
                        mode_default =
                                getResources().getString(R.string.mode_chaoqin);
                    } else if (StringTools.isNotEmpty(result.get_1080p())) {
                        playUrl = result.get_1080p();
                        mode_default =
                                getResources().getString(R.string.mode_languang);
                    } else if (StringTools.isNotEmpty(result.get_1300())) {
                        playUrl = result.get_1300();
                        mode_default = getResources().getString(R.string.mode_gq);
                    } else if (StringTools.isNotEmpty(result.get_800())) {
                        playUrl = result.get_800();
                        mode_default = getResources().getString(R.string.mode_bq);
                    } else if (StringTools.isNotEmpty(result.get_350())) {
                        playUrl = result.get_350();
                        mode_default =
                                getResources().getString(R.string.mode_liuchang);
                    }
                    videoPlay(playUrl, false);
                    mModeBiteButton.setText(mode_default);
                    // Exactly the entries whose title equals the label are checked. If none match,
                    // all end up unchecked.
                    for (int i = 0; i < modeLists.size(); i++) {
                        if (modeLists.get(i).getTitle().equals(mode_default)) {
                            modeLists.get(i).setChecked(true);
                        } else {
                            modeLists.get(i).setChecked(false);
                        }
                    }
                } else {
                    // Failure is reported with a fresh bean that copies only idx and cuSource. The
                    // other paths pass the original bean.
                    IdxCuSourceBean bean2 = new IdxCuSourceBean();
                    bean2.setCuSource(bean.getCuSource());
                    bean2.setIdx(bean.getIdx());
                    Message message = new Message();
                    message.what = 123002;
                    message.obj = bean2;
                    handler.sendMessage(message);
                }
            }
        });
        MainService.addTaskAtFirst(mcommand);
    }

    /**
     * Runs the HTTP request on the calling thread and blocks it. Connect and socket reads are each
     * limited to 10000 ms.
     */
    protected void getJstvPlayUrl(String jstvId, final IdxCuSourceBean bean) {
        try {
            // xjsxjs, jsxjsx and yyyyyy are placeholders for the video id, link and local IP
            String url_temp = "http://playerwebservice.jstv.com/video.asmx/GetVideo?vid=xjsxjs&ip=yyyyyy&url=jsxjsx"
                    .replace("xjsxjs", jstvId).replace("jsxjsx", bean.getLink());
            // The local IP is inserted last, after the id and link placeholders are replaced.
            url_temp =
                    url_temp.replace("yyyyyy",
                            mApplication.getLocalHostIp());
            Logs.e("jsx====getJstvPlayUrl===", url_temp + "");
            HttpParams httpParams = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpGet httpget = new HttpGet(url_temp);
            HttpResponse response;
            response = httpclient.execute(httpget);
            // 若状态码为200 ok
            if (response.getStatusLine().getStatusCode() == 200) {
                // The staleness check happens after the request, so a stale call still costs the
                // full network round trip.
                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getJstvPlayUrl===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getJstvPlayUrl===", "不是当前源");
                    return;
                }
                String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                Logs.e("jsx=result===result===", "1" + result);
                handleJstv(result, bean);
            }
        } catch (Exception e) {
            // Network errors, timeouts and a null id, link or IP all land here and report what
            // 123002 with the original bean.
            e.printStackTrace();
            Message message = new Message();
            message.what = 123002;
            message.obj = bean;
            handler.sendMessage(message);
        }
    }

    /**
     * Takes the first <VideoPlayUrl> element as the gaoqing URL. For example, "<a><VideoPlayUrl>x
     * y</VideoPlayUrl>" gives temp[1] = "xy</VideoPlayUrl>" and gaoqing = "xy".
     */
    private void handleJstv(String instream, final IdxCuSourceBean bean) {
        try {
            initPlayUrl();
            // All spaces are removed from the whole body, including any inside the URL itself.
            String[] temp = instream.replace(" ", "").split("<VideoPlayUrl>");
            Logs.e("jsx=handleJstv=t1[0]=", temp[0] + "");
            // Without the opening tag, temp has length 1 and temp[1] throws, which leads to the
            // catch.
            gaoqing = temp[1].split("</VideoPlayUrl>")[0];
            Message message = new Message();
            message.what = 123011;
            message.obj = bean;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // gaoqing keeps whatever value it had when the exception was thrown. Any non-null
            // value is still reported as success with 123011.
            if (gaoqing != null) {
                Message message = new Message();
                message.what = 123011;
                message.obj = bean;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 123002;
                message.obj = bean;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * isSite picks between two query templates. The Android release version is only used when
     * isSite is false.
     */
    protected void getSohuPlayUrl(final String soHuId, final IdxCuSourceBean bean,
            final boolean isSite) {
        String VER = android.os.Build.VERSION.RELEASE;
        String sohuUrl;
        // xjsxjs is replaced by the Sohu video id, yyyyyy by the Android version
        if (isSite) {
            sohuUrl = "http://api.tv.sohu.com/v4/video/info/xjsxjs.json?api_key=YOUR_SOHU_API_KEY_SITE2&plat=17&sver=4.0&partner=78&site=2"
                    .replace("xjsxjs", soHuId);
        } else {
            sohuUrl = "http://api.tv.sohu.com/v4/video/info/xjsxjs.json?site=1&plat=6&poid=1&api_key=YOUR_SOHU_API_KEY&sver=5.0.1&sysver=yyyyyy&partner=680&poid=1"
                    .replace("xjsxjs", soHuId).replace("yyyyyy", VER);
        }
        Logs.e("jsx=getSohuPlayUrl==url", sohuUrl + "");
        SohuPlayCommand mcommand = new SohuPlayCommand(sohuUrl);
        mcommand.addCallBack("getSohuPlayUrl", new ICallBack<SohuPlayBean>() {
            @Override
            public void callBack(AbstractCommand<SohuPlayBean> command,
                    SohuPlayBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getSohuPlayUrl===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getSohuPlayUrl===", "不是当前源");
                    return;
                }
                if (result != null) {
                    try {
                        // xjs is replaced by the video id of the chosen quality
                        String settingurl = "";
                        String hailTn = "";
                        if (isSite) {
                            settingurl =
                                    "?vid=xjs&pg=1&pt=5&cv=5.0.1&qd=680&uid=YOUR_SOHU_UID&sver=5.0.1&plat=6&ca=3&prod=app";
                        } else {
                            settingurl =
                                    "?plat=6&vid=xjs&pg=1&pt=5&cv=5.0.1&qd=680&uid=YOUR_SOHU_UID&sver=5.0.1&plat=6&ca=3&prod=app";
                            hailTn =
                                    "&vid=xjs&pg=1&pt=5&cv=5.0.1&qd=680&uid=YOUR_SOHU_UID&sver=5.0.1&plat=6&ca=3&prod=app";
                        }
                        initPlayUrl();
                        // Keys map to fields as 720p→biaoqing, 800→gaoqing, 1080p→chaoqing. An
                        // empty per-quality vid falls back to soHuId. liuchang and languang are
                        // not assigned here.
                        if (StringTools.isNotEmpty(result.get_720p())) {
                            if (StringTools.isEmpty(result.getVid_high())) {
                                biaoqing =
                                        result.get_720p()
                                                + settingurl.replace("xjs",
                                                        soHuId);

                            } else {
                                if (result.get_720p().contains("?plat=6")) {
                                    biaoqing =
                                            result.get_720p()
                                                    + hailTn.replace("xjs",
                                                            result.getVid_high());
                                } else {
                                    biaoqing =
                                            result.get_720p()
                                                    + settingurl.replace("xjs",
                                                            result.getVid_high());
                                }
                            }

                        }
                        if (StringTools.isNotEmpty(result.get_800())) {
                            if (StringTools.isEmpty(result.getVid_nor())) {
                                gaoqing =
                                        result.get_800()
                                                + settingurl.replace("xjs",
                                                        soHuId);
                            } else {
                                if (result.get_800().contains("?plat=6")) {
                                    gaoqing =
                                            result.get_800()
                                                    + hailTn.replace("xjs",
                                                            result.getVid_nor());
                                } else {
                                    gaoqing =
                                            result.get_800()
                                                    + settingurl.replace("xjs",
                                                            result.getVid_nor());
                                }
                            }

                        }
                        if (StringTools.isNotEmpty(result.get_1080p())) {
                            if (StringTools.isEmpty(result.getVid_super())) {
                                chaoqing =
                                        result.get_1080p()
                                                + settingurl.replace("xjs",
                                                        soHuId);
                            } else {
                                if (result.get_1080p().contains("?plat=6")) {
                                    chaoqing =
                                            result.get_1080p()
                                                    + hailTn.replace("xjs",
                                                            result.getVid_super());
                                } else {
                                    chaoqing =
                                            result.get_1080p()
                                                    + settingurl.replace("xjs",
                                                            result.getVid_super());
                                }

                            }

                        }
                        initModeList(-1);
                        String mode_default =
                                getResources().getString(R.string.mode_liuchang);
                        Logs.e("jsx=getLetTvUrl2==result.get_720p()",
                                result.get_720p() + "");
                        // Tries fields in the order chaoqing, gaoqing, languang, biaoqing,
                        // liuchang. If all are empty, nothing plays and the label is liuchang.
                        if (StringTools.isNotEmpty(chaoqing)) {
                            videoPlay(chaoqing, false);
                            mode_default =
                                    getResources().getString(R.string.mode_chaoqin);
                        } else if (StringTools.isNotEmpty(gaoqing)) {
                            videoPlay(gaoqing, false);
                            mode_default =
                                    getResources().getString(R.string.mode_gq);
                        } else if (StringTools.isNotEmpty(languang)) {
                            videoPlay(languang, false);
                            mode_default =
                                    getResources().getString(R.string.mode_languang);
                        } else if (StringTools.isNotEmpty(biaoqing)) {
                            videoPlay(biaoqing, false);
                            mode_default = getResources().getString(R.string.mode_bq);
                        } else if (StringTools.isNotEmpty(liuchang)) {
                            videoPlay(liuchang, false);
                            mode_default =
                                    getResources().getString(R.string.mode_liuchang);
                        }
                        mModeBiteButton.setText(mode_default);
                        for (int i = 0; i < modeLists.size(); i++) {
                            if (modeLists.get(i).getTitle().equals(mode_default)) {
                                modeLists.get(i).setChecked(true);
                            } else {
                                modeLists.get(i).setChecked(false);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building the URLs or updating the views reports what
                        // 123002 for this bean.
                        Message message = new Message();
                        message.what = 123002;
                        message.obj = bean;
                        handler.sendMessage(message);
                    }

                } else {
                    Message message = new Message();
                    message.what = 123002;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }
        });
        MainService.addTaskAtFirst(mcommand);
    }

    /**
     * Plays the fields that are already filled, in the order chaoqing, gaoqing, biaoqing,
     * languang, liuchang. This order differs from the Sohu path. If all are empty, nothing plays
     * and the label is liuchang. iswasu is passed straight to videoPlay.
     */
    protected void playCdn(boolean iswasu) {
        String mode_default =
                getResources().getString(R.string.mode_liuchang);
        if (StringTools.isNotEmpty(chaoqing)) {
            videoPlay(chaoqing, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_chaoqin);
        } else if (StringTools.isNotEmpty(gaoqing)) {
            videoPlay(gaoqing, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_gq);
        } else if (StringTools.isNotEmpty(biaoqing)) {
            videoPlay(biaoqing, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_bq);
        } else if (StringTools.isNotEmpty(languang)) {
            videoPlay(languang, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_languang);
        } else if (StringTools.isNotEmpty(liuchang)) {
            videoPlay(liuchang, iswasu);
            mode_default =
                    getResources().getString(R.string.mode_liuchang);
        }
        mModeBiteButton.setText(mode_default);
        for (int i = 0; i < modeLists.size(); i++) {
            if (modeLists.get(i).getTitle().equals(mode_default)) {
                modeLists.get(i).setChecked(true);
            } else {
                modeLists.get(i).setChecked(false);
            }
        }
    }

    /**
     * Keys map to fields as 350→liuchang, 720p→biaoqing, 800→gaoqing, 1080p→chaoqing,
     * 1300→languang.
     */
    protected void getBilibiLiPlayUrl(String url, final IdxCuSourceBean bean) {
        Logs.e("jsx=getBilibiLiPlayUrl==url", url + "");
        BilibiliPlayCommand mcommand = new BilibiliPlayCommand(url);
        mcommand.addCallBack("getBilibiLiPlayUrl", new ICallBack<BilibiliPlayBean>() {
            @Override
            public void callBack(AbstractCommand<BilibiliPlayBean> command,
                    BilibiliPlayBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                if (!bean.getIdx().equals(idx)) {
                    Logs.e("jsx====getBilibiLiPlayUrl===", "不是当前视频");
                    return;
                } else if (bean.getCuSource() != mCuSource) {
                    Logs.e("jsx====getBilibiLiPlayUrl===", "不是当前源");
                    return;
                }
                if (result != null) {
                    initPlayUrl();
                    liuchang = result.get_350();
                    biaoqing = result.get_720p();
                    gaoqing = result.get_800();
                    chaoqing = result.get_1080p();
                    languang = result.get_1300();
                    initModeList(-1);
                    String mode_default =
                            getResources().getString(R.string.mode_liuchang);
                    Logs.e("jsx=getLetTvUrl2==result.get_720p()",
                            result.get_350() + "");
                    // Tries keys in the order 720p, 1080p, 1300, 800, 350, reading them from
                    // result rather than from the fields.
                    if (StringTools.isNotEmpty(result.get_720p())) {
                        videoPlay(result.get_720p(), false);
                        mode_default =
                                getResources().getString(R.string.mode_bq);
                    } else if (StringTools.isNotEmpty(result.get_1080p())) {
                        videoPlay(result.get_1080p(), false);
                        mode_default =
                                getResources().getString(R.string.mode_chaoqin);
                    } else if (StringTools.isNotEmpty(result.get_1300())) {
                        videoPlay(result.get_1300(), false);
                        mode_default =
                                getResources().getString(R.string.mode_languang);
                    } else if (StringTools.isNotEmpty(result.get_800())) {
                        videoPlay(result.get_800(), false);
                        mode_default = getResources().getString(R.string.mode_gq);
                    } else if (StringTools.isNotEmpty(result.get_350())) {
                        videoPlay(result.get_350(), false);
                        mode_default =
                                getResources().getString(R.string.mode_liuchang);
                    }
                    mModeBiteButton.setText(mode_default);
                    for (int i = 0; i < modeLists.size(); i++) {
                        if (modeLists.get(i).getTitle().equals(mode_default)) {
                            modeLists.get(i).setChecked(true);
                        } else {
                            modeLists.get(i).setChecked(false);
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = 123002;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }
        });
        MainService.addTaskAtFirst(mcommand);
    }

}
