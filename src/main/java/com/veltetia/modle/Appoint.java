/*
 * Maps an appointment record between org.json and fields. The related housing is nested under the
 * key "list" and converted by Housing's own fromJson and toJson. Both directions use the same
 * keys, including the capitalised "ContractId".
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Appoint {

    public String id;
    public String status;
    public String date;
    public String ContractId;
    public String contactName;
    public String contactPhone;
    public String remarks;
    public boolean rentStatus;
    public Housing list;
    /**
     * Null input gives null. Absent string keys default to "" and rentStatus defaults to false;
     * optJSONObject gives null when "list" is missing or is not an object, and that value goes to
     * Housing.fromJson unchanged.
     */
    public static Appoint fromJson(JSONObject json) throws JSONException {
        Appoint localItem;
        if (json == null) {
            localItem = null;
        } else {
            localItem = new Appoint();
            localItem.id = json.optString("id");
            localItem.status = json.optString("status");
            localItem.rentStatus = json.optBoolean("rentStatus");
            localItem.date = json.optString("date");
            localItem.ContractId = json.optString("ContractId");
            localItem.contactName = json.optString("contactName");
            localItem.contactPhone = json.optString("contactPhone");
            localItem.remarks = json.optString("remarks");
            JSONObject object=json.optJSONObject("list");
            localItem.list =Housing.fromJson(object);
        }
        return localItem;
    }
    /**
     * list must be non-null before this call, because its toJson is called directly.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("status",status);
        localItemObject.put("rentStatus",rentStatus);
        localItemObject.put("date",date);
        localItemObject.put("id",id);
        localItemObject.put("list",list.toJson());
        localItemObject.put("ContractId",ContractId);
        localItemObject.put("contactName",contactName);
        localItemObject.put("contactPhone",contactPhone);
        localItemObject.put("remarks",remarks);
        return localItemObject;
    }

}
