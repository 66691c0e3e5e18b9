/*
 * Serializable type with no fields of its own.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 转介区域（Gson 解析）
 */
public class ManagerReferralArea implements Serializable {

	private static final long serialVersionUID = 1L;

}
