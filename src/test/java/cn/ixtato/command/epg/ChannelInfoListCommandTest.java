package cn.ixtato.command.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bririrel.beans.epg.ChannelInfoBean;
import cn.bririrel.beans.epg.ProgramBean;
import stubs.server.StandInServer;
import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoListCommandTest {

	/** the epg_url of the server's config */
	static final String EPG = "http://api.ixtato.cn/epg/epginfo?serviceId=sjds";

	@BeforeClass
	public static void server() {
		StandInServer.start();
	}

	@Test
	public void todaysGuideCoversTheDayWithTheProgrammeOnNow() throws Exception {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// the form EpgOtherAcitvity builds: the address already ends in "&"
		ChannelInfoBean guide = Host.run(new ChannelInfoListCommand(EPG + "&&c=cctv5&d=" + today, "cctv5"));
		List<ProgramBean> programs = guide.getPrograms();
		long midnight = new SimpleDateFormat("yyyyMMdd").parse(today).getTime() / 1000;
		assertEquals(midnight, programs.get(0).getSt());
		assertEquals("00:00", programs.get(0).getShowTime());
		assertEquals(today + "0000", programs.get(0).getPlayTimeSt());
		int onNow = 0;
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0; i < programs.size(); i++) {
			ProgramBean p = programs.get(i);
			if (i > 0)
				assertEquals(programs.get(i - 1).getEt(), p.getSt());
			if (p.getSt() <= now && now < p.getEt())
				onNow++;
		}
		assertEquals(1, onNow);
		assertEquals(midnight + 86400, programs.get(programs.size() - 1).getEt(), 3600);
	}

	@Test
	public void aGuideTheServerRefusesGivesNull() throws Exception {
		assertNull(Host.run(new ChannelInfoListCommand(EPG + "&c=cctv5&d=tomorrow", "cctv5")));
		assertNull(Host.run(new ChannelInfoListCommand(EPG + "&c=cctv5&d=20240301", "cctv1")).getPrograms());
	}
}
