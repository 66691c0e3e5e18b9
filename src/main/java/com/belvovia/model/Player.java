/*
 * Holds one media or link entry with timing, image and action fields, and converts it from and to
 * JSON. fromJson reads about twenty keys and hands the nested photo object to Photo.fromJson.
 * toJson writes only description, photo, url, action, action_id, title and isExtUrl, so the times,
 * the images and both urlType fields are lost on a round trip.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * url 地址
 * type 文件类型
 * action 动作类型
 * title 标题
 * description
 * product_id 产品楼盘id
 */
public class Player extends Model {

    public String action;

    public String action_id;

    public String description;

    public String type;

    public String toastPhoto;

    public String product_id;

    public String content;

    public String startTime;

    public String title;



    public String id;

    public String endTime;

    public Photo photo;

    public String url;



    public Boolean isExtUrl;

    public String shareImage;

    public String showImage;

    public String imageUrl1;

    public String linkUrl;

    /**
     * This string and the int urlType below both come from the same urlType key. {"urlType":"3"}
     * or {"urlType":3} gives urltype "3" and urlType 3, while a non-numeric value leaves urlType
     * at 0.
     */
    public String urltype;

    public int urlType;

    public String smallPhoto;

    public static Player fromJson(JSONObject str) throws JSONException {

        Player localItem = null;

        if (str != null) {
            localItem = new Player();
            JSONObject json = str;
            localItem.urltype = json.optString("urlType");
            localItem.id = json.optString("id");
            localItem.endTime = json.optString("endTime");
            localItem.startTime = json.optString("startTime");
            localItem.shareImage = json.optString("shareImage");
            localItem.content = json.optString("content");
            localItem.showImage = json.optString("showImage");
            localItem.imageUrl1 = json.optString("imageUrl1");
            localItem.linkUrl = json.optString("linkUrl");
            localItem.type = json.optString("type");
            localItem.urlType = json.optInt("urlType");
            localItem.product_id = json.optString("product_id");
            localItem.toastPhoto = json.optString("toastPhoto");
            localItem.description = json.optString("description");
            // optJSONObject yields null when photo is absent or not an object, and Photo.fromJson
            // returns null for null, so photo can be null after parsing.
            localItem.photo = Photo.fromJson(json.optJSONObject("photo"));//返回照片信息
            localItem.url = json.optString("url");
            localItem.action = json.optString("action");
            localItem.action_id = json.optString("action_id");
            localItem.title = json.optString("title");
            // Defaults to false when absent, so isExtUrl is never null on a parsed Player, though
            // it can be null on one built directly.
            localItem.isExtUrl = json.optBoolean("isExtUrl", false);
            localItem.smallPhoto =  json.optString("smallPhoto");

        }

        return localItem;
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("description", description);
        // Skips the nested key when photo is null, so toJson still works on a Player parsed
        // without a photo.
        if (photo != null) {
            localItemObject.put("photo", photo.toJson());
        }
        localItemObject.put("url", url);
        localItemObject.put("action", action);
        localItemObject.put("action_id", action_id);
        localItemObject.put("title", title);
        localItemObject.put("isExtUrl", isExtUrl);
        return localItemObject;
    }


}
