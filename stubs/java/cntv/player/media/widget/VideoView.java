/*
 * Stand-in for the CNTV player SDK's video view (not the real SDK): it decodes and draws
 * nothing but a plain background. It checks on a worker thread that the address answers (a GET,
 * or the file for a local path), takes the duration from the playlist's #EXTINF lines (an .m3u8;
 * a list without #EXT-X-ENDLIST is live and has duration 0) or from an MP4's movie header
 * (0 when neither tells), then reports prepared, or an error when the address does not answer.
 * While playing, the position runs with the clock, and completion is reported when it reaches
 * the duration. Listeners are called on the main thread.
 */
package cntv.player.media.widget;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import cntv.player.media.player.IMediaPlayer;

public class VideoView extends View {

	/** called once the address is known to answer, when getDuration holds its value */
	public interface MySizeChangeLinstener {
		void doMyThings();
	}

	static final int TIMEOUT_MS = 10000;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Runnable completion = this::checkCompletion;
	private IMediaPlayer.OnPreparedListener onPrepared;
	private IMediaPlayer.OnCompletionListener onCompletion;
	private IMediaPlayer.OnErrorListener onError;
	private MySizeChangeLinstener onSizeChange;

	// guarded by this
	private int generation;
	private boolean prepared;
	private boolean playing;
	private boolean startWhenPrepared;
	private int seekWhenPrepared;
	private int duration = -1;
	private int position;
	private long since;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		onSizeChange = l;
	}

	/** drops what played before and checks the new address */
	public void setVideoURI(final Uri uri) {
		stopPlayback();
		final int g;
		synchronized (this) {
			g = generation;
		}
		final String cookie = cookie();
		new Thread(() -> {
			long found;
			try {
				found = probe(uri, cookie);
			} catch (IOException | RuntimeException e) {
				found = -1;
			}
			final long answer = found;
			main.post(() -> answered(g, answer));
		}, "player-probe").start();
	}

	private void answered(int g, long found) {
		synchronized (this) {
			if (g != generation)
				return; // another address or a stop came since
			if (found >= 0) {
				prepared = true;
				duration = (int) Math.min(found, Integer.MAX_VALUE);
				position = clamp(seekWhenPrepared);
			}
		}
		if (found < 0) {
			if (onError != null)
				onError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			return;
		}
		prepared();
		if (onSizeChange != null)
			onSizeChange.doMyThings();
		boolean start;
		synchronized (this) {
			start = startWhenPrepared;
		}
		if (start)
			start();
	}

	/** tells the prepared listeners */
	protected void prepared() {
		if (onPrepared != null)
			onPrepared.onPrepared(null);
	}

	/** tells the completion listeners */
	protected void completed() {
		if (onCompletion != null)
			onCompletion.onCompletion(null);
	}

	/** the Cookie header for the address, or null */
	protected String cookie() {
		return null;
	}

	public void start() {
		synchronized (this) {
			startWhenPrepared = true;
			if (!prepared || playing)
				return;
			if (duration > 0 && position >= duration)
				position = 0;
			playing = true;
			since = SystemClock.uptimeMillis();
		}
		scheduleCompletion();
	}

	public void pause() {
		synchronized (this) {
			startWhenPrepared = false;
			if (playing)
				position = getCurrentPosition();
			playing = false;
		}
		main.removeCallbacks(completion);
	}

	/** in milliseconds; before prepared, the place to start from */
	public void seekTo(int msec) {
		synchronized (this) {
			if (!prepared) {
				seekWhenPrepared = msec;
				return;
			}
			position = clamp(msec);
			since = SystemClock.uptimeMillis();
		}
		scheduleCompletion();
	}

	public void stopPlayback() {
		synchronized (this) {
			generation++;
			prepared = playing = startWhenPrepared = false;
			seekWhenPrepared = position = 0;
			duration = -1;
		}
		main.removeCallbacks(completion);
	}

	/** in milliseconds */
	public synchronized int getCurrentPosition() {
		if (!playing)
			return prepared ? position : 0;
		long p = position + SystemClock.uptimeMillis() - since;
		return (int) (duration > 0 ? Math.min(p, duration) : p);
	}

	/** in milliseconds: -1 until prepared, 0 for a live stream or an unknown length */
	public synchronized int getDuration() {
		return duration;
	}

	/** no picture is decoded, so its size is unknown (0) */
	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	/** sizes the view; a side of 0 or less (unknown) is left as it is */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null)
			return;
		if (width > 0)
			lp.width = width;
		if (height > 0)
			lp.height = height;
		setLayoutParams(lp);
	}

	private int clamp(int msec) {
		return Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
	}

	private void scheduleCompletion() {
		main.removeCallbacks(completion);
		synchronized (this) {
			if (playing && duration > 0)
				main.postDelayed(completion, duration - getCurrentPosition());
		}
	}

	private void checkCompletion() {
		synchronized (this) {
			if (!playing || duration <= 0)
				return;
			if (getCurrentPosition() < duration) {
				main.postDelayed(completion, duration - getCurrentPosition());
				return;
			}
			playing = false;
			position = duration;
		}
		completed();
	}

	/** the length in ms of what the address holds (see the top), or an IOException */
	static long probe(Uri uri, String cookie) throws IOException {
		String scheme = uri.getScheme();
		if (scheme == null || scheme.equals("file")) {
			File f = new File(uri.getPath()).getAbsoluteFile();
			try (InputStream in = new FileInputStream(f)) {
				return length(in, f.getName().endsWith(".m3u8"), f.getParent(), cookie);
			}
		}
		if (!scheme.equals("http") && !scheme.equals("https"))
			throw new IOException("not played: " + uri);
		HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
		c.setConnectTimeout(TIMEOUT_MS);
		c.setReadTimeout(TIMEOUT_MS);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		try {
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + code + " for " + uri);
			String type = String.valueOf(c.getContentType()).toLowerCase();
			boolean playlist = uri.getPath() != null && uri.getPath().endsWith(".m3u8")
					|| type.contains("mpegurl");
			try (InputStream in = c.getInputStream()) {
				return length(in, playlist, c.getURL().toString(), cookie);
			}
		} finally {
			c.disconnect();
		}
	}

	private static long length(InputStream in, boolean playlist, String base, String cookie)
			throws IOException {
		return playlist ? playlistLength(in, base, cookie) : mp4Length(in);
	}

	/** the sum of #EXTINF, 0 without #EXT-X-ENDLIST; a master list gives its first variant's */
	private static long playlistLength(InputStream in, String base, String cookie) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		double seconds = 0;
		boolean ended = false, variantNext = false;
		for (String line; (line = r.readLine()) != null;) {
			line = line.trim();
			if (line.startsWith("#EXTINF:")) {
				int comma = line.indexOf(',');
				seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
			} else if (line.startsWith("#EXT-X-ENDLIST")) {
				ended = true;
			} else if (line.startsWith("#EXT-X-STREAM-INF")) {
				variantNext = true;
			} else if (variantNext && !line.isEmpty() && !line.startsWith("#")) {
				String variant = base.startsWith("http") ? new URL(new URL(base), line).toString()
						: new File(base, line).getPath();
				return probe(Uri.parse(variant), cookie);
			}
		}
		return ended ? Math.round(seconds * 1000) : 0;
	}

	/** the duration in an MP4's movie header (moov/mvhd), 0 for anything else */
	private static long mp4Length(InputStream raw) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(raw));
		try {
			boolean first = true;
			while (true) {
				long size = in.readInt() & 0xffffffffL;
				String type = new String(new byte[] { in.readByte(), in.readByte(), in.readByte(),
						in.readByte() }, "ISO-8859-1");
				int header = 8;
				if (size == 1) {
					size = in.readLong();
					header = 16;
				}
				if (first && !type.equals("ftyp"))
					return 0;
				first = false;
				if (type.equals("moov"))
					continue; // its boxes follow
				if (type.equals("mvhd")) {
					int version = in.readUnsignedByte();
					skip(in, 3 + (version == 1 ? 16 : 8));
					long scale = in.readInt() & 0xffffffffL;
					long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
					return scale == 0 ? 0 : units * 1000 / scale;
				}
				if (size < header)
					return 0; // runs to the end of the file
				skip(in, size - header);
			}
		} catch (EOFException e) {
			return 0;
		}
	}

	private static void skip(InputStream in, long n) throws IOException {
		while (n > 0) {
			long s = in.skip(n);
			if (s <= 0) {
				if (in.read() < 0)
					throw new EOFException();
				s = 1;
			}
			n -= s;
		}
	}
}
