/*
 * Reads the answer as a JSON array into a list of LecloudBean entries; malformed JSON throws
 * JSONException out of execute.
 */
package cn.ixtato.command.dy.play.letv;

import java.util.List;

import org.json.JSONException;

import cn.bririrel.beans.dy.letv.LecloudBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the play addresses of a letv cloud video (api.letvcloud.com/gpc.php).
 */
public class LeCloudCommand extends AbstractCommand<List<LecloudBean>> {

	public LeCloudCommand(String url) {
		super(url);
	}

	@Override
	protected List<LecloudBean> parse(String answer) throws JSONException {
		return LecloudBean.convertFromJsonArray(answer);
	}
}
