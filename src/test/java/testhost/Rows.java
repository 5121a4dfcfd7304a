/*
 * Helpers that tap list rows and then run the main looper, so whatever the handler posted, such as
 * a started activity, is done before the test checks.
 */
package testhost;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;

/**
 * Taps on list rows as a finger would: the row's view goes with the tap, for the screens that
 * animate it, and the main looper runs what the tap posted.
 */
public class Rows {

	public static void click(AbsListView list, int position) {
		// The row view is a fresh one from the adapter, not one on screen, and the position also
		// serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void longClick(AbsListView list, int position) {
		// The long-click listener is called directly, so the list must have one set.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
				position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
