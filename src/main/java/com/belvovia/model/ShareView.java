/*
 * Parses counts, hits and names the same way as ShareHouse and has the same three-field toJson;
 * only the decoding of isView differs.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareView {
    public String countShared; // （被）分享数量

    public String countTrack; // 带看数量

    public String hits; // 浏览量

    public String headimgurl;

    public String nickname; // 浏览者名称

    public boolean isView; // 是否浏览

    public String createDate; // 创建时间

    /**
     * Same shape as ShareHouse. isView is true for true, the string "true" or a numeric 1 from the
     * server.
     */
    public static ShareView fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        final ShareView shareView = new ShareView();
        shareView.hits = json.optString("hits");
        if (shareView.hits == null || shareView.hits.equals("")) {
            shareView.hits = json.optString("value");
        }
        shareView.countShared = json.optString("countShared");
        if (shareView.countShared == null || shareView.countShared.equals("")) {
            shareView.countShared = json.optString("value");
        }
        shareView.headimgurl = json.optString("headimgurl");
        // Trace: true or "true" makes optBoolean return true; 1 or "1" makes optInt return 1;
        // false, 0, 2 or a missing key give false from both parts. optInt runs only when
        // optBoolean returns false.
        shareView.isView = json.optBoolean("isView") || json.optInt("isView") == 1;
        shareView.nickname = json.optString("nickname");
        shareView.createDate = json.optString("createDate");
        shareView.countTrack = json.optString("countTrack");
        return shareView;

    }

    /**
     * isView is written as a JSON boolean, so reparsing this output through fromJson restores it
     * through optBoolean.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObj = new JSONObject();

        jsonObj.put("createDate", createDate);
        jsonObj.put("nickname", nickname);
        jsonObj.put("isView", isView);

        return jsonObj;
    }
}
