package cn.bririrel.utils;

/**
 * The download screen's name for com.cn.ixtato.utils.M3u8ParserUtils, which holds the storage
 * space helpers it calls.
 */
public class M3u8ParserUtils extends com.cn.ixtato.utils.M3u8ParserUtils {
}
