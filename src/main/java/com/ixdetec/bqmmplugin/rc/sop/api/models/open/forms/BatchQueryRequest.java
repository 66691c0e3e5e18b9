/*
 * Serializable holder for a list of codes; the setter stores the caller's list itself.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms;

import java.io.Serializable;
import java.util.List;

/**
 * 按表情编码批量查询。
 */
public class BatchQueryRequest implements Serializable {
    private List<String> codes;

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }
}
