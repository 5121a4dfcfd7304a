/*
 * Holds the id read from one answer object. Text that is not a JSON object throws JSONException
 * from the constructor, and no bean is returned.
 */
package cn.bririrel.beans.dy.letv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id under which AcFun serves a video's real source: {"acfunId":..}.
 */
public class AcFunIdBean {

	private String acfunId;

	public String getAcfunId() {
		return acfunId;
	}

	/** a lacking id stays null */
	public static AcFunIdBean convertFromJsonObject(String httpResult) throws JSONException {
		AcFunIdBean bean = new AcFunIdBean();
		bean.acfunId = new JSONObject(httpResult).optString("acfunId", null);
		return bean;
	}
}
