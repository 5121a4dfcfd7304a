package testhost;

import static org.robolectric.Shadows.shadowOf;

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

	private static void bind(Application app, Class<? extends Service> cls) {
		Service service = Robolectric.buildService(cls).create().get();
		Intent intent = new Intent(app, cls);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, cls), service.onBind(intent));
	}

	/** runs the main looper until done() holds or ms pass, letting worker threads answer */
	public static boolean idleUntil(long ms, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return true;
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.call();
	}
}
