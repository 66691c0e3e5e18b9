package com.belvovia.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Push helpers.
 */
public class MyPushMessageReceiver {

	/**
	 * 判断应用是否活着: true when a running process of this device carries the given package name.
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A null list counts as not alive.
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		if (processInfos == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Exact match on the process name, so processes named with a ":suffix" do not count.
			if (info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
