/*
 * Listing summary built through its constructor and held in public fields; it can be passed whole
 * by Java serialization.
 */
package com.veltetia.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so moneyList and featureList contents must also be serializable when the bean is
 * passed whole.
 */
public class ListInfoBean implements Serializable {

    public String id;
    public String name;
    public String rentType;
    public String floor;
    public String url;
    public String address;
    public List<String> featureList;
    public MoneyList moneyList;
    public String unit;

    /**
     * Stores the given references as they are, without copying, so later changes to the caller's
     * list or MoneyList show through. Note that featureList comes before unit in the parameter
     * order.
     */
    public ListInfoBean(String id, String name, String rentType, String floor, String url, String address, MoneyList moneyList,List<String> featureList,String unit) {

        this.id = id;
        this.name = name;
        this.rentType = rentType;
        this.floor = floor;
        this.url = url;
        this.address = address;
        this.moneyList=moneyList;
        this.featureList=featureList;
        this.unit=unit;
    }

}
