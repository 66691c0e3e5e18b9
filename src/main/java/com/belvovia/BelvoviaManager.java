/*
 * Reads the push API key from the application's manifest meta-data; a missing bundle, a missing
 * key or an unknown package all give null.
 */
package com.belvovia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送相关的配置。
 */
public class BelvoviaManager {

	/**
	 * 百度推送的 API Key：manifest 中 application 的 meta-data "api_key"；没有时为 null。
	 */
	public static String getPushKey(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get("api_key");
				// String.valueOf keeps a key the manifest parsed as a number usable as text.
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
