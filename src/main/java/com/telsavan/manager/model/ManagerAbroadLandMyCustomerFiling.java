/*
 * Serializable type with no fields of its own.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 海外客户报备
 */
public class ManagerAbroadLandMyCustomerFiling implements Serializable {

	private static final long serialVersionUID = 1L;

}
