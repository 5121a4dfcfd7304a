package cn.bririrel.beans.dy.letv;

/**
 * Play addresses of a Bilibili video (or of a page the ysdq resolver reads) at five qualities (see PlayUrlsBean).
 */
public class BilibiliPlayBean extends PlayUrlsBean {
}
