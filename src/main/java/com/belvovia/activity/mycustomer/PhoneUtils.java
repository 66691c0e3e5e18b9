package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Opens the dialer or the SMS editor for a number. One instance is kept until clearInstance.
 */
public class PhoneUtils {

	private static PhoneUtils instance;
	private Context context;

	private PhoneUtils(Context context) {
		this.context = context;
	}

	public static PhoneUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneUtils(context);
		}
		// The context is replaced on every call, so toasts and starts always use the latest
		// caller's context, even when the instance already existed.
		instance.context = context;
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * 打电话: shows the number in the dialer.
	 */
	public void callPhone(String phone) {
		// A number that reads "null" is treated as missing, the same as an empty one.
		if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
			Toast.makeText(context, "暂无电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK is required when the stored context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 发短信: opens the SMS editor for the number with the given text.
	 */
	public void sendMessage(String phone, String message) {
		if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
			Toast.makeText(context, "暂无电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
