/*
 * Sets up a back arrow and a placeholder title, turns on JavaScript, DOM storage and wide-viewport
 * fitting, then loads the address from the intent. Links that are followed stay in the same
 * WebView, so they build the history that the back key walks through.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

/**
 * Shows the page named by the "weburl" extra (a company's own link); the title bar takes the
 * page's title once it is loaded.
 */
public class NewWebViewActivity extends BaseActivity {
	public static final String WEBURL = "weburl";

	private WebView webView;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webview_activity);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView = (TextView) findViewById(R.id.top_view_text);
		titleTextView.setText("详情");

		webView = (WebView) findViewById(R.id.new_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing it to another app. Each step therefore lands in the history
				// that onKeyDown steps back through.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A null or empty title leaves the current text, so the placeholder 详情 stays on a
				// page without a title.
				if (title != null && title.length() > 0) {
					titleTextView.setText(title);
				}
			}
		});

		Intent intent = getIntent();
		String url = intent.getStringExtra(WEBURL);
		// With no extra or an empty one, nothing loads and the screen stays blank under the
		// placeholder title.
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; the screen closes only on the first page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
