/*
 * A Gson-filled overseas property entry. Its type field separates property items from
 * advertisements in the same list, so one row class serves both. It has several image fields:
 * imageUrl, image, imgUrl1 and imgUrl2. Only name, image and iscollect can be changed after
 * parsing.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 海外楼盘（Gson 按字段名解析）
 */
public class AbroadLandRealty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String url;
	/**
	 * The price is kept as text next to its unit in priceUnit. Nothing here parses it as a number.
	 */
	private String price;
	private String priceUnit;
	private String specialInfo;
	private String houseType;
	private String lanType;
	private String areaName;
	private String areaSize;
	private String imageUrl;
	private String image;
	private String imgUrl1;
	private String imgUrl2;
	private String title;
	/** 是否已收藏 */
	private boolean iscollect;
	/** 0 楼盘，其它为广告 */
	private int type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public String getSpecialInfo() {
		return specialInfo;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getLanType() {
		return lanType;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAreaSize() {
		return areaSize;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImgUrl1() {
		return imgUrl1;
	}

	public String getImgUrl2() {
		return imgUrl2;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Bean-style getter for the boolean field iscollect. Gson still reads the JSON key
	 * "iscollect".
	 */
	public boolean isIscollect() {
		return iscollect;
	}

	public void setIscollect(boolean iscollect) {
		this.iscollect = iscollect;
	}

	public int getType() {
		return type;
	}
}
