/*
 * Stand-in for the ad SDK's ad record (not the real SDK): the fields the app reads.
 */
package com.a.lib;

import android.graphics.Bitmap;

public class LibAdInfo {
	public String adId;
	public String adName;
	public String adPackage;
	public String adText;
	public Bitmap adIcon;
}
