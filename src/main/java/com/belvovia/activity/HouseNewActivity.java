/*
 * Loads one server article, chosen by the news_id extra, into a script-enabled web view. When a
 * page from the production server finishes loading, the current Session is passed to the page's
 * getsession function as a JSON string. The page can then call demo.toViewLoupan(id) to open a
 * property screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.activeandroid.util.Log;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.model.Session;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class HouseNewActivity extends BaseActivity {
	
	private WebView webView;
	private String news_id;
	private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		// 获取新闻ID
		Intent intent = getIntent();
		news_id = intent.getStringExtra("news_id");

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("新闻详情");

		webView = (WebView) findViewById(R.id.webview_webView);

		// For news_id "15" the path ends in /rs/article/view/15.jhtml under SERVER_PRODUCTION.
		final String src = BelvoviaAppConst.SERVER_PRODUCTION
				+ "/rs/article/view/" + news_id + ".jhtml";

		final WebSettings webSettings = webView.getSettings();

		// 开启JavaScript支持
		webSettings.setJavaScriptEnabled(true);

		// 支持缩放
		webSettings.setSupportZoom(true);

		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override

			public void onPageFinished(WebView view,
					String url) {
				super.onPageFinished(view, url);

				// Pages from other hosts, reached by redirect or link, also finish here; returning
				// keeps the session JSON out of them.
				if (!isServerPage(url)) {
					return;
				}

				String mes = "";
				// If serialising throws, mes stays empty and getsession still runs, with an empty
				// quoted string.
				try {
					Session ses = Session.getInstance();
					mes = ses.toJson().toString();
				} catch (Exception e) {
					Log.e("pkb", e.getMessage());
				}

				// The JSON is passed as a quoted JavaScript string, so the page gets it as it is.
				view.loadUrl("javascript:getsession(" + JSONObject.quote(mes) + ")");

			}

		});

		// 自适应屏幕

		webSettings.setLoadWithOverviewMode(true);

		// 添加js交互接口类，并起别名 demo

		webView.addJavascriptInterface(new StudentJavaScriptInterface(), "demo");

		// 加载的链接地址

		webView.loadUrl(src);

	}

	/**
	 * Host and scheme compare ignoring case, and ports must be equal. Uri.getPort() gives -1 when
	 * no port is written, so a page that names port 443 explicitly fails against a server address
	 * with no port. A null url, or one with no host, returns false.
	 */
	private boolean isServerPage(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri server = Uri.parse(BelvoviaAppConst.SERVER_PRODUCTION);
		return server.getHost() != null
				&& server.getHost().equalsIgnoreCase(page.getHost())
				&& server.getScheme() != null
				&& server.getScheme().equalsIgnoreCase(page.getScheme())
				&& server.getPort() == page.getPort();
	}

	final class StudentJavaScriptInterface {
		@JavascriptInterface
		public void toViewLoupan(final String id) {

			// The bridge call only posts this work to mHandler and returns; the id from the page
			// is passed on unchanged as realty_id.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(HouseNewActivity.this,
							HousesmainActivity.class);
					intent.putExtra("realty_id", id);
					startActivity(intent);

					System.out.println("ttttttttttt");
				}
			});
		}
	}

}
