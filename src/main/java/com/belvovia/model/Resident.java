/*
 * Reads a resident broker record from JSON into five string fields; ResidentCommissioners reads
 * the same keys. There is no toJson, so this class only goes from JSON to fields.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: Resident
 * @Package com.belvovia.model
 * @Description: 驻守经纪人
 */
public class Resident {
    public String id;

    /** 驻守经纪人 */
    public String residentCommissionerName;

    /** 联系方式 */
    public String residentCommissionerMobile;

    /** 头像 */
    public String residentCommissionerImageUrl = "";

    /** 标签 */
    public String labels;

    public static Resident fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        final Resident item = new Resident();

        item.id = json.optString("id");
        item.residentCommissionerName = json.optString("residentCommissionerName");
        item.residentCommissionerMobile = json.optString("residentCommissionerMobile");
        // The "" initializer matters only for instances not built here, because optString already
        // yields "" for a missing key.
        item.residentCommissionerImageUrl = json.optString("residentCommissionerImageUrl");
        item.labels = json.optString("labels");
        return item;
    }

}
