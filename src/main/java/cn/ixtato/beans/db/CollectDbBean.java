/*
 * A plain holder for one collected item, with a getter and setter per field. Every field is text
 * and nothing checks the values, so null is kept as given.
 */
package cn.ixtato.beans.db;

/**
 * A collected film or series: its id, category number and name, picture and title.
 */
public class CollectDbBean {

	private String uuid;
	private String type;
	private String cat;
	private String pic;
	private String title;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
