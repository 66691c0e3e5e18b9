/*
 * Holds one overseas property listing and converts it to and from the server's JSON. fromJson
 * fills each scalar field with optString, optInt or optBoolean, so missing keys give empty
 * strings, 0 or false rather than exceptions, and then builds the two photo lists through
 * Photo.fromJson. toJson writes the scalars back under keys equal to the field names and stores
 * each photo list as an array of Photo.toJson objects. The wuye field is the one exception, read
 * under a different key than the one written.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;
import com.belvovia.model.Photo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外楼盘信息
 */
public class ManagerAbroadRealtyInfo extends Model implements Serializable {
	public String id;
	public String name;
	public String wuyeleibie; //物业类别
	public String xiangmutese; //项目特色
	public String jianzhuleibie;
	public String zhuangxiu;
	public String huanxian;
	public String shangquan;
	public String rongjilv;
	public String lvhualv;
	public String kaipanshijian;
	public String jiaofang;
	public String wuyefei;
	public String wuye; //物业公司
	public String developer_name; //开发商
	public String pre_sale_license; //预售许可证
	public String sale_address; //楼盘地址
	public String wuyedizhi;
	public String price; //均价
	public String louceng;
	public String chewei; //车位信息
	public String zhandimianji;
	public String jianzhumianji;
	public String kaigong;
	public String jungong;
	public String agent_name; //销售商
	public String yinghang;
	public String jindu;
	public String chanquan;
	public String hushu; 
	public String jiaotong; //交通
	public String peitao;
	public String jianjie; //楼盘介绍
	/**
	 * Parsed with optInt, so it is 0 when the key is missing or its value can't be turned into a
	 * number.
	 */
	public int daikanMoney; //带看奖励
	/**
	 * The four filing and viewing time fields are plain text as received; nothing here parses or
	 * compares them.
	 */
	public String filingExpiryTime; //报备失效时间
	public String filingProtectedTime; //报备保护到期时间
	public String viewExpiryTime; //带看失效时间
	public String viewProtectedTime; //带看保护到期时间
	/**
	 * false when the key is missing.
	 */
	public boolean isFiling; // 是否报备
	public String shareUrl; // 分享链接
	public String daikuanlilv;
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
	public String jieshao; //介绍
	public String jiazhi; //楼盘价值
	public String maidian; //楼盘卖点
	public String zhoubian; //周边配套
	/**
	 * Coordinates stay as text under the keys lati and longti, exactly as read.
	 */
	public String lati; //纬度
	public String longti; //经度
	
	/**
	 * Both lists start empty, so fromJson can append and toJson can iterate without null checks;
	 * toJson calls size() on them, so they must not be set to null.
	 */
	public ArrayList<Photo> realty_photo = new ArrayList<Photo>(); //楼盘图片
	public ArrayList<Photo> hu_xing_photo = new ArrayList<Photo>();
	

	/**
	 * Returns null for null input, otherwise a new instance whose string fields are never null,
	 * because optString falls back to an empty string.
	 */
	public static ManagerAbroadRealtyInfo fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		ManagerAbroadRealtyInfo localItem = new ManagerAbroadRealtyInfo();
		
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
		// Read from the key wuyegongsi, unlike every other field here, whose key equals its name;
		// toJson writes this field under wuye.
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
		// optBoolean gives false when the key is missing or the value isn't a boolean.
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
		
		// optJSONArray returns null when the key is missing or isn't an array, and the list then
		// stays empty.
		JSONArray subItemArray = jsonObject.optJSONArray("realty_photo");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				// getJSONObject throws JSONException when an element isn't an object, which aborts
				// the whole fromJson call and discards the partly built instance.
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				Photo subItem = Photo.fromJson(subItemObject);
				localItem.realty_photo.add(subItem);
			}
		}
		
		// The same local is reused for the second array; the two lists are filled independently.
		subItemArray = jsonObject.optJSONArray("hu_xing_photo");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				Photo subItem = Photo.fromJson(subItemObject);
				localItem.hu_xing_photo.add(subItem);
			}
		}

		return localItem;
	}

	/**
	 * Builds a new JSONObject on each call. org.json drops a key whose value is null, so an
	 * instance with null string fields, rather than one from fromJson, yields a JSON object
	 * without those keys.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("wuyeleibie", wuyeleibie); 
		localItemObject.put("xiangmutese", xiangmutese); 
		localItemObject.put("jianzhuleibie", jianzhuleibie); 
		localItemObject.put("zhuangxiu", zhuangxiu); 
		localItemObject.put("huanxian", huanxian); 
		localItemObject.put("shangquan", shangquan); 
		localItemObject.put("rongjilv", rongjilv); 
		localItemObject.put("lvhualv", lvhualv); 
		localItemObject.put("kaipanshijian", kaipanshijian); 
		localItemObject.put("jiaofang", jiaofang); 
		localItemObject.put("wuyefei", wuyefei);
		localItemObject.put("wuye", wuye);
		localItemObject.put("developer_name", developer_name); 
		localItemObject.put("pre_sale_license", pre_sale_license); 
		localItemObject.put("sale_address", sale_address); 
		localItemObject.put("wuyedizhi", wuyedizhi); 
		localItemObject.put("price", price); 
		localItemObject.put("louceng", louceng); 
		localItemObject.put("chewei", chewei); 
		localItemObject.put("zhandimianji", zhandimianji); 
		localItemObject.put("jianzhumianji", jianzhumianji); 
		localItemObject.put("kaigong", kaigong);
		localItemObject.put("jungong", jungong); 
		localItemObject.put("agent_name", agent_name);
		localItemObject.put("yinghang", yinghang);
		localItemObject.put("jindu", jindu); 
		localItemObject.put("chanquan", chanquan);
		localItemObject.put("hushu", hushu); 
		localItemObject.put("jiaotong", jiaotong); 
		localItemObject.put("peitao", peitao); 
		localItemObject.put("jianjie", jianjie); 
		localItemObject.put("shareUrl", shareUrl);
		// daikanMoney and isFiling are written as a number and a boolean, matching the optInt and
		// optBoolean reads in fromJson.
		localItemObject.put("daikanMoney", daikanMoney);
		localItemObject.put("filingExpiryTime", filingExpiryTime); 
		localItemObject.put("filingProtectedTime", filingProtectedTime); 
		localItemObject.put("viewExpiryTime", viewExpiryTime);
		localItemObject.put("viewProtectedTime", viewProtectedTime);
		localItemObject.put("isFiling", isFiling);  
		localItemObject.put("daikuanlilv", daikuanlilv);
		localItemObject.put("maifangjiaoyishui", maifangjiaoyishui);
		localItemObject.put("chanquandengjifei", chanquandengjifei);
		localItemObject.put("shizhengfei", shizhengfei);
		localItemObject.put("taoneimianji", taoneimianji);
		localItemObject.put("baoxianfei", baoxianfei);
		localItemObject.put("gerensuodeshui", gerensuodeshui);
		localItemObject.put("zichanzengzhishui", zichanzengzhishui);
		localItemObject.put("kefudianhua", kefudianhua);
		localItemObject.put("area", area);
		localItemObject.put("city", city);
		localItemObject.put("country", country);
		localItemObject.put("areaId", areaId);
		localItemObject.put("parentAreaId", parentAreaId);
		localItemObject.put("areaName", areaName);
		localItemObject.put("huxing", huxing);
		localItemObject.put("stockMemo", stockMemo);
		localItemObject.put("jieshao", jieshao);
		localItemObject.put("jiazhi", jiazhi);
		localItemObject.put("maidian", maidian);
		localItemObject.put("zhoubian", zhoubian);
		localItemObject.put("lati", lati);
		localItemObject.put("longti", longti);
		
		// Each Photo is serialized through its own toJson, keeping the list order.
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < realty_photo.size(); i++) {
			Photo itemData = realty_photo.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("realty_photo", itemJSONArray);
		
		// A fresh array is needed here; reusing the first one would add the floor-plan photos into
		// the realty_photo array already stored.
		itemJSONArray = new JSONArray();
		for (int i = 0; i < hu_xing_photo.size(); i++) {
			Photo itemData = hu_xing_photo.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("hu_xing_photo", itemJSONArray);
		
		return localItemObject;
	}
}
