/*
 * All four kinds of film page share one answer shape, read into a DyTabDateBean; which page comes
 * back depends only on the URL given.
 */
package cn.ixtato.command.dy;

import org.json.JSONException;

import cn.bririrel.beans.dianying.DyTabDateBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets a page of films: of a category by sort and filters (videolist.action), of a list (itemvideos.action, videolistforsecond) or of an actor (actorrelate.action).
 */
public class DyTabDateCommand extends AbstractCommand<DyTabDateBean> {

	public DyTabDateCommand(String url) {
		super(url);
	}

	@Override
	protected DyTabDateBean parse(String answer) throws JSONException {
		return DyTabDateBean.convertFromJsonObject(answer);
	}
}
