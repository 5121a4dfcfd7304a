/*
 * Records played local files in file_his. addInfo copies six Video fields with replace on the path
 * key, read builds a Video from the same columns, and queryInfo lists them by rowid descending.
 * The package-private constructor lets FileCollectDao run all of this on its own table.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bririrel.videopalyer.videofile.Video;

/**
 * Local media files played, keyed by path, the latest played first.
 */
public class FileHisDao extends BaseDao<Video> {

	public FileHisDao(Context context) {
		this(context, "file_his");
	}

	FileHisDao(Context context, String table) {
		super(context, table);
	}

	public void addInfo(Video video) {
		ContentValues values = new ContentValues();
		values.put("path", video.getPath());
		values.put("title", video.getTitle());
		values.put("is_video", video.getIsVideo());
		values.put("duration", video.getDuration());
		values.put("size", video.getSize());
		values.put("date", video.getDate());
		// replace removes the old row for the path and inserts a new one with a higher rowid, so a
		// file played again moves to the front.
		replace(values);
	}

	public List<Video> queryInfo() {
		return list(null, null, "rowid DESC");
	}

	public void deleteVsetIdInfo(String path) {
		delete("path=?", path);
	}

	public void deleteAll() {
		delete(null);
	}

	@Override
	protected Video read(Cursor c) {
		Video video = new Video();
		video.setPath(text(c, "path"));
		video.setTitle(text(c, "title"));
		video.setIsVideo(text(c, "is_video"));
		// duration and size are INTEGER columns, read back as long.
		video.setDuration(number(c, "duration"));
		video.setSize(number(c, "size"));
		video.setDate(text(c, "date"));
		return video;
	}
}
