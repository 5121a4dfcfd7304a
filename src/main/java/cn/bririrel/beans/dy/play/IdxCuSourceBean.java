/*
 * Mutable tag filled through its setters. cuSource is an int position while idx and link are text,
 * so comparing two tags needs == for cuSource and equals for the other two.
 */
package cn.bririrel.beans.dy.play;

/**
 * Which episode (idx) and which of its sources (cuSource, link) a play-address request is for,
 * so that an answer arriving after the user moved on can be told apart.
 */
public class IdxCuSourceBean {

	private String idx;
	private int cuSource;
	private String link;

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public int getCuSource() {
		return cuSource;
	}

	public void setCuSource(int cuSource) {
		this.cuSource = cuSource;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
