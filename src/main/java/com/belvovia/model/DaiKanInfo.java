/*
 * Holds one viewing record (带看) with its customer, property, report, deal and audit details.
 * fromJson fills it from a server JSON object and toJson turns it back into JSON. The class
 * extends Model and is Serializable, so one instance can be stored or passed on as a whole. Only
 * fromJson cleans input: it swaps the literal text "null" for "" in the image fields and a blank
 * creation time for "-". toJson writes fewer keys than fromJson reads, so a round trip drops some
 * fields.
 */
package com.belvovia.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代看信息
 * 
 */
public class DaiKanInfo extends Model implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id; // 带看ID
	public String sn; // 带看编号
	public String viewTel; // 代看人手机
	public String viewMan; // 代看人姓名
	public String customer_id; // 客户ID
	public String customer_name; // 客户姓名
	public String customer_gender; // 客户性别
	public String customer_phone; // 客户手机
	public String customer_url; // 客户头像 （URL）

	public int isShowphone;// 是否显示报备人手机号

	public String realty_id; // 楼盘ID
	public String realty_name; // 楼盘名称
	public String visit_time; // 带看时间
	public String visit_content; // 带看情况说明
	public String create_time; // 创建时间 (保存带看时间)
	public String limit_time; // 成交有效期（有效期截至时间）
	public String evidence_url; // 上传图片
	public int status; // 带看状态：-1(无效)、0(待审核)、1(跟进中)、2(已认购)、3(已成交)

	public String audit_id; // 审核人ID
	public String audit_name; // 审核人名字

	public String audit_content; // 审核内容

	public String audit_time; // 审核时间

	public String customerIdsAndName;

	public int chengjiao_status; // 报备成交跳转类型
	public String chengjiao_audit_time; // 报备成交审核时间
	public String chengjiao_create_time; // 报备成交成添加时间
	public String baobei_create_time; // 报备添加时间
	public String baobei_audit_time; // 报备审核时间
	public String baobeiId; // 报备ID
	public String idCardLast6;// 报备证件后6位
	public String baobeizhuandaikanren; // 报备转带看人（是否从首次报备转带看）

	public String evidence_urls;// 报备凭证图片列表
	public int filingType;// 1是报备，0是预约带看

	public boolean uploadView;// 是否允许上传带看

	public DaiKanInfo() {
	}

	/**
	 * Returns null for a null object. Every field is read with an opt* call, so a missing key
	 * never throws: strings become "", ints 0 and booleans false. Some JSON keys differ from the
	 * field names: "isShowPhone" feeds isShowphone and "baobeiid" feeds baobeiId.
	 */
	public static DaiKanInfo fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		DaiKanInfo i = new DaiKanInfo();
		i.idCardLast6 = json.optString("idCardLast6");
		i.uploadView = json.optBoolean("uploadView");
		i.isShowphone = json.optInt("isShowPhone");
		i.baobeiId = json.optString("baobeiid");
		i.chengjiao_create_time = json.optString("chengjiao_create_time");
		i.chengjiao_audit_time = json.optString("chengjiao_audit_time");
		i.chengjiao_status = json.optInt("chengjiao_status");
		i.baobei_create_time = json.optString("baobei_create_time");
		i.baobei_audit_time = json.optString("baobei_audit_time");
		i.baobeizhuandaikanren = json.optString("baobeizhuandaikanren");
		i.evidence_urls = json.optString("evidence_urls");
		// optString returns a JSON null as the text "null". Both image fields are reset to "" here
		// and at evidence_url below. Other fields keep "null" unless they pass through
		// Util.dealNullString.
		if ("null".equals(i.evidence_urls)) {
			i.evidence_urls = "";
		}
		i.filingType = json.optInt("filingType");
		i.id = json.optString("id");
		i.viewTel = json.optString("viewTel");
		i.viewMan = json.optString("viewMan");
		i.sn = json.optString("sn");
		i.customer_id = json.optString("customer_id");
		i.customer_name = json.optString("customer_name");
		i.customer_gender = json.optString("customer_gender");
		i.customer_phone = json.optString("customer_phone");
		i.customer_url = json.optString("customer_url");
		i.realty_id = json.optString("realty_id");
		i.realty_name = json.optString("realty_name");
		i.visit_time = json.optString("visit_time");
		i.visit_content = Util.dealNullString(json.optString("visit_content"));
		i.create_time = json.optString("create_time");
		// An absent or empty creation time is stored as "-". For example, {"create_time":""}
		// yields create_time "-".
		if (TextUtil.isEmpty(i.create_time)) {
			i.create_time = "-";
		}
		i.limit_time = json.optString("limit_time");
		i.evidence_url = json.optString("evidence_url");
		if ("null".equals(i.evidence_url)) {
			i.evidence_url = "";
		}
		i.status = json.optInt("status");

		i.audit_id = json.optString("audit_id");
		i.audit_name = Util.dealNullString(json.optString("audit_name"));

		i.audit_content = Util
				.dealNullString(json.optString("audit_content"));
		i.audit_time = Util.dealNullString(json.optString("audit_time"));

		i.customerIdsAndName = json.optString("customerIdsAndName");

		return i;
	}

	/**
	 * Writes the record under the keys fromJson reads, but leaves out isShowphone, uploadView,
	 * baobeiId and evidence_urls. When the output is parsed again, those come back as 0, false, ""
	 * and "". The int fields always appear. A null String field drops its key, because
	 * JSONObject.put removes a key given a null value.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("idCardLast6", idCardLast6);
		json.put("chengjiao_status", chengjiao_status);
		json.put("chengjiao_audit_time", chengjiao_audit_time);
		json.put("chengjiao_create_time", chengjiao_create_time);
		json.put("baobei_create_time", baobei_create_time);
		json.put("baobei_audit_time", baobei_audit_time);
		json.put("baobeizhuandaikanren", baobeizhuandaikanren);
		json.put("id", id);
		json.put("sn", sn);
		json.put("viewTel", viewTel);
		json.put("viewMan", viewMan);
		json.put("customer_id", customer_id);
		json.put("customer_name", customer_name);
		json.put("customer_gender", customer_gender);
		json.put("customer_phone", customer_phone);
		json.put("customer_url", customer_url);
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("visit_time", visit_time);
		json.put("visit_content", visit_content);
		json.put("create_time", create_time);
		json.put("limit_time", limit_time);
		json.put("evidence_url", evidence_url);
		json.put("status", status);
		json.put("filingType", filingType);

		json.put("audit_id", audit_id);
		json.put("audit_name", audit_name);

		json.put("audit_content", audit_content);
		json.put("audit_time", audit_time);

		json.put("customerIdsAndName", customerIdsAndName);

		return json;
	}

}
