/*
 * Parses one search page into VSearchItemBean rows, handing each item to the film's read method,
 * and keeps the page count so callers can ask for further pages.
 */
package cn.bririrel.beans.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of search results and the number of pages.
 */
public class VSearchBean {

	/**
	 * Created with the bean, so getItemBeans never returns null and later pages can be appended
	 * even to a fresh bean.
	 */
	private List<VSearchItemBean> itemBeans = new ArrayList<VSearchItemBean>();
	private int total_pagenum;

	/** the films of the page; callers append later pages to it */
	public List<VSearchItemBean> getItemBeans() {
		return itemBeans;
	}

	public int getTotal_pagenum() {
		return total_pagenum;
	}

	/** reads a page answer {"totalPages":2,"items":[film, ...], ..} */
	public static VSearchBean convertFromJsonObject(String httpResult) throws JSONException {
		JSONObject page = new JSONObject(httpResult);
		VSearchBean bean = new VSearchBean();
		// totalPages and items are both required: getInt and getJSONArray throw JSONException when
		// either is missing.
		bean.total_pagenum = page.getInt("totalPages");
		JSONArray items = page.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			VSearchItemBean film = new VSearchItemBean();
			film.read(items.getJSONObject(i));
			bean.itemBeans.add(film);
		}
		return bean;
	}
}
