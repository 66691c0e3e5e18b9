/*
 * Converts one advertisement between an org.json object and four string fields: id, title, image
 * and link.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertising {
    public String id;
    public String title;
    public String image;
    public String link;
    /**
     * A null input yields null; missing keys become empty strings because optString returns "" for
     * them, so fields read here are never null.
     */
    public static Advertising fromJson(JSONObject json) throws JSONException {
        Advertising localItem;
        if (json == null) {
            localItem = null;
        } else {
            localItem = new Advertising();
            localItem.id = json.optString("id");
            localItem.title = json.optString("title");
            localItem.image = json.optString("image");
            localItem.link = json.optString("link");
        }
        return localItem;
    }
    /**
     * Writes the same four keys that fromJson reads, so a parsed item survives a round trip.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("link",link);
        localItemObject.put("image",image);
        localItemObject.put("title",title);
        localItemObject.put("id",id);
        return localItemObject;
    }

}
