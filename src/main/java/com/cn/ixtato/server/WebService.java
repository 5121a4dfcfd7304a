/*
 * Accepts no binding and does nothing when started. START_STICKY asks the system to start it again
 * after it is killed.
 */
package com.cn.ixtato.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the main screen and kept running; nothing in the app asks anything of it.
 */
public class WebService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Null, so no client can bind to it.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
