/*
 * Maps a deal record between JSON and public fields, with the total price zongjia held as a boxed
 * Double. fromJson reads every key leniently. toJson writes the same keys back, except that it
 * leaves out zongjia when that value is null or NaN.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengJiao extends Model {

    public String id;
    public String sn;
    public String customerMobile; //客户电话号码
    public String realty_id;
    public String realty_name;
    public String fanghao;
    public String customer_id;
    public String customer_name;
    public String customer_url;
    public String deal_date;
    public String create_time;
    /**
     * optDouble gives NaN, not null, when the key is missing or not numeric, so after fromJson
     * this is never null. It is null only on an instance built with new.
     */
    public Double zongjia;
    public String huxing;
    public int status;			 //  status取值  0丨待审核 1丨已取消 2丨已拒绝 3丨已有效  4丨已过期
    public String customerIdsAndName;
    /**
     * A record without filingType reads as 0 through optInt, which is outside the codes 1 to 4
     * listed here.
     */
    public int filingType;//1丨自由客户 2丨报备客户 3丨带看客户 4丨成交客户

	/**
	 * Neither fromJson nor toJson reads or writes this flag, so it stays false after parsing.
	 */
	public boolean isshowview = false;


	/**
	 * Returns null for a null argument. Otherwise every field is filled with an opt accessor, so
	 * missing keys give "", 0 or NaN rather than throwing.
	 */
	public static ChengJiao fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			ChengJiao localItem = new ChengJiao();
			localItem.customerMobile = json.optString("customerMobile");

			localItem.create_time = json.optString("create_time");
			localItem.id = json.optString("id");
			localItem.sn = json.optString("sn");
			localItem.realty_id = json.optString("realty_id");
			localItem.realty_name = json.optString("realty_name");
			localItem.fanghao = json.optString("fanghao");
			localItem.customer_id = json.optString("customer_id");
			localItem.customer_name = json.optString("customer_name");
			localItem.customer_url = json.optString("customer_url");
			localItem.deal_date = json.optString("deal_date");
			localItem.zongjia= json.optDouble("zongjia");
			localItem.huxing = json.optString("huxing");
			localItem.status = json.optInt("status");
			localItem.customerIdsAndName = json.optString("customerIdsAndName");
			localItem.filingType =json.optInt("filingType");
			return localItem;
		}
	}

	//提供反解析的方法
	public JSONObject toJson() throws JSONException {
		// String fields that are null are dropped by put, so an instance built with new and never
		// parsed serialises only its int fields and any non-null values.
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("sn", sn);
		json.put("customerMobile", customerMobile);
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("fanghao", fanghao);
		json.put("customer_id", customer_id);
		json.put("customer_name", customer_name);
		json.put("customer_url", customer_url);
		json.put("deal_date", deal_date);
		json.put("create_time", create_time);
		// A NaN zongjia would make JSONObject.put throw JSONException, so a record parsed without a
		// price is serialised without the key.
		if (zongjia != null && !zongjia.isNaN()) {
			json.put("zongjia", zongjia);
		}
		json.put("huxing", huxing);
		json.put("status", status);
		json.put("customerIdsAndName", customerIdsAndName);
		json.put("filingType", filingType);
		return json;
	}

}
