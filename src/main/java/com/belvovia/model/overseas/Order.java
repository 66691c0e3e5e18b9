/*
 * Flat JSON model of an order: fromJson copies sixteen string keys into same-named public fields
 * through optString, so a missing key leaves an empty string rather than null. No toJson method
 * exists, so only parsing is provided here.
 */
package com.belvovia.model.overseas;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {
    public String createDate;
    public String stateDescription;
    public String sn;
    public String state;
    public String status;
    public String abroadDynatownName;
    public String id;
    public String mobile;
    public String smsCode;
    public String openid;
    public String type;
    public String name;
    public String abroadDynatownId;
    public String remark;
    public String date;
    public String time;
    
    public static Order fromJson(JSONObject jsonObject) throws JSONException {
        // A null argument returns null instead of an empty Order, so callers must check the result
        // before reading fields.
        if (jsonObject == null) return null;
        Order localItem = new Order();
        // Every value goes through optString, so a numeric or boolean JSON value arrives as its
        // text form; for example, a state of 3 becomes "3".
        localItem.createDate = jsonObject.optString("createDate");
        localItem.stateDescription = jsonObject.optString("stateDescription");
        localItem.sn = jsonObject.optString("sn");
        localItem.state = jsonObject.optString("state");
        localItem.status = jsonObject.optString("status");
        localItem.abroadDynatownName = jsonObject.optString("abroadDynatownName");
        localItem.id = jsonObject.optString("id");
        localItem.mobile = jsonObject.optString("mobile");
        localItem.smsCode = jsonObject.optString("smsCode");
        localItem.openid = jsonObject.optString("openid");
        localItem.type = jsonObject.optString("type");
        localItem.name = jsonObject.optString("name");
        localItem.abroadDynatownId = jsonObject.optString("abroadDynatownId");
        localItem.remark = jsonObject.optString("remark");
        localItem.date = jsonObject.optString("date");
        localItem.time = jsonObject.optString("time");
        return localItem;
    }
}
