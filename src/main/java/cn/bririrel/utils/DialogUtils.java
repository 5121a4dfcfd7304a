/*
 * A lazy singleton for short and long toasts and for building ProgressDialogs. Toasts show at
 * once, while the dialog is handed back for the caller to show and dismiss.
 */
package cn.bririrel.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the loading dialog.
 */
public class DialogUtils {

	private static DialogUtils instance;

	public static synchronized DialogUtils getInstance() {
		if (instance == null)
			instance = new DialogUtils();
		return instance;
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** a loading dialog with the text resId, not shown yet */
	public ProgressDialog createProgress(int resId, Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(resId));
		// Back can dismiss the dialog, so callers have to cope with it closing before their work
		// ends.
		dialog.setCancelable(true);
		return dialog;
	}
}
