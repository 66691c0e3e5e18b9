/*
 * A Serializable holder for one event: title, type, a long timestamp and a parameter string, each
 * with a getter and setter.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms;

import java.io.Serializable;

/**
 * 一条统计事件；event_param 是 JSON 对象文本。
 */
public class BQMMEvent implements Serializable {
    private String event_title;
    private String event_type;
    private long timestamp;
    /**
     * Plain text, so callers build the JSON object text themselves.
     */
    private String event_param;

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEvent_param() {
        return event_param;
    }

    public void setEvent_param(String event_param) {
        this.event_param = event_param;
    }
}
