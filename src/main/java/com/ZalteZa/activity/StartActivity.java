/*
 * Shows a splash layout, then after SPLASH_TIME ms reads first_pref to choose between
 * GuideActivity and redirectto. onCreate posts the runnable and onDestroy removes it, so a screen
 * closed during the splash opens nothing.
 */
package com.ZalteZa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belvovia.activity.GuideActivity;
import com.soldatec.newhouse.R;

/**
 * 启动页：显示闪屏，然后第一次运行（first_pref 的 isFirstIn 还没被 GuideActivity 写成 false）
 * 进入引导页 GuideActivity（隐私同意、权限），否则调用 redirectto()。
 */
public class StartActivity extends BaseActivity {

	private static final long SPLASH_TIME = 1500;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable goOn = new Runnable() {
		@Override
		public void run() {
			// The screen may already be finishing when the delay runs out; then nothing is opened.
			if (isFinishing()) {
				return;
			}
			SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
			// A missing key defaults to true, so a fresh install counts as the first run.
			if (preferences.getBoolean("isFirstIn", true)) {
				startActivity(new Intent(StartActivity.this, GuideActivity.class));
				finish();
			} else {
				redirectto();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_start_activity);
		handler.postDelayed(goOn, SPLASH_TIME);
	}

	/** 闪屏之后进入的界面；子类打开自己的主界面。 */
	protected void redirectto() {
		// The base only closes the splash; subclasses override this to open their main screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(goOn);
		super.onDestroy();
	}
}
