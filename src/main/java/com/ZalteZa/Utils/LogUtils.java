/*
 * Wraps android.util.Log so a message is printed when either the caller's tag or the shared tag is
 * enabled at that level.
 */
package com.ZalteZa.Utils;

public class LogUtils {
	private static final String TAG = "Belvovia";
	
	public static boolean isLoggable(String tag, int level) {
		// Enabling the shared tag turns on output for every caller's tag at that level.
		return android.util.Log.isLoggable(tag, level) || android.util.Log.isLoggable(TAG, level);
	}

	private static void log(String tag, String msg, int level) {
		if (isLoggable(tag, level)) {
			// A null tag falls back to the shared tag when printing.
			android.util.Log.println(level, tag != null ? tag : TAG, msg);
		}
	}

	public static void error(String tag,String msg) {
		log(tag, msg, android.util.Log.ERROR);
	}
	
	public static void warn(String tag,String msg) {
		log(tag, msg, android.util.Log.WARN);
	}
	
	public static void debug(String tag, String msg) {
		log(tag, msg, android.util.Log.DEBUG);
	}
	
	public static void debug(String msg) {
		debug(TAG, msg);
	}
	
	public static String getTag(Class clz) {
		String tag = clz.getSimpleName();
		// Android log tags are limited to 23 characters, so a 30-character class name keeps only
		// its first 23.
		if (tag.length() > 23) {
			tag = tag.substring(0, 23);
		}
		return tag;
	}
}
