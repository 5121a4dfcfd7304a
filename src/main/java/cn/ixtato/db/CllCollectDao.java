/*
 * Stores favourite magnet results in cll_collect through BaseDao. addInfo copies twelve bean
 * fields into columns of the same names, and read copies them back, so the bean and the table stay
 * field for field alike. hasInfo, deleteInfo and the primary key all use nextUrl, so each detail
 * page appears at most once.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bririrel.beans.cll.CllItemBean;

/**
 * Favourite magnet results, keyed by their detail page (nextUrl), in the order they were added.
 */
public class CllCollectDao extends BaseDao<CllItemBean> {

	public CllCollectDao(Context context) {
		super(context, "cll_collect");
	}

	public boolean hasInfo(String nextUrl) {
		return exists("nextUrl=?", nextUrl);
	}

	public void addInfo(CllItemBean bean) {
		ContentValues values = new ContentValues();
		values.put("nextUrl", bean.getNextUrl());
		values.put("title", bean.getTitle());
		values.put("titlehtml", bean.getTitlehtml());
		values.put("type", bean.getType());
		values.put("time", bean.getTime());
		values.put("size", bean.getSize());
		values.put("hot", bean.getHot());
		values.put("lastDown", bean.getLastDown());
		values.put("fileCount", bean.getFileCount());
		values.put("cllUrl", bean.getCllUrl());
		values.put("thunderUrl", bean.getThunderUrl());
		values.put("orginUrl", bean.getOrginUrl());
		// replace on the nextUrl key means adding a result twice keeps one row, which moves to the
		// end of queryInfo's list.
		replace(values);
	}

	public void deleteInfo(String nextUrl) {
		delete("nextUrl=?", nextUrl);
	}

	public void deleteAll() {
		delete(null);
	}

	public List<CllItemBean> queryInfo() {
		// Ordering by rowid gives the order of adding, since replace gives a re-added row a new,
		// higher rowid.
		return list(null, null, "rowid");
	}

	@Override
	protected CllItemBean read(Cursor c) {
		CllItemBean bean = new CllItemBean();
		bean.setNextUrl(text(c, "nextUrl"));
		bean.setTitle(text(c, "title"));
		bean.setTitlehtml(text(c, "titlehtml"));
		bean.setType(text(c, "type"));
		bean.setTime(text(c, "time"));
		bean.setSize(text(c, "size"));
		bean.setHot(text(c, "hot"));
		bean.setLastDown(text(c, "lastDown"));
		bean.setFileCount(text(c, "fileCount"));
		bean.setCllUrl(text(c, "cllUrl"));
		bean.setThunderUrl(text(c, "thunderUrl"));
		bean.setOrginUrl(text(c, "orginUrl"));
		return bean;
	}
}
