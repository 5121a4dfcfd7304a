/*
 * Feeds hand-written JSON answers to the episode-page, detail and offline-answer parsers. It
 * checks which fields come through, which fall back to defaults, and which inputs make a parser
 * throw instead of returning a bean.
 */
package cn.bririrel.beans.dy.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixtato.exception.CntvException;

@RunWith(RobolectricTestRunner.class)
public class EpisodeParsersTest {

	@Test
	public void episodePageGivesEpisodesWithTheirSources() throws Exception {
		// The page lists two page ranges but holds only one item, and that item's sources keep
		// their JSON order. Index 0 is therefore the first source object and index 1 the second.
		VolumeBean page = VolumeBean.convertFromJsonObject("{\"cid\":2,\"total\":40,\"realTotal\":12,\"totalPages\":2,"
				+ "\"pageList\":[\"1-10\",\"11-12\"],\"items\":[{\"idx\":\"11\",\"name\":\"S\",\"sources\":["
				+ "{\"site\":\"AcFun\",\"link\":\"http://www.acfun.tv/v/ac11\"},{\"site\":\"CNTV\",\"link\":\"http://tv.ixtato.cn/vodplay/11/\"}]}]}");
		assertEquals(2, page.getCid());
		// total and realTotal are read as separate keys, so 40 and 12 both survive and neither is
		// derived from the other.
		assertEquals(40, page.getTotal());
		assertEquals(12, page.getRealTotal());
		assertEquals("11-12", page.getPageList().get(1));
		PlayerBean episode = page.getmPlayerBeans().get(0);
		assertEquals("11", episode.getIdx());
		assertEquals("CNTV", episode.getSourceBeans().get(1).getSite());
		assertEquals("http://www.acfun.tv/v/ac11", episode.getSourceBeans().get(0).getLink());
	}

	/**
	 * An item without a sources array makes the whole page conversion throw JSONException; the
	 * parser does not yield an episode with an empty source list.
	 */
	@Test(expected = JSONException.class)
	public void episodeWithoutSourcesFails() throws Exception {
		VolumeBean.convertFromJsonObject("{\"pageList\":[\"1\"],\"items\":[{\"idx\":\"1\",\"name\":\"S\"}]}");
	}

	@Test
	public void detailLacksWhatTheAnswerLacks() throws Exception {
		JianjieBean detail = JianjieBean.convertFromJsonObject("{\"director\":\"D\",\"duration\":95,\"completed\":\"1\",\"doubanId\":\"261\"}");
		assertEquals(95, detail.getDuration());
		assertEquals("1", detail.getCompleted());
		assertEquals("261", detail.getDoubanId());
		// A second answer with only the director gives 0 for the missing duration and null for the
		// missing strings. Callers must therefore test for null, not for empty text.
		detail = JianjieBean.convertFromJsonObject("{\"director\":\"D\"}");
		assertEquals(0, detail.getDuration());
		assertNull(detail.getCompleted());
		assertNull(detail.getActor());
	}

	@Test
	public void offlineAnswersGiveHashAddressAndCookieOrFail() throws Exception {
		assertEquals("H1", PlayerBean.getHashFile("{\"filehash\":\"H1\"}"));
		String offline = "{\"com_url\":\"http://xa.ctfs.ftn.qq.com/ftn_handler/abc\",\"com_cookie\":\"K\"}";
		assertEquals("http://xa.ctfs.ftn.qq.com/ftn_handler/abc", PlayerBean.getQQXZUrl(offline));
		assertEquals("K", PlayerBean.getQQXZcom_cookie(offline));
		// An answer lacking filehash must throw CntvException; reaching the AssertionError means
		// the parser returned a value instead.
		try {
			PlayerBean.getHashFile("{\"ret\":1}");
			throw new AssertionError("a check answer without a file hash passed");
		} catch (CntvException e) {
			// the caller checks again
		}
	}
}
