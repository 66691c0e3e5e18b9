/*
 * Converts a contract record between org.json and fields; the contracted housing is nested under
 * "housing" and handled by Housing's fromJson and toJson.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class ContracInfo {

    public String id;
    public String start;
    public String number;
    public String date;
    public String rentPrice;
    public Housing housing;
    /**
     * Null input gives null. Absent string keys become "", and a missing or non-object "housing"
     * passes null to Housing.fromJson.
     */
    public static ContracInfo fromJson(JSONObject json) throws JSONException {
        ContracInfo localItem;
        if (json == null) {
            localItem = null;
        } else {
            localItem = new ContracInfo();
            localItem.id = json.optString("id");
            localItem.start = json.optString("start");
            localItem.number = json.optString("number");
            localItem.date = json.optString("date");
            localItem.rentPrice = json.optString("rentPrice");
            JSONObject object=json.optJSONObject("housing");
            Housing housing= Housing.fromJson(object);
            localItem.housing =housing;
        }
        return localItem;
    }
    /**
     * housing must be set before this call, because housing.toJson() runs without a check; the
     * keys match those that fromJson reads.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("start",start);
        localItemObject.put("number",number);
        localItemObject.put("date",date);
        localItemObject.put("id",id);
        localItemObject.put("housing",housing.toJson());
        localItemObject.put("rentPrice",rentPrice);
        return localItemObject;
    }
}
