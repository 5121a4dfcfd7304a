/*
 * Carries a playlist's segment list and a state code from the download code to whoever reads the
 * result.
 */
package com.cn.ixtato.beans;

import java.util.List;

/**
 * What the cache download hands on once a playlist is on disk: the segment names it lists, and
 * its state (1: the playlist was read).
 */
public class MessageDownUrl {

	/**
	 * Null until setM3u8TsUrl is called.
	 */
	private List<String> m3u8TsUrl;
	private int codeRateState;

	public List<String> getM3u8TsUrl() {
		return m3u8TsUrl;
	}

	public void setM3u8TsUrl(List<String> m3u8TsUrl) {
		this.m3u8TsUrl = m3u8TsUrl;
	}

	public int getCodeRateState() {
		return codeRateState;
	}

	public void setCodeRateState(int codeRateState) {
		this.codeRateState = codeRateState;
	}
}
