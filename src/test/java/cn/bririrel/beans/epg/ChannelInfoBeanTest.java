/*
 * Parses a programme guide keyed by channel code and checks that only the asked channel's list is
 * read, field by field, with absent fields left null.
 */
package cn.bririrel.beans.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ChannelInfoBeanTest {

	static final String GUIDE = "{\"cctv1\":[{\"t\":\"朝闻天下\",\"st\":100,\"et\":200,\"showTime\":\"06:00\","
			+ "\"playTimeSt\":\"202401010600\",\"playTimeEt\":\"202401010900\"},{\"st\":200,\"et\":300}]}";

	@Test
	public void theAskedChannelsProgrammesAreRead() throws Exception {
		ChannelInfoBean guide = ChannelInfoBean.convertFromJsonObject(GUIDE, "cctv1");
		ProgramBean first = guide.getPrograms().get(0);
		assertEquals("朝闻天下", first.getT());
		assertEquals(100, first.getSt());
		assertEquals(200, first.getEt());
		assertEquals("06:00", first.getShowTime());
		assertEquals("202401010900", first.getPlayTimeEt());
		// The second programme carries only its start and end, so its title stays null rather than
		// empty.
		assertNull(guide.getPrograms().get(1).getT());
	}

	@Test
	public void anotherChannelHasNoProgrammes() throws Exception {
		// GUIDE has no cctv5 key, so the result holds a null programme list, not an empty one.
		assertNull(ChannelInfoBean.convertFromJsonObject(GUIDE, "cctv5").getPrograms());
	}
}
