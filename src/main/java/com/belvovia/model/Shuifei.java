/*
 * Plain holder for tax and fee amounts, with public double fields and matching getters and
 * setters. Every field starts at 0.0, and no parsing or calculation happens here.
 */
package com.belvovia.model;

/**
 * 
 * @Title: Shuifei
 * @Package com.belvovia.model
 * @Description: 税费
 */
public class Shuifei {

    /**
     * deed：契税 duty：营业税 fees：个人所得税 leave：公积金 deal：中介费 totalFees：合计费用 apply：申请佣金
     */
    public double deed;
    public double duty;
    public double fees;
    public double leave;
    public double deal;

    /**
     * Stored, not computed: changing deed, duty, fees, leave or deal does not update totalFees,
     * which changes only through setTotalFees or direct assignment.
     */
    public double totalFees;
    public double apply;
    public double value;

    public double getDeed() {
        return deed;
    }

    public void setDeed(double deed) {
        this.deed = deed;
    }

    public double getDuty() {
        return duty;
    }

    public void setDuty(double duty) {
        this.duty = duty;
    }

    public double getFees() {
        return fees;
    }

    public void setFees(double fees) {
        this.fees = fees;
    }

    public double getLeave() {
        return leave;
    }

    public void setLeave(double leave) {
        this.leave = leave;
    }

    public double getDeal() {
        return deal;
    }

    public void setDeal(double deal) {
        this.deal = deal;
    }

    public double getTotalFees() {
        return totalFees;
    }

    public void setTotalFees(double totalFees) {
        this.totalFees = totalFees;
    }

    public double getApply() {
        return apply;
    }

    public void setApply(double apply) {
        this.apply = apply;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
