/*
 * Keeps programme reminders in reservation. addInfo builds a row from a ProgramBean plus the
 * channel id, address, code, channel name, date, extra text and image; hasInfo and deleteInfo find
 * a row by the channel and start pair; queryInfo lists them by start. read fills only seven of the
 * eleven columns into the ReservationBean.
 */
package cn.ixtato.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bririrel.beans.epg.ProgramBean;
import cn.bririrel.beans.home.ReservationBean;

/**
 * Programme reminders, keyed by channel id and start second. A CNTV guide's programme is a
 * ProgramBean too, so one addInfo serves every guide.
 */
public class MyReservationDao extends BaseDao<ReservationBean> {

	public MyReservationDao(Context context) {
		super(context, "reservation");
	}

	/** Whether a reminder exists for the channel and the start second (given as text). */
	public boolean hasInfo(String channelId, String st) {
		// st is bound as text; SQLite applies the INTEGER column's numeric affinity, so "1500"
		// matches a stored 1500.
		return exists("channel=? AND st=?", channelId, st);
	}

	public void addInfo(ProgramBean bean, String channelId, String url, String code, String channelName, String date,
			String other, String img) {
		ContentValues values = new ContentValues();
		values.put("channel", channelId);
		values.put("st", bean.getSt());
		values.put("et", bean.getEt());
		values.put("title", bean.getT());
		values.put("show_time", bean.getShowTime());
		values.put("url", url);
		values.put("code", code);
		values.put("show_channel", channelName);
		values.put("show_date", date);
		values.put("other", other);
		values.put("img", img);
		// The same channel and start replace the earlier reminder, so a programme has at most one.
		replace(values);
	}

	public void deleteInfo(ReservationBean bean) {
		// The long start is turned into text for binding, then compared numerically as in hasInfo.
		delete("channel=? AND st=?", bean.getChannel(), bean.getStartTime() + "");
	}

	/** All reminders, the earliest start first, for the reminder list. */
	public List<ReservationBean> queryInfo() {
		// st is an INTEGER column, so the order is numeric: 900 comes before 1500.
		return list(null, null, "st");
	}

	@Override
	protected ReservationBean read(Cursor c) {
		ReservationBean bean = new ReservationBean();
		bean.setChannel(text(c, "channel"));
		bean.setShowChannel(text(c, "show_channel"));
		bean.setShowDate(text(c, "show_date"));
		bean.setShowTime(text(c, "show_time"));
		bean.setTitle(text(c, "title"));
		bean.setStartTime(number(c, "st"));
		bean.setEndTime(number(c, "et"));
		return bean;
	}
}
