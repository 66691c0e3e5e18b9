/*
 * Both methods are called on BaseApi's background thread. An HTTP error status still arrives
 * through onSuccess.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.core;

import com.ixdetec.bqmmplugin.rc.sop.api.models.ApiErrorInfo;

/**
 * 一次请求的原始结果：收到应答时 onSuccess（ApiErrorInfo 带状态码和应答正文），连接或读取失败时 onFailure。
 */
public interface ResponseCallback {
    void onSuccess(ApiErrorInfo error);

    void onFailure(Throwable e);
}
