package com.belvovia.model;

/**
 * 地图找房的区域汇总点（Gson 按字段名解析）
 */
public class Area {

	/**
	 * 区域 id（点击地图点时按它查楼盘）
	 */
	public long areaId;
	/**
	 * Missing keys leave the numbers at 0, so a point without coordinates reads as latitude and
	 * longitude 0.
	 */
	public String name;
	/**
	 * 区域级别：2 为城市
	 */
	public int grade;
	/**
	 * 区域内楼盘数
	 */
	public int num;
	/** 纬度 */
	public double weidu;
	/** 经度 */
	public double jingdu;
}
