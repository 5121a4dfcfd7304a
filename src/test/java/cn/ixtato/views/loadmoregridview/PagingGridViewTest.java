/*
 * Checks PagingGridView's paging. The grid asks its listener once for more when its end is laid
 * out and more pages are flagged, and asks nothing once they are not. onFinishLoading appends each
 * page to the adapter's items. The static layout helper here is also used by XListViewTest.
 */
package cn.ixtato.views.loadmoregridview;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class PagingGridViewTest {

	/**
	 * A minimal adapter over the inherited items list; each call makes a new TextView, so no view
	 * is reused.
	 */
	static class Names extends PagingBaseAdapter<String> {
		public int getCount() {
			return items.size();
		}

		public String getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = new TextView(parent.getContext());
			view.setText(items.get(position));
			return view;
		}
	}

	/**
	 * Measures the view at exactly 480 × 800 and lays it out there, so it places its rows as on a
	 * screen without being attached to a window.
	 */
	public static void layout(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	@Test
	public void theEndOfTheGridAsksOnceForTheNextPageWhichIsAppended() {
		final PagingGridView grid = new PagingGridView(RuntimeEnvironment.getApplication(), null);
		Names adapter = new Names();
		grid.setAdapter(adapter);
		// An array so the anonymous listener can change the count.
		final int[] asked = { 0 };
		grid.setPagingableListener(new PagingGridView.Pagingable() {
			public void onLoadMoreItems() {
				asked[0]++;
			}
		});
		// true marks that more pages follow; the two layout passes must still ask only once.
		grid.onFinishLoading(true, Arrays.asList("a", "b"));
		layout(grid);
		layout(grid);
		assertEquals(1, asked[0]);

		// false marks this page as the last, so the next layout asks nothing while "c" is still
		// appended.
		grid.onFinishLoading(false, Arrays.asList("c"));
		layout(grid);
		assertEquals(1, asked[0]);
		assertEquals(Arrays.asList("a", "b", "c"), adapter.items);

		// After clearing, the next page becomes the whole content rather than being added to old
		// items.
		adapter.removeAllItems();
		grid.onFinishLoading(false, Arrays.asList("d"));
		assertEquals(Arrays.asList("d"), adapter.items);
	}
}
