/*
 * Stores collected films in vst_collect through BaseDao. addInfo writes the bean's five fields
 * with replace on uuid; hasVsetIdInfo and deleteVsetIdInfo find the row by uuid; queryInfo lists
 * rows by rowid and read copies every column back.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ixtato.beans.db.CollectDbBean;

/**
 * Collected films and series, keyed by the film id, in the order they were added.
 */
public class VstCollectDao extends BaseDao<CollectDbBean> {

	public VstCollectDao(Context context) {
		super(context, "vst_collect");
	}

	public boolean hasVsetIdInfo(String uuid) {
		return exists("uuid=?", uuid);
	}

	public void addInfo(CollectDbBean bean) {
		ContentValues values = new ContentValues();
		values.put("uuid", bean.getUuid());
		values.put("type", bean.getType());
		values.put("cat", bean.getCat());
		values.put("pic", bean.getPic());
		values.put("title", bean.getTitle());
		// Collecting a film again overwrites its row and moves it to the end of queryInfo's list.
		replace(values);
	}

	public void deleteVsetIdInfo(String uuid) {
		delete("uuid=?", uuid);
	}

	public void deleteAll() {
		// A null where deletes every collected film.
		delete(null);
	}

	public List<CollectDbBean> queryInfo() {
		return list(null, null, "rowid");
	}

	@Override
	protected CollectDbBean read(Cursor c) {
		CollectDbBean bean = new CollectDbBean();
		bean.setUuid(text(c, "uuid"));
		bean.setType(text(c, "type"));
		bean.setCat(text(c, "cat"));
		bean.setPic(text(c, "pic"));
		bean.setTitle(text(c, "title"));
		return bean;
	}
}
