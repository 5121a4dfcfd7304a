/*
 * Holds a title and an address, and turns a flat JSON object into a list of them, one entry per
 * key. Parsing fails as a whole with a CntvException if the text is not a JSON object or a value
 * cannot be read.
 */
package cn.bririrel.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ixtato.exception.CntvException;

/**
 * A named address: one entry of the server's path table (title is the key, such as "epg_url"),
 * and elsewhere any title with its address.
 */
public class PathUrl {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reads the path table, one object of key to address: {"epg_url":"http://…",…}, in the order
	 * the answer gives them.
	 */
	public static List<PathUrl> convertFromJsonObject(String httpResult) throws CntvException {
		try {
			JSONObject o = new JSONObject(httpResult);
			List<PathUrl> list = new ArrayList<PathUrl>();
			for (Iterator<String> keys = o.keys(); keys.hasNext();) {
				PathUrl bean = new PathUrl();
				bean.setTitle(keys.next());
				// The key is read back through getTitle, so setTitle must run before this line.
				bean.setUrl(o.getString(bean.getTitle()));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			// Any error throws away the entries read so far, so callers never get a partial list.
			throw new CntvException("接口数据转换失败", e);
		}
	}
}
