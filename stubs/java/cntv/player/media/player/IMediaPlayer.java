/*
 * Stand-in for the CNTV player SDK's player interface (not the real SDK): the listener types
 * that the app sets on the player view. The stand-in has no player object, so the listeners
 * get null for it.
 */
package cntv.player.media.player;

public interface IMediaPlayer {

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}
}
