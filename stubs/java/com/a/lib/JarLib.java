/*
 * Stand-in for the ad and offer-wall SDK (not the real SDK): it serves no ads and no offers,
 * the browser call opens the address, and the points balance is 0 unless a test sets it.
 */
package com.a.lib;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

public class JarLib {

	private static boolean inited;
	private static int points;

	public static boolean adInited() {
		return inited;
	}

	public static void init(Context context, String appId, String jarName, String channel) {
		inited = true;
	}

	public static void initADInfo() {
	}

	public static void initFunAd(Context context) {
	}

	/** the ads on offer: none */
	public static List<LibAdInfo> getAdInfoList() {
		return new ArrayList<LibAdInfo>();
	}

	/** the current ad: none */
	public static LibAdInfo getAdInfo() {
		return null;
	}

	/** there is no ad to download */
	public static void downloadAd(Context context, String adId) {
	}

	/** the banner slot stays empty */
	public static void showADView(Context context, LinearLayout layout) {
	}

	/** opens the address in the device's browser */
	public static void showBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** the offer wall: no offers */
	public static void showOffers(Context context) {
	}

	public static void showMore(Context context) {
	}

	public static void showShareOffers(Context context) {
	}

	/** the pop-up ad: none, so getPopDialog stays null */
	public static void showPopDialog(Context context) {
	}

	public static Dialog getPopDialog() {
		return null;
	}

	/**
	 * Answers the host's public getUpdatePoints(String, int) with the balance, when context is
	 * an instance of host.
	 */
	public static void getPoints(Class<?> host, Context context) {
		if (!host.isInstance(context))
			return;
		try {
			host.getMethod("getUpdatePoints", String.class, int.class).invoke(context, "积分", points);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** For tests only: sets the balance that getPoints reports. The app never calls it. */
	public static void setPointsForTest(int balance) {
		points = balance;
	}

	public static void close() {
	}
}
