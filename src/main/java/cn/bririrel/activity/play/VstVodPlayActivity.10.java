package cn.bririrel.activity.play;

import android.net.Uri;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.LeCloudCommand;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dy.letv.LecloudBean;
import cn.bririrel.beans.dy.letv.LeleBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {

	public static String idx;
	private MainApplication mApplication;
	private int mCuSource = 0;
	private String linkUv;
	private LeleBean mLeleBean = null;

	private String mmsid;
	private String gaoqing, chaoqing, biaoqing, liuchang, languang;
	private List<PlayModeBean> modeLists;
	/*
	 * 清晰度相关开始-----------------------------------------------------------------------
	 */
	private Button mModeBiteButton;// 切换清晰度按钮
	/*
	 * 清晰度相关结束-----------------------------------------------------------------------
	 */
	private boolean mIsDestory = false;

	/**
	 * Finds the player div on the page, builds the play-info URL from its cid and aid, and sends
	 * message 123005. Any exception in fetching or parsing sends 123002 with the same idx and
	 * source instead.
	 */
	protected void getBilibiliHtml(String link, final String videoIdx, final int cuSource) {
		Logs.e("jsx====getAcfunUv1===", link + "");
		NodeFilter hp = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("id", "bofqi"));
		try {
			HttpURLConnection httpUrl = null;
			URL url = new URL(link);
			httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpUrl.setRequestProperty("Host", "www.bilibili.com");
			httpUrl.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpUrl.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpUrl.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpUrl);
			parser.setEncoding("utf-8");
			// The request can outlive a switch of video or source. A stale result is dropped here
			// without sending any message. idx is static, so every instance compares against the
			// same current video.
			if (!videoIdx.equals(idx)) {
				Logs.e("jsx====getBilibiliHtml===", "不是当前视频");
			} else if (cuSource != mCuSource) {
				Logs.e("jsx====getBilibiliHtml===", "不是当前源");
			} else {
				NodeList list = parser.extractAllNodesThatMatch(hp);
				for (int i = 0; i < list.size(); i++) {
					Tag div = (Tag) list.elementAt(i);
					Logs.e("jsx====list.size()===", div.toHtml() + "");
					// Only the first matching div is used; the break below ends the loop whether
					// or not its parse succeeded.
					if (div.toHtml().contains("cid=")) {
						try {
							String 	str = div.toHtml().toString();
							// Splitting on double quotes isolates each attribute value. The first
							// piece holding "cid=" is taken whole, e.g. "cid=123&aid=456".
							String[] list2 = str.split("\"");
							String cidaid="";
							for (int j = 0; j < list2.length; j++) {
								if (list2[j].contains("cid=")) {
									cidaid=list2[j];
									break;
								}
							}
							Logs.e("jsx=cidaid=",cidaid+"");
							// For "cid=123&aid=456", cid is "cid=123" and aid is "_aid=456". With
							// no '&' split[1] throws, the empty catch swallows it, and no message
							// is sent.
							String[] split = cidaid.split("&");
							String aid = "_" + split[1];
							String cid = split[0];
							String bilikey = "YOUR_BILIBILI_APPKEY";
							// The application's key replaces the default only when it is
							// non-empty.
							if(StringTools.isNotEmpty(mApplication.bilikey())){
								bilikey=mApplication.bilikey();
							}
							// "xjsxjs" and "yyyyyy" are placeholders for aid and cid
							String oUrl = "http://interface.bilibili.com/playurl?platform=android&_device=android&xjsxjs&_tid=0&_p=1&type=mp4&player=2&_down=0&yyyyyy&quality=3&otype=json&appkey="+bilikey;
							// The placeholders take the whole "key=value" pieces, so the query
							// gets "&_aid=456&" and "&cid=123&".
							urlBi = oUrl.replaceAll("xjsxjs", aid).replace("yyyyyy", cid);
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(cuSource);
							bean.setIdx(videoIdx);
							Message msg = new Message();
							msg.what = 123005;
							msg.obj = bean;
							handler.sendMessage(msg);
						} catch (Exception e) {
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			IdxCuSourceBean bean = new IdxCuSourceBean();
			bean.setCuSource(cuSource);
			bean.setIdx(videoIdx);
			Message msg = new Message();
			msg.what = 123002;
			msg.obj = bean;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posts the link to the resolver and hands the body to handleLelePostOver. isdo 0 reads with
	 * convertStreamToString and any other value with convertStreamToStringNew. Only
	 * IllegalStateException and IOException are caught here; other runtime exceptions reach the
	 * caller.
	 */
	private void getLelePost(final String link, final IdxCuSourceBean sourceBean, int ismode, int isdo) {

		try {
			String utf8 = "";
			try {
				// If encoding throws, utf8 stays "" and the body posted is just "url=".
				utf8 = URLEncoder.encode(link);
				Logs.e("jsx====utString===utf8", utf8 + "");
			} catch (Exception e) {

			}
			String reqJson = "url=" + utf8;
			byte[] data = reqJson.getBytes();
			URL realUrl = new URL("http://play.91vst.com/");
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			// Only the read timeout is set; connecting keeps the default timeout.
			httpURLConnection.setReadTimeout(3000);
			httpURLConnection.setRequestMethod("POST");
			// 设置请求头参数
			httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			httpURLConnection.setRequestProperty("User-Agent", "VST-2.0");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "play.91vst.com");
			// Content-Length must match the bytes written below, so data is built once and reused.
			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
			// 設置是否向httpUrlConnection輸出
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(data);
			// The PrintWriter only flushes; the body was already written through outputStream.
			PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
			out.flush();// 清空缓冲区,发送数据
			// The staleness check runs after the body is sent but before the response is read, so
			// a stale reply is never read or parsed.
			if (!sourceBean.getIdx().equals(idx)) {
				Logs.e("jsx====getLelePost===", "不是当前视频");
			} else if (sourceBean.getCuSource() != mCuSource) {
				Logs.e("jsx====getLelePost===", "不是当前源");
			} else {
				if (httpURLConnection.getResponseCode() == 200) {
					if (isdo == 0) {
						InputStream inputStream = httpURLConnection.getInputStream();
						String returnConnection = convertStreamToString(inputStream);
						Logs.e("jsx====returnConnection==0=", returnConnection + "0");
						handleLelePostOver(returnConnection, sourceBean, ismode, isdo);
					} else {
						InputStream inputStream = httpURLConnection.getInputStream();
						String returnConnection = convertStreamToStringNew(inputStream);
						Logs.e("jsx====returnConnection=1==", returnConnection + "0");
						handleLelePostOver(returnConnection, sourceBean, ismode, isdo);
					}

				} else {
					Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode() + "");
				}

			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private boolean isLeleLoading = false;

	/**
	 * Nothing happens once mIsDestory is set. A parse failure on the first read (isdo 0) retries
	 * the post once with isdo 1, so at most two posts are made per call.
	 */
	private void handleLelePostOver(final String returnConnection, final IdxCuSourceBean sourceBean, final int ismode, final int isdo) {
		if (!mIsDestory) {
			LeleBean bean = null;
			try {
				bean = LeleBean.convertFromJsonObject(returnConnection);
			} catch (Exception e) {
				bean = null;
			}
			// mLeleBean is overwritten even with null, so a failed parse clears the previous
			// result.
			mLeleBean = bean;
			if (mLeleBean == null) {
				Logs.e("jsx=handleLelePostOver=", "bean == null");
				if (isdo == 0) {
					getLelePost(sourceBean.getLink(), sourceBean, ismode, 1);
				}
			} else {
				// Once the flag is set, later results only replace mLeleBean; 123004 is not sent
				// again until the flag is cleared.
				if (!isLeleLoading) {
					isLeleLoading = true;
					Message msg = new Message();
					msg.what = 123004;
					msg.obj = sourceBean;
					msg.arg1 = ismode;
					handler.sendMessage(msg);

				}

			}

		}
	}

	/**
	 * A null link throws inside the try and yields false. The match is a plain substring, so the
	 * host text anywhere in the link counts.
	 */
	private boolean isLele(String link, String source) {
		try {
			if (link.contains("cloud.lele.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private boolean isBilibili(String link, String source) {
		try {
			if (link.contains("www.bilibili.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private boolean isHuaantv(String link, String source) {
		try {
			if (link.contains("www.hunantv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private String vu;
	private String urlBi;
	/**
	 * Sets vu and always ends in message 123003, unless the result is stale. When no data-sid
	 * value is found, or anything throws, vu falls back to the "uv" query parameter, which may be
	 * null.
	 */
	protected void getAcfunUv1(String link, final String videoIdx, final int cuSource) {
		Logs.e("jsx====getAcfunUv1===", link + "");
		try {
			Uri uri = Uri.parse(link);
			// getQueryParameter returns null when "uv" is absent. If parsing throws, linkUv keeps
			// its previous value.
			linkUv = uri.getQueryParameter("uv");
			Logs.e("jsx====getAcfunUv1==" + "linkUv=", linkUv + "");
		} catch (Exception e) {

		}

		NodeFilter hp = new TagNameFilter("html");
		try {
			URL url = new URL(link);
			HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpUrl.setRequestProperty("Host", "www.acfun.tv");
			httpUrl.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpUrl.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpUrl.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpUrl);
			parser.setEncoding("utf-8");
			if (!videoIdx.equals(idx)) {
				Logs.e("jsx====getAcfunUv1===", "不是当前视频");
			} else if (cuSource != mCuSource) {
				Logs.e("jsx====getAcfunUv1===", "不是当前源");
			} else {
				// 获取网页的所有节点
				NodeList list = parser.extractAllNodesThatMatch(hp);
				for (int i = 0; i < list.size(); i++) {
					Tag div = (Tag) list.elementAt(i);
					Logs.e("jsx====list.size()===", div.toHtml() + "");
					if (div.toHtml().contains("data-sid")) {
						String str = div.toHtml().toString();
						// For data-sid="abc" the text after the first "data-sid" splits on quotes
						// into "=", "abc", …, so list2[1] is the value. The first non-empty value
						// wins and returns at once.
						String href = str.split("data-sid")[1];
						String[] list2 = href.split("\"");
						vu = list2[1];
						Logs.e("jsx=vu=", list2[1] + "");
						if (StringTools.isNotEmpty(vu)) {
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(cuSource);
							bean.setIdx(videoIdx);
							Message msg = new Message();
							msg.what = 123003;
							msg.obj = bean;
							handler.sendMessage(msg);
							return;
						}

					}
				}
				vu = linkUv;
				IdxCuSourceBean bean = new IdxCuSourceBean();
				bean.setCuSource(cuSource);
				bean.setIdx(videoIdx);
				Message msg = new Message();
				msg.what = 123003;
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			vu = linkUv;
			IdxCuSourceBean bean = new IdxCuSourceBean();
			bean.setCuSource(cuSource);
			bean.setIdx(videoIdx);
			Message msg = new Message();
			msg.what = 123003;
			msg.obj = bean;
			handler.sendMessage(msg);
		}

	}

	private boolean isAcfun(String link, String source) {
		try {
			if (link.contains("www.acfun.tv")) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * The callback is ignored once the activity is destroyed or the source bean is stale. A null
	 * result sends 123002.
	 */
	private void getLeCloud(final String urString, final IdxCuSourceBean sourceBean) {
		Logs.e("jsx=getLeCloud==url", urString + "");
		LeCloudCommand cmd = new LeCloudCommand(urString);
		cmd.addCallBack("getLetTvUrl2", new ICallBack<List<LecloudBean>>() {

			@Override
			public void callBack(AbstractCommand<List<LecloudBean>> command, List<LecloudBean> result, Exception ex) {
				if (!mIsDestory) {// 是否已经退出了此界面
					if (!sourceBean.getIdx().equals(idx)) {
						Logs.e("jsx====getLetTvUrl2===", "不是当前视频");
					} else if (sourceBean.getCuSource() != mCuSource) {
						Logs.e("jsx====getLetTvUrl2===", "不是当前源");
					} else {
						if (result != null) {
							initPlayUrl();
							for (int i = 0; i < result.size(); i++) {
								// Each entry's URL is Base64-decoded. Its list position picks the
								// quality: 0 liuchang, 1 biaoqing, 2 gaoqing, 3 chaoqing, 4
								// languang. Entries past index 4 are ignored.
								String url = new String(Base64.decode(result.get(i).getUrl().getBytes(), Base64.DEFAULT));
								switch (Integer.valueOf(i)) {
								case 0:
									liuchang = url;
									break;
								case 1:
									biaoqing = url;
									break;
								case 2:
									gaoqing = url;
									break;
								case 3:
									chaoqing = url;
									break;
								case 4:
									languang = url;
									break;
								}
							}
							initModeList(-1);
							String mode = "";
							
							// The first non-empty quality in this order is played: gaoqing,
							// chaoqing, biaoqing, liuchang, languang. If all are empty, nothing
							// plays and the button text becomes "".
							if (StringTools.isNotEmpty(gaoqing)) {
								videoPlay(gaoqing,false);
								mode = getResources().getString(R.string.mode_gq);
							} else if (StringTools.isNotEmpty(chaoqing)) {
								videoPlay(chaoqing,false);
								mode = getResources().getString(R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(biaoqing)) {
								videoPlay(biaoqing,false);
								mode = getResources().getString(R.string.mode_bq);
							} else if (StringTools.isNotEmpty(liuchang)) {
								videoPlay(liuchang,false);
								mode = getResources().getString(R.string.mode_liuchang);
							} else if (StringTools.isNotEmpty(languang)) {
								videoPlay(languang,false);
								mode = getResources().getString(R.string.mode_languang);
							}
							mModeBiteButton.setText(mode);
							// An entry is checked only when its title equals the chosen mode's
							// resource string.
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle().equals(mode)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} else {
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(sourceBean.getCuSource());
							bean.setIdx(sourceBean.getIdx());
							Message msg = new Message();
							msg.what = 123002;
							msg.obj = bean;
							handler.sendMessage(msg);
						}
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	private boolean isLeCloud(String link, String source) {
		try {
			if (link.contains("cloud.letv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private void getLetTvUrl1(String link, final String videoIdx, final int cuSource) {
		IdxCuSourceBean bean = new IdxCuSourceBean();
		bean.setCuSource(cuSource);
		bean.setIdx(videoIdx);
		Message msg = new Message();
		msg.what = 123002;
		msg.obj = bean;
		handler.sendMessage(msg);

		Logs.e("jsx====getLetTvUrl1===", link + "");
		NodeFilter hp = new AndFilter(new TagNameFilter("script"), new HasAttributeFilter("type", "text/javascript"));
		try {
			URL url = new URL(link);
			HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpUrl.setRequestProperty("Host", "www.letv.com");
			httpUrl.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpUrl.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpUrl.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(httpUrl);
			parser.setEncoding("utf-8");

			if (!videoIdx.equals(idx)) {
				Logs.e("jsx====getLetTvUrl1===", "不是当前视频");
			} else if (cuSource != mCuSource) {
				Logs.e("jsx====getLetTvUrl1===", "不是当前源");
			} else {
				NodeList list = parser.extractAllNodesThatMatch(hp);
				for (int i = 0; i < list.size(); i++) {
					Tag div = (Tag) list.elementAt(i);
					if (div.toString().contains("mmsid")) {
						// the script holds "mmsid:<id>," in its player data
						mmsid = div.toString().split("mmsid:")[1].split(",")[0];
						IdxCuSourceBean bean2 = new IdxCuSourceBean();
						bean2.setCuSource(cuSource);
						bean2.setIdx(videoIdx);
						Message msg2 = new Message();
						msg2.what = 123001;
						msg2.obj = bean2;
						handler.sendMessage(msg2);
						Logs.e("jsx=mmsid=", mmsid + "");
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			IdxCuSourceBean bean2 = new IdxCuSourceBean();
			bean2.setCuSource(cuSource);
			bean2.setIdx(videoIdx);
			Message msg2 = new Message();
			msg2.what = 123002;
			msg2.obj = bean2;
			handler.sendMessage(msg2);
		}
	}

	private boolean isLeTv(String link, String source) {
		try {
			if (link.contains("www.letv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private void initLock() {

	}

	private void getPlayUrl(String path, long aa) {
		Logs.e("jsx=getPlayUrl==url", path + "");

	}

}
