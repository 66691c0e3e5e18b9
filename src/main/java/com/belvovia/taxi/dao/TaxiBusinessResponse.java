/*
 * Callback contract through which BaseDao and its subclasses deliver each parsed server reply,
 * keyed by request path.
 */
package com.belvovia.taxi.dao;

import org.json.JSONException;
import org.json.JSONObject;

public interface TaxiBusinessResponse {
    /*
     * 接收通知的行为，当有业务数据到达时将调用此方法更新数据。
     * methodName：请求的接口地址
     * responseObject：业务数据
     */
    void TaxiOnMessageResponse(String methodName, JSONObject responseObject) throws JSONException;
}
