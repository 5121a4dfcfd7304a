package cn.bririrel.beans.dy.letv;

/**
 * Play addresses of a Funshion video, each the address of its play request at five qualities (see PlayUrlsBean).
 */
public class FunsionBiteUrlBean extends PlayUrlsBean {
}
