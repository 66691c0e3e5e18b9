/*
 * Shows one message handed over by the caller and lets the user confirm its deletion before
 * returning. onCreate reads the "msgBundle" extra, keeps its "position" string and passes the
 * bundle to setupLayout, which fills the title, time and content views. The right button opens a
 * confirmation dialog. Confirming sets RESULT_OK with that position in the result Intent and
 * finishes, so the caller gets back which entry was confirmed.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.belvovia.Util;

public class ManagerMyMessageDetailActivity extends ManagerBaseActivity implements View.OnClickListener {
	
	private ImageView mBtnBack;
	private Button mBtnRight;
	
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvContent;
	
	private Resources resource;
	
	/**
	 * The caller's row position, returned unchanged under "position" so the caller can find the
	 * entry again.
	 */
	private String position = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_my_message_detail_activity);
		resource = this.getBaseContext().getResources();
		
		// The launching Intent must carry a "msgBundle" extra; without it bundle is null and the
		// next line throws.
		Bundle bundle = this.getIntent().getBundleExtra("msgBundle");
		position = bundle.getString("position");
		this.setupLayout(bundle);
	
	}
	
	private void setupLayout(Bundle bundle) {
		mBtnBack = (ImageView) findViewById(R.id.btnBack);
		mBtnRight = (Button) findViewById(R.id.btnRight);
		
		mBtnBack.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		
		mTvTitle = (TextView) findViewById(R.id.msgTitle);
		mTvTime = (TextView) findViewById(R.id.stime);
		mTvContent = (TextView)findViewById(R.id.bb);	
		
		mTvTitle.setText(bundle.getString("title"));
		mTvTime.setText("消息日期："+bundle.getString("time"));
		mTvContent.setText(bundle.getString("content"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnRight:
			this.deleteMsg();
			break;
		default:
			break;
		}
	}
	
	
	private void deleteMsg(){
		// The dialog's own buttons close it, so cancelling leaves this screen open and the result
		// unset.
		final MyDialog dialog = new MyDialog(this,resource.getString(R.string.manager_info),resource.getString(R.string.manager_message_delete_sure));
		dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showToastView(ManagerMyMessageDetailActivity.this, R.string.manager_message_delete_success);
				dialog.dismiss();
				
				Intent intent = new Intent();
				intent.putExtra("position", position);
				// The result must be set before finish() so the caller's onActivityResult receives
				// RESULT_OK together with the position.
				setResult(RESULT_OK,intent);
				ManagerMyMessageDetailActivity.this.finish();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
