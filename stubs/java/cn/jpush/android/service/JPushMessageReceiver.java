// Stand-in for cn.jpush.android.service.JPushMessageReceiver (JPush Android SDK, not served by any registry):
// a receiver that ignores what it receives, as nothing is pushed.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
