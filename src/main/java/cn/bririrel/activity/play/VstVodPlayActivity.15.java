package cn.bririrel.activity.play;
import android.net.Uri;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.LetvBiteCommand;
import cn.ixtato.command.dy.play.letv.LetvPlayUrlCommand;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.adapter.dy.play.PlayerModeAdapter;
import cn.bririrel.beans.dy.letv.LeleBean;
import cn.bririrel.beans.dy.letv.LetvBiteBean;
import cn.bririrel.beans.dy.letv.LetvPlayUrlBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.htmlparser.Parser;
import org.xmlpull.v1.XmlPullParser;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {

	public static String idx;// 当前视频标识
	/** 码流列表 */
	private List<PlayModeBean> modeLists;
	private Button mModeBiteButton;
	private ProgressBar mLoadingProgressBar;

	private boolean mIsDestory = false;
	private int mCuSource = 0;
	private boolean isWasuMode = false;
	private boolean isLetvMode = false;
	private Boolean isSystemCore;
	private int mCurrentPosition;

	private VideoView mSystemPlayer;
	private com.media.VideoView mSystemPlayerNew;

	private LeleBean mLeleBean = null;
	private LetvBiteBean mLetvBiteBean;

	private String pptvBiteUrl;
	private String pptvPlayUrl;

	/** 超清 */
	private String chaoqing;
	/** 标清 */
	private String biaoqing;
	/** 高清 */
	private String gaoqing;
	/** 流畅 */
	private String liuchang;
	/** 乐视 */
	private String letv1;
	private String letv2;
	private String languang;
	private String yuanhua;

	/**
	 * Builds the quality list from mLeleBean and starts the best available stream. The preference
	 * order is 720p, 1080p, 1300, 800, then 350. If all five are empty, urlString stays "" and the
	 * button keeps the mode_chaoqin title.
	 */
	protected void playLele(int modetype , final IdxCuSourceBean bean1) {
		initPlayUrl();
		liuchang = mLeleBean.get_350();
		chaoqing = mLeleBean.get_720p();
		biaoqing = mLeleBean.get_800();
		languang = mLeleBean.get_1080p();// 蓝光
		gaoqing = mLeleBean.get_1300();// 高清
		String mode = getResources().getString(R.string.mode_chaoqin);
		// With modetype 1, entries get type 3, so picking one later goes through getPptvHtml.
		// Otherwise they get type -1 and are played directly.
		if (modetype ==1) {
			initModeList(3);
		}else {
			initModeList(-1);
		}
		String urlString = "";
		if (StringTools.isNotEmpty(mLeleBean.get_720p())) {
			urlString = mLeleBean.get_720p();
			mode =  getResources().getString(R.string.mode_chaoqin);
		}else if (StringTools.isNotEmpty(mLeleBean.get_1080p())) {
			urlString = mLeleBean.get_1080p();
			mode = getResources().getString(R.string.mode_languang);
		}else if (StringTools.isNotEmpty(mLeleBean.get_1300())) {
			urlString = mLeleBean.get_1300();
			mode = getResources().getString(R.string.mode_gq);
		}else if (StringTools.isNotEmpty(mLeleBean.get_800())) {
			urlString = mLeleBean.get_800();
			mode = getResources().getString(R.string.mode_bq);
		}else if (StringTools.isNotEmpty(mLeleBean.get_350())) {
			urlString = mLeleBean.get_350();
			mode = getResources().getString(R.string.mode_liuchang);
		}
		pptvBiteUrl = urlString;
		// Type 1 needs a network fetch, so it runs off the calling thread. The button text below
		// is set before that fetch finishes.
		if (modetype ==1) {
			new Thread(){
				public void run() {
					getPptvHtml(pptvBiteUrl, bean1,-1);	
				};
			}.start();
		}else {
			videoPlay(urlString,false);
		}
		
		mModeBiteButton.setText(mode);
		for (int i = 0; i < modeLists.size(); i++) {
			if (modeLists.get(i).getTitle().equals(mode)) {
				modeLists.get(i).setChecked(true);
			} else {
				modeLists.get(i).setChecked(false);
			}
		}
	}
	

	/**
	 * pptv 备用播放地址
	 */
	private String BackupUrlPlay = null;

	/**
	 * Runs on a worker thread. The result comes back only through handler: 123016 when pptvPlayUrl
	 * is ready, 123002 with bean1 on failure.
	 */
	private void getPptvHtml(String urlString , final IdxCuSourceBean bean1 , int mode) {
		Logs.e("jsx====getPptvHtml===", urlString +"");
		InputStream stream = null;
		try {
			Uri uri = Uri.parse(urlString);
			String mp4 = "";
			try {
				String[] u2 = urlString.split(".mp4")[0].split("/");
				mp4 = u2[u2.length -1] + ".mp4";
			} catch (Exception e) {
			}
			
			String keyString = "";
			// Only mode 4 reads the key from playStr. The callers shown here pass -1, so "key" is
			// used.
			if (mode == 4) {
				keyString = uri.getQueryParameter("playStr");
			}else {
				keyString = uri.getQueryParameter("key");
			}
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

			// This header replaces the Host taken from urlString.
			urlConnection
					.setRequestProperty(
							"Host",
							"jump.synacast.com");

			urlConnection.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			urlConnection.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(urlConnection);
			parser.setEncoding("utf-8");
			// bean1 holds idx and cu source as they were when the request started. If the user has
			// since switched video or source, the reply is dropped.
			if (!bean1.getIdx().equals(idx)) {
				Logs.e("jsx====getPptvHtml===", "不是当前视频");
			} else {
				int CuSource = bean1.getCuSource();
				if (CuSource != mCuSource) {
					Logs.e("jsx====getPptvHtml===", "不是当前源");
				} else {
					// Any status other than 200 ends here without sending 123002.
					if (urlConnection.getResponseCode() == 200) {
						stream = urlConnection.getInputStream();
						handlePptv(stream, bean1,mp4,keyString);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message mText = new Message();
			mText.what = 123002;
			mText.obj = bean1;
			handler.sendMessage(mText);
		}
	}
	/**
	 * Reads server_host, bakhost and key from the reply. If a tag repeats, the last value wins. A
	 * missing tag leaves its part of the URL empty.
	 */
	private void handlePptv( InputStream url ,IdxCuSourceBean bean1,String mp4 , String keyString ) {
		try {
			String server_host = "";
			String key = "";
			String bak_host = "";
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(url, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String nodeName = xmlPullParser.getName();
					if ("server_host".equals(nodeName)) {
						server_host = new String(xmlPullParser.nextText());
					}
					if ("bakhost".equals(nodeName)) {
						bak_host = new String(xmlPullParser.nextText());
					}
					if ("key".equals(nodeName)) {
						key = new String(xmlPullParser.nextText());
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			Logs.e("jsx=mp4=", mp4 + "");
			Logs.e("jsx=keyString=", keyString + "");
			pptvPlayUrl = "http://"+server_host+"/w/"+mp4+"?type=phone.ios&key="+keyString+"&k="+key;
			Logs.e("jsx=url=", pptvPlayUrl + "");
			// Without bakhost, BackupUrlPlay keeps whatever value it had before.
			if (StringTools.isNotEmpty(bak_host)) {
				BackupUrlPlay = "http://"+bak_host+"/w/"+mp4+"?type=phone.ios&key="+keyString+"&k="+key;
			}
			
			handler.sendEmptyMessage(123016);
			// Returning here keeps the failure message in the catch block from also being sent.
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	/**
	 * 新的乐视地址解析
	 * 
	 * @param urlString
	 */
	protected void getLeTv2_1(String urlString, final IdxCuSourceBean bean1,
			final boolean first) {
		Logs.e("jsx=getLeTv2_1==url", urlString + "");
		LetvBiteCommand command = new LetvBiteCommand(urlString);
		command.addCallBack("getLeTv2_1",
				new ICallBack<LetvBiteBean>() {
					@Override
					public void callBack(
							AbstractCommand<LetvBiteBean> command,
							LetvBiteBean result, Exception ex) {
						// The callback can arrive after the activity is destroyed or after the
						// user has switched video or source. Each case ignores the result.
						if (!mIsDestory) {
							if (!bean1.getIdx().equals(idx)) {
								Logs.e("jsx====getLeTv2_1===", "不是当前视频");
							} else {
								int CuSource = bean1.getCuSource();
								if (CuSource != mCuSource) {
									Logs.e("jsx====getLeTv2_1===", "不是当前源");
								} else {
									if (null != result) {
										isLetvMode = true;
										initPlayUrl();
										mLetvBiteBean = result;
										// Each rate is wrapped as letv1 + rate + letv2. String
										// concatenation never yields an empty string, so all five
										// entries pass the isNotEmpty checks in initModeList.
										liuchang = letv1
												+ result.get_350() + letv2;
										chaoqing = letv1
												+ result.get_720p() + letv2;
										biaoqing = letv1
												+ result.get_800() + letv2;
										languang = letv1
												+ result.get_1080p() + letv2;// 蓝光
										gaoqing = letv1
												+ result.get_1300() + letv2;// 高清

										String mode = getResources().getString(R.string.mode_chaoqin);
										Logs.e(
														"jsx=getLetTvUrl2==result.get_720p()",result.get_720p()+ "");
										// first is true only when a list click starts this call,
										// and that click marks its own entry. Only the initial
										// call rebuilds the list and selects mode_chaoqin.
										if (first == false) {
											initModeList(1);
											mModeBiteButton.setText(mode);
											for (int i = 0; i < modeLists.size(); i++) {
												if (modeLists.get(i).getTitle().equals(mode)) {
													modeLists.get(i).setChecked(true);
												} else {
													modeLists.get(i).setChecked(false);
												}
											}
										}
										getLetv3(result.getPlayUrl(),bean1);
									} else {
										// The failure message carries a copy holding just idx and
										// cu source.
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
						}
					}
				});
		// Placed ahead of the tasks already waiting in MainService.
		MainService.addTaskAtFirst(command);
	}

	protected void getLetv3(String urlString , final IdxCuSourceBean bean1) {
		Logs.e("jsx=getLetv3==url", urlString + "");
		
		LetvPlayUrlCommand command = new LetvPlayUrlCommand(urlString);
		command.addCallBack("getLetv3",
				new ICallBack<LetvPlayUrlBean>() {
					@Override
					public void callBack(
							AbstractCommand<LetvPlayUrlBean> command,
							LetvPlayUrlBean result, Exception ex) {
						if (!mIsDestory) {
							if (!bean1.getIdx().equals(idx)) {
								Logs.e("jsx====getLetv3===", "不是当前视频");
							} else {
								int CuSource = bean1.getCuSource();
								if (CuSource != mCuSource) {
									Logs.e("jsx====getLetv3===", "不是当前源");
								} else {
									if (null != result) {
										videoPlay(result.getLocation(), false);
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
							}
						}
					}
				});
		MainService.addTaskAtFirst(command);
	}

	/**
	 * 切换清晰度列表
	 */
	private ListView mModelListView;
	private LinearLayout mPopupMode;

	/**
	 * Refills modeLists in place, ordered from lowest to highest quality. Empty URLs are skipped.
	 * i becomes each entry's type, and that type decides how a click fetches the stream: 1
	 * getLeTv2_1, 2 getHunanPlayUrl_2, 3 getPptvHtml, 4 getCloudKey, 5 getFunsion_2, anything else
	 * direct play.
	 */
	protected void initModeList(int i) {

		if (null != modeLists) {
			modeLists.clear();
		} else {
			modeLists = new ArrayList<PlayModeBean>();
		}
		if (StringTools.isNotEmpty(liuchang)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setType(i);
			mode.setChecked(false);
			mode.setPlayUrl(liuchang);
			mode.setTitle(getResources().getString(R.string.mode_liuchang));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(biaoqing)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setType(i);
			mode.setPlayUrl(biaoqing);
			mode.setTitle(getResources().getString(R.string.mode_bq));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(gaoqing)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setType(i);
			mode.setPlayUrl(gaoqing);
			mode.setTitle(getResources().getString(R.string.mode_gq));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(chaoqing)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setPlayUrl(chaoqing);
			mode.setType(i);
			mode.setTitle(getResources().getString(R.string.mode_chaoqin));
			modeLists.add(mode);
		} 
		if (StringTools.isNotEmpty(languang)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setPlayUrl(languang);
			mode.setType(i);
			mode.setTitle(getResources().getString(R.string.mode_languang));
			modeLists.add(mode);
		}
		if (StringTools.isNotEmpty(yuanhua)) {
			PlayModeBean mode = new PlayModeBean();
			mode.setChecked(false);
			mode.setType(i);
			mode.setPlayUrl(yuanhua);
			mode.setTitle(getResources().getString(R.string.mode_yuanhua));
			modeLists.add(mode);
		}
		final PlayerModeAdapter modeAdapter = new PlayerModeAdapter(this);
		modeAdapter.setItems(modeLists);
		mModelListView.setAdapter(modeAdapter);
		mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					
					final PlayModeBean bean = modeLists.get(position);
					// Clicking the entry that is already checked only closes the popup.
					if (!bean.isChecked()) {
						// The position is read before stopPlayer so that the new stream can seek
						// back to it.
						getCurrentPosition();
						mPopupMode.setVisibility(View.GONE);
						mLoadingProgressBar.setVisibility(View.VISIBLE);
						stopPlayer();
						// This snapshot lets the asynchronous callbacks tell whether the user has
						// moved on by the time they return.
						final IdxCuSourceBean bean1 = new IdxCuSourceBean();
						bean1.setCuSource(mCuSource);
						bean1.setIdx(idx);
						if(bean.getType() == 1){
							getLeTv2_1(bean.getPlayUrl(),bean1,true);
						}else if(bean.getType() == 2){
							getHunanPlayUrl_2(bean.getPlayUrl(),bean1);
						}else if (bean.getType() == 3) {
							new Thread(){
								public void run() {
									getPptvHtml(bean.getPlayUrl(), bean1,-1);	
								};
							}.start();
						}else if (bean.getType() == 4) {
							pptvBiteUrl = bean.getPlayUrl();
							String urlString = pptvBiteUrl;
							String mp4 = "";
							try {
								String[] u2 = urlString.split(".mp4")[0].split("/");
								mp4 = u2[u2.length -1] + ".mp4";
							} catch (Exception e) {
							}
							if (pptvBiteUrl.contains("playStr=")) {
								try {
									String[] u1 = pptvBiteUrl.split("[?]playStr=");
									getCloudKey("http://url.52itv.cn/key/pptv", bean1, u1[0],mp4);
								} catch (Exception e) {
								}
							}else {
								getCloudKey("http://url.52itv.cn/key/pptv", bean1, pptvBiteUrl,mp4);
							}
						}else if(bean.getType() == 5){
							getFunsion_2(bean.getPlayUrl(), bean1);
						}
						else {
							videoPlay(bean.getPlayUrl(), false);
						}
						playHandler.sendEmptyMessage(1000);
						if (isSystemCore) {
							if (isWasuMode) {
								mSystemPlayerNew.seekTo(mCurrentPosition);
							} else {
								mSystemPlayer.seekTo(mCurrentPosition);
							}
						}
						mModeBiteButton.setText(bean.getTitle());
						for (int i = 0; i < modeLists.size(); i++) {
							if (i == position) {
								modeLists.get(i).setChecked(true);
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

						modeAdapter.notifyDataSetChanged();
					} else {
						mPopupMode.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private RelativeLayout mTop;

	/**
	 * 显示切换列表
	 */
	private void popupModeView() {
		// Each time the popup opens, the message-1 timer is reset to 5000 ms.
		if (!mIsDestory) {
			if (null != playHandler) {
				playHandler.removeMessages(1);
				playHandler.sendEmptyMessageDelayed(1,
						5000L);
				int[] location = new int[2];
				mModeBiteButton.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				Logs.e("jsx==x=" + x, "y=" + y);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mPopupMode
						.getLayoutParams();
				int scrHeight = mTop.getHeight();
				Logs.e("jsx==scrHeight=", scrHeight + "");
				// The left margin lines the popup up with the button. The bottom margin is mTop's
				// height minus the button's screen y. For example, 720 - 650 = 70.
				linearParams.setMargins(x, 0, 0, scrHeight - y);
				mPopupMode.setLayoutParams(linearParams);
				mPopupMode.setVisibility(View.VISIBLE);
			}
		}
	}
}
