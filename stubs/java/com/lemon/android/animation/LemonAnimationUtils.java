/*
 * Stand-in for the Lemon view library's click animation (not the real library): a short
 * shrink-and-back scale on the view, with the callback posted to the main looper at once, so it
 * runs when the looper next idles while the scale plays.
 */
package com.lemon.android.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class LemonAnimationUtils {

	static final long DURATION_MS = 100;

	public interface DoingAnimationListener {
		void onDoingAnimationEnd();
	}

	public static void doingClickAnimation(View view, final DoingAnimationListener listener) {
		ScaleAnimation scale = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(DURATION_MS);
		scale.setRepeatCount(1);
		scale.setRepeatMode(Animation.REVERSE);
		view.startAnimation(scale);
		new Handler(Looper.getMainLooper()).post(listener::onDoingAnimationEnd);
	}
}
