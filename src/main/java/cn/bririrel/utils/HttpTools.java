/*
 * Blocking HTTP helpers. get reads a whole response body into memory, so it must run off the main
 * thread. getVarientPlaylist only resolves a playlist line against the playlist's own address and
 * does no network work.
 */
package cn.bririrel.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP fetches.
 */
public class HttpTools {

	/** the body of a GET of url, as UTF-8 text */
	public static String get(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		try {
			// Any status other than 200 becomes an IOException that names the code and the URL.
			if (con.getResponseCode() != 200)
				throw new IOException("HTTP " + con.getResponseCode() + " " + url);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}

	/** the address of a variant playlist line of the master playlist at masterUrl */
	public static String getVarientPlaylist(String masterUrl, String uriLine) {
		if (uriLine == null)
			return null;
		String line = uriLine.trim();
		if (line.startsWith("http://") || line.startsWith("https://"))
			return line;
		try {
			// Relative lines resolve like links: a master at .../a/index.m3u8 with the line
			// b/low.m3u8 gives .../a/b/low.m3u8. A malformed address is a MalformedURLException,
			// which is an IOException, so the line comes back unchanged.
			return new URL(new URL(masterUrl), line).toString();
		} catch (IOException e) {
			return line;
		}
	}
}
