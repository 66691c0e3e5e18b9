/*
 * Holds the image URLs and descriptive strings of one photo and maps them to and from JSON.
 * fromJson reads all eleven keys, but toJson writes only small, thumb, url, remark, huxing and
 * title. As a result, price, chaoxiang, huxingGuiHua, index and videoUrl are lost when a Photo is
 * serialized and parsed again, including when it is nested by Player.toJson.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo extends Model implements Serializable  {
    /**
     * Fixed version id for Java serialization of Photo.
     */
    private static final long serialVersionUID = 1L;

    public String small;

    public String thumb;

    public String url;

    public String remark;

    public String huxing;

    public String title;

    public String price;

    public String chaoxiang;

    public String huxingGuiHua;

    /**
     * Read with optInt, so an absent index becomes 0 and cannot be told apart from an explicit 0.
     */
    public int index;


    public String videoUrl;
    public static Photo fromJson (JSONObject str) throws JSONException {

        Photo localItem = null;

        if(str != null){
            localItem = new Photo();
            JSONObject json = str;

            localItem.small = json.optString("small");
            localItem.thumb = json.optString("thumb");
            localItem.url = json.optString("url");
            localItem.remark = json.optString("remark");
            localItem.huxing = json.optString("huxing");
            localItem.title = json.optString("title");
            localItem.price = json.optString("price");
            localItem.chaoxiang = json.optString("chaoxiang");
            localItem.huxingGuiHua = json.optString("huxingGuiHua");
            localItem.index = json.optInt("index");

            localItem.videoUrl = json.optString("videoUrl");

        }


        return localItem;
    }

    //返回照片实体
    public  JSONObject  toJson () throws  JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("small",small);
        localItemObject.put("thumb", thumb);
        localItemObject.put("url", url);
        localItemObject.put("remark",remark);
        localItemObject.put("huxing",huxing);
        localItemObject.put("title",title);
        return  localItemObject;
    }
}
