// Stand-in for com.baidu.android.pushservice.PushManager (Baidu Push SDK, not served by any registry).
// A push service is not rebuilt: starting work and listing tags do nothing, and nothing is pushed.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void listTags(Context context) {
	}
}
