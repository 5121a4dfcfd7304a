/*
 * Fetches with GET and reads the answer as a JSON array of PhotoBean; malformed JSON throws
 * JSONException out of execute.
 */
package cn.ixtato.command.dy;

import java.util.List;

import org.json.JSONException;

import cn.bririrel.beans.dianying.PhotoBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets the stills of a film (videopic.action).
 */
public class PhotoCommand extends AbstractCommand<List<PhotoBean>> {

	public PhotoCommand(String url) {
		super(url);
	}

	@Override
	protected List<PhotoBean> parse(String answer) throws JSONException {
		return PhotoBean.convertFromJsonArray(answer);
	}
}
