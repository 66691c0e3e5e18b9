/*
 * Builds a car type from a JSON object using opt reads, which do not throw on a missing key: the
 * id and prices fall back to 0 and strings to an empty string, and prices are stored as sent.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 车型：名称、计价说明与计价参数（起步价、每公里价、每分钟价）。
 */
public class CarType implements Serializable {

	private int id;
	private String name;
	private String priceDetail;
	private String description;
	private double bcBasePrice; // 起步价
	private double bcKmPrice; // 每公里价格
	private double minPrice; // 每分钟价格

	public CarType(JSONObject obj) {
		// optInt yields 0 for a missing or non-numeric id.
		id = obj.optInt("id");
		name = obj.optString("name");
		priceDetail = obj.optString("priceDetail");
		description = obj.optString("description");
		bcBasePrice = obj.optDouble("bcBasePrice", 0);
		bcKmPrice = obj.optDouble("bcKmPrice", 0);
		minPrice = obj.optDouble("minPrice", 0);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPriceDetail() {
		return priceDetail;
	}

	public String getDescription() {
		return description;
	}

	public double getBcBasePrice() {
		return bcBasePrice;
	}

	public double getBcKmPrice() {
		return bcKmPrice;
	}

	public double getMinPrice() {
		return minPrice;
	}
}
