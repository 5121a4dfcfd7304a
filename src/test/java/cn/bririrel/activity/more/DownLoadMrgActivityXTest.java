/*
 * Drives the download service and the download manager screen end to end. Records are written to
 * the DAO the way a web page's video download writes them. The service is then bound or started so
 * that it works through its queue, and the tests poll the same DAO until a record's status reads
 * "4". The service binder has to be registered before any screen binds it, so startService always
 * runs before an activity is built. The screen then fills its finished and in-progress pages from
 * that DAO and that binder. The exact sizes checked, 8192 bytes for a single-file video and 376
 * bytes per playlist piece, are those of the files served for these addresses.
 */
package cn.bririrel.activity.more;

import static cn.bririrel.activity.more.DownLoadMrgActivityTest.bind;
import static cn.bririrel.activity.more.DownLoadMrgActivityTest.items;
import static cn.bririrel.activity.more.DownLoadMrgActivityTest.page;
import static cn.bririrel.activity.more.DownLoadMrgActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cn.ixtato.server.DownloadServiceX;

import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.bririrel.utils.MD5;
import cn.ixtato.beans.db.DownloadBeanX;
import cn.ixtato.db.DownloadDaoX;
import cn.selnonor.btzztqq.R;
import stubs.server.StandInServer;
import testhost.Host;
import testhost.Rows;

@RunWith(RobolectricTestRunner.class)
public class DownLoadMrgActivityXTest {

	/**
	 * FILM is fetched as one file. HLS is a playlist: video() marks any address containing "m3u8"
	 * with isTs "1", and every other address with "2".
	 */
	static final String FILM = "http://media.kanketv.com/offline/film.mp4";
	static final String HLS = "http://media.kanketv.com/offline/hls/index.m3u8";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The DAO is built over the application context, so it reads and writes the same store that
	 * the service and the manager screen use.
	 */
	private final DownloadDaoX dao = new DownloadDaoX(app);

	/** the record WebSiteActivity.downUrl writes for the video at address of the page */
	static DownloadBeanX video(String page, String address, String status) {
		// Both the pid and the .xjs file name come from the MD5 of the page address, so each
		// distinct page gets its own record and its own file in the download folder.
		String md5 = MD5.Md5(page);
		DownloadBeanX bean = new DownloadBeanX();
		bean.setRecord_path(Environment.getExternalStorageDirectory().getPath() + "/nbjsx/download/" + md5 + ".xjs");
		bean.setPid(md5);
		// The title is the last path segment. For a page ending in /v_19rrok.html it is
		// "v_19rrok.html", which the first test reads back from the finished row.
		bean.setVideo_title(page.substring(page.lastIndexOf('/') + 1));
		// The point and the count both start at "0". For a single-file download the point later
		// holds the bytes written, as the first test checks with "8192".
		bean.setTs_point("0");
		bean.setTs_count("0");
		bean.setVsetid(page);
		bean.setIsTs(address.contains("m3u8") ? "1" : "2");
		bean.setIs_load_over(status);
		bean.setImg_url("1");
		bean.setIsWaitDownload("1");
		bean.setDownload_url(address);
		return bean;
	}

	private DownloadBeanX add(String page, String address, String status) {
		// The record is stored at once, so the service finds it either when it rebuilds its queue
		// at creation or when it is handed the task.
		DownloadBeanX bean = video(page, address, status);
		dao.addInfo(bean);
		return bean;
	}

	/** a download service started as the main screen starts it, which the screens then bind */
	private DownloadServiceX.DownloadBinderX startService(ServiceController<DownloadServiceX> service) {
		Host.start();
		// The binder is taken straight from onBind and registered with the shadow application. Any
		// later bindService for this intent, from the test or from a screen, then receives this
		// same instance.
		IBinder binder = service.get().onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadServiceX.class),
				new ComponentName(app, DownloadServiceX.class), binder);
		return (DownloadServiceX.DownloadBinderX) binder;
	}

	private boolean done(final String pid) throws Exception {
		// Polls for up to 8000 ms until the record's status is "4". A false result means the
		// download did not finish in that time.
		return Host.idleUntil(8000, () -> "4".equals(dao.getIs_load_overInfo(pid)));
	}

	@Test
	public void aWebVideoIsCachedAsOneFileAndPlaysFromTheFinishedTab() throws Exception {
		// No service is started here: binding through the shared helper creates it, and addTask
		// hands it the one record directly.
		Host.start();
		DownloadBeanX bean = add("http://m.iqiyi.com/v_19rrok.html", FILM, "1");
		List<DownloadBeanX> pids = new ArrayList<DownloadBeanX>();
		pids.add(bean);
		((DownloadServiceX.DownloadBinderX) bind(app, DownloadServiceX.class)).addTask(pids);
		assertTrue(done(bean.getPid()));
		assertEquals(8192, new File(bean.getRecord_path()).length());
		// For a single file the stored point equals the file length, 8192, so point and size move
		// together.
		assertEquals("8192", dao.getTs_pointInfo(bean.getPid()));

		// The service posts notification 0 with a content intent that opens the manager. Building
		// the activity from that saved intent checks this route.
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		Activity manager = Robolectric.buildActivity(DownLoadMrgActivityX.class,
				shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
		// Idling the main looper lets the adapters fill before rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Page 0 holds finished downloads. Its adapter is a header wrapper, so the first record is
		// at position 1.
		ListView finished = page(manager, 0);
		assertEquals("v_19rrok.html", text(finished.getAdapter().getView(1, null, finished), R.id.tv_title_text_view));
		assertEquals("100%", text(finished.getAdapter().getView(1, null, finished), R.id.tv_living_text_view));
		Rows.click(finished, 1);
		Intent play = shadowOf(manager).getNextStartedActivity();
		assertEquals(ZdyVodPlayActivity.class.getName(), play.getComponent().getClassName());
		// The player is handed the local file path in the "pid" extra, with "webdown" set so that
		// it plays from disk.
		assertEquals(bean.getRecord_path(), play.getStringExtra("pid"));
		assertTrue(play.getBooleanExtra("webdown", false));

		// edit, then the row's delete: the file and the record go
		manager.findViewById(R.id.head_edit_button).performClick();
		((HeaderViewListAdapter) finished.getAdapter()).getWrappedAdapter().getView(0, null, finished)
				.findViewById(R.id.item_delete_image_button).performClick();
		// The delete button of the wrapped adapter's row 0 is the same record as wrapper position
		// 1. It removes the file, the record and the row.
		assertFalse(new File(bean.getRecord_path()).exists());
		assertFalse(dao.hasPidIdInfo(bean.getPid()));
		assertEquals(0, items(finished));
	}

	@Test
	public void aDownloadThatFailsWaitsAgainAndTheNextOneStillRuns() throws Exception {
		Host.start();
		DownloadBeanX gone = add("http://m.le.com/vplay_gone.html", "http://media.kanketv.com/offline/gone.mp4", "1");
		DownloadServiceX.DownloadBinderX binder = (DownloadServiceX.DownloadBinderX) bind(app, DownloadServiceX.class);
		binder.addTask(new ArrayList<DownloadBeanX>(Arrays.asList(gone)));
		// Waits until the service stops processing instead of calling done(), because an address
		// that fails never reaches "4".
		assertTrue(Host.idleUntil(8000, () -> !binder.isTaskProceing()));
		// After the failure the record is back at "1", waiting, and is not marked finished.
		assertEquals("1", dao.getIs_load_overInfo(gone.getPid()));

		// A second task on the same binder still completes, so the failed one has not blocked the
		// queue.
		DownloadBeanX next = add("http://m.le.com/vplay_next.html", FILM, "1");
		binder.addTask(new ArrayList<DownloadBeanX>(Arrays.asList(next)));
		assertTrue(done(next.getPid()));
	}

	@Test
	public void theQueueIsRebuiltAtStartAndATapPausesOrResumes() throws Exception {
		// Four records with statuses 2, 1, 1 and 4, written in this order before the service
		// exists, so its rebuild at creation sees all of them.
		DownloadBeanX paused = add("http://v.qq.com/x/cover/paused.html", FILM, "2");
		DownloadBeanX first = add("http://m.le.com/vplay_first.html", FILM, "1");
		DownloadBeanX second = add("http://m.le.com/vplay_second.html", FILM, "1");
		add("http://m.le.com/vplay_done.html", FILM, "4");
		ServiceController<DownloadServiceX> service = Robolectric.buildService(DownloadServiceX.class).create();
		DownloadServiceX.DownloadBinderX binder = startService(service);
		// waiting, then paused; the finished one stays out
		List<String> queue = new ArrayList<String>();
		for (DownloadBeanX bean : binder.getListData())
			queue.add(bean.getPid());
		// Waiting records come first in insertion order, then paused ones. The "4" record is left
		// out.
		assertEquals(Arrays.asList(first.getPid(), second.getPid(), paused.getPid()), queue);

		Activity manager = Robolectric.buildActivity(DownLoadMrgActivityX.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Page 1 lists downloads in progress. Wrapper position 3 is the paused record and shows
		// the paused status text.
		ListView loading = page(manager, 1);
		assertEquals("暂停下载", text(loading.getAdapter().getView(3, null, loading), R.id.tvStatusDown));
		// the newest row is the second; a tap pauses it
		Rows.click(loading, 1);
		// The tap on position 1 pauses the second waiting record, so two records are now paused.
		assertEquals("2", dao.getIs_load_overInfo(second.getPid()));

		// the start runs the head of the queue and stops at the paused ones
		service.startCommand(0, 1);
		assertTrue(done(first.getPid()));
		assertFalse(binder.isTaskProceing());
		assertFalse(new File(second.getRecord_path()).exists());

		// a tap on a paused row goes on with it
		Rows.click(loading, 1);
		assertTrue(done(second.getPid()));
		assertEquals(8192, new File(second.getRecord_path()).length());
		assertEquals("2", dao.getIs_load_overInfo(paused.getPid()));
	}

	@Test
	public void anM3u8ComesWithItsPiecesAndAStoppedOneGoesOnFromItsPoint() throws Exception {
		// A playlist record with nothing downloaded yet. It is written first, so it is at the head
		// of the queue.
		DownloadBeanX fresh = add("http://www.bilibili.com/mobile/video/av1.html", HLS, "1");
		// stopped after two of its four pieces: the point and the playlist kept on disk
		DownloadBeanX stopped = video("http://www.bilibili.com/mobile/video/av2.html", HLS + "?v=2", "1");
		// A stopped playlist keeps its pieces in a folder named index plus its pid, with the
		// playlist copied there as index.m3u8.
		File kept = new File(Environment.getExternalStorageDirectory(), "nbjsx/index" + stopped.getPid());
		kept.mkdirs();
		Files.copy(new File(StandInServer.dataDir(), "media.kanketv.com/offline/hls/index.m3u8").toPath(),
				new File(kept, "index.m3u8").toPath());
		stopped.setTs_point("2");
		stopped.setTs_count("4");
		stopped.setRecord_path(new File(kept, "index.m3u8").getPath());
		dao.addInfo(stopped);

		ServiceController<DownloadServiceX> service = Robolectric.buildService(DownloadServiceX.class).create();
		startService(service);
		// One start runs both records in turn. fresh is checked first because it is queued first.
		service.startCommand(0, 1);
		assertTrue(done(fresh.getPid()));
		File folder = new File(Environment.getExternalStorageDirectory(), "nbjsx/index" + fresh.getPid());
		// For a playlist, the path field holds the local index.m3u8 inside the per-pid folder. The
		// pieces are written as s0.ts to s3.ts, and the point counts pieces, ending at "4".
		assertEquals(new File(folder, "index.m3u8").getPath(), dao.getTs_PathInfo(fresh.getPid()));
		for (int i = 0; i < 4; i++)
			assertEquals(376, new File(folder, "s" + i + ".ts").length());
		assertEquals("4", dao.getTs_pointInfo(fresh.getPid()));

		assertTrue(done(stopped.getPid()));
		// Resuming from point 2 skips s0 and s1, so s1 is never written while s2 and s3 are. The
		// stored download address is left unchanged.
		assertFalse(new File(kept, "s1.ts").exists());
		assertTrue(new File(kept, "s2.ts").exists() && new File(kept, "s3.ts").exists());
		assertEquals(HLS + "?v=2", dao.getDownload_Url(stopped.getPid()));
	}
}
