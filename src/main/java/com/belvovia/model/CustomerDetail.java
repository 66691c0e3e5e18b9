/*
 * Extends Customer with viewing and deal figures and up to three followed properties. All of them
 * are read by a static fromJson that hides the parent's and fills an overlapping but different set
 * of fields.
 */
package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetail extends Customer {

    public String daikan;
    public String chengjiao;
    public List<CustomerAttention> attentionList = new ArrayList<CustomerAttention>();

    public static CustomerDetail fromJson(JSONObject jo) {
        if (jo == null)
            return null;
        CustomerDetail c = new CustomerDetail();
        c.id = jo.optString("id");
        c.user_name = jo.optString("user_name");
        c.user_phone = jo.optString("user_phone").toString();
        c.user_budget = jo.optString("user_budget");
        c.user_intent = jo.optString("user_intent");
        c.user_remark = jo.optString("user_remark");
        c.idCardLast6 = jo.optString("idCardLast6");
        c.user_sex = jo.optString("user_sex").equalsIgnoreCase("male") ? Gender.male : Gender.female;
        c.daikan = jo.optString("daikan");
        c.chengjiao = jo.optString("chengjiao");
        JSONArray attarr = jo.optJSONArray("attentions");
        if (attarr != null && attarr.length() > 0) {
            // 最多取前三条关注
            for (int i = 0; i < attarr.length(); ++i) {
                // Stops after indexes 0 to 2, and an element that fails still uses up one of the
                // three slots. With five entries where index 1 is not an object, only entries 0
                // and 2 are kept.
                if (i == 3)
                    break;
                try {
                    CustomerAttention ca = CustomerAttention.fromJson(attarr.getJSONObject(i));
                    c.attentionList.add(ca);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return c;
    }
}
