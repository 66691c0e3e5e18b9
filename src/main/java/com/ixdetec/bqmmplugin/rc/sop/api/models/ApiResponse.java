/*
 * Generic result handed to callers: a code and message, a single data item or a list, and a
 * timestamp.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models;

import java.io.Serializable;
import java.util.List;

/**
 * api接口返回码的数据转换对应的实体类
 */

public class ApiResponse<T extends Object> implements Serializable {

    private T data;

    private List<T> dataList;

    private Integer code;

    private String message;

    private Long timestamp;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        // As in ApiErrorInfo, an unset message reads as the empty string.
        return message != null ? message : "";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        // Stores the argument multiplied by 1000, so after setTimestamp(1500L) getTimestamp
        // returns 1500000.
        this.timestamp = timestamp * 1000;
    }
}
