/*
 * Runs the app from its launcher activity under Robolectric, the way a device would. It follows
 * each screen to the one it opens until one opens no other, then runs the last screen's loading
 * for 3 seconds. It then prints its visible texts as an indented tree and, in native graphics mode
 * only, draws it to a PNG and reports how many colours the picture holds. Each wait idles the main
 * looper and sleeps in turn, so worker threads can answer the server calls.
 */
package testhost;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * The README's start: runs the app on this machine as its Android host would. It opens the
 * manifest's launcher activity against the stand-in server, waits through the splash to the
 * main screen, prints what that screen shows and draws it into target/main-screen.png where the
 * run is in native graphics (pom.xml gives that mode to this run on machines whose architecture
 * has Robolectric's native graphics library); elsewhere it says that no picture is drawn.
 * Run with: mvn -B test -Dtest=Start (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		// this machine's network is a LAN, which the app sees as Wi-Fi
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// The manifest's launcher intent, so the run starts where a device's launcher would.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = launch(intent);
		// launch always builds a new Activity, so seen.add fails only when a screen opened nothing
		// and stayed current: launcher, then main, then main again ends the loop.
		Set<Activity> seen = new HashSet<Activity>();
		// each screen that the last one opens, until one opens no other
		while (seen.add(screen)) {
			final Activity current = screen;
			// Each screen gets up to 15 s to open the next one.
			long end = System.currentTimeMillis() + 15000;
			// peek leaves the intent queued; idleFor moves the looper clock 100 ms so delayed
			// posts such as a splash timer fire, and the sleep lets worker threads post.
			while (shadowOf(current).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			// get takes the intent off the queue, so the next screen starts with none pending.
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null)
				screen = launch(next);
		}
		// what the main screen loads in its first seconds
		Host.idleUntil(3000, () -> false);

		System.out.println("== " + screen.getClass().getName() + ": " + screen.getTitle());
		print(screen.getWindow().getDecorView(), "");
		GraphicsMode.Mode mode = ConfigurationRegistry.get(GraphicsMode.Mode.class);
		// Outside native mode nothing is drawn, so the run ends after the text tree.
		if (mode != GraphicsMode.Mode.NATIVE) {
			System.out.println("== no picture drawn on " + System.getProperty("os.name") + " " + System.getProperty("os.arch")
					+ ": graphics mode " + mode + " (Robolectric has native graphics for x86_64 and macOS only)");
			return;
		}
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view.
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		// Written under target relative to the working folder; FileOutputStream fails if that
		// folder does not exist.
		File out = new File("target", "main-screen.png");
		try (FileOutputStream f = new FileOutputStream(out)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		// Samples every fourth pixel in each direction, so a 480 × 800 picture gives 120 × 200 =
		// 24000 samples; a count of 1 means the picture is one flat colour.
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = 0; y < png.getHeight(); y += 4)
			for (int x = 0; x < png.getWidth(); x += 4)
				colours.add(png.getPixel(x, y));
		System.out.println("== " + out.getAbsolutePath() + " " + png.getWidth() + "x" + png.getHeight() + ", "
				+ colours.size() + " colours");
	}

	/**
	 * The intent's component names the class to build, and passing the intent keeps its extras;
	 * setup runs create, start and resume, and the idle then runs what those posted.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** the shown views with text, one a line, indented by depth */
	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
		if (text == null || text.isEmpty())
			text = view.getContentDescription() == null ? null : "(" + view.getContentDescription() + ")";
		if (text != null) {
			String checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " [checked]" : "";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + text + checked);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), text == null ? indent : indent + "  ");
	}
}
