/*
 * Checks XListView's row numbering and its load-more callback. The header takes position 0, so
 * adapter rows start at 1. Layout passes with pull-load on call onLoadMore once per page, and none
 * with pull-load off. Layout uses the helper from PagingGridViewTest.
 */
package cn.ixtato.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.ArrayAdapter;

import cn.ixtato.views.loadmoregridview.PagingGridViewTest;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	@Test
	public void theHeaderIsRowZeroAndTheEndOfTheListLoadsMoreOncePerPage() {
		XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
		final List<String> calls = new ArrayList<String>();
		// Only onLoadMore is recorded; the other callbacks are left empty.
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				calls.add("more");
			}

			public void onRightSlip() {
			}

			public void onLeftSlip() {
			}
		});
		List<String> rows = new ArrayList<String>(Arrays.asList("a", "b"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		// Position 0 is the header, which has no item.
		assertNull(list.getItemAtPosition(0));
		assertEquals("a", list.getItemAtPosition(1));

		PagingGridViewTest.layout(list);
		// Pull-load is not yet enabled, so laying out the list asks for nothing.
		assertEquals(0, calls.size());

		list.setPullLoadEnable(true);
		PagingGridViewTest.layout(list);
		PagingGridViewTest.layout(list);
		// Two layout passes with the end of the list in view still give a single call.
		assertEquals(1, calls.size());

		adapter.add("c");
		PagingGridViewTest.layout(list);
		// Adding a row lets the next layout ask again, so the once-per-page guard resets when the
		// adapter's data change.
		assertEquals(2, calls.size());
	}
}
