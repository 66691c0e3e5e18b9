/*
 * Reads an API response body into an ApiErrorInfo, copying error_code and message when present and
 * keeping the whole body for later parsing. An empty body returns null, and malformed JSON throws
 * JSONException to the caller.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.json;

import com.ixdetec.bqmmplugin.rc.sop.api.models.ApiErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的 error_code / message，并保留原始 JSON 字符串
 */

public class ResponseParser {
    public static ApiErrorInfo parse(String body) throws JSONException {
        if (body.isEmpty()) {
            return null;
        }
        ApiErrorInfo error = new ApiErrorInfo();
        JSONObject json = new JSONObject(body);
        if (!json.isNull("error_code")) {
            error.setErrorCode(json.getInt("error_code"));
        }

        if (!json.isNull("message")) {
            error.setMessage(json.getString("message"));
        }
        error.setBody(body);
        return error;
    }

}
