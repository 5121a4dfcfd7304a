/*
 * Parses one episode page: the counters and pic are read with opt methods, then the page titles,
 * then each element of items through PlayerBean. Both lists start empty and fill in answer order;
 * any JSONException leaves the caller with no bean.
 */
package cn.bririrel.beans.dy.play;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a film's episode list: its episodes, the film's category cid and poster pic, the
 * titles of the list pages and their number, and how many episodes there will be (total) and
 * are out (realTotal).
 */
public class VolumeBean {

	private List<PlayerBean> mPlayerBeans = new ArrayList<PlayerBean>();
	private int cid;
	private String pic;
	private List<String> pageList = new ArrayList<String>();
	private int totalPages;
	private int total;
	private int realTotal;

	public List<PlayerBean> getmPlayerBeans() {
		return mPlayerBeans;
	}

	public int getCid() {
		return cid;
	}

	public String getPic() {
		return pic;
	}

	public List<String> getPageList() {
		return pageList;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotal() {
		return total;
	}

	public int getRealTotal() {
		return realTotal;
	}

	/**
	 * Reads an episode page {"cid":2,"pic":..,"total":40,"realTotal":12,"totalPages":2,
	 * "pageList":["1-10","11-12"],"items":[episode, ...]}. The episodes and the page titles are
	 * needed.
	 */
	public static VolumeBean convertFromJsonObject(String httpResult) throws JSONException {
		JSONObject page = new JSONObject(httpResult);
		VolumeBean bean = new VolumeBean();
		// optInt gives 0 for a missing counter, so a zero here can't be told apart from an absent
		// one.
		bean.cid = page.optInt("cid");
		bean.pic = page.optString("pic", null);
		bean.totalPages = page.optInt("totalPages");
		bean.total = page.optInt("total");
		// Counts the episodes out so far against total, e.g. total 40 and realTotal 12 leave 28
		// episodes still to come.
		bean.realTotal = page.optInt("realTotal");
		// Titles are read before items, so a missing pageList throws before any episode is built.
		JSONArray titles = page.getJSONArray("pageList");
		for (int i = 0; i < titles.length(); i++)
			bean.pageList.add(titles.getString(i));
		JSONArray items = page.getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			bean.mPlayerBeans.add(PlayerBean.convertFromJsonObject(items.getJSONObject(i)));
		return bean;
	}
}
