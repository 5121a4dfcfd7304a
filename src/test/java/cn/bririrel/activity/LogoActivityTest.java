/*
 * Robolectric tests of the splash screen LogoActivity: each builds it, runs the main looper past
 * its delay and waits for the intent it starts, which must be MainActivityNew. On Wi-Fi with the
 * server running it asks nothing and fills MainApplication's paths and home channels before going
 * on. Recreated, it starts the main screen only once. With the server stopped and no Wi-Fi set, it
 * asks before going on and leaves the paths empty.
 */
package cn.bririrel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.selnonor.btzztqq.R;
import stubs.server.StandInServer;
import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	/** the splash, until it has started the next screen */
	private static Intent waitForNextScreen(final LogoActivity logo) throws Exception {
		// Host.idleUntil polls for up to 5000 ms with a peek that consumes nothing; only the
		// getNextStartedActivity below removes the intent.
		assertTrue(Host.idleUntil(5000, () -> shadowOf(logo).peekNextStartedActivity() != null));
		return shadowOf(logo).getNextStartedActivity();
	}

	/** the stand-in server up and the device on Wi-Fi, where the splash asks nothing */
	private static void onWifi() {
		Host.start();
		// Only Wi-Fi is made the active network here; the third test skips this helper, and there
		// the splash asks about the mobile network.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void startLoadsPathsAndChannelsThenOpensTheMainScreen() throws Exception {
		onWifi();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals("电视直播V1.0", ((TextView) logo.findViewById(R.id.tvVersion)).getText().toString());

		// Three seconds of looper time cover the splash's delayed start before any dialog is
		// looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// No alert dialog at all shows that Wi-Fi was seen and no confirmation was asked.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent next = waitForNextScreen(logo);
		assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started the main screen.
		assertTrue(logo.isFinishing());
		MainApplication app = (MainApplication) logo.getApplication();
		assertEquals("http://api.ixtato.cn/epg/channels.json", app.getPaths().get("zhibo_index"));
		// The zhibo_index path and three home beans show that the path table and the channel list
		// were fetched before the main screen opened.
		assertEquals(3, app.getHomeBeans().size());
		assertEquals("央视频道", app.getHomeBeans().get(0).getTitle());

		// the main screen binds MainService (Robolectric lists it with the started ones) and starts
		// the other three
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
		// A TreeSet sorts the short class names, so the comparison holds whatever order the
		// services were started in.
		Set<String> services = new TreeSet<String>();
		for (Intent i; (i = shadowOf(main).getNextStartedService()) != null;)
			services.add(i.getComponent().getShortClassName());
		assertEquals("[cn.bririrel.services.DownloadService, cn.bririrel.services.MainService, "
				+ "com.cn.ixtato.server.DownloadServiceX, com.cn.ixtato.server.WebService]",
				services.toString());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	@Test
	public void splashRecreatedByARotationOpensTheMainScreenOnce() throws Exception {
		onWifi();
		// recreate() destroys the built instance and makes a new one, and get() returns the new
		// one.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// The first started intent is consumed here, so any intent seen in the next two seconds
		// would be a second start.
		assertEquals(MainActivityNew.class.getName(), waitForNextScreen(logo).getComponent().getClassName());
		// the instance the rotation destroyed opens nothing
		assertFalse(Host.idleUntil(2000, () -> shadowOf(logo).peekNextStartedActivity() != null));
	}

	@Test
	public void withTheServerDownTheMobileNetworkStartStillReachesTheMainScreen() throws Exception {
		// The server is stopped before the splash loads its data, and the finally block starts it
		// again so later tests find it running.
		StandInServer.stop();
		try {
			LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您正在使用2G/3G/4G网络启动程序，确认进入？", shadowOf(mobile).getMessage().toString());
			// The positive button accepts the mobile network and lets the start go on.
			mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent next = waitForNextScreen(logo);
			assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
			// With the server down the paths stay empty, yet the main screen still opens.
			assertTrue(((MainApplication) logo.getApplication()).getPaths().isEmpty());
		} finally {
			StandInServer.start();
		}
	}
}
