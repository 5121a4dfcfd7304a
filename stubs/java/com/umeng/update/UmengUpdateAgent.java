/*
 * Stand-in for the Umeng update SDK (not the real SDK): every check answers "no update"
 * (status 1), delivered to the listener on the main thread as the SDK would.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	/** keeps the default settings; the stand-in has no others */
	public static void setDefault() {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** checks for an update: there is none */
	public static void forceUpdate(Context context) {
		// The Umeng SDK's forceUpdate asks its update server for a newer version; this stub sends
		// no request at all, and when no listener has been set it does nothing.
		final UmengUpdateListener l = listener;
		if (l == null)
			return;
		new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(NO_UPDATE, null));
	}

	/** never reached here: the stand-in reports no update to show */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
