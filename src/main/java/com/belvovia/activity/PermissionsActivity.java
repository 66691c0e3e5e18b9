package com.belvovia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.soldatec.newhouse.R;
import com.belvovia.PermissionsChecker;

/**
 * Asks for the permissions passed by startActivityForResult. It finishes with PERMISSIONS_GRANTED
 * once all are granted, or with PERMISSIONS_DENIED when the user declines; the user can also be
 * sent to the app's settings page to grant them there.
 */
public class PermissionsActivity extends Activity {
	public static final int PERMISSIONS_GRANTED = 0; // 权限授权
	public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

	private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数
	private static final String EXTRA_PERMISSIONS = "com.belvovia.permission.extra_permission"; // 权限参数
	private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

	private PermissionsChecker mChecker; // 权限检测器
	/**
	 * False while the system dialog or the settings page is showing, so that onResume does not
	 * ask again at once; it is set back to true after that resume.
	 */
	private boolean isRequireCheck; // 是否需要系统权限检测

	// 启动当前权限页面的公开接口
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the static starter puts the permission list in the intent. Any other start throws.
		if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
			throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
		}
		setContentView(R.layout.activity_permissions);

		mChecker = new PermissionsChecker(this);
		// The first onResume checks at once.
		isRequireCheck = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A denial clears the flag, and the resume that follows the system dialog only sets it
		// back. So only a return from the settings page checks again, and permissions granted
		// there finish with PERMISSIONS_GRANTED.
		if (isRequireCheck) {
			String[] permissions = getPermissions();
			if (mChecker.lacksPermissions(permissions)) {
				requestPermissions(permissions); // 请求权限
			} else {
				allPermissionsGranted(); // 全部权限都已获取
			}
		} else {
			isRequireCheck = true;
		}
	}

	// 返回传递的权限参数
	private String[] getPermissions() {
		return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
	}

	// 请求权限兼容低版本
	private void requestPermissions(String... permissions) {
		ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
	}

	// 全部权限均已获取
	private void allPermissionsGranted() {
		setResult(PERMISSIONS_GRANTED);
		finish();
	}

	/**
	 * 用户权限处理,
	 * 如果全部获取, 则直接过.
	 * 如果权限缺失, 则提示Dialog.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A different request code is handled like a denial.
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
			isRequireCheck = true;
			allPermissionsGranted();
		} else {
			isRequireCheck = false;
			showMissingPermissionDialog();
		}
	}

	// 含有全部的权限
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// Any single denial fails the whole set. An empty array passes.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	// 显示缺失权限提示
	private void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PermissionsActivity.this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");

		// 拒绝, 退出应用
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(PERMISSIONS_DENIED);
				finish();
			}
		});

		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startAppSettings();
			}
		});

		// Not cancellable: the user must pick exit or settings, so back cannot leave the screen
		// without a result.
		builder.setCancelable(false);
		builder.show();
	}

	// 启动应用的设置
	private void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// "package:" plus this package name opens this app's own details page.
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
		startActivity(intent);
	}
}
