/*
 * Carries the detail view of one crowdfunding offer as a serializable bean, with plain getters and
 * setters for its dates, share limits, payment flags and display state. Three text getters
 * substitute a placeholder when the stored value is null, through the private getValue helper or
 * an inline check, so callers never receive null for the risk, follow-up and trade-description
 * texts. Status is free text. The public constants give the five status strings a caller can
 * compare against, but the setter does not enforce them.
 */
package com.belvovia.model;

import java.io.Serializable;

public class CrowdFundingInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private java.lang.Long id;
    // 认筹时间
    private String beginDate;
    // 结束时间
    private String endDate;

    // 可购买份数
    private java.lang.Long copies;
    // 投资风险
    private String risk;
    // 售后跟进
    private String responsibility;
    // 交易说明
    private String tradeDescription;
    // 起份金额
    private double startMoney;
    // 预计收益
    private String forecastIncome;
    // 最大购买份额
    private java.lang.Long lastCopies;
    // 限制份数
    private java.lang.Long limitedCopies;
    // 满份时间
    private String fullAmountTime;
    // 退订时间
    private String retaliationDate;

    private String year;

    private String month;

    private String day;

    private double payscale;
    // 是否显示下单按钮
    private boolean isShowShoppingBnt;

    private String message;

    /**
     * 份数
     */
    private long paycopies;
    /**
     * 定金
     */
    private Boolean payEarnest;
    /**
     * 回款
     */
    private Boolean payReceivables;

    /**
     * 已关闭 进行中 已完成 已结束 未开始
     */
    private String status;

    /**
     * Compare with equals rather than ==, since a status filled from parsed data may be a separate
     * String instance from this constant.
     */
    public static final String CARRIED_OUT = "进行中";

    public static final String HAS_FINISH = "已完成";

    public static final String HAS_CLOSE = "已关闭";

    public static final String HAS_ENDED = "已结束";

    public static final String NOT_START = "未开始";

    private long remainTime;

    public java.lang.Long getId() {
        return id;
    }

    public void setId(java.lang.Long value) {
        this.id = value;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String value) {
        this.beginDate = value;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    public java.lang.Long getCopies() {
        return copies;
    }

    public void setCopies(java.lang.Long value) {
        this.copies = value;
    }

    public String getRisk() {
        // Null is replaced through getValue with the same placeholder that getResponsibility uses;
        // an empty string is returned as is, because only null is tested.
        return getValue(risk);
    }

    public void setRisk(String value) {
        this.risk = value;
    }

    public String getResponsibility() {
        return getValue(responsibility);
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public String getTradeDescription() {
        // Uses its own placeholder, different from the one getValue returns, and again replaces
        // only null, not an empty string.
        return tradeDescription == null ? "暂无说明" : tradeDescription;
    }

    public void setTradeDescription(String value) {
        this.tradeDescription = value;
    }

    public double getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(double value) {
        this.startMoney = value;
    }

    public String getForecastIncome() {
        return forecastIncome;
    }

    public void setForecastIncome(String value) {
        this.forecastIncome = value;
    }

    public java.lang.Long getLastCopies() {
        return lastCopies;
    }

    public void setLastCopies(java.lang.Long lastCopies) {
        this.lastCopies = lastCopies;
    }

    public java.lang.Long getLimitedCopies() {
        return limitedCopies;
    }

    public void setLimitedCopies(java.lang.Long limitedCopies) {
        this.limitedCopies = limitedCopies;
    }

    public String getFullAmountTime() {
        return fullAmountTime;
    }

    public void setFullAmountTime(String fullAmountTime) {
        this.fullAmountTime = fullAmountTime;
    }

    public String getRetaliationDate() {
        return retaliationDate;
    }

    public void setRetaliationDate(String retaliationDate) {
        this.retaliationDate = retaliationDate;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getPayscale() {
        return payscale;
    }

    public void setPayscale(double payscale) {
        this.payscale = payscale;
    }

    /**
     * Under JavaBeans naming, this getter and setShowShoppingBnt expose a boolean property called
     * showShoppingBnt, so binding or reflection code must use that name, not isShowShoppingBnt.
     */
    public boolean isShowShoppingBnt() {
        return isShowShoppingBnt;
    }

    public void setShowShoppingBnt(boolean showShoppingBnt) {
        isShowShoppingBnt = showShoppingBnt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Primitive, so an unset count reads as 0 and cannot be told apart from an explicit zero.
     */
    public long getPaycopies() {
        return paycopies;
    }

    public void setPaycopies(long paycopies) {
        this.paycopies = paycopies;
    }

    /**
     * Boxed Boolean that is null when never set; using it directly in a condition then throws
     * NullPointerException, so test for null or compare with Boolean.TRUE.
     */
    public Boolean getPayEarnest() {
        return payEarnest;
    }

    public void setPayEarnest(Boolean payEarnest) {
        this.payEarnest = payEarnest;
    }

    public Boolean getPayReceivables() {
        return payReceivables;
    }

    public void setPayReceivables(Boolean payReceivables) {
        this.payReceivables = payReceivables;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * Maps null to the shared placeholder and returns every other value unchanged, including an
     * empty string; getRisk and getResponsibility both go through it.
     */
    private String getValue(String temp) {
        return temp == null ? "暂无介绍" : temp;
    }

}
