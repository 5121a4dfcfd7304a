/*
 * Gives PageBean the topic reader, so read turns each element of a page's items into a
 * DyTopicItem, in order.
 */
package cn.bririrel.beans.dianying;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a topic list.
 */
public class DyTopicBean extends PageBean<DyTopicItem> {

	@Override
	DyTopicItem item(JSONObject element) {
		return DyTopicItem.convertFromJsonObject(element);
	}

	public static DyTopicBean convertFromJsonObject(String httpResult) throws JSONException {
		DyTopicBean bean = new DyTopicBean();
		bean.read(httpResult);
		return bean;
	}
}
