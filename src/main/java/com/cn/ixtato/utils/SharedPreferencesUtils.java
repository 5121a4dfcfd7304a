/*
 * Writes string values to the private "config" preferences file.
 */
package com.cn.ixtato.utils;

import android.content.Context;

/**
 * Values kept in the app's settings file.
 */
public class SharedPreferencesUtils {

	static final String NAME = "config";

	public static void saveString(Context context, String key, String value) {
		// commit writes to disk before it returns, so the caller waits for the save.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
