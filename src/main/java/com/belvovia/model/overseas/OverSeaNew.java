/*
 * Parses an article entry from a JSONObject and builds the strings list of image URLs. Non-empty
 * small images from sImage1, sImage2 and sImage3 are appended in that order, and a non-empty
 * bImage then replaces the whole list with that single URL. Numeric fields use optInt, which
 * yields 0 when a key is missing.
 */
package com.belvovia.model.overseas;

import com.example.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaNew {
	
	public String creatTime;
	public String id;
	public String title;
	public String img; // 图片Url,
	public String url;  //地址
	public String pickNum;// 点击数量
	public int urlType;
	public String simage;
	public String image;
	public String bImage;
	public String img1;
	public String img2;
	public String img3;
	public String shortContent;
	
	public String thumbnail;

	public int articleCategory;
	public String path;
	/**
	 * Starts empty on each new instance; fromJson fills it with either the small images or the one
	 * big image.
	 */
	public List<String> strings = new ArrayList<String>();
	
	public static OverSeaNew fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) return null;
		OverSeaNew localItem = new OverSeaNew();
		localItem.articleCategory = jsonObject.optInt("articleCategory");
		localItem.simage = jsonObject.optString("simage");
		localItem.thumbnail = jsonObject.optString("thumbnail");
		localItem.urlType = jsonObject.optInt("urlType");
		localItem.path = jsonObject.optString("path");
		// creatTime is read from the "createDate" key, and pickNum is later read from "hit".
		localItem.creatTime = jsonObject.optString("createDate");
		localItem.id = jsonObject.optString("id");
		localItem.title = jsonObject.optString("title");
		localItem.img = jsonObject.optString("img");
		localItem.bImage = jsonObject.optString("bImage");
		localItem.url = jsonObject.optString("url");
		localItem.image = jsonObject.optString("image");
		localItem.img1 = jsonObject.optString("sImage1");
		// For example, with sImage1 empty and sImage2 and sImage3 set, the list becomes [sImage2,
		// sImage3] unless bImage is set.
		if (!TextUtil.isEmpty(localItem.img1) && localItem.strings.size() == 0) {
			localItem.strings.add(localItem.img1);
		}
		localItem.img2 = jsonObject.optString("sImage2");
		if (!TextUtil.isEmpty(localItem.img2)) {
			localItem.strings.add(localItem.img2);
		}
		localItem.img3 = jsonObject.optString("sImage3");
		if (!TextUtil.isEmpty(localItem.img3)) {
			localItem.strings.add(localItem.img3);
		}
		// a big image replaces the small ones
		if (!TextUtil.isEmpty(localItem.bImage)) {
			localItem.strings.clear();
			localItem.strings.add(localItem.bImage);
		}
		localItem.pickNum = jsonObject.optString("hit");
		localItem.shortContent = jsonObject.optString("shortContent");
		return localItem;
	}
	
	
	
}
