/*
 * Holds one recommended property listing read from a server JSON object and can write it back out.
 * fromJson fills every field with optString, optLong or optBoolean, so missing keys give empty
 * strings, 0 or false rather than null. Three fields accept either a short key or a prefixed key.
 * toJson writes only the prefixed names, which fromJson's fallbacks also accept, so id and name
 * survive a round trip. Util.dealNullString is applied only to the descriptive text fields.
 */
package com.belvovia.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: RecommendRealty
 * @Package com.belvovia.model
 * @Description: 我的主推楼盘
 */
public class RecommendRealty extends Model implements Serializable {

    public String realty_id;
    public String realty_name;
    public String realty_url;
    /**
     * Boxed, but fromJson always sets it through optBoolean, so it is null only on an instance
     * built without fromJson.
     */
    public Boolean isAbroad;
    public String remark1;
    public String remark2;
    public String remark3;
    public String realty_area;
    public String land_type;
    public String house_type;
    public String price;
    public String customerViewCount;

    public String customerFillingprice;
    public Long type;
    public String areaName;
    public String imgUrl1;
    public String imgUrl2;
    public String priceUnit;
    public String special_info;
    public String recommend_info;

    /**
     * Returns null for a null argument instead of throwing; otherwise it returns a new instance.
     */
    public static RecommendRealty fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        final RecommendRealty item = new RecommendRealty();
        item.customerFillingprice = json.optString("customerFillingprice");
        item.areaName = json.optString("areaName");
        item.imgUrl1 = json.optString("imgUrl1");
        item.imgUrl2 = json.optString("imgUrl2");
        item.type = json.optLong("type");
        // The short key is tried first, and the prefixed key is read only when TextUtil.isEmpty
        // reports the first value empty. Example: {"realty_id":"7"} gives optString("id") = "", so
        // realty_id becomes "7".
        item.realty_id = json.optString("id");
        item.realty_name = json.optString("name");
        if (TextUtil.isEmpty(item.realty_name)) {
            item.realty_name = json.optString("realty_name");
        }
        if (TextUtil.isEmpty(item.realty_id)) {
            item.realty_id = json.optString("realty_id");
        }
        item.realty_url = json.optString("url");
        if (TextUtil.isEmpty(item.realty_url)) {
            item.realty_url = json.optString("realty_url");
        }
        item.isAbroad = json.optBoolean("isAbroad");
        item.remark1 = Util.dealNullString(json.optString("remark1"));
        item.remark2 = Util.dealNullString(json.optString("remark2"));
        // remark3 is filled from the customerViewprice key, not from a key named remark3.
        item.remark3 = Util.dealNullString(json.optString("customerViewprice"));
        item.customerViewCount = json.optString("customerViewCount");
        item.realty_area = Util.dealNullString(json.optString("realty_area"));
        item.land_type = Util.dealNullString(json.optString("land_type"));
        item.house_type = Util.dealNullString(json.optString("house_type"));
        item.price = json.optString("price");
        item.special_info = Util.dealNullString(json.optString("special_info"));
        item.recommend_info = Util.dealNullString(json.optString("recommend_info"));
        item.priceUnit = Util.dealNullString(json.optString("priceUnit"));

        return item;
    }

    /**
     * Writes the prefixed key names; realty_url and customerFillingprice are not written. A null
     * field, such as Boolean isAbroad or Long type on a hand-built instance, makes put drop that
     * key rather than write a JSON null.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("realty_id", realty_id);
        json.put("realty_name", realty_name);
        json.put("isAbroad", isAbroad);
        json.put("remark1", remark1);
        json.put("remark2", remark2);
        json.put("remark3", remark3);
        json.put("customerViewCount", customerViewCount);
        json.put("realty_area", realty_area);
        json.put("land_type", land_type);
        json.put("house_type", house_type);
        json.put("price", price);
        json.put("special_info", special_info);
        json.put("recommend_info", recommend_info);
        json.put("priceUnit", priceUnit);
        json.put("imgUrl1", imgUrl1);
        json.put("imgUrl2", imgUrl2);
        json.put("type", type);
        json.put("areaName", areaName);
        return json;
    }
}
