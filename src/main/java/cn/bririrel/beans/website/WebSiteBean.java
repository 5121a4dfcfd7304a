/*
 * Reuses QqlivePlayBean's parsing for pages that an address-resolving service handles. Every
 * factory reads through QqlivePlayBean.convertFromJsonObjectNba and copies the five quality
 * addresses into a WebSiteBean, and isHasContent tells whether any address came back.
 */
package cn.bririrel.beans.website;

import cn.bririrel.beans.dy.letv.QqlivePlayBean;
import cn.bririrel.utils.StringTools;
import cn.ixtato.exception.CntvException;

/**
 * The media addresses that an address-resolving service gives for a web page, one per quality,
 * read as QqlivePlayBean reads its answers.
 */
public class WebSiteBean extends QqlivePlayBean {

	/** whether the answer gave an address of any quality */
	public boolean isHasContent() {
		// True when at least one of the five addresses is non-empty; the checks stop at the first
		// address found.
		return StringTools.isNotEmpty(get_1080p()) || StringTools.isNotEmpty(get_1300())
				|| StringTools.isNotEmpty(get_720p()) || StringTools.isNotEmpty(get_800())
				|| StringTools.isNotEmpty(get_350());
	}

	/** {"mp4":{"超清":…,"高清":…,"标清":…,"流畅":…}}, as QqlivePlayBean.convertFromJsonObjectNba */
	public static WebSiteBean convertFromJsonObjectNba(String httpResult) throws CntvException {
		// The parent factory returns a QqlivePlayBean, so its addresses are copied one by one into
		// the subtype; a quality the parent gains would need its own copy line here as well.
		QqlivePlayBean read = QqlivePlayBean.convertFromJsonObjectNba(httpResult);
		WebSiteBean bean = new WebSiteBean();
		bean.set_1080p(read.get_1080p());
		bean.set_1300(read.get_1300());
		bean.set_720p(read.get_720p());
		bean.set_800(read.get_800());
		bean.set_350(read.get_350());
		return bean;
	}

	/** the JSON inside the MAMA2 callback, in the same form as convertFromJsonObjectNba */
	public static WebSiteBean convertFromJsonObjectMaMa(String httpResult) throws CntvException {
		return convertFromJsonObjectNba(httpResult);
	}

	/** the same form as convertFromJsonObjectNba */
	public static WebSiteBean convertFromJsonObjectZG(String httpResult) throws CntvException {
		return convertFromJsonObjectNba(httpResult);
	}
}
