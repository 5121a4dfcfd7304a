/*
 * Static fields hold the screen width and height and the open activities, reachable from any class
 * in the process.
 */
package cn.ixtato.constants;

import android.app.Activity;

/**
 * Screen size and the screens that are open, shared across the app.
 */
public class Variables {

	public static int screenW;
	public static int screenH;

	public static Activity mainActivityNew;
	public static Activity mp4Activity;
	public static Activity cllCollect;
	public static Activity cllPlayActivity;
}
