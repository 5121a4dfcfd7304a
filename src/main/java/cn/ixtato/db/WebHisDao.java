/*
 * Writes and reads the web_his table through BaseDao. addInfo builds one row keyed by the MD5 of
 * the address and passes it to BaseDao.replace. queryInfo lists every row by descending rowid, and
 * read turns each cursor row back into a WebHisBean. The delete methods clear one key or all rows.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bririrel.utils.MD5;

/**
 * Watched web videos, keyed by md5 id, the latest first. The play screen writes them.
 */
public class WebHisDao extends BaseDao<WebHisBean> {

	public WebHisDao(Context context) {
		super(context, "web_his");
	}

	/** records the address as watched now, to time ms (-1: to the end); it counts as the latest */
	public void addInfo(String url, String title, long time) {
		ContentValues values = new ContentValues();
		// The same address always gives the same md5id, so watching it again targets the row
		// already stored under that key.
		values.put("md5id", MD5.Md5(url));
		values.put("url", url);
		values.put("title", title);
		values.put("addtime", System.currentTimeMillis() + "");
		values.put("time", time);
		replace(values);
	}

	public List<WebHisBean> queryInfo() {
		// No selection and no arguments, so every row comes back, highest rowid first.
		return list(null, null, "rowid DESC");
	}

	public void deleteVsetIdInfo(String md5id) {
		delete("md5id=?", md5id);
	}

	public void deleteAll() {
		// A null selection, so no row is kept.
		delete(null);
	}

	@Override
	protected WebHisBean read(Cursor c) {
		WebHisBean bean = new WebHisBean();
		bean.setMd5id(text(c, "md5id"));
		bean.setUrl(text(c, "url"));
		bean.setTitle(text(c, "title"));
		bean.setType((int) number(c, "type"));
		bean.setAddtime(text(c, "addtime"));
		bean.setTime(number(c, "time"));
		return bean;
	}
}
