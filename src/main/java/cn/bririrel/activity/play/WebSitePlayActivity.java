/*
 * Overrides two steps of the parent VOD player: choosing the address to play, and saving progress
 * when the screen closes. playLink either passes straight to ZdyVodPlayActivity.playLink or first
 * resolves the link on a new thread. onDestroy reads the player's position and writes it to
 * WebHisDao before the parent's teardown.
 */
package cn.bririrel.activity.play;

import cn.bririrel.activity.website.WebSiteActivity;
import cn.ixtato.db.WebHisDao;
import cn.selnonor.btzztqq.R;
import cntv.player.media.widget.VideoView;

/**
 * Plays what the web area hands on as "pid": a direct media address as it is; a web page, a magnet
 * link or typed text through the app's play API (WebSiteActivity.getPlayApiUrl), off the UI
 * thread. A link that resolves to no address goes to the player as it is, where it fails as a
 * stream does. As the screen closes the link goes to the web history, with where play stopped
 * (-1 once played to the end).
 */
public class WebSitePlayActivity extends ZdyVodPlayActivity {

	@Override
	protected void playLink(final String pid) {
		// The match ignores case and allows a query after the extension. "a.MP4?x=1" plays
		// directly, while "a.mp4#t" and "x?f=a.mp4" go through the API.
		if (pid.matches("(?i)[^?]*\\.(mp4|m3u8)(\\?.*)?")) {
			super.playLink(pid);
			return;
		}
		new Thread() {
			public void run() {
				String url = null;
				try {
					url = WebSiteActivity.getPlayApiUrl(pid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String playUrl = url == null ? pid : url;
				// The result comes back through runOnUiThread, so the parent's playLink runs on
				// the UI thread, as it does in the direct branch.
				runOnUiThread(new Runnable() {
					public void run() {
						WebSitePlayActivity.super.playLink(playUrl);
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		String pid = getIntent().getStringExtra("pid");
		VideoView player = (VideoView) findViewById(R.id.playerSystem);
		if (pid != null && player != null) {
			int position = player.getCurrentPosition();
			WebHisDao webHisDao = new WebHisDao(this);
			webHisDao.addInfo(pid, getIntent().getStringExtra("title"),
					position > 0 && position >= player.getDuration() ? -1 : position);
			webHisDao.close();
		}
		// Progress is written before the parent's onDestroy, while the player can still report its
		// position.
		super.onDestroy();
	}
}
