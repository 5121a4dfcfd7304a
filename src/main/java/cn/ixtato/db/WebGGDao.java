/*
 * Appends notices to web_gg and lists them newest first by rowid, reading both columns back into
 * WebGGBean.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Notices received, the latest first.
 */
public class WebGGDao extends BaseDao<WebGGBean> {

	public WebGGDao(Context context) {
		super(context, "web_gg");
	}

	public void addInfo(WebGGBean bean) {
		ContentValues values = new ContentValues();
		values.put("content", bean.getContent());
		values.put("time", bean.getTime());
		// A plain insert: web_gg has no key, so the same notice added twice gives two rows.
		db.insert(table, null, values);
	}

	public List<WebGGBean> queryInfo() {
		return list(null, null, "rowid DESC");
	}

	@Override
	protected WebGGBean read(Cursor c) {
		WebGGBean bean = new WebGGBean();
		bean.setContent(text(c, "content"));
		bean.setTime(text(c, "time"));
		return bean;
	}
}
