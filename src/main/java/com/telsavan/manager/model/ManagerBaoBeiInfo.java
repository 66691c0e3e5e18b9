/*
 * Holds one filing record's details and converts them between a JSON object and public fields.
 * fromJson reads each key with a lenient opt getter, so a missing key gives empty text, 0 or false
 * instead of throwing. Several display fields that arrive empty are set to "-". It also builds the
 * Log list from the "logs" array through ManagerLog.fromJson, and toJson writes that list back
 * under the same key. Most keys match the field names, but the realtor and store fields use server
 * keys such as "memberid" and "companyName", in both directions.
 */
package com.telsavan.manager.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBaoBeiInfo extends Model implements Serializable {
	/**
	 * Kept fixed at 1, so adding or removing fields does not change the serialization identity:
	 * older streams still load, and fields they lack keep their defaults.
	 */
	private static final long serialVersionUID = 1L;
	// ID
	public String id;
	// 编号
	public String sn;
	// 客户ID
	public String customer_id;
	// 客户姓名
	public String customer_name;
	// 客户性别
	public String customer_gender;
	// 客户手机
	public String customer_phone;
	// 报备客户链接
	public String customer_url;
	// 报备楼盘ID
	public String realty_id;
	// 报备楼盘名
	public String realty_name;
	// 报备楼盘户型
	public String ready_house_type;
	// 到访时间
	public String plan_time;
	// 其它内容
	public String other_content;
	// 报备客户数
	public int customer_num;
	// 报备时间
	public String create_time;
	// 报备有效期
	public String limit_time;
	// 报备经纪人ID
	public String realtor_id;
	// 报备经纪人名
	public String realtor_name;
	// 报备经纪人电话
	public String realtor_phone;
	// 报备经纪人门店ID
	public String company_id;
	// 报备经纪人门店名
	public String company_name;
	// 报备审核人ID
	public String audit_id;
	// 报备审核人
	public String audit_name;
	// 报备审核描述
	public String audit_content;
	// 报备审核时间
	public String audit_time;
	// 报备状态
	public int status;
	// 是否显示电话
	public int isShowPhone;
	// 客户ID和客户名拼接
	public String customerIdsAndName;
	// 带看联系人
	public String viewMan;
	// 带看联系电话
	public String viewTel;
	// 证件后6位
	public String idCardLast6;
	// 是否显示证件后6位
	public boolean idCardLast6Show;
	// 是否显示门店
	public boolean isShowCompany = false;
	// 是否跟进
	public String isFollowup;
	public String assigned;
	// 报备类型
	public int filingType;
	public String dynatownName;
	// 案场案务电话
	public String dynatownTel;

	// 日志
	public ArrayList<ManagerLog> Log = new ArrayList<ManagerLog>();

	/**
	 * Returns null for a null object, otherwise a new instance. The "logs" loop is where parsing
	 * can fail: getJSONObject throws JSONException when an element is not an object, the exception
	 * propagates, and no instance is returned.
	 */
	public static ManagerBaoBeiInfo fromJson(JSONObject jsonObject)
			throws JSONException {
		ManagerBaoBeiInfo localItem = null;
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem = new ManagerBaoBeiInfo();
			localItem.idCardLast6 = jsonObject.optString("idCardLast6");
			// An empty or missing idCardLast6 becomes "-". toJson then writes "-" back, so a round
			// trip does not restore the empty value.
			if (TextUtil.isEmpty(localItem.idCardLast6)) {
				localItem.idCardLast6 = "-";
			}
			// optBoolean gives false when the key is absent.
			localItem.idCardLast6Show = jsonObject
					.optBoolean("idCardLast6Show");
			// optInt gives 0 when the key is absent or not numeric, and the same holds for
			// filingType, customer_num and status.
			localItem.isShowPhone = jsonObject.optInt("isShowPhone");
			localItem.assigned = jsonObject.optString("assigned");
			localItem.isFollowup = jsonObject.optString("isFollowup");
			localItem.dynatownName = jsonObject.optString("dynatownName");
			localItem.dynatownTel = jsonObject.optString("dynatownTel");
			localItem.filingType = jsonObject.optInt("filingType");
			localItem.id = jsonObject.optString("id");
			localItem.sn = jsonObject.optString("sn");
			localItem.customer_id = jsonObject.optString("customer_id");
			localItem.customer_name = jsonObject.optString("customer_name");
			localItem.customer_gender = jsonObject.optString("customer_gender");
			localItem.customer_phone = jsonObject.optString("customer_phone");
			localItem.customer_url = jsonObject.optString("customer_url");
			localItem.realty_id = jsonObject.optString("realty_id");
			localItem.realty_name = jsonObject.optString("realty_name");
			localItem.plan_time = jsonObject.optString("plan_time");
			localItem.ready_house_type = jsonObject
					.optString("ready_house_type");
			if (TextUtil.isEmpty(localItem.ready_house_type)) {
				localItem.ready_house_type = "-";
			}
			// The text passes through ManagerUtil.dealNullString before the empty check, so the
			// "-" fallback applies to whatever that helper returns.
			localItem.other_content = ManagerUtil.dealNullString(jsonObject
					.optString("other_content"));
			if (TextUtil.isEmpty(localItem.other_content)) {
				localItem.other_content = "-";
			}
			localItem.customer_num = jsonObject.optInt("customer_num");
			localItem.create_time = jsonObject.optString("create_time");
			// limit_time goes through the same helper but has no "-" fallback, so it can stay
			// empty.
			localItem.limit_time = ManagerUtil.dealNullString(jsonObject
					.optString("limit_time"));
			// The realtor and store fields come from "memberid", "memberName", "memberTel",
			// "companyid" and "companyName". toJson uses the same keys, so renaming one side alone
			// breaks the round trip.
			localItem.realtor_id = jsonObject.optString("memberid");
			localItem.realtor_name = jsonObject.optString("memberName");
			localItem.realtor_phone = jsonObject.optString("memberTel");
			localItem.company_id = jsonObject.optString("companyid");
			localItem.company_name = jsonObject.optString("companyName");
			localItem.audit_id = jsonObject.optString("audit_id");
			localItem.audit_name = jsonObject.optString("audit_name");
			// audit_name, audit_content and audit_time each fall back to "-" when empty. audit_id
			// has no fallback.
			if (TextUtil.isEmpty(localItem.audit_name)) {
				localItem.audit_name = "-";
			}
			localItem.audit_content = ManagerUtil.dealNullString(jsonObject
					.optString("audit_content"));
			if (TextUtil.isEmpty(localItem.audit_content)) {
				localItem.audit_content = "-";
			}
			localItem.audit_time = jsonObject.optString("audit_time");
			if (TextUtil.isEmpty(localItem.audit_time)) {
				localItem.audit_time = "-";
			}
			localItem.status = jsonObject.optInt("status");
			localItem.customerIdsAndName = jsonObject
					.optString("customerIdsAndName");
			localItem.viewMan = jsonObject.optString("viewMan");
			localItem.viewTel = jsonObject.optString("viewTel");
			localItem.isShowCompany = jsonObject.optBoolean("isShowCompany");
			// 日志
			JSONArray subItemArray = jsonObject.optJSONArray("logs");
			// optJSONArray returns null when "logs" is missing or is not an array. In that case
			// Log keeps its empty initial list. Entries are added in array order.
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					ManagerLog subItem = ManagerLog.fromJson(subItemObject);
					localItem.Log.add(subItem);
				}
			}
		}
		return localItem;
	}

	/**
	 * Writes under the same key names fromJson reads, including the member and company keys. put
	 * with a null value removes the key, so a String field left null, as on an instance built with
	 * new, is omitted rather than written.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("idCardLast6Show", idCardLast6Show);
		localItemObject.put("idCardLast6", idCardLast6);
		localItemObject.put("assigned", assigned);
		localItemObject.put("isFollowup", isFollowup);
		localItemObject.put("dynatownTel", dynatownTel);
		localItemObject.put("dynatownName", dynatownName);
		localItemObject.put("filingType", filingType);
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		localItemObject.put("customer_id", customer_id);
		localItemObject.put("customer_name", customer_name);
		localItemObject.put("customer_gender", customer_gender);
		localItemObject.put("customer_phone", customer_phone);
		localItemObject.put("customer_url", customer_url);
		localItemObject.put("realty_id", realty_id);
		localItemObject.put("realty_name", realty_name);
		localItemObject.put("plan_time", plan_time);
		localItemObject.put("ready_house_type", ready_house_type);
		localItemObject.put("other_content", other_content);
		localItemObject.put("customer_num", customer_num);
		localItemObject.put("create_time", create_time);
		localItemObject.put("limit_time", limit_time);
		localItemObject.put("memberid", realtor_id);
		localItemObject.put("memberName", realtor_name);
		localItemObject.put("memberTel", realtor_phone);
		localItemObject.put("companyid", company_id);
		localItemObject.put("companyName", company_name);
		localItemObject.put("audit_id", audit_id);
		localItemObject.put("audit_name", audit_name);
		localItemObject.put("audit_content", audit_content);
		localItemObject.put("audit_time", audit_time);
		localItemObject.put("status", status);
		localItemObject.put("customerIdsAndName", customerIdsAndName);
		localItemObject.put("viewMan", viewMan);
		localItemObject.put("viewTel", viewTel);
		localItemObject.put("isShowCompany", isShowCompany);
		// 日志
		JSONArray itemJSONArray = new JSONArray();
		JSONObject itemJSONObject = null;
		for (int i = 0; i < Log.size(); i++) {
			ManagerLog itemData = Log.get(i);
			itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("logs", itemJSONArray);
		return localItemObject;
	}
}
