/*
 * Caches one set of search filter choices (keyword, tag, sort, area, grade and filter count). It
 * converts them to and from JSON under keys matching the field names.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选 缓存
 */
public class Filter extends Model implements Serializable {

	private static final long serialVersionUID = 1L;

	public String keywords;// 关键字
	public int tag_id; // 标签ID
	public int selectable; // 排序ID
	public String areaId; // 区域块id
	public String areaName; // 区域名字
	/**
	 * Neither fromJson nor toJson handles parentId, so it is lost in a round trip through JSON.
	 */
	public String parentId; // 上级区域id
	public String grade; // 获取物业档次
	public int size; // 筛选个数(包括关键字)

	public Filter() {
	}

	/**
	 * Returns null for a null object. Absent ints default to 0 and absent strings to "", so an
	 * empty object gives tag_id 0, selectable 0 and size 0.
	 */
	public static Filter fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Filter i = new Filter();
		i.keywords = json.optString("keywords");
		i.tag_id = json.optInt("tag_id");
		i.selectable = json.optInt("selectable");
		i.areaId = json.optString("areaId");
		i.areaName = json.optString("areaName");
		i.grade = json.optString("grade");
		i.size = json.optInt("size");
		return i;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("keywords", keywords);
		json.put("tag_id", tag_id);
		json.put("selectable", selectable);
		json.put("areaId", areaId);
		json.put("areaName", areaName);
		json.put("grade", grade);
		json.put("size", size);
		return json;
	}

}
