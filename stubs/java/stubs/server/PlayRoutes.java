/*
 * Stand-in routes of the video sites that the play screen resolves sources with (not the real
 * sites): AcFun's JSON API (api.aixifan.com), Bilibili's video page and play-address interface,
 * CNTV's bit-rate list (asp.cntv.lxdns.com), and the streams these lead to (media.91vst.com and
 * the CNTV host): small HLS playlists, TS segments and MP4 headers that give a length. An id is known when it is an
 * episode code (VodRoutes.number plus idx) of a film of the data set that has the site among its
 * sources; the addresses given are computed from it, and only its streams are found.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
			case "vr.tudou.com":
				return tudouLevel(r);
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

	// ---- CZTV, JSTV, ifeng, Wasu, 163, TVB and TVBYY (with Tudou's level playlists), Xunlei Kankan, 6fuxuan

	/** playJson?id=<code>&..: the MP4s of three qualities */
	private Answer cztv(Request r) throws IOException, JSONException {
		String id = r.param("id", "");
		if (!r.path.equals("/mms/out/video/playJson") || !VodRoutes.isEpisode(id, "cztv"))
			return VodRoutes.notFound();
		return VodRoutes.json(new JSONObject().put("350", media("cztv", id, "350.mp4")).put("720p", media("cztv", id, "720p.mp4"))
				.put("1080p", media("cztv", id, "1080p.mp4")));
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
			return Answer.redirect("http://www.wasu.cn/player/WasuPlayer.swf?key=" + wasuKey(m.group(2)));
		if (m.group(3) != null && VodRoutes.isEpisode(m.group(3), "wasu") && m.group(4).equals(wasuKey(m.group(3))))
			return Answer.text("text/plain", "http://www.wasu.cn/cdn/" + m.group(3) + "/" + file);
		if (m.group(5) != null && VodRoutes.isEpisode(m.group(5), "wasu") && m.group(5).equals(r.param("vid")))
			return Answer.redirect(media("wasu", m.group(5), file));
		return VodRoutes.notFound();
	}

	/** the key of a Wasu video, computed from its code */
	private static String wasuKey(String code) {
		return Integer.toHexString(code.hashCode());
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

	/** /v2proxy/v2.m3u8?it=<iid>&st=<level 1..5>: the level's playlist of 5 s segments, empty for no TVB site's episode */
	private Answer tudouLevel(Request r) throws IOException, JSONException {
		String it = r.param("it", ""), st = r.param("st", "");
		if (!r.path.equals("/v2proxy/v2.m3u8") || !st.matches("[1-5]"))
			return VodRoutes.notFound();
		String site = VodRoutes.isEpisode(it, "tvb") ? "tvb" : VodRoutes.isEpisode(it, "tvbyy") ? "tvbyy" : null;
		StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:5\n");
		for (int i = 0; site != null && i < MP4_SECONDS / 5; i++)
			list.append("#EXTINF:5.0,\n").append(media(site, it, st + "/seg" + i + ".ts")).append("\n");
		return Answer.text("application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString());
	}

	/** the gcid of a Kankan video: its code in 40 hexadecimal digits */
	private static String gcid(String code) {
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
