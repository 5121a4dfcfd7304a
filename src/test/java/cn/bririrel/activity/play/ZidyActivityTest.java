/*
 * Drives the custom-channel list screen under Robolectric. One test clicks a row and builds the
 * play screen from the intent that click started. It then checks the stream that screen plays, its
 * big title, the play count kept under "zdy_time" in the "ad_on_off" preferences, and that no web
 * history row is written. The other test presets that count to 3 and checks that a click then
 * starts no screen but shows a gate dialog.
 */
package cn.bririrel.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import cn.ixtato.db.WebHisDao;
import cn.selnonor.btzztqq.R;
import testhost.Host;

/** The custom channels of the online parameters, and the direct stream a row plays. */
@RunWith(RobolectricTestRunner.class)
public class ZidyActivityTest {

	@Test
	public void customChannelRowPlaysItsStreamDirectly() throws Exception {
		// The host is started before setup(), so it is ready when the list screen loads its rows.
		Host.start();
		ZidyActivity list = Robolectric.buildActivity(ZidyActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.xlvTop);
		// The adapter count includes the list's header and footer views, so both are subtracted to
		// count only channel rows.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// Item positions include header views, so position 1 addresses a row that follows them,
		// not the header itself.
		rows.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActivityController<ZdyVodPlayActivity> play = Robolectric.buildActivity(ZdyVodPlayActivity.class, intent).setup();
		ZdyVodPlayActivity a = play.get();
		assertEquals("http://vdn.apps.ixtato.cn/live/cctv5/hd/index.m3u8", VodPlayActivityTest.playing(a, "cctv5"));
		assertEquals("体育直播", VodPlayActivityTest.text(a, R.id.tvBigTitle));
		// One play leaves the counter at 1. The second test sets this same counter to 3 to reach
		// the gate.
		assertEquals(1, list.getSharedPreferences("ad_on_off", 0).getInt("zdy_time", 0));
		// a custom channel is no web page: it leaves no web history
		play.pause().stop().destroy();
		// A new DAO on the list screen reads the same history table the play screen would have
		// written.
		WebHisDao history = new WebHisDao(list);
		assertTrue(history.queryInfo().isEmpty());
		history.close();
	}

	@Test
	public void fourthPlayAtZeroPointsMeetsTheScoreGate() throws Exception {
		ZidyActivity list = Robolectric.buildActivity(ZidyActivity.class).setup().get();
		// commit() writes synchronously, so the stored count is 3 before the click and the click
		// is the fourth play.
		list.getSharedPreferences("ad_on_off", 0).edit().putInt("zdy_time", 3).commit();
		((ListView) list.findViewById(R.id.xlvTop)).performItemClick(null, 2, 2);
		// A null intent means the play screen is never reached.
		assertNull(shadowOf(list).getNextStartedActivity());
		// The dialog is read from the shadow's record of the latest dialog shown, not from the
		// activity.
		AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(gate).getMessage().toString().contains("请达到10个金币"));
	}
}
