/*
 * Parses the answer into a LetvPlayUrlBean. A parse failure surfaces as the checked CntvException
 * rather than JSONException, so callers of execute see that type.
 */
package cn.ixtato.command.dy.play.letv;

import cn.bririrel.beans.dy.letv.LetvPlayUrlBean;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.exception.CntvException;

/**
 * Gets the address (or, from url.52itv.cn/key, the key) that a play-address request answers.
 */
public class LetvPlayUrlCommand extends AbstractCommand<LetvPlayUrlBean> {

	public LetvPlayUrlCommand(String url) {
		super(url);
	}

	@Override
	protected LetvPlayUrlBean parse(String answer) throws CntvException {
		return LetvPlayUrlBean.convertFromJsonObject(answer);
	}
}
