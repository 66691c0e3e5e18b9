package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 推荐状态项（Gson 从 /rs/manager/abroadCustomerFilingStatus 解析）
 */
public class ManagerTuiJianBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
