/*
 * Plain data holder with public fields and no logic: a list of image strings and one RentType,
 * which nests an ApartmentBean whose moneyList is a single MoneyBea price record. Every scalar,
 * including pageNo, pageSize and rentPrice, is a String, so readers must parse numbers and flags
 * themselves.
 */
package com.veltetia.modle;

import java.util.List;

public class RoomDetailBean {

    public List<String> apartmentImage;
    public RentType rentType;



    public static class RentType {

        public String apartmentId;
        public String isCollection;
        public ApartmentBean apartment;
        public String orientation;
        public String unitFacility;
        public String payType;
        public String status;
        public String isNewRecord;
        public String id;
        public String name;



    }

    public static class ApartmentBean {

        public String traffic;
        /**
         * This is a separate field from RentType.orientation, and nothing in these classes keeps
         * the two values in step.
         */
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
        public List<String> aroundList;
        public List<String> featureList;


    }

    public static class MoneyBea {

        public String isNewRecord;
        public String payType;
        public String rentPrice;


    }
}
