/*
 * Holds one record linking a customer and a property, with times, evidence images, and type and
 * status codes; fromJson builds it from JSON and toJson writes it back. It extends Model and is
 * Serializable. The two conversions cover different fields: idCardLast6, uploadView, baobeiId,
 * isShowphone, baobeizhuandaikanren and evidence_urls are read but not written, so feeding toJson
 * output back into fromJson resets them to empty or default values.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiKan extends Model implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	// 编号---
	public String sn;
	// 楼盘id---
	public String realty_id;
	// 楼盘名称---
	public String realty_name;
	// 客户id---
	public String customer_id;
	// 客户名称---
	public String customer_name;
	// 客户电话---
	public String customer_phone;
	// 客户证件后六位---
	public String idCardLast6;
	// 状态
	public int status;

	// 申请时间，确认,拒绝时间 admin 时间---
	public String create_time;
	// 预约时间---
	public String visit_time;
	// 有效时间---
	public String limit_time;
	// 申请理由---
	public String visit_content;
	// 证明图片---
	public String evidence_url;
	// 证明图片---
	public String evidence_urls;
	// 是否显示提交数据双号码
	public boolean ishowview;
	// 添加跟进类型 , 1普通跟进 0报备转带看 , 3跟进转带看 4代客维权跟进 5维权转带看 6确认转带看---
	public int filingType;

	public String baobeiId;

	// 1可见 0不可见---
	public int isShowphone;
	public String customer_url;
	// 报备转带看数据是否提交内容---
	public boolean uploadView;

	public String customerIdsAndName;

	// 所属渠道名称---
	public String productCategoryName;
	// 该字段为true,说明客户报备用户，符合拥有成交奖励的条件---
	public boolean isCustomerDealReward;

	public String baobeizhuandaikanren;


	/**
	 * Missing keys give "" for strings, 0 for status, filingType and isShowphone, and false for
	 * the booleans; a null argument returns null.
	 */
	public static DaiKan fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		DaiKan localItem = new DaiKan();
		localItem.idCardLast6 = json.optString("idCardLast6");
		localItem.uploadView = json.optBoolean("uploadView");
		localItem.baobeiId = json.optString("baobeiId");
		// The JSON key is isShowPhone with a capital P, while the field is isShowphone; both
		// spellings must stay as they are for the value to be picked up.
		localItem.isShowphone = json.optInt("isShowPhone");
		localItem.isCustomerDealReward = json.optBoolean("isCustomerDealReward");
		localItem.productCategoryName = json.optString("productCategoryName");
		localItem.baobeizhuandaikanren = json.optString("baobeizhuandaikanren");

		localItem.id = json.optString("id");
		localItem.sn = json.optString("sn");
		localItem.customer_id = json.optString("customer_id");
		localItem.customer_name = json.optString("customer_name");
		localItem.customer_phone = json.optString("customer_phone");
		localItem.customer_url = json.optString("customer_url");
		localItem.realty_id = json.optString("realty_id");
		localItem.realty_name = json.optString("realty_name");
		localItem.visit_time = json.optString("visit_time");

		localItem.create_time = json.optString("create_time");
		localItem.limit_time = json.optString("limit_time");
		// Unlike the other strings, this text is passed through Util.dealNullString before it is
		// stored.
		localItem.visit_content = Util.dealNullString(json.optString("visit_content"));
		localItem.evidence_url = json.optString("evidence_url");
		// A literal "null" text is replaced by an empty string, so callers can test the image URL
		// for emptiness; evidence_urls gets the same treatment below.
		if ("null".equals(localItem.evidence_url)) {
			localItem.evidence_url = "";
		}

		localItem.status = json.optInt("status");
		localItem.customerIdsAndName = json.optString("customerIdsAndName");
		localItem.filingType = json.optInt("filingType");
		localItem.evidence_urls = json.optString("evidence_urls");
		if ("null".equals(localItem.evidence_urls)) {
			localItem.evidence_urls = "";
		}
		return localItem;
	}

	/**
	 * Booleans and ints are written as JSON values, and org.json leaves out any key whose value is
	 * null, so a string field that was never set is absent rather than null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		localItemObject.put("isCustomerDealReward",isCustomerDealReward);
		localItemObject.put("productCategoryName",productCategoryName);
		localItemObject.put("customer_id", customer_id);
		localItemObject.put("customer_name", customer_name);
		localItemObject.put("customer_phone", customer_phone);
		localItemObject.put("customer_url", customer_url);
		localItemObject.put("realty_id", realty_id);
		localItemObject.put("realty_name", realty_name);
		localItemObject.put("visit_time", visit_time);

		localItemObject.put("create_time", create_time);
		localItemObject.put("limit_time", limit_time);
		localItemObject.put("visit_content", visit_content);
		localItemObject.put("evidence_url", evidence_url);
		localItemObject.put("status", status);
		localItemObject.put("customerIdsAndName", customerIdsAndName);
		localItemObject.put("filingType", filingType);
		return localItemObject;
	}
}
