/*
 * Copies eight string fields (data, logo, community, build, floor, room, commercial and address)
 * to and from a JSONObject under the same key names, so a parsed object can be written back with
 * the same keys.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyImage {

    public String data;
    public String logo;
    public String community;
    public String build;
    public String floor;
    public String room;
    public String commercial;
    public String address;

    /**
     * Returns null for null input; otherwise every field is non-null, because optString gives an
     * empty string for a missing key.
     */
    public static KeyImage fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        KeyImage localItem = new KeyImage();
        localItem.data = json.optString("data");
        localItem.logo = json.optString("logo");
        localItem.community = json.optString("community");
        localItem.build = json.optString("build");
        localItem.floor = json.optString("floor");
        localItem.room = json.optString("room");
        localItem.commercial = json.optString("commercial");
        localItem.address = json.optString("address");
        return localItem;
    }

    /**
     * Builds a fresh object on each call. A field still null is left out, since org.json's put
     * removes the key for a null value; a value produced by fromJson is always written, even when
     * empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("data", this.data);
        localItemObject.put("logo", this.logo);
        localItemObject.put("community", this.community);
        localItemObject.put("build", this.build);
        localItemObject.put("floor", this.floor);
        localItemObject.put("room", this.room);
        localItemObject.put("commercial", this.commercial);
        localItemObject.put("address", this.address);
        return localItemObject;
    }
}
