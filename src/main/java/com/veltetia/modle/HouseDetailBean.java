/*
 * Holds a list of rooms for an apartment, each with its picture list, pay type, area and display
 * flags, alongside a separate list of names; every room field is a string or a list of strings.
 */
package com.veltetia.modle;

import java.util.List;

public class HouseDetailBean {

    public List<ListItem> list;
    public List<String> name;

    public static class ListItem {
        public String status;
        public String remarks;
        public List<String> url;
        public String sort;
        public String id;
        public String payType;
        public String name;
        public String isShow;
        public String style;
        public String area;
        public String apartmentId;
        public String orientatio;
        public String createDate;
        public String isNewRecord;
    }
}
