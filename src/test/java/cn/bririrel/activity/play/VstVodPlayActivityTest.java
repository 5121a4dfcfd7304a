/*
 * Opens the film player as the film grid does, with a film id, title and category id. It follows
 * how each source turns into an address the player is handed and plays. Covered cases are the
 * first episode, picking an episode or a source, falling over to another source, quality lists,
 * resuming from watch history, moving on at the end of an episode, a dialog that stops playback,
 * and a category id passed as text. The static urlHead and version are set in setUp before every
 * test, because the screen is opened only after they hold values.
 */
package cn.bririrel.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNewTest;
import cn.ixtato.db.VstCollectDao;
import cn.ixtato.db.VstHisDao;
import cn.ixtato.views.XListView;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;
import testhost.Host;

/** Playing a film, opened as the film grid opens it, against the stand-in film and video sites. */
@RunWith(RobolectricTestRunner.class)
public class VstVodPlayActivityTest {

	MainApplication app;

	@Before
	public void setUp() {
		Host.start();
		app = (MainApplication) RuntimeEnvironment.getApplication();
		// as the main screen sets them at start
		MainApplication.urlHead = app.urlhead();
		MainApplication.version = app.version();
	}

	/** the play screen as DianyingActivity starts it for a film of the grid */
	ActivityController<VstVodPlayActivity> open(String pid, String title, int cid) {
		Intent intent = new Intent(app, VstVodPlayActivity.class);
		intent.putExtra("pid", pid);
		intent.putExtra("title", title);
		intent.putExtra("cid", cid);
		return Robolectric.buildActivity(VstVodPlayActivity.class, intent).setup();
	}

	/** idles until the screen plays an address containing part, on the player it shows, and returns that address */
	static String playing(final VstVodPlayActivity a, final String part) throws Exception {
		assertTrue("plays " + part, Host.idleUntil(8000, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			String url = ReflectionHelpers.getField(a, "currentUrl");
			boolean second = ReflectionHelpers.getField(a, "isWasuMode");
			VideoView player = (VideoView) a.findViewById(second ? R.id.playerSystemNew : R.id.playerSystem);
			return url != null && url.contains(part) && player.getDuration() > 0;
		}));
		return ReflectionHelpers.getField(a, "currentUrl");
	}

	static String text(VstVodPlayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void filmOfTheGridPlaysItsFirstEpisodeThenAPickedOne() throws Exception {
		VstVodPlayActivity a = open("t2001", "山河故人录", 2).get();
		// the first source of episode 1 is the Bilibili page, resolved to its best stream
		assertEquals("http://media.91vst.com/hls/av200101-1080p/index.m3u8", playing(a, "av200101"));
		assertEquals("第1集：山河故人录", text(a, R.id.head_channle_titile_text_view));
		assertEquals("00:20", text(a, R.id.tvTotalTimeS));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vod_view_pager);
		// Pager index 0 holds details, and indexes 1 and 2 hold episode lists. The third page is
		// titled "11-12".
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("11-12", pager.getAdapter().getPageTitle(2));

		XListView episodes = (XListView) pager.getChildAt(1).findViewById(R.id.vod_play_listview);
		// Clicking position 2 of the first episode list plays episode 2, and the header title
		// follows it.
		episodes.performItemClick(null, 2, 0);
		assertEquals("http://media.91vst.com/hls/av200102-1080p/index.m3u8", playing(a, "av200102"));
		assertEquals("第2集：山河故人录", text(a, R.id.head_channle_titile_text_view));

		a.findViewById(R.id.btnXdhCollect).performClick();
		VstCollectDao collect = new VstCollectDao(a);
		// The collect button stores the film id, so the collection DAO now holds "t2001".
		assertTrue(collect.hasVsetIdInfo("t2001"));
		collect.close();
	}

	@Test
	public void pickedSourceResolvesThroughItsSite() throws Exception {
		VstVodPlayActivity a = open("t2001", "山河故人录", 2).get();
		playing(a, "av200101");
		ListView sources = (ListView) a.findViewById(R.id.lvRight);
		// There are two sources. Position 1 is the second, whose site reports an MP4 per quality;
		// 720p is chosen, labelled with its quality text, and lasts 01:00.
		assertEquals(2, sources.getAdapter().getCount());
		// source 2 is the AcFun page: its JSON API names the MP4 of each quality
		sources.performItemClick(null, 1, 1);
		assertEquals("http://media.91vst.com/mp4/ac200101/720p.mp4", playing(a, "ac200101"));
		assertEquals("标清", text(a, R.id.btnBite));
		assertEquals("01:00", text(a, R.id.tvTotalTimeS));
	}

	@Test
	public void linkNoResolverKnowsFailsOverToTheNextSource() throws Exception {
		VstVodPlayActivity a = open("t2002", "都市情缘", 2).get();
		// No resolver handles the first source of t2002. The screen moves on, the latest toast is
		// the switch message for source 3, and that source's stream plays.
		assertEquals("http://media.91vst.com/hls/200201/index.m3u8", playing(a, "200201"));
		assertEquals("为您切换源3", ShadowToast.getTextOfLatestToast());
		assertEquals("高清", text(a, R.id.btnBite));
	}

	@Test
	public void aSourceOnEverySiteOfTheDispatcherPlaysWhatItsSiteResolvesTo() throws Exception {
		String m = "http://media.91vst.com/", qq = m + "qqlive/410101/1080p.mp4";
		String tudou = "http://vr.tudou.com/v2proxy/v2.m3u8?debug=1&it=%s&st=4&pw=";
		// a film of each group of sites, then each source picked and the address that the player is handed;
		// LeTV (v4101's first source) gives up by design, and the screen falls to the next source
		Object[][] films = {
				{ "v4101", "八方来客", 4, new String[] { qq, qq, m + "lecloud/410101/1300.mp4", m + "hunantv/410101/720p.mp4",
						m + "lele/410101/720p.mp4", m + "youku/410101/720p.mp4",
						"http://cdn.pptv.com/w/410101-720p.mp4?type=phone.ios&key=5b850fbf&k=f0cdd3a9", m + "m1905/410101/720p.mp4" } },
				{ "d5101", "古道宿场", 5, new String[] { String.format(tudou, "510101"),
						"http://xfcd.ctfs.ftn.qq.com/ftn_handler/510101-0/m.mkv",
						"http://ccf.pptv.com/w/510101-4.mp4?type=phone.ios&key=c0d5e1a7&sdk=1&channel=161&agent=ppap",
						m + "funshion/510101/1300.mp4", m + "56/510101/1300/index.m3u8", m + "sohu/510101/1080p/index.m3u8"
								+ "?plat=6&vid=510101&pg=1&pt=5&cv=5.0.1&qd=680&uid=YOUR_SOHU_UID&sver=5.0.1&plat=6&ca=3&prod=app" } },
				{ "f6101", "九站笑谈", 6, new String[] { m + "cztv/610101/720p.mp4", m + "jstv/610101/800/index.m3u8",
						m + "ifeng/610101/800.mp4", m + "wasu/610101/720p.mp4", m + "163/610101/800/index.m3u8",
						String.format(tudou, "610101"), String.format(tudou, "610101"), m + "xunlei/610101/1080p.mp4",
						m + "6fuxuan/610101/720p.mp4" } } };
		// For v4101 the first source gives up and the screen falls to the next, so the address
		// that plays first equals plays[0] and also plays[1].
		for (Object[] film : films) {
			String[] plays = (String[]) film[3];
			VstVodPlayActivity a = open((String) film[0], (String) film[1], (Integer) film[2]).get();
			playing(a, plays[0]);
			ListView sources = (ListView) a.findViewById(R.id.lvRight);
			assertEquals(plays.length, sources.getAdapter().getCount());
			for (int i = 0; i < plays.length; i++) {
				// cleared, so that the address comes from this pick (TVB and TVBYY lead to the same Tudou video)
				ReflectionHelpers.setField(a, "currentUrl", null);
				sources.performItemClick(null, i, i);
				// The failure message names the film and the source index, so a broken resolver
				// can be found in the table.
				assertEquals(film[0] + " source " + i, plays[i], playing(a, plays[i]));
			}
		}
	}

	@Test
	public void cntvBitRatesPlayTheBestAndListEveryQualityInOrder() throws Exception {
		VstVodPlayActivity a = open("m1001", "星河彼岸", 1).get();
		// The highest bitrate, 1228800, plays by default. The mode list runs from lowest to
		// highest, so position 0 is 256000.
		assertEquals("http://asp.cntv.lxdns.com/hls/100101/1228800/index.m3u8", playing(a, "1228800"));
		assertEquals("超清", text(a, R.id.btnBite));
		ListView modes = (ListView) a.findViewById(R.id.lvMode);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < modes.getAdapter().getCount(); i++)
			titles.append(((cn.bririrel.beans.dy.play.PlayModeBean) modes.getAdapter().getItem(i)).getTitle());
		assertEquals("流畅标清高清超清蓝光", titles.toString());
		modes.performItemClick(null, 0, 0);
		assertEquals("http://asp.cntv.lxdns.com/hls/100101/256000/index.m3u8", playing(a, "256000"));
		assertEquals("流畅", text(a, R.id.btnBite));
	}

	@Test
	public void playingAgainResumesWhereItStopped() throws Exception {
		ActivityController<VstVodPlayActivity> first = open("f6002", "爆笑办公室", 6);
		// Eight seconds of play and then a full teardown make the screen write its position to
		// history. The record pid joins the film id and episode, "f6002" plus "1".
		playing(first.get(), "600201");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		first.pause().stop().destroy();
		VstHisDao his = new VstHisDao(app);
		int stopped = his.hasInfo("f60021");
		// The stored time is in milliseconds: at least the 8000 played, but below 20000.
		assertTrue(stopped >= 8000 && stopped < 20000);

		VstVodPlayActivity a = open("f6002", "爆笑办公室", 6).get();
		playing(a, "600201");
		// On reopening, the buffer text quotes the stored time, and the player starts at or after
		// it.
		assertEquals("上次观看到" + StringTools.fromTimeToString(stopped) + "，为您继续播放", text(a, R.id.tvBufferSpeed));
		VideoView player = (VideoView) a.findViewById(R.id.playerSystem);
		assertTrue(player.getCurrentPosition() >= stopped);
		his.close();
	}

	@Test
	public void endOfAnEpisodeGoesOnToTheNextOfItsOwnPage() throws Exception {
		VstVodPlayActivity a = open("t2001", "山河故人录", 2).get();
		playing(a, "av200101");
		// the user looks at the second page of episodes meanwhile
		ViewPager pager = (ViewPager) a.findViewById(R.id.vod_view_pager);
		// Switching to page 2 and waiting for its list to load checks that the page being viewed
		// does not decide what plays next.
		pager.setCurrentItem(2);
		final XListView page2 = (XListView) pager.getChildAt(2).findViewById(R.id.vod_play_listview);
		Host.idleUntil(5000, () -> page2.getAdapter().getCount() > 2);
		// Twenty seconds covers the 00:20 first episode. The next address is episode 2, and
		// episode 1's history time becomes -1, marking it finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("http://media.91vst.com/hls/av200102-1080p/index.m3u8", playing(a, "av2001"));
		VstHisDao his = new VstHisDao(app);
		assertEquals(-1, his.hasInfo("t20011"));
		his.close();
	}

	@Test
	public void scoreGateOnTheTitleClosesAtZeroPoints() throws Exception {
		// A setting naming this film's title, together with the two ad flags, makes the screen
		// show a confirmation dialog instead of playing.
		MainActivityNewTest.online("scoreitemsbaidu", "雨季往事&星河彼岸");
		MainApplication.showotherAd = MainApplication.isShowAd = true;
		try {
			VstVodPlayActivity a = open("m1001", "星河彼岸", 1).get();
			AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("使用确认", shadowOf(gate).getTitle());
			// The condition is always false, so this only idles for 1000 ms. currentUrl is still
			// null afterwards, so nothing has started playing behind the dialog.
			Host.idleUntil(1000, () -> false);
			assertNull(ReflectionHelpers.getField(a, "currentUrl"));
			gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(a.isFinishing());
		} finally {
			// The flags are static, so they are reset even when an assertion fails, keeping later
			// tests free of the dialog.
			MainApplication.showotherAd = MainApplication.isShowAd = false;
		}
	}

	@Test
	public void cidGivenAsTextByTheTopListStillNamesTheHostOfAShow() throws Exception {
		Intent intent = new Intent(app, VstVodPlayActivity.class);
		// as TopActivity and VideoHistoryActivity put it
		intent.putExtra("pid", "v4001");
		intent.putExtra("title", "周末大聚会");
		// The category id is passed as the text "4" rather than an int, yet the details page still
		// fills its director view with the host prefix once loaded.
		intent.putExtra("cid", "4");
		VstVodPlayActivity a = Robolectric.buildActivity(VstVodPlayActivity.class, intent).setup().get();
		playing(a, "400101");
		final TextView director = (TextView) ((ViewPager) a.findViewById(R.id.vod_view_pager)).getChildAt(0)
				.findViewById(R.id.tvDaoyan);
		Host.idleUntil(5000, () -> director.getText().length() > 0);
		assertTrue(director.getText().toString().startsWith("主持人："));
	}
}
