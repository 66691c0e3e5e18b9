/*
 * Parses one share-statistics entry whose counts may arrive under their own key or under a generic
 * value key. toJson writes only createDate, nickname and isView. ShareView repeats this class
 * except for how isView is decoded.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交房源tip
 * @Title: ShareHouse
 * @Package com.belvovia.model
 */
public class ShareHouse {
    public String countShared; // （被）分享数量

    public String countTrack; // 带看数量

    public String hits; // 浏览量

    public String headimgurl;

    public String nickname; // 浏览者名称

    public boolean isView; // 是否浏览

    public String createDate; // 创建时间

    public static ShareHouse fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        final ShareHouse shareHouse = new ShareHouse();
        shareHouse.hits = json.optString("hits");
        // When hits is empty, the value key is used instead. countShared falls back to the same
        // key, so {"value":"9"} sets both hits and countShared to "9".
        if (shareHouse.hits == null || shareHouse.hits.equals("")) {
            shareHouse.hits = json.optString("value");
        }
        shareHouse.countShared = json.optString("countShared");
        if (shareHouse.countShared == null || shareHouse.countShared.equals("")) {
            shareHouse.countShared = json.optString("value");
        }
        shareHouse.headimgurl = json.optString("headimgurl");
        // optInt yields 0 for a missing key, so a missing isView reads as false. Only a value read
        // as 1 sets it true; any other number, such as 2, leaves the field's default false.
        if (json.optInt("isView") == 0) {//0 是 false；1 是 true
            shareHouse.isView = false;
        } else if (json.optInt("isView") == 1) {
            shareHouse.isView = true;
        }
        shareHouse.nickname = json.optString("nickname");
        shareHouse.createDate = json.optString("createDate");
        shareHouse.countTrack = json.optString("countTrack");
        return shareHouse;

    }

    /**
     * Writes only three fields; the counts, hits and headimgurl are not included.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObj = new JSONObject();

        jsonObj.put("createDate", createDate);
        jsonObj.put("nickname", nickname);
        jsonObj.put("isView", isView);

        return jsonObj;
    }
}
