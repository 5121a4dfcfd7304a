/*
 * Stand-in for the Umeng analytics SDK (not the real one): page counting is a no-op, and the
 * online parameters come from the settings file stubs/umeng-online.properties, which
 * updateOnlineConfig copies into the app's preferences as the SDK would after fetching them.
 */
package com.umeng.analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import android.content.Context;
import android.content.SharedPreferences;

public class MobclickAgent {

	static final String PREFS = "umeng_online_config";

	/**
	 * The Umeng SDK's onResume and onPause mark where an activity's session starts and ends for
	 * the usage statistics it reports; this stub records nothing and sends nothing for either
	 * call.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** fetches the online parameters into the preferences */
	public static void updateOnlineConfig(Context context) {
		Properties p = new Properties();
		File f = new File(System.getProperty("stubs.dir", "stubs"), "umeng-online.properties");
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
			p.load(in);
		} catch (Exception e) {
			return;
		}
		SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		for (String key : p.stringPropertyNames())
			e.putString(key, p.getProperty(key));
		e.commit();
	}

	/** an online parameter, "" when the server has not given it */
	public static String getConfigParams(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (sp.getAll().isEmpty())
			updateOnlineConfig(context);
		return sp.getString(key, "");
	}
}
