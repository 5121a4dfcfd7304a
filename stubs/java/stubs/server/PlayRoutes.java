/*
 * Stand-in routes of the video sites that the play screen resolves sources with (not the real
 * sites): AcFun's JSON API (api.aixifan.com), Bilibili's video page and play-address interface,
 * CNTV's bit-rate list (asp.cntv.lxdns.com), and the streams these lead to (media.91vst.com and
 * the CNTV host): small HLS playlists, TS segments and MP4 headers that give a length. An id is known when it is an
 * episode code (VodRoutes.number plus idx) of a film of the data set that has the site among its
 * sources; the addresses given are computed from it, and only its streams are found.
 */
package stubs.server;

import java.io.IOException;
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
