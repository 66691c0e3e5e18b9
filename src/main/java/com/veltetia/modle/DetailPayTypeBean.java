/*
 * Lists the price options for an apartment; each pairs a pay type with its rent, deposit and
 * service charge, and names the apartment and unit it applies to.
 */
package com.veltetia.modle;

import java.util.List;

public class DetailPayTypeBean {

    public List<ArtmentPrice> artmentPrice;

    public static class ArtmentPrice {
        public String serviceCharge;//服务费
        public String depositPrice;//押金
        public String id;
        public String createDate;
        public String payType;
        public String apartmentId;//房源id
        public String isShow;
        public String rentPrice;//租金
        public String apartmentUnitId;//房间id
        public String isNewRecord;
    }
}
