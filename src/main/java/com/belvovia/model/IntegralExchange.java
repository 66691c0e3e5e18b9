/*
 * Describes one exchangeable coupon offer and maps it between a JSONObject and public fields.
 * Parsing is lenient for every key except notUsed. toJson writes all seven keys back.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchange {

    public String type;//优惠券种类
    public String integral;// 积分面值 花费积分
    /**
     * Boxed Long, yet fromJson always sets it through optLong, which gives 0 when the key is
     * absent; the same holds for id.
     */
    public Long number;//份数
    public String denomination;//面额
    public Long id;//优惠券id
    public String effectiveTime;//有效期
    public int notUsed;

    public static IntegralExchange fromJson (JSONObject str) throws JSONException {

        IntegralExchange localItem = null;

        if(str != null){
            localItem = new IntegralExchange();
            JSONObject json = str;

            localItem.type = json.optString("type");
            localItem.integral = json.optString("integral");
            localItem.number = json.optLong("number");
            localItem.denomination = json.optString("denomination");
            localItem.id = json.optLong("id");
            localItem.effectiveTime = json.optString("effectiveTime");
            // Unlike the opt calls above, getInt throws JSONException when notUsed is missing or
            // cannot be converted to an int. The exception is not caught here, so the whole parse
            // fails and no instance is returned.
            localItem.notUsed = json.getInt("notUsed");
        }
        return localItem;
    }

    //返回实体
    public  JSONObject  toJson () throws  JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("type",type);
        localItemObject.put("integral", integral);
        localItemObject.put("number", number);
        localItemObject.put("denomination",denomination);
        localItemObject.put("id",id);
        localItemObject.put("effectiveTime",effectiveTime);
        localItemObject.put("notUsed",notUsed);

        return  localItemObject;
    }

}
