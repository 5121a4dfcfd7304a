/*
 * Stand-in routes of the web area (not the real sites), computed from stubs/data/web:
 * magnets.json (magnet sources and their results) and pages.json (video pages that the address
 * resolver knows).
 * - serv.cbox.ixtato.cn/cili/sources: the magnet tab's sources, {title: list address}, in order;
 *   /cili/list?source=<id>&page=<n>: that source's results, CILI_PAGE a page, with the page count;
 *   /cili/detail?hash=<h>: a result's detail page.
 * - www.mp4ba.com/index.php?page=<n>: all results as an HTML table, MP4_PAGE rows a page whose
 *   classes alternate alt1 and alt2; /show.php?hash=<h>: the detail page.
 * - The address resolvers, each knowing the pages of pages.json that name it as their service:
 *   play.kanketv.com/playerCode2.0/play/api?linkUrl=<link> ("play"; also a result's magnet link)
 *   and acfunfix.sinaapp.com/mama.php?url=<page>&callback=<f> ("mama", the same JSON inside f(…))
 *   give the MP4 of each quality, else an answer with none; m3u8.cc/api?url=<page> ("m3u8") gives
 *   {"playUrl": its MP4}, else {}.
 * - play.kanketv.com/media/<name>-<quality>.mp4: such an MP4, MP4_SECONDS long, only for a name
 *   that the data gives (the SHA-1 of a page's address, or a result's info-hash), else not found.
 * A result's info-hash is the SHA-1 of its title; its thunder address is the magnet link in
 * thunder's form, "thunder://" and the Base64 of "AA" + link + "ZZ".
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
				Matcher media = Pattern.compile("/media/(\\w+)-(hd|sd)\\.mp4").matcher(r.path);
				if (media.matches())
					return media(media.group(1), null) != null
							? new Answer("video/mp4", PlayRoutes.mp4(MP4_SECONDS)) : VodRoutes.notFound();
				return Answer.json(qualities(media(r.param("linkUrl", ""), "play")));
			case "acfunfix.sinaapp.com":
				if (!r.path.equals("/mama.php"))
					return VodRoutes.notFound();
				return Answer.text("application/javascript; charset=utf-8",
						r.param("callback", "") + "(" + qualities(media(r.param("url", ""), "mama")) + ")");
			case "m3u8.cc":
				String name = r.path.equals("/api") ? media(r.param("url", ""), "m3u8") : null;
				return Answer.json(name == null ? "{}" : new JSONObject().put("playUrl", MEDIA + name + "-hd.mp4").toString());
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
		return VodRoutes.notFound();
	}

	/**
	 * The media name of a link that the service knows: a page of pages.json that names that
	 * service, or for the play API also a result's magnet link; with a null service, a known media
	 * name itself. Else null.
	 */
	private static String media(String link, String service) throws IOException, JSONException,
			NoSuchAlgorithmException {
		JSONArray pages = new JSONArray(StandInServer.data("web/pages.json"));
		for (int i = 0; i < pages.length(); i++) {
			JSONObject page = pages.getJSONObject(i);
			String name = sha1(page.getString("url"));
			if (service == null ? name.equals(link)
					: page.getString("url").equals(link) && page.getString("service").equals(service))
				return name;
		}
		for (JSONObject item : items(null))
			if (service == null ? hash(item).equals(link) : service.equals("play") && magnet(hash(item)).equals(link))
				return hash(item);
		return null;
	}

	/** the play API's answer (and MAMA2's, in its callback): a named media's MP4 of each quality, or none */
	private static String qualities(String name) throws JSONException {
		JSONObject answer = new JSONObject();
		if (name != null)
			answer.put("mp4", new JSONObject().put("高清", MEDIA + name + "-hd.mp4").put("标清", MEDIA + name + "-sd.mp4"));
		return answer.toString();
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
