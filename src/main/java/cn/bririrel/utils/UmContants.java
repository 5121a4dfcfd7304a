/*
 * Defines public string constants used as keys, plus one boolean flag. Each key carries the same
 * suffix as INDEX, but only showAppRecCat is built from INDEX at load time, while the rest spell
 * that suffix out in the literal.
 */
package cn.bririrel.utils;

public class UmContants {
	/**
	 * Changing this suffix alters only showAppRecCat, because the other keys repeat its text
	 * literally instead of concatenating it.
	 */
	public static final String INDEX = "baidu";

	/**
	 * Concatenation of two constants is still a compile-time constant, so this key is inlined into
	 * callers like the literal ones below.
	 */
	public static final String showAppRecCat = "showAppRecCat"+INDEX;
	public static final String adScroce = "adScrocebaidu";
	public static final String tvmaoEpgClick = "tvmaoEpgClickbaidu";
	public static final String tvmaoepgHd = "tvmaoepgHdbaidu";
	public static final String tvmaoepgSocre = "tvmaoepgSocrebaidu";
	public static final String syDownloadImedit = "syDownloadImeditbaidu";
	public static final String isShowGAT = "isShowGATbaidu";

	public static final String epgSearchScore = "epgSearchScorebaidu";
	public static final String epgResumeCP = "epgResumeCPbaidu";

	public static final String epgClickZhiboDownCount = "epgClickZhiboDownCountbaidu";

	public static final String isShowLivePic = "isShowLivePicbaidu";
	public static final String syHdAd = "syHdAdbaidu";
	public static final String syTopMini = "syTopMinibaidu";
	public static final String isShowRemoveAd = "isShowRemoveAdbaidu";
	public static final String isShowBackLive = "isShowBackLivebaidu";
	public static final String isShowUninstallAd = "isShowUninstallAdbaidu";
	public static final String isShowAppRec = "isShowAppRecbaidu";

	public static final String syDFAdPosition = "syDFAdPositionbaidu";
	public static final String syWSAdPosition = "syWSAdPositionbaidu";
	public static final String syYSAdPosition = "syYSAdPositionbaidu";

	public static final boolean ISBt = true;

}
