package cn.ixtato.command.dy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bririrel.beans.dianying.DyTabBean;
import cn.bririrel.beans.dianying.DyTabDateBean;
import cn.bririrel.beans.dy.letv.AcFunIdBean;
import cn.bririrel.beans.dy.letv.AcFunPlayUrlBean;
import cn.bririrel.beans.dy.play.SourceBean;
import cn.bririrel.beans.dy.play.VolumeBean;
import cn.bririrel.utils.HttpTools;
import cn.ixtato.command.dy.DyTabCommand;
import cn.ixtato.command.dy.DyTabDateCommand;
import cn.ixtato.command.dy.play.letv.AcFunHeaderCommand;
import cn.ixtato.command.dy.play.letv.AcFunPlayUrlCommand;
import stubs.server.StandInServer;
import testhost.Host;

/** Browsing a category and playing a film of it, through MainService against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VolumeCommandTest {

	static final String HEAD = "http://api3.91vst.com/api3.0/";

	@BeforeClass
	public static void server() {
		StandInServer.start();
	}

	@Test
	public void categoryFilterOptionNarrowsItsFilmList() throws Exception {
		DyTabBean category = Host.run(new DyTabCommand(HEAD + "top.action?topID=1&channel=91vst&version=3071"));
		String area = category.getDyAreaItems().get(1).getLink();
		DyTabDateBean all = Host.run(new DyTabDateCommand(HEAD + "videolist.action?pageNo=1&topID=1&sort=5&area=all&quality=all&type=all&year=all"));
		DyTabDateBean some = Host.run(new DyTabDateCommand(HEAD + "videolist.action?pageNo=1&topID=1&area=" + area));
		assertTrue(some.getTotalResults() > 0 && some.getTotalResults() < all.getTotalResults());
		assertEquals(1, all.getCurrPage());
		assertTrue(all.getTotalPages() > 1);
	}

	@Test
	public void filmEpisodeSourceResolvesThroughAcFunToAStream() throws Exception {
		DyTabDateBean films = Host.run(new DyTabDateCommand(HEAD + "videolist.action?pageNo=1&topID=1&type=action"));
		String pid = films.getItems().get(0).getUuid();
		VolumeBean episodes = Host.run(new VolumeCommand(HEAD + "videovolume.action?uuid=" + pid + "&version=3071&pageNo=1"));
		SourceBean source = episodes.getmPlayerBeans().get(0).getSourceBeans().get(0);
		assertTrue(source.getLink().contains("www.acfun.tv"));
		// as VstVodPlayActivity.5 turns the page address into the API's
		String id = source.getLink().replaceFirst(".*/ac", "");
		AcFunIdBean acfun = Host.run(new AcFunHeaderCommand("http://api.aixifan.com/videos/" + id));
		AcFunPlayUrlBean urls = Host.run(new AcFunPlayUrlCommand("http://api.aixifan.com/plays/" + acfun.getAcfunId() + "/realSource"));
		assertTrue(HttpTools.get(urls.get_720p()).startsWith("ftyp", 4));
	}

	@Test
	public void unknownFilmGivesNull() throws Exception {
		assertNull(Host.run(new VolumeCommand(HEAD + "videovolume.action?uuid=none&version=3071&pageNo=1")));
	}
}
