/*
 * Plain bean for an address: a name plus latitude and longitude kept as strings, each null until
 * its setter is called.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

/**
 * 地址信息：名称与经纬度（字符串形式保存）。
 */
public class AddressInfo implements Serializable {

	private String name;
	private String lati; // 纬度
	private String longi; // 经度

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLati() {
		return lati;
	}

	public void setLati(String lati) {
		this.lati = lati;
	}

	public String getLongi() {
		return longi;
	}

	public void setLongi(String longi) {
		this.longi = longi;
	}
}
