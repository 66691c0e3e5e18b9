/*
 * Holds one recommendation record with brand, member, area, contact, status, audit and
 * button-visibility fields, and maps it to and from org.json objects. fromJson and toJson use the
 * same 22 keys, so a toJson result parses back to equal values.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuijian {

	public String brandName;//推荐来源品牌
	public String memberTel;
	public String areaName;//意向区域
	public String sn;
	public String remarks;
	public String name;//推荐人
	public String mobile;//推荐人
	public String statusName;
	public String abroadCustomerFilingId;
	public String memberName;//推荐来源company
	public String auditDescription;
	public String createTime;
	public String sourceAreaName;//来源地区
	public int gender;
	public int status;
	/**
	 * area and member are boxed Longs. fromJson fills them with optLong, so after parsing they are
	 * 0 rather than null when the key is missing. On an instance built directly they start as
	 * null.
	 */
	public Long area;
	public Long member;
	public String isShowAssginBnt; // 如果显示分配按钮则返回1不显示返回0
	public String isShowCheckBnt;// 如果显示审核按钮则返回1不显示返回0
	public String assignMember; // 已分配负责人
	public String productName; // 产品名称
	/**
	 * findMemberName is private and has no accessor in this class. Only fromJson sets it and only
	 * toJson reads it.
	 */
	private String findMemberName; // 寻客商

	public static ManagerTuijian fromJson(JSONObject obj) throws JSONException {

		// A null JSON object gives null. Each missing string key becomes "".
		if (obj == null) {
			return null;
		}

		ManagerTuijian item = new ManagerTuijian();

		item.brandName = obj.optString("brandName");
		item.memberTel = obj.optString("memberTel");
		item.areaName = obj.optString("areaName");
		item.sn = obj.optString("sn");
		item.remarks = obj.optString("remarks");
		item.name = obj.optString("name");
		item.mobile = obj.optString("mobile");
		item.statusName = obj.optString("statusName");
		item.abroadCustomerFilingId = obj.optString("abroadCustomerFilingId");
		item.memberName = obj.optString("memberName");
		item.auditDescription = obj.optString("auditDescription");
		item.createTime = obj.optString("createTime");
		item.sourceAreaName = obj.optString("sourceAreaName");
		item.isShowAssginBnt = obj.optString("isShowAssginBnt");
		item.isShowCheckBnt = obj.optString("isShowCheckBnt");
		// gender and status become 0 if the key is missing or not an integer.
		item.gender = obj.optInt("gender");
		item.status = obj.optInt("status");
		item.area = obj.optLong("area");
		item.member = obj.optLong("member");
		item.assignMember = obj.optString("assignMember");
		item.findMemberName = obj.optString("findMemberName");
		item.productName = obj.optString("productName");

		return item;
	}

	/**
	 * The keys are written in a different order from the one fromJson reads them in. The order of
	 * the put calls has no effect on parsing the object back.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();

		obj.put("brandName", brandName);
		obj.put("productName", productName);
		obj.put("areaName", areaName);
		obj.put("memberTel", memberTel);
		obj.put("sn", sn);
		obj.put("remarks", remarks);
		obj.put("name", name);
		obj.put("mobile", mobile);
		obj.put("statusName", statusName);
		obj.put("abroadCustomerFilingId", abroadCustomerFilingId);
		obj.put("memberName", memberName);
		obj.put("auditDescription", auditDescription);
		obj.put("createTime", createTime);
		obj.put("sourceAreaName", sourceAreaName);
		obj.put("gender", gender);
		obj.put("status", status);
		obj.put("area", area);
		obj.put("member", member);
		obj.put("isShowAssginBnt", isShowAssginBnt);
		obj.put("isShowCheckBnt", isShowCheckBnt);
		obj.put("assignMember", assignMember);
		obj.put("findMemberName", findMemberName);

		return obj;
	}

}
