package cn.bririrel.activity.play;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.YsdqUrlCmd;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.adapter.dianying.SourceAdapter;
import cn.bririrel.beans.dy.letv.BilibiliPlayBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mTop;
	private Button mModeBiteButton;
	private SourceAdapter mSourceAdapter;
	private Context that;
	public static String idx;
	private String mLink;
	private int mCuSource = 0;
	private String htmlId;
	private String vu;
	private MainApplication mApplication;
	private List<PlayModeBean> modeLists;
	private String liuchang;
	private String biaoqing;
	private String gaoqing;
	private String chaoqing;
	private String languang;
	private boolean mIsDestory = false;
	private boolean isLeleLoading = false;
	int ysdqInt = 0;
	int qqxzInt = 0;

	/**
	 * Resolves a playable address for one source of the current video. It marks the source in the
	 * adapter, then picks a resolver by the first matching site test. bean1 records idx2 and
	 * mCuSource2 so that late results can later be checked against the current idx and mCuSource.
	 */
	private void getPlayUrlOne(final String link, String site, final String idx2, final int mCuSource2) {
		mSourceAdapter.setPointer(mCuSource2);
		mSourceAdapter.notifyDataSetChanged();
		mLink = link;
		try {
			// htmlId is the last path segment up to its first dot, e.g. ".../ab12.html" gives
			// "ab12". On failure htmlId keeps its value from an earlier call, and later branches
			// reuse it.
			String[] t1 = link.split("/");
			Logs.e("jsx=t1[t1.length-1]=", "" + t1[t1.length - 1]);
			String tail = t1[t1.length - 1];
			String[] t2 = tail.split("\\.");
			Logs.e("jsx=tail=", "" + t2[0]);
			htmlId = t2[0];
			Logs.e("jsx=htmlId=", "" + htmlId);
		} catch (Exception e3) {
			e3.printStackTrace();
		}

		final IdxCuSourceBean bean1 = new IdxCuSourceBean();
		bean1.setCuSource(mCuSource2);
		bean1.setIdx(idx2);
		bean1.setLink(link);
		// Sources are shown 1-based, so source 0 is announced as 1.
		DialogUtils.getInstance().showToast(that, "为您切换源" + (mCuSource2 + 1));
		// The first matching test wins, so order matters: the ".m3u8" and "6fuxuan" checks run
		// only when no site test matched.
		if (isLeTv(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getLetTvUrl1(link, idx2, mCuSource2);
				}

				;
			}.start();

		} else if (isQqlive(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getQqliveHtmlId(link, bean1);
				}

			}.start();
		} else if (isLeCloud(link, site)) {
			String urString = "";
			String uu = "";
			String vu = "";
			try {
				Uri iUri = Uri.parse(link);
				uu = iUri.getQueryParameter("uu");
				vu = iUri.getQueryParameter("vu");
				// With neither uu nor vu in the query, this falls back to the same six-request
				// path as the other sites below.
				if (uu == null && vu == null) {
					isLeleLoading = false;
					// Six identical requests start at once; isLeleLoading is cleared first so
					// state from a previous round does not carry over.
					for (int i = 0; i < 6; i++) {
						new Thread() {
							public void run() {
								getLelePost(link, bean1, 0, 0);
							}
						}.start();
					}
				} else {
					urString = "http://api.letvcloud.com/gpc.php?cf=ios&sign=signxxxxx&ver=2.0&format=json&vu=" + vu + "&uu=" + uu;
					getLeCloud(urString, bean1);
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}

		} else if (isAcfun(link, site)) {
			getAcfunPlayUrl(bean1, link);

		} else if (isHuaantv(link, site)) {
			String urlString = "http://pad.api.hunantv.com/video/getById?appVersion=3.1.1&device=iPad&osType=ios&osVersion=7.1.1&ticket=&videoId=" + htmlId;
			getHunantv_1(urlString, bean1, false);
		} else if (isLele(link, site)) {
			isLeleLoading = false;
			for (int i = 0; i < 6; i++) {
				new Thread() {
					public void run() {
						getLelePost(link, bean1, 0, 0);
					}
				}.start();
			}

		} else if (isBilibili(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getBilibiliHtml(link, idx2, mCuSource2);
				}
			}.start();

			// 优酷
		} else if (isYouku(link, site)) {
			String utString = "";
			try {
				// The encoded link replaces the "xjs" placeholder in the template from ysdqurl().
				utString = URLEncoder.encode(link);
				Logs.e("jsx====utString===utf8", "" + utString);
			} catch (Exception e2) {
			}
			String ysdaUrlString = mApplication.ysdqurl();
			try {
				ysdqInt = 0;
				getYsdaUrl(ysdaUrlString.replace("xjs", utString), bean1);
			} catch (Exception e3) {
				e3.printStackTrace();
			}

		} else if (isPptv(link, site)) {
			isLeleLoading = false;
			for (int i = 0; i < 6; i++) {
				new Thread() {
					public void run() {
						getLelePost(link, bean1, 1, 0);
					}
				}.start();
			}
		} else if (isTodou(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getToudouHtml(link, bean1);
				}
			}.start();
		} else if (isQQXZ(link, site)) {
			qqxzInt = 0;
			if (link.contains("filehash=")) {
				try {
					// Takes the text after the first "filehash=", e.g. "...filehash=AB" gives
					// "AB".
					String hashString = link.split("filehash=")[1];
					new Thread() {
						public void run() {
							super.run();
							getQQXZUrl(hashString, bean1);
						}
					}.start();

				} catch (Exception e) {
				}
			} else {
				new Thread() {
					public void run() {
						super.run();
						checkQQXZexit(link, bean1);
					}
				}.start();
			}
		} else if (is1905(link, site)) {
			isLeleLoading = false;
			for (int i = 0; i < 6; i++) {
				new Thread() {
					public void run() {
						getLelePost(link, bean1, 0, 0);
					}
				}.start();
			}
		} else if (isCntv(link, site)) {
			String t1 = "http://asp.cntv.lxdns.com/hls/xjsxjs/main.m3u8";
			try {
				// For "vodplay/" links the id is the segment after it, e.g. ".../vodplay/x1/..."
				// gives "x1"; otherwise the earlier htmlId is used.
				if (link.contains("vodplay")) {
					htmlId = link.split("vodplay/")[1].split("/")[0];

				}
			} catch (Exception e) {
			}
			final String t2 = t1.replaceAll("xjsxjs", htmlId);
			new Thread() {
				public void run() {
					getCntvBite(t2, bean1);
				}
			}.start();
		} else if (isPpCloud(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getPpcloudHtml(link, bean1);
				}
			}.start();
		} else if (isFunsion(link, site)) {
			try {
				String[] t1 = link.split("/");
				Logs.e("jsx=t1[t1.length-1]=", "" + t1[t1.length - 1]);
				String tail = t1[t1.length - 1];
				// Without "v-", t2[1] throws and the catch handles the "m-", "g-" and "id/num"
				// forms. Example: ".../v-123" gives htmlId "123".
				String[] t2 = tail.split("v-");
				Logs.e("jsx=tail=", "" + t2[0]);
				htmlId = t2[1];
				Logs.e("jsx=htmlId=", "" + htmlId);
			} catch (Exception e3) {
				String funId = "";
				String funNum = "";
				if (link.contains("m-")) {
					try {
						funId = link.split("m-")[1].split("\\.")[0];
					} catch (Exception e) {
					}
				} else {

					// "g-" links need their page fetched first, so this returns before the panel
					// request.
					if (link.contains("g-")) {
						new Thread() {
							public void run() {
								super.run();
								getFunsionHtml(link, bean1);
							}
						}.start();
						return;
					}
					try {
						String[] t1 = link.split("/");
						funId = t1[t1.length - 2];
						funNum = t1[t1.length - 1];
					} catch (Exception e) {
					}
				}
				e3.printStackTrace();

				String fun = "http://api.fun.tv/ajax/vod_panel/xjs/w-1";
				getFunPlayId(fun.replace("xjs", funId), bean1, funNum);
				// This return means the play request below runs only when the "v-" form parsed.
				return;
			}
			String ur11 = "http://pm.funshion.com/v5/media/play?id=xjsxjs&cl=apad&ve=2.0.4.1&mac=&uc=99";
			getFunsion_1(ur11.replaceAll("xjsxjs", htmlId), bean1);

		} else if (is56(link, site)) {
			try {
				String ur1 = "http://vxml.56.com/h5json/xjsxjs/?src=m&callback=jsonp_dfInfo";
				// Uses the part of htmlId after its first underscore.
				get56_1(ur1.replaceAll("xjsxjs", htmlId.split("_")[1]), bean1);

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} else if (isSohu(link, site)) {

			// These links use the htmlId parsed above directly; others are fetched as a page
			// first.
			if (link.contains("http://my.tv.sohu.com")) {
				getSohuPlayUrl(htmlId, bean1, true);
			} else {
				new Thread() {
					public void run() {
						super.run();
						getSohuHtml(link, bean1);
					}

				}.start();

			}

		} else if (isCztv(link, site)) {
			String t1 = "http://api.cms.cztv.com/mms/out/video/playJson?id=xjsxjs&platid=111&splatid=1002&format=1&tkey=yyyyyy&domain=www.lecloud.com";
			// tkey is filled with the current time in milliseconds.
			t1 = t1.replace("xjsxjs", htmlId).replace("yyyyyy", System.currentTimeMillis() + "");
			getCztv(t1, bean1);

		} else if (isJstv(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getJstvHtml(link, bean1);
				}
			}.start();

		} else if (isIfeng(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getIfengHtml(link, bean1);
				}
			}.start();

		} else if (isWasu(link, site)) {
			new Thread() {
				public void run() {
					getWasuHtml(link, bean1);
				}
			}.start();

		} else if (is163(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					get163Html(link, bean1);
				}
			}.start();

		} else if (isTvb(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getTVBHtml(link, bean1, false);
				}
			}.start();

		} else if (isTvbYy(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getTVBHtml(link, bean1, true);
				}
			}.start();

		} else if (isXunLei(link, site)) {
			new Thread() {
				public void run() {
					super.run();
					getXunleiHtml(link.replace("vod.kankan.com", "m.kankan.com"), bean1);
				}
			}.start();
		} else if (link.contains(".m3u8")) {
			// A direct m3u8 link needs no resolving; it is stored as gaoqing and played as is.
			initPlayUrl();
			gaoqing = link;
			initModeList(0);
			playCdn(false);
		} 
		else if (link.contains("6fuxuan")) {
			new Thread() {
				public void run() {
					super.run();
					get6FuXuanLocation1(bean1);
				}
			}.start();
		}else {
			// 123002 is sent on every failure path here and below, each time with the failed idx
			// and source.
			IdxCuSourceBean bean = new IdxCuSourceBean();
			bean.setCuSource(mCuSource2);
			bean.setIdx(idx2);
			Message message = new Message();
			message.what = 123002;
			message.obj = bean;
			handler.sendMessage(message);
		}
	}
	WebView mWebView;
	/**
	 * Loads the link in a WebView added to mTop.
	 */
	protected void qqLiveWebView(String link, final IdxCuSourceBean bean1) {
		mWebView = new WebView(this);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setLoadWithOverviewMode(true);// 自适应屏幕
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mTop.addView(mWebView);
		mWebView.loadUrl(link);
		WebChromeClient wcc = new WebChromeClient() {
			// Empty, so fullscreen requests from the page are ignored; the three-argument overload
			// routes here too.
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {

			}

			@Override
			public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
				onShowCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
			}
		};
		mWebView.setWebChromeClient(wcc);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logs.e("jsx== onPageFinished===", "onPageFinished" + url);
				 if (mWebView!=null) {
					 mWebView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logs.e("jsx== onPageStarted===", "onPageStarted" + url);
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

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logs.e("jsx=shouldOverrideUrlLoading==", url + "");
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

	}
	// 不跟随重定向，手动读取跳转地址
	@SuppressWarnings("static-access")
	private void get6FuXuanLocation1(final IdxCuSourceBean bean1) {
		try {
            String url = bean1.getLink();  
            System.out.println("访问地址:" + url);   
            URL serverUrl = new URL(url);   
            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();    
            conn.setRequestMethod("GET");   
            // Redirects are not followed, so the Location header can be read here and the next hop
            // requested by hand.
            conn.setInstanceFollowRedirects(false);    
            conn.connect();  
            // The connection is already made, but the result is dropped if the user has since
            // moved to another video or source; idx is static, so this compares against whatever
            // was last set.
            if (!bean1.getIdx().equals(idx)) {
            	Logs.e("jsx====get6FuXuanLocation1===", "不是当前视频");
            	return;
            }
            if (bean1.getCuSource()!=mCuSource) {
            	Logs.e("jsx====get6FuXuanLocation1===", "不是当前源");
				return;
			}
            String location = conn.getHeaderField("location");   
            System.out.println("跳转地址:" + location);
            Logs.e("jsx====get6FuXuanLocation1=location==",""+location);
            // This is the first of two hops: this Location is fetched again without following, and
            // the second Location becomes the play address.
            get6FuXuanLocation2( location,bean1);

        } catch (Exception e) {   
        	Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
        } 
	}
	@SuppressWarnings("static-access")
	private void get6FuXuanLocation2(String string,final IdxCuSourceBean bean1) {
		String url = string;  
        try {  
            System.out.println("访问地址:" + "get6FuXuanLocation2" + url);   
            URL serverUrl = new URL(url);   
            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();    
            conn.setRequestMethod("GET");   
            conn.setInstanceFollowRedirects(false);    
            conn.connect();  
            if (!bean1.getIdx().equals(idx)) {
            	Logs.e("jsx====get6FuXuanLocation2===", "不是当前视频");
            	return;
            }
            if (bean1.getCuSource()!=mCuSource) {
            	Logs.e("jsx====get6FuXuanLocation2===", "不是当前源");
            	return;
            }
            String location = conn.getHeaderField("Location");  
            System.out.println("跳转地址:" + location);
            Logs.e("jsx====get6FuXuanLocation2=location==",""+location);
             // gaoqing is set before 123019 is sent, so it is in place when the message is
             // handled.
             gaoqing = location;  
        		Message message = new Message();
        		message.what = 123019;
        		message.obj = bean1;
        		handler.sendMessage(message);

        } catch (Exception e) {   
        	Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
        }  
	}
	private void getYsdaUrl(final String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getYsdaUrl==url=", "" + url);
		YsdqUrlCmd cmd = new YsdqUrlCmd(url);
		cmd.addCallBack("getYsdaUrl", new ICallBack<BilibiliPlayBean>() {
			public void callBack(AbstractCommand<BilibiliPlayBean> command, BilibiliPlayBean result, Exception ex) {
				// The callback can arrive after the activity is destroyed; nothing is touched
				// then.
				if (mIsDestory) {
					return;
				}
				if (!bean1.getIdx().equals(idx)) {
					Logs.e("jsx====getYsdaUrl===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource) {
					Logs.e("jsx====getYsdaUrl===", "不是当前源");
					return;
				}
				// A result counts only if the 350 address exists; the other qualities may still be
				// empty.
				if (result != null && result.get_350() != null) {
					initPlayUrl();
					liuchang = result.get_350();
					biaoqing = result.get_720p();
					gaoqing = result.get_800();
					chaoqing = result.get_1080p();
					languang = result.get_1300();
					initModeList(-1);
					String mode = getResources().getString(R.string.mode_liuchang);
					Logs.e("jsx=getLetTvUrl2==result.get_720p()", result.get_350() + "");
					// 优先播放标清
					if (StringTools.isNotEmpty(result.get_720p())) {
						videoPlay(result.get_720p(), false);
						mode = getResources().getString(R.string.mode_bq);
					} else if (StringTools.isNotEmpty(result.get_1080p())) {
						videoPlay(result.get_1080p(), false);
						mode = getResources().getString(R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(result.get_1300())) {
						videoPlay(result.get_1300(), false);
						mode = getResources().getString(R.string.mode_languang);
					} else if (StringTools.isNotEmpty(result.get_800())) {
						videoPlay(result.get_800(), false);
						mode = getResources().getString(R.string.mode_gq);
					} else if (StringTools.isNotEmpty(result.get_350())) {
						videoPlay(result.get_350(), false);
						mode = getResources().getString(R.string.mode_liuchang);
					}
					mModeBiteButton.setText(mode);

					// Only the entry whose title equals the chosen label stays checked; if none
					// matches, all are cleared.
					for (int i = 0; i < modeLists.size(); i++) {
						if (modeLists.get(i).getTitle().equals(mode)) {
							modeLists.get(i).setChecked(true);
						} else {
							modeLists.get(i).setChecked(false);
						}
					}
				} else {
					// A missing result or missing 350 address is retried up to five more times,
					// six calls in all. ysdqInt is a shared field, so it is reset here and before
					// each new request.
					if (ysdqInt < 5) {
						ysdqInt++;
						getYsdaUrl(url, bean1);
					} else {
						ysdqInt = 0;
						// A fresh bean carries only source and idx, not the link.
						IdxCuSourceBean bean = new IdxCuSourceBean();
						bean.setCuSource(bean1.getCuSource());
						bean.setIdx(bean1.getIdx());
						Message message = new Message();
						message.what = 123002;
						message.obj = bean;
						handler.sendMessage(message);
					}
				}
			}
		});
		// The command goes to the front of the service queue rather than the end.
		MainService.addTaskAtFirst(cmd);
	}
}
