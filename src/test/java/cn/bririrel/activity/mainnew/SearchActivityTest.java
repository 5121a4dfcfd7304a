/*
 * Exercises SearchActivity with Host serving the answers: hot words, typed searches, pages of
 * results, and the search history kept through VstSearchHisDao. open builds the screen without
 * laying it out, search fills etInput and fires the keyboard's search action, and results polls
 * until the result list's wrapped adapter holds an exact number of rows. Positions on the result
 * list count its header, and the load-more footer is reached through the header-wrapped adapter.
 * History deletion is checked both on screen and in the DAO.
 */
package cn.bririrel.activity.mainnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.bririrel.beans.search.VSearchItemBean;
import cn.ixtato.db.VstSearchHisDao;
import cn.ixtato.views.loadmoregridview.PagingGridViewTest;
import cn.selnonor.btzztqq.R;
import testhost.Host;

/** The film search: hot words, history, result pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		DianyingActivityTest.films();
	}

	/**
	 * the search screen as the main screen's search button opens it; resumed but not laid out,
	 * so that the test reads its lists' adapters rather than their drawn cells
	 */
	static SearchActivity open() {
		// visible() is never called, so no view has children drawn; the history test therefore
		// lays out its list itself through PagingGridViewTest.layout.
		return Robolectric.buildActivity(SearchActivity.class).create().start().resume().get();
	}

	/** types word and presses the keyboard's search key */
	static void search(SearchActivity screen, String word) {
		EditText input = (EditText) screen.findViewById(R.id.etInput);
		input.setText(word);
		// onEditorAction with IME_ACTION_SEARCH runs the same editor listener that the keyboard's
		// search key would.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** the result list's rows, once it shows count of them */
	static ListAdapter results(SearchActivity screen, final int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.lvSearchVideoList);
		// The adapter is null until the first answer; the cast assumes the list always wraps its
		// adapter for the header and footer.
		Host.idleUntil(5000, () -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(count, rows.getCount());
		return rows;
	}

	@Test
	public void aHotWordSearchesAndAResultPlays() throws Exception {
		SearchActivity screen = open();
		AdapterView<?> hot = (AdapterView<?>) screen.findViewById(R.id.mgvSearchHot);
		// The hot-word adapter holds plain strings, not beans.
		assertEquals("星河彼岸", hot.getAdapter().getItem(0));
		hot.performItemClick(null, 0, 0);
		VSearchItemBean film = (VSearchItemBean) results(screen, 1).getItem(0);
		assertEquals("星河彼岸", film.getTitle());
		// A hot-word tap also records the word in the history list, at position 0.
		assertEquals("星河彼岸", ((AdapterView<?>) screen.findViewById(R.id.mlvSearchHis)).getAdapter().getItem(0));

		// the list's first row is its header
		((ListView) screen.findViewById(R.id.lvSearchVideoList)).performItemClick(null, 1, 1);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(film.getUuid(), play.getStringExtra("pid"));
		// Search results play with cid 1, the same value the column grid passes.
		assertEquals(1, play.getIntExtra("cid", -1));
	}

	@Test
	public void loadMoreAsksForTheSecondPageAndStopsAtTheLast() throws Exception {
		SearchActivity screen = open();
		// 13 films from 内地, ten a page
		search(screen, "内地");
		ListView list = (ListView) screen.findViewById(R.id.lvSearchVideoList);
		// Only ten of the thirteen films arrive on the first page.
		results(screen, 10);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the wrapped adapter's last position; HeaderViewListAdapter returns the
		// footer view itself, so the click below acts on the real footer.
		View footer = rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.rlFooterContent);
		footer.performClick();
		// 10 + 3 = 13 after the second page. The footer then hides because no further page exists.
		results(screen, 13);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void historyRowsAreDeletedOneByOneOrAllAtOnce() throws Exception {
		SearchActivity screen = open();
		// Two searches leave two history rows, the newer first; the delete below removes that row
		// and leaves the older word.
		search(screen, "周明远");
		results(screen, 3);
		search(screen, "江河万里");
		results(screen, 1);
		ListView his = (ListView) screen.findViewById(R.id.mlvSearchHis);
		// Edit mode shows the clear button and a delete icon on each history row.
		screen.findViewById(R.id.btnHisEdit).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnHisClear).getVisibility());

		// Without this layout the history list would have no child views for getChildAt to return.
		PagingGridViewTest.layout(his);
		View row = his.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivHisDel).getVisibility());
		row.findViewById(R.id.ivHisDel).performClick();
		// The wait ends once the adapter shrinks to the single remaining row.
		Host.idleUntil(500, () -> his.getAdapter().getCount() == 1);
		VstSearchHisDao dao = new VstSearchHisDao(screen);
		// A fresh DAO on the same store confirms that the deletion reached storage and not just
		// the list.
		assertEquals(Arrays.asList("周明远"), dao.queryInfos(SearchActivity.SEARCH_BY_CONTENT));

		screen.findViewById(R.id.btnHisClear).performClick();
		// The positive button confirms clearing the whole history.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dao.queryInfos(SearchActivity.SEARCH_BY_CONTENT).size());
		assertEquals(0, his.getAdapter().getCount());
		// The test opened this DAO, so it closes it.
		dao.close();
	}

	@Test
	public void anEmptyFieldIsIgnoredAndASearchWithoutResultSaysSo() throws Exception {
		SearchActivity screen = open();
		// Cancel with an empty field starts no search, so the loading view stays hidden.
		screen.findViewById(R.id.btnSearchCancel).performClick();
		final View loading = screen.findViewById(R.id.loding_view_top);
		assertEquals(View.GONE, loading.getVisibility());

		search(screen, "无此影片");
		// A non-empty search shows the loading view at once; it hides when the empty answer
		// arrives, and a toast reports that nothing was found.
		assertEquals(View.VISIBLE, loading.getVisibility());
		Host.idleUntil(5000, () -> loading.getVisibility() == View.GONE);
		assertEquals("没有搜索到相关结果", ShadowToast.getTextOfLatestToast());
	}
}
