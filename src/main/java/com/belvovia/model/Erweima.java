package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员的信息
 * 
 */
public class Erweima implements Serializable {
	public String mobile; // 经纪人手机号
	public String name; // 名字
	public String weixin; // 微信
	public String qrcode; // 二维码图片地址 （URL）
	public String brandName; // 分公司名称
	public String mark; // 备注
	public String image;
	public String wxImage;

	public Erweima() {

	}

	/**
	 * The weixin field is read from the "wxNum" key. Absent keys become "", and a null input
	 * returns null.
	 */
	public static Erweima fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Erweima item = new Erweima();
		item.name = json.optString("name");
		item.qrcode = json.optString("qrcode");
		item.brandName = json.optString("brandName");
		item.mobile = json.optString("mobile");
		item.mark = json.optString("mark", json.optString("beizhu"));
		item.weixin = json.optString("wxNum");
		item.image = json.optString("image");
		item.wxImage = json.optString("wxImage");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("qrcode", qrcode);
		json.put("brandName", brandName);
		json.put("mobile", mobile);
		// The mark field is written under "beizhu", while fromJson reads it from "mark", or from "beizhu" when "mark" is absent.
		json.put("beizhu", mark);
		json.put("wxNum", weixin);
		json.put("image", image);
		json.put("wxImage", wxImage);
		return json;
	}

}
