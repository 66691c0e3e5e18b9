/*
 * Describes one friend entry and maps it to and from JSON. fromJson fills eight fields from keys
 * of the same name, and toJson writes those eight back. sortKey and groupEnd never pass through
 * JSON, so a parsed object starts with a null sortKey and groupEnd false.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendBean {
    /**
     * Private and reached only through getSortKey/setSortKey. It has no JSON key, so the caller
     * must set it after fromJson.
     */
    private String sortKey;
    public String id;
    public String image;
    public String type;
    public String name;
    public String mobile;
    public String userId;
    public String fRongId;
    public boolean isFriends;
    public boolean groupEnd;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Declares no JSONException because every read uses an opt method. Returns null when jo is
     * null.
     */
    public static MyFriendBean fromJson(JSONObject jo) {
        MyFriendBean myFriendBean = null;

        if (jo != null) {
            myFriendBean = new MyFriendBean();
            myFriendBean.fRongId = jo.optString("fRongId");
            myFriendBean.type = jo.optString("type");
            myFriendBean.id = jo.optString("id");
            myFriendBean.image = jo.optString("image");
            myFriendBean.name = jo.optString("name");
            myFriendBean.mobile =jo.optString("mobile");
            myFriendBean.userId =jo.optString("userId");
            myFriendBean.isFriends = jo.optBoolean("isFriends");
        }

        return myFriendBean;
    }

    //返回好友分组信息
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("fRongId",fRongId);
        localItemObject.put("id",id);
        localItemObject.put("type",type);
        localItemObject.put("image",image);
        localItemObject.put("name",name);
        localItemObject.put("mobile", mobile);
        localItemObject.put("userId",userId);
        localItemObject.put("isFriends", isFriends);
        return localItemObject;
    }

}
