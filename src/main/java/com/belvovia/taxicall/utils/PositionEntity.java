/*
 * Plain mutable holder for one place; its fields are public and are read directly by the route,
 * location and adapter code.
 */
package com.belvovia.taxicall.utils;

/**
 * 位置信息：纬度、经度、地址与城市（高德坐标）。
 */
public class PositionEntity {

	public double latitue;
	public double longitude;
	public String address;
	public String city;

	public PositionEntity() {
	}

	public PositionEntity(double latitude, double longtitude, String address, String city) {
		this.latitue = latitude;
		this.longitude = longtitude;
		this.address = address;
		this.city = city;
	}
}
