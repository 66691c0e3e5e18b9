/*
 * Parses a JSON object and its nested "child" array into a tree of ContentR nodes. Each child is
 * parsed by a recursive call to formJson before the node's own fields are read. The class only
 * reads JSON and has no matching writer.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentR implements Serializable {
	public int id;
	public String content;
	public String createDate;
	public String head;
	/**
	 * Created empty for each node and filled only by formJson, in the order the children appear in
	 * the array.
	 */
	public List<ContentR> child = new ArrayList<ContentR>();
	public String name;
	public String pHead;
	/**
	 * Read straight from the JSON, not computed from the size or depth of child.
	 */
	public int totalChild; // 有几级
	public String type;

	/**
	 * Holds the same "id" key as optString text, so an id that is not an integer, such as "a7",
	 * survives here while the int id becomes 0.
	 */
	public String ids; // id kept as text
	public String pName;

	public String openId;// addFriend 要跳转到用户的主页

	/**
	 * Returns null for a null argument. Each nesting level adds one recursive call, so depth is
	 * bounded by the thread stack. A child element that is not an object makes getJSONObject throw
	 * JSONException.
	 */
	public static ContentR formJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			ContentR contentR = new ContentR();
			JSONArray childJsons = json.optJSONArray("child");
			if (childJsons != null && childJsons.length() > 0) {
				for (int j = 0; j < childJsons.length(); j++) {
					JSONObject childJson = childJsons.getJSONObject(j);
					ContentR childItem = ContentR.formJson(childJson);
					contentR.child.add(childItem);
				}
			}
			contentR.ids = json.optString("id");
			contentR.content = json.optString("content");
			contentR.createDate = json.optString("createDate");
			contentR.head = json.optString("head");
			// optInt coerces numeric text, so "12" gives 12. A missing or non-numeric id gives 0.
			contentR.id = json.optInt("id");
			contentR.name = json.optString("name");

			contentR.pHead = json.optString("pHead");
			contentR.pName = json.optString("pName");
			// A missing totalChild reads as 0 even when child holds entries.
			contentR.totalChild = json.optInt("totalChild");
			contentR.type = json.optString("type");
			return contentR;
		}
	}

}
