/*
 * Drives the film column screen under Robolectric, with every network answer served by Host.
 * films() starts Host and sets the MainApplication fields the screens use. openColumn hosts
 * MainNewFragment in a bare FragmentActivity, taps a column by title and returns the Intent that
 * tap starts; each test then builds a DianyingActivity from that Intent. Because answers arrive
 * asynchronously, the tests poll with Host.idleUntil instead of idling the looper once. One test
 * checks the tabs, paging and the play Intent; the other opens the filter panel, picks options
 * through pick, and reads the logged request to check its query string.
 */
package cn.bririrel.activity.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.util.List;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.beans.dianying.MovieBean;
import cn.bririrel.beans.mainnew.MainBean;
import cn.bririrel.fragment.MainNewFragment;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.selnonor.btzztqq.R;
import testhost.Host;

/** The film tab's columns, a column's tabs, pages and filters, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DianyingActivityTest {

	@Before
	public void setUp() {
		// Runs before every test so that each one starts Host with the same settings; the other
		// screen tests call films() for the same reason.
		films();
	}

	/** the stand-in server, and the film API's settings as MainActivityNew sets them */
	public static void films() {
		Host.start();
		MainApplication.urlHead = "http://api3.91vst.com/api3.0/";
		MainApplication.version = "3071";
		// With this set to true a film tap starts VstVodPlayActivity; DyDetailActivityTest turns
		// it off after calling films() so that the same tap opens the detail screen.
		MainApplication.isRealShowAd = true;
	}

	/** the screen that a tap on the film tab's column of that title starts */
	public static Intent openColumn(String title) {
		// commitNow attaches the fragment synchronously, so gvColumn can be found right away
		// without idling the looper.
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainNewFragment())
				.commitNow();
		GridView columns = (GridView) main.findViewById(R.id.gvColumn);
		// Every column whose title matches is clicked, not only the first; if none matches, no
		// click happens and getNextStartedActivity returns null.
		for (int i = 0; i < columns.getCount(); i++)
			if (((MainBean) columns.getItemAtPosition(i)).getTitle().equals(title))
				columns.performItemClick(null, i, i);
		// getNextStartedActivity removes the Intent from the shadow's queue, so it can be read
		// only once per tap.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aColumnShowsItsTabsPagesOnAndPlaysAFilm() throws Exception {
		DianyingActivity screen = Robolectric.buildActivity(DianyingActivity.class, openColumn("电影")).setup().get();
		final TextView count = (TextView) screen.findViewById(R.id.tvCount);
		// tvCount getting any text is the sign that the column's first answer has been applied;
		// reading it straight after setup would give an empty string.
		Host.idleUntil(5000, () -> count.length() > 0);
		assertEquals("(4部)", count.getText().toString());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
		// The column has six tabs; index 5 is the topic tab that TopicActivityTest opens.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("专题", pager.getAdapter().getPageTitle(5));
		// three films a page: the grid asks for the second page once the first is shown
		final PagingGridView grid = (PagingGridView) screen.viewList.get(0).findViewById(R.id.pgvDy);
		// Four items means the first page of three and the one film of the second page are both in
		// the grid.
		Host.idleUntil(5000, () -> grid.getCount() == 4);
		assertEquals(4, grid.getCount());

		// Position 3 is the film appended from the second page, so this checks that appended items
		// start playback with their own uuid and title.
		grid.performItemClick(null, 3, 3);
		Intent play = shadowOf(screen).getNextStartedActivity();
		MovieBean film = (MovieBean) grid.getItemAtPosition(3);
		assertEquals(VstVodPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(film.getUuid(), play.getStringExtra("pid"));
		assertEquals(film.getTitle(), play.getStringExtra("title"));
		assertEquals(1, play.getIntExtra("cid", -1));
	}

	/** taps the filter option named name in the open filter panel */
	static void pick(DianyingActivity screen, String name) {
		// Every option whose text equals name is clicked, across all groups; an unknown name
		// clicks nothing and the following wait times out.
		ViewGroup groups = (ViewGroup) screen.findViewById(R.id.type_filter_my_list_view);
		for (int i = 0; i < groups.getChildCount(); i++) {
			ViewGroup options = (ViewGroup) groups.getChildAt(i).findViewById(R.id.filter_list_view);
			for (int j = 0; j < options.getChildCount(); j++)
				if (((TextView) options.getChildAt(j)).getText().toString().equals(name))
					options.getChildAt(j).performClick();
		}
	}

	@Test
	public void filtersReloadTheGridWithTheChosenLinksAndPageOn() throws Exception {
		final DianyingActivity screen = Robolectric.buildActivity(DianyingActivity.class, openColumn("电影")).setup().get();
		final TextView count = (TextView) screen.findViewById(R.id.tvCount);
		Host.idleUntil(5000, () -> count.length() > 0);
		screen.findViewById(R.id.all_filter_head_text_view).performClick();
		// The panel opens through work posted to the main looper, so the looper must run before
		// its visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.filter_container_linear_layout).getVisibility());

		final PagingGridView grid = (PagingGridView) screen.findViewById(R.id.gvFilter);
		// Picking the sort option reloads gvFilter, which replaces the pager's grid; after the
		// reload its first film has mark 8.6.
		pick(screen, "评分");
		Host.idleUntil(5000, () -> grid.getCount() == 4);
		assertEquals("8.6", ((MovieBean) grid.getItemAtPosition(0)).getMark());
		assertEquals(View.VISIBLE, grid.getVisibility());

		// The second pick keeps the first one: the last request logged carries both area=cn and
		// sort=2, and pageNo restarts at 1.
		pick(screen, "内地");
		Host.idleUntil(5000, () -> count.getText().toString().equals("(2部)"));
		// The last entry under this tag is the most recent request the screen made; the tag string
		// must match the one the activity logs under, character for character.
		List<LogItem> asked = ShadowLog.getLogsForTag("jsx=getilterTabInfor==");
		assertTrue(asked.get(asked.size() - 1).msg.endsWith("videolist.action?pageNo=1&topID=1&area=cn&sort=2"));
		assertEquals(2, grid.getCount());

		// cid stays 1 after filtering, the same value the unfiltered grid passes.
		grid.performItemClick(null, 1, 1);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(((MovieBean) grid.getItemAtPosition(1)).getUuid(), play.getStringExtra("pid"));
		assertEquals(1, play.getIntExtra("cid", -1));
	}
}
