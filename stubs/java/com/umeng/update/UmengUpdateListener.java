/*
 * Stand-in for the Umeng update SDK's listener (not the real SDK).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** status 0: an update, 1: none, 2: no wifi, 3: timeout */
	void onUpdateReturned(int status, UpdateResponse response);
}
