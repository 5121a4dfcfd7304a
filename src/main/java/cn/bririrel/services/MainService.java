/*
 * Keeps commands in one static deque shared by every caller and runs them on a single daemon
 * thread, which the first addTaskAtFirst starts. Each command's result or exception goes to its
 * callBack on the main looper. Commands are added at the head and also taken from the head, so the
 * one queued last runs next.
 */
package cn.bririrel.services;

import java.util.concurrent.LinkedBlockingDeque;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.bririrel.log.Logs;
import cn.ixtato.command.AbstractCommand;

/**
 * Runs the app's commands one at a time on a worker thread, newest first, and delivers each
 * result on the UI thread.
 */
public class MainService extends Service {

	private static final LinkedBlockingDeque<AbstractCommand<?>> tasks = new LinkedBlockingDeque<AbstractCommand<?>>();
	private static Thread worker;

	public class MainServiceBinder extends Binder {
		public MainService getService() {
			return MainService.this;
		}
	}

	private final IBinder binder = new MainServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** puts cmd at the head of the queue */
	public static synchronized void addTaskAtFirst(AbstractCommand<?> cmd) {
		tasks.addFirst(cmd);
		// synchronized makes sure two callers arriving at once start only one worker for the
		// process.
		if (worker == null) {
			worker = new Thread("main-service") {
				public void run() {
					while (true) {
						try {
							runTask(tasks.takeFirst());
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			worker.setDaemon(true);
			worker.start();
		}
	}

	/**
	 * If execute throws, result stays null, ex holds the error and the error is logged with the
	 * command's URL.
	 */
	private static <T> void runTask(final AbstractCommand<T> cmd) {
		T result = null;
		Exception ex = null;
		try {
			result = cmd.execute();
		} catch (Exception e) {
			Logs.e("MainService", cmd.getUrl() + " " + e);
			ex = e;
		}
		final T r = result;
		final Exception x = ex;
		// callBack always runs on the main thread, even after a failure, so callbacks may change
		// views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cmd.callBack(r, x);
			}
		});
	}
}
