/*
 * Shows one web page in a WebView, with its title from the starting intent and a back button that
 * only finishes the screen. All setup runs once in onCreate, after setContentView, so that
 * findViewById can find the views.
 */
package cn.bririrel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.selnonor.btzztqq.R;

/**
 * Shows the page at extra "url" under the title of extra "title": a programme, show or person
 * the guides and the guide search link to. Links open in the same page.
 */
public class AdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		((TextView) findViewById(R.id.adTvTitle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.head_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wvUrl);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
