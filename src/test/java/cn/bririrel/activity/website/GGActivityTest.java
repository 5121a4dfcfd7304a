/*
 * Follows the notice flag across the main screen, the web tab and the notice list. With ads due at
 * once, the first start shows the notice dialog and sets MainApplication.hasNewGG. A second start
 * shows no dialog, but the flag is still set and marks a tile in the web tab until that tile is
 * clicked. The click clears the flag and starts the notice screen, whose list puts the local
 * notice, with a time, above the online one, without.
 */
package cn.bririrel.activity.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.activity.main.MainActivityNewTest;
import cn.selnonor.btzztqq.R;
import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class GGActivityTest {

	/**
	 * MainActivityNew.isNeedshowAd and MainApplication.hasNewGG are static and outlive a test in
	 * the same process, so both are cleared after each test.
	 */
	@After
	public void freshProcess() {
		MainActivityNew.isNeedshowAd = false;
		MainApplication.hasNewGG = false;
	}

	/**
	 * Renders the row at position from the adapter wrapped under the list's headers, so header
	 * views never shift the index. It returns the text of the view with the given id, or null when
	 * that view is not VISIBLE; the cast assumes that view is a TextView.
	 */
	private static String row(ListView list, int position, int id) {
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View v = rows.getView(position, null, list).findViewById(id);
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	@Test
	public void aNewHitWordShowsOnceThenStandsInTheNotices() {
		// ads are due at once, so the hit word of the online parameters is shown
		MainActivityNewTest.online("timenoadbaidu", "0", "ggUMbaidu", "今晚维护");
		// The host is started before the first main screen is built, after the online parameters
		// are set.
		Host.start();
		Robolectric.buildActivity(MainActivityNew.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		assertEquals("欢迎使用，节目单每天更新", shadowOf(dialog).getMessage().toString());
		// The dialog is not the only trace: the flag stays set for the web tab.
		assertTrue(MainApplication.hasNewGG);

		// The recorded dialog and the flag are both cleared, so the second start can be seen to
		// show no dialog while setting the flag again on its own.
		ShadowAlertDialog.reset();
		MainApplication.hasNewGG = false;
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// the web tab's notice tile stays marked until it is opened
		assertTrue(MainApplication.hasNewGG);
		main.findViewById(R.id.rbWeb).performClick();
		// The tab click commits a fragment transaction. Idling the main looper lets it finish, so
		// the fragment tagged "web" has a view to search.
		shadowOf(Looper.getMainLooper()).idle();
		GridView tiles = (GridView) main.getSupportFragmentManager().findFragmentByTag("web").getView()
				.findViewById(R.id.gvColumn);
		// The tile at position 1 carries the red dot while the flag is set.
		assertEquals(View.VISIBLE, tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.ivRedP).getVisibility());
		// Clicking that tile clears the flag and also starts the notice screen, whose intent is
		// used below.
		shadowOf(tiles).performItemClick(1);
		assertFalse(MainApplication.hasNewGG);
		// getView is called again to get a freshly bound tile, so the dot reflects the cleared
		// flag.
		assertEquals(View.GONE, tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.ivRedP).getVisibility());

		GGActivity gg = Robolectric.buildActivity(GGActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) gg.findViewById(R.id.xlvTop);
		assertEquals("欢迎使用，节目单每天更新", row(list, 0, R.id.tvContent));
		// The time is formatted as year-month-day hour:minute, for example four digits, two, two,
		// then two and two.
		assertTrue(row(list, 0, R.id.tvTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// the online notice goes second and has no time
		assertEquals("今晚维护", row(list, 1, R.id.tvContent));
		assertNull(row(list, 1, R.id.tvTime));
	}
}
