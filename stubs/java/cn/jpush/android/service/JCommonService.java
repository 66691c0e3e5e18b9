// Stand-in for cn.jpush.android.service.JCommonService (JPush Android SDK, not served by any registry):
// a service that binds to nothing, as no push connection is kept.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
