/*
 * Stand-in routes of the film API (not the real VST server): the categories, film lists,
 * topics, details, episodes and search under http://api3.91vst.com/api3.0/, the douban short
 * reviews and the posters, all computed from one data set, stubs/data/vod/films.json. Answers
 * take the forms that the app's film beans read (see their convertFromJsonObject).
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Request;

public class VodRoutes implements StandInServer.Routes {

	/** films or topics of a list page when the request names no count */
	static final int PAGE = 3;
	/** episodes of an episode page */
	static final int EPISODES = 10;
	static final String IMG = "http://img.91vst.com/";

	private static JSONObject data;

	/** the data set, read once */
	static synchronized JSONObject data() throws IOException {
		if (data == null) {
			try {
				data = new JSONObject(StandInServer.data("vod/films.json"));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		return data;
	}

	@Override
	public Answer answer(Request r) throws IOException {
		try {
			if (r.host.equals("api3.91vst.com") && r.path.startsWith("/api3.0/"))
				return api(r, r.path.substring("/api3.0/".length()).replaceFirst("^/+", ""));
			if (r.host.equals("api.douban.com") && r.path.matches("/v2/movie/subject/[^/]+/comments"))
				return reviews(r.path.split("/")[4]);
			if (r.host.equals("img.91vst.com"))
				return image(r.path);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return null;
	}

	private Answer api(Request r, String action) throws IOException, JSONException {
		switch (action) {
		case "top.action":
			return column(r.param("topID", ""));
		case "second.action":
			return topicTabs(r.param("uuid", ""));
		case "videolist.action":
			return page(r, filter(r), PAGE);
		case "itemvideos.action":
		case "videolistforsecond":
			return topicFilms(r);
		case "itemtopic.action":
			return page(r, topics(r.param("topID", ""), null), PAGE);
		case "topiclist.action":
			return page(r, topics(null, null), PAGE);
		case "videoinfo.action":
			return detail(r.param("uuid", ""));
		case "videopic.action":
			return stills(r.param("uuid", ""));
		case "videoactor.action":
			return actors(r.param("uuid", ""));
		case "actorrelate.action":
			return actorFilms(r);
		case "videovolume.action":
			return episodes(r);
		case "dirsearch.action":
			return search(r);
		case "rankvideos.action":
			return ranking(r.param("itemId", ""));
		}
		return null;
	}

	// ---- the data set

	static List<JSONObject> films() throws IOException, JSONException {
		return list(data().getJSONArray("films"));
	}

	static JSONObject film(String uuid) throws IOException, JSONException {
		for (JSONObject f : films())
			if (f.getString("uuid").equals(uuid))
				return f;
		return null;
	}

	/** the number that a film's episode codes start from: the digits of its uuid times 100 */
	static int number(JSONObject film) throws JSONException {
		return Integer.parseInt(film.getString("uuid").replaceAll("\\D", "")) * 100;
	}

	static int episodeCount(JSONObject film) {
		return film.optInt("episodes", 1);
	}

	/**
	 * Whether code (a film's number plus an episode idx) is an episode of a film that has the
	 * site among its sources, as the resolvers of the sites check it.
	 */
	static boolean isEpisode(String code, String site) throws IOException, JSONException {
		if (!code.matches("\\d{3,9}"))
			return false;
		int c = Integer.parseInt(code);
		for (JSONObject f : films()) {
			int idx = c - number(f);
			if (idx >= 1 && idx <= episodeCount(f) && has(f.getJSONArray("sources"), site))
				return true;
		}
		return false;
	}

	private static JSONObject topic(String uuid) throws IOException, JSONException {
		for (JSONObject t : list(data().getJSONArray("topics")))
			if (t.getString("uuid").equals(uuid))
				return t;
		return null;
	}

	/** the topics of category cid (any when null) under parent (top level when null) */
	private List<JSONObject> topics(String cid, String parent) throws IOException, JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : list(data().getJSONArray("topics")))
			if ((cid == null || cid.equals(t.getString("cid"))) && (parent == null ? !t.has("parent") : parent.equals(t.optString("parent"))))
				found.add(new JSONObject().put("uuid", t.getString("uuid")).put("title", t.getString("title"))
						.put("pic", IMG + "poster/" + t.getString("uuid") + ".png"));
		return found;
	}

	private static String name(String table, String code) throws IOException, JSONException {
		return data().getJSONObject(table).optString(code, code);
	}

	// ---- answers

	/** top.action: a category's tabs and filters; a column category's tabs are its topics */
	private Answer column(String cid) throws IOException, JSONException {
		if (!data().getJSONObject("categories").has(cid))
			return notFound();
		JSONArray tabs = new JSONArray();
		if (cid.equals("8") || cid.equals("124")) {
			for (JSONObject t : topics(cid, null))
				tabs.put(tab(t.getString("title"), t.getString("uuid")).put("pic", t.getString("pic")));
			return json(new JSONObject().put("tabs", tabs));
		}
		tabs.put(tab("最新", "5")).put(tab("最热", "1")).put(tab("评分", "2"));
		List<JSONObject> topics = topics(cid, null);
		for (JSONObject t : topics)
			tabs.put(tab(t.getString("title"), t.getString("uuid")));
		if (!topics.isEmpty())
			tabs.put(tab("专题", "").put("template", "2"));
		List<JSONObject> films = new ArrayList<JSONObject>();
		for (JSONObject f : films())
			if (f.getString("cid").equals(cid))
				films.add(f);
		JSONArray sorts = new JSONArray().put(option("最新", "5")).put(option("最热", "1")).put(option("评分", "2"));
		return json(new JSONObject().put("tabs", tabs).put("type", group("类型", films, "type", "types"))
				.put("quality", group("清晰度", films, "quality", "qualities"))
				.put("area", group("地区", films, "area", "areas")).put("year", group("年份", films, "year", null))
				.put("sort", new JSONObject().put("title", "排序").put("items", sorts)));
	}

	private static JSONObject tab(String name, String link) throws JSONException {
		return option(name, link).put("template", "1");
	}

	private static JSONObject option(String name, String link) throws JSONException {
		return new JSONObject().put("name", name).put("link", link);
	}

	/** a filter group: "all", then each value of field among the films, named from table */
	private static JSONObject group(String title, List<JSONObject> films, String field, String table)
			throws IOException, JSONException {
		List<String> values = new ArrayList<String>();
		for (JSONObject f : films)
			if (!values.contains(f.getString(field)))
				values.add(f.getString(field));
		values.sort(Comparator.reverseOrder());
		JSONArray items = new JSONArray().put(option("全部", "all"));
		for (String v : values)
			items.put(option(table == null ? v : name(table, v), v));
		return new JSONObject().put("title", title).put("items", items);
	}

	/** second.action: "all" of a column topic, then its sub-topics */
	private Answer topicTabs(String uuid) throws IOException, JSONException {
		if (topic(uuid) == null)
			return notFound();
		JSONArray tabs = new JSONArray().put(tab("全部", uuid));
		for (JSONObject t : topics(null, uuid))
			tabs.put(tab(t.getString("title"), t.getString("uuid")));
		return json(new JSONObject().put("tabs", tabs));
	}

	/** videolist.action: the films of category topID that match the filters, in the sort order */
	private List<JSONObject> filter(Request r) throws IOException, JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject f : films()) {
			boolean match = f.getString("cid").equals(r.param("topID", ""));
			for (String field : new String[] { "type", "quality", "area", "year" }) {
				String want = r.param(field, "all");
				match &= want.equals("all") || want.equals(f.getString(field));
			}
			if (match)
				found.add(f);
		}
		return items(sort(found, r.param("sort", "5")));
	}

	/** "1" hottest first, "2" best score first, else newest first */
	private static List<JSONObject> sort(List<JSONObject> films, final String sort) {
		films.sort(new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (sort.equals("2"))
					return Double.compare(b.optDouble("mark"), a.optDouble("mark"));
				int year = sort.equals("1") ? 0 : b.optString("year").compareTo(a.optString("year"));
				return year != 0 ? year : b.optInt("hot") - a.optInt("hot");
			}
		});
		return films;
	}

	/** itemvideos.action, videolistforsecond */
	private Answer topicFilms(Request r) throws IOException, JSONException {
		String uuid = r.param("uuid", "");
		return topic(uuid) == null ? notFound() : page(r, topicFilms(uuid), PAGE);
	}

	/** the items of the films of a topic and of its sub-topics, hottest first */
	private List<JSONObject> topicFilms(String uuid) throws IOException, JSONException {
		List<String> uuids = new ArrayList<String>(Arrays.asList(uuid));
		for (JSONObject t : topics(null, uuid))
			uuids.add(t.getString("uuid"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject f : films())
			for (String t : uuids)
				if (has(f.getJSONArray("topics"), t))
					found.add(f);
		return items(sort(found, "1"));
	}

	/** actorrelate.action: every film the actor plays in, in one page */
	private Answer actorFilms(Request r) throws IOException, JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject f : films())
			if (Arrays.asList(f.getString("actor").split(" / ")).contains(r.param("actorName", "")))
				found.add(f);
		return page(r, items(sort(found, "5")), Math.max(found.size(), 1));
	}

	/** dirsearch.action: films whose title, actors, director, area or type hold the word, hottest first */
	private Answer search(Request r) throws IOException, JSONException {
		String key = r.param("key", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject f : films())
			if (!key.isEmpty() && (f.getString("title") + "/" + f.getString("actor") + "/" + f.getString("director") + "/"
					+ name("areas", f.getString("area")) + "/" + name("types", f.getString("type"))).contains(key))
				found.add(f);
		return page(r, items(sort(found, "1")), PAGE);
	}

	/** rankvideos.action: a topic's films, hottest first */
	private Answer ranking(String uuid) throws IOException, JSONException {
		JSONObject t = topic(uuid);
		if (t == null)
			return notFound();
		return json(new JSONObject().put("title", t.getString("title")).put("items", new JSONArray(topicFilms(uuid))));
	}

	/** the list items of films */
	private static List<JSONObject> items(List<JSONObject> films) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject f : films) {
			int out = episodeCount(f), total = f.optInt("total", out);
			String desc = out <= 1 ? "" : out < total ? "更新至" + out + "集" : out + "集全";
			items.add(new JSONObject().put("uuid", f.getString("uuid")).put("title", f.getString("title"))
					.put("pic", IMG + "poster/" + f.getString("uuid") + ".png").put("mark", f.getString("mark"))
					.put("desc", desc).put("subtitle", f.getString("subtitle")).put("year", f.getString("year"))
					.put("act", f.getString("actor")).put("cid", f.getInt("cid")).put("content", f.getString("content")));
		}
		return items;
	}

	/** page pageNo of the items, count (or pageSize, or size) a page */
	private static Answer page(Request r, List<JSONObject> all, int size) throws JSONException {
		size = Integer.parseInt(r.param("count", r.param("pageSize", String.valueOf(size))));
		int pageNo = Integer.parseInt(r.param("pageNo", "1"));
		JSONArray items = new JSONArray();
		for (int i = (pageNo - 1) * size; i >= 0 && i < all.size() && i < pageNo * size; i++)
			items.put(all.get(i));
		return json(new JSONObject().put("currPage", pageNo).put("totalPages", (all.size() + size - 1) / size)
				.put("totalResults", all.size()).put("items", items));
	}

	/** videoinfo.action */
	private Answer detail(String uuid) throws IOException, JSONException {
		JSONObject f = film(uuid);
		if (f == null)
			return notFound();
		boolean completed = episodeCount(f) >= f.optInt("total", episodeCount(f));
		return json(new JSONObject().put("uuid", uuid).put("title", f.getString("title"))
				.put("pic", IMG + "poster/" + uuid + ".png").put("director", f.getString("director"))
				.put("actor", f.getString("actor")).put("content", f.getString("content"))
				.put("area", name("areas", f.getString("area"))).put("cat", name("types", f.getString("type")))
				.put("year", f.getString("year")).put("duration", f.getInt("duration"))
				.put("completed", completed ? "1" : "0").put("doubanId", f.getString("doubanId")));
	}

	/** videopic.action */
	private Answer stills(String uuid) throws IOException, JSONException {
		JSONObject f = film(uuid);
		if (f == null)
			return notFound();
		JSONArray stills = new JSONArray();
		for (int i = 1; i <= f.getInt("stills"); i++)
			stills.put(new JSONObject().put("url", IMG + "still/" + uuid + "-" + i + ".png"));
		return json(stills);
	}

	/** videoactor.action: the film's actors, none for a film without */
	private Answer actors(String uuid) throws IOException, JSONException {
		JSONObject f = film(uuid);
		if (f == null)
			return notFound();
		JSONArray actors = new JSONArray();
		for (String a : f.getString("actor").split(" / "))
			if (!a.isEmpty())
				actors.put(new JSONObject().put("name", a).put("img", IMG + "actor/" + URLEncoder.encode(a, "UTF-8") + ".png"));
		return json(actors);
	}

	/** videovolume.action: a page of episodes, each with a source per site of the film */
	private Answer episodes(Request r) throws IOException, JSONException {
		JSONObject f = film(r.param("uuid", ""));
		if (f == null)
			return notFound();
		int out = episodeCount(f), pages = (out + EPISODES - 1) / EPISODES;
		int pageNo = Integer.parseInt(r.param("pageNo", "1"));
		JSONArray titles = new JSONArray();
		for (int p = 0; p < pages; p++) {
			int first = p * EPISODES + 1, last = Math.min(out, first + EPISODES - 1);
			titles.put(first == last ? String.valueOf(first) : first + "-" + last);
		}
		JSONArray items = new JSONArray();
		for (int idx = (pageNo - 1) * EPISODES + 1; idx >= 1 && idx <= Math.min(out, pageNo * EPISODES); idx++) {
			JSONArray sources = new JSONArray();
			for (JSONObject site : sites(f))
				sources.put(new JSONObject().put("site", site.getString("site"))
						.put("link", site.getString("link").replace("{code}", String.valueOf(number(f) + idx))));
			items.put(new JSONObject().put("idx", String.valueOf(idx)).put("name", f.getString("title")).put("sources", sources));
		}
		return json(new JSONObject().put("cid", f.getInt("cid")).put("pic", IMG + "poster/" + f.getString("uuid") + ".png")
				.put("total", f.optInt("total", out)).put("realTotal", out).put("totalPages", pages)
				.put("pageList", titles).put("items", items));
	}

	private static List<JSONObject> sites(JSONObject film) throws IOException, JSONException {
		List<JSONObject> sites = new ArrayList<JSONObject>();
		JSONArray names = film.getJSONArray("sources");
		for (int i = 0; i < names.length(); i++)
			sites.add(data().getJSONObject("sites").getJSONObject(names.getString(i)));
		return sites;
	}

	/** the douban short reviews of the film with that douban id */
	private Answer reviews(String doubanId) throws IOException, JSONException {
		for (JSONObject f : films())
			if (f.getString("doubanId").equals(doubanId))
				return json(f.getJSONArray("reviews"));
		return notFound();
	}

	/** a poster, still or portrait: the placeholder of its kind, the first folder of the path */
	private Answer image(String path) throws IOException {
		File f = new File(StandInServer.dataDir(), "img.91vst.com" + path.replaceFirst("^(/[a-z]+)/.*$", "$1") + ".png");
		return f.isFile() ? new Answer("image/png", Files.readAllBytes(f.toPath())) : notFound();
	}

	// ---- helpers

	static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	static boolean has(JSONArray strings, String value) throws JSONException {
		for (int i = 0; i < strings.length(); i++)
			if (strings.getString(i).equals(value))
				return true;
		return false;
	}

	static Answer json(Object body) {
		return Answer.json(body.toString());
	}

	static Answer notFound() {
		Answer a = Answer.text("text/plain", "not found");
		a.status = 404;
		return a;
	}
}
