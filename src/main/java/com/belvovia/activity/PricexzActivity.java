/*
 * Offers six price options and returns the tapped one to the caller. Each label's listener ends
 * the activity with result code 10010, putting the label's text under "jiagename" and its index
 * under "type". The indexes run from 0 for the view buxian to 5 for the view erwandao, following
 * the order in which the views are bound.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

public class PricexzActivity extends BaseActivity {
	private String jiagename ;
	private TextView type1,type2,type3,type4,type5,type6;
	private int type ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricexz);
		
		type1 = (TextView) findViewById(R.id.buxian);
		type2 = (TextView) findViewById(R.id.wuqian);
		type3 = (TextView) findViewById(R.id.wuqiandao);
		type4 = (TextView) findViewById(R.id.baqiandao);
		type5 = (TextView) findViewById(R.id.yiwanerdao);
		type6 = (TextView) findViewById(R.id.erwandao);
		
		// The six listeners differ only in their label and index. The caller can tell the options
		// apart by the type value, while jiagename carries the label text as shown.
		type1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiagename=type1.getText().toString().toString();
				// The first option sends index 0.
				type = 0;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				finish();
			}
		});
		type2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiagename=type2.getText().toString().toString();
				type = 1;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				finish();
			}
		});
		type3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiagename=type3.getText().toString().toString();
				type = 2;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				finish();
			}
		});
		type4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiagename=type4.getText().toString().toString();
				type = 3;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				finish();
			}
		});
		type5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiagename=type5.getText().toString().toString();
				type = 4;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				finish();
			}
		});
		
		type6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiagename=type6.getText().toString().toString();
				// The last option sends index 5.
				type = 5;
				Intent intent = new Intent();
				intent.putExtra("jiagename", jiagename);
				intent.putExtra("type", type);
				setResult(10010, intent);
				finish();
			}
		});
	}
}
