/*
 * Reads a saved place from a JSON object with optString, so a missing name, latitude or longitude
 * becomes an empty string rather than an exception.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 常用地点：名称与经纬度（字符串形式）。
 */
public class MyLocation implements Serializable {

	private String name;
	private String lati;
	private String longi;

	public MyLocation(JSONObject obj) {
		name = obj.optString("name");
		lati = obj.optString("lati");
		longi = obj.optString("longi");
	}

	public String getName() {
		return name;
	}

	public String getLati() {
		return lati;
	}

	public String getLongi() {
		return longi;
	}
}
