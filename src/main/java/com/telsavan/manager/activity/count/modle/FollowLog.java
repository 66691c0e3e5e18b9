/*
 * Parses a follow-up log entry from a JSON object through the static fromJSon factory, which
 * returns null for null input. Only id, content and createDate are read, so every other field
 * keeps its Java default of 0 or null.
 */
package com.telsavan.manager.activity.count.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowLog {

	  public int adminId;
	  public String adminName;
	  public String adminPhone;
	  public int brandId;
	  public String brandName;
	  public long businessId;
	  public String businessType;
	  public String content;//内容
	  public String createDate;//创建时间
	  public int id;
  	  public int memberId;
	  public String memberName;//创建人
	  public String memberPhone;//创建人手机
	  public String sn;//编号
	
	
	
	
	public static FollowLog fromJSon(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null){
			return null;
		}
		
		FollowLog follow = new FollowLog();
		follow.id = jsonObject.optInt("id");
		follow.content = jsonObject.optString("content");
		follow.createDate = jsonObject.optString("createDate");
		return follow;
	}
	
}
