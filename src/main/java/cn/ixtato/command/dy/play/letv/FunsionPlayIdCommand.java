/*
 * The episode number is fixed at construction and passed to parse, so one command answers for one
 * episode of the panel.
 */
package cn.ixtato.command.dy.play.letv;

import org.json.JSONException;

import cn.bririrel.beans.dy.letv.FunsionPlayIdBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the media id of episode funNum of a Funshion series from its panel (api.fun.tv/ajax/vod_panel).
 */
public class FunsionPlayIdCommand extends AbstractCommand<FunsionPlayIdBean> {

	/**
	 * Kept as text and handed unchanged to FunsionPlayIdBean.
	 */
	private final String funNum;

	public FunsionPlayIdCommand(String url, String funNum) {
		super(url);
		this.funNum = funNum;
	}

	@Override
	protected FunsionPlayIdBean parse(String answer) throws JSONException {
		return FunsionPlayIdBean.convertFromJsonObject(answer, funNum);
	}
}
