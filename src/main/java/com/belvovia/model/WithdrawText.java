/*
 * Holds one url read from JSON; fromJson returns null when given null, and toJson writes the url
 * back under the same key.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawText extends Model implements Serializable {

    private static final long serialVersionUID = 1L;
    public String url;


    public static WithdrawText fromJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }
        WithdrawText item = new WithdrawText();
        item.url = jo.optString("url");
        return item;
    }

    /**
     * This is used to get a JSON representation of this object
     */
    public JSONObject toJson() throws JSONException {
        // A null url, as on an object made by the implicit constructor, leaves the returned object
        // empty.
        JSONObject jo = new JSONObject();
        jo.put("url", url);
        return jo;
    }
}
