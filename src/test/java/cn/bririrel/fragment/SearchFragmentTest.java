/*
 * Drives the search tab: a word typed into etInput and submitted through btnSearchCancel loads a
 * pager with a channel page and a programme page. Each page holds a tv_channel_listview that fills
 * asynchronously. results and listOf walk the tab's view tree to reach those lists, and the test
 * never relies on their order there. The word must be kept in SearchHisDao, and a channel row must
 * open its guide.
 */
package cn.bririrel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.bririrel.activity.TvMaoEpgActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.search.SearchEpgBean;
import cn.bririrel.tvmao.TvmaoPlayingBean;
import cn.ixtato.db.SearchHisDao;
import cn.selnonor.btzztqq.R;
import testhost.Host;
import testhost.Splash;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	/**
	 * The looper is idled so that the "search" fragment exists before its view is read.
	 */
	static View openTab(MainActivityNew main) {
		main.findViewById(R.id.rbSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("search").getView();
	}

	/** the result lists that have loaded, by page */
	static List<ListAdapter> results(View v, List<ListAdapter> into) {
		// Collects, depth first, the wrapped adapter of every result list that has loaded. Lists
		// with no adapter yet are skipped, so the count grows as pages finish.
		if (v instanceof ListView && v.getId() == R.id.tv_channel_listview && ((ListView) v).getAdapter() != null)
			into.add(((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			results(((ViewGroup) v).getChildAt(i), into);
		return into;
	}

	static ListView listOf(View v, ListAdapter adapter) {
		// Matches by adapter identity. A subtree that holds the match is searched twice, once to
		// test and once to return the list.
		if (v instanceof ListView && v.getId() == R.id.tv_channel_listview && ((ListView) v).getAdapter() != null
				&& ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() == adapter)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (listOf(((ViewGroup) v).getChildAt(i), adapter) != null)
				return listOf(((ViewGroup) v).getChildAt(i), adapter);
		return null;
	}

	@Test
	public void aWordFindsItsCategoriesKeepsItsHistoryAndAChannelOpensItsGuide() throws Exception {
		Splash.load();
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		final View tab = openTab(main);
		assertEquals("湖南卫视", ((android.widget.GridView) tab.findViewById(R.id.mgvSearchHot)).getAdapter().getItem(0));
		((EditText) tab.findViewById(R.id.etInput)).setText("新闻");
		tab.findViewById(R.id.btnSearchCancel).performClick();
		// Submitting starts the search. Only the shown page is built at first, so the test waits
		// for exactly one loaded list; the pager must hold two titled pages.
		assertTrue(Host.idleUntil(5000, () -> results(tab, new ArrayList<ListAdapter>()).size() == 1));
		ViewPager pager = (ViewPager) tab.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("频道", pager.getAdapter().getPageTitle(0));
		assertEquals("节目", pager.getAdapter().getPageTitle(1));
		ListAdapter channels = results(tab, new ArrayList<ListAdapter>()).get(0);
		assertEquals(2, channels.getCount());
		assertEquals("CCTV-13 新闻", ((TvmaoPlayingBean) channels.getItem(0)).getChannelTitle());

		pager.setCurrentItem(1);
		// Moving to page 1 builds the programme list, so two lists are now loaded. The programme
		// adapter is whichever of the two is not the channel one.
		assertTrue(Host.idleUntil(5000, () -> results(tab, new ArrayList<ListAdapter>()).size() == 2));
		List<ListAdapter> both = results(tab, new ArrayList<ListAdapter>());
		ListAdapter programmes = both.get(0) == channels ? both.get(1) : both.get(0);
		SearchEpgBean first = (SearchEpgBean) programmes.getItem(0);
		// The first programme result is a channel entry named for its channel, and the next is a
		// programme whose name ends with the searched topic.
		assertTrue(first.isChannel());
		assertEquals("CCTV-1 综合", first.getChannelName());
		assertTrue(((SearchEpgBean) programmes.getItem(1)).getEpgName().endsWith("晚间新闻"));

		SearchHisDao dao = new SearchHisDao(main);
		// The history for content searches holds exactly the one word searched.
		assertEquals("[新闻]", dao.queryInfos(SearchFragment.SEARCH_BY_CONTENT).toString());
		dao.close();

		pager.setCurrentItem(0);
		// Position 1 is channel item 0, since the header takes position 0. Its guide gets that
		// channel's path and address.
		shadowOf(listOf(tab, channels)).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals(TvMaoEpgActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("/CCTV-CCTV13", guide.getStringExtra("TvMao_ChannelId"));
		assertEquals("http://www.tvmao.com/program/CCTV-CCTV13-", guide.getStringExtra("TvMao_ChannelUrl"));
	}

	@Test
	public void anEmptyWordIsIgnored() throws Exception {
		Splash.load();
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		View tab = openTab(main);
		// With the input left empty, submitting must leave the first view shown, the progress
		// hidden and no history saved.
		tab.findViewById(R.id.btnSearchCancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.svFirstView).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.llSearchprogressContainer).getVisibility());
		SearchHisDao dao = new SearchHisDao(main);
		assertTrue(dao.queryInfos(SearchFragment.SEARCH_BY_CONTENT).isEmpty());
		dao.close();
	}
}
