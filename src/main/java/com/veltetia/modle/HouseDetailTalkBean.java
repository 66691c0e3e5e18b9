/*
 * Parses one entry from JSON in one of two shapes. The flat shape supplies id, username, image,
 * content and time directly. When all five of those come back empty, a nested shape is read
 * instead: "apratment" supplies id, name, image, rent way and day price, and "user" supplies
 * username, content and date.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailTalkBean {

    public String id;
    public String username;
    public String image;
    public String content;
    public String time;

    public String name;
    public String dayPrice;
    public String rentWayName;

    public String date;

    /**
     * Never returns null. A null argument counts as an empty object, takes the nested branch, and
     * ends with every string field empty. In the flat shape, name, dayPrice, rentWayName and date
     * stay null.
     */
    public static HouseDetailTalkBean fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }
        HouseDetailTalkBean localItem = new HouseDetailTalkBean();

        localItem.id = json.optString("id");
        localItem.username = json.optString("username");
        localItem.image = json.optString("image");
        localItem.content = json.optString("content");
        localItem.time = json.optString("time");

        // The fallback runs only when all five flat fields are empty; a single non-empty one, say
        // just "time", keeps the flat reading and the nested objects are never looked at.
        if (("".equals(localItem.id))&&("".equals(localItem.username))&&("".equals(localItem.image))
                &&("".equals(localItem.content))&&("".equals(localItem.time))) {
            JSONObject apratment = json.optJSONObject("apratment");
            if (apratment == null) {
                apratment = new JSONObject();
            }
            localItem.id = apratment.optString("id");
            localItem.name = apratment.optString("name");
            localItem.image = apratment.optString("image");
            localItem.rentWayName = apratment.optString("rentWayName");
            localItem.dayPrice = apratment.optString("dayPrice");
            // "user" sits at the top level beside "apratment", not inside it.
            JSONObject user = json.optJSONObject("user");
            if (user == null) {
                user = new JSONObject();
            }
            localItem.username = user.optString("username");
            localItem.content = user.optString("content");
            localItem.date = user.optString("date");
        }
        return localItem;
    }
}
