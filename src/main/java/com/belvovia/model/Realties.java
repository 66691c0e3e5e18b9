/*
 * Carries one realty listing as public fields, mostly strings, built from a JSON object by
 * fromJson and written to a new JSON object by toJson. The class is Serializable and has no other
 * methods, so callers read and set the fields directly. The two converters share key names with
 * one exception: imgUrl1 is written by toJson but never filled by fromJson, so it stays null
 * unless a caller assigns it.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Realties implements Serializable {

	public String customerFillingprice;
	public String imgUrlList;
	public String realty_area;
	public String customerViewdatenumber;
	public String customerViewsubTax_type;
	public String customerViewbegin_date;
	public String customerViewprice;
	public String realty_url;
	public String realty_name;
	/**
	 * Read with optInt, so a missing or non-numeric value gives 0.
	 */
	public int type;
	public String priceUnit;
	public String remark1;
	public String recommend_info;
	public String realty_id;
	public String remark2;
	public String land_type;
	public String price;
	public String areaName;
	public String house_type;
	public String special_info;
	public String imgUrl2;
	public String customerViewend_date;
	public String customerViewCount;
	public String customerViewmoney;
	public String customerViewsubTax;
	public String imgUrl1;
	/**
	 * Primitive, filled by optBoolean, which gives false when the key is absent.
	 */
	public boolean iscollect;
	public String remark4;
	/**
	 * Boxed Boolean. After fromJson it is never null, since optBoolean returns a primitive that is
	 * autoboxed, but a direct assignment of null makes toJson leave the key out.
	 */
	public Boolean canFiling;

	/**
	 * Returns null for a null argument. Otherwise each field comes from the key of the same name
	 * via org.json's opt methods, which do not throw for a missing key: absent strings become the
	 * empty string, numbers 0 and booleans false.
	 */
	public static Realties fromJson(JSONObject jsonItemObject)
			throws JSONException {
		if (jsonItemObject == null) {
			return null;
		}
		Realties item = new Realties();

		item.customerFillingprice = jsonItemObject.optString("customerFillingprice");
		item.imgUrlList = jsonItemObject.optString("imgUrlList");
		item.realty_area = jsonItemObject.optString("realty_area");
		item.customerViewdatenumber = jsonItemObject.optString("customerViewdatenumber");
		item.customerViewsubTax_type = jsonItemObject.optString("customerViewsubTax_type");
		item.customerViewbegin_date = jsonItemObject.optString("customerViewbegin_date");
		item.customerViewprice = jsonItemObject.optString("customerViewprice");
		item.realty_url = jsonItemObject.optString("realty_url");
		item.realty_name = jsonItemObject.optString("realty_name");
		item.priceUnit = jsonItemObject.optString("priceUnit");
		item.remark1 = jsonItemObject.optString("remark1");
		item.recommend_info = jsonItemObject.optString("recommend_info");
		item.realty_id = jsonItemObject.optString("realty_id");
		item.remark2 = jsonItemObject.optString("remark2");
		item.land_type = jsonItemObject.optString("land_type");
		item.price = jsonItemObject.optString("price");
		item.areaName = jsonItemObject.optString("areaName");
		item.house_type = jsonItemObject.optString("house_type");
		item.special_info = jsonItemObject.optString("special_info");
		item.imgUrl2 = jsonItemObject.optString("imgUrl2");
		item.customerViewend_date = jsonItemObject.optString("customerViewend_date");
		item.customerViewCount = jsonItemObject.optString("customerViewCount");
		item.customerViewmoney = jsonItemObject.optString("customerViewmoney");
		item.customerViewsubTax = jsonItemObject.optString("customerViewsubTax");
		item.type = jsonItemObject.optInt("type");
		item.iscollect = jsonItemObject.optBoolean("iscollect");
		item.remark4 = jsonItemObject.optString("remark4");
		item.canFiling = jsonItemObject.optBoolean("canFiling");
		return item;
	}

	/**
	 * Writes each field under its own key. type and iscollect go in through the primitive
	 * overloads of put. The string fields and canFiling use the Object overload, which removes the
	 * key when the value is null, so imgUrl1 is absent unless it was set.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonItemObject = new JSONObject();
		jsonItemObject.put("customerFillingprice", customerFillingprice);
		jsonItemObject.put("imgUrlList", imgUrlList);
		jsonItemObject.put("realty_area", realty_area);
		jsonItemObject.put("customerViewdatenumber", customerViewdatenumber);
		jsonItemObject.put("customerViewsubTax_type", customerViewsubTax_type);
		jsonItemObject.put("customerViewbegin_date", customerViewbegin_date);
		jsonItemObject.put("customerViewprice", customerViewprice);
		jsonItemObject.put("realty_url", realty_url);
		jsonItemObject.put("realty_name", realty_name);
		jsonItemObject.put("type", type);
		jsonItemObject.put("priceUnit", priceUnit);
		jsonItemObject.put("remark1", remark1);
		jsonItemObject.put("recommend_info", recommend_info);
		jsonItemObject.put("realty_id", realty_id);
		jsonItemObject.put("remark2", remark2);
		jsonItemObject.put("land_type", land_type);
		jsonItemObject.put("price", price);
		jsonItemObject.put("areaName", areaName);
		jsonItemObject.put("imgUrl1",imgUrl1);
		jsonItemObject.put("house_type", house_type);
		jsonItemObject.put("special_info", special_info);
		jsonItemObject.put("imgUrl2", imgUrl2);
		jsonItemObject.put("customerViewend_date", customerViewend_date);
		jsonItemObject.put("customerViewCount", customerViewCount);
		jsonItemObject.put("customerViewmoney", customerViewmoney);
		jsonItemObject.put("customerViewsubTax", customerViewsubTax);
		jsonItemObject.put("iscollect", iscollect);
		jsonItemObject.put("remark4", remark4);
		jsonItemObject.put("canFiling", canFiling);
		return jsonItemObject;
	}
}
