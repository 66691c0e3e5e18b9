/*
 * Holds the page number and page size of a paged request and converts them to and from a JSON
 * object with count and page keys.
 */
package com.telsavan.manager.dao;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页参数
 */
public class ManagerPagination extends Model {
	public int count; // 查询条数
	public int page; // 从第几页开始
	
	/**
	 * Returns null for a null object; a missing key reads as 0 through optInt.
	 */
	public static ManagerPagination fromJson(JSONObject jsonObject) throws JSONException {

		ManagerPagination localItem = null;
		if (null == jsonObject) {
			localItem = null;
		} else {
			localItem = new ManagerPagination();
			
			localItem.count = jsonObject.optInt("count");
			localItem.page = jsonObject.optInt("page");
		}
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("count", this.count);
		localItemObject.put("page", this.page);
		
		return localItemObject;
	}
}
