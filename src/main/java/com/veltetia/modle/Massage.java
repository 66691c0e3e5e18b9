/*
 * Converts a message with title, content, read flag and creation date to and from a JSONObject. It
 * can be passed whole by Java serialization.
 */
package com.veltetia.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */

public class Massage implements Serializable{

    public String title;
    public String content;
    public int receiverRead;
    public String createDate;

    /**
     * Returns null for null input; missing text keys become empty strings.
     */
    public static Massage fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Massage localItem = new Massage();
        localItem.title = json.optString("title");
        localItem.content = json.optString("content");
        // A missing or non-numeric receiverRead gives 0.
        localItem.receiverRead = json.optInt("receiverRead", 0);
        localItem.createDate = json.optString("createDate");
        return localItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("createDate", this.createDate);
        localItemObject.put("content", this.content);
        localItemObject.put("title", this.title);
        // Written as a JSON number; unlike the string fields, it is never dropped for being null.
        localItemObject.put("receiverRead", this.receiverRead);
        return localItemObject;
    }
}
