/*
 * String helpers for building a key=value&key=value query string from a map, optionally with the
 * keys in sorted order.
 */
package com.ixdetec.bqmmplugin.rc.sop.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class QueryStrings {
    public static boolean isNullOrEmpty(String str){
        return str == null || str.length() < 1;
    }

    public static String toQueryString(Map<String,String> map)
    {
        return toQueryString(map, false);
    }

    /**
     * Values are appended as-is without URL encoding, and a null value appears as the text null.
     * With bOrder true the keys sort in natural String order, so {b=2, a=1} gives "a=1&b=2";
     * otherwise the map's own iteration order is used.
     */
    public static String toQueryString(Map<String,String> map, boolean bOrder)
    {
        if(null == map)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if(bOrder) {
            List<String> keys = new ArrayList<String>();
            keys.addAll(map.keySet());
            Collections.sort(keys);
            for (String k: keys) {
                sb.append(k).append("=")
                        .append(map.get(k)).append("&");
            }
        }
        else {
            for(String key : map.keySet())
            {
                sb.append(key).append("=")
                        .append(map.get(key)).append("&");
            }
        }
        // 去掉末尾多余的 "&"
        if (sb.length() > 0) {
            // An empty map appends nothing, so this guard skips the delete and the result is "".
            sb.delete(sb.length()-1, sb.length());
        }
        return sb.toString();
    }
}
