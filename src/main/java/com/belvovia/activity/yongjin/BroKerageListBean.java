/*
 * Commission list entry parsed from server JSON by fronJson.
 */
package com.belvovia.activity.yongjin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金实体
 */
public class BroKerageListBean {
    public boolean isCompleted;
    public int statusList;
    public String id;
    public String daijieCommission;
    public String product;
    public String roomNo;
    public String dealTime;
    public String createDate;

    /**
     * Returns null for a null object. Every field uses an opt getter, so a missing key gives
     * false, 0 or an empty string instead of a JSONException, and the text fields keep the
     * server's values as strings.
     */
    public static BroKerageListBean fronJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        BroKerageListBean broKerageListBean = new BroKerageListBean();

        broKerageListBean.isCompleted = jsonObject.optBoolean("isCompleted");
        broKerageListBean.statusList = jsonObject.optInt("statusList");
        broKerageListBean.id = jsonObject.optString("id");
        broKerageListBean.daijieCommission = jsonObject.optString("daijieCommission");
        broKerageListBean.product = jsonObject.optString("product");
        broKerageListBean.roomNo = jsonObject.optString("roomNo");
        broKerageListBean.dealTime = jsonObject.optString("dealTime");
        broKerageListBean.createDate = jsonObject.optString("createDate");
        return broKerageListBean;
    }
}
