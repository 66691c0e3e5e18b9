/*
 * Converts a shop item to and from a JSONObject, reading and writing the same ten keys, with
 * integral and type as ints and the rest as strings.
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop {
	public String id; //商品id
    public String name;
    public int integral;
    public String imageUrl;
    public int type;
    public String mallID;
    public String num;  //库存
    public String selectedImage;
    public String createDate;
    public String status ;
	public static Shop fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) return null;
		Shop localItem = new Shop();
		localItem.id = jsonObject.optString("id");
		localItem.name = jsonObject.optString("name");
		// optInt turns a missing integral or type into 0, which toJson then writes back as 0
		// rather than leaving it out.
		localItem.integral = jsonObject.optInt("integral");
		localItem.imageUrl = jsonObject.optString("imageUrl");
		localItem.type = jsonObject.optInt("type");
		localItem.mallID = jsonObject.optString("mallID");
		localItem.num = jsonObject.optString("num");
		localItem.selectedImage = jsonObject.optString("selectedImage");
		localItem.createDate = jsonObject.optString("createDate");
		localItem.status = jsonObject.optString("status");
		
		return localItem;
	}
	
	/**
	 * String fields that are null drop out of the output, because JSONObject.put with a null value
	 * removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("integral", integral);
		localItemObject.put("imageUrl", imageUrl);
		localItemObject.put("type", type);
		localItemObject.put("mallID", mallID);
		localItemObject.put("num", num);
		localItemObject.put("selectedImage", selectedImage);
		localItemObject.put("status", status);
		localItemObject.put("createDate", createDate);
		return localItemObject;
	}
}
