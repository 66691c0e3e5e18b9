/*
 * Holds one brand promotion read from a JSON object by fromJson. Every value is kept as a String,
 * including money amounts, dates and counts, and each is exposed through a getter.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌的促销活动（/rs/promotion/getPromotionInfoByBrand 的一项）
 */
public class ManagerPromotion extends Model {

	private String imageUrl;
	private String title;
	private String status;
	private String totalMoney;
	private String totalRestMoney;
	private String beginTime;
	private String endTime;
	private String totalShareCount;
	private String totalClickNumber;

	/**
	 * Returns null for a null object. Missing keys become empty strings through optString, and
	 * numbers become text, so a totalMoney of 100 is stored as "100".
	 */
	public static ManagerPromotion fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ManagerPromotion localItem = new ManagerPromotion();
		localItem.imageUrl = jsonObject.optString("imageUrl");
		localItem.title = jsonObject.optString("title");
		localItem.status = jsonObject.optString("status");
		localItem.totalMoney = jsonObject.optString("totalMoney");
		localItem.totalRestMoney = jsonObject.optString("totalRestMoney");
		localItem.beginTime = jsonObject.optString("beginTime");
		localItem.endTime = jsonObject.optString("endTime");
		localItem.totalShareCount = jsonObject.optString("totalShareCount");
		localItem.totalClickNumber = jsonObject.optString("totalClickNumber");
		return localItem;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getTotalRestMoney() {
		return totalRestMoney;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTotalShareCount() {
		return totalShareCount;
	}

	public String getTotalClickNumber() {
		return totalClickNumber;
	}

}
