/*
 * Reads one property a customer follows from JSON into three strings, each empty when its key is
 * missing; a null object gives null.
 */
package com.belvovia.model;

import org.json.JSONObject;

public class CustomerAttention {
    public String realty_name;
    public String ready_house_type;
    public String status;

    public static CustomerAttention fromJson(JSONObject jo){
        if (jo == null)
            return null;
        CustomerAttention ca = new CustomerAttention();
        ca.realty_name = jo.optString("realty_name");
        ca.ready_house_type = jo.optString("ready_house_type");
        ca.status = jo.optString("status");
        return ca;
    }
}
