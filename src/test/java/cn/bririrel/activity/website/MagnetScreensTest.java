/*
 * Covers the screens that lead to WebSitePlayActivity: a paged HD list, a favourites list backed
 * by CllCollectDao, and a screen where a link is typed. Helpers check that a started intent
 * targets the play screen, read its "pid" extra, and copy rows out of the BtHaveAdapter wrapped
 * under the list's headers. Tests load pages from the test host, wait with Host.idleUntil, and
 * trace a click or a typed link to the address the player ends on. MainApplication.isRealShowAd is
 * static and is cleared after each test.
 */
package cn.bririrel.activity.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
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
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.VodPlayActivityTest;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.adapter.cll.BtHaveAdapter;
import cn.bririrel.beans.cll.CllItemBean;
import cn.bririrel.fragment.CllFragmentTest;
import cntv.player.media.widget.VideoView;
import cn.ixtato.db.CllCollectDao;
import cn.ixtato.views.loadmoregridview.PagingGridViewTest;
import cn.selnonor.btzztqq.R;

import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MagnetScreensTest {

	/**
	 * Position of the HD list tile in the web tab's grid, passed to WebSiteTest.tile.
	 */
	static final int HD_LIST = 2;
	/**
	 * Prefix of the media addresses the test host answers with. WebSiteTest also builds its
	 * expected addresses from it.
	 */
	static final String MEDIA = "http://play.kanketv.com/media/";

	@After
	public void adsOff() {
		// The flag is static and is set by one test, so it is cleared to keep later tests from
		// seeing ads on.
		MainApplication.isRealShowAd = false;
	}

	/**
	 * Takes the next started intent, consuming it so a later call sees the one after it. It fails
	 * unless that intent targets WebSitePlayActivity.
	 */
	static Intent started(Activity screen) {
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebSitePlayActivity.class.getName(), play.getComponent().getClassName());
		return play;
	}

	/**
	 * A direct play carries type -1001, and the address to play travels in the "pid" extra.
	 */
	static String play(Activity screen) {
		Intent play = started(screen);
		assertEquals(-1001, play.getIntExtra("type", 0));
		return play.getStringExtra("pid");
	}

	/**
	 * Copies the wrapped BtHaveAdapter's items into a new list, so header and footer views are not
	 * counted and a later page load cannot change the copy.
	 */
	@SuppressWarnings("unchecked")
	static List<CllItemBean> rows(ListView list) {
		BtHaveAdapter adapter = (BtHaveAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		List<CllItemBean> rows = new ArrayList<CllItemBean>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add((CllItemBean) adapter.getItem(i));
		return rows;
	}

	@Test
	public void theHdListShowsEveryRowOfEachPageAndPlaysOne() throws Exception {
		Host.start();
		Mp4Activity screen = WebSiteTest.open(Mp4Activity.class, WebSiteTest.tile(HD_LIST));
		final ListView list = (ListView) screen.findViewById(R.id.xlvTop);
		// Waits up to 5000 ms for the first page, which must bring at least 6 rows.
		assertTrue(Host.idleUntil(5000, () -> rows(list).size() >= 6));
		// Scrolling to the end asks for the next page. Twelve rows in the order below shows that
		// the second page was appended after the first, not put in its place.
		CllFragmentTest.scrollToEnd(list);
		assertTrue(Host.idleUntil(5000, () -> rows(list).size() >= 12));
		String[] titles = { "海上日出.2016.1080p.BluRay", "山谷回声.2016.720p.HDTV", "城市之光.第一季.全10集",
				"远方的家.纪录片.1080p", "夏日晚风.2015.BluRay.720p", "星河旅人.2016.1080p.WEB", "古城故事.全24集.720p",
				"雪山之巅.2016.HDRip", "森林秘境.纪录片.720p", "午夜列车.2016.1080p", "动物世界.全8集", "青春纪念册.2015.720p" };
		List<CllItemBean> rows = rows(list);
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], rows.get(i).getTitle());
		// The size is kept with its label as the page shows it, not as a bare number.
		assertEquals("大小：1.2 GB", rows.get(1).getSize());
		assertTrue(rows.get(5).getNextUrl().startsWith("http://www.mp4ba.com/show.php?hash="));

		// The list is laid out first so item clicks reach real child views.
		PagingGridViewTest.layout(list);
		// getCount() includes the header and the footer, so count − 2 is the last data row: 12
		// rows + 2 gives 14, and position 12 is row index 11.
		shadowOf(list).performItemClick(list.getCount() - 2);
		assertEquals(rows.get(rows.size() - 1).getCllUrl(), play(screen));
	}

	@Test
	public void favouritesPlayOrOpenTheMenuAndAreDeleted() {
		// Two favourites are stored before the screen is built, each with a magnet address and a
		// detail address derived from its name.
		CllCollectDao dao = new CllCollectDao(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "a", "b" }) {
			CllItemBean bean = new CllItemBean();
			bean.setTitle(name);
			bean.setTitlehtml(name);
			bean.setCllUrl("magnet:?xt=urn:btih:" + name);
			bean.setNextUrl("http://serv.cbox.ixtato.cn/cili/detail?hash=" + name);
			dao.addInfo(bean);
		}
		// With ads on, a row click plays the magnet directly.
		MainApplication.isRealShowAd = true;
		CllCollectActivity screen = Robolectric.buildActivity(CllCollectActivity.class).setup().get();
		ListView list = WebSiteTest.list(screen);
		assertEquals(2, rows(list).size());
		// Position 2 is the second data row, "b", because position 0 is a header.
		shadowOf(list).performItemClick(2);
		assertEquals("magnet:?xt=urn:btih:b", play(screen));
		// With ads off, the same kind of click opens a popup menu and starts nothing.
		MainApplication.isRealShowAd = false;
		shadowOf(list).performItemClick(1);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// The listener is called directly with position 1. Confirming the dialog deletes that
		// favourite and leaves one.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		WebSiteTest.confirm();
		assertEquals(1, dao.queryInfo().size());
		// Cleaning after confirmation empties the table, and the empty list shows the ivBg
		// background.
		screen.findViewById(R.id.tvClean).performClick();
		WebSiteTest.confirm();
		assertTrue(dao.queryInfo().isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ivBg).getVisibility());
		dao.close();
	}

	/** the play screen of the link typed on the typed-link screen */
	static WebSitePlayActivity typed(String link) {
		// Builds a fresh link screen, types the link and presses play. It then builds the play
		// screen from the started intent, which must target WebSitePlayActivity.
		CllPlayActivity screen = Robolectric.buildActivity(CllPlayActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.etInput)).setText(link);
		screen.findViewById(R.id.btnPlay).performClick();
		return Robolectric.buildActivity(WebSitePlayActivity.class, started(screen)).setup().get();
	}

	@Test
	public void aTypedMediaAddressPlaysAsItIsAndAnEmptyLinkIsRefused() throws Exception {
		Host.start();
		String media = MEDIA + "c827c848c4511d58eb1a63b424944b813c10cfde-hd.mp4";
		// A media address reaches the player unchanged.
		assertEquals(media, VodPlayActivityTest.playing(typed(media), "c827c848"));

		CllPlayActivity screen = Robolectric.buildActivity(CllPlayActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.etInput)).setText(media);
		// Clearing empties the input, so the play press is refused with a toast and starts
		// nothing.
		screen.findViewById(R.id.btnClear).performClick();
		screen.findViewById(R.id.btnPlay).performClick();
		assertEquals("请输入有效地址！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aLinkThatResolvesToNoAddressEndsInThePlayersErrorPath() throws Exception {
		Host.start();
		String link = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567";
		final WebSitePlayActivity a = typed(link);
		// the player tries the link as it is, then twice more, as for a stream that fails
		assertTrue(Host.idleUntil(8000, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// errTime is a private field read through reflection, so this test depends on that
			// field's name and type.
			return (Integer) ReflectionHelpers.getField(a, "errTime") == 2;
		}));
		// Even after the retries, the current address is still the typed link, never a resolved
		// one.
		assertEquals(link, ReflectionHelpers.getField(a, "currentUrl"));
		// The player view reports a duration of -1, since no address ever played.
		assertEquals(-1, ((VideoView) a.findViewById(R.id.playerSystem)).getDuration());
	}
}
