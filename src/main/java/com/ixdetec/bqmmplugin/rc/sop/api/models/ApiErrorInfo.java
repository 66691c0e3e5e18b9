/*
 * Serializable holder for a response's error code, message and raw JSON body, filled by
 * ResponseParser.parse.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models;

import java.io.Serializable;

public class ApiErrorInfo implements Serializable {
    /**
     * Boxed, so a response without error_code leaves it null rather than 0.
     */
    private Integer errorCode;
    private String message;
    private String body;// json string

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        // An unset message reads as the empty string.
        return message != null ? message : "";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
