/*
 * Holds one filing record and converts it to and from the server's JSON. fromJson reads every
 * field with optString, optInt or optBoolean, so missing keys give empty strings, 0 or false, and
 * passes other_content and limit_time through ManagerUtil.dealNullString. toJson writes a subset
 * of the same keys back.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//报备
public class ManagerBaoBei extends Model implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String sn;
	/**
	 * 创建时间
	 */
	public String create_time;

	/**
	 * 客户id
	 */
	public String customer_id;
	/**
	 * 客户姓名
	 */
	public String customer_name;
	/**
	 * 客户手机号
	 */
	public String customer_phone;
	/**
	 * 楼盘Id
	 */
	public String realty_id;
	/**
	 * 楼盘姓名
	 */
	public String realty_name;
	/**
	 * 是否回访
	 */
	public String isFollowup;

	/**
	 * 是否分配
	 */
	public String assigned;

	/**
	 * Raw text from the customerIdsAndName key, stored without splitting.
	 */
	public String customerIdsAndName;

	/**
	 * 可查看该号码
	 */
	public boolean isshowview;

	/**
	 * 号码显示状态
	 */
	public int isShowPhone;
	/**
	 * 是否显示身份证后6位
	 */
	public boolean idCardLast6Show;
	/**
	 * 身份证后6位
	 */
	public String idCardLast6;

	/**
	 * 分公司名字
	 */
	public String companyName;
	/**
	 * 面看计划表_计划时间
	 */
	public String plan_time;
	/**
	 * 面看计划表_准备户型
	 */
	public String ready_house_type;
	/**
	 * 面看计划表_其他内容
	 */
	public String other_content;
	/**
	 * 客户链接
	 */
	public String customer_url;

	/**
	 * 报备提交人数
	 */
	public int customer_num;
	/**
	 * 当前报备类型
	 */
	public int filingType;
	/**
	 * 过保时间
	 */
	public String limit_time;

	/**
	 * 报备状态
	 */
	public int status;

	/**
	 * Returns null for null input, otherwise a new instance with every string field non-null.
	 */
	public static ManagerBaoBei fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		ManagerBaoBei localItem = new ManagerBaoBei();
		// 隐藏细节
		localItem.idCardLast6 = jsonObject.optString("idCardLast6");
		localItem.idCardLast6Show = jsonObject.optBoolean("idCardLast6Show");
		// 0 when the key is missing.
		localItem.isShowPhone = jsonObject.optInt("isShowPhone");

		localItem.assigned = jsonObject.optString("assigned");
		localItem.isFollowup = jsonObject.optString("isFollowup");
		localItem.companyName = jsonObject.optString("companyName");

		localItem.id = jsonObject.optString("id");
		localItem.sn = jsonObject.optString("sn");
		localItem.customer_id = jsonObject.optString("customer_id");
		localItem.customer_name = jsonObject.optString("customer_name");
		localItem.customer_phone = jsonObject.optString("customer_phone");
		localItem.customer_url = jsonObject.optString("customer_url");

		localItem.realty_id = jsonObject.optString("realty_id");
		localItem.realty_name = jsonObject.optString("realty_name");

		localItem.plan_time = jsonObject.optString("plan_time");
		localItem.ready_house_type = jsonObject.optString("ready_house_type");
		// Unlike the other string fields, this value and limit_time are passed through
		// ManagerUtil.dealNullString after optString before being stored.
		localItem.other_content = ManagerUtil.dealNullString(jsonObject.optString("other_content"));

		localItem.customer_num = jsonObject.optInt("customer_num");
		localItem.filingType = jsonObject.optInt("filingType");

		localItem.create_time = jsonObject.optString("create_time");
		localItem.limit_time = ManagerUtil.dealNullString(jsonObject.optString("limit_time"));

		localItem.customerIdsAndName = jsonObject.optString("customerIdsAndName");
		localItem.status = jsonObject.optInt("status");

		return localItem;
	}

	/**
	 * Writes every field that fromJson reads except isShowPhone and assigned, so those two fields
	 * are not carried through a toJson and fromJson round trip.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("idCardLast6Show", idCardLast6Show);
		localItemObject.put("idCardLast6", idCardLast6);
		localItemObject.put("isFollowup", isFollowup);
		localItemObject.put("companyName", companyName);

		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		localItemObject.put("customer_id", customer_id);
		localItemObject.put("customer_name", customer_name);
		localItemObject.put("customer_phone", customer_phone);
		localItemObject.put("customer_url", customer_url);
		localItemObject.put("realty_id", realty_id);
		localItemObject.put("realty_name", realty_name);
		localItemObject.put("plan_time", plan_time);
		localItemObject.put("ready_house_type", ready_house_type);
		localItemObject.put("other_content", other_content);
		localItemObject.put("customer_num", customer_num);
		localItemObject.put("filingType", filingType);

		localItemObject.put("create_time", create_time);
		localItemObject.put("limit_time", limit_time);
		localItemObject.put("status", status);
		localItemObject.put("customerIdsAndName", customerIdsAndName);
		return localItemObject;
	}
}
