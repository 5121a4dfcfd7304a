/*
 * Plays a finished catch-up download from disk. The test fetches three pieces of yesterday's 19:00
 * programme and saves them in the folder and under the names the download service uses. It then
 * writes a finished record whose save field joins those paths, and opens the player as the
 * downloads list would. The player is expected to recover the pieces from that field, list them as
 * five-minute ranges, play each in turn as the looper advances 300 seconds, and finish with a
 * toast after the last. The second test opens a record with no saved pieces.
 */
package cn.bririrel.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.beans.db.DownloadBean;
import cn.ixtato.db.DownloadDao;
import cn.selnonor.btzztqq.R;
import testhost.Host;

/** A downloaded replay, opened as the list of downloads opens it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPlayActivityTest {

	@Test
	public void downloadedReplayPlaysItsSavedPiecesInOrder() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		// Yesterday is used so the programme has surely ended. st is the 19:00 start of that day
		// in Unix seconds.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		long st = new SimpleDateFormat("yyyyMMddHHmm").parse(day + "1900").getTime() / 1000;
		// three pieces of a programme, saved where and as DownloadService saves them
		String folder = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + app.getPackageName()
				+ "/download/cctv1/";
		new File(folder).mkdirs();
		String save = "";
		for (int i = 0; i < 3; i++) {
			// Piece i is fetched from the address ending -19-00 plus i+1 and saved locally as the
			// folder, then st, then i, then ".yyy".
			try (InputStream in = new URL("http://vdn.apps.ixtato.cn/liveback/cctv1/cctv1-" + day + "-19-00" + (i + 1) + ".mp4").openStream()) {
				Files.copy(in, new File(folder + st + i + ".yyy").toPath());
			}
			// Every path is followed by "xjs". The first path asserted below shows the player
			// recovers each piece from this joined string.
			save = save + folder + st + i + ".yyy" + "xjs";
		}
		DownloadBean bean = new DownloadBean();
		bean.setPid("cctv1" + st);
		bean.setPidName("新闻联播");
		bean.setChannelId("cctv1");
		bean.setChannelName("CCTV-1 综合");
		bean.setSave_url(save);
		bean.setLoadStatus("4");
		bean.setSt(String.valueOf(st));
		DownloadDao dao = new DownloadDao(app);
		dao.addInfo(bean);
		dao.close();

		// as DownLoadedShuActivity starts a finished download
		Intent intent = new Intent(app, DownloadPlayActivity.class);
		intent.putExtra("pid", bean.getPid());
		intent.putExtra("cntv_channeltitle", bean.getChannelName());
		intent.putExtra("cntv_backtitle", bean.getPidName());
		intent.putExtra("pid", bean.getPid());
		intent.putExtra("singleVideo", true);
		intent.putExtra("isdownloadplay", true);
		DownloadPlayActivity a = Robolectric.buildActivity(DownloadPlayActivity.class, intent).setup().get();
		assertEquals(folder + st + "0.yyy", VodPlayActivityTest.playing(a, st + "0.yyy"));
		// Three pieces of five minutes each give 15:00.
		assertEquals("总时长15:00，片段数：3", VodPlayActivityTest.text(a, R.id.tvCntv));
		ListView pieces = (ListView) a.findViewById(R.id.lvRight);
		TextView second = (TextView) pieces.getAdapter().getView(1, null, pieces).findViewById(R.id.tvTitleTime);
		// Row 1 covers st plus 300 to st plus 600 seconds, which is 19:05 to 19:10.
		assertEquals("19:05—19:10", second.getText().toString());
		for (int i = 1; i < 3; i++) {
			// Advancing the clock by one piece's 300 seconds moves playback on. The title gains
			// the piece number, i+1.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
			VodPlayActivityTest.playing(a, st + "" + i + ".yyy");
			assertEquals("CCTV-1 综合_新闻联播_片段" + (i + 1), VodPlayActivityTest.text(a, R.id.tvBigTitle));
		}
		// 301 seconds after the last piece starts is past its end, so the end toast shows and the
		// screen closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		assertEquals("视频播放结束", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void downloadWithNoSavedPiecesOpensWithNothingToPlay() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		DownloadBean bean = new DownloadBean();
		bean.setPid("cctv1empty");
		bean.setLoadStatus("4");
		DownloadDao dao = new DownloadDao(app);
		dao.addInfo(bean);
		dao.close();
		Intent intent = new Intent(app, DownloadPlayActivity.class);
		intent.putExtra("pid", bean.getPid());
		intent.putExtra("singleVideo", true);
		intent.putExtra("isdownloadplay", true);
		DownloadPlayActivity a = Robolectric.buildActivity(DownloadPlayActivity.class, intent).setup().get();
		// With no save field the player still opens, showing a zero total and zero pieces.
		assertEquals("总时长00:00，片段数：0", VodPlayActivityTest.text(a, R.id.tvCntv));
	}
}
