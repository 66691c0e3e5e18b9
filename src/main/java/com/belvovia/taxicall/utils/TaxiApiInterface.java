/*
 * Holds relative server paths for passenger, common and driver operations as string constants.
 * Each path starts with "/" and ends in ".jhtml", so a caller has to prefix a base address. No
 * state or behaviour is defined here.
 */
package com.belvovia.taxicall.utils;

/**
 * NEWORDER and PUSHORDER differ from the ".faces" addresses that NewOrderTask and PushOrderTask
 * build for themselves.
 */
public class TaxiApiInterface {
	/*
	 *登录
	 */
	 static final public String LOGIN = "/mobile/passenger/login.jhtml";
	/*
	 *查询车型
	 */
	static final public String GET_CARTYPE = "/mobile/common/getCarTypes.jhtml";

	/*
	 * 查询在线司机
	 */
	static final public String GET_LINEDRIVER = "/mobile/passenger/order/onlineDrivers.jhtml";
	/*
	 *查询历史订单
	 */
	static final public String GET_HISTORYORDER = "/mobile/passenger/order/myHistoryOrders.jhtml";
	/*
	 * 查询订单详情
	 */
	static final public String GET_ORDER_DETALIS = "/mobile/passenger/order/taxiOrder.jhtml";
	/*
	 * 计算价格
	 */
	static final public String GET_COUNTPRICE = "/mobile/passenger/order/countPrice.jhtml";

	/*
	 *获取司机位置信息
	 */
	static final public String GET_DRIVER_LOCATION = "/mobile/passenger/getLastDriverPosition.jhtml";
	/*
	 *确认乘坐
	 */
	static final public String CONFIRM_GET_ON = "/mobile/passenger/order/getOn.jhtml";
	/*
	 * 更新订单状态
	 */
	static final public String UpdateOrderStatus = "/mobile/passenger/order/UpdateOrderStatus.jhtml";
	/*
	 *查询订单轨迹点
	 */
	static final public String GET_ORDERGPS = "/mobile/driver/order/gpsPoints.jhtml";
	/**
	 * 下订单
	 */
	static final public String NEWORDER = "/mobile/passenger/order/newOrder.jhtml";
	/**
	 * 推送订单
	 */
	static final public String PUSHORDER = "/mobile/passenger/order/pushOrderToDriver.jhtml";
	/*
	 *取消订单
	 */
	static final public String CANCEL_ORDER = "/mobile/passenger/order/cancelOrder.jhtml";
}
