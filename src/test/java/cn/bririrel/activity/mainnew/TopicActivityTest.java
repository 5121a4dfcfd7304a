/*
 * Follows the film column's topic tab into TopicActivity. The test waits for the first tab's grid
 * to fill, switches to the topic tab, and at the same time forces a layout of the first grid at
 * its end so that grid's own load-more fires during the topic load. It then opens the first topic,
 * waits for its four films, and reads the logged requests to check that page 2 was the only
 * further page asked for.
 */
package cn.bririrel.activity.mainnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.bririrel.beans.dianying.DyTopicItem;
import cn.bririrel.beans.dianying.MovieBean;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.selnonor.btzztqq.R;
import testhost.Host;

/** A column's topic tab, and a topic's films page by page. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

	@Before
	public void setUp() {
		DianyingActivityTest.films();
	}

	@Test
	public void aTopicOfTheTopicTabListsItsFilmsUpToTheLastPage() throws Exception {
		DianyingActivity column = Robolectric
				.buildActivity(DianyingActivity.class, DianyingActivityTest.openColumn("电影")).setup().get();
		final ViewPager pager = (ViewPager) column.findViewById(R.id.view_pager);
		// The adapter stays null until the column's tabs have arrived.
		Host.idleUntil(5000, () -> pager.getAdapter() != null);
		final PagingGridView first = (PagingGridView) column.viewList.get(0).findViewById(R.id.pgvDy);
		// The first tab is fully loaded before switching, so its first-page request cannot be
		// confused with later ones.
		Host.idleUntil(5000, () -> first.getCount() == 4);
		// Index 5 is the topic tab, the sixth of the column's tabs.
		pager.setCurrentItem(5);
		// the first tab's grid, laid out at its end while the topic tab loads, asks for its own
		// next page, not for the shown tab's
		first.setHasMoreItems(true);
		first.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		// A 480 by 1600 frame shows all four cells, so the grid's end is in view.
		first.layout(0, 0, 480, 1600);
		final PagingGridView topics = (PagingGridView) column.viewList.get(5).findViewById(R.id.pgvDy);
		Host.idleUntil(5000, () -> topics.getCount() > 0);
		assertEquals(2, topics.getCount());
		topics.performItemClick(null, 0, 0);
		Intent intent = shadowOf(column).getNextStartedActivity();
		DyTopicItem topic = (DyTopicItem) topics.getItemAtPosition(0);
		// The uuid extra identifies the topic that TopicActivity loads.
		assertEquals(topic.getUuid(), intent.getStringExtra("uuid"));

		TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
		assertEquals(topic.getTitle(), ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
		final PagingGridView films = (PagingGridView) screen.findViewById(R.id.pgvTopic);
		Host.idleUntil(5000, () -> films.getCount() == 4);
		// Polling a condition that never holds runs the looper for 300 ms, so any late page
		// request is logged before the log is read.
		Host.idleUntil(300, () -> false);
		// pages of three: the second is the last, and no third is asked for
		String more = "";
		// The regex keeps only the digits after pageNo=, and concatenating them gives "2" only
		// when exactly one further-page request was made for page 2; "23", for example, would mean
		// a third page was also requested.
		for (LogItem asked : ShadowLog.getLogsForTag("jsx=getMoreTabInfor=="))
			if (asked.msg.contains("itemvideos.action?pageNo="))
				more += asked.msg.replaceAll(".*pageNo=(\\d+).*", "$1");
		assertEquals("2", more);

		films.performItemClick(null, 3, 3);
		Intent play = shadowOf(screen).getNextStartedActivity();
		// Position 3 is the film from the second page, so its uuid reaching the player shows the
		// appended items are tappable.
		assertEquals(((MovieBean) films.getItemAtPosition(3)).getUuid(), play.getStringExtra("pid"));
	}
}
