// Stand-in for com.github.zackratos.ultimatebar.UltimateBar (UltimateBar library, not served by any registry):
// the two builders the code uses, colouring or hiding the status and navigation bars through the Window.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {

	private final Activity activity;
	private final boolean hide;
	private final int statusColor;
	private final boolean applyNav;
	private final int navColor;

	private UltimateBar(Builder builder, Activity activity) {
		this.activity = activity;
		this.hide = builder.hide;
		this.statusColor = builder.statusColor;
		this.applyNav = builder.applyNav;
		this.navColor = builder.navColor;
	}

	public static Builder newHideBuilder() {
		return new Builder(true);
	}

	public static Builder newColorBuilder() {
		return new Builder(false);
	}

	public void apply() {
		Window window = activity.getWindow();
		if (hide) {
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			if (applyNav) {
				flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			window.getDecorView().setSystemUiVisibility(flags);
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusColor);
			if (applyNav) {
				window.setNavigationBarColor(navColor);
			}
		}
	}

	public static class Builder {
		private final boolean hide;
		private int statusColor;
		private boolean applyNav;
		private int navColor;

		Builder(boolean hide) {
			this.hide = hide;
		}

		public Builder statusColor(int color) {
			this.statusColor = color;
			return this;
		}

		public Builder applyNav(boolean applyNav) {
			this.applyNav = applyNav;
			return this;
		}

		public Builder navColor(int color) {
			this.navColor = color;
			return this;
		}

		public UltimateBar build(Activity activity) {
			return new UltimateBar(this, activity);
		}
	}
}
