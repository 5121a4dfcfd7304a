/*
 * Checks play-address parsers. Resolver and play-address answers that are not JSON, including an
 * empty string, throw CntvException. The episode panel parser returns the item whose num matches
 * the episode asked for.
 */
package cn.bririrel.beans.dy.letv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixtato.exception.CntvException;

@RunWith(RobolectricTestRunner.class)
public class PlayUrlsParsersTest {

	@Test(expected = CntvException.class)
	public void resolverAnswerThatIsNoJsonFails() throws Exception {
		LeleBean.convertFromJsonObject("<html>busy</html>");
	}

	@Test(expected = CntvException.class)
	public void playAddressAnswerThatIsNoJsonFails() throws Exception {
		// Even an empty answer fails with CntvException, not with a JSON or null error.
		LetvPlayUrlBean.convertFromJsonObject("");
	}

	@Test
	public void funshionPanelGivesTheEpisodeAskedForOrTheFirstForAFilm() throws Exception {
		String panel = "[{\"num\":\"1\",\"serialid\":\"s1\"},{\"num\":\"2\",\"serialid\":\"s2\"}]";
		assertEquals("s2", FunsionPlayIdBean.convertFromJsonObject(panel, "2").getSerialid());
		// An empty episode, as for a film, selects the first item.
		assertEquals("s1", FunsionPlayIdBean.convertFromJsonObject(panel, "").getSerialid());
		// A number missing from the panel still returns a bean, but its serialid is null.
		assertNull(FunsionPlayIdBean.convertFromJsonObject(panel, "3").getSerialid());
	}
}
