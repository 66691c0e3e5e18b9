package com.telsavan.manager.activity;

import com.belvovia.activity.AddCustomerListActivity;

/**
 * 管理端的报备/带看客户列表（extra "customer_ids"），与经纪人端相同
 */
public class ManagerAddCustomerListActivity extends AddCustomerListActivity {
}
