/*
 * Starts the system speech recogniser for Chinese and takes the first result, which parse splits
 * into an 11-digit mobile number and a name. Both fields can be corrected by hand; next checks
 * them and builds a Customer with name, phone and the sex chosen on the radio buttons. It then
 * opens the report form with that customer and closes this screen.
 */
package com.belvovia.activity.viocebaobei;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.model.Customer;
import com.soldatec.newhouse.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 语音报备: the broker says the customer's name and phone number; the recognised text is split
 * into name and 11-digit mobile, which can be corrected, and then handed on to the report form.
 */
public class VioceBaobeiActivity extends BaseActivity {

	private static final int REQUEST_SPEECH = 1;
	/**
	 * One then ten more digits, 11 in all; find locates it inside the spoken text and matches
	 * checks a typed number whole.
	 */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	private TextView resultText;
	private EditText customerName, customerPhone;
	private RadioButton man, woman;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vioce_baobei_activity);
		TextView title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("语音报备");
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resultText = (TextView) findViewById(R.id.result_text);
		customerName = (EditText) findViewById(R.id.customer_name);
		customerPhone = (EditText) findViewById(R.id.customer_phone);
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);
		// Male is preselected so the sex is always set when the form is built.
		man.setChecked(true);
		findViewById(R.id.speak).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出客户姓名和手机号");
				try {
					// Devices without a recogniser throw here, and the catch turns that into a
					// toast.
					startActivityForResult(intent, REQUEST_SPEECH);
				} catch (ActivityNotFoundException e) {
					Util.showToastView(VioceBaobeiActivity.this, "当前设备不支持语音识别");
				}
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && !results.isEmpty()) {
				// Only the first, most likely result is used; the other candidates are ignored.
				parse(results.get(0));
			}
		}
	}

	/**
	 * "张三 13800000000" gives name 张三 and phone 13800000000; words like 客户/电话/手机 are dropped.
	 */
	private void parse(String text) {
		resultText.setText(text);
		// Spaces and hyphens are removed first so a spoken "138 0000 0000" becomes one 11-digit
		// run that the pattern can find.
		String digits = text.replaceAll("[\\s-]", "");
		Matcher matcher = MOBILE.matcher(digits);
		// With no match the phone is empty, and replacing the empty string removes nothing, so the
		// name step still strips any digits.
		String phone = matcher.find() ? matcher.group() : "";
		// For example "客户姓名李四电话13800000000" loses the number, then digits and punctuation, then
		// the keywords, leaving 李四.
		String name = digits.replace(phone, "")
				.replaceAll("[0-9，。,.！!？?：:]", "")
				.replaceAll("客户|姓名|名字|电话|手机|号码|是|叫", "");
		customerName.setText(name);
		customerPhone.setText(phone);
	}

	private void next() {
		String name = customerName.getText().toString().trim();
		String phone = customerPhone.getText().toString().trim();
		if (name.length() == 0) {
			Util.showToastView(this, "请输入客户姓名");
			return;
		}
		// matches needs the whole trimmed text to be the 11-digit pattern, so extra characters
		// fail.
		if (!MOBILE.matcher(phone).matches()) {
			Util.showToastView(this, "请输入正确的手机号");
			return;
		}
		Customer customer = new Customer();
		customer.user_name = name;
		customer.user_phone = phone;
		// The sex is written both as display text and as the enum, the form
		// MyCustomerDetailsActivity also hands on.
		customer.sex = woman.isChecked() ? "(女士)" : "(先生)";
		customer.user_sex = woman.isChecked() ? Customer.Gender.female : Customer.Gender.male;
		Intent intent = new Intent(this, NewRealtyBaoBeiCreateActivity.class);
		intent.putExtra("Tag", "from_customer_details");
		intent.putExtra("customerInfo", customer);
		startActivity(intent);
		// Finishing here means going back from the report form skips this screen.
		finish();
	}
}
