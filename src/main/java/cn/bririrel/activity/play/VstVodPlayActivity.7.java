package cn.bririrel.activity.play;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.beans.dy.play.IdxCuSourceBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.StringTools;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

/*
 * Resolves play addresses for the Tudou/TVB, QQ, 163, Wasu and Ifeng
 * video sources and posts the results back through the handler.
 */
public class VstVodPlayActivity extends BaseActivity implements View.OnClickListener
{
	// 当前的索引
	public static String idx;
	// 当前播放的源码
	private int mCuSource = 0;
	private String htmlId;
	private com.media.VideoView mSystemPlayerNew;
	private boolean mIsDestory = false;
	private String tvbHead;
	private String wasuSwf;
	private String wasuUrl;
	private String wasuKey;
	private String tvbId;
	private String liuchang;
	private String biaoqing;
	private String gaoqing;
	private String chaoqing;
	private String languang;
	String qqxzPlayUrl = "";
	List<String> qqxzurl;
	String qqxzCookie = "";
	private boolean isLeleLoading = false;

	/**
	 * Returns the position of "tudou" in the page's mac_from list, or 0.
	 */
	private int getTudouIndex(String html)
	{
		try
		{
			// Example: mac_from='youku$$$tudou$$$qq' gives 1. A missing marker or no "tudou" entry
			// also gives 0, the same as tudou in first place.
			String[] t1 = html.split("mac_from='");
			Logs.e("jsx=getTvbYyId=t1[1]", t1[1] + "");
			String[] t2 = t1[1].split("'");
			String[] t3 = t2[0].split("\\$\\$\\$");
			for (int i = 0; i < t3.length; i++)
			{
				if ("tudou".equals(t3[i]))
				{
					return i;
				}
			}
		} catch (Exception e)
		{
		}
		return 0;
	}

	/**
	 * Removes all whitespace, e.g. "a b\tc\n" becomes "abc"; null gives "".
	 */
	public static String replaceBlank(String str)
	{
		String dest = "";
		if (str != null)
		{
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	private void handleTvbHtml(String html, IdxCuSourceBean bean1)
	{
		try
		{
			// Takes the text between uid":" and the next quote; if the marker is absent the index
			// error sends the 123002 failure message.
			tvbId = html.split("uid\":\"")[1].split("\"")[0];
			Logs.e("jsx=tvbId=", tvbId + "xjs");
			tvbHead = "http://vr.tudou.com/v2proxy/v2.m3u8?debug=1&it=" + tvbId
					+ "&st=yyy&pw=";
			// initPlayUrl runs before the level probes write to the quality fields.
			initPlayUrl();
			getTvbBit(bean1, tvbHead, 1);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = 123002;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	private void getTvbBit(final IdxCuSourceBean bean1, String urlHead, int i)
	{
		// Every "yyy" in the head is replaced with the level number, e.g. "...&st=yyy&pw=" with i
		// = 3 becomes "...&st=3&pw=".
		String urlString = urlHead.replace("yyy", i + "");
		Logs.e("jsx=getTvbBit=", urlString);
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			// A non-200 reply ends the probe chain here without posting any message.
			if (statusCode == HttpStatus.SC_OK)
			{
				// Drop the result if the user has moved to another video or source while this
				// request was in flight; the same pair of checks guards every fetch below.
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getTvbBit===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getTvbBit===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				if (result != null && result.length() > 500)
				{
					// A level counts as available only when its playlist body is longer than 500
					// characters; shorter replies leave that field unset.
					if (i == 1)
					{
						liuchang = urlString;
					} else if (i == 2)
					{
						biaoqing = urlString;
					} else if (i == 3)
					{
						gaoqing = urlString;
					} else if (i == 4)
					{
						chaoqing = urlString;
					} else if (i == 5)
					{
						languang = urlString;
					}
				}
				// Levels 1 to 5 are probed one after another by recursion, each call filling in
				// its own field before moving to the next.
				if (i < 5)
				{
					getTvbBit(bean1, tvbHead, i + 1);
				} else if (liuchang == null && biaoqing == null
						&& gaoqing == null && chaoqing == null
						&& languang == null)
				{
					// No level answered with a usable playlist, so six parallel getLelePost
					// attempts start on the page link, with the loading flag cleared first.
					isLeleLoading = false;
					for (int k = 0; k < 6; k++)
					{
						new Thread()
						{
							public void run()
							{
								getLelePost(bean1.getLink(), bean1,
										0, 0);
							}
						}.start();
					}
				} else
				{
					Message message = new Message();
					message.what = 123014;
					message.obj = bean1;
					handler.sendMessage(message);
				}
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return;
	}

	/**
	 * qqxz
	 */
	private void getQQXZBit(final IdxCuSourceBean bean1, String nextUrl, int i)
	{
		// Stops the fallback chain once the activity is destroyed.
		if (mIsDestory)
		{
			return;
		}
		// Candidates are tried in list order from index i; the first one answering 200 becomes the
		// play address, and once the list runs out nothing is posted.
		String urlString = qqxzurl.get(i);
		Logs.e("jsx=getQQXZBit=", urlString);
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			getRequest.setHeader("Accept-Encoding", "utf-8");
			getRequest.setHeader("x-flash-version", "18,0,0,232");
			// setHeader replaces the earlier Accept-Encoding, so the request goes out with
			// "identity".
			getRequest.setHeader("Accept-Encoding", "identity");
			getRequest.setHeader("Accept", "*/*");
			getRequest.setHeader("Connection", "Keep-Alive");
			getRequest.setHeader("Cookie", "FTN5K=" + qqxzCookie);
			// The player gets the same cookie so its own requests to this address carry it too.
			mSystemPlayerNew.setQqxzCookie(qqxzCookie);
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getQQXZBit===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getQQXZBit===", "不是当前源");
					return;
				}
				qqxzPlayUrl = urlString;
				Message message = new Message();
				message.what = 123018;
				message.obj = bean1;
				handler.sendMessage(message);
				return;
			} else
			{
				if (i + 1 < qqxzurl.size())
				{
					getQQXZBit(bean1, qqxzurl.get(i + 1), i + 1);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			if (i + 1 < qqxzurl.size())
			{
				getQQXZBit(bean1, qqxzurl.get(i + 1), i + 1);
			}
		}
	}

	/**
	 * 是tvb
	 */
	private boolean isTvb(String url, String html)
	{
		try
		{
			if (url.contains("www.tvbys.com") || url.contains("www.2tvb.com"))
			{
				return true;
			}
		} catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * 是163
	 */
	private boolean is163(String url, String html)
	{
		try
		{
			if (url.contains(".163.com"))
			{
				return true;
			}
		} catch (Exception e)
		{
		}
		return false;
	}

	protected void get163Html(final String urlString, final IdxCuSourceBean bean1)
	{
		Logs.e("jsx====get163Html===", urlString + "");
		NodeFilter script_filter = new AndFilter(
				new TagNameFilter("script"), new HasAttributeFilter(
						"type", "text/javascript"));
		try
		{
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			conn.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			conn.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// GBK is set on the parser before any node is extracted so the page text decodes
			// correctly.
			Parser htmlParser = new Parser(conn);
			htmlParser.setEncoding("GBK");
			if (!bean1.getIdx().equals(idx))
			{
				Logs.e("jsx====get163Html===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource)
			{
				Logs.e("jsx====get163Html===", "不是当前源");
				return;
			}
			NodeList nodes_list = htmlParser.extractAllNodesThatMatch(script_filter);
			for (int i = 0; i < nodes_list.size(); i++)
			{
				Tag tag = (Tag) nodes_list.elementAt(i);
				Logs.e("jsx====list.size()===", tag.toHtml() + "");
				// Spaces are stripped so the "appsrc:'" split in handle163Html matches however the
				// page spaces it.
				String html = tag.toHtml().replace(" ", "");
				if (html.contains("appsrc"))
				{
					handle163Html(html, bean1);
					return;
				}
			}
			// No script held "appsrc"; this returns without posting a message.
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = 123002;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	private void handle163Html(String html, IdxCuSourceBean bean1)
	{
		try
		{
			String[] t1 = html.replace(" ", "").split("appsrc:'");
			String[] t2 = t1[1].split("'");
			initPlayUrl();
			gaoqing = t2[0];
			Logs.e("jsx=gaoqing=", gaoqing + "");
			Message message = new Message();
			message.what = 123013;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = 123002;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	/**
	 * wasu
	 */
	protected void getWasuHtml(final String link, final IdxCuSourceBean bean1)
	{
		// The request is built from htmlId; the link argument is not used here.
		String urlString = "http://www.wasu.cn/Api/getPlayInfoByid/id/"
				+ htmlId;
		Logs.e("jsx====getWasuHtml===", urlString + "");
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			getRequest.setHeader("Accept-Encoding", "utf-8");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getWasuHtml===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getWasuHtml===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				Logs.e("jsx=getWasuHtml===result===", "1" + result);
				handleWasuHtml(result, bean1);
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}

	private void handleWasuHtml(String result, IdxCuSourceBean bean1)
	{
		String tString = result;
		try
		{
			// Spaces are removed before cutting out the <video> and <swf> contents, so both values
			// come back with no spaces.
			tString = tString.replace(" ", "");
			String[] t1 = tString.split("<video>");
			wasuUrl = t1[1].split("</video>")[0];
			Logs.e("jsx=wasuUrl=t1[0]=",
					wasuUrl + "");
			t1 = tString.split("<swf>");
			wasuSwf = t1[1].split("</swf>")[0];
			handleSwf(bean1);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = 123002;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	private void handleSwf(IdxCuSourceBean bean1)
	{
		try
		{
			String url = wasuSwf;
			System.out.println("访问地址:" + url);
			URL serverUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) serverUrl
					.openConnection();
			conn.setRequestMethod("GET");
			// Redirects stay off so the Location header of the swf request can be read; its "key"
			// query parameter is what the next API call needs.
			conn.setInstanceFollowRedirects(false);
			conn.addRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
			conn.connect();
			if (!bean1.getIdx().equals(idx))
			{
				Logs.e("jsx====handleSwf===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource)
			{
				Logs.e("jsx====handleSwf===", "不是当前源");
				return;
			}
			String location = conn.getHeaderField("Location");
			System.out.println("跳转地址:" + location);
			Logs.e("jsx====handleSwf=location==", location
					+ "");
			Uri uri = Uri.parse(location);
			wasuKey = uri.getQueryParameter("key");
			Logs.e("jsx====handleSwf=wasuKey==", wasuKey
					+ "");
			// Example: htmlId 123, key K and video U give
			// .../getVideoUrl/id/123/key/K/url/U/type/txt.
			String uString = "http://www.wasu.cn/Api/getVideoUrl/id/"
					+ htmlId + "/key/xjsxjs/url/yyyyyy/type/txt";
			uString = uString.replace("xjsxjs", wasuKey).replace("yyyyyy",
					wasuUrl);
			handleWasuHtml_2(uString, bean1);
			return;
		} catch (Exception e)
		{
		}
		Message message = new Message();
		message.what = 123002;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	private void handleWasuHtml_2(String urlString, final IdxCuSourceBean bean1)
	{
		Logs.e("jsx====handleWasuHtml_2===", urlString + "");
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(urlString);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			getRequest.setHeader("Accept-Encoding", "utf-8");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====handleWasuHtml_2===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====handleWasuHtml_2===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				Logs.e("jsx=handleWasuHtml_2===result===",
						"1" + result);
				getWasuPlayUrl(bean1, result);
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}

	private void getWasuPlayUrl(final IdxCuSourceBean bean1, String result)
	{
		try
		{
			// The current time in the nyt parameter makes each request URL distinct.
			String url = result + "?version=P2PPlayer_V.4.1.0" + "&vid="
					+ htmlId + "&nyt=" + System.currentTimeMillis();
			System.out.println("访问地址:" + url);
			URL serverUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) serverUrl
					.openConnection();
			conn.setRequestMethod("GET");
			// Redirects are not followed so the Location header can be taken as the play address.
			conn.setInstanceFollowRedirects(false);
			conn.addRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.addRequestProperty("User-Agent", "Mozilla/5.0");
			conn.addRequestProperty("x-flash-version", "13,0,0,182");
			conn.addRequestProperty("Referer", "yunfan.wasu.cn");
			conn.connect();
			if (!bean1.getIdx().equals(idx))
			{
				Logs.e("jsx====getWasuPlayUrl===", "不是当前视频");
				return;
			}
			if (bean1.getCuSource() != mCuSource)
			{
				Logs.e("jsx====getWasuPlayUrl===", "不是当前源");
				return;
			}
			String location = conn.getHeaderField("Location");
			System.out.println("跳转地址:" + location);
			Logs.e("jsx====getWasuPlayUrl=location==", location
					+ "");
			initPlayUrl();
			// With no redirect, the request URL itself is used as the play address.
			if (StringTools.isEmpty(location))
			{
				gaoqing = url;
			} else
			{
				gaoqing = location;
			}
			Message message = new Message();
			message.what = 123015;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
		} catch (Exception e)
		{
		}
		Message message = new Message();
		message.what = 123002;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	/**
	 * ifeng
	 */
	protected void getIfengHtml(String link, final IdxCuSourceBean bean1)
	{
		try
		{
			// The XML path comes from the last two characters of htmlId, e.g. "abc12" gives
			// .../video_info_new/1/12/abc12.xml. If htmlId is null or shorter than two characters,
			// the link passed in is used unchanged.
			String ff = htmlId.substring(htmlId.length() - 2, htmlId.length());
			String f = ff.substring(0, 1);
			String t1 = "http://v.ifeng.com/video_info_new/" + f + "/" + ff
					+ "/xjsxjs.xml";
			link = t1.replace("xjsxjs", htmlId);
		} catch (Exception e)
		{
		}
		Logs.e("jsx====getIfengHtml===", link + "");
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest = new HttpGet(link);
			getRequest
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			getRequest.setHeader("Accept-Encoding", "utf-8");
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				if (!bean1.getIdx().equals(idx))
				{
					Logs.e("jsx====getIfengHtml===", "不是当前视频");
					return;
				}
				if (bean1.getCuSource() != mCuSource)
				{
					Logs.e("jsx====getIfengHtml===", "不是当前源");
					return;
				}
				String result = EntityUtils.toString(
						getResponse.getEntity(), "UTF-8");
				Logs.e("jsx=getIfengHtml===result===", "1" + result);
				handleIfeng(result, bean1);
				return;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message message = new Message();
			message.what = 123002;
			message.obj = bean1;
			handler.sendMessage(message);
		}
	}

	private void handleIfeng(String html, IdxCuSourceBean bean1)
	{
		try
		{
			initPlayUrl();
			String tString = html;
			tString = tString.replace(" ", "");
			String[] t1 = tString.split("VideoPlayUrl=");
			Logs.e("jsx=handleIfeng=t1[0]=",
					t1[0] + "");
			String t2 = t1[1];
			// Takes the text between the first and second double quote after VideoPlayUrl=.
			String t3 = t2.split("\"")[1];
			gaoqing = t3;
			Message message = new Message();
			message.what = 123011;
			message.obj = bean1;
			handler.sendMessage(message);
			return;
		} catch (Exception e)
		{
			e.printStackTrace();
			// If parsing fails but gaoqing already holds a value, success is still reported.
			if (gaoqing != null)
			{
				Message message = new Message();
				message.what = 123011;
				message.obj = bean1;
				handler.sendMessage(message);
				return;
			}
		}
		Message message = new Message();
		message.what = 123002;
		message.obj = bean1;
		handler.sendMessage(message);
	}

	/**
	 * 是ifeng
	 */
	private boolean isIfeng(String url, String html)
	{
		try
		{
			if (url.contains("v.ifeng.com"))
			{
				return true;
			}
		} catch (Exception e)
		{
		}
		return false;
	}
}
