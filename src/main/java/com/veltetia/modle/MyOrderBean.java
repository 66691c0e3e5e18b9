/*
 * Holder for a paged list of service orders. data contains the order list and an int Page of
 * paging counters; each order keeps its contact, service, address and price details as strings.
 * There is no parsing code.
 */
package com.veltetia.modle;

import java.util.List;

public class MyOrderBean {
    public OrderBean data;

    public static class OrderBean {
        public List<OrderList> list;
        public Page page;
    }

    /**
     * The same paging counters as the other paged beans in this package, each stored as an int.
     */
    public static class Page {
        public int totalPage;
        public int totalRow;
        public int pageNumber;
        public int isMore;
        public int pageSize;
    }

    public static class OrderList {

        public String id;
        public String address;
        public String createDate;
        public String contact;
        public String orderDate;
        public String contactCall;
        public String couponsId;
        public String foolId;
        public String phone;
        public String remarks;
        public String seviceId;
        public String serviceLongTime;
        public String type;
        public String servicePersonnel;
        public String servicePersonnelPhone;
        public String serialNumber;
        public String bigItems;
        public String endAddress;
        public String price;
        public String state;
        /**
         * Package-private, unlike the other fields, so only code in com.veltetia.modle can read it
         * directly.
         */
        boolean isNewRecord;
    }
}
