/*
 * Builds the whole screen in code, without a layout: a padded vertical column holding one
 * explanation and one button. The folder named in the text is built from the package name at run
 * time. The button opens DownLoadMrgActivity and then finishes this screen, so back from there
 * skips this help page.
 */
package cn.bririrel.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bririrel.activity.BaseActivity;

/**
 * 下载帮助, opened from DownloadService's notification that a replay has been downloaded: where
 * the downloads are kept and how to watch them, with a way into the download manager.
 */
public class DownHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("下载帮助");
		// Turns 16 dp into pixels by the screen density; for example, 16 × 2.0 = 32 px on a
		// density-2 screen.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(this);
		text.setText("下载完成的回看节目按频道保存在手机存储的 Android/data/" + getPackageName()
				+ "/download 文件夹中，不用联网即可观看。\n在“下载管理”的“已完成”里点开频道，再点节目即可播放；点“编辑”可删除。");
		layout.addView(text);
		Button button = new Button(this);
		button.setText("下载管理");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DownHelpActivity.this, DownLoadMrgActivity.class));
				finish();
			}
		});
		layout.addView(button);
		setContentView(layout);
	}
}
