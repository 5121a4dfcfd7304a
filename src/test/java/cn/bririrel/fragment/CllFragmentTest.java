/*
 * Exercises the magnet tab. loadPaths gives the app the paths from the config the splash screen
 * would fetch, and open adds the fragment without a view parent and waits for its first page. The
 * tests then drive rows, the row menu and paging through the fragment's arrays mListView,
 * mBtHaveAdapters, mCllBeans and cuPager, all indexed by source. The play test follows a row click
 * into WebSitePlayActivity to the played address and the web history, then uses the row menu to
 * collect the row and open its page.
 */
package cn.bririrel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.VodPlayActivityTest;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.activity.website.CllWebActivity;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.beans.cll.CllItemBean;
import cn.ixtato.db.CllCollectDao;
import cn.ixtato.db.WebHisDao;
import cn.ixtato.views.XListView;
import cn.ixtato.views.loadmoregridview.PagingGridViewTest;
import cn.selnonor.btzztqq.R;

import stubs.server.StandInServer;
import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class CllFragmentTest {

	/** the paths of the config that the splash screen loads */
	static void loadPaths() throws Exception {
		// Host.start runs before the config is read. Each PathUrl's title becomes a key and its
		// url the value; a repeated title keeps the last url, and the map replaces the
		// application's paths.
		Host.start();
		HashMap<String, String> paths = new HashMap<String, String>();
		for (PathUrl path : PathUrl.convertFromJsonObject(StandInServer
				.data("serv.cbox.ixtato.cn/json/qita/yidongzhupeizhi/index.json")))
			paths.put(path.getTitle(), path.getUrl());
		((MainApplication) RuntimeEnvironment.getApplication()).setPaths(paths);
	}

	/** the magnet tab in an activity, once the first page of its first source is shown */
	static CllFragment open(FragmentActivity activity) throws Exception {
		loadPaths();
		final CllFragment tab = new CllFragment();
		// left out of the window, so that only the test lays the lists out, as scrolls would
		activity.getSupportFragmentManager().beginTransaction().add(tab, "cili").commitNow();
		// The null check comes first so that the adapter array is read only once the lists exist;
		// the wait ends when source 0 shows at least one row.
		assertTrue(Host.idleUntil(5000, () -> tab.mListView != null && tab.mBtHaveAdapters[0].getCount() > 0));
		return tab;
	}

	/** scrolls the list to its end, where the next page is asked for */
	public static void scrollToEnd(ListView list) {
		// A list outside a window is never laid out, so it is laid out here before scrolling.
		// Scrolling by 100000 pixels overshoots any page, which brings the last row into view.
		PagingGridViewTest.layout(list);
		list.scrollListBy(100000);
	}

	@Test
	public void aRowPlaysItsMagnetAndItsMenuKeepsItAndOpensItsPage() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CllFragment tab = open(activity);
		// Three sources give three lists and three pager pages, and the first page is titled for
		// source one.
		assertEquals(3, tab.mListView.length);
		assertEquals("磁力源一", ((ViewPager) tab.getView().findViewById(R.id.vp)).getAdapter().getPageTitle(0));
		XListView list = tab.mListView[0];
		PagingGridViewTest.layout(list);
		CllItemBean first = tab.mCllBeans[0].getItemBeans().get(0);
		assertEquals("海上日出.2016.1080p.BluRay", first.getTitle());
		// The link must be the btih form with a 40-character lowercase hex hash, which the play
		// check below cuts out after the prefix.
		assertTrue(first.getCllUrl().matches("magnet:\\?xt=urn:btih:[0-9a-f]{40}"));

		shadowOf(list).performItemClick(1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSitePlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(-1001, play.getIntExtra("type", 0));
		// the play API gives the magnet's media, which plays; the web history keeps the magnet link
		ActivityController<WebSitePlayActivity> player = Robolectric.buildActivity(WebSitePlayActivity.class, play).setup();
		// The hash is the link without its magnet prefix. The expected address is the media path,
		// then the hash, then -sd.mp4.
		String hash = first.getCllUrl().substring("magnet:?xt=urn:btih:".length());
		assertEquals("http://play.kanketv.com/media/" + hash + "-sd.mp4", VodPlayActivityTest.playing(player.get(), hash));
		// The player is taken through pause, stop and destroy before the history is read, so its
		// whole lifecycle has run by then.
		player.pause().stop().destroy();
		WebHisDao history = new WebHisDao(activity);
		assertEquals(first.getCllUrl(), history.queryInfo().get(0).getUrl());
		assertEquals(first.getTitle(), history.queryInfo().get(0).getTitle());
		history.close();

		// Each menu action needs the menu opened again from the row's icon. The content view found
		// after the first opening is reused for the second action.
		list.getChildAt(1).findViewById(R.id.ivCllMenu).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.cllCollect).performClick();
		CllCollectDao dao = new CllCollectDao(activity);
		// Collecting keys the row by its page address, getNextUrl, not by its magnet link.
		assertTrue(dao.hasInfo(first.getNextUrl()));
		dao.close();

		list.getChildAt(1).findViewById(R.id.ivCllMenu).performClick();
		menu.findViewById(R.id.cllOpen).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		// CllWebActivity is built from the recorded intent and must load the row's page address
		// into its WebView.
		CllWebActivity page = Robolectric.buildActivity(CllWebActivity.class, open).setup().get();
		assertEquals(first.getNextUrl(),
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void laterPagesAppendOnceAndLoadingMoreStopsAtTheLastPage() throws Exception {
		final CllFragment tab = open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
		List<CllItemBean> shown = tab.mCllBeans[0].getItemBeans();
		assertEquals(4, shown.size());
		// The first scroll fetches page 2. The adapter grows from 4 to 8 rows, the new items are
		// appended into the same list object, and 8 distinct links show that no row is added
		// twice.
		scrollToEnd(tab.mListView[0]);
		assertTrue(Host.idleUntil(5000, () -> tab.mBtHaveAdapters[0].getCount() > 4));
		assertEquals(8, tab.mBtHaveAdapters[0].getCount());
		assertSame(shown, tab.mCllBeans[0].getItemBeans());
		assertEquals(8, shown.size());
		HashSet<String> links = new HashSet<String>();
		for (CllItemBean bean : shown)
			links.add(bean.getCllUrl());
		assertEquals(8, links.size());

		// A second scroll brings one more item, 9 in all, and cuPager[0] reads 3. A third scroll
		// past the last page leaves cuPager at 3 and hides the footer, so loading has stopped.
		scrollToEnd(tab.mListView[0]);
		assertTrue(Host.idleUntil(5000, () -> tab.mBtHaveAdapters[0].getCount() > 8));
		assertEquals(9, shown.size());
		assertEquals(3, tab.cuPager[0]);
		scrollToEnd(tab.mListView[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, tab.cuPager[0]);
		assertEquals(View.GONE, tab.mListView[0].findViewById(R.id.rlFooterContent).getVisibility());
	}
}
