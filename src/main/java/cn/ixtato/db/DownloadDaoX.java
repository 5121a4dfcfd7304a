/*
 * Tracks web video downloads in download_x for the download service. addInfo writes or overwrites
 * a row without moving it, UpdateIs_load_overByPid and UpdateProgressByPid record status and
 * progress as the service works, and the getters read single columns back by pid, null when there
 * is no row. queryInfoOrdByIs_load_over gives the service its queue, while queryInfo keeps the
 * plain order added. All values are text, including the point and count of segments.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ixtato.beans.db.DownloadBeanX;

/**
 * Web video downloads, keyed by pid (md5 of the address), in the order they were added. The bean's
 * isTs is the is_ts column, and the local playlist path that the service resumes from
 * (getTs_PathInfo) is the record_path that it writes.
 */
public class DownloadDaoX extends BaseDao<DownloadBeanX> {

	public DownloadDaoX(Context context) {
		super(context, "download_x");
	}

	public boolean hasPidIdInfo(String pid) {
		return exists("pid=?", pid);
	}

	/** Writes the download; a row with the same pid is overwritten in its place in the list. */
	public void addInfo(DownloadBeanX bean) {
		ContentValues values = new ContentValues();
		values.put("pid", bean.getPid());
		values.put("video_title", bean.getVideo_title());
		values.put("record_path", bean.getRecord_path());
		values.put("vsetid", bean.getVsetid());
		values.put("ts_point", bean.getTs_point());
		values.put("ts_count", bean.getTs_count());
		values.put("is_ts", bean.getIsTs());
		values.put("is_load_over", bean.getIs_load_over());
		values.put("img_url", bean.getImg_url());
		values.put("is_wait_download", bean.getIsWaitDownload());
		values.put("download_url", bean.getDownload_url());
		// update keeps the row's rowid, so an existing download keeps its place in queryInfo;
		// replace would delete and reinsert it at the end. insert runs only when no row had that
		// pid.
		if (db.update(table, values, "pid=?", new String[] { bean.getPid() }) == 0) {
			db.insert(table, null, values);
		}
	}

	public List<DownloadBeanX> queryInfo() {
		return list(null, null, "rowid");
	}

	/**
	 * The order the download service queues them in: waiting ("1") first, then paused ("2"), then
	 * downloading ("3") and done ("4"); the same status in the order added.
	 */
	public List<DownloadBeanX> queryInfoOrdByIs_load_over() {
		// is_load_over is TEXT, so the sort compares strings: "1" before "2" before "3" before
		// "4"; rowid breaks ties.
		return list(null, null, "is_load_over, rowid");
	}

	public void deletePidInfo(String pid) {
		delete("pid=?", pid);
	}

	public void UpdateIs_load_overByPid(String pid, String status) {
		update("is_load_over", status, "pid=?", pid);
	}

	public void UpdateProgressByPid(String pid, String point, String count) {
		ContentValues values = new ContentValues();
		values.put("ts_point", point);
		values.put("ts_count", count);
		// Writes point and count in one UPDATE, so both change together or neither does.
		db.update(table, values, "pid=?", new String[] { pid });
	}

	public String getIs_load_overInfo(String pid) {
		return value("is_load_over", "pid=?", pid);
	}

	public String getIs_ts(String pid) {
		return value("is_ts", "pid=?", pid);
	}

	public String getTs_pointInfo(String pid) {
		return value("ts_point", "pid=?", pid);
	}

	public String getTs_countInfo(String pid) {
		return value("ts_count", "pid=?", pid);
	}

	public String getTs_PathInfo(String pid) {
		return value("record_path", "pid=?", pid);
	}

	public String getDownload_Url(String pid) {
		return value("download_url", "pid=?", pid);
	}

	@Override
	protected DownloadBeanX read(Cursor c) {
		DownloadBeanX bean = new DownloadBeanX();
		bean.setPid(text(c, "pid"));
		bean.setVideo_title(text(c, "video_title"));
		bean.setRecord_path(text(c, "record_path"));
		bean.setVsetid(text(c, "vsetid"));
		bean.setTs_point(text(c, "ts_point"));
		bean.setTs_count(text(c, "ts_count"));
		bean.setIsTs(text(c, "is_ts"));
		bean.setIs_load_over(text(c, "is_load_over"));
		bean.setImg_url(text(c, "img_url"));
		bean.setIsWaitDownload(text(c, "is_wait_download"));
		bean.setDownload_url(text(c, "download_url"));
		return bean;
	}
}
