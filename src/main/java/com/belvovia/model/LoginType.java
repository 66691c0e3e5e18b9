/*
 * Maps four string keys (username, jumpPage, errMessage and type) between JSON and public fields.
 * fromJson returns null for null input and uses optString, so an absent key becomes an empty
 * string.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责登录的账户类型
 */
public class LoginType {
    public String username;
    public String jumpPage;
    public String errMessage;
    public String type;

    public static LoginType fromJson (JSONObject str) throws JSONException {

        LoginType localItem = null;

        if(str != null){
            localItem = new LoginType();
            JSONObject json = str;

            localItem.jumpPage = json.optString("jumpPage");
            localItem.type = json.optString("type");
            localItem.errMessage = json.optString("errMessage");
            localItem.username = json.optString("username");
        }

        return localItem;
    }
    //返回登录类型内容
    public  JSONObject  toJson () throws  JSONException{
        // Null fields are dropped from the output, because JSONObject.put removes the key for a
        // null value.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("username",username);
        localItemObject.put("jumpPage", jumpPage);
        localItemObject.put("errMessage", errMessage);
        localItemObject.put("type", type);

        return  localItemObject;
    }
}
