/*
 * Holds one property activity or follow-up entry with its state, dates, images and a list of
 * statistics rows, parsed from JSON by fromJson. Scalar fields go through Util.optString. The
 * "lists" array becomes com.belvovia.model.Logs objects, one element at a time. toJson writes back
 * only a few fields, so its output cannot rebuild the full entry.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘动态活动结构体
 * 
 */
public class HainActiveBean extends Model {

	public String followState; // 跟进状态ID
	public String followStateMark; // 跟进描述
	public String activityTime; // 活动时间
	public String brand; // 所属品牌
	public String memberService;// 报备保护期返回结果
	public String endFollow;// 是否跟进完成
	public String productCategory;// 申请项目
	public String name; // 名称
	public String activityName; // 活动名称
	public String activityId; // 活动ID
	public String createDate; // 创建时间
	public String label; // 标签(报名类型)
	public String mark; // 备注
	public String state; // 状态
	public String content; // 内容
	public String title; // 标题
	public String id; // ID
	public String image; // 楼盘主图
	public String mobile; // 经纪人手机号
	public String count; // 报备保护期剩余时间
	public String simage; // 楼盘小图
	public String url;

	/**
	 * Starts empty, so an absent or empty "lists" array still leaves a usable list. Its element
	 * type is the package-level Logs, not the nested HainActiveBean.Logs declared below.
	 */
	public List<com.belvovia.model.Logs> lists = new ArrayList<com.belvovia.model.Logs>();

	public static HainActiveBean fromJson(JSONObject json)
			throws JSONException {
		if (json == null) {
			return null;
		}
		HainActiveBean item = new HainActiveBean();

		item.followState = Util.optString(json, "followState");
		item.followStateMark = Util.optString(json, "followStateMark");
		item.activityTime = Util.optString(json, "activityTime");
		item.brand = Util.optString(json, "brand");
		item.memberService = Util.optString(json, "memberService");
		item.endFollow = Util.optString(json, "endFollow");
		item.productCategory = Util.optString(json, "productCategory");
		item.name = Util.optString(json, "name");
		item.activityName = Util.optString(json, "activityName");
		item.activityId = Util.optString(json, "activityId");
		item.createDate = Util.optString(json, "createDate");
		item.label = Util.optString(json, "label");
		item.mark = Util.optString(json, "mark");
		item.state = Util.optString(json, "state");
		item.content = Util.optString(json, "content");
		item.title = Util.optString(json, "title");
		item.id = Util.optString(json, "id");
		item.image = Util.optString(json, "image");
		item.mobile = Util.optString(json, "mobile");
		item.count = Util.optString(json, "count");
		item.url = Util.optString(json, "url");
		item.simage = Util.optString(json, "simage");

		// optJSONArray returns null when the key is missing or not an array; the null and length
		// checks then skip the loop.
		JSONArray jsonArray = json.optJSONArray("lists");

		if (jsonArray != null && jsonArray.length() > 0) {

			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws JSONException when an element is not an object. That aborts
				// the whole parse, and fromJson returns no partly filled item.
				JSONObject object = jsonArray.getJSONObject(i);
				item.lists.add(com.belvovia.model.Logs.fromJson(object));
			}
		}

		return item;
	}

	/**
	 * Writes content, state, title, id, image, mobile, count and url only; lists and the follow,
	 * activity and brand fields are left out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("content", content);
		json.put("state", state);
		json.put("title", title);
		json.put("id", id);
		json.put("image", image);
		json.put("mobile", mobile);
		json.put("count", count);
		json.put("count", count);
		json.put("url", url);

		return json;
	}

	/**
	 * Parses the five counters of one log row as strings with Util.optString, and returns null for
	 * a null object.
	 */
	public static class Logs {
		public String totalLooks; // 浏览量
		public String totalCalls; // 拨打量
		public String totalLikes; // 点击量
		public String totalInvitation; // 邀请量
		public String totalViews; // 带看量

		public static Logs fromJson(JSONObject json) throws JSONException {
			if (json == null) {
				return null;
			}
			Logs item = new Logs();
			item.totalLooks = Util.optString(json,"totalLooks");
			item.totalCalls = Util.optString(json,"totalCalls");
			item.totalLikes = Util.optString(json,"totalLikes");
			item.totalInvitation = Util.optString(json,"totalInvitation");
			item.totalViews = Util.optString(json,"totalViews");

			return item;
		}

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * These lower-case getters and setters only wrap the public fields.
	 */
	public String getstate() {
		return state;
	}

	public void setstate(String state) {
		this.state = state;
	}

	public String getcontent() {
		return content;
	}

	public void setcontent(String content) {
		this.content = content;
	}

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	public String getimage() {
		return image;
	}

	public void setimage(String image) {
		this.image = image;
	}

	public String getmobile() {
		return mobile;
	}

	public void setmobile(String mobile) {
		this.mobile = mobile;
	}

}
