/*
 * Blank test where null, empty and whitespace-only text all count as empty.
 */
package com.belvovia.taxi.jpush;

/**
 * 极光推送辅助方法。
 */
public class JPushUtil {

	/** null、空串或全空白都算空。 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
