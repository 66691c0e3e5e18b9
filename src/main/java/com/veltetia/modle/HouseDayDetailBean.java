/*
 * Holds a listing's detail data: the apartment with its description, facilities, surrounding
 * pictures and nested rent price, plus the amount payable and two string-keyed maps. Every scalar
 * is a string, including numeric ones such as area, pageNo and pageSize, so callers must convert
 * them before doing arithmetic.
 */
package com.veltetia.modle;

import java.util.List;
import java.util.Map;

public class HouseDayDetailBean {

    public ApartmentBean apartmentImage;
    public String payMoney;//实付款
    public Map<String,Boolean> isRent;//判断是否押一
    public Map<String,String> rentMap;

    public static class MoneyBea {
        public String isNewRecord;
        public String rentPrice;
        public String payType;
    }

    public static class ApartmentBean {
        public String id;//房源id
        public MoneyBea moneyList;
        public String address;//地址
        public String pageSize;
        public List<String> aroundList;//配套图片
        public List<String> featureList;//特色
        public String orientation;//朝向
        public String unit;//户型
        public String position;//位置
        public String area;//面积
        public String comments;
        public String remarks;
        public String floor;
        public String pageNo;
        public String feature;
        public String traffic;
        public String isNewRecord;
        public String aroundIntroduce;//周边介绍
        public String status;
        public String name;//标题
        public String isCollection;
        public String  facility;//配套设备
    }
}
