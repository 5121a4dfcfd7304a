/*
 * Stand-in routes of the web area (not the real sites), computed from stubs/data/web:
 * magnets.json (magnet sources and their results) and pages.json (video pages that the address
 * resolver knows).
 * - serv.cbox.ixtato.cn/cili/sources: the magnet tab's sources, {title: list address}, in order;
 *   /cili/list?source=<id>&page=<n>: that source's results, CILI_PAGE a page, with the page count;
 *   /cili/detail?hash=<h>: a result's detail page.
 * - www.mp4ba.com/index.php?page=<n>: all results as an HTML table, MP4_PAGE rows a page whose
 *   classes alternate alt1 and alt2; /show.php?hash=<h>: the detail page.
 * - play.kanketv.com/playerCode2.0/play/api?linkUrl=<page>: the MP4 addresses of a known page,
 *   else an answer with none; /media/<name>.mp4: such an MP4, MP4_SECONDS long.
 * A result's info-hash is the SHA-1 of its title; its thunder address is the magnet link in
 * thunder's form, "thunder://" and the Base64 of "AA" + link + "ZZ".
 */
package stubs.server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Request;

public class WebRoutes implements StandInServer.Routes {

	static final String CILI = "http://serv.cbox.ixtato.cn/cili/";
	static final String MEDIA = "http://play.kanketv.com/media/";
	static final int CILI_PAGE = 4, MP4_PAGE = 6, MP4_SECONDS = 90;

	@Override
	public Answer answer(Request r) throws IOException {
		try {
			switch (r.host) {
			case "serv.cbox.ixtato.cn":
				if (r.path.equals("/cili/sources"))
					return sources();
				if (r.path.equals("/cili/list"))
					return ciliPage(items(r.param("source", "")), page(r));
				if (r.path.equals("/cili/detail"))
					return detail(r.param("hash", ""));
				return null;
			case "www.mp4ba.com":
				if (r.path.equals("/index.php"))
					return mp4Page(items(null), page(r));
				if (r.path.equals("/show.php"))
					return detail(r.param("hash", ""));
				return null;
			case "play.kanketv.com":
				if (r.path.startsWith("/media/") && r.path.endsWith(".mp4"))
					return new Answer("video/mp4", mp4());
				return resolve(r.param("linkUrl", ""));
			}
		} catch (JSONException | NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		return null;
	}

	private static int page(Request r) {
		return Math.max(1, Integer.parseInt(r.param("page", "1")));
	}

	private static JSONObject data() throws IOException, JSONException {
		return new JSONObject(StandInServer.data("web/magnets.json"));
	}

	/** the results of a source, or all of them for null */
	private static List<JSONObject> items(String source) throws IOException, JSONException {
		JSONArray all = data().getJSONArray("items");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++)
			if (source == null || source.equals(all.getJSONObject(i).getString("source")))
				items.add(all.getJSONObject(i));
		return items;
	}

	private static Answer sources() throws IOException, JSONException {
		JSONArray sources = data().getJSONArray("sources");
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < sources.length(); i++) {
			JSONObject s = sources.getJSONObject(i);
			json.append(i == 0 ? "" : ",").append(JSONObject.quote(s.getString("title"))).append(':')
					.append(JSONObject.quote(CILI + "list?source=" + s.getString("id") + "&page="));
		}
		return Answer.json(json.append('}').toString());
	}

	private static Answer ciliPage(List<JSONObject> items, int page) throws JSONException,
			NoSuchAlgorithmException {
		JSONArray list = new JSONArray();
		for (JSONObject item : onPage(items, page, CILI_PAGE)) {
			String hash = hash(item);
			list.put(new JSONObject().put("title", item.getString("title")).put("type", item.getString("type"))
					.put("time", item.getString("time")).put("size", item.getString("size"))
					.put("hot", item.getInt("hot")).put("lastDown", item.getString("lastDown"))
					.put("fileCount", item.getJSONArray("files").length()).put("cllUrl", magnet(hash))
					.put("thunderUrl", thunder(hash)).put("nextUrl", CILI + "detail?hash=" + hash));
		}
		int total = Math.max(1, (items.size() + CILI_PAGE - 1) / CILI_PAGE);
		return Answer.json(new JSONObject().put("total", total).put("list", list).toString());
	}

	private static Answer mp4Page(List<JSONObject> items, int page) throws JSONException,
			NoSuchAlgorithmException {
		StringBuilder html = new StringBuilder("<html><body><table>\n");
		int row = 0;
		for (JSONObject item : onPage(items, page, MP4_PAGE)) {
			// the list reads the cells by child index, counting the white space between them
			html.append("<tr class=\"alt").append(row++ % 2 + 1).append("\">\n<td>").append(item.getString("time"))
					.append("</td>\n<td>").append(item.getString("type")).append("</td>\n<td><a href=\"show.php?hash=")
					.append(hash(item)).append("\">").append(item.getString("title")).append("</a></td>\n<td>")
					.append(item.getString("size")).append("</td>\n<td>").append(item.getJSONArray("files").length())
					.append("</td>\n<td>").append(item.getString("lastDown")).append("</td>\n<td>")
					.append(item.getInt("hot")).append("</td>\n</tr>\n");
		}
		return Answer.html(html.append("</table></body></html>").toString());
	}

	private static List<JSONObject> onPage(List<JSONObject> items, int page, int size) {
		int from = Math.min(items.size(), (page - 1) * size);
		return items.subList(from, Math.min(items.size(), from + size));
	}

	private static Answer detail(String hash) throws IOException, JSONException, NoSuchAlgorithmException {
		for (JSONObject item : items(null)) {
			if (hash(item).equalsIgnoreCase(hash)) {
				StringBuilder html = new StringBuilder("<html><head><title>").append(item.getString("title"))
						.append("</title></head><body><h1>").append(item.getString("title")).append("</h1><p>")
						.append(item.getString("type")).append(" ").append(item.getString("size"))
						.append("</p><a href=\"").append(magnet(hash(item))).append("\">磁力链</a><ul>");
				JSONArray files = item.getJSONArray("files");
				for (int i = 0; i < files.length(); i++)
					html.append("<li>").append(files.getString(i)).append("</li>");
				return Answer.html(html.append("</ul></body></html>").toString());
			}
		}
		return notFound();
	}

	private static Answer resolve(String linkUrl) throws IOException, JSONException, NoSuchAlgorithmException {
		JSONArray pages = new JSONArray(StandInServer.data("web/pages.json"));
		JSONObject answer = new JSONObject();
		for (int i = 0; i < pages.length(); i++) {
			if (pages.getJSONObject(i).getString("url").equals(linkUrl)) {
				String name = MEDIA + sha1(linkUrl);
				answer.put("mp4", new JSONObject().put("高清", name + "-720p.mp4").put("标清", name + "-350p.mp4"));
			}
		}
		return Answer.json(answer.toString());
	}

	/** an ISO media file: its type box, and a movie header (mvhd) that gives its length */
	private static byte[] mp4() {
		ByteBuffer mp4 = ByteBuffer.allocate(24 + 8 + 108);
		mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(0x200)
				.put("isommp41".getBytes(StandardCharsets.ISO_8859_1)).putInt(8 + 108)
				.put("moov".getBytes(StandardCharsets.ISO_8859_1)).putInt(108)
				.put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putLong(0).putInt(0).putInt(1000)
				.putInt(MP4_SECONDS * 1000).putInt(0x10000).putShort((short) 0x100);
		return mp4.array();
	}

	private static Answer notFound() {
		Answer none = Answer.text("text/plain", "not found");
		none.status = 404;
		return none;
	}

	private static String hash(JSONObject item) throws JSONException, NoSuchAlgorithmException {
		return sha1(item.getString("title"));
	}

	private static String sha1(String text) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	static String magnet(String hash) {
		return "magnet:?xt=urn:btih:" + hash;
	}

	static String thunder(String hash) {
		return "thunder://"
				+ Base64.getEncoder().encodeToString(("AA" + magnet(hash) + "ZZ").getBytes(StandardCharsets.UTF_8));
	}
}
