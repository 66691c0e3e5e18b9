/*
 * A string such as " \n" trims to length 0, so isEmpty returns true for it.
 */
package com.ixdetec.bqmmplugin.rc.baseframe.utils;

public class StringUtils {

    /** null、空串或只有空白字符时为 true */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
