/*
 * Runs the JieVideo screen under Robolectric against files placed in the shadow external storage.
 * It expects the scan to list only the two video files, and a tap on a row to start
 * ZdyVodPlayActivity with the file's path and name. The history screen, opened through the intent
 * the history button started, must list and replay that file. One record must be left in
 * FileHisDao after two plays of it.
 */
package cn.bririrel.videopalyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.ixtato.db.FileHisDao;
import cn.selnonor.btzztqq.R;
import testhost.Host;
import testhost.Rows;

@RunWith(RobolectricTestRunner.class)
public class JieVideoTest {

	/**
	 * Writes 1536 zero bytes under the external storage root, creating any missing folders, and
	 * returns the file.
	 */
	private static File put(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[1536]);
		return file;
	}

	/**
	 * Builds a fresh row view from the adapter and reads its video_path text, so no layout pass or
	 * window is needed.
	 */
	private static String path(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.video_path)).getText()
				.toString();
	}

	private static void assertPlays(File video, Intent intent) {
		assertEquals(ZdyVodPlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(video.getPath(), intent.getStringExtra("pid"));
		assertEquals(video.getName(), intent.getStringExtra("title"));
	}

	@Test
	public void theStoragesVideosPlayAndComeBackFromTheHistory() throws Exception {
		File trip = put("Movies/trip.mp4");
		File clip = put("DCIM/Camera/clip.3gp");
		// A text file and an mp4 under a dot-folder are placed so the scan has something to skip;
		// the count of 2 below shows both were left out.
		put("Download/notes.txt");
		put(".thumbnails/cache.mp4");
		Activity screen = Robolectric.buildActivity(JieVideo.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.jievideolistfile);
		// The list is filled asynchronously, so the main looper runs until rows appear or 3
		// seconds pass.
		assertTrue(Host.idleUntil(3000, () -> list.getAdapter().getCount() > 0));
		// The order of the two rows is not fixed, so their paths are compared as a set.
		Set<String> found = new HashSet<String>(Arrays.asList(path(list, 0), path(list, 1)));
		assertEquals(new HashSet<String>(Arrays.asList(trip.getPath(), clip.getPath())), found);
		assertEquals(2, list.getAdapter().getCount());

		int row = path(list, 0).equals(trip.getPath()) ? 0 : 1;
		Rows.click(list, row);
		assertPlays(trip, shadowOf(screen).getNextStartedActivity());

		// the history lists what was played, and plays it again
		screen.findViewById(R.id.llHis).performClick();
		// Robolectric only records a started activity, so the history screen is built from the
		// intent the button started.
		Activity history = Robolectric.buildActivity(FileHisActivity.class, shadowOf(screen).getNextStartedActivity())
				.setup().get();
		ListView played = (ListView) history.findViewById(R.id.xlvTop);
		// The played file is expected at position 1 of this list, not 0.
		assertEquals(trip.getPath(), path(played, 1));
		Rows.click(played, 1);
		assertPlays(trip, shadowOf(history).getNextStartedActivity());
		FileHisDao dao = new FileHisDao(RuntimeEnvironment.getApplication());
		// The file was played from two screens, yet only one history record is expected.
		assertEquals(1, dao.queryInfo().size());
		dao.close();
	}
}
