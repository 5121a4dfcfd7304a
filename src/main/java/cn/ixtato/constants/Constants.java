package cn.ixtato.constants;

import android.app.Activity;

/**
 * App-wide handles.
 */
public class Constants {

	/** the main screen while it is open */
	public static Activity MAINACTIVITY;
}
