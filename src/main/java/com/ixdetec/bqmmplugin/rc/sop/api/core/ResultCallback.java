/*
 * Callback for a parsed result: the ApiResponse carries data of type T, and a failure arrives as a
 * Throwable.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.core;

import com.ixdetec.bqmmplugin.rc.sop.api.models.ApiResponse;

/**
 * 解析后的结果回调。
 */
public interface ResultCallback<T> {
    void onSuccess(ApiResponse<T> result);

    void onError(Throwable e);
}
