/*
 * Stand-in for the Bmob update SDK (not the real SDK): every check answers "no update"
 * (status 1), delivered to the listener on the main thread as the SDK would.
 */
package cn.bmob.v3.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {

	static final int NO_UPDATE = 1;

	private static BmobUpdateListener listener;

	public static void setUpdateListener(BmobUpdateListener l) {
		listener = l;
	}

	/** checks for an update: there is none */
	public static void forceUpdate(Context context) {
		final BmobUpdateListener l = listener;
		if (l == null)
			return;
		new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(NO_UPDATE, null));
	}

	/** the quiet check, which answers the same */
	public static void silentUpdate(Context context) {
		forceUpdate(context);
	}
}
