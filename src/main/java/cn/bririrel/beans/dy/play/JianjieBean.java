/*
 * Parses one film detail answer. Every field has only a getter, so the static reader is the only
 * way to fill it.
 */
package cn.bririrel.beans.dy.play;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A film's detail: poster pic, director, actors, synopsis content, area, genre cat, year,
 * duration in minutes, whether all its episodes are out (completed "1", else "0") and its
 * douban id.
 */
public class JianjieBean {

	private String pic;
	private String director;
	private String actor;
	private String content;
	private String area;
	private String cat;
	private String year;
	private int duration;
	private String completed;
	private String doubanId;

	public String getPic() {
		return pic;
	}

	public String getDirector() {
		return director;
	}

	public String getActor() {
		return actor;
	}

	public String getContent() {
		return content;
	}

	public String getArea() {
		return area;
	}

	public String getCat() {
		return cat;
	}

	public String getYear() {
		return year;
	}

	public int getDuration() {
		return duration;
	}

	public String getCompleted() {
		return completed;
	}

	public String getDoubanId() {
		return doubanId;
	}

	/** reads a detail answer {"pic":..,"director":..,...,"duration":120,"completed":"1","doubanId":..}; a field it lacks stays null (duration 0) */
	public static JianjieBean convertFromJsonObject(String httpResult) throws JSONException {
		// Text that is not a JSON object throws JSONException here; after that nothing can throw,
		// since every field is read with an opt method.
		JSONObject detail = new JSONObject(httpResult);
		JianjieBean bean = new JianjieBean();
		bean.pic = detail.optString("pic", null);
		bean.director = detail.optString("director", null);
		bean.actor = detail.optString("actor", null);
		bean.content = detail.optString("content", null);
		bean.area = detail.optString("area", null);
		bean.cat = detail.optString("cat", null);
		bean.year = detail.optString("year", null);
		// optInt gives 0 when duration is missing or not a number, so 0 can't be told apart from a
		// missing value; a sent 120 stays 120 minutes.
		bean.duration = detail.optInt("duration");
		// Kept as text, so test it with "1".equals(..), which also counts a missing (null) value
		// as not completed.
		bean.completed = detail.optString("completed", null);
		bean.doubanId = detail.optString("doubanId", null);
		return bean;
	}
}
