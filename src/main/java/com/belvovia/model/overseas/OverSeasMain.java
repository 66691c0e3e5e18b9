/*
 * Builds the overseas home page model from one JSON object by reading seven optional arrays into
 * seven lists that each new instance creates empty. Each key is looked up with optJSONArray, so a
 * missing key leaves its list empty rather than null. Six arrays go through their element type's
 * own JSON parser, while realtyAbroad entries are turned back into text and parsed by Gson into
 * AbroadLandRealty.
 */
package com.belvovia.model.overseas;

import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.trip.Trip;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外首页 / 国家（地区）首页的数据：广告、国家、专题、资讯、顾问、看房团、推荐楼盘
 */
public class OverSeasMain {

	/** 广告 */
	public List<OverSeaNew> adList = new ArrayList<OverSeaNew>();
	/** 国家（地区） */
	public List<Country> abroadProductcategory = new ArrayList<Country>();
	/** 专题 */
	public List<OverSeaNew> abroadSubject = new ArrayList<OverSeaNew>();
	/** 资讯 */
	public List<OverSeaNew> abroadArticleInfo = new ArrayList<OverSeaNew>();
	/** 移民顾问 */
	public List<OverseasUser> abroadDynatown = new ArrayList<OverseasUser>();
	/** 看房之旅 */
	public List<Trip> lookhouse = new ArrayList<Trip>();
	/** 推荐楼盘 */
	public List<AbroadLandRealty> realtyAbroad = new ArrayList<AbroadLandRealty>();

	/**
	 * Returns null only for a null object. An array element that is not a JSON object makes
	 * getJSONObject throw JSONException, and that aborts the whole parse.
	 */
	public static OverSeasMain fromJson(JSONObject jo) throws JSONException {
		if (jo == null) {
			return null;
		}
		OverSeasMain item = new OverSeasMain();
		JSONArray array = jo.optJSONArray("ad");
		// The null check sits in the loop condition, so an absent array just skips the loop; the
		// same pattern repeats for each key below.
		for (int i = 0; array != null && i < array.length(); i++) {
			item.adList.add(OverSeaNew.fromJson(array.getJSONObject(i)));
		}
		array = jo.optJSONArray("abroadProductcategory");
		for (int i = 0; array != null && i < array.length(); i++) {
			item.abroadProductcategory.add(Country.fromJson(array.getJSONObject(i)));
		}
		array = jo.optJSONArray("abroadSubject");
		for (int i = 0; array != null && i < array.length(); i++) {
			item.abroadSubject.add(OverSeaNew.fromJson(array.getJSONObject(i)));
		}
		array = jo.optJSONArray("abroadArticleInfo");
		for (int i = 0; array != null && i < array.length(); i++) {
			item.abroadArticleInfo.add(OverSeaNew.fromJson(array.getJSONObject(i)));
		}
		array = jo.optJSONArray("abroadDynatown");
		for (int i = 0; array != null && i < array.length(); i++) {
			item.abroadDynatown.add(OverseasUser.formJson(array.getJSONObject(i)));
		}
		array = jo.optJSONArray("lookhouse");
		for (int i = 0; array != null && i < array.length(); i++) {
			item.lookhouse.add(Trip.fromJson(array.getJSONObject(i)));
		}
		array = jo.optJSONArray("realtyAbroad");
		// One Gson instance is reused for every recommended building in the array.
		Gson gson = new Gson();
		for (int i = 0; array != null && i < array.length(); i++) {
			// Converting through the string form lets Gson fill AbroadLandRealty by field name,
			// instead of a hand-written parser.
			item.realtyAbroad.add(gson.fromJson(array.getJSONObject(i).toString(), AbroadLandRealty.class));
		}
		return item;
	}
}
