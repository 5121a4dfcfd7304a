/*
 * Keeps one row per word and type. replace deletes the old pair and inserts it again with a new
 * rowid, so ordering by rowid descending gives the newest first. The package-private constructor
 * lets VstSearchHisDao reuse this on its own table.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Search words of the live search, by type, the latest first; a word searched again moves to the
 * top.
 */
public class SearchHisDao extends BaseDao<String> {

	public SearchHisDao(Context context) {
		this(context, "search_his");
	}

	SearchHisDao(Context context, String table) {
		super(context, table);
	}

	public void addInfos(String key, String type) {
		ContentValues values = new ContentValues();
		values.put("word", key);
		values.put("type", type);
		replace(values);
	}

	public List<String> queryInfos(String type) {
		return list("type=?", new String[] { type }, "rowid DESC");
	}

	public void deleteByKey(String key, String type) {
		// Removes one word under one type; the same word under another type stays.
		delete("word=? AND type=?", key, type);
	}

	public void deleteAll(String type) {
		// Clears only the given type's words.
		delete("type=?", type);
	}

	@Override
	protected String read(Cursor c) {
		return text(c, "word");
	}
}
