/*
 * Holds one commission record built from JSON by fromJson and written back by toJson under the
 * same ten keys, so every field survives a round trip.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class YongJin extends Model  {

    public String id;
    public String realty_id;
    public String realty_name;
    public String realty_url;
    public String type;
    public String title;
    public String status;
    public Double zongyongjin;
    public String deal_date;
    public String payType;


    public YongJin() {
        super();
    }

    public static YongJin fromJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }
        YongJin item = new YongJin();
        item.id = jo.optString("id");
        item.realty_id = jo.optString("realty_id");
        item.realty_name = jo.optString("realty_name");
        item.realty_url = jo.optString("realty_url");
        // When the type key is missing, type falls back to 楼盘佣金 rather than an empty string.
        item.type = jo.optString("type", "楼盘佣金");
        item.title = jo.optString("title");
        item.status = jo.optString("status");
        // The 0 default makes a missing or non-numeric zongyongjin read as 0.0 instead of NaN; a
        // NaN Double would make put in toJson throw JSONException.
        item.zongyongjin = jo.optDouble("zongyongjin", 0);
        item.deal_date = jo.optString("deal_date");
        item.payType = jo.optString("payType");
        return item;
    }

    /**
     * This is used to get a JSON representation of this object
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        jo.put("realty_id", realty_id);
        jo.put("realty_name", realty_name);
        jo.put("realty_url", realty_url);
        jo.put("type", type);
        jo.put("title", title);
        jo.put("status", status);
        jo.put("zongyongjin", zongyongjin);
        jo.put("deal_date", deal_date);
        jo.put("payType", payType);
        return jo;
    }
}
