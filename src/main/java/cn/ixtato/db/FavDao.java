/*
 * Stores favourite channels in fav through BaseDao. addInfo writes the bean's five fields with
 * replace, so re-adding an existing channel_id overwrites its title and address and moves it to
 * the end of queryInfo's rowid order.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Favourite channels, keyed by channel id, in the order they were added.
 */
public class FavDao extends BaseDao<FavBean> {

	public FavDao(Context context) {
		super(context, "fav");
	}

	public boolean hasInfo(String channelId) {
		return exists("channel_id=?", channelId);
	}

	public void addInfo(FavBean bean) {
		ContentValues values = new ContentValues();
		values.put("channel_id", bean.getChannel_id());
		values.put("channel_title", bean.getChannel_title());
		values.put("channel_url", bean.getChannel_url());
		values.put("is_tvmao", bean.getIs_tvmao());
		values.put("is_gat", bean.getIs_gat());
		replace(values);
	}

	public void deleteInfo(String channelId) {
		// An id with no row leaves the table unchanged.
		delete("channel_id=?", channelId);
	}

	public void deleteAll() {
		// A null where deletes every favourite row.
		delete(null);
	}

	public List<FavBean> queryInfo() {
		return list(null, null, "rowid");
	}

	@Override
	protected FavBean read(Cursor c) {
		FavBean bean = new FavBean();
		bean.setChannel_id(text(c, "channel_id"));
		bean.setChannel_title(text(c, "channel_title"));
		bean.setChannel_url(text(c, "channel_url"));
		bean.setIs_tvmao(text(c, "is_tvmao"));
		bean.setIs_gat(text(c, "is_gat"));
		return bean;
	}
}
