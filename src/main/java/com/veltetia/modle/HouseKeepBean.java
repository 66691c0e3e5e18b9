/*
 * Field holder with no parsing code. data is a list of listing entries; each entry carries its
 * features and a nested rent record of the MoneyLists shape.
 */
package com.veltetia.modle;

import java.util.List;

public class HouseKeepBean {

    public List<HouseKeepInfoBean> data;

    public static class HouseKeepInfoBean {
        public String id;
        public String name;
        public String url;
        public String rentType;
        public String floor;
        public String address;
        public List<String> featureList;
        public MoneyLists moneyList;
    }

    public static class MoneyLists {
        public String isNewRecord;

        public String payType;

        public String rentPrice;
    }
}
