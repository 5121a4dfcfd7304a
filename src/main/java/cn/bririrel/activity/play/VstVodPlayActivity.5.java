package cn.bririrel.activity.play;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.AcFunHeaderCommand;
import cn.ixtato.command.dy.play.letv.AcFunPlayUrlCommand;
import cn.ixtato.exception.CntvException;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dy.letv.AcFunIdBean;
import cn.bririrel.beans.dy.letv.AcFunPlayUrlBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.bririrel.beans.dy.play.PlayerBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is static, so it is shared by all instances. Callbacks compare against it to discard
	 * results for a video that is no longer shown.
	 */
	public static String idx;
	private Button mModeBiteButton;
	private boolean mIsDestory = false;//页面是否销毁，销毁后不更新 UI
	private int mCuSource = 0 ;
	private String gaoqing;
	private String chaoqing;
	private String liuchang;
	private String biaoqing;
	private String languang;
	private String htmlId;
	private List<PlayModeBean> modeLists;
	String xunleiId ;
	List<String> qqxzurl;
	String qqxzCookie = "";



	int qqxzInt = 0;
	/**
	 * 检查qq xz
	 */
	private void checkQQXZexit(final String link, final IdxCuSourceBean bean1){
		// Counts attempts across the recursive retries below, and nothing here resets it. The
		// first call makes it 1 and a retry happens only while it is under 5, so there are at most
		// 5 calls in total.
		qqxzInt++;
		String hashString = "";
		String indexString = "0";
		try{
			// The hash is the text between "hash=" and the next '&', and index defaults to "0".
			// For example, "...?hash=ab12&index=3" gives hash "ab12" and index "3". Without
			// "hash=", the split throws, the catch swallows it, and the request is still sent with
			// an empty hash.
			String[] u2 = link.split("hash="); 
			String[] u3 = u2[1].split("&");
			hashString = u3[0];
			for (int i = 0; i < u3.length; i++) {
				if(u3[i].contains("index=")){
					indexString = u3[i].replace("index=", "");
					break;
				}
			}
		}catch(Exception e){
		}
		// "xjs" and "yyy" are placeholders. The index goes in unquoted, so it must be numeric for
		// the JSON to stay valid.
		String utString = "{\"uin\":\"123456\",\"hash\":\"xjs\",\"taskname\":\"M\",\"data\":[{\"index\":yyy,\"filesize\":\"1\",\"filename\":\"m.mkv\"}]}";
    	utString = utString.replace("xjs", hashString) ;
    	utString = utString.replace("yyy", indexString) ;
		try {
    		// The JSON is URL-encoded so that it survives as a single form field value.
    		utString = URLEncoder.encode(utString);
    		Logs.e("jsx====utString===utf8", utString + "");
    	} catch (Exception e) {
		}
    	String params = "torrent_para="+ utString;
    	byte[] data = params.getBytes();
    	try {
    		URL realUrl = new URL("http://fenxiang.qq.com/upload/index.php/upload_c/checkExist");
			HttpURLConnection httpURLConnection=(HttpURLConnection)realUrl.openConnection();
			httpURLConnection.setReadTimeout(3000);    
			httpURLConnection.setRequestMethod("POST");   
			httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "fenxiang.qq.com");
			httpURLConnection.setRequestProperty("Content-Length", data.length +"");
			httpURLConnection.setDoOutput(true);  
			httpURLConnection.setDoInput(true);  
			httpURLConnection.getOutputStream().write(data);                       
			PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());               
			printWriter.flush();
			// These checks run after the body is written but before the response is read. idx is
			// the video currently shown and mCuSource is its source. If either has changed since
			// bean1 was built, the result is dropped.
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====checkQQXZexit===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====checkQQXZexit===", "不是当前源");
				return;
			}
			// A non-200 status or any exception repeats the whole check, within the attempt limit.
			if(httpURLConnection.getResponseCode() == 200){
				InputStream content = (InputStream)httpURLConnection.getInputStream();
            	String  returnConnection = convertStreamToString(content);
            	Logs.e("jsx==checkQQXZexit==returnConnection===", returnConnection + "");
            	try{
            		String hashFileString = PlayerBean.getHashFile(returnConnection);
            		getQQXZUrl(hashFileString, bean1);
            	}catch(CntvException e1){
            		e1.printStackTrace();
           			Logs.e("jsx=rrrcheckQQXZexit=", "22");
           			if(qqxzInt < 5){
           				checkQQXZexit(link, bean1);
           			}
            	}
			}else{
				if(qqxzInt < 5){
					checkQQXZexit(link, bean1);
       			}
				Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode() + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(qqxzInt < 5){
				Logs.e("jsx=rrrcheckQQXZexit=", "11");
				checkQQXZexit(link, bean1);
			}
		}
	}
	private void getQQXZUrl(String hashFileString, final IdxCuSourceBean bean1) {
		try {
			String utString = "hash=xjs&filename=m.mkv" ;
	    	utString = utString.replace("xjs", hashFileString) ;
			try {
	    		Logs.e("jsx====utString===utf8", utString + "");
	    	} catch (Exception e) {
			}
	    	String params = utString;
	    	byte[] data = params.getBytes();

    		URL realUrl = new URL("http://lixian.qq.com/handler/lixian/get_http_url.php");
			HttpURLConnection httpURLConnection=(HttpURLConnection)realUrl.openConnection();
			httpURLConnection.setReadTimeout(3000);    
			httpURLConnection.setRequestMethod("POST");   
			httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "lixian.qq.com");
			httpURLConnection.setRequestProperty("Content-Length", data.length +"");
			httpURLConnection.setDoOutput(true);  
			httpURLConnection.setDoInput(true);  
			httpURLConnection.getOutputStream().write(data);                       
			PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());               
			printWriter.flush();
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getQQXZUrl===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====getQQXZUrl===", "不是当前源");
				return;
			} 
			if(httpURLConnection.getResponseCode() == 200){
				InputStream content = (InputStream)httpURLConnection.getInputStream();
            	String  returnConnection = convertStreamToString(content);
            	Logs.e("jsx==getQQXZUrl==returnConnection===", returnConnection + "");
            	try{
            		String url11 = PlayerBean.getQQXZUrl(returnConnection);
            		qqxzCookie = PlayerBean.getQQXZcom_cookie(returnConnection);
            		Logs.e("jsx==getQQXZUrl==com_url===", url11 + "");
            		String headUrl = "http://";
            		// This keeps the path after the first "ftn_handler" marker so it can be
            		// reattached to each mirror host below.
            		String ftnId = url11.split("ftn_handler")[1];
            		// The list is rebuilt on each success, with the same path on eight hosts.
            		// Playback is tried from entry 0.
            		qqxzurl.clear();
            		qqxzurl.add(headUrl + "xfcd.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "xfxa.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "cd.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "xa.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "sh.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "xfsh.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "hz.ftn.qq.com/" + "ftn_handler" + ftnId);
            		qqxzurl.add(headUrl + "tj.ctfs.ftn.qq.com/" + "ftn_handler" + ftnId);
            		getQQXZBit(bean1, qqxzurl.get(0), 0);
            	}catch(CntvException e1){
            		e1.printStackTrace();
            	}
			}else{
				Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode() + "");
			}
		
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	private void getAcfunPlayUrl(final IdxCuSourceBean bean1, String link) {
		
//		获取acid
		Logs.e("jsx=getAcfunPlayUrl==", link + "");
		String getId ;
		// "?" is swapped for a marker before splitting because split takes a regex, where "?" is
		// special. For example, "ac4567?uv=1" gives "4567", and "ac4567" gives "4567" too. Every
		// "ac" in the id is removed.
		if(htmlId.contains("uv=")){
			getId = (htmlId.replace("?", "xjsyyy").split("xjsyyy"))[0].replace("ac", "");
		}else{
			getId = htmlId.replace("ac", "");
		}
		AcFunHeaderCommand cmd = new AcFunHeaderCommand("http://api.aixifan.com/videos/" + getId);
		cmd.addCallBack("getAcfunPlayUrl", new ICallBack<AcFunIdBean>() {
//			实现回调接口的方法
			@Override
			public void callBack(AbstractCommand<AcFunIdBean> command,AcFunIdBean result, Exception e) {
//				 页面销毁后不更新 UI
				if (mIsDestory) {
					return;
				}
				if(!bean1.getIdx().equals(idx)){
					Logs.e("jsx====getAcfunPlayUrl===", "不是当前视频");
					return;
				}
				if(bean1.getCuSource() != mCuSource ){
					Logs.e("jsx====getAcfunPlayUrl===", "不是当前源");
					return;
				}
				// With no id, message 123002 is sent with a new bean carrying only the video and
				// source.
				if(result == null || result.getAcfunId() == null){
					IdxCuSourceBean bean = new IdxCuSourceBean();
					bean.setCuSource(bean1.getCuSource());
					bean.setIdx(bean1.getIdx());
					Message message = new Message();
					message.what = 123002;
					message.obj = bean;
					handler.sendMessage(message);
				} else {
					String ur11 = "http://api.aixifan.com/plays/" + result.getAcfunId() + "/realSource";
					getAcfunPlayUrl2(ur11, bean1);
				}
			}
		});
		// The command is queued ahead of pending tasks.
		MainService.addTaskAtFirst(cmd);
	
}





	protected void getAcfunPlayUrl2(String ur11, final IdxCuSourceBean bean1) {
		AcFunPlayUrlCommand cmd = new AcFunPlayUrlCommand(ur11);
		cmd.addCallBack("getAcfunPlayUrl2", new ICallBack<AcFunPlayUrlBean>() {
//			实现回调接口的方法

			@Override
			public void callBack(AbstractCommand<AcFunPlayUrlBean> command,
					AcFunPlayUrlBean result, Exception e) {
//				 页面销毁后不更新 UI
				if (mIsDestory) {
					return;
				}
				if(!bean1.getIdx().equals(idx)){
					Logs.e("jsx====getAcfunPlayUrl2===", "不是当前视频");
					return;
				}
				if(bean1.getCuSource() != mCuSource ){
					Logs.e("jsx====getAcfunPlayUrl2===", "不是当前源");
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
					String mode = getResources().getString(R.string.mode_liuchang);
					// The first non-empty URL wins, in the order 720p, 1080p, 1300, 800, 350. If
					// all are empty, nothing is played and the label stays at the liuchang mode.
					if(StringTools.isNotEmpty(result.get_720p())){
						videoPlay(result.get_720p(), false);
						mode = getResources().getString(R.string.mode_bq);
					} else if(StringTools.isNotEmpty(result.get_1080p())){
						videoPlay(result.get_1080p(), false);
						mode = getResources().getString(R.string.mode_chaoqin);
					} else if(StringTools.isNotEmpty(result.get_1300())){
						videoPlay(result.get_1300(), false);
						mode = getResources().getString(R.string.mode_languang);
					} else if(StringTools.isNotEmpty(result.get_800())){
						videoPlay(result.get_800(), false);
						mode = getResources().getString(R.string.mode_gq);
					} else if(StringTools.isNotEmpty(result.get_350())){
						videoPlay(result.get_350(), false);
						mode = getResources().getString(R.string.mode_liuchang);
					} 
					mModeBiteButton.setText(mode);
					// The list is checked by title, so entry titles must equal these resource
					// strings exactly.
					for(int i = 0; i < modeLists.size(); i++){
						if(modeLists.get(i).getTitle().equals(mode)){
							modeLists.get(i).setChecked(true);
						} else{
							modeLists.get(i).setChecked(false);
						}
					}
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
		MainService.addTaskAtFirst(cmd);
	}
	protected void getXunleiHtml(String link, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getXunleiHtml===", link + "");
		NodeFilter filterT = new TagNameFilter("script");
		try {
			URL url1 = new URL(link);
			HttpURLConnection uc1 = (HttpURLConnection) url1.openConnection();
			uc1.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			uc1.setRequestProperty("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			uc1.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			uc1.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(uc1);
			parser.setEncoding("utf-8");
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getXunleiHtml===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====getXunleiHtml===", "不是当前源");
				return;
			}
			NodeList nodesT = parser.extractAllNodesThatMatch(filterT);
			for (int i = 0; i < nodesT.size(); i++) {
				Tag node = (Tag) nodesT
						.elementAt(i);
				Logs.e("jsx====list.size()===", node.toHtml() + "");
				// Spaces and blanks are stripped first, so the markers matched later contain no
				// whitespace.
				String u1 = replaceBlank(node.toHtml().replace(" ", ""));
				// Only the first script containing G_SUBMOVIE_DATA is handled.
				if(u1.contains("G_SUBMOVIE_DATA")){
					handleXunleiHtml(u1, bean1);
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
	private void handleXunleiHtml(String u1, final IdxCuSourceBean bean1) {
		try {
			// u3[0] is the host, so the search starts at the first path segment. The first segment
			// longer than 20 characters is taken as the id. If none qualifies, xunleiId keeps its
			// previous value.
			String[] u2  = u1.split("msurls:\\['http://");
			String[] u3  = u2[1].split("/");
			for (int i = 1; i < u3.length; i++) {
				try{
					if(u3[i].length() > 20 ){
						xunleiId =  u3[i];
						break;
					}
				}catch(Exception e){
				}

			}
			Logs.e("jsx=xunleiId=", xunleiId + "xjs");
			getXunleiHtmlPlay(bean1);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	
	}
	private void getXunleiHtmlPlay(final IdxCuSourceBean bean1) {
		NodeFilter filterT = new TagNameFilter("script");
		Logs.e("jsx====getXunleiHtmlPlay===", xunleiId + "");
		try {
			URL url1 = new URL("http://mp4.cl.kankan.com/getCdnresource_flv?gcid=" + xunleiId);
			HttpURLConnection uc1 = (HttpURLConnection) url1.openConnection();
			uc1.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			uc1.setRequestProperty("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			uc1.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			uc1.setRequestProperty("Accept-Encoding", "gzip, deflate");

			Parser parser = new Parser(uc1);
			parser.setEncoding("utf-8");
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====getXunleiHtmlPlay===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource() != mCuSource ){
				Logs.e("jsx====getXunleiHtmlPlay===", "不是当前源");
				return;
			}
			// Only the first script tag is passed on, because the loop breaks after one pass.
			NodeList nodesT = parser.extractAllNodesThatMatch(filterT);
			for (int i = 0; i < nodesT.size(); i++) {
				Tag node = (Tag) nodesT
						.elementAt(i);
				Logs.e("jsx====list.size()===", node.toHtml() + "");
				String u1 = replaceBlank(node.toHtml().replace(" ", ""));
				handleXunleiHtmlPlay(u1, bean1);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	
	}
	private void handleXunleiHtmlPlay(String u1, final IdxCuSourceBean bean1) {
		try {
			initPlayUrl();
			// Each "ip:\"" occurrence yields one address. u3[0] is the host up to the next quote,
			// and hail is the first quoted piece containing ".mp4", or "" if there is none.
			String[] u2  = u1.split("ip:\"");
			for (int i = 1; i < u2.length; i++) {
				String[] u3 = u2[i].split("\"");
				String hail = "";
				for (int j = 0; j < u3.length; j++) {
					if(u3[j].contains(".mp4")){
						hail = u3[j];
						break;
					}
					
				}
				// Occurrences 1 to 4 fill liuchang, biaoqing, gaoqing and chaoqing in that order.
				// Any fifth or later occurrence is ignored.
				if(i == 1){
					liuchang ="http://"+ u3[0] + hail;
				}else if(i == 2){
					biaoqing = "http://"+ u3[0] + hail ;
				}else if(i == 3){
					gaoqing = "http://"+ u3[0] + hail;
				}else if(i == 4){
					chaoqing = "http://"+ u3[0] + hail ;
				}
			}
			// 123017 is sent even when no "ip:" was found.
			Message message = new Message();
			message.what = 123017;
			message.obj = bean1;
			handler.sendMessage(message);
			Logs.e("jsx=liuchang=", liuchang+"");
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		} 
	
	}
	
	/**
	 * 是否 来自 迅雷 的 视频
	 */
	private boolean isXunLei(String link, String site){
		// A null link throws inside the try and yields false.
		try {
			return ((link.contains("vod.kankan.com"))||(link.contains("m.kankan.com")));
		} catch (Exception e) {
		}
		return false;
	}	
}
