/*
 * Robolectric tests of the favourite channels: starFirstChannel drives the main screen into the
 * first channel's guide and stars it, and both tests then read that one favourite back. One test
 * reads it through FavActivity, opened from the star button, and the other through the collect
 * tab. Each checks the listed row, removes it through the screen and then confirms through FavDao
 * that the store is empty, so the star must come first and the database check last.
 */
package cn.bririrel.activity;

import static cn.bririrel.activity.EpgActivityTest.cntvMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.activity.cntv.CntvEpgActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.fragment.ChannelFragmentTest;
import cn.bririrel.fragment.CollectFragment;
import cn.ixtato.db.FavDao;
import cn.selnonor.btzztqq.R;
import testhost.Splash;

@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {

	/** the main screen, after its first channel's guide starred the channel */
	static MainActivityNew starFirstChannel() throws Exception {
		// Splash.load and cntvMode("1") run before the main screen is built, so it starts with the
		// loaded data and with the mode whose guide is CntvEpgActivity, the guide built below.
		Splash.load();
		cntvMode("1");
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		ListView channels = (ListView) ChannelFragmentTest.openTab(main).getView()
				.findViewById(R.id.live_collection_listview);
		// The click only records the intent; the guide is built by hand from
		// getNextStartedActivity, which also consumes that intent.
		shadowOf(channels).performItemClick(0);
		CntvEpgActivity guide = Robolectric.buildActivity(CntvEpgActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		guide.findViewById(R.id.ibFav).performClick();
		// The toast text is the only sign here that the star went through before the caller goes
		// on.
		assertEquals("成功收藏该频道", ShadowToast.getTextOfLatestToast());
		return main;
	}

	@Test
	public void aStarredChannelIsListedOpensItsGuideAndIsDeleted() throws Exception {
		MainActivityNew main = starFirstChannel();
		main.findViewById(R.id.ibFav).performClick();
		// Running the main looper lets the work posted behind the click finish before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		FavActivity fav = Robolectric.buildActivity(FavActivity.class, shadowOf(main).getNextStartedActivity()).setup()
				.get();
		ListView list = (ListView) fav.findViewById(R.id.lvFavList);
		shadowOf(list).populateItems();
		// Child 1, not child 0, holds the starred channel, and the click below uses the same
		// position 1.
		View row = list.getChildAt(1);
		assertEquals("CCTV-1 综合", ((TextView) row.findViewById(R.id.tv_title_text_view)).getText().toString());
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent guide = shadowOf(fav).getNextStartedActivity();
		assertEquals(CntvEpgActivity.class.getName(), guide.getComponent().getClassName());
		// Both extras come from the one starred channel, which shows the row carries the ids the
		// guide needs.
		assertEquals("cctv1", guide.getStringExtra("channelId"));
		assertEquals("live_cctv1", guide.getStringExtra("p2p"));

		fav.findViewById(R.id.head_edit_button).performClick();
		// Edit mode rebinds the rows, so they are populated again before the delete button of
		// child 1 is looked up.
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.item_delete_image_button).performClick();
		// Half a second of looper time lets the delayed work after the delete run before the empty
		// view is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, fav.findViewById(R.id.container_empty_data_relative_layout).getVisibility());
		// A fresh FavDao reads the stored rows directly, and closing it keeps the database from
		// staying open into the next test.
		FavDao dao = new FavDao(fav);
		assertFalse(dao.hasInfo("cctv1"));
		dao.close();
	}

	@Test
	public void theCollectTabListsStarredChannelsAndClearsThem() throws Exception {
		MainActivityNew main = starFirstChannel();
		main.findViewById(R.id.rbCollect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is found by its tag, which is only present after the click and the idle
		// above.
		CollectFragment tab = (CollectFragment) main.getSupportFragmentManager().findFragmentByTag("collect");
		ListView list = (ListView) tab.getView().findViewById(R.id.lvFavList);
		// rows(list) counts what the tab lists; the single starred channel makes it 1.
		assertEquals(1, EpgActivityTest.rows(list).getCount());
		// In the confirmation dialog that follows, the negative button is the one that clears, as
		// the empty view and empty query below show.
		tab.getView().findViewById(R.id.head_delete_all_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.container_empty_data_relative_layout).getVisibility());
		FavDao dao = new FavDao(main);
		assertTrue(dao.queryInfo().isEmpty());
		dao.close();
	}
}
