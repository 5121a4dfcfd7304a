package cn.bririrel.activity.play;

import android.net.Uri;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.FunsionPlayCommand;
import cn.ixtato.command.dy.play.letv.LetvPlayUrlCommand;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dy.letv.FunsionPlayBean;
import cn.bririrel.beans.dy.letv.LeleBean;
import cn.bririrel.beans.dy.letv.LetvPlayUrlBean;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import org.htmlparser.Parser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Video playback activity. Fetches play addresses from several video sources (Funshion, PPCloud,
 * CNTV, Youku and cloud keys) and parses their responses into playable URLs.
 */
public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener{
	private boolean mIsDestory = false;
	public static String idx;
	
	private Button mModeBiteButton;
	private String pptvBiteUrl;
	private int mCuSource = 0;
	private String pptvPlayUrl;
	private String liuchang;
	private String biaoqing;
	private String gaoqing;
	private String chaoqing;
	private String languang;
	private List<PlayModeBean> modeLists;
	private boolean isYoukuLoading = false;
	private LeleBean mLeleBean = null;
	private String BackupUrlPlay = null;
	
	/**
	 * Queues a Funshion lookup ahead of other tasks. A null result is reported as 123002 with the
	 * request bean, the same failure code the other fetchers use.
	 */
	protected void getFunsion_2(String url, final IdxCuSourceBean bean1) {
		Logs.e("jsx=getFunsion_2==url", url+"");
		FunsionPlayCommand cmd=new FunsionPlayCommand(url);
		// 回调方法
		cmd.addCallBack("getFunsion_2", new ICallBack<FunsionPlayBean>() {
			@Override
			public void callBack(AbstractCommand<FunsionPlayBean> command,
					FunsionPlayBean result, Exception ex) {
				// Results can arrive after the user has switched video or source. A result is
				// dropped unless both its idx and its cuSource still match the current ones.
				if (!mIsDestory) {
					if (!bean1.getIdx().equals(idx)){
						Logs.e("jsx====getFunsion_2===", "不是当前视频");
						return;
					}else if (bean1.getCuSource()!= mCuSource){
						Logs.e("jsx====getFunsion_2===", "不是当前源");
						return;
					}
					
					if (result != null) {
						videoPlay(result.getUrl(), false);
					} else {
						Message message = new Message();
						message.what = 123002;
						message.obj = bean1;
						handler.sendMessage(message);
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	private boolean isFunsion(String url, String site) {
		boolean siteString = false;
		try {
			// A null url throws inside the try, so the method returns false instead of failing.
			// The same holds for the other is* checks.
			if (url.contains("www.fun.tv") || url.contains("www.funshion.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	
	protected void getPpcloudHtml(String url, final IdxCuSourceBean bean1){
		Logs.e("jsx====getPpcloudHtml===", url+"");
		try {
			URL urlString = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) urlString
					.openConnection();
			connection.setRequestProperty("User-Agent", "VST-2.0");
			connection.setRequestProperty("Host", "jump.91vst.com");
			
			// The parser is built on the connection before the stale-request check, so the request
			// is already under way even when its result is then discarded.
			new Parser(connection);
			if (!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getPpcloudHtml===", "不是当前视频");
				return;
			}else if (bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====getPpcloudHtml===", "不是当前源");
				return;
			}
			
			// A non-200 reply is only logged. No 123002 is sent, so no fallback starts from here.
			if (connection.getResponseCode() == 200) {
				InputStream content = (InputStream) connection
						.getInputStream();
				handlePpCloud(content, bean1);
				
				
			}else{
				Logs.e("jsx====getPpcloudHtml===", "connection.getResponseCode() != 200");
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	}
	
	private void handlePPCloudStrong(final String returnConnection, final IdxCuSourceBean bean1) {
		try {
			// Clears the previous quality URLs first, so a level missing from this reply cannot
			// keep a value from the last video.
			initPlayUrl();
			// Splitting on link=" leaves the text before the first link at index 0, so links start
			// at index 1. Position sets quality: 1 liuchang, 2 biaoqing, 3 gaoqing, 4 chaoqing, 5
			// languang; any more are ignored.
			String [] urls=returnConnection.split("link=\"");
			Logs.e("jsx==urllen==", returnConnection+"");
			for(int i=1;i<urls.length;i++){
				String url1 = urls[i].split("\"")[0];
				Logs.e("jsx==url1==", url1+"");
				if (i==1){
					liuchang =url1;
				}else if (i==2){
					biaoqing =url1;
				}else if (i==3){
					gaoqing =url1;
				}else if (i==4){
					chaoqing =url1;
				}else if (i==5){
					languang =url1;
				}
			}
			
			Message message = new Message();
			message.what = 123009;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	private void handlePpCloud(InputStream instream, final IdxCuSourceBean bean1) {
		try {
			initPlayUrl();

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(instream, "UTF-8");
			
			int EventType = parser.getEventType();
			while (EventType != XmlPullParser.END_DOCUMENT) {
				switch (EventType) {
				case XmlPullParser.START_DOCUMENT:
					Logs.e("jsx=returnConnection==getPptvHtml===", "START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if ("url".equals(tagName)) {
						Logs.e("jsx==11", "urllll");
						// Each url tag is read by position: attribute 0 is the level "1" to "5"
						// and attribute 1 is the address. A tag with fewer attributes throws and
						// ends in 123002.
						String pqr=new String(parser.getAttributeValue(0));
						if (pqr.equals("1")){
							liuchang =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("2")){
							biaoqing =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("3")){
							gaoqing =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("4")){
							chaoqing =new String(parser.getAttributeValue(1));
						}else if (pqr.equals("5")){
							languang =new String(parser.getAttributeValue(1));
						}
					} 
					break;
				default:
					break;
				}
				EventType = parser.next();
			}
			
			Message message = new Message();
			message.what = 123009;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	private void initPlayPpcloud(IdxCuSourceBean bean1) {
		String keyString;
		String fileName;
		initModeList(4);
		String modeString = getResources().getString(R.string.mode_chaoqin);
		pptvBiteUrl="";
		
		// Picks the best level present, in the order chaoqing, languang, gaoqing, biaoqing,
		// liuchang. If none is set, pptvBiteUrl stays "" and the label stays mode_chaoqin.
		if (StringTools.isNotEmpty(chaoqing)){
			pptvBiteUrl=chaoqing;
			modeString=getResources().getString(R.string.mode_chaoqin);
		}else if (StringTools.isNotEmpty(languang)){
			pptvBiteUrl=languang;
			modeString=getResources().getString(R.string.mode_languang);
		}else if (StringTools.isNotEmpty(gaoqing)){
			pptvBiteUrl=gaoqing;
			modeString=getResources().getString(R.string.mode_gq);
		}else if (StringTools.isNotEmpty(biaoqing)){
			pptvBiteUrl=biaoqing;
			modeString=getResources().getString(R.string.mode_bq);
		}else if (StringTools.isNotEmpty(liuchang)){
			pptvBiteUrl=liuchang;
			modeString=getResources().getString(R.string.mode_liuchang);
		}
		
		fileName="";
		try {
			String[] fileName1=pptvBiteUrl.split(".mp4")[0].split("/");
			fileName=fileName1[fileName1.length-1]+".mp4";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logs.e("jsx=pptvBiteUrl==url", pptvBiteUrl+"");
		
			if (pptvBiteUrl.contains("playStr=")){
				String getkeyurl="";
				try {
					// "[?]" matches a literal question mark, so this keeps everything before
					// "?playStr=".
					keyString=pptvBiteUrl.split("[?]playStr=")[0];
					getkeyurl="http://url.52itv.cn/key/pptv";
					getCloudKey(getkeyurl, bean1, keyString,fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				getCloudKey("http://url.52itv.cn/key/pptv", bean1, pptvBiteUrl,fileName);
			}
			
			
		
		
		mModeBiteButton.setText(modeString);
		// Modes are matched to the chosen label by title text, so exactly the list entries whose
		// title equals modeString end up checked.
		for (int i = 0; i < modeLists.size(); i++) {
			if (modeLists.get(i).getTitle().equals(modeString)) {
				modeLists.get(i).setChecked(true);
			} else {
				modeLists.get(i).setChecked(false);
			}
		}
		
	}
	
	private void getCloudKey(String url, final IdxCuSourceBean bean1, final String pptvBiteUrl, final String fileName) {
		Logs.e("jsx=getCloudKey==url", url+"");
		LetvPlayUrlCommand cmd=new LetvPlayUrlCommand(url);
		// 回调方法
		cmd.addCallBack("getCloudKey", new ICallBack<LetvPlayUrlBean>() {
			@Override
			public void callBack(AbstractCommand<LetvPlayUrlBean> command,
					final LetvPlayUrlBean result, Exception ex) {
				try {
					if (!mIsDestory) {
						if (!bean1.getIdx().equals(idx)){
							Logs.e("jsx====getCloudKey===", "不是当前视频");
							return;
						}else if (bean1.getCuSource()!= mCuSource){
							Logs.e("jsx====getCloudKey===", "不是当前源");
							return;
						}
						
						if (result != null && !StringTools.isEmpty(result.getLocation())) {
							final String urlS=pptvBiteUrl.replace("/w", "")+"dt?type=fpp&key="+result.getLocation()+ "&k_ver=1.1.0.8442";
							
							// getCloudPlayUrl does blocking HTTP, so it runs on its own thread
							// instead of in this callback.
							new Thread(){
								@Override
								public void run() {
									getCloudPlayUrl(urlS, bean1, result.getLocation(), fileName);
								}
							}.start();
						} else{
							final String urlS=pptvBiteUrl.replace("/w", "")+"dt?type=phone.ios";
							new Thread(){
								@Override
								public void run() {
									getCloudPlayUrl(urlS, bean1, "", fileName);
								}
							}.start();
						}
					}
				} catch (Exception e) {
					final String urlS=pptvBiteUrl.replace("/w", "")+"dt?type=phone.ios";
					new Thread(){
						@Override
						public void run() {
							getCloudPlayUrl(urlS, bean1, "", fileName);
						}
					}.start();
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}
	
	
	protected void getCloudPlayUrl(String url, final IdxCuSourceBean bean1, final String key, final String fileName){
		Logs.e("jsx====getCloudPlayUrl===", url+"");
		try {
			// The result of Uri.parse is not used. new URL below is what rejects a malformed
			// address.
			Uri.parse(url);
			URL urlString = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) urlString
					.openConnection();
			connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			connection.setRequestProperty("Host", "jump.synacast.com");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("Accept-Language",
			"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			
			Parser parser = new Parser(connection);
			parser.setEncoding("utf-8");
			if (!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getCloudPlayUrl===", "不是当前视频");
				return;
			}else if (bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====getCloudPlayUrl===", "不是当前源");
				return;
			}
			
			if (connection.getResponseCode() == 200) {
				InputStream content = (InputStream) connection
						.getInputStream();
				hanldeCloud(content, bean1, fileName, key);
				
				
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	}
	
	private void hanldeCloud(InputStream instream, final IdxCuSourceBean bean1, final String fileName, final String keyString) {
		try {
			String server_host="";
			String keyadd="";
			String bak_host="";
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(instream, "UTF-8");
			
			int EventType = parser.getEventType();
			while (EventType != XmlPullParser.END_DOCUMENT) {
				switch (EventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// nextText reads the element's text and moves the parser to its end tag.
						// Tags that are absent leave their value as "".
						if ("server_host".equals(tagName)) {
							server_host=new String(parser.nextText());
						}
						if ("bakhost".equals(tagName)) {
							bak_host=new String(parser.nextText());
						}
						if ("key".equals(tagName)) {
							keyadd = new String(parser.nextText());
						}
						break;
					default:
						break;
				}
				EventType = parser.next();
			}
			
			Logs.e("jsx=mp4=", fileName+"");
			
			Logs.e("jsx=keyString=", keyString+"");
			// With no cloud key, the key from the XML is sent as "k". Otherwise the fetched key is
			// sent as "key", together with the sdk, channel and agent parameters.
			if(keyString.equals("")){
				pptvPlayUrl="http://"+server_host+"/w/"+fileName+"?type=phone.ios&k="+keyadd;
				
			}else{
				pptvPlayUrl="http://"+server_host+"/w/"+fileName+"?type=phone.ios&key="+keyString+
						"&sdk=1&channel=161&agent=ppap";
				
			}
			Logs.e("jsx=url=", pptvPlayUrl+"");
			
			// A backup URL is built only when bakhost is present. Otherwise BackupUrlPlay keeps
			// its earlier value.
			if(StringTools.isNotEmpty(bak_host)){
				if(keyString.equals("")){
					BackupUrlPlay="http://"+bak_host+"/w/"+fileName+"?type=phone.ios&k="+keyadd;
				}else{
					BackupUrlPlay="http://"+bak_host+"/w/"+fileName+"?type=phone.ios&key="+keyString+
							"&sdk=1&channel=161&agent=ppap";
				}
			}
			
			// 123016 carries no bean; the handler reads pptvPlayUrl from the field.
			handler.sendEmptyMessage(123016);
			return;
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	private void getJumpVstPlayUrl(String url, final IdxCuSourceBean bean1) {
		try {
			
			Uri uri = Uri.parse(url);

			String fileName="";
			try {
				String[] fileName1=url.split(".mp4")[0].split("/");
				fileName=fileName1[fileName1.length-1]+".mp4";
			} catch (Exception e) {
			}
			
			// getQueryParameter returns null when playStr is absent, and string concatenation then
			// inserts "null".
			String keyString=uri.getQueryParameter("playStr");
			String getkeyurl="http://url.52itv.cn/key/pptv_cloud?playStr="+keyString+
					"&fileName="+fileName;
			getLetv3(getkeyurl, bean1);
			
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}
	
	
	private void getPpcloud2() {
	}
	
	private boolean isPpCloud(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("jump.91vst.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	protected void getCntvBite(final String mPlayUrl, final IdxCuSourceBean bean1) {
		InputStream is = null;
		try {
			URL myURL = new URL(mPlayUrl);

			System.out.println(mPlayUrl);
			URLConnection ucon = myURL.openConnection();
			is = ucon.getInputStream();
			
			if (!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getCntvBite===", "不是当前视频");
				return;
			}else if (bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====getCntvBite===", "不是当前源");
				return;
			}

			setBitRate(is, mPlayUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}

	}
	
	private boolean isCntv(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("tv.ixtato.cn")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	private boolean isSohu(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("tv.sohu.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	private boolean isTodou(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("www.tudou.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	
	private boolean isPptv(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("v.pptv.com")||url.contains("vip.pptv.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	

	protected void getYoukuPost(final String pptvBiteUrl1, final IdxCuSourceBean bean1) {
		try {
			String url1=pptvBiteUrl1;
			
			String utString="";
			
			 try {
				 // The single-argument encode uses the platform default charset. If it fails,
				 // utString stays "" and "url=" is posted empty.
				 utString = URLEncoder.encode(url1); 
				 Logs.e("jsx====utString===utf8", utString+"");  
				} catch (Exception e) {
				}
			
			
			 // 请求的参数转换为byte数组
	        String params = "url="+utString+"";
	        // Content-Length below must match these bytes exactly, so both use the same getBytes
	        // result.
	        byte[] postData = params.getBytes();
	        // 新建一个URL对象
	        URL url = new URL("http://play.91vst.com/");
	        // 打开一个HttpURLConnection连接
	        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
	        // 设置读取超时时间
	        urlConn.setReadTimeout(3*1000);
	        // 设置为Post请求
	        urlConn.setRequestMethod("POST");
	        urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
	        urlConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
	        urlConn.setRequestProperty("User-Agent", "VST-2.0");//模拟
	        urlConn.setRequestProperty("Connection", "close");
	        urlConn.setRequestProperty("Host", "play.91vst.com");
	        //设置请求头参数的长度
	        urlConn.setRequestProperty("Content-Length", String.valueOf(postData.length));
	        //设置是否向HttpURLConnection输出
	        urlConn.setDoOutput(true);
	        //设置是否从HttpURLConnection输入
	        urlConn.setDoInput(true);
	        // 获得输出流
	        OutputStream os = urlConn.getOutputStream();
	        os.write(postData);
	        PrintWriter out = new PrintWriter(urlConn.getOutputStream());

	        
	        out.flush();
	        
		// Unlike the other fetchers, this one sends no 123002 on failure. Exceptions only print,
		// and runtime exceptions other than IllegalStateException propagate.
		if (!bean1.getIdx().equals(idx)){
			Logs.e("jsx====getYoukuPost===", "不是当前视频");
			return;
		}else if (bean1.getCuSource()!= mCuSource){
			Logs.e("jsx====getYoukuPost===", "不是当前源");
			return;
		}
		
		if (urlConn.getResponseCode() == 200) {
			InputStream content = (InputStream) urlConn.getInputStream();
			
			String returnConnection = convertStreamToStringNew(content);
			Logs.e("jsx====returnConnection===", returnConnection+"");
			handleYoukuPostOver(returnConnection,  bean1);
		
		} 
		else {
			Logs.e("jsx====returnConnection===", urlConn.getResponseCode()+"");
		}
		
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void handleYoukuPostOver(String returnConnection,final IdxCuSourceBean bean1) {
		if (!mIsDestory) {
			try {
				// Unparseable JSON is treated the same as an empty reply: mLeleBean becomes null
				// and only a log line follows.
				mLeleBean = LeleBean.convertFromJsonObject(returnConnection);
			} catch (Exception e) {
				mLeleBean = null;
			}
			if (mLeleBean == null) {
				Logs.e("jsx=handleYoukuPostOver=", "bean == null" );
			} else {
				// isYoukuLoading lets only the first parsed reply post 123004. Later replies are
				// dropped while it stays true.
				if (!isYoukuLoading){
					isYoukuLoading=true;
					Message message = new Message();
					message.what = 123004;
					message.obj = bean1;
					handler.sendMessage(message);
				}
			}
		}
	}
	
	private boolean isYouku(String url, String site) {
		boolean siteString = false;
		try {
			if (url.contains("v.youku.com")) {
				siteString = true;
			}
		} catch (Exception e) {
		}
		return siteString;
	}
	


}
