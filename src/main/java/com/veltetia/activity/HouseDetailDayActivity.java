package com.veltetia.activity;

/**
 * 日租房源详情（extra "id"）：与 HouseDetailLongActivity 同一页面，按日历选择入住和离开日期
 */
public class HouseDetailDayActivity extends HouseDetailLongActivity {
}
