/*
 * Holds one points-ledger record and converts it to and from JSON. fromJson reads five keys with
 * optString and optInt, so absent keys give empty strings or 0. toJson writes the same five keys
 * back.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分流水
 */
public class Integral {
    public String title;
    public String date;
    public String integral;
    public int type;
    /**
     * Filled from, and written to, the JSON key notUsed rather than a key named used, so both
     * directions stay in step.
     */
    public String used;

    public static Integral fromJson(JSONObject str) throws JSONException {
        Integral localItem = null;

        if (str != null) {
            localItem = new Integral();
            JSONObject json = str;
            localItem.title = json.optString("title");
            localItem.date = json.optString("date");
            localItem.integral = json.optString("integral");
            localItem.type = json.optInt("type");
            localItem.used = json.optString("notUsed");
        }
        return localItem;
    }

    //返回积分流水详情实体
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("title", title);
        localItemObject.put("date", date);
        localItemObject.put("integral", integral);
        localItemObject.put("type", type);
        localItemObject.put("notUsed", used);
        return localItemObject;
    }

}
