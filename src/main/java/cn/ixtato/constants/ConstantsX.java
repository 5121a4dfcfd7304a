package cn.ixtato.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the offline cache download that DownloadServiceX runs: the m3u8 address, its
 * segment addresses and the segment being fetched.
 */
public class ConstantsX {

	/** address of the m3u8 being downloaded */
	public static String downUrl;
	/** addresses of its segments, in play order */
	public static List<String> downTs = new ArrayList<String>();
	/** index of the segment being downloaded */
	public static int tsPostion;
	/** folder of the m3u8 being downloaded */
	public static String downCurrentM3u8Dic;
	/** seconds of each segment, from its #EXTINF line */
	public static List<Float> timeSetTs;
	/** seconds of the whole video */
	public static float totalTime;
}
