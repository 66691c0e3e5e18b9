/*
 * Lets the user pick one of three price sort options and returns it to the calling screen. Tapping
 * an option sends its label text as "jiagename" and its index as "type" with result code 10011,
 * then closes the screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

public class JiagepxActivity extends BaseActivity{
	private TextView type1,type2,type3;
	private String fangshi;
	/**
	 * Index returned for the tapped view: 0 for buxian, 1 for shengxu, 2 for jiangxu.
	 */
	private int typejg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiagepaixu);
		type1=(TextView)findViewById(R.id.buxian);
		type2=(TextView)findViewById(R.id.shengxu);
		type3=(TextView)findViewById(R.id.jiangxu);
		
		type1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fangshi=type1.getText().toString().toString();
				typejg=0;
				Intent intent=new Intent();
				intent.putExtra("jiagename", fangshi);
				intent.putExtra("type", typejg);
				// The caller must check for this result code; leaving by back sets no result, so
				// the caller receives RESULT_CANCELED with no extras.
				setResult(10011, intent);
				finish();
			}
		});
		type2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fangshi=type2.getText().toString().toString();
				typejg=1;
				Intent intent=new Intent();
				intent.putExtra("jiagename", fangshi);
				intent.putExtra("type", typejg);
				setResult(10011, intent);
				finish();
			}
		});
		type3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fangshi=type3.getText().toString().toString();
				typejg=2;
				Intent intent=new Intent();
				intent.putExtra("jiagename", fangshi);
				intent.putExtra("type", typejg);
				setResult(10011, intent);
				finish();
			}
		});
	}

}
