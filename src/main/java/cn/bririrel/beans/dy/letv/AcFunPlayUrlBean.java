package cn.bririrel.beans.dy.letv;

/**
 * Play addresses of an AcFun video's real source at five qualities (see PlayUrlsBean).
 */
public class AcFunPlayUrlBean extends PlayUrlsBean {
}
