/*
 * Describes one realty. fromJson builds it from a JSON object, applying fallbacks for the name and
 * image keys; toJson writes a new JSON object from a subset of the fields; and equals treats two
 * instances as equal when their id matches. getLati and getLongti guard the coordinate strings, so
 * callers get either text that parses as a number or null. The class extends Model and is
 * Serializable, and the in-memory flags isSelect and check are neither read nor written by the
 * converters.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Realty extends Model implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String url;
	public String name;
	public String tag;
	public String  price;
	public String time_limit;
	public boolean idCardLast6Show;
	public String remark1;
	public String remark2;
	public String remark3;
	public boolean isCustom;
	public String remark4;
	public String grade;    //等级佣金
	/**
	 * Read with optInt, giving 0 when the key is absent. toJson does not write it back.
	 */
	public int showPhone;		//隐藏手机号开关
	public String sale_address; //营销地址
	public String customerViewCount;//是否到访
	public String customerFillingprice;

	public String recommend_info;// 推荐语

	public Boolean isSelect = false;
	public boolean check;
	public String stockMemo;//库存状态备注
	public String priceUnit; // 价格单位
	public String realty_area; // 面积
	public String land_type; // 土地类型
	public String house_type;


	public Boolean isFiling; // 是否可以报备
	public Boolean iscollect; //是否收藏
	public String lati;
	public String longti;

	// 带看用的楼盘地址
	public String addressToTake;
	public String productCode;
	public String imageUrl;//楼盘图片
	public String areaName;
	/**
	 * Boxed, but fromJson always sets it from optInt, so it is 0 rather than null when the key is
	 * missing.
	 */
	public Integer num;

	/**
	 * Returns the stored string unchanged when it parses as a double, and null when it is null,
	 * empty, the text "null" or unparseable. For example, "31.23" comes back as "31.23" and "abc"
	 * as null. The parsed number is discarded, and because parseDouble ignores surrounding spaces,
	 * " 31.23 " is returned with its spaces kept.
	 */
	public String getLati() {
		if(lati == null || "null".equals(lati) || "".equals(lati)) {
			return null;
		}else {
			try {
				Double.parseDouble(lati);
				return lati;
			}catch (NumberFormatException e) {
				return null;
			}
		}
	}

	/**
	 * Applies the same checks as getLati to longti.
	 */
	public String getLongti() {
		if(longti == null || "null".equals(longti) || "".equals(longti)) {
			return null;
		}else {
			try {
				Double.parseDouble(longti);
				return longti;
			}catch (NumberFormatException e) {
				return null;
			}
		}
	}

	/**
	 * Returns null for a null argument. Most fields use optString, so a missing key gives the
	 * empty string; several also pass through Util.dealNullString. lati and longti are stored raw
	 * and are only screened by their getters.
	 */
	public static Realty fromJson(JSONObject jsonItemObject)
			throws JSONException {
		if(jsonItemObject == null){
			return null;
		}
		Realty item = new Realty();
		item.idCardLast6Show = jsonItemObject.optBoolean("idCardLast6Show");  //身份证后六位
		item.showPhone = jsonItemObject.optInt("showPhone"); //手机号是否隐藏
		item.sale_address = jsonItemObject.optString("sale_address"); //营销地址
		item.isCustom = jsonItemObject.optBoolean("isCustom");
		item.customerFillingprice = jsonItemObject.optString("customerFillingprice");
		item.id = jsonItemObject.optString("id");
		item.url = jsonItemObject.optString("url");
		item.name = jsonItemObject.optString("name");
		// 没有name时取productName
		if(item.name==null||item.name.equals("")||item.name.equals("null")) {
			item.name = jsonItemObject.optString("productName");
		}
		item.price = jsonItemObject.optString("price");
		item.time_limit = jsonItemObject.optString("time_limit");
		
		item.remark1 = jsonItemObject.optString("remark1");
		item.remark2 = jsonItemObject.optString("remark2");
		item.remark3 = jsonItemObject.optString("remark3");
		// remark4 is filled from the customerViewprice key rather than a remark4 key, while toJson
		// writes it back under remark4.
		item.remark4 = jsonItemObject.optString("customerViewprice");
		item.isFiling = jsonItemObject.optBoolean("isFiling");
		item.iscollect = jsonItemObject.optBoolean("iscollect");
		item.customerViewCount = jsonItemObject.optString("customerViewCount");
		
		item.realty_area=Util.dealNullString(jsonItemObject.optString("realty_area"));
		item.land_type=Util.dealNullString(jsonItemObject.optString("land_type"));
		item.house_type = Util.dealNullString(jsonItemObject.optString("house_type"));
		item.recommend_info = jsonItemObject.optString("recommend_info");
		
		item.stockMemo = jsonItemObject.optString("stockMemo");
		item.lati = jsonItemObject.optString("lati");
		item.longti = jsonItemObject.optString("longti");
		
		item.priceUnit=Util.dealNullString(jsonItemObject.optString("priceUnit"));
		// 楼盘地址
		item.addressToTake=Util.dealNullString(jsonItemObject.optString("addressToTake"));
		// 产品编码
		item.productCode=Util.dealNullString(jsonItemObject.optString("productCode"));
		// 楼盘图片，没有imageUrl时取image
		item.imageUrl=Util.dealNullString(jsonItemObject.optString("imageUrl"));
		// The null test covers whatever Util.dealNullString returns. The image key is tried only
		// when imageUrl is null, empty or the text "null".
		if (item.imageUrl==null || "".equals(item.imageUrl) || "null".equals(item.imageUrl)){
			item.imageUrl=Util.dealNullString(jsonItemObject.optString("image"));
		}
		item.areaName=Util.dealNullString(jsonItemObject.optString("areaName"));
		// 楼盘数量
		item.num = jsonItemObject.optInt("num");
		return item;
	}

	/**
	 * Leaves out isCustom, showPhone, customerFillingprice, grade and the selection flags. put
	 * removes keys whose value is null, so a Realty filled by hand may produce fewer keys than one
	 * built by fromJson.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonItemObject = new JSONObject();

		jsonItemObject.put("idCardLast6Show", idCardLast6Show);
		jsonItemObject.put("sale_address", sale_address);
		jsonItemObject.put("id", id);
		jsonItemObject.put("url", url);
		jsonItemObject.put("name", name);
		jsonItemObject.put("price", price);
		jsonItemObject.put("time_limit", time_limit);
		
		jsonItemObject.put("remark1", remark1);
		jsonItemObject.put("remark2", remark2);
		jsonItemObject.put("remark3", remark3);
		jsonItemObject.put("remark4", remark4);
		jsonItemObject.put("isFiling", isFiling);
		jsonItemObject.put("iscollect", iscollect);
		jsonItemObject.put("customerViewCount", customerViewCount);
		
		jsonItemObject.put("realty_area", realty_area);
		jsonItemObject.put("land_type", land_type);
		jsonItemObject.put("house_type", house_type);
		jsonItemObject.put("recommend_info", recommend_info);
		jsonItemObject.put("priceUnit", priceUnit);
		jsonItemObject.put("addressToTake", addressToTake);
		jsonItemObject.put("productCode", productCode);
		jsonItemObject.put("imageUrl", imageUrl);
		jsonItemObject.put("areaName", areaName);
		
		jsonItemObject.put("stockMemo", stockMemo);
		// The raw fields are written here, not the results of getLati or getLongti, so unparseable
		// coordinate text is carried into the output unchanged.
		jsonItemObject.put("lati", lati);
		jsonItemObject.put("longti", longti);
		
		jsonItemObject.put("num", num);
		return jsonItemObject;
	}
	/**
	 * Compares by id only. A null argument gives false, any non-Realty argument makes the cast
	 * throw ClassCastException, and a null id on this object throws NullPointerException.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj != null) {
			result = this.id.equals(((Realty)obj).id)? true:false;
		}
		return result;
	}

}
