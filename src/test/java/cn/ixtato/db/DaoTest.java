package cn.ixtato.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import cn.bririrel.beans.cntv.CntvEpgBean;
import cn.bririrel.beans.home.ReservationBean;
import cn.ixtato.beans.db.DownloadBeanX;
import cn.ixtato.beans.db.HisRecordDbBean;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void favouriteAndBookmarkAreAddedFoundAndDeleted() {
		FavBean fav = new FavBean();
		fav.setChannel_id("cctv1");
		fav.setChannel_title("CCTV-1");
		fav.setIs_tvmao("0");
		FavDao favDao = new FavDao(context);
		favDao.addInfo(fav);
		assertTrue(favDao.hasInfo("cctv1"));
		assertEquals("CCTV-1", favDao.queryInfo().get(0).getChannel_title());
		favDao.deleteInfo("cctv1");
		assertFalse(favDao.hasInfo("cctv1"));
		favDao.close();

		WebCollectDao webDao = new WebCollectDao(context);
		webDao.addInfo("http://m.example.com/v/1", "Film", "3");
		assertTrue(webDao.hasInfo("http://m.example.com/v/1"));
		assertEquals(3, webDao.queryInfo().get(0).getType());
		webDao.deleteInfo("http://m.example.com/v/1");
		assertFalse(webDao.hasInfo("http://m.example.com/v/1"));
		webDao.close();
	}

	@Test
	public void reminderIsFoundByChannelAndStart() {
		CntvEpgBean programme = new CntvEpgBean();
		programme.setT("News");
		programme.setSt(1425816000L);
		programme.setEt(1425819600L);
		MyReservationDao dao = new MyReservationDao(context);
		dao.addInfo(programme, "cctv1", "", "", "CCTV-1", "2015-03-08", "", "");
		assertTrue(dao.hasInfo("cctv1", programme.getSt() + ""));
		assertFalse(dao.hasInfo("cctv2", programme.getSt() + ""));
		assertFalse(dao.hasInfo("cctv1", programme.getEt() + ""));

		ReservationBean vo = new ReservationBean();
		vo.setChannel("cctv1");
		vo.setStartTime(programme.getSt());
		dao.deleteInfo(vo);
		assertFalse(dao.hasInfo("cctv1", programme.getSt() + ""));
		dao.close();
	}

	@Test
	public void historyKeepsTheLatestResumePoint() {
		VstHisDao dao = new VstHisDao(context);
		dao.addInfo(episode("film9", "2", 5000));
		dao.addInfo(episode("film9", "3", 7000));
		dao.addInfo(episode("film9", "2", 9000));
		assertEquals(9000, dao.hasInfo("film92"));
		assertEquals(0, dao.hasInfo("film94"));
		List<HisRecordDbBean> rows = dao.queryInfo();
		assertEquals(2, rows.size());
		assertEquals("film92", rows.get(0).getPid());
		dao.close();
	}

	@Test
	public void downloadsComeInTheOrderTheServiceQueuesThem() {
		DownloadDaoX dao = new DownloadDaoX(context);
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
		assertEquals("p1p3p0p2", order);
		assertEquals("1", dao.getIs_ts("p1"));
		assertEquals("/sdcard/nbjsx/p1.m3u8", dao.getTs_PathInfo("p1"));
		dao.close();
	}

	private HisRecordDbBean episode(String uuid, String idx, int time) {
		HisRecordDbBean bean = new HisRecordDbBean();
		bean.setUuid(uuid);
		bean.setIdx(idx);
		bean.setPid(uuid + idx);
		bean.setTime(time);
		return bean;
	}
}
