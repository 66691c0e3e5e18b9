/*
 * One static check that treats null, empty and whitespace-only strings alike as blank.
 */
package datetime.util;

/**
 * 字符串工具。
 */
public class StringUtil {

	/** null、空串或只有空白时为 true */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
