/*
 * Robolectric tests of GkkActivity and GkkDetailActivity: films() from DianyingActivityTest runs
 * before each test, openColumn gives the intent of a named column, and topics waits for the
 * column's topic grid to be filled. Opening a course leads to its detail screen, whose tabs each
 * count and list films, and a film click starts playback with that film's uuid.
 */
package cn.bririrel.activity.gkk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import cn.bririrel.activity.mainnew.DianyingActivityTest;
import cn.bririrel.beans.dianying.MovieBean;
import cn.bririrel.beans.gkk.GkkBean;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.selnonor.btzztqq.R;
import testhost.Host;

/** The open courses and cartoons columns: their topics, a topic's tabs and films. */
@RunWith(RobolectricTestRunner.class)
public class GkkActivityTest {

	@Before
	public void setUp() {
		// Runs before every test, so both columns find their data loaded.
		DianyingActivityTest.films();
	}

	static GridView topics(GkkActivity screen) throws Exception {
		final GridView grid = (GridView) screen.findViewById(R.id.gvColumn);
		// The grid gets its adapter only after loading, so this waits up to five seconds; the grid
		// is returned either way, and the count check then fails if nothing arrived.
		Host.idleUntil(5000, () -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void aCourseOpensItsTabsAndATabsFilmPlays() throws Exception {
		GkkActivity courses = Robolectric.buildActivity(GkkActivity.class, DianyingActivityTest.openColumn("公开课"))
				.setup().get();
		GridView grid = topics(courses);
		assertEquals(2, grid.getCount());
		assertEquals("名校物理课", ((GkkBean) grid.getItemAtPosition(0)).getName());
		// performItemClick with a null view, position 0 and id 0 runs the grid's item listener as
		// a tap on the first topic.
		grid.performItemClick(null, 0, 0);

		GkkDetailActivity screen = Robolectric
				.buildActivity(GkkDetailActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
		final TextView count = (TextView) screen.findViewById(R.id.tvCount);
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
		// tab 全部 holds the films of the course and of its parts
		Host.idleUntil(5000, () -> count.length() > 0);
		assertEquals("(2部)", count.getText().toString());
		// Three pages, with 全部 shown first and 力学 at index 1.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("力学", pager.getAdapter().getPageTitle(1));

		pager.setCurrentItem(1);
		// Switching to tab 1 rewrites the count, which then holds only that tab's single film.
		Host.idleUntil(5000, () -> count.getText().toString().equals("(1部)"));
		// viewList is read directly; entry 1 is the page view of tab 1.
		PagingGridView films = (PagingGridView) screen.viewList.get(1).findViewById(R.id.pgvDy);
		assertEquals("经典力学", ((MovieBean) films.getItemAtPosition(0)).getTitle());
		films.performItemClick(null, 0, 0);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(((MovieBean) films.getItemAtPosition(0)).getUuid(), play.getStringExtra("pid"));
		assertEquals(-101, play.getIntExtra("cid", 0));
	}

	@Test
	public void theCartoonColumnListsItsTopics() throws Exception {
		GkkActivity cartoons = Robolectric.buildActivity(GkkActivity.class, DianyingActivityTest.openColumn("动画片"))
				.setup().get();
		GridView grid = topics(cartoons);
		assertEquals(2, grid.getCount());
		assertEquals("森林故事", ((GkkBean) grid.getItemAtPosition(1)).getName());
	}
}
