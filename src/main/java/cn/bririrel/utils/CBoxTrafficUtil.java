/*
 * Samples the app's received-byte counter on each compute() and keeps the latest rate as text. The
 * first call only records a starting point, so getRealRx() stays "0K" until the second call.
 */
package cn.bririrel.utils;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

/**
 * The app's download speed: compute() takes the bytes received since the last call, and
 * getRealRx() gives them per second as text.
 */
public class CBoxTrafficUtil {

	private long lastRx = -1;
	private long lastTime;
	private String realRx = "0K";

	public void compute() {
		long rx = TrafficStats.getUidRxBytes(Process.myUid());
		if (rx < 0)
			rx = 0;
		long now = SystemClock.elapsedRealtime();
		if (lastRx >= 0 && now > lastTime) {
			// The now > lastTime test keeps this from dividing by zero. For example, 512,000 bytes
			// in 1000 ms gives "500K", and 2,097,152 bytes in 2000 ms gives "1.0M".
			long perSecond = (rx - lastRx) * 1000 / (now - lastTime);
			realRx = perSecond >= 1048576 ? String.format("%.1fM", perSecond / 1048576.0)
					: (perSecond / 1024) + "K";
		}
		lastRx = rx;
		lastTime = now;
	}

	public String getRealRx() {
		return realRx;
	}
}
