/*
 * One command serves both addresses, since both answers parse into the same DyTabBean; malformed
 * JSON throws JSONException out of execute.
 */
package cn.ixtato.command.dy;

import org.json.JSONException;

import cn.bririrel.beans.dianying.DyTabBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the tabs and filters of a category (top.action) or the tabs of a column (second.action).
 */
public class DyTabCommand extends AbstractCommand<DyTabBean> {

	public DyTabCommand(String url) {
		super(url);
	}

	@Override
	protected DyTabBean parse(String answer) throws JSONException {
		return DyTabBean.convertFromJsonObject(answer);
	}
}
