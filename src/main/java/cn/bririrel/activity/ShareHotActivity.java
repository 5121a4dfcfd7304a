/*
 * Shows one web page in an in-app browser: the address comes from the "ish5phoneurl" intent extra,
 * and JavaScript is enabled while caching is turned off. The WebView client hides the page behind
 * a loading layout from page start to page finish. The chrome client copies each received page
 * title into the title bar. The back key and the back image both step back through the WebView
 * history and close the screen once there is no history left. An ad view is added when
 * MainApplication.isShowAd is set.
 */
package cn.bririrel.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

public class ShareHotActivity extends BaseActivity implements View.OnClickListener{

	private ImageView juhe_fanhui;
	private TextView juhe_title;
	private WebView juhe_webview;
	private LinearLayout mLoadingLayout ;
	
	private String loadUrl;
	private String loadTitle;
	
	private String isshow;
	private String title;
	private String phoneurl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharehot);
		
		// All three values come from intent extras under "ish5"-prefixed keys; only phoneurl is
		// used to load a page.
		isshow=getIntent().getStringExtra("ish5isshow");
		title=getIntent().getStringExtra("ish5title");
		phoneurl=getIntent().getStringExtra("ish5phoneurl");
		
		// Looked up before initData starts loading, because the WebView client shows and hides
		// this layout.
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_linear_layout) ;
		
		initView();
		initAction();
		initData();
	}

	protected void initView() {
		RelativeLayout hot_back = (RelativeLayout) findViewById(R.id.hot_back);
		juhe_fanhui=(ImageView) findViewById(R.id.juhe_fanhui);
		juhe_title=(TextView) findViewById(R.id.juhe_title);
		juhe_webview=(WebView) findViewById(R.id.juhe_webview);
		
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdLinearLayoutOther);
		// The ad view is placed in its container only when the application-wide flag is on.
		if (MainApplication.isShowAd) {
			JarLib.showADView(this, adLayout);
		}
	}

	protected void initAction() {
		juhe_fanhui.setOnClickListener(this);
		juhe_title.setOnClickListener(this);
	}

	protected void initData() {
		// 去掉下滑
		juhe_webview.setVerticalScrollBarEnabled(false);
		juhe_webview.setHorizontalScrollBarEnabled(false);

		WebSettings ws = juhe_webview.getSettings();
		// JavaScript may also open windows by itself; form data and passwords are not saved, and
		// LOAD_NO_CACHE fetches every page from the network.
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setSaveFormData(false);
		ws.setSavePassword(false);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setBuiltInZoomControls(true);
		juhe_webview.setWebViewClient(new CntvWebViewClient());
		juhe_webview.setWebChromeClient(new CntvWebChromeClient());
		juhe_webview.loadUrl(phoneurl);

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default finish never runs; go_back decides
		// between history and closing.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			go_back(juhe_webview);
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
		
	}

	/**
	 * Either way the back image is shown and the title is set to the last page title received
	 * (null until the first title arrives).
	 */
	private void init(){
		if(juhe_webview.canGoBack()){
			juhe_title.setText(loadTitle);
			juhe_fanhui.setVisibility(View.VISIBLE);
		}else{
			juhe_fanhui.setVisibility(View.VISIBLE);
			juhe_title.setText(loadTitle);
		}
	}
	
	

	// 执行返回回退操作
		private void go_back(WebView web) {

			// Goes one page back while there is history; on the first page it closes the activity.
			if (web.canGoBack()) {
				web.goBack();
			} else {
				finish();
			}
		}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Child views are removed before destroy() so the WebView releases its resources; the
		// fields are then cleared.
		juhe_webview.removeAllViews();
		juhe_webview.destroy();
		juhe_fanhui=null;
		juhe_title=null;
		juhe_webview=null;
		isshow=null;
		title=null;
		phoneurl=null;
		loadUrl=null;
		loadTitle=null;
	}

	private class CntvWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Once the page has finished, the WebView replaces the loading layout; onPageStarted
			// does the reverse.
			loadUrl = url;
			init();
			
			mLoadingLayout.setVisibility(View.GONE) ;
			juhe_webview.setVisibility(View.VISIBLE) ;
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loadUrl = url;
			init();
			
			mLoadingLayout.setVisibility(View.VISIBLE) ;
			juhe_webview.setVisibility(View.GONE) ;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning super's result lets the WebView load the link itself instead of handing it
			// to another app.
			init();
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private class CntvWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// This title is what init() writes into the title bar.
			loadTitle = title;
			init();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image has a case, so taps on the title, which also has this listener, do
		// nothing.
		switch (v.getId()) {
		case R.id.juhe_fanhui:
			go_back(juhe_webview);
			break;
		}
	}

	
}
