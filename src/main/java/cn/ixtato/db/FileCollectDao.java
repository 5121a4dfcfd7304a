/*
 * Reuses FileHisDao's add, list and delete on file_collect, adding a check by path; its list is
 * newest first too.
 */
package cn.ixtato.db;

import android.content.Context;

/**
 * Collected local media files, keyed by path; stored like the play history, in a table of their own.
 */
public class FileCollectDao extends FileHisDao {

	public FileCollectDao(Context context) {
		super(context, "file_collect");
	}

	public boolean hasVsetIdInfo(String path) {
		return exists("path=?", path);
	}
}
