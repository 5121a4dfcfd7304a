/*
 * Stand-in for the Bmob update SDK's listener (not the real SDK).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {

	/** status 0: an update, 1: none */
	void onUpdateReturned(int status, UpdateResponse response);
}
