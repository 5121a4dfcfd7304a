package cn.bririrel.activity.mainnew;

import cn.bririrel.activity.BaseActivity;

/** Screen shell: its area's issue writes it in full. */
public class VPImage extends BaseActivity {

	/** the pictures to page through */
	public static String[] urls;
}
