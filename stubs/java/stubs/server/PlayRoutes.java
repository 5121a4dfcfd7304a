/*
 * Stand-in routes of the video sites that the play screen resolves sources with (not the real
 * sites): AcFun's JSON API (api.aixifan.com), Bilibili's video page and play-address interface,
 * CNTV's bit-rate list (asp.cntv.lxdns.com), and the streams these lead to (media.91vst.com and
 * the CNTV host): small HLS playlists, TS segments and MP4 headers that give a length. An id is known when it is an
 * episode code (VodRoutes.number plus idx) of a film of the data set that has the site among its
 * sources; the addresses given are computed from it, and only its streams are found.
 * QQ video: its page (v.qq.com) and the qqliveNba resolver (play.91vst.com/qqlive).
 * LeTV cloud: the address list (api.letvcloud.com).
 * Hunan TV: the play requests and their locations (pad.api.hunantv.com).
 * Lele and 1905: the VST resolver (a POST to play.91vst.com).
 * Youku: the ysdqurl resolver (play.91vst.com/ysdq).
 * PPTV: the VST resolver, the jump service (jump.synacast.com), the stream server (cdn.pptv.com).
 * LeTV: none, it gives up before it asks.
 * Tudou: www.tudou.com (pages), vr.tudou.com (level playlists).
 * QQ XuanFeng: fenxiang.qq.com (file check), lixian.qq.com (address), xfcd.ctfs.ftn.qq.com (file).
 * PP cloud: jump.91vst.com (levels), url.52itv.cn (key), jump.synacast.com (server), ccf.pptv.com (file).
 * Funshion: pm.funshion.com (play requests), jobsfe.funshion.com (stream addresses).
 * 56: vxml.56.com (JSONP address lists).
 * Sohu: tv.sohu.com (GBK pages), api.tv.sohu.com (video info).
 * CZTV: its play JSON (api.cms.cztv.com).
 * JSTV: its page (www.jstv.com) and video web service (playerwebservice.jstv.com).
 * ifeng: its video XML (v.ifeng.com).
 * Wasu: its API, player and CDN redirects (www.wasu.cn).
 * 163: its GBK page (v.163.com).
 * TVB and TVBYY: their pages (www.tvbys.com; www.tvbyy.com, with its play data) and Tudou's level playlists (vr.tudou.com).
 * Xunlei Kankan: its page (m.kankan.com) and CDN list (mp4.cl.kankan.com).
 * 6fuxuan: its two redirects (www.6fuxuan.com).
 */
package stubs.server;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Request;

public class PlayRoutes implements StandInServer.Routes {

	static final String MEDIA = "http://media.91vst.com/";
	/** the bit rates of the CNTV list, one in each quality band the play screen sorts them into */
	static final int[] BANDWIDTHS = { 256000, 512000, 768000, 1228800, 2048000 };
	/** seconds of an MP4 of a film's source */
	static final int MP4_SECONDS = 60;
	/** the play key that the PP cloud's key service hands out and its file servers ask for */
	static final String PPCLOUD_KEY = "c0d5e1a7";

	@Override
	public Answer answer(Request r) throws IOException {
		try {
			switch (r.host) {
			case "api.aixifan.com":
				return acfun(r.path);
			case "www.bilibili.com":
				return bilibiliPage(r.path);
			case "interface.bilibili.com":
				return bilibiliUrls(r);
			case "asp.cntv.lxdns.com":
				Matcher m = Pattern.compile("/hls/(\\w+)/main\\.m3u8").matcher(r.path);
				if (m.matches())
					return VodRoutes.isEpisode(m.group(1), "cntv") ? bitRates() : VodRoutes.notFound();
				return stream(r.path, "cntv");
			case "media.91vst.com":
				return stream(r.path, null);
			case "v.qq.com":
				return qqlivePage(r.path);
			case "play.91vst.com":
				return r.path.equals("/qqlive") ? qqliveUrls(r) : r.path.equals("/ysdq") ? ysdqUrls(r) : vstUrls(r);
			case "api.letvcloud.com":
				return lecloudUrls(r);
			case "pad.api.hunantv.com":
				return r.path.equals("/video/getById") ? hunantvUrls(r) : hunantvLocation(r);
			case "jump.synacast.com":
				return r.path.endsWith(".mp4dt") ? ppcloudServer(r.path) : pptvJump(r);
			case "cdn.pptv.com":
				return pptvStream(r);
			case "www.tudou.com":
				return tudouPage(r.path);
			case "vr.tudou.com":
				return tudouLevel(r);
			case "fenxiang.qq.com":
				return qqxzCheck(r);
			case "lixian.qq.com":
				return qqxzAddress(r);
			case "xfcd.ctfs.ftn.qq.com":
				return qqxzFile(r);
			case "jump.91vst.com":
				return ppcloudLevels(r.path);
			case "url.52itv.cn":
				return ppcloudKey(r.path);
			case "ccf.pptv.com":
				return ppcloudFile(r);
			case "pm.funshion.com":
				return funshionPlays(r);
			case "jobsfe.funshion.com":
				return funshionUrl(r.path);
			case "vxml.56.com":
				return f56(r);
			case "tv.sohu.com":
				return sohuPage(r.path);
			case "api.tv.sohu.com":
				return sohuInfo(r.path);
			case "api.cms.cztv.com":
				return cztv(r);
			case "www.jstv.com":
				return jstvPage(r.path);
			case "playerwebservice.jstv.com":
				return jstvVideo(r);
			case "v.ifeng.com":
				return ifeng(r.path);
			case "www.wasu.cn":
				return wasu(r);
			case "v.163.com":
				return page163(r.path);
			case "www.tvbys.com":
				return tvbPage(r.path);
			case "www.tvbyy.com":
				return tvbyy(r.path);
			case "m.kankan.com":
				return kankanPage(r.path);
			case "mp4.cl.kankan.com":
				return kankanCdn(r);
			case "www.6fuxuan.com":
				return fuxuan(r);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return null;
	}

	/** /videos/<code> gives the id of its real source, /plays/v<code>/realSource its addresses */
	private Answer acfun(String path) throws IOException, JSONException {
		Matcher video = Pattern.compile("/videos/(\\d+)").matcher(path);
		if (video.matches() && VodRoutes.isEpisode(video.group(1), "acfun"))
			return VodRoutes.json(new JSONObject().put("acfunId", "v" + video.group(1)));
		Matcher source = Pattern.compile("/plays/v(\\d+)/realSource").matcher(path);
		if (source.matches() && VodRoutes.isEpisode(source.group(1), "acfun")) {
			String name = MEDIA + "mp4/ac" + source.group(1) + "/";
			return VodRoutes.json(new JSONObject().put("350", name + "350.mp4").put("720p", name + "720p.mp4"));
		}
		return VodRoutes.notFound();
	}

	/** /video/av<aid>/: a page whose player div carries the video's cid and aid */
	private Answer bilibiliPage(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/video/av(\\d+)/?").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "bilibili"))
			return VodRoutes.notFound();
		String aid = m.group(1);
		return Answer.html("<html><head><title>av" + aid + "</title></head><body>\n<div id=\"bofqi\">"
				+ "<embed type=\"application/x-shockwave-flash\" flashvars=\"cid=" + cid(aid) + "&aid=" + aid
				+ "\" src=\"http://www.bilibili.com/play.swf\"></embed></div>\n</body></html>");
	}

	/** the cid of a Bilibili video, computed from its aid */
	private static long cid(String aid) {
		// The real Bilibili assigns each video a cid of its own, not derived from the aid. Here
		// the cid is triple the aid, for example aid 12 gives cid 36, so the check in bilibiliUrls
		// holds only because both routes use this rule.
		return Long.parseLong(aid) * 3;
	}

	/** playurl?_aid=..&cid=..: HLS addresses at three qualities */
	private Answer bilibiliUrls(Request r) throws IOException, JSONException {
		String aid = r.param("_aid", "");
		if (!r.path.equals("/playurl") || !VodRoutes.isEpisode(aid, "bilibili") || !String.valueOf(cid(aid)).equals(r.param("cid")))
			return VodRoutes.notFound();
		String name = MEDIA + "hls/av" + aid + "-";
		return VodRoutes.json(new JSONObject().put("350", name + "350/index.m3u8").put("800", name + "800/index.m3u8")
				.put("1080p", name + "1080p/index.m3u8"));
	}

	/** a master playlist with a variant for each bit rate, addressed relative to it */
	private static Answer bitRates() {
		StringBuilder list = new StringBuilder("#EXTM3U\n");
		for (int b : BANDWIDTHS)
			list.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=").append(b).append("\n").append(b).append("/index.m3u8\n");
		return Answer.text("application/vnd.apple.mpegurl", list.toString());
	}

	/**
	 * The files of an episode's stream, in a folder named by its code and site (CNTV's on its own
	 * host; any other site's as /<site>/<code>/, see media): .../index.m3u8, a playlist of two
	 * segments beside it; .ts and .mp4, a few bytes of such a file. A folder of no episode of the
	 * site is not found.
	 */
	private static Answer stream(String path, String site) throws IOException, JSONException {
		// Unlike the real sites, which serve from their own hosts, every site's streams here come
		// from the one MEDIA host, except CNTV's. A path's first part names the site: hls/av is
		// Bilibili, mp4/ac is AcFun, hls/ is m3u8, and any other word is the site of that name.
		Matcher m = Pattern.compile("/(hls/av|hls/|mp4/ac|\\w+/)(\\d+)[-/].*").matcher(path);
		if (!m.matches())
			return VodRoutes.notFound();
		if (site == null)
			site = m.group(1).equals("hls/av") ? "bilibili" : m.group(1).equals("mp4/ac") ? "acfun"
					: m.group(1).equals("hls/") ? "m3u8" : m.group(1).replace("/", "");
		if (!VodRoutes.isEpisode(m.group(2), site))
			return VodRoutes.notFound();
		if (path.endsWith("/index.m3u8"))
			return Answer.text("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
					+ "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n#EXT-X-ENDLIST\n");
		if (path.endsWith(".ts")) {
			// null packets of an MPEG transport stream: sync byte, PID 0x1FFF, stuffing
			byte[] ts = new byte[188 * 4];
			// Every segment holds only these four null packets. Null packets carry no program
			// tables and no audio or video, so a player that reads the segment gets no picture or
			// sound, unlike a real site's segment.
			for (int i = 0; i < ts.length; i++)
				ts[i] = (byte) (i % 188 == 0 ? 0x47 : i % 188 == 1 ? 0x1F : i % 188 == 3 ? 0x10 : 0xFF);
			return new Answer("video/mp2t", ts);
		}
		if (path.endsWith(".mp4"))
			return new Answer("video/mp4", mp4(MP4_SECONDS));
		return VodRoutes.notFound();
	}

	/** the address of a file of an episode's stream on a site of the film data: file is "<quality>.mp4" or "<quality>/index.m3u8" */
	static String media(String site, String code, String file) {
		return MEDIA + site + "/" + code + "/" + file;
	}

	// ---- QQ video, LeTV cloud, Hunan TV, Lele, Youku, PPTV and 1905

	/** the site and episode code of a source link of the film data, or null */
	private static String[] source(String link) throws IOException, JSONException {
		JSONObject sites = VodRoutes.data().getJSONObject("sites");
		for (Iterator<String> i = sites.keys(); link != null && i.hasNext();) {
			String site = i.next();
			String[] t = sites.getJSONObject(site).getString("link").split("\\{code\\}", -1);
			Matcher m = Pattern.compile(Pattern.quote(t[0]) + "(\\d+)" + Pattern.quote(t[1])).matcher(link);
			if (m.matches() && VodRoutes.isEpisode(m.group(1), site))
				return new String[] { site, m.group(1) };
		}
		return null;
	}

	/** the MP4 addresses of an episode on a site at the qualities named */
	private static JSONObject mp4s(String site, String code, String... qualities) throws JSONException {
		JSONObject urls = new JSONObject();
		for (String q : qualities)
			urls.put(q, media(site, code, q + ".mp4"));
		return urls;
	}

	/** the vid of a QQ video, computed from its code */
	private static String vid(String code) {
		// A code of 100 gives "q2s", since 100 in base 36 is 2·36+28, written 2s.
		return "q" + Long.toString(Long.parseLong(code), 36);
	}

	/** a key of the PPTV jump service or of a Wasu video, computed from what it opens */
	private static String key(String name) {
		// The key is the hex of the string's hashCode. It depends only on the name, so the route
		// that hands out a key and the route that checks it agree without sharing any state.
		return Integer.toHexString(name.hashCode());
	}

	/** /x/cover/<code>.html: a page whose VIDEO_INFO script carries the video's vid */
	private Answer qqlivePage(String path) throws IOException, JSONException {
		String[] s = source("http://v.qq.com" + path);
		if (s == null)
			return VodRoutes.notFound();
		return Answer.html("<html><head><title>" + s[1] + "</title>\n<script type=\"text/javascript\">\nvar VIDEO_INFO = {title: \""
				+ s[1] + "\", vid: \"" + vid(s[1]) + "\"};\n</script></head><body></body></html>");
	}

	/** /qqlive?url=<page>?vid=<vid>: the MP4 of each quality label, in a JSONP callback */
	private Answer qqliveUrls(Request r) throws IOException, JSONException {
		String[] url = r.param("url", "").split("\\?vid=");
		String[] s = url.length == 2 ? source(url[0]) : null;
		if (s == null || !vid(s[1]).equals(url[1]))
			return VodRoutes.notFound();
		JSONObject mp4 = new JSONObject().put("超清", media(s[0], s[1], "1080p.mp4")).put("高清", media(s[0], s[1], "800.mp4"))
				.put("标清", media(s[0], s[1], "720p.mp4")).put("流畅", media(s[0], s[1], "350.mp4"));
		return Answer.text("application/javascript; charset=utf-8", "MAMA2_HTTP_JSONP_CALLBACK0(" + new JSONObject().put("mp4", mp4) + ")");
	}

	/** /ysdq?url=<a source link>: its MP4 at three qualities */
	private Answer ysdqUrls(Request r) throws IOException, JSONException {
		String[] s = source(r.param("url"));
		return s == null ? VodRoutes.notFound() : VodRoutes.json(mp4s(s[0], s[1], "350", "720p", "1080p"));
	}

	/** a POST of url=<a source link>: its MP4 at three qualities; a PPTV page's are jump service addresses */
	private Answer vstUrls(Request r) throws IOException, JSONException {
		String[] s = source(r.param("url"));
		if (!r.method.equals("POST") || !r.path.equals("/") || s == null)
			return VodRoutes.notFound();
		if (!s[0].equals("pptv"))
			return VodRoutes.json(mp4s(s[0], s[1], "350", "720p", "1080p"));
		JSONObject urls = new JSONObject();
		for (String q : new String[] { "350", "720p", "1080p" })
			urls.put(q, "http://jump.synacast.com/" + s[1] + "-" + q + ".mp4?key=" + key(s[1]));
		return VodRoutes.json(urls);
	}

	/** /gpc.php?..&vu=<code>&uu=<user>: the MP4 at four qualities, lowest first, each address in Base64 */
	private Answer lecloudUrls(Request r) throws IOException, JSONException {
		String vu = r.param("vu", "");
		if (!r.path.equals("/gpc.php") || r.param("uu", "").isEmpty() || !VodRoutes.isEpisode(vu, "lecloud"))
			return VodRoutes.notFound();
		JSONArray list = new JSONArray();
		for (String q : new String[] { "350", "720p", "1300", "1080p" })
			list.put(new JSONObject().put("url", Base64.getEncoder()
					.encodeToString(media("lecloud", vu, q + ".mp4").getBytes(StandardCharsets.UTF_8))));
		return VodRoutes.json(list);
	}

	/** /video/getById?..&videoId=<code>: the address of a play request at each of three qualities */
	private Answer hunantvUrls(Request r) throws IOException, JSONException {
		String id = r.param("videoId", "");
		if (!VodRoutes.isEpisode(id, "hunantv"))
			return VodRoutes.notFound();
		JSONObject urls = new JSONObject();
		for (String q : new String[] { "350", "720p", "1300" })
			urls.put(q, "http://pad.api.hunantv.com/video/play?videoId=" + id + "&def=" + q);
		return VodRoutes.json(urls);
	}

	/** /video/play?videoId=<code>&def=<quality>: the location of that quality's MP4 */
	private Answer hunantvLocation(Request r) throws IOException, JSONException {
		String id = r.param("videoId", ""), def = r.param("def", "");
		if (!r.path.equals("/video/play") || !def.matches("\\w+") || !VodRoutes.isEpisode(id, "hunantv"))
			return VodRoutes.notFound();
		return VodRoutes.json(new JSONObject().put("location", media("hunantv", id, def + ".mp4")));
	}

	/** /<code>-<quality>.mp4?key=<key>: the XML of the server that streams it and the key it asks for */
	private Answer pptvJump(Request r) throws IOException, JSONException {
		Matcher m = Pattern.compile("/((\\d+)-\\w+)\\.mp4").matcher(r.path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(2), "pptv") || !key(m.group(2)).equals(r.param("key")))
			return VodRoutes.notFound();
		return Answer.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root><server_host>cdn.pptv.com"
				+ "</server_host><key>" + key(m.group(1)) + "</key></root>");
	}

	/** /w/<code>-<quality>.mp4?..&k=<key>: that quality's MP4 when k is the jump service's key */
	private Answer pptvStream(Request r) throws IOException, JSONException {
		Matcher m = Pattern.compile("/w/((\\d+)-(\\w+))\\.mp4").matcher(r.path);
		if (!m.matches() || !key(m.group(1)).equals(r.param("k")))
			return VodRoutes.notFound();
		return stream("/pptv/" + m.group(2) + "/" + m.group(3) + ".mp4", "pptv");
	}

	// ---- Tudou, QQ XuanFeng, PP cloud, Funshion, 56, Sohu

	/** /albumplay/<code>.html: a page whose pageConfig script carries the video's iid, its code */
	private Answer tudouPage(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/albumplay/(\\d+)\\.html").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "tudou"))
			return VodRoutes.notFound();
		return Answer.html("<html><head><script type=\"text/javascript\">\nvar pageConfig = {\n\tpageType: 'albumplay',\n\tiid: "
				+ m.group(1) + ",\n\ticode: '" + m.group(1) + "'\n};\n</script></head><body></body></html>");
	}

	/** /v2proxy/v2.m3u8?it=<iid>&st=<level 1..5>: the level's playlist of 5 s segments, empty for no episode of Tudou, TVB or TVBYY */
	private Answer tudouLevel(Request r) throws IOException, JSONException {
		String it = r.param("it", ""), st = r.param("st", "");
		if (!r.path.equals("/v2proxy/v2.m3u8") || !st.matches("[1-5]"))
			return VodRoutes.notFound();
		String site = null;
		for (String s : new String[] { "tudou", "tvb", "tvbyy" })
			site = site == null && VodRoutes.isEpisode(it, s) ? s : site;
		StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:5\n");
		for (int i = 0; site != null && i < MP4_SECONDS / 5; i++)
			list.append("#EXTINF:5.0,\n").append(media(site, it, st + "/seg" + i + ".ts")).append("\n");
		return Answer.text("application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString());
	}

	/** checkExist, torrent_para={"hash":<code>,"data":[{"index":0,..}]}: the file hash of the torrent's only file, <code>-0 */
	private Answer qqxzCheck(Request r) throws IOException, JSONException {
		JSONObject torrent = new JSONObject(r.param("torrent_para", "{}"));
		JSONArray files = torrent.optJSONArray("data");
		if (!r.path.equals("/upload/index.php/upload_c/checkExist") || !VodRoutes.isEpisode(torrent.optString("hash"), "qqxz")
				|| files == null || files.length() != 1 || files.getJSONObject(0).optInt("index", -1) != 0)
			return VodRoutes.notFound();
		return VodRoutes.json(new JSONObject().put("filehash", torrent.getString("hash") + "-0"));
	}

	/** get_http_url.php, hash=<file hash>&filename=<name>: the file's address under ftn_handler and the cookie it needs */
	private Answer qqxzAddress(Request r) throws IOException, JSONException {
		Matcher m = Pattern.compile("(\\d+)-0").matcher(r.param("hash", ""));
		if (!r.path.equals("/handler/lixian/get_http_url.php") || !m.matches() || !VodRoutes.isEpisode(m.group(1), "qqxz"))
			return VodRoutes.notFound();
		return VodRoutes.json(new JSONObject().put("com_cookie", m.group())
				.put("com_url", "http://xfcd.ctfs.ftn.qq.com/ftn_handler/" + m.group() + "/" + r.param("filename", "m.mkv")));
	}

	/** /ftn_handler/<file hash>/<name> with the cookie FTN5K=<file hash>: the file, an MP4 */
	private Answer qqxzFile(Request r) throws IOException, JSONException {
		Matcher m = Pattern.compile("/ftn_handler/((\\d+)-0)/[^/]+").matcher(r.path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(2), "qqxz") || !("FTN5K=" + m.group(1)).equals(r.cookie))
			return VodRoutes.notFound();
		return new Answer("video/mp4", mp4(MP4_SECONDS));
	}

	/** /ppcloud/<code>: the video's levels 1..4, <url level=".." link="<jump address of its file>"/> */
	private Answer ppcloudLevels(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/ppcloud/(\\d+)").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "ppcloud"))
			return VodRoutes.notFound();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<urls>\n");
		for (int level = 1; level <= 4; level++)
			xml.append("<url level=\"").append(level).append("\" link=\"http://jump.synacast.com/w/").append(m.group(1)).append('-')
					.append(level).append(".mp4\"/>\n");
		return Answer.text("text/xml; charset=utf-8", xml.append("</urls>\n").toString());
	}

	/** /key/pptv: the play key, {"location":<key>} */
	private Answer ppcloudKey(String path) throws JSONException {
		return path.equals("/key/pptv") ? VodRoutes.json(new JSONObject().put("location", PPCLOUD_KEY)) : VodRoutes.notFound();
	}

	/** /<code>-<level>.mp4dt?type=..: the server that holds the file, <server_host> */
	private Answer ppcloudServer(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/(\\d+)-[1-4]\\.mp4dt").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "ppcloud"))
			return VodRoutes.notFound();
		return Answer.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><server_host>ccf.pptv.com</server_host></root>\n");
	}

	/** /w/<code>-<level>.mp4?key=<the play key>: the file, an MP4 */
	private Answer ppcloudFile(Request r) throws IOException, JSONException {
		Matcher m = Pattern.compile("/w/(\\d+)-[1-4]\\.mp4").matcher(r.path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "ppcloud") || !PPCLOUD_KEY.equals(r.param("key")))
			return VodRoutes.notFound();
		return new Answer("video/mp4", mp4(MP4_SECONDS));
	}

	/** /v5/media/play?id=<code>: the address of the play request of each of three qualities */
	private Answer funshionPlays(Request r) throws IOException, JSONException {
		String id = r.param("id", "");
		if (!r.path.equals("/v5/media/play") || !VodRoutes.isEpisode(id, "funshion"))
			return VodRoutes.notFound();
		JSONObject plays = new JSONObject();
		for (String q : new String[] { "350", "800", "1300" })
			plays.put(q, "http://jobsfe.funshion.com/query/v1/mp4/" + id + "-" + q + ".json");
		return VodRoutes.json(plays);
	}

	/** /query/v1/mp4/<code>-<quality>.json: the MP4 of that quality, {"url":..} */
	private Answer funshionUrl(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/query/v1/mp4/(\\d+)-(350|800|1300)\\.json").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "funshion"))
			return VodRoutes.notFound();
		return VodRoutes.json(new JSONObject().put("url", media("funshion", m.group(1), m.group(2) + ".mp4")));
	}

	/** /h5json/<code>/?callback=<name>: HLS addresses of three qualities, passed to the named callback */
	private Answer f56(Request r) throws IOException, JSONException {
		Matcher m = Pattern.compile("/h5json/(\\d+)/?").matcher(r.path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "56"))
			return VodRoutes.notFound();
		JSONObject urls = new JSONObject();
		for (String q : new String[] { "350", "800", "1300" })
			urls.put(q, media("56", m.group(1), q + "/index.m3u8"));
		return Answer.text("application/javascript; charset=utf-8", r.param("callback", "callback") + "(" + urls + ")");
	}

	/** /<date>/n<code>.shtml: a GBK page whose script sets the video's vid, its code */
	private Answer sohuPage(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/\\d{8}/n(\\d+)\\.shtml").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "sohu"))
			return VodRoutes.notFound();
		return new Answer("text/html; charset=GBK", ("<html><head><script type=\"text/javascript\">var autostart = false; var vid = \""
				+ m.group(1) + "\";</script></head><body></body></html>").getBytes("GBK"));
	}

	/** /v4/video/info/<vid>.json: HLS addresses of the 720p, 800 and 1080p qualities */
	private Answer sohuInfo(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/v4/video/info/(\\d+)\\.json").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "sohu"))
			return VodRoutes.notFound();
		JSONObject urls = new JSONObject();
		for (String q : new String[] { "720p", "800", "1080p" })
			urls.put(q, media("sohu", m.group(1), q + "/index.m3u8"));
		return VodRoutes.json(urls);
	}

	// ---- CZTV, JSTV, ifeng, Wasu, 163, TVB and TVBYY (with Tudou's level playlists), Xunlei Kankan, 6fuxuan

	/** playJson?id=<code>&..: the MP4s of three qualities */
	private Answer cztv(Request r) throws IOException, JSONException {
		String id = r.param("id", "");
		if (!r.path.equals("/mms/out/video/playJson") || !VodRoutes.isEpisode(id, "cztv"))
			return VodRoutes.notFound();
		return VodRoutes.json(mp4s("cztv", id, "350", "720p", "1080p"));
	}

	/** /v/<code>.shtml: a page whose player script sets the video's id, its code */
	private Answer jstvPage(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/v/(\\d+)\\.shtml").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "jstv"))
			return VodRoutes.notFound();
		return Answer.html("<html><head><script type=\"text/javascript\">\nvar setting = {};\nsetting.vid = " + m.group(1)
				+ ";\nvar fo = new SWFObject(\"/player.swf\", \"player\", \"640\", \"480\");\nfo.addVariable(\"vid\", setting.vid);\n"
				+ "</script></head><body></body></html>");
	}

	/** GetVideo?vid=<code>&ip=..&url=<page>: XML naming the video's HLS playlist */
	private Answer jstvVideo(Request r) throws IOException, JSONException {
		String vid = r.param("vid", "");
		if (!r.path.equals("/video.asmx/GetVideo") || !VodRoutes.isEpisode(vid, "jstv"))
			return VodRoutes.notFound();
		return Answer.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Video><VideoId>" + vid
				+ "</VideoId><VideoPlayUrl>" + media("jstv", vid, "800/index.m3u8") + "</VideoPlayUrl></Video>");
	}

	/** /video_info_new/<c>/<cc>/<code>.xml, cc the code's last two digits and c the first of them: XML naming its MP4 */
	private Answer ifeng(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/video_info_new/(\\d)/(\\1\\d)/(\\d+\\2)\\.xml").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(3), "ifeng"))
			return VodRoutes.notFound();
		return Answer.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<PlayList><item id=\"" + m.group(3)
				+ "\" VideoPlayUrl=\"" + media("ifeng", m.group(3), "800.mp4") + "\" /></PlayList>");
	}

	/**
	 * Wasu's chain: /Api/getPlayInfoByid/id/<code> gives the video's file and player; the player
	 * /player/<code>.swf redirects with a key; /Api/getVideoUrl/id/<code>/key/<key>/url/<file>/type/txt
	 * gives its CDN address; that address (?..&vid=<code>) redirects to the MP4.
	 */
	private Answer wasu(Request r) throws IOException, JSONException {
		String file = "720p.mp4";
		Matcher m = Pattern.compile("/Api/getPlayInfoByid/id/(\\d+)|/player/(\\d+)\\.swf|/Api/getVideoUrl/id/(\\d+)/key/(\\w+)/url/"
				+ Pattern.quote(file) + "/type/txt|/cdn/(\\d+)/" + Pattern.quote(file)).matcher(r.path);
		if (!m.matches())
			return VodRoutes.notFound();
		if (m.group(1) != null && VodRoutes.isEpisode(m.group(1), "wasu"))
			return Answer.text("text/xml; charset=utf-8", "<info><video>" + file + "</video><swf>http://www.wasu.cn/player/"
					+ m.group(1) + ".swf</swf></info>");
		if (m.group(2) != null && VodRoutes.isEpisode(m.group(2), "wasu"))
			return Answer.redirect("http://www.wasu.cn/player/WasuPlayer.swf?key=" + key(m.group(2)));
		if (m.group(3) != null && VodRoutes.isEpisode(m.group(3), "wasu") && m.group(4).equals(key(m.group(3))))
			return Answer.text("text/plain", "http://www.wasu.cn/cdn/" + m.group(3) + "/" + file);
		if (m.group(5) != null && VodRoutes.isEpisode(m.group(5), "wasu") && m.group(5).equals(r.param("vid")))
			return Answer.redirect(media("wasu", m.group(5), file));
		return VodRoutes.notFound();
	}

	/** /movie/<code>.html: a GBK page whose player script names the video's HLS playlist as appsrc */
	private Answer page163(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/movie/(\\d+)\\.html").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "163"))
			return VodRoutes.notFound();
		return new Answer("text/html; charset=GBK", ("<html><head><title>网易视频</title><script type=\"text/javascript\">\nvar video = {\n"
				+ "\tappsrc: '" + media("163", m.group(1), "800/index.m3u8") + "'\n};\n</script></head><body></body></html>").getBytes("GBK"));
	}

	/** /play/<code>.html: a page whose vt script carries the video's Tudou id (uid), its code */
	private Answer tvbPage(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/play/(\\d+)\\.html").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "tvb"))
			return VodRoutes.notFound();
		return Answer.html("<html><head><script type=\"text/javascript\">\nvar vt = {\"vid\":\"" + m.group(1) + "\", \"uid\":\""
				+ m.group(1) + "\"};\n</script></head><body></body></html>");
	}

	/**
	 * /play/<code>-0-1.html (play list 0, episode 1): a page that loads the episode's play data,
	 * /playdata/<code>.js: the sources (mac_from) and, URL-encoded, their episodes (mac_url),
	 * "name$id" each; the Tudou one holds the Tudou id, its code.
	 */
	private Answer tvbyy(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/play/(\\d+)-0-1\\.html|/playdata/(\\d+)\\.js").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(m.group(1) != null ? 1 : 2), "tvbyy"))
			return VodRoutes.notFound();
		if (m.group(1) != null)
			return Answer.html("<html><head><script type=\"text/javascript\" src=\"/playdata/" + m.group(1)
					+ ".js\"></script></head><body></body></html>");
		return Answer.text("application/javascript", "var mac_flag='play',mac_from='youku$$$tudou',mac_url='"
				+ URLEncoder.encode("第1集$y" + m.group(2) + "$$$第1集$" + m.group(2), "UTF-8") + "';");
	}

	/** the gcid of a Kankan video: its code in 40 hexadecimal digits */
	private static String gcid(String code) {
		// A code of 255 gives thirty-eight zeros and then FF. kankanCdn parses those hex digits
		// back as a BigInteger, so the code survives the round trip.
		return String.format("%040X", Long.parseLong(code));
	}

	/** /v/<code>.shtml: a page whose G_SUBMOVIE_DATA script lists the video's file by its gcid */
	private Answer kankanPage(String path) throws IOException, JSONException {
		Matcher m = Pattern.compile("/v/(\\d+)\\.shtml").matcher(path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(1), "xunlei"))
			return VodRoutes.notFound();
		return Answer.html("<html><head><script type=\"text/javascript\">\nvar G_SUBMOVIE_DATA = {\n\tmsurls: ['http://pubnet.kankan.com/"
				+ gcid(m.group(1)) + "/" + m.group(1) + ".mp4']\n};\n</script></head><body></body></html>");
	}

	/** getCdnresource_flv?gcid=<gcid>: a script naming the host and path of the video's MP4 at three qualities */
	private Answer kankanCdn(Request r) throws IOException, JSONException {
		String gcid = r.param("gcid", "");
		String code = gcid.matches("[0-9A-F]{40}") ? new BigInteger(gcid, 16).toString() : "";
		if (!r.path.equals("/getCdnresource_flv") || !VodRoutes.isEpisode(code, "xunlei"))
			return VodRoutes.notFound();
		StringBuilder cdn = new StringBuilder();
		for (String q : new String[] { "350", "720p", "1080p" }) {
			String url = media("xunlei", code, q + ".mp4");
			int path = url.indexOf('/', "http://".length());
			cdn.append("\n\t{ip: \"").append(url, "http://".length(), path).append("\", port: 80, path: \"")
					.append(url.substring(path)).append("\"},");
		}
		return Answer.html("<html><head><script type=\"text/javascript\">\nvar cdnlist = [" + cdn + "\n];\n</script></head><body></body></html>");
	}

	/** /play/<code>.html redirects to /v/<code>, which redirects to the video's MP4 */
	private Answer fuxuan(Request r) throws IOException, JSONException {
		Matcher m = Pattern.compile("/play/(\\d+)\\.html|/v/(\\d+)").matcher(r.path);
		if (!m.matches() || !VodRoutes.isEpisode(m.group(m.group(1) != null ? 1 : 2), "6fuxuan"))
			return VodRoutes.notFound();
		return Answer.redirect(m.group(1) != null ? "http://www.6fuxuan.com/v/" + m.group(1)
				: media("6fuxuan", m.group(2), "720p.mp4"));
	}

	/** an ISO media file of its type box and a movie header that gives its length, no samples */
	static byte[] mp4(int seconds) {
		// The buffer holds 140 bytes in all: a 24-byte type box, then an 8-byte moov header around
		// a 108-byte mvhd box.
		ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
		b.putInt(24).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(0x200)
				.put("isommp41".getBytes(StandardCharsets.ISO_8859_1));
		b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.ISO_8859_1));
		// mvhd version 0: times, a time scale of 1000 a second, the length, then rate and volume
		b.putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0)
				.putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
		return b.array();
	}
}
