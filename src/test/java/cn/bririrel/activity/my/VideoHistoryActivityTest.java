/*
 * Checks the watch history screen against episode records written directly into the history DAO.
 * All episodes of one film fold into a single row showing the episode written last. A time of -1
 * shows as watched to the end. A long press with confirmation deletes every episode of that film.
 * The list has a header at position 0, so rows start at position 1, while the wrapped adapter
 * counts only films.
 */
package cn.bririrel.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.ixtato.beans.db.HisRecordDbBean;
import cn.ixtato.db.VstHisDao;
import cn.selnonor.btzztqq.R;
import testhost.Host;
import testhost.Rows;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** an episode played as the play screen records it: time in ms, -1 when played to its end */
	private void played(String uuid, String title, String idx, int time) {
		HisRecordDbBean bean = new HisRecordDbBean();
		bean.setUuid(uuid);
		bean.setType("2");
		bean.setCat("电视剧");
		bean.setPic("http://img.91vst.com/poster.png");
		bean.setTitle(title);
		bean.setVideoTitle("第" + idx + "集");
		bean.setIdx(idx);
		// The pid joins uuid and episode, for example "5101" plus "2" gives "51012", so every
		// episode is its own record.
		bean.setPid(uuid + idx);
		bean.setTime(time);
		VstHisDao dao = new VstHisDao(app);
		dao.addInfo(bean);
		dao.close();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eachFilmShowsWhereItStoppedLastAndOpensThePlayScreen() {
		Host.start();
		played("5101", "山海情", "1", 150000);
		played("5102", "人世间", "3", 30000);
		// Written last, episode 2 of 5101 becomes the film's row and the newest one, at position
		// 1. Its -1 time marks it finished.
		played("5101", "山海情", "2", -1);
		Activity screen = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlvTop);
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		View latest = list.getAdapter().getView(1, null, list);
		assertEquals("山海情", text(latest, R.id.tvTitleTop));
		assertEquals("上次观看到：第2集", text(latest, R.id.tvDetailTop));
		assertEquals("已看完", text(latest, R.id.tvDetailTime));
		// The 30000 ms record shows 0 minutes, so the time is shown in whole minutes and 30
		// seconds falls below 1.
		assertEquals("观看不足0分钟", text(list.getAdapter().getView(2, null, list), R.id.tvDetailTime));

		Rows.click(list, 2);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VstVodPlayActivity.class.getName(), play.getComponent().getClassName());
		// The player receives the film's uuid as "pid", not the per-episode pid stored in the
		// record.
		assertEquals("5102", play.getStringExtra("pid"));

		// a long press deletes every episode of the film
		Rows.longClick(list, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		VstHisDao dao = new VstHisDao(app);
		// Both 5101 records are gone, so 5102 is left alone and moves to position 1.
		assertEquals(1, dao.queryInfo().size());
		assertEquals("5102", dao.queryInfo().get(0).getUuid());
		assertTrue(text(list.getAdapter().getView(1, null, list), R.id.tvTitleTop).equals("人世间"));
		dao.close();
	}
}
