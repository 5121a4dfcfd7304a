package cn.bririrel.beans.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

import cn.ixtato.exception.CntvException;

public class HomeBeansTest {

	@Test
	public void theChannelListGivesGroupsOfChannels() throws Exception {
		List<LiveHomeBean> groups = LiveHomeBean.convertFromJsonObject(new String(Files.readAllBytes(
				Paths.get("stubs/data/api.ixtato.cn/epg/channels.json")), "UTF-8"));
		assertEquals("央视频道", groups.get(0).getTitle());
		LiveChannelBean cctv1 = groups.get(0).getChannels().get(0);
		assertEquals("cctv1", cctv1.getChannelId());
		assertEquals("live_cctv1", cctv1.getP2p());
		assertEquals("1", cctv1.getAutoImg());
		assertTrue(groups.size() > 1 && groups.get(1).getChannels().size() > 1);
	}

	@Test
	public void missingFieldsStayNullAndAGroupWithoutChannelsIsEmpty() throws Exception {
		List<LiveHomeBean> groups = LiveHomeBean
				.convertFromJsonObject("[{\"title\":\"a\",\"channels\":[{\"channelId\":\"c1\"}]},{\"title\":\"b\"}]");
		assertEquals("c1", groups.get(0).getChannels().get(0).getChannelId());
		assertNull(groups.get(0).getChannels().get(0).getTitle());
		assertTrue(groups.get(1).getChannels().isEmpty());

		List<LiveChannelProgressBean> now = LiveChannelProgressBean
				.convertFromJsonObject("[{\"s\":\"12:00:00\",\"e\":\"13:00:00\"}]");
		assertNull(now.get(0).getT());
		assertEquals("13:00:00", now.get(0).getE());
	}

	@Test(expected = CntvException.class)
	public void anErrorPageIsNoChannelList() throws Exception {
		LiveHomeBean.convertFromJsonObject("<html>502 Bad Gateway</html>");
	}
}
