/*
 * Holds a deal summary: property, room, customer, deal date, total price, commission and review
 * status, converted between JSON and fields. fromJson reads each key with opt getters, so a
 * missing key gives empty text, 0 or 0.0 instead of throwing. toJson writes every key back under
 * the name it was read from. Unlike ManagerChengJiaoInfo, this type reads the customer phone from
 * "customerMobile" and does not implement Serializable.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiao extends Model {
	// 成交ID
	public String id;
	// 报备楼盘ID
	public String realty_id;
	// 报备楼盘名
	public String realty_name;
	// 客户ID
	public String customer_id;
	// 客户姓名
	public String customer_name;
	// 客户电话
	public String customerMobile;
	// 客户链接
	public String customer_url;
	// 成交日期
	public String deal_date;
	// 创建时间
	public String create_time;
	// 成交总价
	public Double zongjia;
	// 房号
	public String fanghao;
	// 户型
	public String huxing;
	// 佣金比例
	public Double agent_yongjinbili;
	// 佣金
	public Double agent_yongjin;
	// 成交审核状态
	public int status;
	/**
	 * Read and written as plain text under its own key, with no parsing of the ids or name inside
	 * it.
	 */
	public String customerIdsAndName;
	// 是否跟进
	public String isFollowup;
	// 编号
	public String sn;
	/**
	 * optInt gives 0 when "filingType" is absent or not numeric; status is read the same way.
	 */
	public int filingType;
	// 客户实名
	public String customerRealName;
	/**
	 * Neither fromJson nor toJson touches this flag, so parsed instances start with false and it
	 * never appears in the JSON.
	 */
	public boolean ishowview = false;

	/**
	 * Leaves every field at its Java default: null, 0 or false. ishowview is the exception and
	 * starts false through its initializer. fromJson fills the fields after calling this
	 * constructor.
	 */
	public ManagerChengJiao() {

	}

	/**
	 * Returns null for a null input. zongjia, agent_yongjin and agent_yongjinbili default to 0.
	 */
	public static ManagerChengJiao fromJson(JSONObject jsonObject)
			throws JSONException {
		ManagerChengJiao localItem = null;
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem = new ManagerChengJiao();
			localItem.isFollowup = jsonObject.optString("isFollowup");
			localItem.create_time = jsonObject.optString("create_time");
			localItem.id = jsonObject.optString("id");
			localItem.sn = jsonObject.optString("sn");
			localItem.realty_id = jsonObject.optString("realty_id");
			localItem.realty_name = jsonObject.optString("realty_name");
			localItem.fanghao = jsonObject.optString("fanghao");
			localItem.customer_id = jsonObject.optString("customer_id");
			localItem.customer_name = jsonObject.optString("customer_name");
			localItem.customerMobile = jsonObject.optString("customerMobile");
			localItem.customer_url = jsonObject.optString("customer_url");
			localItem.deal_date = jsonObject.optString("deal_date");
			// A missing or non-numeric zongjia defaults to 0, so toJson can put it.
			localItem.zongjia = jsonObject.optDouble("zongjia", 0);
			localItem.agent_yongjin = jsonObject.optDouble("agent_yongjin", 0);
			localItem.huxing = jsonObject.optString("huxing");
			localItem.status = jsonObject.optInt("status");
			localItem.customerIdsAndName = jsonObject
					.optString("customerIdsAndName");
			localItem.agent_yongjinbili = jsonObject.optDouble(
					"agent_yongjinbili", 0);
			localItem.filingType = jsonObject.optInt("filingType");
			localItem.customerRealName = jsonObject.optString("customerRealName");
		}
		return localItem;
	}

	/**
	 * The money fields are boxed Doubles, so put(String, Object) is chosen for them. If one of
	 * them is null, as on an instance built with new, its key is removed instead of written.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("isFollowup", isFollowup);
		localItemObject.put("sn", sn);
		localItemObject.put("realty_id", realty_id);
		localItemObject.put("realty_name", realty_name);
		localItemObject.put("fanghao", fanghao);
		localItemObject.put("customer_id", customer_id);
		localItemObject.put("customer_name", customer_name);
		localItemObject.put("customerMobile", customerMobile);
		localItemObject.put("customer_url", customer_url);
		localItemObject.put("deal_date", deal_date);
		localItemObject.put("create_time", create_time);
		localItemObject.put("zongjia", zongjia);
		localItemObject.put("agent_yongjin", agent_yongjin);
		localItemObject.put("huxing", huxing);
		localItemObject.put("status", status);
		localItemObject.put("agent_yongjinbili", agent_yongjinbili);
		localItemObject.put("customerIdsAndName", customerIdsAndName);
		localItemObject.put("filingType", filingType);
		localItemObject.put("customerRealName", customerRealName);
		return localItemObject;
	}
}
