/*
 * Checks the collection screen against records written straight into the collection DAO. A tap on
 * a grid cell opens the film player with that record's uuid and title. A long press followed by
 * the confirming dialog button removes one record, and the clear button with the same confirmation
 * empties both the table and the grid. After each step the DAO is read again, which proves the
 * screen changed the store and not only its adapter.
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
import android.widget.GridView;
import android.widget.TextView;

import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.ixtato.beans.db.CollectDbBean;
import cn.ixtato.db.VstCollectDao;
import cn.selnonor.btzztqq.R;
import testhost.Host;
import testhost.Rows;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** a film collected as the play screen collects it */
	private void collect(String uuid, String title) {
		// Each call opens and closes its own DAO. The grid shows records in insertion order, 5101,
		// 5102 then 5103, which is the order the positions below rely on.
		CollectDbBean bean = new CollectDbBean();
		bean.setUuid(uuid);
		bean.setType("2");
		bean.setCat("电视剧");
		bean.setPic("http://img.91vst.com/poster.png");
		bean.setTitle(title);
		VstCollectDao dao = new VstCollectDao(app);
		dao.addInfo(bean);
		dao.close();
	}

	private static void confirm() {
		// In these dialogs the negative button is the one that deletes, as the counts after each
		// call show. Idling the looper lets the screen refresh the grid before anything is
		// asserted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void collectedFilmsOpenThePlayScreenAndGoOneByOneOrAll() {
		Host.start();
		collect("5101", "山海情");
		collect("5102", "人世间");
		collect("5103", "觉醒年代");
		Activity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.pgvTopic);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("人世间", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvTitle1))
				.getText().toString());

		// The grid has no header, so position 1 is the second collected film, 5102.
		Rows.click(grid, 1);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VstVodPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("5102", play.getStringExtra("pid"));
		assertEquals("人世间", play.getStringExtra("title"));

		Rows.longClick(grid, 1);
		confirm();
		VstCollectDao dao = new VstCollectDao(app);
		assertEquals(2, dao.queryInfo().size());
		// Once position 1 is deleted, the third film moves up into position 1.
		assertEquals("觉醒年代", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvTitle1))
				.getText().toString());
		screen.findViewById(R.id.btnCollectClear).performClick();
		confirm();
		assertTrue(dao.queryInfo().isEmpty());
		assertEquals(0, grid.getAdapter().getCount());
		dao.close();
	}
}
