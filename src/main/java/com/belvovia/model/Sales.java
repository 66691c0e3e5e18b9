/*
 * Maps one deal record to thirteen string fields and back. fromJson and toJson use the same key
 * names, so every field survives a round trip. All values are read with optString, so numbers such
 * as prices arrive as text and a missing key gives "".
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: Sales
 * @Package com.belvovia.model
 * @Description: 我的成交记录
 */
public class Sales extends Model {

    public String id;
    public String realty_id;
    public String realty_name;
    public String realty_url;
    public String deal_date;
    public String zongjia;
    public String huxing;
    public String fanghao;
    public String mianji;

    public String sales;
    public String evidence_url;
    /**
     * zongjia and totalPrice are separate keys and separate fields; fromJson does not derive one
     * from the other.
     */
    public String totalPrice;
    public String customer_name;

    /**
     * Returns null for a null object. Each field reads only the key of the same name with no
     * fallback, so a key spelled differently leaves the field "".
     */
    public static Sales fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        final Sales item = new Sales();

        item.id = json.optString("id");
        item.realty_id = json.optString("realty_id");
        item.realty_name = json.optString("realty_name");
        item.realty_url = json.optString("realty_url");
        item.deal_date = json.optString("deal_date");
        item.zongjia = json.optString("zongjia");
        item.huxing = json.optString("huxing");
        item.fanghao = json.optString("fanghao");
        item.mianji = json.optString("mianji");
        item.sales = json.optString("sales");
        item.totalPrice = json.optString("totalPrice");
        item.evidence_url = json.optString("evidence_url");
        item.customer_name = json.optString("customer_name");
        return item;
    }

    /**
     * The key order differs from fromJson, but JSONObject is keyed by name, so only the thirteen
     * names matter. A null field, for example on an instance filled by hand, is omitted rather
     * than written as a JSON null.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("realty_id", realty_id);
        json.put("realty_name", realty_name);
        json.put("realty_url", realty_url);
        json.put("deal_date", deal_date);
        json.put("zongjia", zongjia);
        json.put("huxing", huxing);
        json.put("fanghao", fanghao);
        json.put("mianji", mianji);
        json.put("customer_name", customer_name);
        json.put("sales", sales);
        json.put("evidence_url", evidence_url);
        json.put("totalPrice", totalPrice);

        return json;
    }
}
