/*
 * Broadcasts a badge-count update that names this app's package and launcher activity: each start
 * command passes on the "num" extra, 0 when it is missing, and destroying the service sends 0.
 */
package com.belvovia.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the unread message count (extra "num") as a badge on the launcher icon while started,
 * and clears the badge when stopped.
 */
public class ResetIconService extends Service {

	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			setBadgeCount(intent.getIntExtra("num", 0));
		}
		// With START_NOT_STICKY the system does not recreate the service after its process is
		// killed, so no count is re-sent without a new start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		setBadgeCount(0);
		super.onDestroy();
	}

	private void setBadgeCount(int count) {
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// Without a launch intent there is no activity to name, so nothing is broadcast.
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		ComponentName component = launch.getComponent();
		Intent badge = new Intent(ACTION_BADGE_COUNT_UPDATE);
		badge.putExtra("badge_count", count);
		badge.putExtra("badge_count_package_name", component.getPackageName());
		badge.putExtra("badge_count_class_name", component.getClassName());
		sendBroadcast(badge);
	}
}
