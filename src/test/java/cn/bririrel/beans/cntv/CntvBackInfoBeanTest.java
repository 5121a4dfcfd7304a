/*
 * Parses a playback answer into its total length and its list of pieces. totalLength stays a
 * string, an item without a duration gives null for it, and an answer without items leaves the
 * list null rather than empty.
 */
package cn.bririrel.beans.cntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CntvBackInfoBeanTest {

	@Test
	public void piecesAndTotalLengthAreRead() throws Exception {
		CntvBackInfoBean back = CntvBackInfoBean.convertFromJsonObject("{\"totalLength\":\"600\",\"items\":["
				+ "{\"url\":\"http://h/c-20240101-10-001.mp4\",\"duration\":\"300\"},{\"url\":\"http://h/c-20240101-10-002.mp4\"}]}");
		assertEquals("600", back.getTotalLength());
		assertEquals(2, back.getItemsBeans().size());
		assertEquals("http://h/c-20240101-10-002.mp4", back.getItemsBeans().get(1).getUrl());
		// The second item has only a url, so its duration is null instead of a default value.
		assertNull(back.getItemsBeans().get(1).getDuration());
	}

	@Test
	public void withoutPiecesTheListIsNull() throws Exception {
		CntvBackInfoBean back = CntvBackInfoBean.convertFromJsonObject("{\"totalLength\":\"0\"}");
		// A caller must check for null here, because a missing items array gives no empty list.
		assertNull(back.getItemsBeans());
	}
}
