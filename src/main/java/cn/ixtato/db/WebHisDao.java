package cn.ixtato.db;

import java.util.List;

import android.content.Context;
import android.database.Cursor;

/**
 * Watched web videos, keyed by md5 id, the latest first. Nothing in the app writes them yet.
 */
public class WebHisDao extends BaseDao<WebHisBean> {

	public WebHisDao(Context context) {
		super(context, "web_his");
	}

	public List<WebHisBean> queryInfo() {
		return list(null, null, "rowid DESC");
	}

	public void deleteVsetIdInfo(String md5id) {
		delete("md5id=?", md5id);
	}

	public void deleteAll() {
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
