// Stand-in for cn.jpush.android.api.JPushInterface (JPush Android SDK, not served by any registry).
// A push service is not rebuilt: registration gives a stable id kept in preferences, setting an alias
// answers success to the callback, and nothing is ever pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

	private static final String PREFS = "jpush_stand_in";

	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString("registration_id", id).apply();
		}
		return id;
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("alias", alias).putStringSet("tags", tags).apply();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
