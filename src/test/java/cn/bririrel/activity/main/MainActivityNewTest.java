/*
 * Robolectric tests of MainActivityNew: start brings the server up, builds the screen and runs its
 * looper, and online writes parameters before a build. opens clicks a view and returns the screen
 * it started, and tab switches tabs and returns the fragment placed for each. The tests cover
 * which tabs show and how their fragments are kept, the tab bar hidden by an online parameter, the
 * buttons, menu and drawer rows, and the double back press that leaves.
 */
package cn.bririrel.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.bririrel.fragment.ChannelFragment;
import cn.bririrel.fragment.CllFragment;
import cn.bririrel.fragment.MainNewFragment;
import cn.bririrel.fragment.SearchFragment;
import cn.bririrel.fragment.SettingFragment;
import cn.bririrel.fragment.WebSiteFragment;
import cn.selnonor.btzztqq.R;
import testhost.Host;

import com.umeng.analytics.MobclickAgent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

	static MainActivityNew start() {
		Host.start();
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		// Idling lets the work posted by the first launch finish before a test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** sets online parameters (key, value, key, value...) over those that the stand-in serves */
	public static void online(String... keyValues) {
		Context app = RuntimeEnvironment.getApplication();
		// updateOnlineConfig is called before the pairs are written into the umeng_online_config
		// preferences, over whatever those held.
		MobclickAgent.updateOnlineConfig(app);
		SharedPreferences.Editor e = app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit();
		// Keys and values alternate, so i steps by two; an odd count throws at keyValues[i + 1].
		for (int i = 0; i < keyValues.length; i += 2)
			e.putString(keyValues[i], keyValues[i + 1]);
		// commit writes synchronously, so the screen built next reads the new values.
		e.commit();
	}

	/** the screen that a click on view opens, once the click animation has run */
	static String opens(android.app.Activity activity, View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reads and consumes the next started intent; when the click started nothing the intent is
		// null and this throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	private static Fragment tab(MainActivityNew main, int id, String tag) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The checked radio button shows the click selected the tab before its fragment is read.
		assertTrue(((RadioButton) main.findViewById(id)).isChecked());
		// Fragments are found by the tag they were added under, so null means the tab placed
		// nothing.
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void eachTabPlacesItsFragmentAndTheTabBarFollowsTheOnlineParameters() {
		MainActivityNew main = start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rgMain).getVisibility());
		// a catch-up build (isHuikan) shows the film tab in place of the favourite channels; topic stays hidden
		for (int id : new int[] { R.id.rbCili, R.id.rbChannel, R.id.rbSearch, R.id.rbVst, R.id.rbWeb, R.id.rbSetting })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rbCollect).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rbZhuangti).getVisibility());
		assertEquals("电视", ((RadioButton) main.findViewById(R.id.rbChannel)).getText().toString());

		// The cili tab is the one shown at start, with no click.
		Fragment cili = main.getSupportFragmentManager().findFragmentByTag("cili");
		assertTrue(cili instanceof CllFragment);
		assertTrue(((RadioButton) main.findViewById(R.id.rbCili)).isChecked());
		Fragment channel = tab(main, R.id.rbChannel, "channel");
		assertTrue(channel instanceof ChannelFragment);
		// Switching tabs hides the previous fragment rather than removing it, so it is still found
		// by its tag.
		assertTrue(cili.isHidden());
		assertTrue(tab(main, R.id.rbSearch, "search") instanceof SearchFragment);
		assertTrue(tab(main, R.id.rbVst, "vst") instanceof MainNewFragment);
		assertTrue(tab(main, R.id.rbWeb, "web") instanceof WebSiteFragment);
		assertTrue(tab(main, R.id.rbSetting, "setting") instanceof SettingFragment);
		assertTrue(channel.isHidden());
		// The same instance comes back for cili, so the fragment object is kept across tab
		// switches.
		assertSame(cili, tab(main, R.id.rbCili, "cili"));
		assertFalse(cili.isHidden());
	}

	@Test
	public void theTabBarHidesWhenTheOnlineParameterSaysSo() {
		// Written before start so the screen reads it while being built; with it set to 0 the tab
		// bar, two drawer rows and the search action all go.
		online("isShowRemoveAdRealbaidu", "0");
		MainActivityNew main = start();
		assertEquals(View.GONE, main.findViewById(R.id.rgMain).getVisibility());
		// With the tab bar gone the container is sized to its content.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, main.findViewById(R.id.Container).getLayoutParams().height);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("cili") instanceof CllFragment);
		// The channel tab's label changes as well, though the bar holding it is hidden.
		assertEquals("节目单", ((RadioButton) main.findViewById(R.id.rbChannel)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.llVstCollect).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.llVstAbout).getVisibility());
		assertNull(shadowOf(main).getOptionsMenu().findItem(R.id.action_search));
	}

	@Test
	public void theButtonsAndDrawerRowsOpenTheirScreens() {
		MainActivityNew main = start();
		// Each opens call consumes its intent, so the next call sees only the intent of its own
		// click.
		assertEquals("cn.bririrel.activity.FavActivity", opens(main, main.findViewById(R.id.ibFav)));
		assertEquals("cn.bririrel.activity.mainnew.SearchActivity", opens(main, main.findViewById(R.id.ibSearch)));
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.action_search));
		// The search action is also clicked through the options menu, and it opens the same screen
		// as the button.
		shadowOf(main).clickMenuItem(R.id.action_search);
		assertEquals("cn.bririrel.activity.mainnew.SearchActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());

		// home opens the drawer; its slide runs as frames draw, which computeScroll stands in for
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Twenty steps of 50 ms give the drawer's slide one second of looper time, with a
		// computeScroll after each step.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.rlDrawer)));
		assertEquals("cn.bririrel.activity.website.CllCollectActivity", opens(main, main.findViewById(R.id.llHis)));
		assertEquals("cn.bririrel.activity.my.CollectionActivity", opens(main, main.findViewById(R.id.llVstCollect)));
		assertEquals("cn.bririrel.activity.website.CllPlayActivity", opens(main, main.findViewById(R.id.llVstAbout)));
		main.findViewById(R.id.llHaop).performClick();
		// The rate row starts a market intent for the app's own package.
		assertEquals("market://details?id=cn.selnonor.btzztqq", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void backTwiceLeaves() {
		MainActivityNew main = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press only warns, so the screen stays.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// With no looper time passed between the presses, the second one finishes the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
