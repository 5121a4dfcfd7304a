package cn.bririrel.beans.dy.letv;

/**
 * Play addresses of a letv video of the dynamic interface at five qualities (see PlayUrlsBean).
 */
public class LetvDymaBean extends PlayUrlsBean {
}
