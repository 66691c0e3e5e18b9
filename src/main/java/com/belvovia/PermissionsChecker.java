package com.belvovia;

import android.content.Context;

import com.telsavan.manager.ManagerPermissionsChecker;

/**
 * 权限检测器：lacksPermissions(...) 为 true 时缺少其中至少一个权限。The check itself is the
 * manager side's ManagerPermissionsChecker; both sides use the one implementation.
 */
public class PermissionsChecker extends ManagerPermissionsChecker {

	/**
	 * Adds nothing. All checks come from ManagerPermissionsChecker.
	 */
	public PermissionsChecker(Context context) {
		super(context);
	}
}
