/*
 * Checks when the address parsers report content, and that the resolver answer parser yields a
 * bean even for answers that hold no address.
 */
package cn.bririrel.beans.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WebSiteBeanTest {

	@Test
	public void anAddressOfAnyQualityIsContent() throws Exception {
		// Here the one address under the mp4 key, whatever its quality label, is read back through
		// get_720p, and finding it sets hasContent.
		WebSiteBean bean = WebSiteBean.convertFromJsonObjectMaMa("{\"mp4\":{\"标清\":\"http://h/v.mp4\"}}");
		assertTrue(bean.isHasContent());
		assertEquals("http://h/v.mp4", bean.get_720p());
		assertFalse(WebSiteBean.convertFromJsonObjectNba("{\"mp4\":{}}").isHasContent());
		assertFalse(WebSiteBean.convertFromJsonObjectZG("{}").isHasContent());
	}

	@Test
	public void aResolverAnswerWithoutAnAddressStillGivesABean() {
		assertEquals("http://h/v.mp4", CllPlayBean.convertToBean("{\"playUrl\":\"http://h/v.mp4\"}").getPlayUrl());
		// A JSON answer without playUrl and a non-JSON string both give a bean with a null
		// address, with no exception thrown.
		assertNull(CllPlayBean.convertToBean("{\"error\":1}").getPlayUrl());
		assertNull(CllPlayBean.convertToBean("busy").getPlayUrl());
	}
}
