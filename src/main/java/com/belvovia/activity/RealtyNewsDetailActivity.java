/*
 * Registers as the NewsDAO's response listener and asks it for the article. When the DAO reports
 * the getNews call, the HTML it stored in newsContext is rendered with the production server as
 * base URL, so relative links and images resolve against that host. The listener is removed in
 * onDestroy.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.dao.NewsDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news item of a property (楼盘动态), fetched by the "news_id" extra; the server sends the
 * article as HTML, which is shown as it is.
 */
public class RealtyNewsDetailActivity extends BaseActivity implements BusinessResponse {
	private NewsDAO newsDao;
	private WebView webView;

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
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("楼盘动态");
		webView = (WebView) findViewById(R.id.new_webview);

		newsDao = new NewsDAO(this);
		newsDao.addResponseListener(this);
		String newsId = getIntent().getStringExtra("news_id");
		// Without a news_id no request is sent, and the page stays blank.
		if (newsId != null) {
			newsDao.getNewsInfoById(newsId);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses are told apart by the end of their URL, so any other call this DAO reports is
		// ignored.
		if (url.endsWith("/rs/realty/getNews")) {
			webView.loadDataWithBaseURL(BelvoviaAppConst.SERVER_PRODUCTION, newsDao.newsContext, "text/html", "utf-8", null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (newsDao != null) {
			newsDao.removeResponseListener(this);
		}
	}
}
