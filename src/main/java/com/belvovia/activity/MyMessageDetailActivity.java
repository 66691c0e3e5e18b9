/*
 * Displays one message's title, date and content, taken from the "msgBundle" extra that
 * MyMessageActivity builds for code 8. Pressing the right button asks for confirmation, then
 * returns RESULT_OK carrying the position string it was given and finishes. The activity deletes
 * nothing itself: the caller removes that row when the result arrives.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.soldatec.newhouse.R;
import com.belvovia.Util;

/**
 * 消息详情Activity,提供了删除消息功能.
 */
public class MyMessageDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mBtnBack;
	private Button mBtnRight;
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvContent;
	/**
	 * Stays in the string form the caller sent and is returned unchanged, so the caller can parse
	 * it back into a list index.
	 */
	private String position = "";
	private Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_detail_activity);

		resource = this.getBaseContext().getResources();

		// The bundle is expected every time, since the caller always sets it for code 8.
		Bundle b = getIntent().getBundleExtra("msgBundle");
		position = b.getString("position");
		setupLayout(b);
	}

	private void setupLayout(Bundle b) {
		mBtnBack = (ImageView) this.findViewById(R.id.btnBack);
		mBtnRight = (Button) this.findViewById(R.id.btnRight);
		mBtnBack.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		mTvTitle = (TextView) this.findViewById(R.id.msgTitle);
		mTvTime = (TextView) this.findViewById(R.id.stime);
		mTvContent = (TextView) this.findViewById(R.id.bb);

		mTvTitle.setText(b.getString("title"));
		mTvTime.setText("消息日期：" + b.getString("time"));
		mTvContent.setText(b.getString("content"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRight:
			deleteMsg();
			break;
		default:
			break;
		}
	}

	private void deleteMsg() {
		final MyDialog dialog = new MyDialog(MyMessageDetailActivity.this,
				resource.getString(R.string.info),
				resource.getString(R.string.message_delete_sure));
		dialog.setIcon(resource
				.getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The success toast is shown before the caller has removed anything. The actual
				// removal happens in the caller's onActivityResult, after finish.
				Util.showToastView(MyMessageDetailActivity.this,
						R.string.message_delete_success);
				dialog.dismiss();
				Intent data = new Intent();
				data.putExtra("position", position);
				MyMessageDetailActivity.this.setResult(RESULT_OK, data);
				MyMessageDetailActivity.this.finish();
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
