/*
 * Keeps app-wide state for the screens: a server clock, the server's path table, the home channel
 * list, and getters that read named online parameters through MobclickAgent.getConfigParams. The
 * clock is stored as an offset from the device clock. setCurTime sets that offset, and timerClock
 * runs a thread that applies it; until setCurTime has run, getCurTime falls back to the device
 * clock. Each parameter getter passes one fixed key to param and returns the string as it comes,
 * without parsing it.
 */
package cn.bririrel;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Application;
import android.content.pm.PackageManager;

import cn.bririrel.beans.home.LiveHomeBean;
import cn.bririrel.utils.StringTools;
import cn.bririrel.utils.UmContants;

import com.umeng.analytics.MobclickAgent;

/**
 * The app: the server clock, the server's paths and channel list, and the online parameters that
 * switch its features.
 */
public class MainApplication extends Application {

	public static boolean isShowAd;
	public static boolean isShowAdGet;
	public static boolean isRealShowAd;
	public static boolean showotherAd;
	public static boolean hasNew;
	public static boolean hasNewGG;
	public static boolean isExituc;
	/** catch-up (回看) build: the film tab in place of the favourite channels */
	public static boolean isHuikan = true;
	public static boolean isUm;
	public static int updateType;
	public static int startTimeDb;
	public static String version;
	public static String urlHead;

	/** stops the clock */
	public boolean timerStatus;
	/** answers kept by page id */
	public Map<String, String> map = new HashMap<String, String>();

	/**
	 * The clock thread writes this while the UI thread reads it through getCurTime, so it is
	 * volatile.
	 */
	private volatile long curTime;
	/**
	 * This stays false until the first setCurTime. Before that, getCurTime ignores curTime and
	 * reads the device clock.
	 */
	private volatile boolean clockSet;
	/**
	 * Server time minus device time, in milliseconds. For example, if the server says 2000 s while
	 * the device reads 1,999,000 ms, the offset is 2,000,000 − 1,999,000 = 1,000.
	 */
	private long offsetMs;
	/**
	 * This is never null, because setPaths turns null into an empty map. Callers can look keys up
	 * without a null check.
	 */
	private Map<String, String> paths = new HashMap<String, String>();
	/**
	 * This may be null; getHomeBeans hides that behind an empty list.
	 */
	private List<LiveHomeBean> homeBeans;

	/** the server clock, in seconds; the device clock until the server has answered */
	public long getCurTime() {
		// Integer division drops the milliseconds, so the result is whole seconds.
		return clockSet ? curTime : System.currentTimeMillis() / 1000;
	}

	/** sets the server clock, in seconds */
	public void setCurTime(long seconds) {
		// The offset is kept in milliseconds so the clock thread can move the server time forward
		// from the device clock between server answers.
		offsetMs = seconds * 1000 - System.currentTimeMillis();
		// Setting curTime at once makes getCurTime correct before the clock thread's next tick.
		curTime = seconds;
		clockSet = true;
	}

	/** keeps the server clock moving until timerStatus is set */
	public void timerClock() {
		// Clearing the flag first lets the clock restart after it has been stopped. Each call
		// starts its own thread.
		timerStatus = false;
		Thread clock = new Thread("server-clock") {
			public void run() {
				while (!timerStatus) {
					// Each tick recomputes the time from the device clock plus the offset, instead
					// of adding to the last value, so sleep delays never add up. With a 500 ms
					// sleep, the value is at most about half a second late.
					curTime = (System.currentTimeMillis() + offsetMs) / 1000;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						// An interrupt ends the thread, just as setting timerStatus does.
						return;
					}
				}
			}
		};
		// As a daemon, the thread does not keep the process alive.
		clock.setDaemon(true);
		clock.start();
	}

	/** today by the server clock, as StringTools.getDateString gives it */
	public String getDate() {
		return StringTools.getDateString(getCurTime());
	}

	public Map<String, String> getPaths() {
		return paths;
	}

	public void setPaths(HashMap<String, String> paths) {
		// Null is replaced by an empty map, which keeps the non-null rule of paths.
		this.paths = paths == null ? new HashMap<String, String>() : paths;
	}

	public List<LiveHomeBean> getHomeBeans() {
		// Collections.emptyList is immutable, so callers cannot add to the empty case.
		return homeBeans == null ? Collections.<LiveHomeBean> emptyList() : homeBeans;
	}

	public void setHomeBeans(List<LiveHomeBean> homeBeans) {
		this.homeBeans = homeBeans;
	}

	/** this device's IPv4 address, "" without a network */
	public String getLocalHostIp() {
		try {
			// Returns the first non-loopback IPv4 address, in the order the interfaces and their
			// addresses are listed; IPv6 addresses are skipped. Any exception, including from a
			// null interface enumeration, falls through to "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (!a.isLoopbackAddress() && a instanceof Inet4Address)
						return a.getHostAddress();
		} catch (Exception e) {
		}
		return "";
	}

	/** whether Xunlei (the download app) is installed */
	public boolean existXunlei() {
		try {
			// Only tests whether the package is present. getPackageInfo throws
			// NameNotFoundException when it is not installed.
			getPackageManager().getPackageInfo("com.xunlei.downloadprovider", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private String param(String key) {
		// Returns the raw parameter string, so each caller parses it itself, as AdGetActivity does
		// with adScroce.
		return MobclickAgent.getConfigParams(this, key);
	}

	/**
	 * From here on, each getter reads one fixed key. The first few take their key from UmContants;
	 * the rest spell the key out.
	 */
	public String isShowRemoveAd() {
		return param(UmContants.isShowRemoveAd);
	}

	public String isShowUninstallAd() {
		return param(UmContants.isShowUninstallAd);
	}

	public String showAppRecCat() {
		return param(UmContants.showAppRecCat);
	}

	public String adScroce() {
		return param(UmContants.adScroce);
	}

	public String tvmaoepgHd() {
		return param(UmContants.tvmaoepgHd);
	}

	public String tvmaoepgSocre() {
		return param(UmContants.tvmaoepgSocre);
	}

	public String syHdAd() {
		return param(UmContants.syHdAd);
	}

	public String isShowRemoveAdReal() {
		return param("isShowRemoveAdRealbaidu");
	}

	public String isCntvMode() {
		return param("isCntvModebaidu");
	}

	public String hotScore() {
		return param("hotScorebaidu");
	}

	public String downadbackground() {
		return param("downadbackgroundbaidu");
	}

	public String downadbackgroundcount() {
		return param("downadbackgroundcountbaidu");
	}

	public String iscanDelayLive() {
		return param("iscanDelayLivebaidu");
	}

	public String liveDelayTime() {
		return param("liveDelayTimebaidu");
	}

	public String zdys() {
		return param("zdysbaidu");
	}

	public String zdy() {
		return param("zdybaidu");
	}

	public String zdy1() {
		return param("zdy1baidu");
	}

	public String isAllGet() {
		return param("isAllGetbaidu");
	}

	public String timenoad() {
		return param("timenoadbaidu");
	}

	public String timeadlittle() {
		return param("timeadlittlebaidu");
	}

	public String haopingDialog() {
		return param("haopingDialogbaidu");
	}

	public String gflag() {
		return param("gflagbaidu");
	}

	public String version() {
		return param("versionbaidu");
	}

	public String urlhead() {
		return param("urlheadbaidu");
	}

	public String hitWords() {
		return param("hitWordsbaidu");
	}

	public String channelListId() {
		return param("channelListIdbaidu");
	}

	public String llqNameNew() {
		return param("llqNameNewbaidu");
	}

	public String searchParmes() {
		return param("searchParmesbaidu");
	}

	public String searchParmesVst() {
		return param("searchParmesVstbaidu");
	}

	public String scoreitems() {
		return param("scoreitemsbaidu");
	}

	public String shareUrl() {
		return param("shareUrlbaidu");
	}

	public String ggUM() {
		return param("ggUMbaidu");
	}

	public String fuxunhtml1() {
		return param("fuxunhtml1baidu");
	}

	public String fuxunhtml2() {
		return param("fuxunhtml2baidu");
	}

	public String tvmaoepg() {
		return param("tvmaoepgbaidu");
	}

	public String doubanid() {
		return param("doubanidbaidu");
	}

	public String ysdqurl() {
		return param("ysdqurlbaidu");
	}

	public String bilikey() {
		return param("bilikeybaidu");
	}

	public String acfunuu() {
		return param("acfunuubaidu");
	}

	public String yangsifaKey() {
		return param("yangsifaKeybaidu");
	}

	public String playM3u8Key() {
		return param("playM3u8Keybaidu");
	}
}
