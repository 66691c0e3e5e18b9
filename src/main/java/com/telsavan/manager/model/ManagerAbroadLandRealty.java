/*
 * Serializable type with no fields of its own.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 海外楼盘（Gson 解析并缓存）
 */
public class ManagerAbroadLandRealty implements Serializable {

	private static final long serialVersionUID = 1L;

}
