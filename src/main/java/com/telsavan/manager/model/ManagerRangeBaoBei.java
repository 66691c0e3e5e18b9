/*
 * Decodes one ranking entry, reading the display name from the key "member" and the figure as a
 * double.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体：综合看板  报备排行榜
 */
public class ManagerRangeBaoBei extends Model implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public Double number;
    public String status;
    public String memberid;

    public static ManagerRangeBaoBei fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerRangeBaoBei item = new ManagerRangeBaoBei();
        // The JSON key read here is "member", not "name"; toJson writes the value back as "name".
        item.name= json.optString("member");
        // An absent or non-numeric number yields NaN, which is boxed into the Double field.
        item.number = json.optDouble("number");
        item.status = json.optString("status");
        item.memberid = json.optString("memberid");
        return item;
    }

    /**
     * Output keys differ from the input keys: "name" instead of "member", and "memberId" instead
     * of "memberid". A NaN number makes put throw JSONException, and a null number drops the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", this.name);
        json.put("number", this.number);
        json.put("status", this.status);
        json.put("memberId", this.memberid);
        return json;
    }
}
