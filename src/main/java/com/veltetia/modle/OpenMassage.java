/*
 * Converts an announcement (title, link, three image URLs, sort, visibility, region and type) to
 * and from a JSONObject under the same key names, and can be passed whole by Java serialization.
 */
package com.veltetia.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */

public class OpenMassage implements Serializable {

    public boolean isNewRecord;
    public String createDate;
    public String regionId;
    public String type;
    public String title;
    public String linkUrl;
    public String imageUrl;
    public String meduimUrl;
    public String thumbnailUrl;
    public String sort;
    public String isShow;

    /**
     * Returns null for null input. Missing string keys become empty strings, and a missing
     * isNewRecord becomes false.
     */
    public static OpenMassage fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        OpenMassage localItem = new OpenMassage();
        // optBoolean gives false when the key is absent or not a boolean.
        localItem.isNewRecord = json.optBoolean("isNewRecord");
        localItem.createDate = json.optString("createDate");
        localItem.regionId = json.optString("regionId");
        localItem.type = json.optString("type");
        localItem.title = json.optString("title");
        localItem.linkUrl = json.optString("linkUrl");
        localItem.imageUrl = json.optString("imageUrl");
        localItem.meduimUrl = json.optString("meduimUrl");
        localItem.thumbnailUrl = json.optString("thumbnailUrl");
        localItem.sort = json.optString("sort");
        localItem.isShow = json.optString("isShow");
        return localItem;
    }

    /**
     * isNewRecord is always written as a JSON boolean. A null string field is left out, because
     * put with null removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("isNewRecord", this.isNewRecord);
        localItemObject.put("createDate", this.createDate);
        localItemObject.put("regionId", this.regionId);
        localItemObject.put("type", this.type);
        localItemObject.put("title", this.title);
        localItemObject.put("linkUrl", this.linkUrl);
        localItemObject.put("imageUrl", this.imageUrl);
        localItemObject.put("meduimUrl", this.meduimUrl);
        localItemObject.put("thumbnailUrl", this.thumbnailUrl);
        localItemObject.put("sort", this.sort);
        localItemObject.put("isShow", this.isShow);
        return localItemObject;
    }
}
