/*
 * Opens one web page in a WebView under a title, with a back button that finishes the screen.
 * Everything is set up once in onCreate from the intent extras.
 */
package cn.bririrel.activity.website;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.bririrel.activity.BaseActivity;
import cn.selnonor.btzztqq.R;

/**
 * The detail page of a magnet result: loads the extra "url" in a WebView under the extra "title".
 */
public class CllWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cll_web);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// links of the page open here, not in another browser
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
