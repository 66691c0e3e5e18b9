/*
 * Shows one web page in a WebView with JavaScript and DOM storage on, a progress bar, and the
 * title bar of BaseActivity. onCreate calls setContentView first, so onContentChanged has set
 * title before the extras are applied. The back key walks the page history, and onDestroy destroys
 * the WebView.
 */
package com.ZalteZa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.soldatec.newhouse.R;

/**
 * 网页：打开 extra "weburl"，标题为 "webtitle"（没有时用网页自己的标题）。Back goes back in
 * the page history first.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_web_view);
		String url = getIntent().getStringExtra("weburl");
		final String webTitle = getIntent().getStringExtra("webtitle");
		// title is non-null only if the layout has top_view_text.
		if (title != null && webTitle != null) {
			title.setText(webTitle);
		}
		progress = (ProgressBar) findViewById(R.id.core_web_progress);
		webView = (WebView) findViewById(R.id.core_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load inside this view; other schemes go to the system as
				// ACTION_VIEW. Returning true stops the WebView from loading them itself.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
				} else {
					try {
						// If no app handles the scheme the exception is dropped and the page stays
						// as it is.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						// no app handles this scheme
					}
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				// The bar hides once loading reaches 100.
				progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// The page's own title is used only when no webtitle extra was given or it is
				// empty.
				if (title != null && (webTitle == null || webTitle.length() == 0)) {
					title.setText(pageTitle);
				}
			}
		});
		// Without a weburl extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Released before super.onDestroy while the view still exists.
			webView.destroy();
		}
		super.onDestroy();
	}
}
