/*
 * Holds a count and a page number, read from and written to JSON under the keys count and page.
 * Both use optInt, so a missing key reads as 0. toJson always writes both keys, because int fields
 * cannot be null.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Pagination extends Model {


    public int count;

    public int page;


    public static Pagination fromJson(JSONObject str) throws JSONException {

        Pagination localItem = null;

        if (str != null) {
            localItem = new Pagination();
            JSONObject json = str;

            localItem.count = json.optInt("count");
            localItem.page = json.optInt("page");
        }

        return localItem;
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("count", count);
        localItemObject.put("page", page);
        return localItemObject;
    }
}
