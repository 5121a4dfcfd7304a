package cn.bririrel.videopalyer;

import cn.bririrel.activity.BaseActivity;
import cn.bririrel.videopalyer.videofile.Video;

/** Screen shell: its area's issue writes it in full. */
public class JieVideo extends BaseActivity {

	public static JieVideo instance;

	public void setPlayVoice(Video video) {
	}
}
