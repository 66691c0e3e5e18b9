/*
 * Holds one set of permission flags decoded from a JSON object and can encode them back. fromJson
 * reads each flag with optBoolean into a new object, and toJson writes the flags into a fresh
 * JSONObject. The static instance field offers one shared slot, but neither method reads or
 * assigns it.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUserAuthories {

    /**
     * Starts null, and because fromJson only returns its result, a caller has to store that result
     * here for it to be shared; until then reads give null.
     */
    public static ManagerUserAuthories instance = null;

    // 客户服务
    public boolean serviceCustomer;

    // 客户检测
    public boolean filingCheck;

    // 客户列表
    public boolean filingList;

    // 客户统计
    public boolean filingCount;
    
    // 客户排名
    public boolean filingRanking;

    // 带看检测
    public boolean viewCheck;

    // 带看列表
    public boolean viewList;

    // 带看统计
    public boolean viewCount;
    
    // 带看排名
    public boolean viewRanking;

    // 成交检测
    public boolean dealCheck;

    // 成交统计
    public boolean dealCount;

    // 成交列表
    public boolean dealList;

    // 成交排名
    public boolean dealRanking;

    // 推荐列表
    public boolean referralList;

    // 推荐日志
    public boolean referralLog;
    
 // 新客户
    public boolean comingCustomer;
    
    // 客户推荐列表
    public boolean recommendList;

    // 推荐检测
    public boolean recommendCheck;

    // 销售统计
    public boolean salesCount;

    // 推广联动
    public boolean linkage;

    // 推广活动列表
    public boolean promotion;
    
    // 网关权限
    public boolean isGatewayAdmin;

    // 推荐通知
    public boolean filingNotice;
    
    // 是否有客户推荐列表权限
    public Boolean customerRecommendList;
    
    // 是否有客户推荐审核权限
    public Boolean customerRecommendCheck;

    // 平台是否推荐
    public boolean isPlatformRecommendation;
    
    // 是否有平台推荐权限
    public boolean platformRecommend;
    
    // 是否是报备项目
    public boolean isBaoBiao;
    
    
    /**
     * Returns null for null input. Each flag is read with optBoolean, so an absent key, or a value
     * other than a boolean or the strings true and false, gives false. The boxed
     * customerRecommendList and customerRecommendCheck are null on a new object, but after this
     * method they always hold TRUE or FALSE through autoboxing. No opt call throws, so the
     * declared JSONException does not come from this body.
     */
    public static ManagerUserAuthories fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        ManagerUserAuthories localItem = new ManagerUserAuthories();

        localItem.serviceCustomer = jsonObject.optBoolean("serviceCustomer");
        localItem.isPlatformRecommendation = jsonObject.optBoolean("isPlatformRecommendation");
        localItem.customerRecommendList = jsonObject.optBoolean("customerRecommendList");
        localItem.customerRecommendCheck = jsonObject.optBoolean("customerRecommendCheck");
        localItem.platformRecommend = jsonObject.optBoolean("platformRecommend");
        localItem.isGatewayAdmin = jsonObject.optBoolean("isGatewayAdmin");
        // From here on the explicit false default matches what the one-argument calls above return
        // for a missing key, so both styles give the same result.
        localItem.filingCheck = jsonObject.optBoolean("filingCheck", false);
        localItem.filingList = jsonObject.optBoolean("filingList", false);
        localItem.filingCount = jsonObject.optBoolean("filingCount", false);
        localItem.filingRanking = jsonObject.optBoolean("filingRanking", false);
        
        localItem.viewCheck = jsonObject.optBoolean("viewCheck", false);
        localItem.viewList = jsonObject.optBoolean("viewList", false);
        localItem.viewCount = jsonObject.optBoolean("viewCount", false);
        localItem.viewRanking = jsonObject.optBoolean("viewRanking", false);

        localItem.dealCheck = jsonObject.optBoolean("dealCheck", false);
        localItem.dealCount = jsonObject.optBoolean("dealCount", false);
        localItem.dealList = jsonObject.optBoolean("dealList", false);
        localItem.dealRanking = jsonObject.optBoolean("dealRanking", false);

        localItem.referralList = jsonObject.optBoolean("referralList", false);
        localItem.referralLog = jsonObject.optBoolean("referralLog", false);

        localItem.recommendList = jsonObject.optBoolean("recommendList", false);
        localItem.recommendCheck = jsonObject.optBoolean("recommendCheck", false);
        localItem.linkage = jsonObject.optBoolean("linkage", false);
        localItem.salesCount = jsonObject.optBoolean("salesCount", false);
        
        localItem.filingNotice = jsonObject.optBoolean("filingNotice", false);

        localItem.promotion = jsonObject.optBoolean("promotion", false);
        localItem.comingCustomer = jsonObject.optBoolean("comingCustomer");
        localItem.isBaoBiao = jsonObject.optBoolean("isBaoBiao");
        
        return localItem;
    }

    /**
     * Writes the flags back under the names fromJson reads, except platformRecommend, which
     * fromJson reads but this method does not write; passing this output through fromJson
     * therefore gives platformRecommend false.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("serviceCustomer", serviceCustomer);
        localItemObject.put("filingCheck", filingCheck);
        localItemObject.put("filingCount", filingCount);
        localItemObject.put("filingList", filingList);
        localItemObject.put("filingRanking", filingRanking);
        localItemObject.put("viewCheck", viewCheck);
        localItemObject.put("viewCount", viewCount);
        localItemObject.put("viewList", viewList);
        localItemObject.put("viewRanking", viewRanking);

        localItemObject.put("dealCheck", dealCheck);
        localItemObject.put("dealCount", dealCount);
        localItemObject.put("dealList", dealList);
        localItemObject.put("dealRanking", dealRanking);

        localItemObject.put("recommendCheck", recommendCheck);
        localItemObject.put("recommendList", recommendList);
        localItemObject.put("referralList", referralList);
        localItemObject.put("referralLog", referralLog);
        localItemObject.put("salesCount", salesCount);
        localItemObject.put("linkage", linkage);

        localItemObject.put("promotion", promotion);
        localItemObject.put("isGatewayAdmin", isGatewayAdmin);
        localItemObject.put("filingNotice", filingNotice);
        
        // These two values are Boolean objects, and JSONObject.put removes a key whose value is
        // null, so on an instance that never went through fromJson both keys are absent rather
        // than written as false.
        localItemObject.put("customerRecommendList", customerRecommendList);
        localItemObject.put("customerRecommendCheck", customerRecommendCheck);
        localItemObject.put("isPlatformRecommendation", isPlatformRecommendation);
        
        localItemObject.put("comingCustomer", comingCustomer);
        
        localItemObject.put("isBaoBiao", isBaoBiao);
        
        return localItemObject;
    }
}
