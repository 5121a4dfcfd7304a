/*
 * Stand-in server routes of the live channels (not the real servers). The guide server
 * api.ixtato.cn answers a channel's guide for a day, what a channel shows now and a channel's
 * picture; the video server vdn.apps.ixtato.cn answers a channel's live stream lines, the
 * back-watch pieces between two times, and the small stream files these lead to; tv.ixtato.cn
 * answers a channel's CNTV guide page for a day; m.tvmao.com and www.tvmao.com answer what each
 * channel of a province shows now, a channel's guide page for a day, and the guide search.
 * Everything is computed from the clock and three data files: api.ixtato.cn/epg/channels.json
 * (the channel list the app loads, served as it is), live/schedule.json (each channel's day,
 * "HH:mm title") and live/tvmao.json (the tvmao channels of each province, with the day of
 * schedule.json each shows, and the shows and people the search finds).
 */
package stubs.server;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Request;

public class LiveRoutes implements StandInServer.Routes {

	static final String VDN = "http://vdn.apps.ixtato.cn";
	/** seconds of a live HLS segment and of a back-watch piece */
	static final int SEGMENT = 10, PIECE = 300;
	/** a tvmao guide page: /program/<id>-w<weekday>.html or /program/<id>-<yyyyMMdd>.html */
	static final Pattern TVMAO_GUIDE = Pattern.compile("/program/(\\w+-\\w+)-(w\\d{1,2}|\\d{8})\\.html");
	/** the guide search's categories: typeId and tab title */
	static final String[][] CATEGORIES = { { "32", "频道" }, { "100", "节目" }, { "11", "电视剧" },
			{ "51", "电影" }, { "12", "栏目" }, { "21", "明星" } };

	@Override
	public Answer answer(Request r) throws IOException {
		try {
			if (r.host.equals("api.ixtato.cn")) {
				if (r.path.equals("/epg/epginfo"))
					return guide(r.param("c"), r.param("d", ""));
				if (r.path.equals("/epg/living"))
					return living(r.param("c"));
				if (r.path.matches("/epg/img/\\w+_01\\.png")
						&& channel(r.path.substring("/epg/img/".length(), r.path.indexOf("_01"))) != null)
					return new Answer("image/png", Files.readAllBytes(StandInServer.dataDir().toPath()
							.resolve("live/channel.png")));
			} else if (r.host.equals("vdn.apps.ixtato.cn")) {
				if (r.path.equals("/api/live.do"))
					return lines(r.param("channel"));
				if (r.path.equals("/api/liveback.do"))
					return back(r.param("channel"), r.param("starttime", ""), r.param("endtime", ""));
				String[] p = r.path.split("/");
				if (p.length > 3 && channel(p[2]) != null)
					return stream(p);
			} else if (r.host.equals("tv.ixtato.cn")) {
				if (r.path.equals("/index.php") && "zhibo-jiemu3".equals(r.param("action")))
					return cntvGuide(r.param("channel", ""), r.param("date", ""));
			} else if (r.host.equals("m.tvmao.com") || r.host.equals("www.tvmao.com")) {
				Matcher m = TVMAO_GUIDE.matcher(r.path);
				if (r.path.startsWith("/program/playing/"))
					return playing(r.param("prov", r.path.substring("/program/playing/".length())));
				if (m.matches())
					return tvmaoGuide(m.group(1), m.group(2));
				if (r.path.equals("/query.jsp"))
					return query(r.param("key", "").trim(), r.param("typeId", ""));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return null;
	}

	/** the channel of channels.json with that id, or null */
	static JSONObject channel(String id) throws IOException, JSONException {
		return find("channelId", id);
	}

	private static JSONObject find(String key, String value) throws IOException, JSONException {
		JSONArray groups = new JSONArray(StandInServer.data("api.ixtato.cn/epg/channels.json"));
		for (int i = 0; i < groups.length(); i++) {
			JSONArray channels = groups.getJSONObject(i).getJSONArray("channels");
			for (int j = 0; j < channels.length(); j++)
				if (channels.getJSONObject(j).getString(key).equals(value))
					return channels.getJSONObject(j);
		}
		return null;
	}

	/** one programme of a day: title and start and end in seconds */
	static class Programme {
		String t;
		long st, et;
	}

	/** the programmes of channel id on day, each ending where the next starts, the last at midnight */
	static List<Programme> day(String id, LocalDate day) throws IOException, JSONException {
		JSONArray rows = new JSONObject(StandInServer.data("live/schedule.json")).getJSONArray(id);
		ZoneId zone = ZoneId.systemDefault();
		List<Programme> list = new ArrayList<Programme>();
		for (int i = 0; i < rows.length(); i++) {
			String[] row = rows.getString(i).split(" ", 2);
			Programme p = new Programme();
			p.t = row[1];
			p.st = day.atTime(Integer.parseInt(row[0].substring(0, 2)), Integer.parseInt(row[0].substring(3)))
					.atZone(zone).toEpochSecond();
			if (i > 0)
				list.get(i - 1).et = p.st;
			list.add(p);
		}
		list.get(list.size() - 1).et = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
		return list;
	}

	static String format(String pattern, long seconds) {
		return DateTimeFormatter.ofPattern(pattern).format(
				LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** {"<id>":[{"t","st","et","showTime","playTimeSt","playTimeEt"},…]}; {} for a channel not served */
	private Answer guide(String id, String date) throws IOException, JSONException {
		LocalDate day = date(date);
		if (day == null)
			return refuse("bad date " + date);
		JSONObject answer = new JSONObject();
		if (channel(id) == null)
			return Answer.json(answer.toString());
		JSONArray programs = new JSONArray();
		for (Programme p : day(id, day))
			programs.put(new JSONObject().put("t", p.t).put("st", p.st).put("et", p.et)
					.put("showTime", format("HH:mm", p.st)).put("playTimeSt", format("yyyyMMddHHmm", p.st))
					.put("playTimeEt", format("yyyyMMddHHmm", p.et)));
		return Answer.json(answer.put(id, programs).toString());
	}

	/** yyyyMMdd or yyyy-MM-dd to a day, null when it is neither */
	static LocalDate date(String date) {
		try {
			return LocalDate.parse(date.replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** the programme of day id (of schedule.json) on now */
	static Programme onNow(String id) throws IOException, JSONException {
		long now = now();
		for (Programme p : day(id, LocalDate.now()))
			if (p.st <= now && now < p.et)
				return p;
		return null;
	}

	/** [{"t","s","e"}]: the programme on now, its times of day HH:mm:ss */
	private Answer living(String id) throws IOException, JSONException {
		if (channel(id) == null)
			return null;
		Programme p = onNow(id);
		if (p == null)
			return Answer.json("[]");
		String e = format("HH:mm:ss", p.et);
		JSONObject o = new JSONObject().put("t", p.t).put("s", format("HH:mm:ss", p.st))
				.put("e", e.equals("00:00:00") ? "23:59:59" : e);
		return Answer.json(new JSONArray().put(o).toString());
	}

	/**
	 * The CNTV guide page of a channel's day: one <li> a programme, its start HH:mm in span sp_1
	 * and its title in span sp_3; a programme that has begun has a play link whose starttime and
	 * endtime are yyyyMMddHHmm. A channel not served gives a page without programmes.
	 */
	private Answer cntvGuide(String id, String date) throws IOException, JSONException {
		LocalDate day = date(date);
		if (day == null)
			return refuse("bad date " + date);
		StringBuilder list = new StringBuilder("<ul>\n");
		if (channel(id) != null)
			for (Programme p : day(id, day)) {
				list.append("<li><span class=\"sp_1\">" + format("HH:mm", p.st) + "</span><span class=\"sp_3\">" + p.t
						+ "</span>");
				if (p.st <= now())
					list.append("<a class=\"play\" starttime=\"" + format("yyyyMMddHHmm", p.st) + "\" endtime=\""
							+ format("yyyyMMddHHmm", p.et) + "\" href=\"http://tv.ixtato.cn/live/" + id + "/\">回看</a>");
				list.append("</li>\n");
			}
		return Answer.html(page(id + " " + day, list + "</ul>"));
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n" + body
				+ "\n</body></html>";
	}

	static JSONObject tvmao() throws IOException, JSONException {
		return new JSONObject(StandInServer.data("live/tvmao.json"));
	}

	/** every tvmao channel {"id","title","day"}, province by province */
	static List<JSONObject> tvmaoChannels() throws IOException, JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONObject provinces = tvmao().getJSONObject("provinces");
		for (java.util.Iterator<String> codes = provinces.keys(); codes.hasNext();) {
			JSONArray channels = provinces.getJSONArray(codes.next());
			for (int i = 0; i < channels.length(); i++)
				list.add(channels.getJSONObject(i));
		}
		return list;
	}

	static String enc(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** a programme's link: the guide search of its title */
	static String programmeLink(String title) throws IOException {
		return "/query.jsp?key=" + enc(title) + "&typeId=100";
	}

	/** a tvmao channel id such as CCTV-CCTV1 as the search links it, /program/CCTV/CCTV1 */
	static String searchLink(String id) {
		return "/program/" + id.replace('-', '/');
	}

	/**
	 * What each channel of a province shows now: a table of class "timetable playing blank", a
	 * heading row, then a row a channel: its name linking to this week's guide page of today, the
	 * start, and the programme. A province without channels gives the heading alone.
	 */
	private Answer playing(String code) throws IOException, JSONException {
		StringBuilder table = new StringBuilder(
				"<table class=\"timetable playing blank\"><tr><th>频道</th><th>时间</th><th>正在播出</th></tr>");
		JSONArray channels = tvmao().getJSONObject("provinces").optJSONArray(code);
		String week = "-w" + LocalDate.now().getDayOfWeek().getValue() + ".html";
		for (int i = 0; channels != null && i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			Programme p = onNow(c.getString("day"));
			table.append("<tr><td><a href=\"/program/" + c.getString("id") + week + "\">" + c.getString("title")
					+ "</a></td><td>" + format("HH:mm", p.st) + "</td><td><a href=\"" + programmeLink(p.t) + "\">"
					+ p.t + "</a></td></tr>");
		}
		return Answer.html(page(code, table + "</table>"));
	}

	/** the day a tvmao page names: wN the weekday N of this week from Monday (8 to 14 the next), else yyyyMMdd */
	static LocalDate tvmaoDay(String key) {
		if (key.startsWith("w"))
			return LocalDate.now().with(DayOfWeek.MONDAY).plusDays(Integer.parseInt(key.substring(1)) - 1);
		return date(key);
	}

	/**
	 * A tvmao channel's guide page for a day. The day stands twice, as the mobile page has it (a
	 * table of class "timetable", a row a programme: the start HH:mm, the title) and as the full
	 * page has it (ul#pgrow, an item a programme: a span with the start, the title); each title
	 * links to its programme search.
	 */
	private Answer tvmaoGuide(String id, String key) throws IOException, JSONException {
		JSONObject c = null;
		for (JSONObject o : tvmaoChannels())
			if (o.getString("id").equals(id))
				c = o;
		LocalDate day = tvmaoDay(key);
		if (c == null || day == null)
			return null;
		StringBuilder table = new StringBuilder("<table class=\"timetable\">\n");
		StringBuilder list = new StringBuilder("<ul id=\"pgrow\">\n");
		for (Programme p : day(c.getString("day"), day)) {
			String time = format("HH:mm", p.st), link = "<a href=\"" + programmeLink(p.t) + "\">" + p.t + "</a>";
			table.append("<tr><td>" + time + "</td><td>" + link + "</td></tr>\n");
			list.append("<li><span>" + time + "</span>" + link + "</li>\n");
		}
		return Answer.html(page(c.getString("title") + " " + day, table + "</table>\n" + list + "</ul>"));
	}

	/**
	 * The guide search of a word. Without typeId: the tabs (dl#query_tab) of the categories that
	 * find something, each linking to its typeId. With it: that category's results.
	 */
	private Answer query(String key, String type) throws IOException, JSONException {
		if (type.isEmpty()) {
			StringBuilder tabs = new StringBuilder("<dl id=\"query_tab\">");
			for (String[] c : CATEGORIES)
				if (!results(key, c[0]).isEmpty())
					tabs.append("<dd><a href=\"/query.jsp?key=" + enc(key) + "&typeId=" + c[0] + "\">" + c[1] + "</a></dd>");
			return Answer.html(page(key, tabs + "</dl>"));
		}
		List<String> rows = results(key, type);
		StringBuilder html = new StringBuilder();
		for (String row : rows)
			html.append(row);
		if (type.equals("32"))
			return Answer.html(page(key, "<ul class=\"qtable\">\n" + html + "</ul>"));
		if (type.equals("100"))
			return Answer.html(page(key, "<ul class=\"date\">" + html + "</ul>"));
		for (String[] t : new String[][] { { "11", "drama" }, { "51", "movie" }, { "12", "tvc" }, { "21", "star" } })
			if (t[0].equals(type))
				return Answer.html(page(key, "<table id=\"t_q_tab_" + t[1] + "\">\n" + html + "</table>"));
		return null;
	}

	/**
	 * The rows that word finds in a category: channels by name (an item with the channel's link
	 * and its name as the picture's alt text); today's programmes by title, under a heading item
	 * of their channel; shows and people by name (a row: picture, the name in div.green linking
	 * to its search, then a div for each fact).
	 */
	static List<String> results(String word, String type) throws IOException, JSONException {
		List<String> rows = new ArrayList<String>();
		if (word.isEmpty())
			return rows;
		String w = word.toLowerCase();
		if (type.equals("32") || type.equals("100"))
			for (JSONObject c : tvmaoChannels()) {
				String title = c.getString("title"), a = "<a href=\"" + searchLink(c.getString("id")) + "\">";
				if (type.equals("32")) {
					if (title.toLowerCase().contains(w))
						rows.add("<li>" + a + "<img alt=\"" + title + "\"/></a></li>\n");
					continue;
				}
				StringBuilder found = new StringBuilder();
				for (Programme p : day(c.getString("day"), LocalDate.now()))
					if (p.t.toLowerCase().contains(w))
						found.append("<li><a href=\"/program/" + c.getString("id") + "-w"
								+ LocalDate.now().getDayOfWeek().getValue() + ".html\">" + format("HH:mm", p.st) + " "
								+ p.t + "</a></li>");
				if (found.length() > 0)
					rows.add("<li><h3>" + a + title + "</a></h3></li>" + found);
			}
		String kind = type.equals("11") ? "drama" : type.equals("51") ? "movie" : type.equals("12") ? "tvc"
				: type.equals("21") ? "star" : null;
		JSONArray shows = kind == null ? new JSONArray() : tvmao().getJSONObject("shows").getJSONArray(kind);
		for (int i = 0; i < shows.length(); i++) {
			JSONObject s = shows.getJSONObject(i);
			if (!s.getString("title").toLowerCase().contains(w))
				continue;
			StringBuilder row = new StringBuilder("<tr><td><img src=\"http://img.91vst.com/"
					+ (kind.equals("star") ? "actor" : "poster") + ".png\"/></td><td><div class=\"green\"><a href=\"/query.jsp?key="
					+ enc(s.getString("title")) + "\">" + s.getString("title") + "</a></div>");
			for (int j = 0; j < s.getJSONArray("info").length(); j++)
				row.append("<div>" + s.getJSONArray("info").getString(j) + "</div>");
			rows.add(row + "</td></tr>\n");
		}
		return rows;
	}

	/** {"hls1","hls2"}: two lines of the live stream of the channel whose p2p key is given */
	private Answer lines(String p2p) throws IOException, JSONException {
		JSONObject c = find("p2p", p2p);
		if (c == null)
			return null;
		String base = VDN + "/live/" + c.getString("channelId");
		return Answer.json(new JSONObject().put("hls1", base + "/hd/index.m3u8")
				.put("hls2", base + "/sd/index.m3u8").toString());
	}

	/**
	 * {"totalLength":"<seconds>","items":[{"url","duration"}]}: the five-minute pieces from the one
	 * that holds the start up to the end, those already recorded; starttime and endtime are
	 * yyyyMMddHHmm or yyyyMMddHHmmss. A piece is named <id>-<yyyyMMdd>-<HH>-<NNN>.mp4, NNN counting
	 * the pieces of the hour from 001.
	 */
	private Answer back(String id, String start, String end) throws IOException, JSONException {
		if (channel(id) == null)
			return null;
		long st = seconds(start), et = seconds(end);
		if (st < 0 || et < 0)
			return refuse("bad time " + start + " " + end);
		JSONArray items = new JSONArray();
		for (long piece = st - st % PIECE; piece < et && piece + PIECE <= now(); piece += PIECE) {
			String name = id + "-" + format("yyyyMMdd-HH-", piece)
					+ String.format("%03d", Integer.parseInt(format("mm", piece)) / 5 + 1);
			items.put(new JSONObject().put("url", VDN + "/liveback/" + id + "/" + name + ".mp4")
					.put("duration", String.valueOf(PIECE)));
		}
		return Answer.json(new JSONObject().put("totalLength", String.valueOf(items.length() * PIECE))
				.put("items", items).toString());
	}

	/** yyyyMMddHHmm[ss] to seconds, -1 when it is neither */
	static long seconds(String time) {
		String pattern = time.length() == 12 ? "yyyyMMddHHmm" : "yyyyMMddHHmmss";
		try {
			return LocalDateTime.parse(time, DateTimeFormatter.ofPattern(pattern))
					.atZone(ZoneId.systemDefault()).toEpochSecond();
		} catch (DateTimeParseException e) {
			return -1;
		}
	}

	/**
	 * /live/<id>/<line>/index.m3u8: the live window of three segments by the clock;
	 * /live/<id>/<line>/<n>.ts and /liveback/<id>/<piece>.mp4: a few bytes of such a file.
	 */
	private Answer stream(String[] p) {
		String file = p[p.length - 1];
		if (p[1].equals("live") && p.length == 5 && file.equals("index.m3u8")) {
			long seq = now() / SEGMENT - 2;
			StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT
					+ "\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
			for (long n = seq; n < seq + 3; n++)
				m3u8.append("#EXTINF:" + SEGMENT + ".0,\n" + n + ".ts\n");
			return Answer.text("application/vnd.apple.mpegurl", m3u8.toString());
		}
		if (p[1].equals("live") && p.length == 5 && file.matches("\\d+\\.ts")) {
			// two null packets of a transport stream
			byte[] ts = new byte[2 * 188];
			Arrays.fill(ts, (byte) 0xff);
			for (int i = 0; i < ts.length; i += 188) {
				ts[i] = 0x47;
				ts[i + 1] = 0x1f;
				ts[i + 3] = 0x10;
			}
			return new Answer("video/mp2t", ts);
		}
		if (p[1].equals("liveback") && p.length == 4 && file.matches(p[2] + "-\\d{8}-\\d{2}-\\d{3}\\.mp4"))
			// an MP4 header that gives the piece's length
			return new Answer("video/mp4", PlayRoutes.mp4(PIECE));
		return null;
	}

	private static Answer refuse(String why) {
		Answer a = Answer.text("text/plain; charset=utf-8", why);
		a.status = 400;
		return a;
	}
}
