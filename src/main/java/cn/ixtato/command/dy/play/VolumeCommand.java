/*
 * Reads the answer, one JSON object, into a VolumeBean; malformed JSON throws JSONException out of
 * execute.
 */
package cn.ixtato.command.dy.play;

import org.json.JSONException;

import cn.bririrel.beans.dy.play.VolumeBean;
import cn.ixtato.command.AbstractCommand;

/**
 * Gets a page of a film's episodes with their sources (videovolume.action).
 */
public class VolumeCommand extends AbstractCommand<VolumeBean> {

	public VolumeCommand(String url) {
		super(url);
	}

	@Override
	protected VolumeBean parse(String answer) throws JSONException {
		return VolumeBean.convertFromJsonObject(answer);
	}
}
