/*
 * Fetches with GET and turns the answer, a JSON array, into DouBanBean reviews like those
 * DoubanAdapter shows; malformed JSON throws JSONException.
 */
package cn.ixtato.command.dy;

import java.util.List;

import org.json.JSONException;

import cn.bririrel.beans.dianying.DouBanBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the douban short reviews of a film (the URL of the doubanid online parameter).
 */
public class DouBanCommand extends AbstractCommand<List<DouBanBean>> {

	public DouBanCommand(String url) {
		super(url);
	}

	@Override
	protected List<DouBanBean> parse(String answer) throws JSONException {
		return DouBanBean.convertFromJsonArray(answer);
	}
}
