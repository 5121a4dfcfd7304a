/*
 * Gives every table's DAO one set of operations. A subclass supplies only its table name and read;
 * the query helpers turn rows into beans through read, and the write helpers take ContentValues or
 * bound arguments, always on the one table named at construction. A DAO is used between its
 * construction and close().
 */
package cn.ixtato.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * A DAO over one table of the app's database, read as beans of type T. The database is opened
 * when the DAO is built and closed by its caller with close(); values go in as parameters.
 */
abstract class BaseDao<T> {

	protected final SQLiteDatabase db;
	protected final String table;
	private final DbHelper helper;

	BaseDao(Context context, String table) {
		this.helper = new DbHelper(context);
		// getWritableDatabase runs DbHelper.onCreate when the file is new, so the tables exist
		// before any helper below runs.
		this.db = helper.getWritableDatabase();
		this.table = table;
	}

	/** Closes the database this DAO opened. */
	public void close() {
		helper.close();
	}

	/** The bean of the cursor's current row. */
	protected abstract T read(Cursor c);

	/** The rows matching where, in the given order; an empty list when none match. */
	protected List<T> list(String where, String[] args, String orderBy) {
		List<T> beans = new ArrayList<T>();
		// A null column list fetches every column, so read can look up any column by name.
		Cursor c = db.query(table, null, where, args, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				beans.add(read(c));
			}
		} finally {
			// Closing in finally releases the cursor even when read throws on a missing column.
			c.close();
		}
		return beans;
	}

	protected boolean exists(String where, String... args) {
		return DatabaseUtils.queryNumEntries(db, table, where, args) > 0;
	}

	/** The column of the first row matching where, or null when no row matches. */
	protected String value(String column, String where, String... args) {
		Cursor c = db.query(table, new String[] { column }, where, args, null, null, null);
		try {
			// Null is ambiguous: getString also returns null when the row exists but the column
			// holds NULL.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Writes a row; a row with the same key is replaced, and the new one counts as the latest. */
	protected void replace(ContentValues values) {
		db.replace(table, null, values);
	}

	/**
	 * Sets one column on every matching row; when none matches, nothing is written, unlike
	 * replace.
	 */
	protected void update(String column, String value, String where, String... args) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		db.update(table, values, where, args);
	}

	/** Deletes the rows matching where; a null where deletes them all. */
	protected void delete(String where, String... args) {
		db.delete(table, where, args);
	}

	protected static String text(Cursor c, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the column is not in the
		// cursor.
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	protected static long number(Cursor c, String column) {
		return c.getLong(c.getColumnIndexOrThrow(column));
	}
}
