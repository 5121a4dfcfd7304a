/*
 * Stand-in for the xUtils library's HTTP helper (not the real library): download() fetches an
 * address into a file on a worker thread, going on from a partial file with a Range request
 * when asked to resume, and reports on the main thread.
 */
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpUtils {

	static final int TIMEOUT_MS = 15000;
	static final long PROGRESS_EVERY_MS = 500;

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into the file target. With autoResume a file already there is continued when
	 * the server answers the range (206), else written anew. autoRename (naming the file after the
	 * server's name for it) is not offered: the file keeps the name target.
	 */
	public HttpHandler<File> download(final String url, String target, final boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callback) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		final File file = new File(target);
		new Thread(() -> {
			post(handler, callback::onStart);
			try {
				fetch(url, file, autoResume, handler, callback);
			} catch (IOException e) {
				post(handler, () -> callback.onFailure(new HttpException(e.getMessage(), e), e.toString()));
			}
		}, "download").start();
		return handler;
	}

	private void fetch(String url, File file, boolean autoResume, HttpHandler<File> handler,
			RequestCallBack<File> callback) throws IOException {
		long held = autoResume && file.isFile() ? file.length() : 0;
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT_MS);
		c.setReadTimeout(TIMEOUT_MS);
		if (held > 0)
			c.setRequestProperty("Range", "bytes=" + held + "-");
		try {
			int code = c.getResponseCode();
			boolean whole = held > 0 && code == 416; // nothing past what the file holds
			if (!whole && code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + code + " for " + url);
			if (!whole) {
				if (code == HttpURLConnection.HTTP_OK)
					held = 0;
				long length = c.getContentLengthLong();
				long total = length < 0 ? -1 : held + length;
				File dir = file.getAbsoluteFile().getParentFile();
				if (dir != null)
					dir.mkdirs();
				try (InputStream in = c.getInputStream();
						OutputStream out = new FileOutputStream(file, held > 0)) {
					byte[] buf = new byte[16384];
					long reported = SystemClock.uptimeMillis();
					int n;
					while ((n = in.read(buf)) > 0) {
						if (handler.isCancelled())
							return;
						out.write(buf, 0, n);
						held += n;
						if (SystemClock.uptimeMillis() - reported >= PROGRESS_EVERY_MS) {
							reported = SystemClock.uptimeMillis();
							final long current = held;
							post(handler, () -> callback.onLoading(total, current, false));
						}
					}
				}
				final long done = held;
				post(handler, () -> callback.onLoading(total < 0 ? done : total, done, false));
			}
			post(handler, () -> callback.onSuccess(new ResponseInfo<File>(file)));
		} finally {
			c.disconnect();
		}
	}

	private void post(HttpHandler<File> handler, Runnable call) {
		main.post(() -> {
			if (!handler.isCancelled())
				call.run();
		});
	}
}
