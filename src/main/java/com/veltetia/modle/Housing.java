/*
 * Converts a listing between org.json objects and fields. fromJson copies id, name, rentType,
 * floor, url, unit, area, address and the nested money record. toJson writes id, name, rentType,
 * floor, url, address, area and moneyList. The list field is initialised empty and is not touched
 * by either method.
 */
package com.veltetia.modle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Housing {

    public String id;
    public String name;
    public String rentType;
    public String rentPrice;
    public String floor;
    public String url;
    public String address;
    public String area;
    public String unit;
    public MoneyList moneyList;
    public List<String> list=new ArrayList<>();//特色列表

    /**
     * Returns null for null input; each absent key becomes an empty string through optString.
     */
    public static Housing fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Housing localItem = new Housing();
        localItem.id = json.optString("id");
        localItem.name = json.optString("name");
        localItem.rentType = json.optString("rentType");
        localItem.floor = json.optString("floor");
        localItem.url = json.optString("url");
        localItem.unit = json.optString("unit");
        localItem.area = json.optString("area");
        localItem.address = json.optString("address");
        // A missing moneyList gives null here.
        JSONObject jo=json.optJSONObject("moneyList");
        localItem.moneyList=MoneyList.fromJson(jo);
        return localItem;
    }

    /**
     * In org.json, put with a null value removes the key, so any field that is null is absent from
     * the output rather than written as JSON null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        localItemObject.put("rentType", this.rentType);
        localItemObject.put("floor", this.floor);
        localItemObject.put("url", this.url);
        localItemObject.put("address", this.address);
        localItemObject.put("area", this.area);
        // The nested record is written as an object through MoneyList.toJson; a null moneyList
        // leaves the key out.
        localItemObject.put("moneyList", this.moneyList == null ? null : this.moneyList.toJson());
        return localItemObject;
    }

}
