/*
 * Holds one share-tracking record (a nickname, an image URL and a creation date) built only from
 * JSON. fromJson returns null for null input and otherwise reads the three keys with optString, so
 * absent keys become empty strings. The class has no toJson.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductShareTrackInfo extends Model implements Serializable {
    public String nickname;
    public String headimgurl;
    public String createDate;
    public static ProductShareTrackInfo fromJson (JSONObject str) throws JSONException {

        ProductShareTrackInfo localItem = null;

        if(str != null){
            localItem = new ProductShareTrackInfo();
            JSONObject json = str;

            localItem.nickname = json.optString("nickname");
            localItem.headimgurl = json.optString("headimgurl");
            localItem.createDate = json.optString("createDate");
        }

        return localItem;
    }
}
