/*
 * Stand-in for the ldrawer library's drawer toggle (not the real library): it hands on to the
 * support library's ActionBarDrawerToggle, and the action bar shows the given icon as is.
 */
package com.ikimuhendis.ldrawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

public class ActionBarDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
			DrawerArrowDrawable drawerImage, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		// the support toggle needs an image resource of its own; it is not shown
		super(activity, drawerLayout, android.R.drawable.ic_menu_more, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		setDrawerIndicatorEnabled(false);
		setHomeAsUpIndicator(drawerImage);
	}
}
