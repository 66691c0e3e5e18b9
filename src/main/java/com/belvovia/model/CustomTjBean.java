/*
 * Builds one customer-recommendation record from a JSON object: it copies each string and boolean
 * field, then turns each element of the lists array into a follow-up log through Logs.fromJson.
 */
package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户推荐数据
 */
public class CustomTjBean {
	public String productName;
	/** 是否操作 */
	public boolean isOperation;
	/** 城市id */
	public String areaId;
	/** id */
	public String id;
	/** 客户名称 */
	public String customerName;
	/** 客户电话 */
	public String customerPhone;
	/** 性别 */
	public String gender;
	/** 所在地区 */
	public String area;
	/** 状态 */
	public String state;
	/** 备注 */
	public String remarks;
	/** 服务管家id */
	public String seviceId;
	/** 是否选中 */
	public boolean ischeck;
	/** 跟进客户日志列表 */
	public List<Logs> lists = new ArrayList<Logs>();

	/**
	 * Missing keys give empty strings and false, as optString and optBoolean return. ischeck is
	 * not read and stays false, and a null argument returns null.
	 */
	public static CustomTjBean fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		CustomTjBean tjBean = new CustomTjBean();
		tjBean.productName = json.optString("productName");
		tjBean.isOperation = json.optBoolean("isOperation");
		tjBean.areaId = json.optString("areaId");
		tjBean.id = json.optString("id");
		tjBean.customerName = json.optString("customerName");
		tjBean.customerPhone = json.optString("customerPhone");
		tjBean.gender = json.optString("gender");
		tjBean.area = json.optString("area");
		tjBean.state = json.optString("state");
		tjBean.remarks = json.optString("remarks");
		tjBean.seviceId = json.optString("seviceId");
		JSONArray array = json.optJSONArray("lists");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject yields null for an element that is not an object, and that null is
				// still passed to Logs.fromJson.
				tjBean.lists.add(Logs.fromJson(array.optJSONObject(i)));
			}
		}
		return tjBean;
	}
}
