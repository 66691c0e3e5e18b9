/*
 * Holder for one bill detail under a data field. Every value, including prices and dates, is a
 * string, and there is no parsing code.
 */
package com.veltetia.modle;

public class MyHouseBillBean {

    public Detail data;

    /**
     * Non-static inner class, so each Detail instance is tied to an enclosing MyHouseBillBean.
     */
    public  class Detail {
        public String addr;
        public String date;
        public String name;
        public String payType;
        public String status;
        public String title;
        public String id;
        public String type;
        public String rentPrice;
        public String payTypes;
        public String depositPrice;
        public String totalPrice;
        public String produceDate;
        public String phone;
    }
}
