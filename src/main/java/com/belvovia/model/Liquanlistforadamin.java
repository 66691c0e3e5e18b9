/*
 * Carries the eleven string fields of one list row and converts them to and from JSON. fromJson
 * copies each key with optString, so any absent key turns into an empty string. toJson writes the
 * same eleven keys back; their different order has no effect on a JSONObject.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责人查看下属理券列表
 */
public class Liquanlistforadamin {
    public String  id;
    public String  brandName;
    public String  memberName;
    public String  useDate;
    public String  title;
    /**
     * totalPrice, realAmount and tatolRealAmount are kept as strings exactly as received.
     * Arithmetic on them needs a parse first, and an absent key leaves an empty string that a
     * number parse rejects.
     */
    public String  totalPrice;
    public String  reconciliationBrandName;
    public String  reconciliationStatus;
    public String  reconciliationTime;
    public String  realAmount;
    /**
     * The key spelling tatolRealAmount is used the same way in fromJson and toJson; changing it on
     * one side only would break the round trip.
     */
    public String  tatolRealAmount;

    public static Liquanlistforadamin fromJson (JSONObject str) throws JSONException {

        Liquanlistforadamin localItem = null;

        if(str != null){
            localItem = new Liquanlistforadamin();
            JSONObject json = str;

            localItem.id = json.optString("id");
            localItem.brandName = json.optString("brandName");
            localItem.memberName = json.optString("memberName");
            localItem.useDate = json.optString("useDate");
            localItem.title = json.optString("title");
            localItem.totalPrice = json.optString("totalPrice");
            localItem.reconciliationBrandName = json.optString("reconciliationBrandName");
            localItem.reconciliationStatus = json.optString("reconciliationStatus");
            localItem.reconciliationTime = json.optString("reconciliationTime");
            localItem.realAmount = json.optString("realAmount");
            localItem.tatolRealAmount = json.optString("tatolRealAmount");
        }

        return localItem;
    }


    public  JSONObject  toJson () throws  JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("title", title);
        localItemObject.put("brandName", brandName);
        localItemObject.put("memberName", memberName);
        localItemObject.put("useDate", useDate);
        localItemObject.put("totalPrice", totalPrice);
        localItemObject.put("realAmount", realAmount);
        localItemObject.put("reconciliationBrandName", reconciliationBrandName);
        localItemObject.put("reconciliationStatus", reconciliationStatus);
        localItemObject.put("reconciliationTime",reconciliationTime);
        localItemObject.put("tatolRealAmount", tatolRealAmount);

        return  localItemObject;
    }
}
