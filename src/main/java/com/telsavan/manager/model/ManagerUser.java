/*
 * Carries one manager account's profile, counters, customer-check flags and role flags, and moves
 * them between JSON and public fields. fromJson builds a fresh object from a JSONObject key by
 * key, and toJson writes the same fields back under the same key names, so every key fromJson
 * reads, toJson writes. Neither method checks values: absent or mistyped keys fall back to the opt
 * defaults, so a sparse object still yields a usable instance rather than an exception.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUser extends Model {

    public String id;

    public String brandId;

    public String name;

    /**
     * This initial value only lasts for objects built with new; fromJson always overwrites logo,
     * so a JSON object without "logo" yields an empty string, not this value.
     */
    public String logo = "www.baidu.com";

    /**
     * The counters from here to message_num are read with optInt, so a missing key gives 0 and a
     * numeric string such as "7" gives 7.
     */
    public int baobei_num;

    public int activity_num;

    public int recommend_num;

    public int daikan_num;

    public int chenjiao_num;

    public int zhuanjie_num;

    public int liandong_num;

    public int message_num;

    /**
     * Read from its own "msgNum" key, apart from message_num; a JSON object carrying only one of
     * the two leaves the other at 0.
     */
    public int msgNum;

    public String phone;

    public String company_id;

    public String company_name;

    public String role_name;
    
    public boolean isyongjin;

    public boolean aty_manager;

    /**
     * The false initializers on this and the role flags below match the default fromJson passes to
     * optBoolean, so a new object and one parsed from {} agree on each of these flags.
     */
    public boolean aty_customerFilingCheck = false;

    public boolean aty_customerViewCheck = false;

    public boolean aty_customerDealCheck = false;
    
    public boolean is_open_code_landing;
    
    public boolean isPlatformAdmin = false;
    
    public boolean isSuperAdmin = false;
    
    // 国外平台管理员
    public boolean isAbroadPlatformAdmin = false;
    
    // 国外开发商管理员
    public boolean isAbroadDevelopersAdmin = false;

    // 经纪人管理员
    public boolean isAgentAdmin = false;
    
    // 开发商管理员
    public boolean isDeveloperAdmin = false;
    
    // 区域专员
    public boolean isAreaAdmin = false;
    
    public boolean isDynatown = false;
    
    // 是否平台推荐
    public boolean isPlatformRecommendation;
    
    // 分销品牌
    public boolean isDistributionBrand = false;
    
    // 分销品牌经理
    public boolean isDistributionManager = false;
    
    // 分销品牌用户
    public boolean isDistributionUser = false;
    
    public boolean isDistributionDirector;
    
    public boolean isAssignedAble;
    
    /**
     * brandStatus and adminType get no range check here; whatever number the JSON holds is stored
     * as is, and a missing key becomes 0.
     */
    public int brandStatus;
    
    public int adminType;
    
    public String adminGender;
    
    public String username;
    
    public String kefuImage;
    
    public String kefuName;
    
    public String kefuTel;

    /**
     * Returns null for a null argument; otherwise each field is filled from its key via optString,
     * optInt or optBoolean, none of which throw, so the declared JSONException is not raised by
     * this body. Missing strings become empty, numbers 0 and flags false; for example
     * {"isAreaAdmin":"true"} sets isAreaAdmin to true, since optBoolean also accepts the strings
     * true and false.
     */
    public static ManagerUser fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        // A new instance on each call, so a parsed user never carries values left over from an
        // earlier parse.
        ManagerUser localItem = new ManagerUser();
        
        localItem.isyongjin = jsonObject.optBoolean("isyongjin");
        
        localItem.kefuImage = jsonObject.optString("kefuImage");
        localItem.kefuName = jsonObject.optString("kefuName");
        localItem.kefuTel = jsonObject.optString("kefuTel");
        
        localItem.username = jsonObject.optString("username");
        localItem.adminGender = jsonObject.optString("adminGender");
        localItem.adminType = jsonObject.optInt("adminType");
        localItem.brandStatus = jsonObject.optInt("brandStatus");
        
        localItem.isPlatformRecommendation = jsonObject.optBoolean("isPlatformRecommendation");
        localItem.aty_manager = jsonObject.optBoolean("aty_manager");
        localItem.isDistributionDirector = jsonObject.optBoolean("isDistributionDirector");
        localItem.isAssignedAble = jsonObject.optBoolean("isAssignedAble");
        
        localItem.id = jsonObject.optString("id");
        localItem.brandId = jsonObject.optString("brandId");
        localItem.name = jsonObject.optString("name");
        localItem.logo = jsonObject.optString("logo");

        localItem.baobei_num = jsonObject.optInt("baobei_num");
        localItem.activity_num = jsonObject.optInt("activity_num");
        localItem.recommend_num = jsonObject.optInt("recommend_num");
        localItem.daikan_num = jsonObject.optInt("daikan_num");
        localItem.chenjiao_num = jsonObject.optInt("chenjiao_num");
        localItem.zhuanjie_num = jsonObject.optInt("zhuanjie_num");
        localItem.liandong_num = jsonObject.optInt("liandong_num");
        localItem.message_num = jsonObject.optInt("message_num");

        localItem.msgNum = jsonObject.optInt("msgNum");

        localItem.phone = jsonObject.optString("phone");
        localItem.company_id = jsonObject.optString("company_id");
        localItem.company_name = jsonObject.optString("company_name");
        localItem.role_name = jsonObject.optString("role_name");

        // These calls pass false as the default, which gives the same result as the one-argument
        // optBoolean used above: false when the key is absent or cannot be read as a boolean.
        localItem.aty_customerFilingCheck = jsonObject.optBoolean("aty_customerFilingCheck", false);
        localItem.aty_customerViewCheck = jsonObject.optBoolean("aty_customerViewCheck", false);
        localItem.aty_customerDealCheck = jsonObject.optBoolean("aty_customerDealCheck", false);

        localItem.isDeveloperAdmin = jsonObject.optBoolean("isDeveloperAdmin", false);
        localItem.isAreaAdmin = jsonObject.optBoolean("isAreaAdmin", false);

        localItem.isPlatformAdmin = jsonObject.optBoolean("isPlatformAdmin", false);
        localItem.isAgentAdmin = jsonObject.optBoolean("isAgentAdmin", false);
        localItem.isSuperAdmin = jsonObject.optBoolean("isSuperAdmin", false);
        
        localItem.isDistributionBrand = jsonObject.optBoolean("isDistributionBrand", false);
        localItem.isDistributionManager = jsonObject.optBoolean("isDistributionManager", false);
        localItem.isDistributionUser = jsonObject.optBoolean("isDistributionUser", false);

        localItem.isAbroadPlatformAdmin = jsonObject.optBoolean("isAbroadPlatformAdmin", false);
        localItem.is_open_code_landing = jsonObject.optBoolean("is_open_code_landing", false);
        localItem.isAbroadDevelopersAdmin = jsonObject.optBoolean("isAbroadDevelopersAdmin", false);
        localItem.isDynatown = jsonObject.optBoolean("isDynatown", false);
        
        return localItem;
    }

    /**
     * Writes every field under the key fromJson reads it from. Ints and booleans always appear,
     * but JSONObject.put removes the key when the value is null, so a String field that is still
     * null is left out; fromJson on that output then reads it back as an empty string, not null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        
        localItemObject.put("username", username);
        localItemObject.put("kefuImage", kefuImage);
        localItemObject.put("kefuName", kefuName);
        localItemObject.put("kefuTel", kefuTel);
        
        localItemObject.put("adminGender", adminGender);
        localItemObject.put("adminType", adminType);
        localItemObject.put("brandStatus", brandStatus);
        
        localItemObject.put("isAssignedAble", isAssignedAble);
        
        localItemObject.put("isPlatformRecommendation", isPlatformRecommendation);
        localItemObject.put("id", id);
        localItemObject.put("brandId", brandId);
        localItemObject.put("name", name);
        localItemObject.put("logo", logo);

        localItemObject.put("baobei_num", baobei_num);
        localItemObject.put("activity_num", activity_num);
        localItemObject.put("recommend_num", recommend_num);
        localItemObject.put("daikan_num", daikan_num);
        localItemObject.put("chenjiao_num", chenjiao_num);
        localItemObject.put("zhuanjie_num", zhuanjie_num);
        localItemObject.put("liandong_num", liandong_num);
        localItemObject.put("message_num", message_num);

        localItemObject.put("msgNum", msgNum);

        localItemObject.put("phone", phone);
        localItemObject.put("company_id", company_id);
        localItemObject.put("company_name", company_name);
        localItemObject.put("role_name", role_name);

        localItemObject.put("aty_customerFilingCheck", aty_customerFilingCheck);
        localItemObject.put("aty_customerViewCheck", aty_customerViewCheck);
        localItemObject.put("aty_customerDealCheck", aty_customerDealCheck);

        localItemObject.put("isDeveloperAdmin", isDeveloperAdmin);
        localItemObject.put("isAreaAdmin", isAreaAdmin);
        localItemObject.put("isAgentAdmin", isAgentAdmin);
        localItemObject.put("isSuperAdmin", isSuperAdmin);
        
        localItemObject.put("isDistributionBrand", isDistributionBrand);
        localItemObject.put("is_open_code_landing", is_open_code_landing);
        localItemObject.put("isDistributionManager", isDistributionManager);
        localItemObject.put("isDistributionUser", isDistributionUser);
        localItemObject.put("isAbroadPlatformAdmin", isAbroadPlatformAdmin);
        localItemObject.put("isAbroadDevelopersAdmin", isAbroadDevelopersAdmin);
        localItemObject.put("isPlatformAdmin", isPlatformAdmin);

        localItemObject.put("isDynatown", isDynatown);
        
        localItemObject.put("isDistributionDirector", isDistributionDirector);
        
        localItemObject.put("aty_manager", aty_manager);
        localItemObject.put("isyongjin", isyongjin);

        return localItemObject;
    }
}
