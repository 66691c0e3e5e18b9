/*
 * Holds the full detail of one deal and moves it between JSON and fields. The detail covers
 * property and room, customer, the linked viewing, price, area, payment method, total and agent
 * commissions, realtor and store, and review state. fromJson reads every key leniently with opt
 * getters and puts "-" in idCardLast6 and customer_num when they are empty; toJson writes the same
 * keys back. Keys mostly equal field names; daikan_sn is the exception and uses "daikansn" in both
 * directions. Money values are boxed Doubles, while mianji and customer_num stay text.
 */
package com.telsavan.manager.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoInfo extends Model implements Serializable {
	/**
	 * Fixed at 1, so changing the field list does not alter the serialization identity; fields
	 * missing from an older stream keep their defaults.
	 */
	private static final long serialVersionUID = 1L;

	// 成交ID
	public String id;
	// 成交编号
	public String sn;
	// 跟谁带看转成交
	public String daikanzhuanchengjiaoren;
	// 报备类型
	public int filingType;
	// 报备楼盘ID
	public String realty_id;
	// 报备楼盘名
	public String realty_name;
	// 证件后6位
	public String idCardLast6;
	// 房号
	public String fanghao;
	// 客户ID
	public String customer_id;
	// 客户姓名
	public String customer_name;
	// 客户性别
	public String customer_gender;
	// 客户电话
	public String customer_phone;
	// 客户数
	public String customer_num;
	// 客户链接
	public String customer_url;
	// 成交日期
	public String deal_date;
	// 成交总价
	public Double zongjia;
	// 户型
	public String huxing;
	// 成交付款方式
	public String fukuan;
	// 面积
	public String mianji;
	// 佣金
	public Double yongjin;
	// 佣金比例
	public Double yongjinbili;
	// 总佣金
	public Double zongyongjin;
	// 单价
	public Double danjia;
	// 带看ID
	public String daikan_id;
	// 带看编号
	public String daikan_sn;
	// 业务员佣金比例
	public Double agent_yongjinbili;
	// 业务员佣金
	public Double agent_yongjin;
	// 业务员总佣金
	public Double agent_zongyongjin;
	// 经纪人ID
	public String realtor_id;
	// 经纪人姓名
	public String realtor_name;
	// 经纪人电话
	public String realtor_phone;
	// 门店ID
	public String company_id;
	// 门店名
	public String company_name;
	// 审核人ID
	public String audit_id;
	// 审核人
	public String audit_name;
	// 审核描述
	public String audit_content;
	// 审核时间
	public String audit_time;
	// 状态
	public int status;
	// 证据链接
	public String evidence_url;
	// 客户ID和客户名拼接
	public String customerIdsAndName;
	// 带看联系人
	public String viewMan;
	// 带看联系电话
	public String viewTel;
	// 是否显示门店
	public boolean isShowCompany = false;
	// 客户实名
	public String customerRealName;

	/**
	 * Returns null for a null input. Every money field, zongjia included, is read with default 0.
	 */
	public static ManagerChengJiaoInfo fromJson(JSONObject jsonObject)
			throws JSONException {
		// Returns null for a null object, otherwise a new instance with every field set from its
		// key.
		ManagerChengJiaoInfo localItem = null;
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem = new ManagerChengJiaoInfo();
			localItem.daikanzhuanchengjiaoren = jsonObject
					.optString("daikanzhuanchengjiaoren");
			localItem.id = jsonObject.optString("id");
			localItem.sn = jsonObject.optString("sn");
			localItem.filingType = jsonObject.optInt("filingType");
			localItem.realty_id = jsonObject.optString("realty_id");
			localItem.realty_name = jsonObject.optString("realty_name");
			localItem.idCardLast6 = jsonObject.optString("idCardLast6");
			// An empty idCardLast6 becomes "-", and toJson writes that "-" back, so a round trip
			// does not restore the empty value.
			if (TextUtil.isEmpty(localItem.idCardLast6)) {
				localItem.idCardLast6 = "-";
			}
			localItem.fanghao = jsonObject.optString("fanghao");
			localItem.customer_id = jsonObject.optString("customer_id");
			localItem.customer_name = jsonObject.optString("customer_name");
			localItem.customer_gender = jsonObject.optString("customer_gender");
			localItem.customer_phone = jsonObject.optString("customer_phone");
			localItem.customer_num = jsonObject.optString("customer_num");
			// customer_num is text in this type, so an empty value can be replaced by "-". In
			// ManagerBaoBeiInfo the same key is an int read with optInt.
			if (TextUtil.isEmpty(localItem.customer_num)) {
				localItem.customer_num = "-";
			}
			localItem.customer_url = jsonObject.optString("customer_url");
			localItem.deal_date = jsonObject.optString("deal_date");
			// A missing or non-numeric zongjia defaults to 0, so toJson can put it.
			localItem.zongjia = jsonObject.optDouble("zongjia", 0);
			localItem.huxing = jsonObject.optString("huxing");
			localItem.fukuan = jsonObject.optString("fukuan");
			localItem.mianji = jsonObject.optString("mianji");
			// The commission, rate, total commission and unit price are stored as received, and
			// none is derived from another. For example, a payload with yongjinbili 2 and zongjia
			// 1000000 keeps whatever zongyongjin it carries.
			localItem.yongjin = jsonObject.optDouble("yongjin", 0);
			localItem.yongjinbili = jsonObject.optDouble("yongjinbili", 0);
			localItem.zongyongjin = jsonObject.optDouble("zongyongjin", 0);
			localItem.danjia = jsonObject.optDouble("danjia", 0);
			localItem.daikan_id = jsonObject.optString("daikan_id");
			// The key has no underscore ("daikansn"), unlike "daikan_id"; toJson mirrors this
			// spelling.
			localItem.daikan_sn = jsonObject.optString("daikansn");
			localItem.agent_yongjinbili = jsonObject.optDouble(
					"agent_yongjinbili", 0);
			localItem.agent_yongjin = jsonObject.optDouble("agent_yongjin", 0);
			localItem.agent_zongyongjin = jsonObject.optDouble(
					"agent_zongyongjin", 0);
			// The realtor and store keys here match the field names, unlike ManagerBaoBeiInfo,
			// which reads "memberid" and "companyName".
			localItem.realtor_id = jsonObject.optString("realtor_id");
			localItem.realtor_name = jsonObject.optString("realtor_name");
			localItem.realtor_phone = jsonObject.optString("realtor_phone");
			localItem.company_id = jsonObject.optString("company_id");
			localItem.company_name = jsonObject.optString("company_name");
			// The audit fields have no "-" fallback in this type, so empty values stay empty.
			localItem.audit_id = jsonObject.optString("audit_id");
			localItem.audit_name = jsonObject.optString("audit_name");
			localItem.audit_content = jsonObject.optString("audit_content");
			localItem.audit_time = jsonObject.optString("audit_time");
			localItem.status = jsonObject.optInt("status");
			localItem.evidence_url = jsonObject.optString("evidence_url");
			localItem.customerIdsAndName = jsonObject
					.optString("customerIdsAndName");
			localItem.viewMan = jsonObject.optString("viewMan");
			localItem.viewTel = jsonObject.optString("viewTel");
			// optBoolean gives false when the key is absent, matching the field's initial value.
			localItem.isShowCompany = jsonObject.optBoolean("isShowCompany");
			localItem.customerRealName = jsonObject.optString("customerRealName");
		}
		return localItem;
	}

	/**
	 * Writes every key that fromJson reads. The boxed Double fields go through put(String,
	 * Object), so a null one, as on an instance built with new, drops its key rather than writing
	 * a value.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("daikanzhuanchengjiaoren", daikanzhuanchengjiaoren);
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		localItemObject.put("filingType", filingType);
		localItemObject.put("realty_id", realty_id);
		localItemObject.put("realty_name", realty_name);
		localItemObject.put("idCardLast6", idCardLast6);
		localItemObject.put("fanghao", fanghao);
		localItemObject.put("customer_id", customer_id);
		localItemObject.put("customer_name", customer_name);
		localItemObject.put("customer_gender", customer_gender);
		localItemObject.put("customer_phone", customer_phone);
		localItemObject.put("customer_num", customer_num);
		localItemObject.put("customer_url", customer_url);
		localItemObject.put("deal_date", deal_date);
		localItemObject.put("zongjia", zongjia);
		localItemObject.put("huxing", huxing);
		localItemObject.put("fukuan", fukuan);
		localItemObject.put("mianji", mianji);
		localItemObject.put("yongjin", yongjin);
		localItemObject.put("yongjinbili", yongjinbili);
		localItemObject.put("zongyongjin", zongyongjin);
		localItemObject.put("danjia", danjia);
		localItemObject.put("daikan_id", daikan_id);
		localItemObject.put("daikansn", daikan_sn);
		localItemObject.put("agent_yongjin", agent_yongjin);
		localItemObject.put("agent_yongjinbili", agent_yongjinbili);
		localItemObject.put("agent_zongyongjin", agent_zongyongjin);
		localItemObject.put("realtor_id", realtor_id);
		localItemObject.put("realtor_name", realtor_name);
		localItemObject.put("realtor_phone", realtor_phone);
		localItemObject.put("company_id", company_id);
		localItemObject.put("company_name", company_name);
		localItemObject.put("audit_id", audit_id);
		localItemObject.put("audit_name", audit_name);
		localItemObject.put("audit_content", audit_content);
		localItemObject.put("audit_time", audit_time);
		localItemObject.put("status", status);
		localItemObject.put("evidence_url", evidence_url);
		localItemObject.put("customerIdsAndName", customerIdsAndName);
		localItemObject.put("viewMan", viewMan);
		localItemObject.put("viewTel", viewTel);
		localItemObject.put("isShowCompany", isShowCompany);
		localItemObject.put("customerRealName", customerRealName);
		return localItemObject;
	}
}
