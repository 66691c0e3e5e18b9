/*
 * Holds one crowdfunding listing as a plain serializable value object, where each instance field
 * has a matching getter and setter that store and return it unchanged, with no checks, parsing or
 * defaults. Dates, the forecast return and the status are raw strings, so callers do any
 * formatting or comparison themselves. Share counts are boxed Long, except paycopies, which is a
 * primitive long and so reads 0 rather than null when it was never set.
 */
package com.belvovia.model;

import java.io.Serializable;

public class CrowdFunding implements Serializable {

    /**
     * Pinned to 1 so serialized instances do not depend on a computed version; adding or removing
     * fields changes what older serialized data can be restored into.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private java.lang.Long id;
    /**
     * 众筹特价表ID
     */
    private java.lang.Long zcid;
    /**
     * 众筹开始时间
     */
    private String beingDate;
    /**
     * 众筹结束时间
     */
    private String endDate;
    /**
     * 楼盘介绍
     */
    private String introduction;
    /**
     * 预计年回报
     */
    private String forecastIncome;
    // 最大购买份额
    private java.lang.Long lastCopies;
    // general 一般排期  special 特殊排期
    private String schedule;
    // 份数
    private java.lang.Long copies;
    // 名称
    private String name;
    // 楼盘编号
    private String sn;
    // 完整时间
    private String uniteorderDate;
    // 进行中  已关闭 已结束 已完成 
    private String status;

    // 已付份数
    private long paycopies;
    // 认筹金
    private Double earnest;

    public java.lang.Long getId() {
        return id;
    }

    public void setId(java.lang.Long value) {
        this.id = value;
    }

    public java.lang.Long getZcid() {
        return zcid;
    }

    public void setZcid(java.lang.Long value) {
        this.zcid = value;
    }

    public String getBeingDate() {
        return beingDate;
    }

    public void setBeingDate(String value) {
        this.beingDate = value;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String value) {
        this.introduction = value;
    }

    public String getForecastIncome() {
        return forecastIncome;
    }

    public void setForecastIncome(String value) {
        this.forecastIncome = value;
    }

    /**
     * Returns null when never set, unlike getPaycopies, so unboxing the result into a long without
     * a null check throws NullPointerException.
     */
    public java.lang.Long getLastCopies() {
        return lastCopies;
    }

    public void setLastCopies(java.lang.Long lastCopies) {
        this.lastCopies = lastCopies;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public java.lang.Long getCopies() {
        return copies;
    }

    public void setCopies(java.lang.Long copies) {
        this.copies = copies;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUniteorderDate() {
        return uniteorderDate;
    }

    public void setUniteorderDate(String uniteorderDate) {
        this.uniteorderDate = uniteorderDate;
    }

    /**
     * Returns the status text exactly as stored; nothing here checks it against the states listed
     * on the field, so a caller comparing it must match the stored characters exactly.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getPaycopies() {
        return paycopies;
    }

    public void setPaycopies(long paycopies) {
        this.paycopies = paycopies;
    }

    /**
     * Boxed Double, so null means no deposit was ever set, which a caller must tell apart from
     * 0.0.
     */
    public Double getEarnest() {
        return earnest;
    }

    public void setEarnest(Double earnest) {
        this.earnest = earnest;
    }
}
