/*
 * Holds one developer SMS record (开发商短信) with its content, send status, product and dates.
 * fromJson builds it from a JSON object and toJson writes it back under the same nine keys.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发商短信
 * 
 */
public class DevelopersSMS extends Model {

	public String id;
	public String content; // 内容
	public String status; // QUEUED?发送中：FAILED？发送不成功：SUCCESS？发送成功：FAIL?接口调用失败

	public String productName; // 产品名称

	public String sn; // 编号

	public String msg; // 返回信息

	public String filingDate; // 发送时间

	public String createDate; // 创建时间

	public String memberName; // 我自己的名称

	/**
	 * Neither fromJson nor toJson touches this selection flag, so it is false after parsing and
	 * never reaches JSON.
	 */
	public boolean check; // 选中状态

	public DevelopersSMS() {
	}

	/**
	 * Returns null for a null object, and absent keys give "". status keeps the server's text,
	 * such as "QUEUED" or "SUCCESS", with no conversion.
	 */
	public static DevelopersSMS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		DevelopersSMS i = new DevelopersSMS();
		i.id = json.optString("id");
		i.content = json.optString("content");
		i.status = json.optString("status");

		i.productName = json.optString("productName");
		i.sn = json.optString("sn");
		i.msg = json.optString("msg");
		i.filingDate = json.optString("filingDate");

		i.createDate = json.optString("createDate");

		i.memberName = json.optString("memberName");

		return i;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("id", id);
		json.put("content", content);
		json.put("status", status);
		json.put("productName", productName);
		json.put("sn", sn);
		json.put("msg", msg);
		json.put("filingDate", filingDate);
		json.put("createDate", createDate);

		json.put("memberName", memberName);

		return json;
	}

}
