/*
 * fromJson only checks for null and reads no keys, so img stays null on the returned instance.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外顾问的最新动态模块
 */
public class OversearsNews {
    public String img;
    public static OversearsNews fromJson(JSONObject str) throws JSONException {
        OversearsNews localItem = null;

        if (str != null) {
            localItem = new OversearsNews();
        }
        return localItem;
    }
}
