/*
 * Wraps an sdk_mode string and a list of BQMMEvent for one upload. The list is kept by reference.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms;

import java.io.Serializable;
import java.util.List;

/**
 * 统计事件上报。
 */
public class EventRequest implements Serializable {
    private String sdk_mode;
    private List<BQMMEvent> events;

    public String getSdk_mode() {
        return sdk_mode;
    }

    public void setSdk_mode(String sdk_mode) {
        this.sdk_mode = sdk_mode;
    }

    public List<BQMMEvent> getEvents() {
        return events;
    }

    public void setEvents(List<BQMMEvent> events) {
        this.events = events;
    }
}
