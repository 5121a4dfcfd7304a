/*
 * Inherits every SearchHisDao method, storing words in vst_search_his instead.
 */
package cn.ixtato.db;

import android.content.Context;

/**
 * Search words of the film search, kept apart from the live search's.
 */
public class VstSearchHisDao extends SearchHisDao {

	public VstSearchHisDao(Context context) {
		super(context, "vst_search_his");
	}
}
