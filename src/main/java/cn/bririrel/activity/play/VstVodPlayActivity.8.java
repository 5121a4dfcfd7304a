package cn.bririrel.activity.play;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.CztvPlayCommand;
import cn.ixtato.command.dy.play.letv.F56Command;
import cn.ixtato.command.dy.play.letv.FunsionBiteCommand;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dy.letv.CztvPlayBean;
import cn.bririrel.beans.dy.letv.F56Bean;
import cn.bririrel.beans.dy.letv.FunsionBiteUrlBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

/**
 * Resolves web play pages from several sites into per-quality stream URLs and plays one of them.
 * Each async step carries an IdxCuSourceBean, and its result is used only while that bean's idx
 * and cuSource still equal idx and mCuSource.
 */
public class VstVodPlayActivity extends BaseActivity
		implements View.OnClickListener {
	private List<PlayModeBean> modeLists;
	/**
	 * This is static, so it is shared by every instance. Results are matched against it to find
	 * the current video.
	 */
	public static String idx;
	private String biaoqing;
	private String chaoqing;
	private String funsionId;
	private String gaoqing;
	private String jstvId;
	private String languang;
	private String liuchang;
	private Button mModeBiteButton;
	private String soHuId;
	private int mCuSource = 0;
	private boolean mIsDestory = false;
	// 解析江苏网络电视台页面，取出视频id
	protected void getJstvHtml(String pageUrl, IdxCuSourceBean bean) {
		Logs.e("jsx====getJstvHtml===", pageUrl + "");
		NodeFilter filter1 = new AndFilter(new TagNameFilter("script"),
				new HasAttributeFilter("type", "text/javascript"));
		URL url;
		try {
			url = new URL(pageUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpConnection.setRequestProperty("Host", "www.jstv.com");
			httpConnection
					.setRequestProperty("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpConnection.setRequestProperty("Accept-Encoding",
					"gzip, deflate");

			Parser parser = new Parser(httpConnection);
			parser.setEncoding("utf-8");

			// These checks come after the parser is built and before any node is read. A page for
			// a video or source the user has already left is dropped silently, without the 123002
			// failure message.
			if (!bean.getIdx().equals(idx)) {// 不是当前视频
				Logs.e("jsx====getJstvHtml===", "不是当前视频");
				return;
			}
			if (bean.getCuSource() != mCuSource) {// 不是当前源
				Logs.e("jsx====getJstvHtml===", "不是当前源");
				return;
			}
			NodeList list = parser.extractAllNodesThatMatch(filter1);
			for (int i = 0; i < list.size(); i++) {
				Tag myTag = (Tag) list.elementAt(i);
				Logs.e("jsx====list.size()===", myTag.toHtml() + "");
				String s = myTag.toHtml();
				// Removing every space lets the markers match however the page spaces them. For
				// example, var vid = becomes varvid=.
				s = s.replace(" ", "");
				if (s.contains("fo.addVariable(\"vid\"")) {
					try {
						// The tag is picked by the fo.addVariable("vid" marker, but the id is read
						// after setting.vid=, up to the next semicolon. For example,
						// setting.vid=12345;... gives "12345". If setting.vid= is absent, index 1
						// throws and failure 123002 is sent.
						String sarray[] = s.split("setting.vid=")[1]
								.split(";");
						Logs.e("jsx=jstvId=", sarray[0] + "p");
						jstvId = sarray[0];
						getJstvPlayUrl(jstvId, bean);// 解析地址
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = 123002;
						message.obj = bean;
						handler.sendMessage(message);
					}
					// Only the first script tag holding the marker is used, even when reading its
					// id failed.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean;
			handler.sendMessage(message);
		}
	}

	// 江苏网络电视台
	private boolean isJstv(String webPlayPageUrl, String str) {
		// A null URL makes contains throw, and the catch turns that into false.
		try {
			if (webPlayPageUrl.contains("www.jstv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	// 华数
	private boolean isWasu(String webPlayPageUrl, String str) {
		// A null URL makes contains throw, and the catch turns that into false.
		try {
			if (webPlayPageUrl.contains("www.wasu.cn")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// tv.cztv.com点播
	private void getCztv(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=getCztv==url", url + "");
		CztvPlayCommand cztvPlayCommand = new CztvPlayCommand(url);
		cztvPlayCommand.addCallBack("getCztv",
				new ICallBack<CztvPlayBean>() {

					@Override
					public void callBack(
							AbstractCommand<CztvPlayBean> command,
							CztvPlayBean playBean, Exception ex) {

						// Once mIsDestory is set, the result is dropped before any view or field
						// is touched.
						if (mIsDestory) {
							return;
						}
						if (!bean1.getIdx().equals(idx)) {// 不是当前视频
							Logs.e("jsx====getCztv===", "不是当前视频");
							return;
						}
						if (bean1.getCuSource() != mCuSource) {// 不是当前源
							Logs.e("jsx====getCztv===", "不是当前源");
							return;
						}
						int currentIndex = -1;
						if (playBean != null) {
							initPlayUrl();
							
							liuchang = playBean.get_350();
							biaoqing = playBean.get_720p();
							gaoqing = playBean.get_800();
							chaoqing = playBean.get_1080p();
							languang = playBean.get_1300();

							initModeList(currentIndex);
							String playMode = null;
							// Cztv tries 720p first, then 1080p, 1300, 800 and 350. When all are
							// empty nothing plays, but the button still shows the mode_liuchang
							// label.
							if (StringTools.isNotEmpty(playBean.get_720p())) {
								videoPlay(playBean.get_720p(), false);
								playMode = getResources().getString(
										R.string.mode_bq);
							} else if (StringTools.isNotEmpty(playBean
									.get_1080p())) {
								videoPlay(playBean.get_1080p(), false);
								playMode = getResources().getString(
										R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(playBean
									.get_1300())) {
								videoPlay(playBean.get_1300(), false);
								playMode = getResources().getString(
										R.string.mode_languang);
							} else if (StringTools.isNotEmpty(playBean
									.get_800())) {
								videoPlay(playBean.get_800(), false);
								playMode = getResources().getString(
										R.string.mode_gq);
							} else if (StringTools.isNotEmpty(playBean
									.get_350())) {
								videoPlay(playBean.get_350(), false);
								playMode = getResources().getString(
										R.string.mode_liuchang);
							} else {
								playMode = getResources().getString(
										R.string.mode_liuchang);
							}
							
							mModeBiteButton.setText(playMode);
							// At most one mode ends up checked: the one whose title equals the
							// label just shown. None is checked if no title matches.
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(playMode)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} else {
							// A null result from the command is reported as failure 123002 with
							// the original bean.
							Message message = new Message();
							message.what = 123002;
							message.obj = bean1;
							handler.sendMessage(message);
						}
					}

				});
		// The callback above runs only after this command is queued and finishes.
		MainService.addTaskAtFirst(cztvPlayCommand);
	}
	
	// tv.cztv.com点播
	private boolean isCztv(String webPlayPageUrl, String str) {
		// A null URL makes contains throw, and the catch turns that into false.
		try {
			if (webPlayPageUrl.contains("tv.cztv.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// 解析风行页面，取出videoid
	private void getFunsionHtml(String pageUrl, IdxCuSourceBean bean1) {
		Logs.e("jsx====getFunsionHtml===", pageUrl + "");
		NodeFilter filter1 = new AndFilter(new TagNameFilter("script"),
				new HasAttributeFilter("type", "text/javascript"));
		URL url;
		try {
			url = new URL(pageUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpConnection
					.setRequestProperty("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpConnection.setRequestProperty("Accept-Encoding",
					"gzip, deflate");

			Parser parser = new Parser(httpConnection);
			parser.setEncoding("utf-8");

			if (!bean1.getIdx().equals(idx)) {// 不是当前视频
				Logs.e("jsx====getFunsionHtml===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource) {// 不是当前源
				Logs.e("jsx====getFunsionHtml===", "不是当前源");
				return;
			}
			NodeList list = parser.extractAllNodesThatMatch(filter1);
			for (int i = 0; i < list.size(); i++) {
				Tag myTag = (Tag) list.elementAt(i);
				Logs.e("jsx====list.size()===", myTag.toHtml() + "");
				String s = myTag.toHtml();
				s = s.replace(" ", "");
				if (s.contains("vplay.videoid=")) {
					try {
						// The id runs up to the first semicolon. vplay.videoid=678; gives "678",
						// and a quoted value keeps its quotes.
						String sarray[] = s.split("vplay.videoid=")[1]
								.split(";");
						Logs.e("jsx=funsionId=", sarray[0] + "p");
						// The id must be stored before 123008 is sent, because the message carries
						// only the bean and not the id.
						funsionId = sarray[0];
						Message message = new Message();
						message.what = 123008;
						message.obj = bean1;
						handler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = 123002;
						message.obj = bean1;
						handler.sendMessage(message);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 获取搜狐解析参数
	 */
	protected void getSohuHtml(String pageUrl, IdxCuSourceBean bean1) {
		Logs.e("jsx====getSohuHtml===", pageUrl + "");
		NodeFilter filter1 = new AndFilter(new TagNameFilter("script"),
				new HasAttributeFilter("type", "text/javascript"));
		URL url;
		try {
			url = new URL(pageUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpConnection.setRequestProperty("Host", "tv.sohu.com");
			httpConnection
					.setRequestProperty("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			httpConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpConnection.setRequestProperty("Accept-Encoding",
					"gzip, deflate");

			Parser parser = new Parser(httpConnection);
			// This page is decoded as GBK, unlike the UTF-8 used for the jstv and Funsion pages.
			parser.setEncoding("GBK");

			if (!bean1.getIdx().equals(idx)) {// 不是当前视频
				Logs.e("jsx====getSohuHtml===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource) {// 不是当前源
				Logs.e("jsx====getSohuHtml===", "不是当前源");
				return;
			}
			NodeList list = parser.extractAllNodesThatMatch(filter1);
			for (int i = 0; i < list.size(); i++) {
				Tag myTag = (Tag) list.elementAt(i);
				Logs.e("jsx====list.size()===", myTag.toHtml() + "");
				String s = myTag.toHtml();
				s = s.replace(" ", "");
				if (s.contains("varvid=")) {// varautostart=false;varvid="424127777";
					try {
						// Spaces are already stripped, so the text varvid="424127777"; splits on
						// the quote into "", "424127777" and the rest. The id is element 1, not 0.
						String sarray[] = s.split("varvid=")[1].split("\"");
						Logs.e("jsx=vidsohu=", sarray[1] + "p");
						// The id must be stored before 123007 is sent, because the message carries
						// only the bean and not the id.
						soHuId = sarray[1];
						Message message = new Message();
						message.what = 123007;
						message.obj = bean1;
						handler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = 123002;
						message.obj = bean1;
						handler.sendMessage(message);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	//qq的地址
	private boolean isQQXZ(String webPlayPageUrl, String str) {
		try {
			if (webPlayPageUrl.contains("qqxz://")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// 1905电影网
	private boolean is1905(String webPlayPageUrl, String str) {
		try {
			// Either site host counts. A null URL gives false.
			if (webPlayPageUrl.contains("www.m1905.com")
					|| webPlayPageUrl.contains("www.1905.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	
	private void get56_1(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=get56_1==url", url + "");
		F56Command f56command = new F56Command(url);
		f56command.addCallBack("get56_1",
				new ICallBack<F56Bean>() {

					@Override
					public void callBack(
							AbstractCommand<F56Bean> command,
							F56Bean f56Bean, Exception ex) {
						// Once mIsDestory is set, the result is dropped before any view or field
						// is touched.
						if (mIsDestory) {
							return;
						}
						if (!bean1.getIdx().equals(idx)) {// 不是当前视频
							Logs.e("jsx====get56_1===", "不是当前视频");
							return;
						}
						if (bean1.getCuSource() != mCuSource) {// 不是当前源
							Logs.e("jsx====get56_1===", "不是当前源");
							return;
						}
						if (f56Bean != null) {
							initPlayUrl();
							
							liuchang = f56Bean.get_350();
							chaoqing = f56Bean.get_720p();
							biaoqing = f56Bean.get_800();
							languang = f56Bean.get_1080p();
							gaoqing = f56Bean.get_1300();
							int currentIndex = -1;
							String url = "";
							initModeList(currentIndex);
							String modeTitle = "";
							// Here the fields map differently from cztv. gaoqing holds 1300 and is
							// tried first, then chaoqing (720p), biaoqing (800), liuchang (350)
							// and languang (1080p).
							if (StringTools.isNotEmpty(gaoqing)) {
								url = gaoqing;
								modeTitle = getResources().getString(
										R.string.mode_gq);
							} else if (StringTools
									.isNotEmpty(chaoqing)) {
								url = chaoqing;
								modeTitle = getResources().getString(
										R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(biaoqing)) {
								url = biaoqing;
								modeTitle = getResources().getString(
										R.string.mode_bq);
							} else if (StringTools.isNotEmpty(liuchang)) {
								url = liuchang;
								modeTitle = getResources().getString(
										R.string.mode_liuchang);
							} else if (StringTools.isNotEmpty(languang)) {
								url = languang;
								modeTitle = getResources().getString(
										R.string.mode_languang);
							}

							videoPlay(url, false);
							mModeBiteButton.setText(modeTitle);
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(modeTitle)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} else {
							// Failure is reported with a new bean that copies only idx and
							// cuSource from bean1.
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(bean1.getCuSource());
							bean.setIdx(bean1.getIdx());
							Message message = new Message();
							message.what = 123002;
							message.obj = bean;
							handler.sendMessage(message);
						}
					}

				});
		MainService.addTaskAtFirst(f56command);
	}
	
	private boolean is56(String webPlayPageUrl, String str) {
		// A null URL makes contains throw, and the catch turns that into false.
		try {
			if (webPlayPageUrl.contains("www.56.com")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// 获取风行各清晰度地址
	private void getFunsion_1(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=getFunsion_1==url", url + "");
		FunsionBiteCommand funsioncommand = new FunsionBiteCommand(url);
		funsioncommand.addCallBack("getFunsion_1",
				new ICallBack<FunsionBiteUrlBean>() {

					@Override
					public void callBack(
							AbstractCommand<FunsionBiteUrlBean> command,
							FunsionBiteUrlBean functsionBean, Exception ex) {

						// Once mIsDestory is set, the result is dropped before any view or field
						// is touched.
						if (mIsDestory) {
							return;
						}
						if (!bean1.getIdx().equals(idx)) {// 不是当前视频
							Logs.e("jsx====getFunsion_1===", "不是当前视频");
							return;
						}
						if (bean1.getCuSource() != mCuSource) {// 不是当前源
							Logs.e("jsx====getFunsion_1===", "不是当前源");
							return;
						}
						if (functsionBean != null) {
							initPlayUrl();
							
							liuchang = functsionBean.get_350();
							chaoqing = functsionBean.get_720p();
							biaoqing = functsionBean.get_800();
							languang = functsionBean.get_1080p();
							gaoqing = functsionBean.get_1300();
							int currentIndex = 5;
							String url = "";
							initModeList(currentIndex);
							String modeTitle = "";
							// The same field mapping and order as for 56 is used: 1300, 720p, 800,
							// 350, 1080p.
							if (StringTools.isNotEmpty(gaoqing)) {
								url = gaoqing;
								modeTitle = getResources().getString(
										R.string.mode_gq);
							} else if (StringTools
									.isNotEmpty(chaoqing)) {
								url = chaoqing;
								modeTitle = getResources().getString(
										R.string.mode_chaoqin);
							} else if (StringTools.isNotEmpty(biaoqing)) {
								url = biaoqing;
								modeTitle = getResources().getString(
										R.string.mode_bq);
							} else if (StringTools.isNotEmpty(liuchang)) {
								url = liuchang;
								modeTitle = getResources().getString(
										R.string.mode_liuchang);
							} else if (StringTools.isNotEmpty(languang)) {
								url = languang;
								modeTitle = getResources().getString(
										R.string.mode_languang);
							}
							
							mModeBiteButton.setText(modeTitle);
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(modeTitle)) {
									modeLists.get(i).setChecked(true);
								} else {
									modeLists.get(i).setChecked(false);
								}
							}

							// Funsion URLs are not played here. The chosen quality's URL goes on
							// to getFunsion_2.
							getFunsion_2(url, bean1);
						} else {
							IdxCuSourceBean bean = new IdxCuSourceBean();
							bean.setCuSource(bean1.getCuSource());
							bean.setIdx(bean1.getIdx());
							Message message = new Message();
							message.what = 123002;
							message.obj = bean;
							handler.sendMessage(message);
						}
					}

				});
		MainService.addTaskAtFirst(funsioncommand);
	}
	
}
