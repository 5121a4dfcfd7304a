/*
 * Opens the channel player for a live channel and for an ended programme. setUp first loads the
 * application's server paths as the start screen loads them. Live play takes the first of the
 * channel's lines and switches when another line is tapped. Catch-up splits a 30-minute programme
 * into six five-minute pieces and steps through them as the looper clock advances, closing the
 * screen after the last. The playing and text helpers are also used by the download player test.
 */
package cn.bririrel.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.utils.HttpTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;
import testhost.Host;

/** CNTV live and catch-up, opened as the channel guide opens them, against the stand-in video server. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayActivityTest {

	MainApplication app;

	@Before
	public void setUp() throws Exception {
		Host.start();
		app = (MainApplication) RuntimeEnvironment.getApplication();
		// the server paths, as the splash screen loads them
		HashMap<String, String> paths = new HashMap<String, String>();
		// The titled paths are fetched over HTTP and set on the application before any activity is
		// built, since the player takes its addresses from them.
		for (PathUrl p : PathUrl.convertFromJsonObject(HttpTools.get("http://serv.cbox.ixtato.cn/json/qita/yidongzhupeizhi/index.json")))
			paths.put(p.getTitle(), p.getUrl());
		app.setPaths(paths);
	}

	/** idles until the activity's player has taken an address containing part and found it playable */
	public static String playing(final Activity a, final String part) throws Exception {
		// Polls for up to 8000 ms, advancing the main looper 300 ms per check. currentUrl is read
		// by reflection, so renaming that field breaks every caller. A duration of 0 is accepted
		// because a live stream reports 0, as asserted below.
		assertTrue("plays " + part, Host.idleUntil(8000, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			String url = ReflectionHelpers.getField(a, "currentUrl");
			return url != null && url.contains(part) && ((VideoView) a.findViewById(R.id.playerSystem)).getDuration() >= 0;
		}));
		return ReflectionHelpers.getField(a, "currentUrl");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void liveChannelPlaysItsLinesInTheirOrder() throws Exception {
		// as CntvEpgActivity starts a channel's programme on now
		Intent intent = new Intent(app, VodPlayActivity.class);
		intent.putExtra("cntv_channelid", "cctv1");
		intent.putExtra("p2pUrl", "live_cctv1");
		intent.putExtra("islive", true);
		intent.putExtra("iscanDelayLive", false);
		intent.putExtra("cntv_st", "");
		intent.putExtra("cntv_et", "");
		intent.putExtra("cntv_channeltitle", "CCTV-1 综合");
		intent.putExtra("cntv_backtitle", "新闻联播");
		intent.putExtra("singleVideo", true);
		VodPlayActivity a = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();
		// The line containing /sd/ plays first. The line list has two rows, and position 1
		// switches to /hd/.
		assertEquals("http://vdn.apps.ixtato.cn/live/cctv1/sd/index.m3u8", playing(a, "/sd/"));
		assertEquals(0, ((VideoView) a.findViewById(R.id.playerSystem)).getDuration());
		assertEquals("CCTV-1 综合_新闻联播", text(a, R.id.tvBigTitle));
		// The seek bar is disabled for live play.
		assertFalse(a.findViewById(R.id.pbBigVod).isEnabled());
		ListView lines = (ListView) a.findViewById(R.id.lvRight);
		assertEquals(2, lines.getAdapter().getCount());
		lines.performItemClick(null, 1, 1);
		assertEquals("http://vdn.apps.ixtato.cn/live/cctv1/hd/index.m3u8", playing(a, "/hd/"));
	}

	@Test
	public void catchUpPlaysTheProgrammesPiecesOneAfterAnother() throws Exception {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		// as CntvEpgActivity starts a programme that has ended
		Intent intent = new Intent(app, VodPlayActivity.class);
		intent.putExtra("cntv_channelid", "cctv1");
		// Start and end are yyyyMMddHHmm. 19:00 to 19:30 is 30 minutes, six pieces of 5 minutes.
		intent.putExtra("cntv_st", day + "1900");
		intent.putExtra("cntv_et", day + "1930");
		intent.putExtra("cntv_channeltitle", "CCTV-1 综合");
		intent.putExtra("cntv_backtitle", "新闻联播");
		intent.putExtra("singleVideo", true);
		VodPlayActivity a = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();
		// Piece n is the address ending -19-00 plus n plus .mp4, so the first piece ends
		// -19-001.mp4.
		String piece = "http://vdn.apps.ixtato.cn/liveback/cctv1/cctv1-" + day + "-19-00";
		assertEquals(piece + "1.mp4", playing(a, "-001.mp4"));
		assertEquals("总时长30:00，片段数：6", text(a, R.id.tvCntv));
		assertEquals(6, ((ListView) a.findViewById(R.id.lvRight)).getAdapter().getCount());
		for (int n = 2; n <= 6; n++) {
			// Each 300-second step moves on to piece n, and the title gains that piece number.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
			assertEquals(piece + n + ".mp4", playing(a, "-00" + n + ".mp4"));
			assertEquals("CCTV-1 综合_新闻联播_片段" + n, text(a, R.id.tvBigTitle));
		}
		// 301 seconds after the sixth piece starts is past its end, so the end toast shows and the
		// screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		assertEquals("视频播放结束", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
