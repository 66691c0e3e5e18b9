/*
 * Data holder for a list of RoomPayBeanInfo records; each links to one Housing, which nests a
 * single MoneyList price entry, and every value is stored as a String.
 */
package com.veltetia.modle;

import java.util.List;

public class RoomPayBean {

    public List<RoomPayBeanInfo> data;


    public static class RoomPayBeanInfo {

        public String date;
        /**
         * This is independent of housing.moneyList.rentPrice, and the two are not synchronised.
         */
        public String rentPrice;
        public String number;
        public String id;
        public Housing housing;

    }

    public static class Housing {

        public String floor;
        public String url;
        public String address;
        public MoneyList moneyList;
        public String id;
        public String rentType;
        public String name;


    }

    public static class MoneyList {

        public String isNewRecord;
        public String payType;
        public String rentPrice;


    }
}
