/*
 * Reports whether any of a set of runtime permissions is denied to the app.
 */
package com.telsavan.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class ManagerPermissionsChecker {
	private final Context mContext;

	public ManagerPermissionsChecker(Context context) {
		// Keeps the application context rather than the one passed in, so the checker holds no
		// reference to an Activity.
		mContext = context.getApplicationContext();
	}

	// 判断权限集合
	public boolean lacksPermissions(String... permissions) {
		// Stops at the first denied permission; an empty argument list returns false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	// 判断是否缺少权限
	private boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
	}
}
