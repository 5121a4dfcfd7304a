/*
 * Stores web bookmarks in web_collect. addInfo writes address, title and type with replace on url;
 * hasInfo and deleteInfo find rows by url; queryInfo lists them by rowid.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Web bookmarks, keyed by address, in the order they were added.
 */
public class WebCollectDao extends BaseDao<WebCollectBean> {

	public WebCollectDao(Context context) {
		super(context, "web_collect");
	}

	public boolean hasInfo(String url) {
		return exists("url=?", url);
	}

	public void addInfo(String url, String title, String type) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", title);
		// type arrives as text; the INTEGER column stores numeric text such as "2" as the integer
		// 2, which read returns as an int.
		values.put("type", type);
		// Bookmarking the same address again overwrites its row and moves it to the end of the
		// list.
		replace(values);
	}

	public void deleteInfo(String url) {
		delete("url=?", url);
	}

	public void deleteAll() {
		delete(null);
	}

	public List<WebCollectBean> queryInfo() {
		return list(null, null, "rowid");
	}

	@Override
	protected WebCollectBean read(Cursor c) {
		WebCollectBean bean = new WebCollectBean();
		bean.setUrl(text(c, "url"));
		bean.setTitle(text(c, "title"));
		bean.setType((int) number(c, "type"));
		return bean;
	}
}
