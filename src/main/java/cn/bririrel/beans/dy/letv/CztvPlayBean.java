package cn.bririrel.beans.dy.letv;

/**
 * Play addresses of a CZTV video at five qualities (see PlayUrlsBean).
 */
public class CztvPlayBean extends PlayUrlsBean {
}
