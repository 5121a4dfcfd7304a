/*
 * Tracks back-watch downloads in the download table. addInfo writes a new row, the Update methods
 * change one column of an existing row as the download advances, and the getters read single
 * columns back by pid. Counts and sizes are kept as text: callers pass strings to the Update
 * methods, and getCuCount and getTotal parse them with a fallback, so a missing row or a
 * non-numeric value never throws there. queryInfo and queryInfoByParentId list rows in the order
 * added.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bririrel.beans.db.DownloadBean;

/**
 * CNTV back-watch downloads, keyed by pid (channel id + start second), in the order they were
 * added. The bean carries the segment counts as text; getCuCount and getTotal read them as numbers.
 */
public class DownloadDao extends BaseDao<DownloadBean> {

	public DownloadDao(Context context) {
		super(context, "download");
	}

	public boolean hasPidIdInfo(String pid) {
		return exists("pid=?", pid);
	}

	/**
	 * Writes twelve columns; download_url and cuSize are set only through UpdateDownurlByPid and
	 * UpdateCuSizeByPid. Because replace drops an existing row with the same pid before inserting,
	 * re-adding one puts those two columns back to NULL.
	 */
	public void addInfo(DownloadBean bean) {
		ContentValues values = new ContentValues();
		values.put("pid", bean.getPid());
		values.put("pidName", bean.getPidName());
		values.put("channelId", bean.getChannelId());
		values.put("channelName", bean.getChannelName());
		values.put("get_download_url", bean.getGet_download_url());
		values.put("save_url", bean.getSave_url());
		values.put("loadStatus", bean.getLoadStatus());
		values.put("cuCount", bean.getCuCount());
		values.put("total", bean.getTotal());
		values.put("totalSize", bean.getTotalSize());
		values.put("st", bean.getSt());
		values.put("et", bean.getEt());
		replace(values);
	}

	public List<DownloadBean> queryInfo() {
		return list(null, null, "rowid");
	}

	/** The downloads of one channel. */
	public List<DownloadBean> queryInfoByParentId(String channelId) {
		// Uses the same rowid order as queryInfo, so a channel's downloads keep the order they
		// were added.
		return list("channelId=?", new String[] { channelId }, "rowid");
	}

	public void deletePidInfo(String pid) {
		delete("pid=?", pid);
	}

	public String getLoadStatusInfo(String pid) {
		// The status text as stored, or null when pid has no row.
		return value("loadStatus", "pid=?", pid);
	}

	/** Segments done; -1 (playlist not fetched yet) when there is no row or no number. */
	public int getCuCount(String pid) {
		return number("cuCount", pid, -1);
	}

	/** Segments in all; 0 when there is no row or no number. */
	public int getTotal(String pid) {
		return number("total", pid, 0);
	}

	public String getCuSize(String pid) {
		return value("cuSize", "pid=?", pid);
	}

	public String getTotalSize(String pid) {
		return value("totalSize", "pid=?", pid);
	}

	public String getDownload_Url(String pid) {
		return value("download_url", "pid=?", pid);
	}

	public String getSaveInfo(String pid) {
		return value("save_url", "pid=?", pid);
	}

	public String getSt(String pid) {
		return value("st", "pid=?", pid);
	}

	public void UpdateStatusByPid(String pid, String status) {
		// Like the other Update methods, changes one column and does nothing when pid has no row.
		update("loadStatus", status, "pid=?", pid);
	}

	public void UpdatecuCountByPid(String pid, String cuCount) {
		update("cuCount", cuCount, "pid=?", pid);
	}

	public void UpdateTotalByPid(String pid, String total) {
		update("total", total, "pid=?", pid);
	}

	public void UpdateCuSizeByPid(String pid, String cuSize) {
		update("cuSize", cuSize, "pid=?", pid);
	}

	public void UpdateTotalSizeByPid(String pid, String totalSize) {
		update("totalSize", totalSize, "pid=?", pid);
	}

	public void UpdateDownurlByPid(String pid, String downloadUrl) {
		update("download_url", downloadUrl, "pid=?", pid);
	}

	public void UpdateSaveUrlByPid(String pid, String saveUrl) {
		update("save_url", saveUrl, "pid=?", pid);
	}

	private int number(String column, String pid, int none) {
		try {
			// A row holding "12" gives 12. With no row, value returns null and
			// Integer.parseInt(null) throws NumberFormatException, so none is returned; text such
			// as "12.5" gives none too.
			return Integer.parseInt(value(column, "pid=?", pid));
		} catch (NumberFormatException e) {
			return none;
		}
	}

	@Override
	protected DownloadBean read(Cursor c) {
		DownloadBean bean = new DownloadBean();
		bean.setPid(text(c, "pid"));
		bean.setPidName(text(c, "pidName"));
		bean.setChannelId(text(c, "channelId"));
		bean.setChannelName(text(c, "channelName"));
		bean.setGet_download_url(text(c, "get_download_url"));
		bean.setSave_url(text(c, "save_url"));
		bean.setLoadStatus(text(c, "loadStatus"));
		bean.setCuCount(text(c, "cuCount"));
		bean.setTotal(text(c, "total"));
		bean.setTotalSize(text(c, "totalSize"));
		bean.setSt(text(c, "st"));
		bean.setEt(text(c, "et"));
		return bean;
	}
}
