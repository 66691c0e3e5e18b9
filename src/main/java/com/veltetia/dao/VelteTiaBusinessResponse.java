/*
 * Callback contract for server replies, keyed by the endpoint path that produced the JSON.
 */
package com.veltetia.dao;

import org.json.JSONException;
import org.json.JSONObject;

public interface VelteTiaBusinessResponse {
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException;
}
