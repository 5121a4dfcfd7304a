/*
 * Both topic addresses answer in one shape, parsed into a DyTopicBean; the URL alone chooses
 * between one category and all topics.
 */
package cn.ixtato.command.dy;

import org.json.JSONException;

import cn.bririrel.beans.dianying.DyTopicBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets a page of topics, of a category (itemtopic.action) or of all (topiclist.action).
 */
public class DyTabTopicCommand extends AbstractCommand<DyTopicBean> {

	public DyTabTopicCommand(String url) {
		super(url);
	}

	@Override
	protected DyTopicBean parse(String answer) throws JSONException {
		return DyTopicBean.convertFromJsonObject(answer);
	}
}
