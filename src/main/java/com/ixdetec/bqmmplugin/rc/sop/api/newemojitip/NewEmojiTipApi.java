/*
 * Fetches the new-emoji-package notice from /checkpackage/new through BaseApi.request and hands it
 * to a ResultCallback. The ApiErrorInfo delivered on success becomes an ApiResponse built from its
 * code, its message and the data object inside its body. A response without data, or a data object
 * missing either field, is reported through onError rather than onSuccess. Request failures pass
 * straight to onError.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.newemojitip;

import com.ixdetec.bqmmplugin.rc.sop.api.core.BaseApi;
import com.ixdetec.bqmmplugin.rc.sop.api.core.ResponseCallback;
import com.ixdetec.bqmmplugin.rc.sop.api.core.ResultCallback;
import com.ixdetec.bqmmplugin.rc.sop.api.models.ApiErrorInfo;
import com.ixdetec.bqmmplugin.rc.sop.api.models.ApiResponse;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * /checkpackage/new接口，
 * 调用方法，fetchNewEmojiTip
 */

public class NewEmojiTipApi extends BaseApi {
    /**
     * 获取新的表情包信息
     *
     * @param callback the callback method about resultDate/error. not null
     */
    public void fetchNewEmojiTip(final ResultCallback<NewEmojiTip> callback) {
        request("/checkpackage/new", new ResponseCallback() {
            @Override
            public void onSuccess(ApiErrorInfo error) {
                try {
                    // parseResponse throws when the body is not JSON or when data lacks
                    // newEmojiCount or newEmojiCountTimestamp; the catch below turns that into
                    // onError.
                    ApiResponse<NewEmojiTip> resp = parseResponse(error);
                    if (hasTip(resp)) {
                        callback.onSuccess(resp);
                    } else {
                        callback.onError(new Exception("response is empty or not right"));
                    }
                } catch (JSONException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * True only when data was parsed into a NewEmojiTip.
     */
    private Boolean hasTip(ApiResponse<NewEmojiTip> resp) {
        return resp.getData() == null ? false : true;
    }

    /**
     * @param error not null
     * @return not null
     * @throws JSONException
     */
    private ApiResponse<NewEmojiTip> parseResponse(ApiErrorInfo error) throws JSONException {
        ApiResponse<NewEmojiTip> result = new ApiResponse<>();
        result.setCode(error.getErrorCode());
        result.setMessage(error.getMessage());
        JSONObject json = new JSONObject(error.getBody());

        // isNull is true both for an absent key and for an explicit null, so either case leads to
        // a null tip and then to onError.
        JSONObject data = (!json.isNull("data")) ? json.getJSONObject("data") : null;
        result.setData(parseTip(data));
        return result;
    }

    private NewEmojiTip parseTip(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        NewEmojiTip emojiTip = new NewEmojiTip();
        emojiTip.setNewEmojiCount(json.getInt("newEmojiCount"));
        emojiTip.setNewEmojiCountTimestamp(json.getString("newEmojiCountTimestamp"));
        return emojiTip;
    }
}
