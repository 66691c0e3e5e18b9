/*
 * Maps a flat JSON object with nine string keys to a BaoMActiveBean and back. Every key is read
 * through Util.optString and written with JSONObject.put.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoMActiveBean extends Model {

    public String state;
    public String createDate;
    public String sid;

    public String activityId;

    public String id;
    public String session;
    public String mobile;
    public String name;   //名称
    public String mark;   //备注


    /**
     * Returns null for a null argument. Otherwise each field is set from the key of the same name,
     * so what a missing key yields depends on Util.optString.
     */
    public static BaoMActiveBean fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        } else {
            BaoMActiveBean localItem = new BaoMActiveBean();

            localItem.state = Util.optString(json, "state");
            localItem.sid = Util.optString(json, "sid");
            localItem.activityId = Util.optString(json, "activityId");
            localItem.id = Util.optString(json, "id");
            localItem.session = Util.optString(json, "session");
            localItem.mobile = Util.optString(json, "mobile");

            localItem.name = Util.optString(json, "name");
            localItem.mark = Util.optString(json, "mark");

            localItem.createDate = Util.optString(json, "createDate");

            return localItem;
        }
    }


    //提供反解析的方法
    public JSONObject toJson() throws JSONException {
        // Writes the same nine keys that fromJson reads; the order does not matter to a
        // JSONObject. A field that is still null is left out, because put removes the key for a
        // null value.
        JSONObject json = new JSONObject();

        json.put("sid", sid);
        json.put("state", state);
        json.put("activityId", activityId);
        json.put("id", id);
        json.put("session", session);
        json.put("mobile", mobile);
        json.put("name", name);
        json.put("mark", mark);
        json.put("createDate", createDate);

        return json;
    }
}
