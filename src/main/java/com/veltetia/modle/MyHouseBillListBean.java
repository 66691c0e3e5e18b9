/*
 * Holder for one page of a bill list. data holds int paging counters in Page and the rows in List,
 * whose entries keep dates, status and prices as display strings. The sample in the comment shows
 * totalPrice already formatted with a currency sign.
 */
package com.veltetia.modle;

import java.util.List;

public class MyHouseBillListBean {

    /**
     * page : {"totalPage":1,"totalRow":1,"pageNumber":1,"isMore":0,"pageSize":15}
     * List : [{"date":"03-02 周五","isstatus":"","title":"已完成订单","rentPrice":"","status":"9","id":"878b2edb1c6144ee95070d827be3bb31","totalPrice":"￥ 5400"}]
     */

    public AllData data;

    /**
     * Non-static inner class, as are Page and ListData, so their instances are tied to an
     * enclosing MyHouseBillListBean.
     */
    public class AllData {
        /**
         * totalPage : 1
         * totalRow : 1
         * pageNumber : 1
         * isMore : 0
         * pageSize : 15
         */

        public Page page;
        /**
         * The field is named List to match the "List" key in the sample; inside this class the
         * name is also used as the java.util.List type without conflict.
         */
        public List<ListData> List;

    }

    /**
     * Counters are ints. In the sample, one page holds one row at a page size of 15.
     */
    public class Page {
        public int totalPage;
        public int totalRow;
        public int pageNumber;
        public int isMore;
        public int pageSize;
    }

    /**
     * Every value is a string and may be empty, as isstatus and rentPrice are in the sample.
     */
    public class ListData {
        /**
         * date : 03-02 周五
         * isstatus :
         * title : 已完成订单
         * rentPrice :
         * status : 9
         * id : 878b2edb1c6144ee95070d827be3bb31
         * totalPrice : ￥ 5400
         */

        public String date;
        public String isstatus;
        public String title;
        public String rentPrice;
        public String status;
        public String id;
        public String totalPrice;
    }
}
