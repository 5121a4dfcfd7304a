package cn.bririrel.beans;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import cn.ixtato.exception.CntvException;

public class PathUrlTest {

	@Test
	public void theServerConfigGivesEveryPathTheAppReads() throws Exception {
		String config = new String(Files.readAllBytes(Paths.get(
				"stubs/data/serv.cbox.ixtato.cn/json/qita/yidongzhupeizhi/index.json")), "UTF-8");
		Map<String, String> paths = new HashMap<String, String>();
		for (PathUrl p : PathUrl.convertFromJsonObject(config))
			paths.put(p.getTitle(), p.getUrl());
		for (String key : new String[] { "zhibo_index", "dianbo_index", "dianbo_url", "vlist_url",
				"zbvdn_url", "epg_url", "living_url", "autoimg_url" })
			assertTrue(key, paths.get(key).startsWith("http://"));
	}

	@Test(expected = CntvException.class)
	public void anAnswerThatIsNoJsonObjectFails() throws Exception {
		PathUrl.convertFromJsonObject("<html>503</html>");
	}
}
