package cn.bririrel.beans.dy.letv;

/**
 * Play addresses of a 56 video at five qualities (see PlayUrlsBean).
 */
public class F56Bean extends PlayUrlsBean {
}
