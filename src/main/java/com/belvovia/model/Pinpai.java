/*
 * Holds brand profile content: a background image and three text sections, each paired with a type
 * string. The model only parses, since it has no toJson. fromJson uses optString for all seven
 * keys, so absent keys give empty strings, and it returns null only when the input itself is null.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌机构实体类
 */
public class Pinpai extends Model implements  Serializable {

    public String bgImage;
    public String aboutUs;
    public String aboutUsType;
    public String brandWorks;
    public String brandWorksType;
    public String brandIntroduce;
    public String brandIntroduceTypes;


    public static Pinpai fromJson (JSONObject str) throws JSONException {

        Pinpai localItem = null;

        if(str != null){
            localItem = new Pinpai();
            JSONObject json = str;

            localItem.bgImage = json.optString("bgImage");
            localItem.aboutUs = json.optString("aboutUs");
            localItem.aboutUsType = json.optString("aboutUsType");
            localItem.brandWorks = json.optString("brandWorks");
            localItem.brandWorksType = json.optString("brandWorksType");
            localItem.brandIntroduce = json.optString("brandIntroduce");
            localItem.brandIntroduceTypes = json.optString("brandIntroduceTypes");
        }

        return localItem;
    }
}
