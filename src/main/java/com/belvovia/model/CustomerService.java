/*
 * Parses one assigned customer from JSON into public string fields plus a list of follow-up logs
 * built by Logs.fromJson. The list starts empty and only grows inside fromJson.
 */
package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户数据
 */
public class CustomerService {
	/** 指派时间 */
	public String assignedTime;
	/** 推荐时间 */
	public String recommondTime;
	public String birthday;
	/** 手机 */
	public String mobile;
	/** 地址 */
	public String address;
	/** 备注 */
	public String remark;
	/** id */
	public String id;
	/** 名称 */
	public String name;
	/** 电话 */
	public String phone;
	/** 性别 */
	public String sex;
	/** 意向 */
	public String intent;
	/** 地区 */
	public String area;
	public int check;
	/** 标签 */
	public String label;
	
	/** 跟进客户日志列表 */
	public List<Logs> lists = new ArrayList<Logs>();

	/**
	 * Missing keys become empty strings, and check is not read, so it stays 0. Unlike the
	 * recommendation bean, a lists element that is not a JSON object makes getJSONObject throw,
	 * and the JSONException aborts the whole parse instead of skipping that entry.
	 */
	public static CustomerService fromJson(JSONObject json)
			throws JSONException {
		if (json == null) {
			return null;
		}
		CustomerService customerService = new CustomerService();
		customerService.assignedTime = json.optString("assignedTime");
		customerService.recommondTime = json.optString("recommondTime");
		customerService.birthday = json.optString("birthday");
		customerService.mobile = json.optString("mobile");
		customerService.address = json.optString("address");
		customerService.remark = json.optString("remark");
		customerService.id = json.optString("id");
		customerService.name = json.optString("name");
		customerService.phone = json.optString("phone");
		customerService.sex = json.optString("sex");
		customerService.intent = json.optString("intent");
		customerService.area = json.optString("area");
		customerService.label = json.optString("label");
		
		JSONArray array = json.optJSONArray("lists");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject so = array.getJSONObject(i);
				customerService.lists.add(Logs.fromJson(so));
			}
		}
		return customerService;
	}
}
