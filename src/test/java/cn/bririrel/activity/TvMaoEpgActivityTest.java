/*
 * Robolectric tests of the TvMao guides, which read a channel's programme page through an
 * off-screen WebView. The LastWebView shadow keeps the view that loaded; pageLoads does the
 * device's part by finishing the page and passing its html to the bridge, and loaded then finds
 * the filled day list. openGuide sets ten points before opening the guide from a province's
 * channel list, and noPoints sets them back to zero after each test. The tests check today's
 * weekday page with its on-air row and a programme click, and a day chosen in the date picker.
 */
package cn.bririrel.activity;

import static cn.bririrel.activity.EpgActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bririrel.fragment.ChannelFragmentTest;
import cn.bririrel.tvmao.TvmaoEpgBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import testhost.Host;
import testhost.Splash;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvMaoEpgActivityTest.LastWebView.class)
public class TvMaoEpgActivityTest {

	/** keeps the WebView that last loaded a page, which the guides make off-screen */
	@Implements(WebView.class)
	public static class LastWebView extends ShadowWebView {
		/**
		 * Static, so it outlives a test and still holds the previous view until a new page is
		 * loaded.
		 */
		static WebView last;
		@RealObject
		WebView real;

		/**
		 * Only the overload with headers is shadowed, so a page loaded through another overload
		 * leaves last unchanged.
		 */
		@Override
		@Implementation
		protected void loadUrl(String url, Map<String, String> headers) {
			super.loadUrl(url, headers);
			last = real;
		}
	}

	@After
	public void noPoints() {
		// Resetting the points keeps a later test from starting with the ten that openGuide set.
		JarLib.setPointsForTest(0);
	}

	/**
	 * What a device's WebView does with the page it loaded: it finishes loading, and the page
	 * script hands the page's html to the guide's bridge.
	 */
	static void pageLoads(WebView view) throws Exception {
		String url = shadowOf(view).getLastLoadedUrl();
		// onPageFinished is called by hand because the shadow records the URL without loading
		// anything; the guide's client then acts as if the page had finished.
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		Object bridge = shadowOf(view).getJavascriptInterface("local_obj");
		// The bridge registered under local_obj is reached by reflection, and setAccessible lets
		// the call pass even if the bridge's class is not public.
		Method showSource = bridge.getClass().getMethod("showSource", String.class);
		showSource.setAccessible(true);
		// Splash.get gives the page served for that URL, wrapped in a head element like the html a
		// page script hands over.
		showSource.invoke(bridge, "<head>" + Splash.get(url) + "</head>");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the day page of a guide that holds rows */
	static ListView loaded(View v) {
		// A match needs both the day list's id and an adapter, so day lists not yet filled are
		// passed over.
		if (v instanceof ListView && v.getId() == R.id.play_column_list_view && ((ListView) v).getAdapter() != null)
			return (ListView) v;
		// Depth-first over the view tree; the first matching child is searched a second time to
		// return it, and null means no day list was filled.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (loaded(((ViewGroup) v).getChildAt(i)) != null)
				return loaded(((ViewGroup) v).getChildAt(i));
		return null;
	}

	static TvMaoEpgActivity openGuide() throws Exception {
		JarLib.setPointsForTest(10);
		TvMaoPlayingActivity playing = ChannelFragmentTest.openProvince(0);
		// Position 1 of the province's channel list is the channel whose guide opens.
		shadowOf((ListView) playing.findViewById(R.id.tv_channel_listview)).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		TvMaoEpgActivity guide = Robolectric
				.buildActivity(TvMaoEpgActivity.class, shadowOf(playing).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return guide;
	}

	@Test
	public void guideReadsTheWeekdayPageItsWebViewLoadedAndOpensAProgramme() throws Exception {
		TvMaoEpgActivity guide = openGuide();
		// The weekday number from StringTools becomes the w part of the page URL, so the assertion
		// holds on any day of the week.
		int weekday = Integer.parseInt(StringTools.getWeekOfDateNum(new java.util.Date()));
		assertEquals("http://www.tvmao.com/program/CCTV-CCTV1-w" + weekday + ".html",
				shadowOf(LastWebView.last).getLastLoadedUrl());
		pageLoads(LastWebView.last);
		ListView today = loaded(guide.getWindow().getDecorView());
		assertEquals(11, rows(today).getCount());
		long now = System.currentTimeMillis() / 1000;
		int onNow = 0;
		// onNow counts the rows after the first whose start has passed, stopping at 10, the last
		// of 11 rows; if rows 1 and 2 have started and row 3 has not, onNow is 2 and row 2 is on
		// air.
		while (onNow < 10 && ((TvmaoEpgBean) rows(today).getItem(onNow + 1)).getSt() <= now)
			onNow++;
		shadowOf(today).populateItems();
		// List positions run one ahead of the rows, as the click at position 1 opening row 0
		// shows, so row onNow sits at position onNow + 1, and subtracting the first visible
		// position gives its child index.
		assertEquals("直播中", ((TextView) today.getChildAt(onNow + 1 - today.getFirstVisiblePosition())
				.findViewById(R.id.tvTvStatus)).getText().toString());

		TvmaoEpgBean first = (TvmaoEpgBean) rows(today).getItem(0);
		shadowOf(today).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		// the page opens in the browser and in the app's page screen
		Intent page = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shadowOf(guide).getNextStartedActivity().getAction());
		assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(first.getProgramUrl(), page.getStringExtra("url"));
		assertTrue(first.getProgramUrl().startsWith("http://m.tvmao.com/query.jsp?key="));

		AdActivity ad = Robolectric.buildActivity(AdActivity.class, page).setup().get();
		// The page screen's title is the programme title with 1 appended.
		assertEquals(first.getProgramTitle() + "1", ((TextView) ad.findViewById(R.id.adTvTitle)).getText().toString());
		assertEquals(first.getProgramUrl(), shadowOf((WebView) ad.findViewById(R.id.wvUrl)).getLastLoadedUrl());
	}

	@Test
	public void datePickerOpensTheChosenDayFromTheFullPage() throws Exception {
		TvMaoEpgActivity guide = openGuide();
		guide.findViewById(R.id.btnSearchOther).performClick();
		// The picker is a PopupWindow; its confirm button is pressed without changing the choice,
		// which gives today as the assertion below shows.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(EpgOtherTvMaoAcitvity.class.getName(), intent.getComponent().getClassName());
		assertEquals(StringTools.getDateString(System.currentTimeMillis() / 1000),
				intent.getStringExtra("TvMao_ChannelDate"));

		final EpgOtherTvMaoAcitvity other = Robolectric.buildActivity(EpgOtherTvMaoAcitvity.class, intent).setup()
				.get();
		// The other day's screen makes a new WebView, so this waits until the last view has a
		// client and a URL with the -w weekday part; the wait's result is not asserted.
		Host.idleUntil(5000, () -> LastWebView.last != null && shadowOf(LastWebView.last).getWebViewClient() != null
				&& shadowOf(LastWebView.last).getLastLoadedUrl().contains("-w"));
		pageLoads(LastWebView.last);
		ListView day = loaded(other.getWindow().getDecorView());
		assertEquals(11, rows(day).getCount());
		// Row 0 is the first programme of the day page served for that URL.
		assertEquals("晚间新闻", ((TvmaoEpgBean) rows(day).getItem(0)).getProgramTitle());
	}
}
