/*
 * Thin wrapper over the default EventBus that checks the registration state first, so repeated
 * register or unregister calls for the same subscriber do not throw.
 */
package com.belvovia.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线（org.greenrobot EventBus 的默认总线）：佣金列表用它在上传发票或修改后刷新。
 */
public class EventBusUtil {

	/** 已注册的不再重复注册 */
	public static void register(Object subscriber) {
		if (!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().register(subscriber);
		}
	}

	public static void unregister(Object subscriber) {
		if (EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().unregister(subscriber);
		}
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
