/*
 * Converts a product detail to and from a JSONObject, carrying the same ten keys in both
 * directions: ints for integral, type and myIntegral, booleans for the two display flags, and
 * strings otherwise.
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetail {
	public String id; //商品id
    public String title;
    public int integral;
    public String image;
    public String num;  //库存
    public boolean isShowBotton;
    public boolean isShowContent;
    public String content;
    public int type;
    public int myIntegral;
	public static ShopDetail fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) return null;
		ShopDetail localItem = new ShopDetail();
		localItem.id = jsonObject.optString("id");
		localItem.title = jsonObject.optString("title");
		localItem.integral = jsonObject.optInt("integral");
		localItem.image = jsonObject.optString("image");
		localItem.num = jsonObject.optString("num");
		// Missing flags become false through optBoolean, and missing ints become 0 through optInt,
		// so a sparse object yields both display flags off.
		localItem.isShowBotton = jsonObject.optBoolean("isShowBotton");
		localItem.isShowContent = jsonObject.optBoolean("isShowContent");
		localItem.content = jsonObject.optString("content");
		localItem.type = jsonObject.optInt("type");
		localItem.myIntegral = jsonObject.optInt("myIntegral");
		return localItem;
	}
	
	/**
	 * Null string fields are dropped here, because JSONObject.put with a null value removes the
	 * key, whereas fromJson turns missing keys into empty strings.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("integral", integral);
		localItemObject.put("image", image);
		localItemObject.put("isShowBotton", isShowBotton);
		localItemObject.put("isShowContent", isShowContent);
		localItemObject.put("type", type);
		localItemObject.put("num", num);
		localItemObject.put("content", content);
		localItemObject.put("myIntegral", myIntegral);
		return localItemObject;
	}
}
