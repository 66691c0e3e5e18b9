/*
 * Parses an overseas agent profile from a JSONObject, filling scalar fields and two lists. Case
 * records come from the abroadDynatownCaseMobiles array through Case.fromJson, and products come
 * from abroadDynatownProducts by running Gson over the whole object into AbroadlendAdList.
 */
package com.belvovia.model.overseas;

import com.google.gson.Gson;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.AbroadlendAdList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverseasUser {
	
	public List<Case> caseList = new ArrayList<Case>();
	
	public List<AbroadLandRealty> realtyAbroad = new ArrayList<AbroadLandRealty>();
	
    public  String id;
    public  String e_name;
    public  String mark;
    public  String professional; // 海外经纪人 专业领域
    public  String image;
    public  double cost;
    public  String introduce;
    public  String name;
    public  int statu;
    public String qcode;
	public static OverseasUser formJson(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null)
			return null;
		OverseasUser localItem = new OverseasUser();
		localItem.qcode = jsonObject.optString("qcode");
		// optDouble yields NaN, not 0, when "cost" is missing or not numeric.
		localItem.cost = jsonObject.optDouble("cost");
		localItem.id = jsonObject.optString("id");
		localItem.name = jsonObject.optString("name");
		// e_name is read from the "englishName" key.
		localItem.e_name = jsonObject.optString("englishName");
		localItem.mark = jsonObject.optString("mark");
		localItem.professional = jsonObject.optString("professional");
		localItem.introduce = jsonObject.optString("introduce");
		localItem.image = jsonObject.optString("image");
		localItem.statu = jsonObject.optInt("statu");

		JSONArray subItemArray = jsonObject
				.optJSONArray("abroadDynatownCaseMobiles");
		// An absent or empty array leaves caseList empty; an element that is not an object makes
		// getJSONObject throw JSONException.
		if (subItemArray != null && subItemArray.length() > 0) {
			for (int i = 0; i < subItemArray.length(); ++i) {
				JSONObject object = subItemArray.getJSONObject(i);
					Case cass = Case.fromJson(object);
				localItem.caseList.add(cass);
			}
		}
		
		subItemArray = jsonObject
				.optJSONArray("abroadDynatownProducts");
		if (subItemArray != null && subItemArray.length() > 0) {
			// Gson parses the text of the entire object, not just this array, and the products
			// list it exposes is appended to realtyAbroad.
			Gson gson = new Gson();
			AbroadlendAdList infDaos = gson.fromJson(
					jsonObject.toString(), AbroadlendAdList.class);
			
			localItem.realtyAbroad.addAll(infDaos.getAbroadDynatownProducts());
		}

		return localItem;
    }
}
