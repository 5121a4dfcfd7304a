/*
 * Drives the remove-ads flow through real screens. The test sets online parameters, starts the
 * host and opens settings on the main screen. Clicking the remove-ads row starts AdGetActivity,
 * whose point texts are checked. Points set through JarLib then make the next main screen turn ads
 * off. The @After method resets static state that would otherwise carry into the next test.
 */
package cn.bririrel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.activity.main.MainActivityNewTest;
import cn.selnonor.btzztqq.R;
import testhost.Host;

import com.a.lib.JarLib;

@RunWith(RobolectricTestRunner.class)
public class AdGetActivityTest {

	@After
	public void freshProcess() {
		// The points, the ad flag and the score are static, so they outlive one test in the same
		// process and must be reset.
		JarLib.setPointsForTest(0);
		MainActivityNew.isNeedshowAd = false;
		MainActivityNew.totalScore = 0;
	}

	private static String text(AdGetActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theRemoveAdsRowShowsThePointsAndKeepsTheAdsUntilThereAreEnough() {
		// ten hours after the first start the settings show the remove-ads row; ads are due at once
		MainActivityNewTest.online("timeadlittlebaidu", "0", "timenoadbaidu", "0");
		Host.start();
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		assertTrue(MainApplication.isShowAd);
		main.findViewById(R.id.rbSetting).performClick();
		// Runs the fragment transaction the tab click queued, so the settings fragment has a view
		// to search.
		shadowOf(Looper.getMainLooper()).idle();
		View row = main.getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(R.id.llRemoveAd);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The intent the row click started; it is reused to build both AdGetActivity instances.
		Intent intent = shadowOf(main).getNextStartedActivity();

		AdGetActivity screen = Robolectric.buildActivity(AdGetActivity.class, intent).setup().get();
		// With no points the screen shows 0, and ten are still missing.
		assertEquals("当前积分：0", text(screen, R.id.current_point_tv));
		assertEquals("积分达到10个即可去除广告，还差10个", text(screen, R.id.tvPointtishi));

		// points that the offer wall reports are kept, and the next start shows no ads
		JarLib.setPointsForTest(10);
		// A fresh screen, so the new point count is read during setup.
		screen = Robolectric.buildActivity(AdGetActivity.class, intent).setup().get();
		assertEquals("积分已达到10个，下次启动不再显示广告", text(screen, R.id.tvPointtishi));
		// Built only for its setup, which reads the points and clears MainApplication.isShowAd.
		Robolectric.buildActivity(MainActivityNew.class).setup();
		assertFalse(MainApplication.isShowAd);
	}
}
