/*
 * Plain holder with no parsing of its own: one Advertisement list, three separate AbroadLandRealty
 * lists and an interval number kept as a string, each reached through a getter and setter pair.
 * Fields stay null until their setter runs.
 */
package com.belvovia.model;

import java.util.List;

public class AbroadlendAdList {
    private List<Advertisement> ad;
    private List<AbroadLandRealty> data;
    private List<AbroadLandRealty> realtyAbroad;
    private String intervalNumber;
    private List<AbroadLandRealty> abroadDynatownProducts;

    /**
     * Getters return the stored list itself, not a copy, so changes made through it alter this
     * object's state.
     */
    public List<AbroadLandRealty> getAbroadDynatownProducts() {
        return abroadDynatownProducts;
    }

    public void setAbroadDynatownProducts(List<AbroadLandRealty> abroadDynatownProducts) {
        this.abroadDynatownProducts = abroadDynatownProducts;
    }

    public List<AbroadLandRealty> getData() {
        return data;
    }

    public List<AbroadLandRealty> getRealtyAbroad() {
        return realtyAbroad;
    }

    public void setRealtyAbroad(List<AbroadLandRealty> realtyAbroad) {
        this.realtyAbroad = realtyAbroad;
    }

    public void setData(List<AbroadLandRealty> data) {
        this.data = data;
    }

    public List<Advertisement> getAd() {
        return ad;
    }

    public void setAd(List<Advertisement> ad) {
        this.ad = ad;
    }

    public String getIntervalNumber() {
        return intervalNumber;
    }

    public void setIntervalNumber(String intervalNumber) {
        this.intervalNumber = intervalNumber;
    }
}
