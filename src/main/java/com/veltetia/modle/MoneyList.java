/*
 * Rent record of three strings (isNewRecord, rentPrice and payType) shared as the nested money
 * object by other beans in this package. fromJson and toJson use the same key names. It is
 * Serializable so enclosing serializable beans can carry it.
 */
package com.veltetia.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱
 */

public class MoneyList implements Serializable {

    public String isNewRecord;
    public String rentPrice;
    public String payType;

    /**
     * Returns null only for null input; callers that pass an empty object get a record whose three
     * fields are empty strings.
     */
    public static MoneyList fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        MoneyList localItem = new MoneyList();
        localItem.isNewRecord = json.optString("isNewRecord");
        localItem.rentPrice = json.optString("rentPrice");
        localItem.payType = json.optString("payType");
        return localItem;
    }

    /**
     * A null field is omitted, because org.json's put removes the key when given null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("rentPrice", this.rentPrice);
        localItemObject.put("isNewRecord", this.isNewRecord);
        localItemObject.put("payType", this.payType);
        return localItemObject;
    }
}
