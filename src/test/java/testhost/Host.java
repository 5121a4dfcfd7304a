package testhost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.bririrel.services.DownloadService;
import cn.bririrel.services.MainService;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;

import com.cn.ixtato.server.DownloadServiceX;

import stubs.server.StandInServer;

/**
 * The Android host of the tests: starts the stand-in server and lets bindService reach the
 * app's services, as a device would (Robolectric hands a bound connection no binder by itself).
 */
public class Host {

	public static void start() {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		bind(app, MainService.class);
		bind(app, DownloadService.class);
		bind(app, DownloadServiceX.class);
	}

	/**
	 * The service is created once through onCreate; its onBind binder is registered for an intent
	 * naming cls, so every bindService with such an intent gets this same binder.
	 */
	private static void bind(Application app, Class<? extends Service> cls) {
		Service service = Robolectric.buildService(cls).create().get();
		Intent intent = new Intent(app, cls);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, cls), service.onBind(intent));
	}

	/** the result that cmd, run through MainService, hands its callback on the UI thread */
	public static <T> T run(AbstractCommand<T> cmd) throws Exception {
		// A list because the callback cannot assign a local variable.
		final List<T> results = new ArrayList<T>();
		cmd.addCallBack("test", new ICallBack<T>() {
			public void callBack(AbstractCommand<T> command, T result, Exception ex) {
				results.add(result);
			}
		});
		MainService.addTaskAtFirst(cmd);
		// idleUntil's result is not checked; the size assertion fails instead when no result came
		// within 10 s or when more than one did.
		idleUntil(10000, () -> !results.isEmpty());
		assertEquals(1, results.size());
		return results.get(0);
	}

	/** runs the main looper until done() holds or ms pass, letting worker threads answer */
	public static boolean idleUntil(long ms, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return true;
			// The sleep gives worker threads time to post before the next idle.
			Thread.sleep(20);
		}
		// One more idle and check after the deadline, so a result posted during the last sleep
		// still counts.
		shadowOf(Looper.getMainLooper()).idle();
		return done.call();
	}
}
