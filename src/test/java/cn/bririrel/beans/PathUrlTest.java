/*
 * Checks that PathUrl.convertFromJsonObject throws CntvException when the answer is an HTML body
 * rather than a JSON object.
 */
package cn.bririrel.beans;

import org.junit.Test;

import cn.ixtato.exception.CntvException;

public class PathUrlTest {

	@Test(expected = CntvException.class)
	public void anAnswerThatIsNoJsonObjectFails() throws Exception {
		PathUrl.convertFromJsonObject("<html>503</html>");
	}
}
