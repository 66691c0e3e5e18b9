/*
 * Decodes one ranking entry with the same shape as the other ranking model, reading the name from
 * "member" and the figure as a double.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体：综合看板  成交排行榜
 */
public class ManagerRangeChengjiao extends Model implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public Double number;
    public String status;
    public String memberid;

    public static ManagerRangeChengjiao fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerRangeChengjiao item = new ManagerRangeChengjiao();
        // Reads "member" into name; toJson writes the value under "name".
        item.name= json.optString("member");
        // optDouble gives NaN when number is missing or not numeric.
        item.number = json.optDouble("number");
        item.status = json.optString("status");
        item.memberid = json.optString("memberid");
        return item;
    }

    /**
     * Writes memberid under the same key it was read from. A NaN or infinite number makes put
     * throw JSONException, and a null number leaves the key out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", this.name);
        json.put("number", this.number);
        json.put("status", this.status);
        json.put("memberid", this.memberid);
        return json;
    }
}
