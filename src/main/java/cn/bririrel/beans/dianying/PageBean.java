/*
 * Base of the paged list beans: read parses the page counters and hands each element of items to
 * the subclass's item method, appending the results in order. A subclass supplies only item and a
 * static reader that creates the bean and calls read.
 */
package cn.bririrel.beans.dianying;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a list answer {"currPage":1,"totalPages":2,"totalResults":5,"items":[..]}: its
 * items, the page number, the number of pages and of items in all.
 */
public abstract class PageBean<T> {

	/**
	 * Final and never cleared, so a second read on the same bean appends after the items already
	 * there.
	 */
	private final List<T> items = new ArrayList<T>();
	private int currPage;
	private int totalPages;
	private int totalResults;

	/** the items of the page; callers append later pages to it */
	public List<T> getItems() {
		return items;
	}

	public int getCurrPage() {
		return currPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotalResults() {
		return totalResults;
	}

	/** the item that an element of the answer's items stands for */
	abstract T item(JSONObject element);

	/** reads a page answer; an answer without one of its four fields fails */
	void read(String httpResult) throws JSONException {
		JSONObject page = new JSONObject(httpResult);
		// The counters are set before items is read, so an answer without items throws after they
		// have already changed.
		currPage = page.getInt("currPage");
		totalPages = page.getInt("totalPages");
		totalResults = page.getInt("totalResults");
		JSONArray elements = page.getJSONArray("items");
		for (int i = 0; i < elements.length(); i++)
			items.add(item(elements.getJSONObject(i)));
	}
}
