/*
 * Parses a ranking answer into its title and a list of TopItemBean, each filled by the film's own
 * read method; the list keeps the answer's order as the rank.
 */
package cn.bririrel.beans.top;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ranking: its title and its films in rank order.
 */
public class TopDyBean {

	private String title;
	/**
	 * Created with the bean, so the getter never returns null.
	 */
	private List<TopItemBean> iTopItemBeans = new ArrayList<TopItemBean>();

	public String getTitle() {
		return title;
	}

	public List<TopItemBean> getiTopItemBeans() {
		return iTopItemBeans;
	}

	/** reads a ranking answer {"title":..,"items":[film, ...]} */
	public static TopDyBean convertFromJsonObject(String httpResult) throws JSONException {
		JSONObject ranking = new JSONObject(httpResult);
		TopDyBean bean = new TopDyBean();
		// The title may be missing and then stays null, but a missing items array throws.
		bean.title = ranking.optString("title", null);
		JSONArray items = ranking.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			TopItemBean film = new TopItemBean();
			film.read(items.getJSONObject(i));
			bean.iTopItemBeans.add(film);
		}
		return bean;
	}
}
