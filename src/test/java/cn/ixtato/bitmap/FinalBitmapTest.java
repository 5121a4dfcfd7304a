package cn.ixtato.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FinalBitmapTest {

	@Test
	public void aPictureFromTheServerIsSetThenAnsweredFromTheCache() throws Exception {
		StandInServer.start();
		FinalBitmap fb = FinalBitmap.create(RuntimeEnvironment.getApplication());
		String url = "http://img.91vst.com/poster/m1001.png";
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		fb.display(first, url);
		// Waits at most 100 × 50 ms = 5 s, idling the main looper each time so the result posted
		// by the loading thread gets set on the view.
		for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(90, bitmap.getWidth());
		File[] cached = new File(Environment.getExternalStorageDirectory(), "jsx/epg/cache").listFiles();
		// One download leaves exactly one file in the cache folder.
		assertEquals(1, cached.length);

		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		fb.display(second, url);
		// No idling happens here, so the drawable must be set synchronously, and assertSame shows
		// it is the very Bitmap loaded before.
		assertNotNull(second.getDrawable());
		assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());

		fb.clearDiskCache();
		// list() would give null if the folder were removed, so this also expects the folder
		// itself to stay.
		assertTrue(cached[0].getParentFile().list().length == 0);
	}
}
