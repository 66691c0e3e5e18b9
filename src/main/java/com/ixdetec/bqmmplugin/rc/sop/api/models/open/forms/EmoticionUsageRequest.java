/*
 * Groups usage records under one package id. setUsages keeps the caller's list, so later changes
 * to it show through.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms;

import java.io.Serializable;
import java.util.List;

/**
 * 一个表情包的使用记录上报。
 */
public class EmoticionUsageRequest implements Serializable {
    private String packageId;
    private List<EmoticionUsage> usages;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public List<EmoticionUsage> getUsages() {
        return usages;
    }

    public void setUsages(List<EmoticionUsage> usages) {
        this.usages = usages;
    }
}
