/*
 * Carries one fav row between FavDao and its callers: addInfo reads the five channel getters into
 * columns, and read fills them back through the setters. The flags stay strings, so any test on
 * them compares text.
 */
package cn.ixtato.db;

import com.a.lib.LibAdInfo;

/**
 * A favourite channel: its id, title, play address, whether it comes from the tvmao guide ("1")
 * and whether it is a Hong Kong, Macao or Taiwan channel ("1"). The ad fields are not stored.
 */
public class FavBean {

	private String channel_id;
	private String channel_title;
	private String channel_url;
	private String is_tvmao;
	private String is_gat;
	private boolean isAd;
	private LibAdInfo adInfo;

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_title() {
		return channel_title;
	}

	public void setChannel_title(String channel_title) {
		this.channel_title = channel_title;
	}

	public String getChannel_url() {
		return channel_url;
	}

	public void setChannel_url(String channel_url) {
		this.channel_url = channel_url;
	}

	public String getIs_tvmao() {
		return is_tvmao;
	}

	public void setIs_tvmao(String is_tvmao) {
		this.is_tvmao = is_tvmao;
	}

	public String getIs_gat() {
		return is_gat;
	}

	public void setIs_gat(String is_gat) {
		this.is_gat = is_gat;
	}

	public boolean isAd() {
		return isAd;
	}

	/**
	 * Only keeps the object; FavDao never writes it, so a favourite read back from the database
	 * has none.
	 */
	public void setAdInfo(LibAdInfo adInfo) {
		this.adInfo = adInfo;
	}
}
