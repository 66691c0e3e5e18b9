/*
 * trim() strips every char up to U+0020, so a string of only tabs or newlines counts as empty.
 */
package com.example.util;

/**
 * 字符串判空。
 */
public class TextUtil {

	/** null、空串或只有空白都算空（"null" 不算，调用方另外判断） */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
