/*
 * Holder for a paged list of apartments. data carries int counters in Paginated, the apartment
 * list, and a size kept as a string. Each apartment nests a Region. There is no parsing code.
 */
package com.veltetia.modle;

import java.util.List;

public class MytrustBean {
    public AllDate data;

    public static class AllDate {
        /**
         * Paging counters as ints, in the same shape as the Page classes in the other paged beans.
         */
        public Paginated paginated;
        public List<Apartment> apartment;
        /**
         * Kept as a string, unlike the int counters in paginated.
         */
        public String size;

    }

    public static class Paginated {
        public int totalPage;
        public int totalRow;
        public int pageNumber;
        public int isMore;
        public int pageSize;
    }

    public static class Apartment {
        public String pageNo;
        public String pageSize;
        public String floor;
        /**
         * Nested region record with its own name, parent id and sort strings.
         */
        public Region region;
        public String status;
        public boolean isNewRecord;
        public String name;
        public String url;
        public String position;
        public String address;
        public String dayPrice;
        public String style;
        public String commissionedPhone;
        public String isTop;
        public String area;
        public String aroundIntroduce;
        public String isHousing;
        public String contract;
        public String contractId;
        public String id;
        public String unit;
    }

    public static class Region {
        public String parentId;
        public String isNewRecord;
        public String name;
        public String sort;
    }
}
