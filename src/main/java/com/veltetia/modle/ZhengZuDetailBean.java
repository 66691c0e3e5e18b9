/*
 * Flat data holder for one housing entry with String fields that match
 * RoomDetailBean.ApartmentBean, plus isCollection and without aroundList. Its price sits in its
 * own nested MoneyBea type, which has the same three fields as RoomDetailBean.MoneyBea but is a
 * separate class.
 */
package com.veltetia.modle;

import java.util.List;

public class ZhengZuDetailBean {


    public String isCollection;
    public String traffic;
    public String orientation;
    public String comments;
    public String pageNo;
    public String floor;
    public String facility;
    public String isNewRecord;
    public String aroundIntroduce;
    public String address;
    public String pageSize;
    public String feature;
    public String position;
    public String id;
    public String unit;
    public String area;
    public MoneyBea moneyList;
    public String status;
    public String name;
    public String remarks;
    public List<String> featureList;
    public static class MoneyBea {

        public String isNewRecord;
        public String payType;
        public String rentPrice;


    }
}
