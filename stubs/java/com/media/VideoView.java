/*
 * Stand-in for the second player SDK's video view (not the real SDK): the same plain player as
 * the CNTV stand-in (cntv.player.media.widget.VideoView, whose behaviour it shares), with the
 * platform MediaPlayer listener types the app sets on this one, and the QQ-XZ mode, in which the
 * player's own request carries the cookie FTN5K=<cookie>.
 */
package com.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

public class VideoView extends cntv.player.media.widget.VideoView {

	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnCompletionListener onCompletion;
	private boolean qqxz;
	private String qqxzCookie;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** the listeners get null for the player: the stand-in has none */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setQQXZ(boolean on) {
		qqxz = on;
	}

	public void setQqxzCookie(String cookie) {
		qqxzCookie = cookie;
	}

	@Override
	protected void prepared() {
		super.prepared();
		if (onPrepared != null)
			onPrepared.onPrepared(null);
	}

	@Override
	protected void completed() {
		super.completed();
		if (onCompletion != null)
			onCompletion.onCompletion(null);
	}

	@Override
	protected String cookie() {
		return qqxz && qqxzCookie != null ? "FTN5K=" + qqxzCookie : null;
	}
}
