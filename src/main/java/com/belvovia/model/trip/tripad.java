/*
 * Holds one trip advertisement entry. The static fromJson factory returns null for null input and
 * otherwise reads each key with an opt getter, so missing keys become empty strings or zero.
 */
package com.belvovia.model.trip;

import org.json.JSONException;
import org.json.JSONObject;

public class tripad {
    public String                   id;
    public String                   createDate;
    public int                   urlType;
    public String                   url;
    public String                   title;
    public String                   thumbnail;
    public String                   path;
    public String                   image;

    public static tripad fromJson(JSONObject jo) throws JSONException {
    	 if (jo == null) {
    	    	return null;
    	    }
    	tripad tripad = new tripad();
    	// A missing or non-numeric urlType becomes 0.
    	tripad.urlType = jo.optInt("urlType");

    	tripad.url = jo.optString("url");
    	// id is read from the key "tripad", not "id".
    	tripad.id = jo.optString("tripad");
    	tripad.createDate = jo.optString("createDate");
    	tripad.image = jo.optString("image");
    	tripad.path = jo.optString("path");
    	tripad.thumbnail = jo.optString("thumbnail");
    	tripad.title= jo.optString("title");
    	return tripad;
    }

}
