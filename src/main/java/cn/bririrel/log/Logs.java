/*
 * Writes error lines to the Android log, and logs a null message as the text "null".
 */
package cn.bririrel.log;

import android.util.Log;

/**
 * The app's log.
 */
public class Logs {

	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
