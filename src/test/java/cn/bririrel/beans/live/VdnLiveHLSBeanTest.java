package cn.bririrel.beans.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VdnLiveHLSBeanTest {

	@Test
	public void linesTheAnswerDoesNotGiveAreNull() throws Exception {
		VdnLiveHLSBean live = VdnLiveHLSBean.convertFromJsonObject("{\"hls1\":\"http://h/a.m3u8\",\"hls2\":\"\"}");
		assertEquals("http://h/a.m3u8", live.getHls1());
		assertEquals("", live.getHls2());
		assertNull(live.getHls3());
		assertNull(live.getHds1());
	}
}
