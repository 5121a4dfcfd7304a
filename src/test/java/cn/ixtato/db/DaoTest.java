/*
 * Stores four download rows through DownloadDaoX in Robolectric's SQLite and reads them back. It
 * checks the order queryInfoOrdByIs_load_over returns, and the per-pid lookups of the ts flag and
 * the record path.
 */
package cn.ixtato.db;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import cn.ixtato.beans.db.DownloadBeanX;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void downloadsComeInTheOrderTheServiceQueuesThem() {
		DownloadDaoX dao = new DownloadDaoX(context);
		// Status i belongs to pid "p" + i.
		String[] statuses = { "2", "1", "4", "1" };
		for (int i = 0; i < statuses.length; i++) {
			DownloadBeanX bean = new DownloadBeanX();
			bean.setPid("p" + i);
			bean.setIs_load_over(statuses[i]);
			bean.setIsTs("1");
			bean.setRecord_path("/sdcard/nbjsx/p" + i + ".m3u8");
			dao.addInfo(bean);
		}
		List<DownloadBeanX> rows = dao.queryInfoOrdByIs_load_over();
		String order = "";
		for (DownloadBeanX row : rows) {
			order += row.getPid();
		}
		// Rows sort by is_load_over ascending, ties in insertion order: p1 and p3 (1), then p0
		// (2), then p2 (4).
		assertEquals("p1p3p0p2", order);
		assertEquals("1", dao.getIs_ts("p1"));
		assertEquals("/sdcard/nbjsx/p1.m3u8", dao.getTs_PathInfo("p1"));
		dao.close();
	}
}
