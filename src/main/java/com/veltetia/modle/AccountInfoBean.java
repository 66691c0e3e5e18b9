/*
 * Plain holder for an account's balance, its change history and paging data; it has public fields
 * and no logic, so whatever fills it works directly through the field names.
 */
package com.veltetia.modle;

import java.util.List;

public class AccountInfoBean {
    public AptUserBalance aptUserBalance;
    public List<AptUserBalanceHistory> aptUserBalanceHistory;
    public Page page;

    public static class AptUserBalance {
        public String id;
        public String isNewRecord;
        public String balance;

    }

    public static class AptUserBalanceHistory {
        public String changeType;//消费的类型
        public String createDate;//消费的时间
        public String changeValue;//消费的金额

        public String isNewRecord;
    }

    /**
     * Paging counters for the history list; isMore is an int, not a boolean.
     */
    public static class Page {
        public int pageNumber;
        public int pageSize;
        public int totalRow;
        public int totalPage;
        public int isMore;
    }

}
