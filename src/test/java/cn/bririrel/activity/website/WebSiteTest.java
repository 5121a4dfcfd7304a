/*
 * Exercises the web tab's tiles and the screens they open: the browser, bookmarks, web history and
 * releases. Helpers host a WebSiteFragment in a bare FragmentActivity to capture the intent a tile
 * starts, and open a screen from an intent after checking its target. Others type an address into
 * the browser, fire the page title through the WebChromeClient as a load would, and confirm a
 * dialog. Tests then follow the data into the WebHisDao, WebCollectDao and DownloadDaoX tables,
 * the play screen's intent and the download notice. Each DAO opened here is closed at the end.
 */
package cn.bririrel.activity.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.activity.play.VodPlayActivityTest;
import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.fragment.WebSiteFragment;
import cn.bririrel.utils.MD5;
import cn.ixtato.db.DownloadDaoX;
import cn.ixtato.db.WebCollectDao;
import cn.ixtato.db.WebHisDao;
import cn.ixtato.views.loadmoregridview.PagingGridViewTest;
import cn.selnonor.btzztqq.R;

import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class WebSiteTest {

	/**
	 * Positions of tiles in the web tab's grid. Each is passed to tile(), and open() checks that
	 * the intent targets the expected screen.
	 */
	static final int RELEASES = 0, BOOKMARKS = 3, HISTORY = 5, IQIYI = 6;
	static final String PLAY_PAGE = "http://m.iqiyi.com/v_19rr7qhfwk.html";
	/** the stand-in's media of the page, named by the SHA-1 of its address on the www host */
	static final String PAGE_MEDIA = MagnetScreensTest.MEDIA + "358ce2d6b81ccfbb0786e2332f707806325d0059";

	/** the intent that the web tab's tile at position starts */
	static Intent tile(int position) {
		// The tab is hosted in a plain FragmentActivity, not the app's main screen. commitNow()
		// attaches it synchronously, so its view exists before the grid is clicked.
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		WebSiteFragment tab = new WebSiteFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "web").commitNow();
		shadowOf((GridView) tab.getView().findViewById(R.id.gvColumn)).performItemClick(position);
		// Returns the intent the click started, or null if it started none.
		return shadowOf(main).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails early when the intent targets a different screen than the one being opened.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static WebView web(WebSiteActivity browser) {
		return (WebView) browser.findViewById(R.id.wvUrl);
	}

	/** the browser on the site of the iQiyi tile, gone to the address typed */
	static WebSiteActivity browse(String typed) {
		// Every call opens a new browser from the tile, so calls do not share browser state.
		WebSiteActivity browser = open(WebSiteActivity.class, tile(IQIYI));
		((EditText) browser.findViewById(R.id.etInput)).setText(typed);
		browser.findViewById(R.id.btnGoWeb).performClick();
		// The button must load exactly the typed text, with no rewriting.
		assertEquals(typed, shadowOf(web(browser)).getLastLoadedUrl());
		return browser;
	}

	/** the page's title arrives, as after a load */
	static void titled(WebSiteActivity browser, String title) {
		// No page really loads, so onReceivedTitle is called directly. The browser's reaction to a
		// title (its buttons and the found-video dialog) runs from here.
		shadowOf(web(browser)).getWebChromeClient().onReceivedTitle(web(browser), title);
	}

	static void confirm() {
		// These dialogs confirm through the negative button. Idling the main looper lets the
		// confirmed action finish before any table is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.xlvTop);
		// Laid out so getChildAt and item clicks reach real child views.
		PagingGridViewTest.layout(list);
		return list;
	}

	@Test
	public void aSiteTileOpensTheBrowserThatPlaysAndDownloadsAVideoPage() throws Exception {
		Host.start();
		Intent site = tile(IQIYI);
		// A site tile passes its start address in "url" and type 1.
		assertEquals("http://m.iqiyi.com/dianying/", site.getStringExtra("url"));
		assertEquals(1, site.getIntExtra("type", 0));
		WebSiteActivity browser = open(WebSiteActivity.class, site);
		assertEquals("http://m.iqiyi.com/dianying/", shadowOf(web(browser)).getLastLoadedUrl());

		browser = browse(PLAY_PAGE);
		titled(browser, "海上日出");
		// A video page's title shows both the play and the download buttons.
		assertEquals(View.VISIBLE, browser.findViewById(R.id.btnPlay).getVisibility());
		assertEquals(View.VISIBLE, browser.findViewById(R.id.btnD).getVisibility());
		assertEquals("发现视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		browser.findViewById(R.id.btnPlay).performClick();
		// the play screen has the page's MP4 from the play API, and keeps the page in the web history
		ActivityController<WebSitePlayActivity> play = Robolectric.buildActivity(WebSitePlayActivity.class,
				shadowOf(browser).getNextStartedActivity()).setup();
		// The page resolves to PAGE_MEDIA with "-sd.mp4" appended.
		assertEquals(PAGE_MEDIA + "-sd.mp4", VodPlayActivityTest.playing(play.get(), PAGE_MEDIA));
		// Destroying the play screen lets the history row be written. That row keeps the page
		// address and the title given to titled(), not the media address.
		play.pause().stop().destroy();
		WebHisDao history = new WebHisDao(browser);
		assertEquals(PLAY_PAGE, history.queryInfo().get(0).getUrl());
		assertEquals("海上日出", history.queryInfo().get(0).getTitle());
		history.close();

		final DownloadDaoX downloads = new DownloadDaoX(browser);
		// Download rows are keyed by the MD5 of the page address.
		final String pid = MD5.Md5(PLAY_PAGE);
		browser.findViewById(R.id.btnD).performClick();
		// Waits up to 5000 ms for the download row to appear.
		assertTrue(Host.idleUntil(5000, () -> downloads.hasPidIdInfo(pid)));
		assertEquals("添加下载成功", ShadowToast.getTextOfLatestToast());
		// the download service fetches the page's MP4 and tells of it when done
		final NotificationManager notices = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
		// A single notification marks the finished download. Afterwards the row's is_load_over
		// value reads "4".
		assertTrue(Host.idleUntil(5000, () -> shadowOf(notices).size() == 1));
		assertEquals("4", downloads.getIs_load_overInfo(pid));
		// A second press on the same page adds no row and shows the already-added toast.
		browser.findViewById(R.id.btnD).performClick();
		assertEquals("已经添加！", ShadowToast.getTextOfLatestToast());
		downloads.close();
	}

	@Test
	public void aPageTheFirstResolverDoesNotKnowDownloadsThroughTheNext() throws Exception {
		Host.start();
		final DownloadDaoX downloads = new DownloadDaoX(RuntimeEnvironment.getApplication());
		// the play API knows neither page: acfunfix knows the first, m3u8.cc the second, whose
		// address is then downloaded under its own key
		String mama = "http://www.acfun.tv/v/ac2046", m3u8 = "http://www.youku.com/v_show/id_XMTAwNDk2MjQ4.html";
		// keys[i] is the address whose MD5 each download row is stored under, while pages[i] is
		// what gets typed. The first key is the page itself.
		String[] keys = { mama, MagnetScreensTest.MEDIA + "973da178c38158b32cdfc83af1ce287c61c8ddee-hd.mp4" };
		String[] pages = { mama, m3u8 };
		// Each pass opens a new browser and waits up to 8000 ms, since a download may go through
		// more than one resolver.
		for (int i = 0; i < pages.length; i++) {
			WebSiteActivity browser = browse(pages[i]);
			titled(browser, "第" + i + "集");
			browser.findViewById(R.id.btnD).performClick();
			final String pid = MD5.Md5(keys[i]);
			assertTrue(keys[i], Host.idleUntil(8000, () -> downloads.hasPidIdInfo(pid)));
			assertEquals("添加下载成功", ShadowToast.getTextOfLatestToast());
		}
		// a page that no step knows
		WebSiteActivity browser = browse("http://www.youku.com/v_show/id_XMTExMTEx.html");
		titled(browser, "无");
		browser.findViewById(R.id.btnD).performClick();
		// With no row to wait for, the wait is on the failure toast itself.
		assertTrue(Host.idleUntil(8000, () -> "添加下载失败".equals(ShadowToast.getTextOfLatestToast())));
		downloads.close();
	}

	@Test
	public void aPageThatIsNoVideoShowsNoPlayButton() {
		// The tile's category page counts as no video: no buttons and no dialog.
		WebSiteActivity browser = browse("http://m.iqiyi.com/dianying/");
		titled(browser, "电影");
		assertEquals(View.GONE, browser.findViewById(R.id.btnPlay).getVisibility());
		assertEquals(View.GONE, browser.findViewById(R.id.btnD).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theBookmarkIsToggledOffByTheKeyItWasAddedBy() {
		WebSiteActivity browser = browse(PLAY_PAGE);
		titled(browser, "海上日出");
		((EditText) browser.findViewById(R.id.etInput)).setText("http://m.iqiyi.com/v_typed.html");
		WebCollectDao bookmarks = new WebCollectDao(browser);
		browser.findViewById(R.id.btnAddtodb).performClick();
		assertEquals("成功添加书签", ShadowToast.getTextOfLatestToast());
		assertTrue(bookmarks.hasInfo(PLAY_PAGE));
		browser.findViewById(R.id.btnAddtodb).performClick();
		assertEquals("取消书签", ShadowToast.getTextOfLatestToast());
		assertTrue(bookmarks.queryInfo().isEmpty());
		bookmarks.close();
	}

	@Test
	public void bookmarksReopenTheirPageAndAreDeleted() {
		WebSiteActivity browser = browse(PLAY_PAGE);
		titled(browser, "海上日出");
		browser.findViewById(R.id.btnAddtodb).performClick();
		// A second bookmark is added without a title, so the list holds two rows.
		browse("http://m.iqiyi.com/dianying/").findViewById(R.id.btnAddtodb).performClick();

		WebCollectActivity screen = open(WebCollectActivity.class, tile(BOOKMARKS));
		ListView list = list(screen);
		// Child 1 is the first row after the header.
		assertEquals("海上日出", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(PLAY_PAGE, shadowOf(web(open(WebSiteActivity.class, page))).getLastLoadedUrl());
		// A reopened bookmark carries type 1, like the tile's intent.
		assertEquals(1, page.getIntExtra("type", 0));

		// Position 1 is the PLAY_PAGE bookmark. Deleting it leaves only the category page.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		confirm();
		WebCollectDao bookmarks = new WebCollectDao(screen);
		assertFalse(bookmarks.hasInfo(PLAY_PAGE));
		assertEquals(1, bookmarks.queryInfo().size());
		screen.findViewById(R.id.tvClean).performClick();
		confirm();
		assertTrue(bookmarks.queryInfo().isEmpty());
		bookmarks.close();
	}

	@Test
	public void theWebHistoryReopensPagesAndPlaysMagnetsAndIsCleared() {
		WebHisDao history = new WebHisDao(RuntimeEnvironment.getApplication());
		// The last argument is a play position in milliseconds. -1 shows the watched-to-the-end
		// text.
		history.addInfo("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567", "海上日出", -1);
		// 150000 ms divided by 60000 gives 2, so this row shows 2 minutes. It was added last, and
		// child 1 shows it first.
		history.addInfo(PLAY_PAGE, "山谷回声", 150000);
		WebHisActivity screen = open(WebHisActivity.class, tile(HISTORY));
		ListView list = list(screen);
		assertEquals("山谷回声", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
		assertEquals("观看到2分钟", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
		assertEquals("已看完", ((TextView) list.getChildAt(2).findViewById(R.id.tvContent)).getText().toString());

		// A page row reopens the browser on its address.
		shadowOf(list).performItemClick(1);
		assertEquals(PLAY_PAGE, shadowOf(web(open(WebSiteActivity.class, shadowOf(screen).getNextStartedActivity())))
				.getLastLoadedUrl());
		// A magnet row goes straight to the play screen with the magnet as its pid.
		shadowOf(list).performItemClick(2);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebSitePlayActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("pid").startsWith("magnet:"));

		// Long-clicking position 1 and confirming removes one row. Cleaning then empties the
		// table.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		confirm();
		assertEquals(1, history.queryInfo().size());
		screen.findViewById(R.id.tvClean).performClick();
		confirm();
		assertTrue(history.queryInfo().isEmpty());
		history.close();
	}

	@Test
	public void theReleasesOfTheOnlineParametersArePlayed() {
		DPActivity screen = open(DPActivity.class, tile(RELEASES));
		ListView list = list(screen);
		// The adapter count includes a header and a footer, so 4 releases are listed.
		assertEquals(4, list.getAdapter().getCount() - 2);
		// Child 2 is the second release, as child 0 is the header.
		assertEquals("山谷回声", ((TextView) list.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
		// Position 3 is the third release. It plays in ZdyVodPlayActivity, with its title and
		// media address as extras.
		shadowOf(list).performItemClick(3);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZdyVodPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("城市之光", play.getStringExtra("title"));
		assertEquals(MagnetScreensTest.MEDIA + "7ec08fb6b356279f012c139fc32c32ca44c3a7bc-hd.mp4", play.getStringExtra("pid"));
	}
}
