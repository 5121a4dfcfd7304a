/*
 * Drives the main screen's channel tab: Splash.load fills the app's paths, the tab's list fills
 * from the living answer, and a row click must start the guide activity with the channel's extras.
 * openProvince goes from the tab's last pager page through the province grid into
 * TvMaoPlayingActivity, which the province tests then inspect. Tests that raise the points balance
 * rely on the @After method to set it back to 0, so the next test starts with no points.
 */
package cn.bririrel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.TvMaoEpgActivity;
import cn.bririrel.activity.TvMaoPlayingActivity;
import cn.bririrel.activity.cntv.CntvEpgActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.ixtato.views.XListView;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import testhost.Host;
import testhost.Splash;

@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {

	@After
	public void noPoints() {
		// The balance is set through a static call, so resetting it keeps one test's points from
		// reaching the next.
		JarLib.setPointsForTest(0);
	}

	/** the main screen with its channel tab chosen */
	public static ChannelFragment openTab(MainActivityNew main) {
		// The radio button switches fragments through the main looper. The looper is idled first
		// so that the "channel" fragment is there to be found by its tag.
		main.findViewById(R.id.rbChannel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ChannelFragment) main.getSupportFragmentManager().findFragmentByTag("channel");
	}

	@Test
	public void channelTabShowsWhatIsOnNowAndOpensTheGuide() throws Exception {
		MainApplication app = Splash.load();
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		final ListView cctv = (ListView) openTab(main).getView().findViewById(R.id.live_collection_listview);
		// The expected title is fetched from the same living_url with c=cctv1, so the test does
		// not hard-code what is on now. The first object's t is the current programme.
		String onNow = new JSONArray(Splash.get(app.getPaths().get("living_url") + "&c=cctv1")).getJSONObject(0)
				.getString("t");
		// Rows fill asynchronously, so the test idles for up to 5000 ms until the first row exists
		// and its living text is non-empty.
		assertTrue(Host.idleUntil(5000, () -> cctv.getChildCount() > 0
				&& ((TextView) cctv.getChildAt(0).findViewById(R.id.tv_living_text_view)).length() > 0));
		assertEquals("CCTV-1 综合", ((TextView) cctv.getChildAt(0).findViewById(R.id.tv_title_text_view)).getText()
				.toString());
		assertEquals("正在播出：" + onNow,
				((TextView) cctv.getChildAt(0).findViewById(R.id.tv_living_text_view)).getText().toString());
		// A progress above 0 shows the row has worked out how far the current programme has run.
		assertTrue(((ProgressBar) cctv.getChildAt(0).findViewById(R.id.live_run_time_progress_bar)).getProgress() > 0);

		// The static isCntvMode is set before the click so that the row opens CntvEpgActivity. The
		// extras carry the code cctv1, the title and the p2p key live_cctv1.
		MainActivityNew.isCntvMode = true;
		shadowOf(cctv).performItemClick(0);
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals(CntvEpgActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("cctv1", guide.getStringExtra("channelId"));
		assertEquals("CCTV-1 综合", guide.getStringExtra("channelTitle"));
		assertEquals("live_cctv1", guide.getStringExtra("p2p"));
	}

	/** what the channels of the province at position show, through the province page of the tab */
	public static TvMaoPlayingActivity openProvince(int position) throws Exception {
		Splash.load();
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		ChannelFragment tab = openTab(main);
		// the gates that ads and points set are on
		MainApplication.isShowAd = true;
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager);
		// The province grid sits on the pager's last page, so the pager is moved there and the
		// looper idled before the grid is clicked.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((GridView) tab.getView().findViewById(R.id.gvProvice)).performItemClick(position);
		// Robolectric only records started activities, so the test builds TvMaoPlayingActivity
		// itself from the recorded intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		final TvMaoPlayingActivity playing = Robolectric.buildActivity(TvMaoPlayingActivity.class, intent).setup().get();
		final XListView list = (XListView) playing.findViewById(R.id.tv_channel_listview);
		// The province list loads asynchronously, so openProvince returns only once the adapter is
		// set; callers can then count rows at once.
		assertTrue(Host.idleUntil(5000, () -> list.getAdapter() != null));
		return playing;
	}

	/** the rows of an XListView, its header and footer aside */
	static int rows(XListView list) {
		// XListView wraps its adapter in a HeaderViewListAdapter, so counting through the wrapped
		// adapter gives the data rows only: 4 channels count 4, not 4 plus header and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void provinceListsWhatItsChannelsShowAndOpensTheirGuide() throws Exception {
		// With 10 points, clicking the channel row opens the guide; with 0 points, the last test
		// shows that a row in another province asks for points instead.
		JarLib.setPointsForTest(10);
		TvMaoPlayingActivity playing = openProvince(0);
		assertEquals("中央台", ((TextView) playing.findViewById(R.id.tvProviceTitleHead)).getText().toString());
		XListView list = (XListView) playing.findViewById(R.id.tv_channel_listview);
		assertEquals(4, rows(list));
		// populateItems lays out the rows so that getChildAt returns views. Child 0 is the list
		// header, so child 1 is the first channel.
		shadowOf(list).populateItems();
		TextView living = (TextView) list.getChildAt(1).findViewById(R.id.tv_living_text_view);
		assertTrue(living.getText().toString().startsWith("正在播出："));

		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent guide = shadowOf(playing).getNextStartedActivity();
		assertEquals(TvMaoEpgActivity.class.getName(), guide.getComponent().getClassName());
		// The guide gets the channel path and a page address that ends in a dash, both taken from
		// the clicked row.
		assertEquals("/CCTV-CCTV1", guide.getStringExtra("TvMao_ChannelId"));
		assertEquals("CCTV-1 综合", guide.getStringExtra("TvMao_ChannelTitle"));
		assertEquals("http://www.tvmao.com/program/CCTV-CCTV1-", guide.getStringExtra("TvMao_ChannelUrl"));
	}

	@Test
	public void pullingTheProvinceListDownLoadsItAgainInPlace() throws Exception {
		TvMaoPlayingActivity playing = openProvince(0);
		final XListView list = (XListView) playing.findViewById(R.id.tv_channel_listview);
		final android.widget.ListAdapter shown = list.getAdapter();
		long t = android.os.SystemClock.uptimeMillis();
		// A down, a 600-pixel move and an up starting near the top of the list form the pull
		// gesture. The reload must swap in a new adapter that again has 4 rows.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 610, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 610, 0));
		assertTrue(Host.idleUntil(5000, () -> list.getAdapter() != shown));
		assertEquals(4, rows(list));
	}

	@Test
	public void withoutTheScoreAPostedProvinceRowAsksForPoints() throws Exception {
		// 安徽 is posted with its code
		TvMaoPlayingActivity playing = openProvince(2);
		XListView list = (XListView) playing.findViewById(R.id.tv_channel_listview);
		// This province lists one channel. With points at 0, clicking its row (position 1, after
		// the header) starts no activity and shows a dialog instead.
		assertEquals(1, rows(list));
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(playing).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}
}
