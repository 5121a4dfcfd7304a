/*
 * Stand-in for the Umeng feedback SDK (not the real SDK): a plain dialog with a text field
 * whose text is posted to the stand-in server's /feedback.
 */
package com.umeng.fb;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackAgent {

	static final String FEEDBACK_URL = "http://serv.cbox.ixtato.cn/feedback";

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** shows the feedback form; a non-empty text is sent when the user confirms */
	public void startFeedbackActivity() {
		final EditText text = new EditText(context);
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(text)
				.setNegativeButton("取消", null).setPositiveButton("提交", (dialog, which) -> {
					String content = text.getText().toString().trim();
					if (content.length() > 0)
						new Thread(() -> send(content), "feedback").start();
				}).show();
	}

	/** posts the text as the form field "content", then says on the main thread how it went */
	private void send(String content) {
		boolean sent = false;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(FEEDBACK_URL).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
			}
			sent = c.getResponseCode() == HttpURLConnection.HTTP_OK;
			c.disconnect();
		} catch (Exception e) {
			// not sent
		}
		String message = sent ? "感谢您的反馈" : "提交失败，请稍后再试";
		new Handler(Looper.getMainLooper())
				.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
	}
}
