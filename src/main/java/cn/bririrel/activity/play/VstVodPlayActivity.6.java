package cn.bririrel.activity.play;
import android.os.Message;
import android.view.View;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.play.letv.FunsionPlayIdCommand;
import cn.ixtato.exception.CntvException;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dy.letv.FunsionPlayIdBean;
import cn.bririrel.beans.dy.letv.LetvPlayUrlBean;
import cn.bririrel.beans.dy.letv.QqlivePlayBean;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import com.umeng.analytics.MobclickAgent;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

public class VstVodPlayActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static, so it holds the video currently being played across instances. Every async result is
	 * compared against it.
	 */
	public static String idx;
	private String qqLiveId;
	private String biaoqing;
	private String liuchang;
	private String gaoqing;
	private String chaoqing;
	private String languang;
	private String htmlId;
	private boolean mIsDestory = false;
	/**
	 * The source every request was started for must still equal this value when its reply arrives.
	 */
	private int mCuSource = 0;
	private int tvbyyJishu=0;
	private String tvbId;
	private String tvbHead;

	private void getQqlivePlayUrl(final String qqliveUrlString, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getQqlivePlayUrl===", qqliveUrlString+"");
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Both connecting and reading are limited to 10 seconds. A timeout lands in the catch
			// and posts 123002.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(qqliveUrlString);
		    getRequest.setHeader("User-Agent","Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
		    getRequest.setHeader("Accept-Encoding","gzip, deflate");
			HttpResponse r_response = httpClient.execute(getRequest);
			if (r_response.getStatusLine().getStatusCode() == 200) {
				// Every network step checks idx and mCuSource again before using its result. A
				// reply for a video or source the user has since left is then dropped instead of
				// overwriting the current play URLs.
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getQqlivePlayUrl===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getQqlivePlayUrl===", "不是当前源");
					return;
				}
				String returnConnection = EntityUtils.toString(r_response.getEntity(),"UTF-8");
				// The reply is JSON wrapped as QZOutputJson=...; the prefix is removed and the
				// last character is cut off. An empty body makes substring throw, which ends in
				// message 123002.
				returnConnection = returnConnection.replace("QZOutputJson=", "");
				QqlivePlayBean qqliveBean = QqlivePlayBean.convertFromJsonObject(returnConnection.substring(0,returnConnection.length()-1));
				initPlayUrl();
				liuchang = qqliveBean.get_350();
				biaoqing = qqliveBean.get_720p();
				gaoqing = qqliveBean.get_800();
				chaoqing = qqliveBean.get_1080p();
				languang = qqliveBean.get_1300();
				// 123017 is posted with the bean that started the request, so the handler can
				// check it against the current video. The quality fields are filled just before
				// this.
				Message message = new Message();
				message.what = 123017;
				message.obj =bean1;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		    // Any exception in the request or parsing posts 123002 with the originating bean.
		    Message message = new Message();
		    message.what = 123002;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	
	protected void getQqliveHtmlId(String link, final IdxCuSourceBean bean1){
		Logs.e("jsx====getQqliveHtmlId===", link+"");
	    NodeFilter filter = new TagNameFilter( "script" );
	    URL url = null;
	    try {
	        url = new URL( link );
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection
	            .setRequestProperty( "User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)" );
	        connection.setRequestProperty( "Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" );
	        connection.setRequestProperty( "Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3" );
	        connection.setRequestProperty( "Accept-Encoding", "gzip, deflate" );
	        Parser parser = new Parser( connection );
	        parser.setEncoding("utf-8");
	        if( !bean1.getIdx().equals(idx)){
	            Logs.e("jsx====getQqliveHtmlId===", "不是当前视频");
	            return;
			}
	        if(  bean1.getCuSource()!= mCuSource){
	            Logs.e("jsx====getToudouHtml===", "不是当前源");
	            return;
	        }
	        @SuppressWarnings("unchecked")
	        NodeList list = parser.extractAllNodesThatMatch( filter );
	        boolean isFind=false;
	        for (int i = 0; i < list.size(); i++ )
	        {
	          Tag node = (Tag) list.elementAt( i );
	          Logs.e("jsx====list.size()===", node.toHtml()+"");
	          // Spaces are removed before matching, so script markers such as "varVIDEO_INFO=" are
	          // written without spaces.
	          String u1 = replaceBlank(node.toHtml().replace(" ", ""));
	          if(u1.contains("varVIDEO_INFO=")){
	              isFind=true;
	              handleQqliveHtml(u1,bean1);
	              break;
	          }
	        }
	        // When no script holds VIDEO_INFO, or the page fails to load or parse, the "qqliveNba"
	        // online template is used. Its "xjsyyy" is replaced with the page link plus "?vid="
	        // and htmlId.
	        if(!isFind){
	        	String miniString = MobclickAgent.getConfigParams(getApplicationContext(), "qqliveNba");
	        	String url1 = miniString.replace("xjsyyy", link+"?vid="+htmlId);
				getQQliveNbaUrl(url1 ,bean1);
	        }
	    } catch ( Exception e ) {
	    	String miniString = MobclickAgent.getConfigParams(getApplicationContext(), "qqliveNba");
	    	String url1 = miniString.replace("xjsyyy", link+"?vid="+htmlId);
			getQQliveNbaUrl(url1 ,bean1);
	    }
	}
	private void getQQliveNbaUrl(final String qqliveUrlString, final IdxCuSourceBean bean1) {
		Logs.e("jsx====getQQliveNbaUrl===", qqliveUrlString+"");
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(qqliveUrlString);
			HttpResponse r_response = httpClient.execute(getRequest);
			if (r_response.getStatusLine().getStatusCode() == 200) {
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getQQliveNbaUrl===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getQQliveNbaUrl===", "不是当前源");
					return;
				}
				String returnConnection = EntityUtils.toString(r_response.getEntity(),"UTF-8");
				// Same unwrapping as the other reply, here for the MAMA2_HTTP_JSONP_CALLBACK0( ...
				// wrapper. The cut removes the closing character.
				returnConnection = returnConnection.replace("MAMA2_HTTP_JSONP_CALLBACK0(", "");
				QqlivePlayBean qqliveBean = QqlivePlayBean.convertFromJsonObjectNba(returnConnection.substring(0,returnConnection.length()-1));
				initPlayUrl();
				liuchang = qqliveBean.get_350();
				biaoqing = qqliveBean.get_720p();
				gaoqing = qqliveBean.get_800();
				chaoqing = qqliveBean.get_1080p();
				languang = qqliveBean.get_1300();
				Message message = new Message();
				message.what = 123017;
				message.obj =bean1;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = 123002;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}

	private void handleQqliveHtml(String u1,final IdxCuSourceBean bean1) {
		try {
			// Takes the text between ,vid:" and the next quote. For ...,vid:"abc123",... qqLiveId
			// is "abc123".
			String[] split = u1.split(",vid:\"");
			String[] pidStrings = split[1].split("\"");
			qqLiveId = pidStrings[0];
			Logs.e("jsx=qqLiveId=", qqLiveId+"xjs");
			String  url = "http://vv.video.qq.com/gethls?otype=json&vid="+qqLiveId;
			String miniString = MobclickAgent.getConfigParams(getApplicationContext(), "qqliveNba");
			String url1 = miniString.replace("xjsyyy", bean1.getLink()+"?vid="+qqLiveId);
			getQQliveNbaUrl(url1 ,bean1);
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = 123002;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	
	private void handleQqlivePost(final String qqliveUrlString,final IdxCuSourceBean bean1) {
		Logs.e("jsx====handleQqlivePost===", qqliveUrlString+"");

		//  首先实例化一个对URL串表示的资源的URL对象
		URL realUrl;
		try {
			realUrl = new URL(qqliveUrlString);
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			// The read is limited to 3 seconds. The Host header is set explicitly to url.52itv.cn
			// whatever host the URL names.
			httpURLConnection.setReadTimeout(3000);
			httpURLConnection.setRequestMethod( "POST" );
			httpURLConnection.setRequestProperty("User-Agent", "VstPlayer/QQ123456789");
			httpURLConnection.setRequestProperty("Connection", "close");
			httpURLConnection.setRequestProperty("Host", "url.52itv.cn");
			httpURLConnection.setDoOutput(true);
		    httpURLConnection.setDoInput(true);
		    PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
		    writer.flush();
			// The staleness check runs after the POST body has been sent but before the response
			// is read.
			if(!bean1.getIdx().equals(idx)){
				Logs.e("jsx====handleQqlivePost===", "不是当前视频");
				return;
			}
			if(bean1.getCuSource()!= mCuSource){
				Logs.e("jsx====handleQqlivePost===", "不是当前源");
				return;
			}
			if (httpURLConnection.getResponseCode() == 200) {
	        	InputStream in = httpURLConnection.getInputStream();
	        	String returnConnection = convertStreamToString(in);
	        	Logs.e("jsx==handleQqlivePost==returnConnection===", returnConnection+"");
	        	LetvPlayUrlBean urlBean = LetvPlayUrlBean.convertFromJsonObject(returnConnection);
	        	Logs.e("jsx==handleQqlivePost=====", urlBean.getLocation()+"");
			}else{
				Logs.e("jsx====returnConnection===", httpURLConnection.getResponseCode()+"");
			}

		}  catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CntvException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null u throws inside the try and yields false. ret is not read.
	 */
	private boolean isQqlive(String u, String ret) {
		try {
			if (u.contains("v.qq.com")) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}
	
	/**
	 * A null u yields false, as in isQqlive.
	 */
	private boolean isTvbYy(String u, String ret) {
		try {
			if (u.contains("www.tvbyy.com")) {
				return true;
			}
		} catch (Exception e) {
			
		}
		return false;
	}
	
	private void getFunPlayId(final String replace,final IdxCuSourceBean bean1, final String funNum) {
		Logs.e("jsx=getFunPlayId==url", replace+"");
		Logs.e("jsx=getFunPlayId==funNum", funNum+"");
		FunsionPlayIdCommand fCommand = new FunsionPlayIdCommand(replace , funNum);
		fCommand.addCallBack("getFunPlayId", new ICallBack<FunsionPlayIdBean>() {
			@Override
			public void callBack(
					AbstractCommand<FunsionPlayIdBean> command,
					FunsionPlayIdBean result, Exception ex) {
				// The callback can arrive after the activity is destroyed, so it returns before
				// touching any state.
				if(mIsDestory == true){
				    return;
				}
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getFunPlayId===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getFunPlayId===", "不是当前源");
					return;
				}
				if(result != null && result.getSerialid() != null){
					String ur1 = "http://pm.funshion.com/v5/media/play?id=xjsxjs&cl=apad&ve=2.0.4.1&mac=&uc=99";
					ur1 = ur1.replaceAll("xjsxjs",result.getSerialid());
					getFunsion_1(ur1, bean1);
				}else{
					// A new bean carrying only idx and cuSource is posted with the failure code.
					IdxCuSourceBean bean = new IdxCuSourceBean();
					bean.setCuSource(bean1.getCuSource());
					bean.setIdx(bean1.getIdx());
				    Message message = new Message();
				    message.what = 123002;
				    message.obj =bean;
				    handler.sendMessage(message);
				}
			}
		});
		// Queued at the front so the lookup for the current video runs before older queued tasks.
		MainService.addTaskAtFirst(fCommand);
	}
	
	protected void getToudouHtml(String link, final IdxCuSourceBean bean1){
		Logs.e("jsx====getToudouHtml===", link+"");
	    NodeFilter filter = new TagNameFilter( "script" );
	    URL url = null;
	    try {
	        url = new URL( link );
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection
	            .setRequestProperty( "User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)" );
	        connection.setRequestProperty( "Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" );
	        connection.setRequestProperty( "Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3" );
	        connection.setRequestProperty( "Accept-Encoding", "gzip, deflate" );
	        Parser parser = new Parser( connection );
	        parser.setEncoding("utf-8");
	        if( !bean1.getIdx().equals(idx)){
	            Logs.e("jsx====getToudouHtml===", "不是当前视频");
	            return;
			}
	        if(  bean1.getCuSource()!= mCuSource){
	            Logs.e("jsx====getToudouHtml===", "不是当前源");
	            return;
	        }
	        @SuppressWarnings("unchecked")
	        NodeList list = parser.extractAllNodesThatMatch( filter );
	        for (int i = 0; i < list.size(); i++ )
	        {
	          Tag node = (Tag) list.elementAt( i );
	          Logs.e("jsx====list.size()===", node.toHtml()+"");
	          String u1 = replaceBlank(node.toHtml().replace(" ", ""));
	          if(u1.contains("varpageConfig")){
	              handleToudouHtml(u1,bean1);
	              break;
	          }
	        }
	    } catch ( Exception e ) {
	    	e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj =bean1;
			handler.sendMessage(message);
	    }
	}

	private void handleToudouHtml(String u1,final IdxCuSourceBean bean1) {
		try {
			// Takes the text after ,iid: up to the next comma. For ...,iid:12345,... tvbId is
			// "12345".
			String[] split = u1.split(",iid:");
			String[] pidString = split[1].split(",");
			tvbId = pidString[0];
			Logs.e("jsx=tvbId=", tvbId+"xjs");
			tvbHead = "http://vr.tudou.com/v2proxy/v2.m3u8?debug=1&it="+tvbId+"&st=yyy&pw=";
			initPlayUrl();
			getTvbBit( bean1,tvbHead,1);
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = 123002;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	

	protected void getTVBHtml(String link, final IdxCuSourceBean bean1, final boolean isTvbyy){
		Logs.e("jsx====getTVBHtml===", link+"");
	    NodeFilter filter = new TagNameFilter( "script" );
	    URL url = null;
	    try {
	        url = new URL( link );
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setRequestProperty( "User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)" );
	        connection.setRequestProperty( "Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" );
	        connection.setRequestProperty( "Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3" );
	        connection.setRequestProperty( "Accept-Encoding", "gzip, deflate" );
	        Parser parser = new Parser( connection );
	        parser.setEncoding("utf-8");
	        if( !bean1.getIdx().equals(idx)){
	            Logs.e("jsx====getTVBHtml===", "不是当前视频");
	            return;
			}
	        if(  bean1.getCuSource()!= mCuSource){
	            Logs.e("jsx====getTVBHtml===", "不是当前源");
	            return;
	        }
	        @SuppressWarnings("unchecked")
	        NodeList list = parser.extractAllNodesThatMatch( filter );
	        for (int i = 0; i < list.size(); i++ )
	        {
	          Tag node = (Tag) list.elementAt( i );
	          Logs.e("jsx====list.size()===", node.toHtml()+"");
	          String u1 = replaceBlank(node.toHtml().replace(" ", ""));
	          // isTvbyy picks which marker identifies the script to parse: "/playdata/" for the
	          // tvbyy page, "varvt=" otherwise.
	          if(isTvbyy){
	        	  if(u1.contains("/playdata/")){
	        		  handleTvbYyHtml(u1, bean1);
	        		  break;
	        	  }	  
	          }else{
	        	  if(u1.contains("varvt=")){
	        		  handleTvbHtml(u1, bean1);
	        		  break;
	        	  }
	          }
	        }
	    } catch ( Exception e ) {
	    	e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj =bean1;
			handler.sendMessage(message);
	    }
	}

	private void handleTvbYyHtml(String u1,final IdxCuSourceBean bean1) {
		try {
			String[] split = u1.split("src=\"");
			String[] yyyString = split[1].split("\"");
			String  jsurl = "http://www.tvbyy.com" +yyyString[0];
				getTvbYyId(jsurl,bean1);
		} catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = 123002;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
	
	

	private void getTvbYyId(final String jsurl,final IdxCuSourceBean bean1) {
		// The episode number is the last "-"-separated part of htmlId, so "abc-12-3" gives 3. A
		// null htmlId or a non-numeric last part falls back to 1.
		try {
			String[] yyysString = htmlId.split("-");
			tvbyyJishu = Integer.valueOf(yyysString[yyysString.length-1]);
		} catch (Exception e) {
			tvbyyJishu = 1;
		}
		Logs.e("jsx=getTvbYyId=", jsurl+"");
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(jsurl);
		    getRequest.setHeader("User-Agent","Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			HttpResponse r_response = httpClient.execute(getRequest);
			if (r_response.getStatusLine().getStatusCode() == 200) {
				if( !bean1.getIdx().equals(idx)){
					Logs.e("jsx====getTvbYyId===", "不是当前视频");
					return;
				}
				if(  bean1.getCuSource()!= mCuSource){
					Logs.e("jsx====getTvbYyId===", "不是当前源");
					return;
				}
				String returnConnection = EntityUtils.toString(r_response.getEntity(),"UTF-8");
				try {
					// A "%" not followed by two hex digits is escaped to "%25" first, because
					// URLDecoder throws on it. So "100%" decodes back to "100%". If decoding still
					// fails, the raw body is kept and parsing continues.
					returnConnection = returnConnection.replaceAll("%(?![0-9a-fA-F]{2})",  "%25");  
					returnConnection = URLDecoder.decode(returnConnection, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					Logs.e("jsx====getTvbYyId=URLDecoder==",""+e);
				}
				
				Logs.e("jsx=getTvbYyId=",returnConnection+"");
				returnConnection = returnConnection.replace(" ", "");
				int tudouIndex = getTudouIndex(returnConnection);
				Logs.e("jsx=getTvbYyId=tudouIndex=",tudouIndex+"");
				// The body after mac_url= holds sources separated by "$$$". The index from
				// getTudouIndex picks one source, and that source's entries are then split below.
				String[] t1 = returnConnection.split("mac_url=");
				Logs.e("jsx=getTvbYyId=t1[1]",t1[1]+"");
				String[] t2 = t1[1].split("\\$\\$\\$");
				
				// A source with several episodes lists them as "name$id" separated by "#". The
				// episode number is 1-based, so entry tvbyyJishu-1 is used. For "ep1$abc#ep2$def"
				// and tvbyyJishu 2, tvbId becomes "def". A number past the last entry throws,
				// which the outer catch turns into message 123002.
				if(t2[tudouIndex].contains("#")){
					String[] t3 = t2[tudouIndex].split("#");
					String[] t4 = t3[tvbyyJishu-1].split("\\$");
					Logs.e("jsx=getTvbYyId=t4[1]",t4[1]+"");
					// Quotes and semicolons from the script text are stripped so only the id goes
					// into tvbHead.
					tvbId = t4[1].replace("'", "").replace(";", "");
				}else{
					String[] t3= t2[tudouIndex].split("\\$");
					Logs.e("jsx=getTvbYyId=t3[1]",t3[1]+"");
					tvbId = t3[1].replace("'", "").replace(";", "");
				}
				
				
				Logs.e("jsx=tvbId=", tvbId+"xjs");
				tvbHead = "http://vr.tudou.com/v2proxy/v2.m3u8?debug=1&it="+tvbId+"&st=yyy&pw=";
				
				
				initPlayUrl();
				getTvbBit( bean1,tvbHead,1);
			}
		}catch (Exception e) {
			e.printStackTrace();
		    Message message = new Message();
		    message.what = 123002;
		    message.obj =bean1;
		    handler.sendMessage(message);
		}
	}
}
