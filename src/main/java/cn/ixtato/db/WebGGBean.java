/*
 * Carries one web_gg row as two strings; WebGGDao writes and reads both fields by column name.
 */
package cn.ixtato.db;

/**
 * A notice: its text and when it came (ms as text).
 */
public class WebGGBean {

	private String content;
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
