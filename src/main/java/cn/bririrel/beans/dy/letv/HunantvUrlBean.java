package cn.bririrel.beans.dy.letv;

/**
 * Play addresses of a Hunan TV video, each the address of its play request at five qualities (see PlayUrlsBean).
 */
public class HunantvUrlBean extends PlayUrlsBean {
}
