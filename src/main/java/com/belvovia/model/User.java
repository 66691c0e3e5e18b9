/*
 * Holds a user's profile and counters, built from a server JSON object by fromJson and written
 * back out by toJson. fromJson fills numeric fields with optInt, so a missing or non-numeric key
 * becomes 0. String fields are filled with optString, which gives an empty string rather than
 * null. toJson writes a narrower set than fromJson reads: amount and integral are read but never
 * written, so after a round trip through toJson and fromJson amount becomes an empty string and
 * integral becomes 0.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends Model {
	public String customer_num1;
	public String integral1;
	public String collect_num1;
	public String id;
	public String openid;
	public String uid;
	public String sid;
	public String name;
	public String logo;
	public String gender;
	public String phone;
	public String brandId;
	/**
	 * Read with optBoolean, so it is false when the key is absent.
	 */
	public boolean isPlatformRecommendation;
	public String company_id;
	public String company_name;
	public int crowdfunding_num;//可参与的众筹信息
	// 我的页面
	// 顾客
	public int customer_num;
	// 收藏
	public int collect_num;
	// 报备
	public int baobei_num;
	// 带看
	public int daikan_num;
	// 成交
	public int chenjiao_num;
	// 佣金
	public double yongjin_num;
	// 消息
	public int message_num;
	public String call_waiting_time;
	// 转介绍
	public int referral_num;
	// 职位认证通道
	public String catagory;
	public String catagory_name;
	/**
	 * Neither fromJson nor toJson touches this flag, so it keeps whatever value the caller
	 * assigns.
	 */
	public boolean is_open_code_landing;
    public int linkage_number;//联名人数
    public String amount; // 提现金额
    public String bank_card_num; // 银行账户
    public String bank_name; // 银行名称
    public int recommend_num;// 我的消息里推荐的数量

	public int coupon_num;//福利数量

	public int integral;



	public User() {
		super();
	}

	public static User fromJson(JSONObject jo) throws JSONException {
		if (jo == null) {
			return null;
		}
		User item = new User();

		item.catagory = jo.optString("catagory");
		item.catagory_name = jo.optString("catagory_name");
		item.collect_num1 = jo.optString("collect_num1");
		item.integral1 = jo.optString("integral1");
		item.customer_num1 = jo.optString("customer_num1");
		// The openid key is used when present; otherwise the value under opneid is used, and an
		// empty string if neither key exists.
		item.openid = jo.optString("openid", jo.optString("opneid"));
		item.id = jo.optString("id");
		item.uid = jo.optString("uid");
		item.sid = jo.optString("sid");
		item.call_waiting_time = jo.optString("call_waiting_time");
		item.name = jo.optString("name");
		item.logo = jo.optString("logo");
		item.gender = jo.optString("gender");
		item.collect_num = jo.optInt("collect_num");
		item.baobei_num = jo.optInt("baobei_num");
		item.daikan_num = jo.optInt("daikan_num");
		item.chenjiao_num = jo.optInt("chenjiao_num");
		item.message_num = jo.optInt("message_num");
		item.customer_num = jo.optInt("customer_num");
		// The explicit 0 default keeps yongjin_num from becoming NaN when the key is missing; NaN
		// would make the later put in toJson throw JSONException.
		item.yongjin_num = jo.optDouble("yongjin_num", 0);
		item.phone = jo.optString("phone").toString();
		item.company_id = jo.optString("company_id");
		item.company_name = jo.optString("company_name");
		item.crowdfunding_num = jo.optInt("crowdfunding_num");
		item.referral_num = jo.optInt("referral_num");
        item.linkage_number = jo.optInt("linkage_number");
        item.recommend_num = jo.optInt("recommend_num");
		item.coupon_num = jo.optInt("coupon_num");
        item.amount = jo.optString("amount");
		item.integral = jo.optInt("integral");
		item.bank_card_num = Util.dealNullString(jo.optString("bank_card_num"));
		item.bank_name = Util.dealNullString(jo.optString("bank_name"));
		item.isPlatformRecommendation = jo.optBoolean("isPlatformRecommendation");

		return item;
	}

	public JSONObject toJson() throws JSONException {
		// put drops a key whose value is null, so any string field that is still null, as on a
		// User made with the constructor, is left out of the result.
		JSONObject jo = new JSONObject();
		jo.put("isPlatformRecommendation", isPlatformRecommendation);
		jo.put("customer_num1", customer_num1);
		jo.put("integral1", integral1);
		jo.put("collect_num1", collect_num1);
		jo.put("id", id);
		jo.put("openid", openid);
		jo.put("call_waiting_time", call_waiting_time);
		jo.put("uid", uid);
		jo.put("sid", sid);
		jo.put("name", name);
		jo.put("logo", logo);
		jo.put("gender", gender);
		jo.put("collect_num", collect_num);
		jo.put("baobei_num", baobei_num);
		jo.put("daikan_num", daikan_num);
		jo.put("chenjiao_num", chenjiao_num);
		jo.put("yongjin_num", yongjin_num);
		jo.put("message_num", message_num);
		jo.put("phone", phone);
		jo.put("customer_num", customer_num);
		jo.put("company_id", company_id);
		jo.put("company_name", company_name);
		jo.put("crowdfunding_num", crowdfunding_num);
		jo.put("referral_num", referral_num);
        jo.put("linkage_number", linkage_number);
        jo.put("recommend_num", recommend_num);
		jo.put("coupon_num", coupon_num);
		jo.put("bank_card_num", bank_card_num);
		jo.put("bank_name", bank_name);
		jo.put("catagory", catagory);
		jo.put("catagory_name", catagory_name);
		return jo;
	}

}
