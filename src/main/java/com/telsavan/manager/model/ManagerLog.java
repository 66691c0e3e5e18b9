/*
 * Holds one log line, a creation date and its content, both kept as strings exactly as the JSON
 * supplies them.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志记录
 */
public class ManagerLog extends Model implements Serializable {

    public String createDate;
    public String content;


    /**
     * Returns null for a null argument; missing keys give empty strings rather than null.
     */
    public static ManagerLog fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerLog item = new ManagerLog();
        item.createDate = json.optString("createDate");
        item.content = json.optString("content");
        return item;
    }

    /**
     * Writes the same two keys that fromJson reads, so non-null fields decode back to equal
     * values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("createDate", this.createDate);
        json.put("content", this.content);
        return json;
    }
}
