/*
 * Represents one push message and maps it between JSON and public fields. fromJson reads nine
 * string keys plus is_read, and toJson writes those same ten keys. long_text and flag are never
 * read or written by either method, so parsed instances keep their default of true.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends Model {

    public String id;

    /**
     * Defaults to 0, and fromJson also falls back to 0 when is_read is absent. For example, {}
     * gives 0 and {"is_read":1} gives 1.
     */
    public int is_read = 0;

    public String receive_time;

    public String title;

    public String context;

    public String product_type;

    public String image_url;

    public String url;

    public String action_id;

    public String action;

    /**
     * Local flags with no JSON key; they start true on every new instance.
     */
    public boolean long_text = true;
    public boolean  flag = true;

    public static Message fromJson(JSONObject str) throws JSONException {

        Message localItem = null;

        if (str != null) {
            localItem = new Message();
            JSONObject json = str;
            localItem.id = json.optString("id");
            localItem.receive_time = json.optString("receive_time");
            localItem.title = json.optString("title");
            localItem.context = json.optString("context");
            localItem.product_type = json.optString("product_type");
            localItem.image_url = json.optString("image_url");
            localItem.url = json.optString("url");
            localItem.action_id = json.optString("action_id");
            localItem.action = json.optString("action");
            localItem.is_read = json.optInt("is_read", 0);
        }

        return localItem;
    }


    //返回推送消息返回信息内容
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("receive_time", receive_time);
        localItemObject.put("title", title);
        localItemObject.put("context", context);
        localItemObject.put("product_type", product_type);
        localItemObject.put("image_url", image_url);
        localItemObject.put("url", url);
        localItemObject.put("action_id", action_id);
        localItemObject.put("action", action);
        localItemObject.put("is_read", is_read);
        return localItemObject;
    }
}
