/*
 * Records played episodes in vst_his. addInfo writes nine bean fields with replace on pid, hasInfo
 * reads back the stored time, and queryInfo lists rows by rowid descending, so the episode played
 * most recently comes first. Deleting by uuid reaches all episodes of a film, since uuid is not
 * the key.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ixtato.beans.db.HisRecordDbBean;

/**
 * Played episodes, keyed by pid (film id + idx), the latest played first. Playing an episode again
 * replaces its row, so the row holds the latest resume point.
 */
public class VstHisDao extends BaseDao<HisRecordDbBean> {

	public VstHisDao(Context context) {
		super(context, "vst_his");
	}

	public void addInfo(HisRecordDbBean bean) {
		ContentValues values = new ContentValues();
		values.put("pid", bean.getPid());
		values.put("uuid", bean.getUuid());
		values.put("type", bean.getType());
		values.put("cat", bean.getCat());
		values.put("pic", bean.getPic());
		values.put("title", bean.getTitle());
		values.put("video_title", bean.getVideoTitle());
		values.put("idx", bean.getIdx());
		values.put("time", bean.getTime());
		replace(values);
	}

	/** Where the episode stopped in ms: -1 when played to the end, 0 when it was never played. */
	public int hasInfo(String pid) {
		String time = value("time", "pid=?", pid);
		// value returns the INTEGER column as text, for example "93000", which parses to 93000; no
		// row gives 0.
		return time == null ? 0 : Integer.parseInt(time);
	}

	public List<HisRecordDbBean> queryInfo() {
		return list(null, null, "rowid DESC");
	}

	/** Deletes every played episode of the film. */
	public void deleteVsetIdInfo(String uuid) {
		// Matches uuid rather than the pid key, so one call can remove many rows.
		delete("uuid=?", uuid);
	}

	public void deleteAll() {
		delete(null);
	}

	@Override
	protected HisRecordDbBean read(Cursor c) {
		HisRecordDbBean bean = new HisRecordDbBean();
		bean.setPid(text(c, "pid"));
		bean.setUuid(text(c, "uuid"));
		bean.setType(text(c, "type"));
		bean.setCat(text(c, "cat"));
		bean.setPic(text(c, "pic"));
		bean.setTitle(text(c, "title"));
		bean.setVideoTitle(text(c, "video_title"));
		bean.setIdx(text(c, "idx"));
		// time is read as long and narrowed to int for the bean.
		bean.setTime((int) number(c, "time"));
		return bean;
	}
}
