/*
 * Shows a text summary taken from the "message" extra above a WebView that loads one of two chart
 * pages. Both tab clicks go through show, which marks the selected tab and loads the URL for it,
 * starting with the province page. The WebView is destroyed with the activity.
 */
package com.belvovia.activity.mycustomer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

/**
 * 客户区域分布: the summary ("message") above a web chart of where the customers are. "Url" is
 * the province chart, "Url2" the city chart; the two tabs switch between them.
 */
public class CustomerDistributionDetailsActivity extends BaseActivity {

	/**
	 * Created once in onCreate and reused by both tabs, so switching tabs loads a new page into
	 * the same view.
	 */
	private WebView webView;
	private TextView tabProvince, tabCity;
	private String url, url2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_distribution_details);
		TextView title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("客户区域分布");
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		url = getIntent().getStringExtra("Url");
		url2 = getIntent().getStringExtra("Url2");
		String message = getIntent().getStringExtra("message");
		TextView messageView = (TextView) findViewById(R.id.message);
		// The starter joins its two lines with a literal backslash-n.
		messageView.setText(message == null ? "" : message.replace("\\n", "\n"));

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		// JavaScript is on so the loaded pages can draw their content with scripts.
		settings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode scales a page laid out for a wider screen down
		// to the view's width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps links and redirects inside this WebView instead of handing
		// them to an outside browser.
		webView.setWebViewClient(new WebViewClient());

		tabProvince = (TextView) findViewById(R.id.tab_province);
		tabCity = (TextView) findViewById(R.id.tab_city);
		tabProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(0);
			}
		});
		tabCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(1);
			}
		});
		// The province tab is shown first, so its URL is loaded as soon as the screen opens.
		show(0);
	}

	/**
	 * Tab 0 maps to url and any other value to url2; a null or empty URL leaves whatever page was
	 * already loaded in the view.
	 */
	private void show(int tab) {
		tabProvince.setSelected(tab == 0);
		tabCity.setSelected(tab == 1);
		String target = tab == 0 ? url : url2;
		if (target != null && target.length() > 0) {
			webView.loadUrl(target);
		}
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super so the WebView releases its resources while the activity is still
		// in place.
		webView.destroy();
		super.onDestroy();
	}
}
