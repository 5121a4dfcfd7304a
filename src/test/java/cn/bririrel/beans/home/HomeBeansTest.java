/*
 * An HTML error page given to the channel-list parser must throw CntvException.
 */
package cn.bririrel.beans.home;

import org.junit.Test;

import cn.ixtato.exception.CntvException;

public class HomeBeansTest {

	@Test(expected = CntvException.class)
	public void anErrorPageIsNoChannelList() throws Exception {
		LiveHomeBean.convertFromJsonObject("<html>502 Bad Gateway</html>");
	}
}
