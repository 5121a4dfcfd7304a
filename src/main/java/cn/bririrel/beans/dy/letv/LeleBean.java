/*
 * Fills the five quality addresses through PlayUrlsBean.fill. Any JSON failure, whether from the
 * constructor or from fill, becomes a CntvException that keeps the JSONException as its cause.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * Play addresses at five qualities that the VST resolver (play.91vst.com) gives for a site's
 * page (see PlayUrlsBean).
 */
public class LeleBean extends PlayUrlsBean {

	public static LeleBean convertFromJsonObject(String httpResult) throws CntvException {
		LeleBean bean = new LeleBean();
		try {
			bean.fill(new JSONObject(httpResult));
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
		return bean;
	}
}
