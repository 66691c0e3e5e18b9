/*
 * Maps a key record's id, url, name and addr to and from a JSONObject. fromJson returns null for
 * null input and turns absent keys into empty strings. toJson writes the same four keys.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Key {

    public String id;
    public String url;
    public String name;
    public String addr;

    public static Key fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Key localItem = new Key();
        localItem.id = json.optString("id");
        localItem.url = json.optString("url");
        localItem.name = json.optString("name");
        localItem.addr = json.optString("addr");
        return localItem;
    }

    /**
     * Key order in the code does not matter, since JSONObject is a name map; a null field is
     * dropped because put with null removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("url", this.url);
        localItemObject.put("name", this.name);
        localItemObject.put("id", this.id);
        localItemObject.put("addr", this.addr);
        return localItemObject;
    }
}
