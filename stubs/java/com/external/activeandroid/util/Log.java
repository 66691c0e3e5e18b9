/*
 * Stand-in for com.external.activeandroid.util.Log (ActiveAndroid's log helper as bundled by the
 * BeeFramework): hands on to android.util.Log.
 */
package com.external.activeandroid.util;

/**
 * Every call writes to android.util.Log straight away. ActiveAndroid's own Log writes only after
 * logging has been switched on, and this stub has no such switch.
 */
public final class Log {

	private static final String TAG = "ActiveAndroid";

	private Log() {
	}

	public static int v(String msg) { return android.util.Log.v(TAG, String.valueOf(msg)); }
	public static int v(String tag, String msg) { return android.util.Log.v(tag, String.valueOf(msg)); }
	public static int d(String msg) { return android.util.Log.d(TAG, String.valueOf(msg)); }
	public static int d(String tag, String msg) { return android.util.Log.d(tag, String.valueOf(msg)); }
	public static int d(String tag, String msg, Throwable tr) { return android.util.Log.d(tag, String.valueOf(msg), tr); }
	public static int i(String msg) { return android.util.Log.i(TAG, String.valueOf(msg)); }
	public static int i(String tag, String msg) { return android.util.Log.i(tag, String.valueOf(msg)); }
	public static int w(String msg) { return android.util.Log.w(TAG, String.valueOf(msg)); }
	public static int w(String tag, String msg) { return android.util.Log.w(tag, String.valueOf(msg)); }
	public static int e(String msg) { return android.util.Log.e(TAG, String.valueOf(msg)); }
	public static int e(String tag, String msg) { return android.util.Log.e(tag, String.valueOf(msg)); }
	public static int v(String msg, Throwable tr) { return android.util.Log.v(TAG, String.valueOf(msg), tr); }
	public static int d(String msg, Throwable tr) { return android.util.Log.d(TAG, String.valueOf(msg), tr); }
	public static int i(String msg, Throwable tr) { return android.util.Log.i(TAG, String.valueOf(msg), tr); }
	public static int w(String msg, Throwable tr) { return android.util.Log.w(TAG, String.valueOf(msg), tr); }
	public static int e(String msg, Throwable tr) { return android.util.Log.e(TAG, String.valueOf(msg), tr); }
	public static int e(String tag, String msg, Throwable tr) { return android.util.Log.e(tag, String.valueOf(msg), tr); }
}
