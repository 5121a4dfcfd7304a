/*
 * Stand-in server routes of the live channels (not the real servers). The guide server
 * api.ixtato.cn answers a channel's guide for a day, what a channel shows now and a channel's
 * picture; the video server vdn.apps.ixtato.cn answers a channel's live stream lines, the
 * back-watch pieces between two times, and the small stream files these lead to. Everything is
 * computed from the clock and two data files: api.ixtato.cn/epg/channels.json (the channel list
 * the app loads, served as it is) and live/schedule.json (each channel's day, "HH:mm title").
 */
package stubs.server;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Request;

public class LiveRoutes implements StandInServer.Routes {

	static final String VDN = "http://vdn.apps.ixtato.cn";
	/** seconds of a live HLS segment and of a back-watch piece */
	static final int SEGMENT = 10, PIECE = 300;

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
		LocalDate day;
		try {
			day = LocalDate.parse(date.replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			return refuse("bad date " + date);
		}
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

	/** [{"t","s","e"}]: the programme on now, its times of day HH:mm:ss */
	private Answer living(String id) throws IOException, JSONException {
		if (channel(id) == null)
			return null;
		long now = now();
		for (Programme p : day(id, LocalDate.now()))
			if (p.st <= now && now < p.et) {
				String e = format("HH:mm:ss", p.et);
				JSONObject o = new JSONObject().put("t", p.t).put("s", format("HH:mm:ss", p.st))
						.put("e", e.equals("00:00:00") ? "23:59:59" : e);
				return Answer.json(new JSONArray().put(o).toString());
			}
		return Answer.json("[]");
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
