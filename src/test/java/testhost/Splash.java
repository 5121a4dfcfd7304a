package testhost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

import cn.bririrel.MainApplication;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.beans.home.LiveHomeBean;

/** What the splash screen stores before the main screen opens: the server's paths and the channel list. */
public class Splash {

	public static MainApplication load() throws Exception {
		// The server must be running before the pages below are fetched.
		Host.start();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		HashMap<String, String> paths = new HashMap<String, String>();
		for (PathUrl p : PathUrl.convertFromJsonObject(get("http://serv.cbox.ixtato.cn/json/qita/yidongzhupeizhi/index.json")))
			paths.put(p.getTitle(), p.getUrl());
		app.setPaths(paths);
		app.setHomeBeans(LiveHomeBean.convertFromJsonObject(get(paths.get("zhibo_index"))));
		return app;
	}

	/** a page of the stand-in server, as text */
	public static String get(String url) throws Exception {
		// Reads the whole body as UTF-8; a 4xx or 5xx answer makes getInputStream throw an
		// IOException.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
