/*
 * Holds one realty listing as a flat record of mostly string fields, built from a JSONObject by
 * fromJson and turned back into a JSONObject by toJson. The constructor creates the two Photo
 * lists first, and both methods depend on that: fromJson appends parsed photos to them and toJson
 * iterates them with no null check. Scalar fields are copied one key at a time with org.json opt
 * getters, which don't throw on missing keys, so any JSONException from fromJson comes from the
 * photo arrays. Most keys match in both directions; wuye is the exception.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产
 * 
 */
public class AbroadRealtyInfo extends Model implements Serializable {
	/**
	 * Fixed serialization version, so serialized instances stay readable as long as the field
	 * layout remains compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Creates both photo lists empty; fromJson adds to them directly and toJson calls size() on
	 * them, so without this both would fail with NullPointerException. All string fields start
	 * null here.
	 */
	public AbroadRealtyInfo() {
		realty_photo = new ArrayList<Photo>();
		hu_xing_photo = new ArrayList<Photo>();
	}

	/**
	 * Every String field below is null on a fresh instance but non-null after fromJson, because
	 * optString returns an empty string rather than null when the key is absent.
	 */
	public String id;
	public String name; // 楼盘名字
	public String wuyeleibie; // 物业类别
	public String xiangmutese; // 项目特色
	public String jianzhuleibie; // 建筑类别
	public String zhuangxiu; // 装修情况
	public String huanxian; // 环线
	public String shangquan; // 商圈
	public String rongjilv; // 容积率
	public String lvhualv; // 绿化率
	public String kaipanshijian; // 开盘时间
	public String jiaofang; // 交房时间
	public String wuyefei; // 物业费
	public String wuye; // 物业
	public String developer_name; // 开发商
	public String pre_sale_license; // 预售许可证
	public String sale_address; // 售楼地址
	public String wuyedizhi;// 物业公司地址

	public String price; // 价格
	public String louceng; // 楼层
	public String chewei; // 车位
	public String zhandimianji; // 占地面积
	public String jianzhumianji; // 建筑面积
	public String kaigong; // 开工时间
	public String jungong; // 竣工时间
	public String agent_name; // 经纪人
	public String yinghang; // 银行
	public String jindu; // 进度
	public String chanquan; // 产权:产权年限
	public String hushu; // 户数
	public String jiaotong; // 交通
	public String peitao; // 配套
	public String jianjie; // 简介

	/**
	 * Integer, not string: fromJson reads it with optInt, so an absent or non-numeric value
	 * becomes 0 and a numeric string such as "150" is coerced to 150.
	 */
	public int daikanMoney; // 带看佣金

	public String filingExpiryTime; // 备案保护到期时间
	public String filingProtectedTime; // 备案保护期
	public String viewExpiryTime; // 带看保护到期时间
	public String viewProtectedTime;// 带看保护时间
	/**
	 * Read with optBoolean, so it is false when the key is missing; the strings "true" and "false"
	 * are also accepted.
	 */
	public boolean isFiling; // 是否已备案

	public String shareUrl;// 分享的url
	public String daikuanlilv; // 贷款利率
	public String maifangjiaoyishui;
	public String chanquandengjifei;
	public String shizhengfei;
	public String taoneimianji;
	public String baoxianfei;
	public String gerensuodeshui;
	public String zichanzengzhishui;
	public String kefudianhua;

	public String area;
	public String city;
	public String country;
	public String areaId;
	public String parentAreaId;
	public String areaName;

	public String huxing;
	public String stockMemo;

	public String jieshao;

	public String jiazhi;
	public String maidian;
	public String zhoubian;

	/**
	 * Coordinates are kept as strings; a numeric JSON value such as 39.9 is stored as the text
	 * "39.9" by optString.
	 */
	public String lati;
	public String longti;

	public String imageUrl;
	/**
	 * Filled by fromJson in array order, one Photo per JSON object; both lists are public and
	 * reassignable, and toJson assumes neither is null.
	 */
	public ArrayList<Photo> realty_photo;
	public ArrayList<Photo> hu_xing_photo;

	/**
	 * Returns null for null input instead of throwing. Otherwise builds a fresh instance, copies
	 * each key straight into its field, then appends photos to the lists the constructor prepared.
	 */
	public static AbroadRealtyInfo fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		AbroadRealtyInfo localItem = new AbroadRealtyInfo();
		localItem.id = jsonObject.optString("id");
		localItem.name = jsonObject.optString("name");
		localItem.wuyeleibie = jsonObject.optString("wuyeleibie");
		localItem.xiangmutese = jsonObject.optString("xiangmutese");
		localItem.jianzhuleibie = jsonObject.optString("jianzhuleibie");
		localItem.zhuangxiu = jsonObject.optString("zhuangxiu");
		localItem.huanxian = jsonObject.optString("huanxian");
		localItem.shangquan = jsonObject.optString("shangquan");
		localItem.rongjilv = jsonObject.optString("rongjilv");
		localItem.lvhualv = jsonObject.optString("lvhualv");
		localItem.kaipanshijian = jsonObject.optString("kaipanshijian");
		localItem.jiaofang = jsonObject.optString("jiaofang");
		localItem.wuyefei = jsonObject.optString("wuyefei");
		// The one field whose JSON key differs from its name: it is read from "wuyegongsi", while
		// toJson writes it under "wuye", so passing toJson's output back here leaves wuye empty.
		localItem.wuye = jsonObject.optString("wuyegongsi");
		localItem.developer_name = jsonObject.optString("developer_name");
		localItem.pre_sale_license = jsonObject.optString("pre_sale_license");
		localItem.sale_address = jsonObject.optString("sale_address");
		localItem.wuyedizhi = jsonObject.optString("wuyedizhi");
		localItem.price = jsonObject.optString("price");
		localItem.louceng = jsonObject.optString("louceng");
		localItem.chewei = jsonObject.optString("chewei");
		localItem.zhandimianji = jsonObject.optString("zhandimianji");
		localItem.jianzhumianji = jsonObject.optString("jianzhumianji");
		localItem.kaigong = jsonObject.optString("kaigong");
		localItem.jungong = jsonObject.optString("jungong");
		localItem.agent_name = jsonObject.optString("agent_name");
		localItem.yinghang = jsonObject.optString("yinghang");
		localItem.jindu = jsonObject.optString("jindu");
		localItem.chanquan = jsonObject.optString("chanquan");
		localItem.hushu = jsonObject.optString("hushu");
		localItem.jiaotong = jsonObject.optString("jiaotong");
		localItem.peitao = jsonObject.optString("peitao");
		localItem.jianjie = jsonObject.optString("jianjie");
		localItem.daikanMoney = jsonObject.optInt("daikanMoney");
		localItem.filingExpiryTime = jsonObject.optString("filingExpiryTime");
		localItem.filingProtectedTime = jsonObject.optString("filingProtectedTime");
		localItem.viewExpiryTime = jsonObject.optString("viewExpiryTime");
		localItem.viewProtectedTime = jsonObject.optString("viewProtectedTime");
		localItem.isFiling = jsonObject.optBoolean("isFiling");
		localItem.shareUrl = jsonObject.optString("shareUrl");
		localItem.daikuanlilv = jsonObject.optString("daikuanlilv");

		localItem.maifangjiaoyishui = jsonObject.optString("maifangjiaoyishui");
		localItem.chanquandengjifei = jsonObject.optString("chanquandengjifei");
		localItem.shizhengfei = jsonObject.optString("shizhengfei");
		localItem.taoneimianji = jsonObject.optString("taoneimianji");
		localItem.baoxianfei = jsonObject.optString("baoxianfei");
		localItem.gerensuodeshui = jsonObject.optString("gerensuodeshui");
		localItem.zichanzengzhishui = jsonObject.optString("zichanzengzhishui");
		localItem.kefudianhua = jsonObject.optString("kefudianhua");
		localItem.area = jsonObject.optString("area");
		localItem.city = jsonObject.optString("city");
		localItem.country = jsonObject.optString("country");

		localItem.areaId = jsonObject.optString("areaId");
		localItem.parentAreaId = jsonObject.optString("parentAreaId");
		localItem.areaName = jsonObject.optString("areaName");

		localItem.huxing = jsonObject.optString("huxing");
		localItem.stockMemo = jsonObject.optString("stockMemo");

		localItem.jieshao = jsonObject.optString("jieshao");
		localItem.jiazhi = jsonObject.optString("jiazhi");

		localItem.maidian = jsonObject.optString("maidian");
		localItem.zhoubian = jsonObject.optString("zhoubian");

		localItem.lati = jsonObject.optString("lati");
		localItem.longti = jsonObject.optString("longti");
		localItem.imageUrl = jsonObject.optString("imageUrl");
		// optJSONArray returns null when the key is absent or not an array, so a listing without
		// photos keeps an empty list. Each element must be an object, because getJSONObject throws
		// JSONException on anything else and that ends this method without a result.
		JSONArray subItemArray = jsonObject.optJSONArray("realty_photo");
		if (subItemArray != null)
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				// Whatever Photo.fromJson returns is appended, so list order matches the JSON
				// array order.
				Photo subItem = Photo.fromJson(subItemObject);
				localItem.realty_photo.add(subItem);
			}
		subItemArray = jsonObject.optJSONArray("hu_xing_photo");
		if (subItemArray != null)
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				Photo subItem = Photo.fromJson(subItemObject);
				localItem.hu_xing_photo.add(subItem);
			}

		return localItem;
	}

	/**
	 * Builds a new JSONObject on each call with one entry per field plus two photo arrays.
	 * JSONObject.put drops a key whose value is null, so fields never set, as on an instance made
	 * with the constructor rather than fromJson, are absent from the result.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", this.id);
		localItemObject.put("name", this.name);
		localItemObject.put("wuyeleibie", this.wuyeleibie);
		localItemObject.put("xiangmutese", this.xiangmutese);
		localItemObject.put("jianzhuleibie", this.jianzhuleibie);
		localItemObject.put("zhuangxiu", this.zhuangxiu);
		localItemObject.put("huanxian", this.huanxian);
		localItemObject.put("shangquan", this.shangquan);
		localItemObject.put("rongjilv", this.rongjilv);
		localItemObject.put("lvhualv", this.lvhualv);
		localItemObject.put("kaipanshijian", this.kaipanshijian);
		localItemObject.put("jiaofang", this.jiaofang);
		localItemObject.put("wuyefei", this.wuyefei);
		localItemObject.put("wuye", this.wuye);
		localItemObject.put("developer_name", this.developer_name);
		localItemObject.put("pre_sale_license", this.pre_sale_license);
		localItemObject.put("sale_address", this.sale_address);
		localItemObject.put("wuyedizhi", this.wuyedizhi);
		localItemObject.put("price", this.price);
		localItemObject.put("louceng", this.louceng);
		localItemObject.put("chewei", this.chewei);
		localItemObject.put("zhandimianji", this.zhandimianji);
		localItemObject.put("jianzhumianji", this.jianzhumianji);
		localItemObject.put("kaigong", this.kaigong);
		localItemObject.put("jungong", this.jungong);
		localItemObject.put("agent_name", this.agent_name);
		localItemObject.put("yinghang", this.yinghang);
		localItemObject.put("jindu", this.jindu);
		localItemObject.put("chanquan", this.chanquan);
		localItemObject.put("hushu", this.hushu);
		localItemObject.put("jiaotong", this.jiaotong);
		localItemObject.put("peitao", this.peitao);
		localItemObject.put("jianjie", this.jianjie);
		localItemObject.put("shareUrl", this.shareUrl);
		// Written as an int, and isFiling below as a boolean, matching how fromJson reads them
		// back with optInt and optBoolean.
		localItemObject.put("daikanMoney", this.daikanMoney);
		localItemObject.put("filingExpiryTime", this.filingExpiryTime);
		localItemObject.put("filingProtectedTime", this.filingProtectedTime);
		localItemObject.put("viewExpiryTime", this.viewExpiryTime);
		localItemObject.put("viewProtectedTime", this.viewProtectedTime);
		localItemObject.put("isFiling", this.isFiling);
		localItemObject.put("daikuanlilv", this.daikuanlilv);
		localItemObject.put("maifangjiaoyishui", this.maifangjiaoyishui);
		localItemObject.put("chanquandengjifei", this.chanquandengjifei);
		localItemObject.put("shizhengfei", this.shizhengfei);
		localItemObject.put("taoneimianji", this.taoneimianji);
		localItemObject.put("baoxianfei", this.baoxianfei);
		localItemObject.put("gerensuodeshui", this.gerensuodeshui);
		localItemObject.put("zichanzengzhishui", this.zichanzengzhishui);
		localItemObject.put("kefudianhua", this.kefudianhua);
		localItemObject.put("area", this.area);
		localItemObject.put("city", this.city);
		localItemObject.put("country", this.country);
		localItemObject.put("areaId", this.areaId);
		localItemObject.put("parentAreaId", this.parentAreaId);
		localItemObject.put("areaName", this.areaName);

		localItemObject.put("huxing", this.huxing);
		localItemObject.put("stockMemo", this.stockMemo);
		localItemObject.put("jieshao", this.jieshao);
		localItemObject.put("jiazhi", this.jiazhi);
		localItemObject.put("maidian", this.maidian);
		localItemObject.put("zhoubian", this.zhoubian);
		localItemObject.put("lati", this.lati);
		localItemObject.put("longti", this.longti);
		localItemObject.put("imageUrl", this.imageUrl);

		// Each photo is serialized with its own toJson in list order; a null element in the list
		// would throw NullPointerException here.
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.realty_photo.size(); i++) {
			Photo itemData = this.realty_photo.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("realty_photo", itemJSONArray);

		// A fresh array for the second list, so the two photo groups never share entries.
		itemJSONArray = new JSONArray();
		for (int i = 0; i < this.hu_xing_photo.size(); i++) {
			Photo itemData = this.hu_xing_photo.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// Both photo keys are always written, as empty arrays when the lists are empty, unlike
		// null scalar fields, which drop out.
		localItemObject.put("hu_xing_photo", itemJSONArray);

		return localItemObject;
	}

}
