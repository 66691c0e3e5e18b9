/*
 * Holds a list of appointments, each with an id, date and status, plus a nested listing summary
 * whose moneyList carries the rent price and pay type; the class has no methods.
 */
package com.veltetia.modle;

import java.util.List;

public class AppointBean {

    public List<ListData> data;

    public static class ListData {
        public String id;
        public String date;
        public String status;
        public ListInfo list;
    }

    public static class ListInfo {
        public String id;
        public String url;
        public String address;
        public String floor;
        public String name;
        public Money moneyList;
        public String rentType;
    }
    public static class Money{
        public String rentPrice;
        public String payType;
        public String isNewRecord;
    }
}
