/*
 * Maps a deal's detail between JSON and public fields, covering price, commission, evidence links
 * and the customer's filing and viewing times. fromJson reads keys leniently, except zongjia and
 * danjia, which are parsed from text into BigDecimal. toJson writes most fields back, with
 * commission amounts as Doubles and prices as BigDecimal. The JSON key daikansn maps to the field
 * daikan_sn in both directions.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengJiaoInfo extends Model implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String sn;
	public String realty_id;
	public String realty_name;
	public String fanghao;
	public String customer_id;
	public String customer_name;
	public String customer_gender;//gender选择的状态,0丨女、1丨男
	public String customer_phone;
	public String customer_url;
	public String deal_date;
	public String idCardLast6 ;//身份证后6位

	/**
	 * Holds the exact decimal text from the record, so a value such as "1250000.50" keeps both of
	 * its fraction digits.
	 */
	public BigDecimal zongjia;
	public String huxing;
	public String fukuan;
	public String mianji;
	/**
	 * The three commission values default to 0.0 through optDouble's fallback argument. They are
	 * therefore never NaN after fromJson, and toJson can put them without the NaN check that
	 * ChengJiao needs.
	 */
	public Double yongjin;//佣金金额
	public Double yongjinbili;//佣金比例
	public Double zongyongjin;//总佣金额
	public BigDecimal danjia;
	public String daikan_id;
	public String daikan_sn;
	public String audit_id;
	public String audit_name;
	public String audit_content;
	public String audit_time;
	public int status;//0丨待审核 1丨已取消 2丨已拒绝 3丨已有效  4丨已过期
	public String evidence_url;

	public String evidence_urls;//成交多张上传

	public String customerIdsAndName;
	public String baobei_id;
	public String baobei_create_time;
	public String baobei_audit_time;
	public String daikanzhuanchengjiaoren;
	public String daikan_create_time;
	public String daikan_audit_time;

	public String viewMan;//带看人
	public String viewTel;//带看电话

	public String viewEvidence_url;//带看审核转成交 单条数据

	public String viewEvidence_urls;//带看审核转成交 多张数据

	/**
	 * Read with optInt, so a record without this key reads as 0.
	 */
	public int filingType;//成交事件的颗粒度，用于区分是 报备转成交 还是 带看转成交
	public boolean isShowCharge;//是否展示佣金

	/**
	 * fromJson reads this with optBoolean, so it is false when absent.
	 */
	public boolean uploadView;

	public String customerRealName; //联系报备客户证件号6位后客户名称

	/**
	 * Unlike the other models this can throw on ordinary gaps: zongjia and danjia are built from
	 * text.
	 */
	public static ChengJiaoInfo fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			ChengJiaoInfo localItem = new ChengJiaoInfo();

			// Every read here uses an opt accessor except the two BigDecimal prices below.
			localItem.uploadView = json.optBoolean("uploadView");

			localItem.viewEvidence_urls = json.optString("viewEvidence_urls");

			localItem.viewEvidence_url = json.optString("viewEvidence_url");
			if ("null".equals(localItem.viewEvidence_url)){
				localItem.viewEvidence_url =  "";
			}

			if ("null".equals(localItem.viewEvidence_url)){
				localItem.viewEvidence_url =  "";
			}

			localItem.baobei_create_time = json.optString("baobei_create_time");
			localItem.baobei_audit_time = json.optString("baobei_audit_time");
			localItem.daikan_audit_time = json.optString("daikan_audit_time");
			localItem.daikan_create_time=json.optString("daikan_create_time");
			localItem.daikanzhuanchengjiaoren=json.optString("daikanzhuanchengjiaoren");

			localItem.baobei_id = json.optString("baobei_id");
			localItem.id = json.optString("id");
			localItem.sn = json.optString("sn");
			localItem.isShowCharge = json.optBoolean("isShowCharge");
			// A record without viewMan or viewTel leaves them empty.
			localItem.viewMan=json.optString("viewMan");  //带看人
			localItem.viewTel=json.optString("viewTel");  //带看手机号
			localItem.realty_id = json.optString("realty_id");
			localItem.realty_name = json.optString("realty_name");
			localItem.fanghao = json.optString("fanghao");
			localItem.customer_id = json.optString("customer_id");
			localItem.customer_name = json.optString("customer_name");
			localItem.customer_gender = json.optString("customer_gender");
			localItem.customer_phone = json.optString("customer_phone");
			localItem.idCardLast6 = json.optString("idCardLast6");
			localItem.customer_url = json.optString("customer_url");
			localItem.deal_date = json.optString("deal_date");
			// A missing zongjia gives "" and a JSON null gives "null". new BigDecimal rejects both
			// with NumberFormatException, which is unchecked and so escapes the declared
			// JSONException. A value such as "980000" parses with scale 0.
			localItem.zongjia= new BigDecimal(json.optString("zongjia"));
			localItem.huxing = json.optString("huxing");
			localItem.fukuan = json.optString("fukuan");
			localItem.mianji = json.optString("mianji");
			// The second argument replaces both a missing key and a value that cannot be coerced
			// to a number with 0.0.
			localItem.yongjin = json.optDouble("yongjin", 0.0);
			localItem.yongjinbili = json.optDouble("yongjinbili",0.0);
			localItem.zongyongjin = json.optDouble("zongyongjin",0.0);
			// danjia follows the same rule and must also be numeric text. Because zongjia is
			// parsed first, a bad zongjia throws before this line runs.
			localItem.danjia = new BigDecimal(json.optString("danjia"));
			localItem.daikan_id = json.optString("daikan_id");
			// The field daikan_sn is read from the key daikansn, and toJson writes it back under
			// daikansn as well.
			localItem.daikan_sn=json.optString("daikansn");
			localItem.audit_id = json.optString("audit_id");
			// Unlike in BaoBei, these audit texts get no "-" default; each holds whatever
			// Util.dealNullString returns.
			localItem.audit_name = Util.dealNullString(json.optString("audit_name"));
			localItem.audit_content = Util.dealNullString(json.optString("audit_content"));
			localItem.audit_time = Util.dealNullString(json.optString("audit_time"));
			// A missing status reads as 0.
			localItem.status = json.optInt("status");
			localItem.evidence_url = json.optString("evidence_url");
			localItem.customerIdsAndName = json.optString("customerIdsAndName");
			localItem.filingType = json.optInt("filingType");
			localItem.customerRealName = json.optString("customerRealName");
			localItem.evidence_urls = json.optString("evidence_urls");
			return localItem;
		}
	}
	
	//提供反解析的方法
	public JSONObject toJson() throws JSONException {
		// Keys whose value is null are removed by put, so fields never set are left out. The
		// commission Doubles cannot be NaN after fromJson, so put does not reject them.
		JSONObject json = new JSONObject();
		json.put("baobei_create_time", baobei_create_time);
		json.put("baobei_audit_time", baobei_audit_time);
		json.put("daikan_audit_time", daikan_audit_time);
		json.put("daikanzhuanchengjiaoren", daikanzhuanchengjiaoren);
		json.put("daikan_create_time", daikan_create_time);
		json.put("daikanzhuanchengjiaoren", daikanzhuanchengjiaoren);
		json.put("sn", sn);
		json.put("isShowCharge", isShowCharge);
		json.put("viewMan", viewMan);
		json.put("viewTel", viewTel);
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("fanghao", fanghao);
		json.put("customer_id", customer_id);
		json.put("customer_name", customer_name);
		json.put("customer_gender", customer_gender);
		json.put("customer_phone", customer_phone);
		json.put("idCardLast6", idCardLast6);
		json.put("customer_url", customer_url);
		json.put("deal_date", deal_date);
		// Both prices are put as BigDecimal Number objects, not as strings.
		json.put("zongjia", zongjia);
		json.put("huxing", huxing);
		json.put("fukuan", fukuan);
		json.put("mianji", mianji);
		json.put("yongjin", yongjin);
		json.put("yongjinbili", yongjinbili);
		json.put("zongyongjin", zongyongjin);
		json.put("danjia", danjia);
		json.put("daikan_id", daikan_id);
		json.put("daikansn",daikan_sn);
		json.put("audit_id", audit_id);
		json.put("audit_name", audit_name);
		json.put("audit_content", audit_content);
		json.put("audit_time", audit_time);
		json.put("status", status);
		json.put("evidence_url", evidence_url);
		json.put("customerIdsAndName", customerIdsAndName);
		json.put("baobei_id", baobei_id);
		json.put("filingType", filingType);
		json.put("customerRealName", customerRealName);
		json.put("id", id);
		return json;
	}
}
