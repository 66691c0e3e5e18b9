package com.veltetia.modle;

import java.util.List;

/**
 * Holds a page of collected listings, each with features, a picture and a nested rent price, plus
 * the paging values that say whether another page can be requested.
 */
public class CollectionBean {
    public List<CollectionInfo> date;
    public String size;//页数
    public boolean isNext;//是否有更多

    public static class CollectionInfo {
        public List<String> featureList;//特征
        public String id;//id
        public String url;//图片
        public String address;//地址
        public String floor;//楼层
        public String name;//标题
        public MoneyList moneyList;
        public String rentType;//租住类别
    }

    public static class MoneyList {
        public String isNewRecord;
        public String rentPrice;//价格
        public String payType;//付款类型
    }
}
