/*
 * Holder for a subject page. aptSubject holds its name, image and content. apartment lists the
 * items, each with its URL list and a nested ProjecItemDetelBean. There is no parsing code.
 */
package com.veltetia.modle;

import java.util.List;

public class ProjecDetelBean {
    public AptSubject aptSubject;
    public List<ProjecItemBean> apartment;

    public static class AptSubject {
        public String isNewRecord;
        public String updateDate;
        public String imageUrl;
        public String name;
        public String content;
    }

    public static class ProjecItemBean {
        public String id;
        public String image;
        public String name;
        public String dayPrice;
        public String amount;
        public String payType;
        public String rentWay;
        public String rentWayName;
        public String aroundIntroduce;
        public String isNewRecord;
        public List<String> url;
        /**
         * Nested unit detail; its class has the same fields, so the item data can appear at two
         * levels.
         */
        public ProjecItemDetelBean apartmentUnit;
    }

    /**
     * Same fields as ProjecItemBean, except the image is named img and there is no further nested
     * unit, so the nesting stops here.
     */
    public static class ProjecItemDetelBean {
        public String id;
        public String img;
        public String name;
        public String dayPrice;
        public String amount;
        public String payType;
        public String rentWay;
        public String rentWayName;
        public String aroundIntroduce;
        public String isNewRecord;
        public List<String> url;
    }
}
