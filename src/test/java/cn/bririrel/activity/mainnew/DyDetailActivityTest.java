/*
 * Covers the film detail screen, which a film tap reaches when isRealShowAd is false. openDetail
 * builds the column screen, taps its first film, builds DyDetailActivity from the started Intent,
 * and waits until the top part is shown. page turns vod_view_pager and polls its children until
 * the requested list carries an adapter of the given class, because each page fills in
 * asynchronously. The tests check the facts, the reviews, the stills and VPImage, the actor tab
 * and ActDyActivity, and the share, rating and guide controls.
 */
package cn.bririrel.activity.mainnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.beans.dianying.ActorBean;
import cn.bririrel.beans.dianying.DouBanBean;
import cn.bririrel.beans.dianying.MovieBean;
import cn.ixtato.adapter.jmd.ActDyAdapter;
import cn.ixtato.adapter.jmd.DoubanAdapter;
import cn.ixtato.adapter.jmd.PhotoAdapter;
import cn.ixtato.adapter.jmd.YanyuanAdapter;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.selnonor.btzztqq.R;
import testhost.Host;

/** A film's detail screen, shown in place of the player when the real-ad switch is off. */
@RunWith(RobolectricTestRunner.class)
public class DyDetailActivityTest {

	@Before
	public void setUp() {
		DianyingActivityTest.films();
		// This must come after films(), which sets the flag to true; turning it off makes the grid
		// tap start DyDetailActivity instead of the player.
		MainApplication.isRealShowAd = false;
	}

	/** the detail screen of the newest film of the film column, its facts loaded */
	static DyDetailActivity openDetail() throws Exception {
		DianyingActivity column = Robolectric
				.buildActivity(DianyingActivity.class, DianyingActivityTest.openColumn("电影")).setup().get();
		final PagingGridView grid = (PagingGridView) column.findViewById(R.id.pgvDy);
		// Only the first film is needed, so any non-zero count ends the wait.
		Host.idleUntil(5000, () -> grid.getCount() > 0);
		grid.performItemClick(null, 0, 0);
		final DyDetailActivity screen = Robolectric
				.buildActivity(DyDetailActivity.class, shadowOf(column).getNextStartedActivity()).setup().get();
		// rlTopPart turns visible once the detail answer is applied; reading the text views before
		// then would give empty text.
		Host.idleUntil(5000, () -> screen.findViewById(R.id.rlTopPart).getVisibility() == View.VISIBLE);
		return screen;
	}

	/** turns the detail to page page, and the list or grid id there once it shows a kind's adapter */
	static AdapterView<?> page(DyDetailActivity screen, int page, final int id, final Class<?> kind)
			throws Exception {
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.vod_view_pager);
		// After setCurrentItem the pager creates neighbouring pages as well, and its child order
		// need not follow page order, so the loop below searches every child.
		pager.setCurrentItem(page);
		// This is a one-element array because the lambda can only capture effectively final locals
		// but must hand back the view it finds.
		final AdapterView<?>[] found = new AdapterView<?>[1];
		Host.idleUntil(5000, () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				AdapterView<?> view = (AdapterView<?>) pager.getChildAt(i).findViewById(id);
				Adapter adapter = view == null ? null : view.getAdapter();
				// A list with headers wraps its adapter in HeaderViewListAdapter, so it is
				// unwrapped before the class test; otherwise the class test would never match.
				if (adapter instanceof HeaderViewListAdapter)
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				// Pages 1 and 2 both use the id doubanlist, so only the adapter class tells them
				// apart. The last matching child wins, and found stays null if the wait times out.
				if (kind.isInstance(adapter))
					found[0] = view;
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void theDetailShowsFactsReviewsAndStillsAndATapOpensThatStill() throws Exception {
		DyDetailActivity screen = openDetail();
		assertEquals("星河彼岸", ((TextView) screen.findViewById(R.id.tvDetailTitle)).getText().toString());
		assertEquals("导演：林远", ((TextView) screen.findViewById(R.id.tvDaoyan)).getText().toString());
		assertEquals("地区：美国", ((TextView) screen.findViewById(R.id.tvDiqu)).getText().toString());
		// the score 8.6 of ten as stars of five
		assertEquals(4.3f, ((RatingBar) screen.findViewById(R.id.rating)).getRating(), 0.01f);

		AdapterView<?> reviews = page(screen, 1, R.id.doubanlist, DoubanAdapter.class);
		assertEquals("看电影的猫", ((DouBanBean) reviews.getItemAtPosition(1)).getName());

		AdapterView<?> stills = page(screen, 2, R.id.doubanlist, PhotoAdapter.class);
		// The stills page opens a hint dialog when it is shown, and getLatestAlertDialog reads
		// that dialog.
		assertEquals("点击剧照图片即可查看高清精彩剧照！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// rows below the list's header: the second still
		stills.performItemClick(null, 2, 2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Position 2 minus the single header row gives index 1 into the stills. VPImage.urls is
		// static and already holds all three still URLs before VPImage is built.
		assertEquals(1, intent.getIntExtra("index", -1));
		assertEquals(3, VPImage.urls.length);
		VPImage photos = Robolectric.buildActivity(VPImage.class, intent).setup().get();
		// VPImage opens its pager at the index extra, not at the first image.
		assertEquals(1, ((ViewPager) photos.findViewById(R.id.vp)).getCurrentItem());
	}

	@Test
	public void anActorsTapListsTheActorsFilmsWhichOpenTheirDetail() throws Exception {
		DyDetailActivity screen = openDetail();
		// Actors live on page 3 in gvYanyuan; the adapter class check makes the poll wait until
		// they are loaded.
		AdapterView<?> actors = page(screen, 3, R.id.gvYanyuan, YanyuanAdapter.class);
		assertEquals(2, actors.getCount());
		assertEquals("点击演员头像即可查看该演员所主演的全部影视作品！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		actors.performItemClick(null, 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The title extra carries the actor's name, and ActDyActivity loads that actor's films
		// from it.
		assertEquals(((ActorBean) actors.getItemAtPosition(0)).getName(), intent.getStringExtra("title"));

		ActDyActivity films = Robolectric.buildActivity(ActDyActivity.class, intent).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) films.findViewById(R.id.gvYanyuanDy);
		// The poll waits for the adapter to be set rather than for a count, because the grid
		// reports zero both before and after an empty load.
		Host.idleUntil(5000, () -> grid.getAdapter() instanceof ActDyAdapter);
		// 周明远 plays in three films
		assertEquals(3, grid.getCount());
		grid.performItemClick(null, 2, 2);
		Intent detail = shadowOf(films).getNextStartedActivity();
		MovieBean film = (MovieBean) grid.getItemAtPosition(2);
		// A film tapped in the actor's list opens a new DyDetailActivity, passing the film's mark
		// string as the score extra along with its uuid.
		assertEquals(DyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(film.getUuid(), detail.getStringExtra("pid"));
		assertEquals(film.getMark(), detail.getStringExtra("score"));
	}

	@Test
	public void shareSendsTheStoryRatingToastsAndTheGuideShowsOnce() throws Exception {
		DyDetailActivity screen = openDetail();
		// The guide overlay is shown on the first opening of the detail screen.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlGuide).getVisibility());
		screen.findViewById(R.id.btnXdhShare).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The share button starts a chooser, and the actual ACTION_SEND intent with the story text
		// is wrapped in its EXTRA_INTENT.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("地球资源枯竭，一支探险队穿过土星旁的星门，为人类寻找新的家园。", send.getStringExtra(Intent.EXTRA_TEXT));

		// The collect button reveals the rating bar; setting a rating shows the toast and hides
		// the bar again.
		screen.findViewById(R.id.btnXdhCollect).performClick();
		RatingBar rate = (RatingBar) screen.findViewById(R.id.indicator_ratingbar);
		assertEquals(View.VISIBLE, rate.getVisibility());
		rate.setRating(4);
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, rate.getVisibility());

		// A second detail screen in the same test no longer shows the guide, so the first showing
		// is remembered beyond the first activity instance.
		assertEquals(View.GONE, openDetail().findViewById(R.id.rlGuide).getVisibility());
	}
}
