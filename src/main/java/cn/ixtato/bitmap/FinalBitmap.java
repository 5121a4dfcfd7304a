/*
 * Memory hits are shown at once on the calling thread, which must be the UI thread because mWanted
 * is written there. Misses go to a pool of three workers, which read or download the file and put
 * the bitmap into the memory cache. The bitmap is then posted back to the main looper, where
 * mWanted decides whether the view still wants it. create() hands out one shared instance until
 * onDestroy() drops it.
 */
package cn.ixtato.bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import cn.bririrel.utils.MD5;

/**
 * The image loader of the screens: display() sets the picture of an http address on a view. It
 * answers from a memory cache, else a worker thread reads it from the disk cache
 * (jsx/epg/cache on the external storage, which SettingFragment sizes and clears) or fetches it
 * into that cache; the picture is set on the UI thread if the view still wants that address.
 */
public class FinalBitmap {

	private static FinalBitmap sInstance;

	private final Context mContext;
	private final LruCache<String, Bitmap> mMemoryCache;
	/**
	 * At most three pictures load at once; further calls wait in the pool's queue.
	 */
	private final ExecutorService mWorkers = Executors.newFixedThreadPool(3);
	private final Handler mMain = new Handler(Looper.getMainLooper());
	/** the address each view was last given; touched on the UI thread only */
	private final Map<View, String> mWanted = new WeakHashMap<View, String>();
	private volatile boolean mExitTasksEarly;

	private FinalBitmap(Context context) {
		mContext = context.getApplicationContext();
		// Caps the cache at an eighth of the heap limit, counted in bytes because sizeOf returns
		// bitmap bytes; a 256 MB limit gives 32 MB.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** the one loader of the app */
	public static synchronized FinalBitmap create(Context context) {
		if (sInstance == null)
			sInstance = new FinalBitmap(context);
		return sInstance;
	}

	public void display(final View view, final String url) {
		if (view == null || url == null || url.isEmpty())
			return;
		// This is recorded before the cache check, so a slower load started for an earlier address
		// finds another address here and is not shown.
		mWanted.put(view, url);
		Bitmap cached = mMemoryCache.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		mWorkers.execute(new Runnable() {
			@Override
			public void run() {
				// The flag is checked only before a load starts; a download already running
				// finishes and is cached.
				if (mExitTasksEarly)
					return;
				final Bitmap bitmap = load(url);
				if (bitmap == null)
					return;
				mMemoryCache.put(url, bitmap);
				mMain.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row view may have been given another address in the meantime;
						// then this bitmap stays cached but is not set on the view.
						if (url.equals(mWanted.get(view)))
							show(view, bitmap);
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bitmap);
		else
			view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
	}

	/** the picture from the disk cache, else fetched into it; null when it cannot be had */
	private Bitmap load(String url) {
		File mDiskCache = diskCache();
		File file = new File(mDiskCache, MD5.Md5(url));
		try {
			if (!file.isFile()) {
				mDiskCache.mkdirs();
				// The file is written under a .part name and renamed only once complete, so a
				// half-written download never passes the isFile check as a cached picture.
				File part = new File(mDiskCache, file.getName() + ".part");
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						return null;
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0)
							out.write(buffer, 0, n);
					} finally {
						out.close();
						in.close();
					}
				} finally {
					connection.disconnect();
				}
				part.renameTo(file);
			}
		} catch (IOException e) {
			return null;
		}
		// decodeFile gives null for a file that is not a picture, and show is then never reached.
		return BitmapFactory.decodeFile(file.getPath());
	}

	private static File diskCache() {
		return new File(Environment.getExternalStorageDirectory(), "jsx/epg/cache");
	}

	public void clearDiskCache() {
		// listFiles is null when the folder is missing. Only files directly inside the folder are
		// deleted.
		File[] files = diskCache().listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}

	/** true: loads not yet started are dropped (the app is closing) */
	public void exitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/** frees the memory cache; the app's next create() makes a new loader */
	public void onDestroy() {
		mMemoryCache.evictAll();
		synchronized (FinalBitmap.class) {
			// The singleton is cleared only if it is this loader, so destroying an older loader
			// cannot drop a newer one.
			if (sInstance == this)
				sInstance = null;
		}
	}
}
