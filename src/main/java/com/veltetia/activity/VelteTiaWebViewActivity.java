/*
 * Reuses WebViewActivity for the apartment home adverts by copying the url and title extras to the
 * weburl and webtitle keys before WebViewActivity's onCreate runs.
 */
package com.veltetia.activity;

import android.os.Bundle;

import com.ZalteZa.activity.WebViewActivity;

/**
 * 智寓首页广告的网页（extra "url"、"title"）
 */
public class VelteTiaWebViewActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("weburl", getIntent().getStringExtra("url"));
		getIntent().putExtra("webtitle", getIntent().getStringExtra("title"));
		super.onCreate(savedInstanceState);
	}
}
