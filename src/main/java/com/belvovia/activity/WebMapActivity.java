/*
 * Shows a property's location on a map page inside a web view, with a title bar whose back arrow
 * closes the screen. The RealtyInfo passed as the "realtyInfo" extra supplies the latitude,
 * longitude and name that go into the page's query string. JavaScript is enabled before loading so
 * the page can draw its map.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.newhouse.R;
import com.belvovia.model.RealtyInfo;
import com.tencent.smtt.sdk.WebView;

public class WebMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		TextView title =(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("楼盘地图");
		
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		Intent intent = this.getIntent();
		RealtyInfo realtyInfo = (RealtyInfo) intent.getSerializableExtra("realtyInfo");
		String _loc = realtyInfo.name;
		String _lati = realtyInfo.lati;
		String _longti = realtyInfo.longti;
		// If either coordinate is empty, only a short toast appears and the web view stays blank,
		// because no URL is built or loaded.
		if(realtyInfo.longti.isEmpty() || realtyInfo.lati.isEmpty()){
			Toast.makeText(getApplicationContext(), "无法进行定位", Toast.LENGTH_SHORT).show();
		}else{
			WebView webView = (WebView) findViewById(R.id.webview_webView);
			
			String url =  "https://map.realty.example/resources/maps/ditu2.html?lati=" + _lati + "&longti=" + _longti + "&loc=" + _loc;
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
		}
		
	}

}
