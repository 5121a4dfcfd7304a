/*
 * Checks the settings tab: where each row leads, the feedback and share dialogs, the cache clear
 * and two update checks. open builds a fresh main activity and stores it in main, which opens
 * reads from, so open must run before opens. The two update tests differ only by an online flag
 * set through MainActivityNewTest.online before Host.start.
 */
package cn.bririrel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.activity.main.MainActivityNewTest;
import cn.ixtato.bitmap.FinalBitmap;
import cn.selnonor.btzztqq.R;
import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	private MainActivityNew main;

	/** the settings tab of the main screen */
	private View open() {
		main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		main.findViewById(R.id.rbSetting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("setting").getView();
	}

	/**
	 * Each call takes the next recorded intent, so rows are clicked and checked one at a time.
	 */
	private String opens(View tab, int row) {
		tab.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void eachRowOpensItsScreenUnderTheVisibilityRules() {
		Host.start();
		View tab = open();
		// on the first day the ad rows stay hidden; the download row shows in a catch-up build
		assertEquals(View.GONE, tab.findViewById(R.id.llRemoveAd).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.llRecommend).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.llMy).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.llVstHis).getVisibility());
		assertEquals("cn.bririrel.activity.more.DownLoadMrgActivity", opens(tab, R.id.llDown));
		assertEquals("cn.bririrel.activity.LiveReservePagerActivity", opens(tab, R.id.llExit));
		assertEquals("cn.bririrel.activity.play.ZidyActivity", opens(tab, R.id.llZdy));
		assertEquals("cn.bririrel.videopalyer.JieVideo", opens(tab, R.id.llLocalVideo));
		assertEquals("cn.bririrel.activity.FavActivity", opens(tab, R.id.llVstCollect));

		tab.findViewById(R.id.llSuggest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		tab.findViewById(R.id.llCollect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The share row starts a chooser titled for sharing; its EXTRA_INTENT is an ACTION_SEND
		// intent that carries the share page address as text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals("分享应用", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://serv.cbox.ixtato.cn/share.html", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCache() throws Exception {
		Host.start();
		// a picture that a screen showed lies in the image cache
		ImageView picture = new ImageView(RuntimeEnvironment.getApplication());
		// A detached ImageView is used only to make FinalBitmap write a file into jsx/epg/cache on
		// external storage. The test waits for the drawable, then checks that the folder is not
		// empty before clearing.
		FinalBitmap.create(picture.getContext()).display(picture, "http://img.91vst.com/poster/t2001.png");
		assertTrue(Host.idleUntil(5000, () -> picture.getDrawable() != null));
		File cache = new File(Environment.getExternalStorageDirectory(), "jsx/epg/cache");
		assertTrue(cache.list().length > 0);

		View tab = open();
		tab.findViewById(R.id.llCache).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清除应用缓存？", shadowOf(confirm).getMessage().toString());
		// Confirming clears the cache asynchronously, so the test waits until the folder is empty
		// and the size label reads 0M.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TextView size = (TextView) tab.findViewById(R.id.tvCacheSize);
		assertTrue(Host.idleUntil(5000, () -> cache.list().length == 0 && "0M".equals(size.getText().toString())));
	}

	@Test
	public void theUpdateCheckSaysThereIsNoUpdate() {
		Host.start();
		View tab = open();
		// Earlier toasts are cleared so that the latest toast can only come from the update check.
		ShadowToast.reset();
		tab.findViewById(R.id.llUp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without the online flag, the check ends with a toast saying there is no update, and its
		// waiting dialog is closed.
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theBmobUpdateCheckClosesSilentlyWhenThereIsNoUpdate() {
		// The flag gflagbaidu set to "1&0" before Host.start switches the update check to its
		// other path. That path closes its dialog and shows no toast when there is no update.
		MainActivityNewTest.online("gflagbaidu", "1&0");
		Host.start();
		View tab = open();
		ShadowToast.reset();
		tab.findViewById(R.id.llUp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertFalse(waiting.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
