/*
 * Shows one appointment's contact name, phone, time and remarks, all taken from intent extras, and
 * handles taps: the back image closes the screen, and the phone text opens the dialer when a
 * number is present.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

/**
 * 预约详情：联系人、电话（点击拨号）、预约时间和备注
 */
public class AppointmentDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept in a field because onClick needs the number after onCreate returns, to build the tel:
	 * URI.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_detail);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		((TextView) findViewById(R.id.text_titel)).setText("预约详情");
		ImageView back = (ImageView) findViewById(R.id.img_black);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.text_name)).setText(intent.getStringExtra("name"));
		TextView textPhone = (TextView) findViewById(R.id.text_phone);
		textPhone.setText(phone);
		textPhone.setOnClickListener(this);
		((TextView) findViewById(R.id.text_time)).setText(intent.getStringExtra("time"));
		((TextView) findViewById(R.id.text_remarks)).setText(intent.getStringExtra("remarks"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_black) {
			finish();
		} else if (v.getId() == R.id.text_phone && phone != null && phone.length() > 0) {
			// Runs only for a non-empty phone. ACTION_DIAL opens the dialer with the number filled
			// in but does not place the call, so this screen needs no call permission.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}
}
