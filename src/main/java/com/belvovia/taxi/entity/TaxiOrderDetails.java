/*
 * Plain serializable holder for one order's details, with public fields that callers read and
 * write directly.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

public class TaxiOrderDetails implements Serializable{
	public String passengerName;
	public String passengerPhoneNum;
	public String addr;
	public String lati;
	public String longti;
	public String carNum;
	public String distance;
	public String endAddr;
	public String endLati;
	public String endLongti;
	/**
	 * Numbers and the ispay flag use boxed types, so they can be null when unset rather than 0 or
	 * false.
	 */
	public Long peopleCount;
	public String createDate;
	public String useTime;
	public String driverName;
	public String driverMobile;
	public Double price;
	//价格
	public Double payPrice;
	public String status;
	
	public String sstatus;
	public String sn;//订单编号
	public Boolean ispay;//是否支付
	public Long driverId;
	public Long carTypeId;
	public Long id;
}
