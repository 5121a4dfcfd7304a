/*
 * Drives the download service and the download manager screens end to end under Robolectric.
 * Records are written through DownloadDao, and tasks are handed to DownloadService through its
 * binder. Each test then idles until the stored load status reaches the value it waits for.
 * Helpers build a half-hour cctv1 replay record for yesterday, or shift it by half hours so
 * records get distinct pids and file names. Another helper stores a record part way through, with
 * six piece URLs and paths each followed by the xjs separator. Assertions read the database, the
 * piece files and the manager's lists, at adapter position 1, past the header.
 */
package cn.bririrel.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.activity.play.DownloadPlayActivity;
import cn.bririrel.beans.cntv.CntvBackInfoBean;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.services.DownloadService;
import cn.bririrel.utils.HttpTools;
import cn.ixtato.db.DownloadDao;
import cn.selnonor.btzztqq.R;
import testhost.Host;
import testhost.Rows;

@RunWith(RobolectricTestRunner.class)
public class DownLoadMrgActivityTest {

	/**
	 * Used as the context for every DownloadDao and for binding, and for the package name that
	 * folder() builds its path from.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** the binder of a download service, bound as the screens that add downloads bind it */
	static IBinder bind(Context context, Class<?> service) {
		// A one-element array lets the anonymous connection hand the binder back, since captured
		// locals must be effectively final.
		final IBinder[] binder = new IBinder[1];
		context.bindService(new Intent(context, service), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder[0] = service;
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Robolectric delivers onServiceConnected through the main looper, so without this idle
		// binder[0] would still be null on return.
		shadowOf(Looper.getMainLooper()).idle();
		return binder[0];
	}

	/** yesterday's 新闻联播 on cctv1, 19:00 to 19:30, as CntvEpgActivity.addToDownloadService writes it */
	static DownloadBean programme() {
		LocalDateTime start = LocalDate.now().minusDays(1).atTime(19, 0);
		// Epoch seconds in the system zone: the pid is "cctv1" followed by this number, St holds
		// it, and Et is 1800 seconds, half an hour, later.
		long st = start.atZone(ZoneId.systemDefault()).toEpochSecond();
		// Minute precision, so the start ends in 1900 and the end, 30 minutes on, ends in 1930.
		DateTimeFormatter minutes = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
		DownloadBean bean = new DownloadBean();
		bean.setChannelId("cctv1");
		bean.setChannelName("CCTV-1 综合");
		bean.setPid("cctv1" + st);
		bean.setPidName("新闻联播");
		bean.setGet_download_url("http://vdn.apps.ixtato.cn/api/liveback.do?channel=cctv1&starttime="
				+ minutes.format(start) + "&endtime=" + minutes.format(start.plusMinutes(30))
				+ "&from=web&url=http://tv.ixtato.cn/live/cctv1/");
		// A record not yet begun: status 1, count -1, total 0. The first test expects the service
		// to raise total and count to 6.
		bean.setLoadStatus("1");
		bean.setCuCount("-1");
		bean.setTotal("0");
		bean.setEt(st + 1800 + "");
		bean.setSt(st + "");
		return bean;
	}

	/** the same replay the given half hours later: its own record and files */
	private static DownloadBean later(DownloadBean bean, int halfHours) {
		// Adds 1800 seconds per half hour, so later(bean, 1) moves St and the pid 1800 on. The
		// piece file names, built from St, change with it. The bean is changed in place and
		// returned.
		String st = Long.parseLong(bean.getSt()) + halfHours * 1800L + "";
		bean.setPid("cctv1" + st);
		bean.setSt(st);
		return bean;
	}

	/** the record of a replay as the service leaves it when stopped after two of six pieces */
	private DownloadBean paused(DownloadBean bean) throws Exception {
		// Two of six pieces done. The manager shows this as 33%, since 2/6 rounds down.
		bean.setLoadStatus("2");
		bean.setCuCount("2");
		bean.setTotal("6");
		DownloadDao dao = new DownloadDao(app);
		dao.addInfo(bean);
		// Reads the piece list from the same URL the service uses, so the stored URLs match what
		// it would fetch. get(i) throws if fewer than six items come back.
		CntvBackInfoBean pieces = CntvBackInfoBean.convertFromJsonObject(HttpTools.get(bean.getGet_download_url()));
		String urls = "", paths = "";
		for (int i = 0; i < 6; i++) {
			// Each entry is followed by the separator, so the string ends with it. String.split
			// drops the trailing empty string, leaving six entries.
			urls += pieces.getItemsBeans().get(i).getUrl() + "xjs";
			// Pieces are named St followed by the piece index, for example St then 5 for the
			// sixth; the first test checks the service uses the same names.
			paths += new File(folder(), bean.getSt() + i + ".yyy").getPath() + "xjs";
		}
		dao.UpdateDownurlByPid(bean.getPid(), urls);
		dao.UpdateSaveUrlByPid(bean.getPid(), paths);
		dao.close();
		return bean;
	}

	/** the list of the manager's page: 0 finished, 1 downloading */
	static ListView page(Activity manager, int index) {
		ViewPager pager = (ViewPager) manager.findViewById(R.id.vod_view_pager);
		// Relies on the pager holding its pages as children in tab order.
		return (ListView) pager.getChildAt(index).findViewById(R.id.xlvDownload);
	}

	/** where DownloadService keeps cctv1's pieces */
	private File folder() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName()
				+ "/download/cctv1");
	}

	/** the rows of a list, its header and footer left out */
	static int items(ListView list) {
		// The cast holds only for lists wrapped in a header or footer adapter; the wrapped count
		// leaves those rows out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aReplayComesDownPieceByPieceAndPlaysFromTheFinishedTab() throws Exception {
		// Started before any task so the service's URL fetches get answers.
		Host.start();
		final DownloadBean bean = programme();
		final String pid = bean.getPid();
		List<DownloadBean> pids = new ArrayList<DownloadBean>();
		pids.add(bean);
		final DownloadDao dao = new DownloadDao(app);
		((DownloadService.DownloadBinder) bind(app, DownloadService.class)).addTask(pids);
		dao.addInfo(bean);
		// Fails if status 4 is not reached within the 8000 limit given to Host.idleUntil.
		assertTrue(Host.idleUntil(8000, () -> "4".equals(dao.getLoadStatusInfo(pid))));
		// six five-minute pieces, each a file; the programme is now known, so a second add is refused
		assertEquals(6, dao.getTotal(pid));
		assertEquals(6, dao.getCuCount(pid));
		// Six entries remain, because split drops the empty string after the last separator.
		String[] saved = dao.getSaveInfo(pid).split("xjs");
		assertEquals(6, saved.length);
		File folder = folder();
		assertEquals(new File(folder, bean.getSt() + "5.yyy").getPath(), saved[5]);
		// each piece is the whole answer of the stand-in for it
		long piece = new File(saved[0]).length();
		assertTrue(piece > 0);
		for (String path : saved)
			assertEquals(piece, new File(path).length());
		assertTrue(dao.hasPidIdInfo(pid));
		dao.close();

		// the notification leads through the help screen to the manager
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		Intent help = shadowOf(done.contentIntent).getSavedIntent();
		Activity helpScreen = Robolectric.buildActivity(DownHelpActivity.class, help).setup().get();
		((ViewGroup) ((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)
				.performClick();
		Activity manager = Robolectric.buildActivity(DownLoadMrgActivity.class,
				shadowOf(helpScreen).getNextStartedActivity()).setup().get();
		// Lets the manager finish loading its lists and the cache size before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// With 1000-byte pieces, for example, the label would end in 本地已缓存: 6000B.
		assertTrue(((TextView) manager.findViewById(R.id.tvMemory)).getText().toString().endsWith("本地已缓存: " + 6 * piece + "B"));
		ListView finished = page(manager, 0);
		View group = finished.getAdapter().getView(1, null, finished);
		assertEquals("CCTV-1 综合", text(group, R.id.tv_title_text_view));
		// One file per channel group, its size the sum of the six pieces.
		assertEquals("共1个文件，" + 6 * piece + "B", text(group, R.id.tv_living_text_view));

		// the channel's programmes, and one of them played from its files
		Rows.click(finished, 1);
		Activity programmes = Robolectric.buildActivity(DownLoadedShuActivity.class,
				shadowOf(manager).getNextStartedActivity()).setup().get();
		ListView list = (ListView) programmes.findViewById(R.id.xlvDownload);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新闻联播", text(row, R.id.tv_title_text_view));
		// The time range is formatted from St and Et, 19:00 and half an hour later.
		assertEquals("19:00至19:30", text(row, R.id.tv_living_text_view));
		Rows.click(list, 1);
		Intent play = shadowOf(programmes).getNextStartedActivity();
		assertEquals(DownloadPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(pid, play.getStringExtra("pid"));
		assertTrue(play.getBooleanExtra("isdownloadplay", false));

		// edit, clear, confirm: the files and the record go
		programmes.findViewById(R.id.head_edit_button).performClick();
		programmes.findViewById(R.id.btnDownloadClear).performClick();
		// In this dialog the negative button is the one that confirms clearing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(saved[0]).exists());
		// A fresh DAO reads the table after the deletion has run.
		DownloadDao after = new DownloadDao(app);
		assertFalse(after.hasPidIdInfo(pid));
		after.close();
	}

	@Test
	public void aPausedReplayShowsItsCountAndGoesOnFromIt() throws Exception {
		Host.start();
		DownloadBean bean = paused(programme());
		final String pid = bean.getPid();
		final DownloadDao dao = new DownloadDao(app);
		File folder = folder();

		Activity manager = Robolectric.buildActivity(DownLoadMrgActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView loading = page(manager, 1);
		// The row shows the paused status with 2 of 6 as 33%.
		assertEquals("暂停下载 33%", text(loading.getAdapter().getView(1, null, loading), R.id.tvStatusDown));
		Rows.click(loading, 1);
		assertTrue(Host.idleUntil(8000, () -> "4".equals(dao.getLoadStatusInfo(pid))));
		assertEquals(6, dao.getCuCount(pid));
		// paused() stored paths but wrote no files. So piece 1 being absent while piece 2 exists
		// shows the service went on from the stored count, not from the start.
		assertFalse(new File(folder, bean.getSt() + "1.yyy").exists());
		assertTrue(new File(folder, bean.getSt() + "2.yyy").exists());
		dao.close();
		// the end's broadcast moved it to the finished tab
		assertEquals(0, items(loading));
		assertEquals(1, items(page(manager, 0)));
	}

	@Test
	public void aReplayAddedWhileAnotherStartsWaitsItsTurnAndGoesOnWhenThatIsDeleted() throws Exception {
		Host.start();
		// next starts 30 minutes later, so it has its own pid and files.
		final DownloadBean first = programme(), next = later(programme(), 1);
		final DownloadDao dao = new DownloadDao(app);
		dao.addInfo(first);
		dao.addInfo(next);
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) bind(app, DownloadService.class);
		binder.addTask(new ArrayList<DownloadBean>(Arrays.asList(first)));
		// the first is still asking for its pieces
		binder.addTask(new ArrayList<DownloadBean>(Arrays.asList(next)));
		assertTrue(Host.idleUntil(8000, () -> "3".equals(dao.getLoadStatusInfo(first.getPid()))));
		// next keeps status 1 while first holds status 3.
		assertEquals("1", dao.getLoadStatusInfo(next.getPid()));
		// Deleting the running task must let the queued one start and reach 4.
		binder.deletTask(first.getPid());
		assertTrue(Host.idleUntil(8000, () -> "4".equals(dao.getLoadStatusInfo(next.getPid()))));
		dao.close();
	}

	@Test
	public void aPausedReplayStartedWhileAnotherRunsTakesItsTurnAndBothEnd() throws Exception {
		Host.start();
		// running is shifted one half hour so the two records never share a pid or files.
		final DownloadBean running = later(programme(), 1), resumed = paused(programme());
		final DownloadDao dao = new DownloadDao(app);
		dao.addInfo(running);
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) bind(app, DownloadService.class);
		binder.addTask(new ArrayList<DownloadBean>(Arrays.asList(running)));
		assertTrue(Host.idleUntil(8000, () -> "3".equals(dao.getLoadStatusInfo(running.getPid()))));
		// a tap on the paused row, with one task in the service
		dao.UpdateStatusByPid(resumed.getPid(), "3");
		binder.startTask(resumed.getPid(), resumed);
		assertTrue(Host.idleUntil(8000, () -> "4".equals(dao.getLoadStatusInfo(resumed.getPid()))));
		assertTrue(Host.idleUntil(8000, () -> "4".equals(dao.getLoadStatusInfo(running.getPid()))));
		assertEquals(6, dao.getCuCount(resumed.getPid()));
		assertEquals(6, dao.getCuCount(running.getPid()));
		dao.close();
	}

	@Test
	public void aReplayThatCannotBeFetchedIsPausedAndTheNextOneGoesOn() throws Exception {
		Host.start();
		// one of a channel with no recordings, one whose next piece is gone, and a good one
		DownloadBean noList = programme(), noPiece = later(programme(), 1);
		final DownloadBean good = later(programme(), 2);
		// A channel with no recordings, so its piece list cannot be fetched.
		noList.setGet_download_url(noList.getGet_download_url().replace("channel=cctv1", "channel=none"));
		// Count 0 of 6, with a single stored URL whose fetch fails, so the first piece cannot be
		// saved.
		noPiece.setCuCount("0");
		noPiece.setTotal("6");
		final DownloadDao dao = new DownloadDao(app);
		for (DownloadBean bean : Arrays.asList(noList, noPiece, good))
			dao.addInfo(bean);
		dao.UpdateDownurlByPid(noPiece.getPid(), "http://vdn.apps.ixtato.cn/liveback/cctv1/gone.mp4xjs");
		dao.UpdateSaveUrlByPid(noPiece.getPid(), new File(folder(), "gone.yyy").getPath() + "xjs");
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) bind(app, DownloadService.class);
		binder.addTask(new ArrayList<DownloadBean>(Arrays.asList(noList, noPiece, good)));
		assertTrue(Host.idleUntil(8000, () -> "4".equals(dao.getLoadStatusInfo(good.getPid()))));
		assertEquals("2", dao.getLoadStatusInfo(noList.getPid()));
		assertEquals("2", dao.getLoadStatusInfo(noPiece.getPid()));
		// The failed piece leaves the count at 0 rather than advancing it.
		assertEquals(0, dao.getCuCount(noPiece.getPid()));
		// Once the good task ends, no task is left running.
		assertFalse(binder.isTaskProceing());
		dao.close();
	}
}
