/*
 * Two parallel arrays: index i of proviceData is shown to the user and index i of proviceCode is
 * sent to the site. Both hold 23 entries, so an edit to one needs the same edit to the other. The
 * fields are public, static and not final.
 */
package cn.bririrel.utils;

/**
 * The regions of the TV guide's province list. The last five are the ones shown only where
 * isShowRemoveAd allows it.
 */
public class TvMaoContants {

	public static String[] proviceData = { "中央台", "数字频道", "安徽", "北京", "上海", "广东", "江苏",
			"湖南", "山东", "浙江", "河北", "河南", "湖北", "四川", "福建", "辽宁", "天津", "重庆", "海外",
			"凤凰", "香港", "澳门", "台湾" };

	/** each region's code on the guide site, in proviceData's order */
	public static String[] proviceCode = { "CCTV", "DIGITAL", "AH", "BJ", "SH", "GD", "JS", "HUNAN",
			"SD", "ZJ", "HEB", "HEN", "HUB", "SC", "FJ", "LN", "TJ", "CQ", "OVERSEA", "FH", "HK", "MO",
			"TW" };

	/** the page of what a region's channels show now; the code ends it, and is posted as prov */
	public static String playingUrl = "http://m.tvmao.com/program/playing/";
}
