/*
 * Parses an unread count and sends it in a badge-count broadcast naming this app's package and
 * launch activity class, for a home screen that listens for that action.
 */
package com.belvovia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 桌面图标上的未读消息数（角标）。
 */
public class ShortCutLogoUtils {

	/** num 为未读数；"0" 或空时清除角标。通过桌面的角标广播设置。 */
	public static void CutLogo(Context context, String num) {
		if (context == null) {
			return;
		}
		int count = 0;
		try {
			// Null, blank or non-numeric text falls back to 0; " 7 " is trimmed and parsed as 7.
			count = Integer.parseInt(num == null ? "0" : num.trim());
		} catch (NumberFormatException e) {
			count = 0;
		}
		PackageManager pm = context.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent there is no activity class to name, so nothing is sent.
		if (launch == null) {
			return;
		}
		ComponentName component = launch.getComponent();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", Math.max(0, count));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", component == null ? "" : component.getClassName());
		context.sendBroadcast(intent);
	}
}
