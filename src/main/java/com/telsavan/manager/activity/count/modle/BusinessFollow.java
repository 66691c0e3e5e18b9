/*
 * Maps one business follow-up record from a JSON object onto public fields through the static
 * fromJson factory, which returns null when given null. Each field is read from the JSON key of
 * the same name. optString gives an empty string and optInt gives 0 for a missing key, so a parsed
 * object holds no null strings for the keys it reads.
 */
package com.telsavan.manager.activity.count.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFollow {

	public int id;
    public String content;
    public int total;
    public String createDate;
    public String adminId;
    public String adminName;
    public String adminPhone;
    public String brandId;
    public String brandName;
    public String businessId;
    public String businessType;
    public String sn;
    public String memberId;
    public String memberName;
    public String memberPhone;
    
    public static BusinessFollow fromJson(JSONObject jsonObject) throws JSONException {
    	if(jsonObject == null){
    		return null;
    	}
		BusinessFollow business = new BusinessFollow();
		business.adminId = (jsonObject.optString("adminId"));
		business.adminName = (jsonObject.optString("adminName"));
		business.adminPhone = (jsonObject.optString("adminPhone"));
		business.brandId = (jsonObject.optString("brandId"));
		business.brandName = (jsonObject.optString("brandName"));
		business.businessId = (jsonObject.optString("businessId"));
		business.businessType = (jsonObject.optString("businessType"));
		business.content = (jsonObject.optString("content"));
		business.createDate = (jsonObject.optString("createDate"));
		// id and total are read as ints, so a missing or non-numeric value becomes 0.
		business.id = (jsonObject.optInt("id"));
		business.total = (jsonObject.optInt("total"));
		business.sn = (jsonObject.optString("sn"));
		business.memberName = (jsonObject.optString("memberName"));
		business.memberPhone = (jsonObject.optString("memberPhone"));
		return business;
	}

	
	
}
