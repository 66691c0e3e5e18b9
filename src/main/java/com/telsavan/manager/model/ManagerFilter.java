/*
 * Wraps a single keywords string that moves to and from JSON under the key "keywords".
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体：搜索框
 */
public class ManagerFilter extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    public String keywords;

    /**
     * Returns null for a null argument; a missing key gives an empty string.
     */
    public static ManagerFilter fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerFilter item = new ManagerFilter();
        item.keywords = json.optString("keywords");
        return item;
    }

    /**
     * If keywords is null, put removes the key, so the output is an empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("keywords", this.keywords);
        return json;
    }
}
