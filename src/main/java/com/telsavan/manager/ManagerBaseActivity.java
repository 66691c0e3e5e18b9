package com.telsavan.manager;

import com.ZalteZa.activity.BaseActivity;

/**
 * 管理端页面的基类：与经纪人端共用 BaseActivity 的进度框、提示、防连点和后台任务
 */
public class ManagerBaseActivity extends BaseActivity {
}
