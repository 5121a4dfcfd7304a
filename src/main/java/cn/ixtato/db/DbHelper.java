/*
 * Names the database file, its version and every table the DAOs use. Each BaseDao builds its own
 * helper and calls getWritableDatabase; on first open onCreate runs and creates all tables in one
 * pass, so every DAO finds its table whichever is opened first. Table names here must match the
 * names the DAO constructors pass to BaseDao.
 */
package cn.ixtato.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database, with a table per DAO. Each DAO opens it through its own helper and
 * closes it with close().
 */
class DbHelper extends SQLiteOpenHelper {

	/**
	 * Each entry is the text after CREATE TABLE: name, columns and key. Composite keys
	 * (reservation, search_his, vst_search_his) allow one row per pair, so the same word can be
	 * kept under two types; web_gg has no key and takes duplicates.
	 */
	private static final String[] TABLES = {
			"fav (channel_id TEXT PRIMARY KEY, channel_title TEXT, channel_url TEXT, is_tvmao TEXT, is_gat TEXT)",
			"reservation (channel TEXT, st INTEGER, et INTEGER, title TEXT, show_time TEXT, url TEXT, code TEXT,"
					+ " show_channel TEXT, show_date TEXT, other TEXT, img TEXT, PRIMARY KEY (channel, st))",
			"download (pid TEXT PRIMARY KEY, pidName TEXT, channelId TEXT, channelName TEXT, get_download_url TEXT,"
					+ " download_url TEXT, save_url TEXT, loadStatus TEXT, cuCount TEXT, total TEXT, cuSize TEXT,"
					+ " totalSize TEXT, st TEXT, et TEXT)",
			"download_x (pid TEXT PRIMARY KEY, video_title TEXT, record_path TEXT, vsetid TEXT, ts_point TEXT,"
					+ " ts_count TEXT, is_ts TEXT, is_load_over TEXT, img_url TEXT, is_wait_download TEXT, download_url TEXT)",
			"vst_his (pid TEXT PRIMARY KEY, uuid TEXT, type TEXT, cat TEXT, pic TEXT, title TEXT, video_title TEXT,"
					+ " idx TEXT, time INTEGER)",
			"vst_collect (uuid TEXT PRIMARY KEY, type TEXT, cat TEXT, pic TEXT, title TEXT)",
			"search_his (word TEXT, type TEXT, PRIMARY KEY (word, type))",
			"vst_search_his (word TEXT, type TEXT, PRIMARY KEY (word, type))",
			"web_his (md5id TEXT PRIMARY KEY, url TEXT, title TEXT, type INTEGER, addtime TEXT, time INTEGER)",
			"web_collect (url TEXT PRIMARY KEY, title TEXT, type INTEGER)",
			"web_gg (content TEXT, time TEXT)",
			"cll_collect (nextUrl TEXT PRIMARY KEY, title TEXT, titlehtml TEXT, type TEXT, time TEXT, size TEXT,"
					+ " hot TEXT, lastDown TEXT, fileCount TEXT, cllUrl TEXT, thunderUrl TEXT, orginUrl TEXT)",
			"file_his (path TEXT PRIMARY KEY, title TEXT, is_video TEXT, duration INTEGER, size INTEGER, date TEXT)",
			"file_collect (path TEXT PRIMARY KEY, title TEXT, is_video TEXT, duration INTEGER, size INTEGER, date TEXT)" };

	DbHelper(Context context) {
		// Opens or creates ixtato.db at version 1 with the default cursor factory (null).
		super(context, "ixtato.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not yet exist, so a fresh install gets
		// all tables at once.
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
