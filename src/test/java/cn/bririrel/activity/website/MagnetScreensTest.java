package cn.bririrel.activity.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.bririrel.adapter.cll.BtHaveAdapter;
import cn.bririrel.beans.cll.CllItemBean;
import cn.bririrel.fragment.CllFragmentTest;
import cn.ixtato.db.CllCollectDao;
import cn.ixtato.views.loadmoregridview.PagingGridViewTest;
import cn.selnonor.btzztqq.R;

import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MagnetScreensTest {

	static final int HD_LIST = 2;

	@After
	public void adsOff() {
		MainApplication.isRealShowAd = false;
	}

	static String play(Activity screen) {
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZdyVodPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(-1001, play.getIntExtra("type", 0));
		return play.getStringExtra("pid");
	}

	@SuppressWarnings("unchecked")
	static List<CllItemBean> rows(ListView list) {
		BtHaveAdapter adapter = (BtHaveAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		List<CllItemBean> rows = new ArrayList<CllItemBean>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add((CllItemBean) adapter.getItem(i));
		return rows;
	}

	@Test
	public void theHdListShowsEveryRowOfEachPageAndPlaysOne() throws Exception {
		Host.start();
		Mp4Activity screen = WebSiteTest.open(Mp4Activity.class, WebSiteTest.tile(HD_LIST));
		final ListView list = (ListView) screen.findViewById(R.id.xlvTop);
		assertTrue(Host.idleUntil(5000, () -> rows(list).size() >= 6));
		CllFragmentTest.scrollToEnd(list);
		assertTrue(Host.idleUntil(5000, () -> rows(list).size() >= 12));
		String[] titles = { "海上日出.2016.1080p.BluRay", "山谷回声.2016.720p.HDTV", "城市之光.第一季.全10集",
				"远方的家.纪录片.1080p", "夏日晚风.2015.BluRay.720p", "星河旅人.2016.1080p.WEB", "古城故事.全24集.720p",
				"雪山之巅.2016.HDRip", "森林秘境.纪录片.720p", "午夜列车.2016.1080p", "动物世界.全8集", "青春纪念册.2015.720p" };
		List<CllItemBean> rows = rows(list);
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], rows.get(i).getTitle());
		assertEquals("大小：1.2 GB", rows.get(1).getSize());
		assertTrue(rows.get(5).getNextUrl().startsWith("http://www.mp4ba.com/show.php?hash="));

		PagingGridViewTest.layout(list);
		shadowOf(list).performItemClick(list.getCount() - 2);
		assertEquals(rows.get(rows.size() - 1).getCllUrl(), play(screen));
	}

	@Test
	public void favouritesPlayOrOpenTheMenuAndAreDeleted() {
		CllCollectDao dao = new CllCollectDao(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "a", "b" }) {
			CllItemBean bean = new CllItemBean();
			bean.setTitle(name);
			bean.setTitlehtml(name);
			bean.setCllUrl("magnet:?xt=urn:btih:" + name);
			bean.setNextUrl("http://serv.cbox.ixtato.cn/cili/detail?hash=" + name);
			dao.addInfo(bean);
		}
		MainApplication.isRealShowAd = true;
		CllCollectActivity screen = Robolectric.buildActivity(CllCollectActivity.class).setup().get();
		ListView list = WebSiteTest.list(screen);
		assertEquals(2, rows(list).size());
		shadowOf(list).performItemClick(2);
		assertEquals("magnet:?xt=urn:btih:b", play(screen));
		MainApplication.isRealShowAd = false;
		shadowOf(list).performItemClick(1);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		WebSiteTest.confirm();
		assertEquals(1, dao.queryInfo().size());
		screen.findViewById(R.id.tvClean).performClick();
		WebSiteTest.confirm();
		assertTrue(dao.queryInfo().isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ivBg).getVisibility());
		dao.close();
	}

	@Test
	public void aTypedLinkIsPlayedAndAnEmptyOneIsRefused() {
		CllPlayActivity screen = Robolectric.buildActivity(CllPlayActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.etInput)).setText("http://play.kanketv.com/media/dp1.mp4");
		screen.findViewById(R.id.btnPlay).performClick();
		assertEquals("http://play.kanketv.com/media/dp1.mp4", play(screen));

		screen.findViewById(R.id.btnClear).performClick();
		screen.findViewById(R.id.btnPlay).performClick();
		assertEquals("请输入有效地址！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
