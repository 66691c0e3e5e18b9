/*
 * Holds one shared item, reading all fifteen fields from JSON with optString. toJson writes
 * fourteen of them back and leaves out createDate, so that field is lost on a toJson then fromJson
 * round trip. countShared and countShare are distinct keys kept in separate fields, and so are
 * createtime and createDate.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: Share
 * @Package com.belvovia.model
 * @Description: 今日推荐商品列表 
 */
public class Share extends Model {

    public String countShared;

    public String type;// 类型

    public String id;// ＩＤ

    public String title;// 标题

    public String today;// 今日进来的客户

    public String hits;// 点击率

    public String image;// 图片

    public String url;

    public String name;

    public String shareType;

    public String createtime;// 创建时间

    public String jianjie;// 简介

    /**
     * Not merged with countShared: each of the two fields reflects only its own key.
     */
    public String countShare;// 分享数

    public String shareId;

    public String createDate; // 创建时间

    /**
     * Returns null for a null object. Otherwise every field is a string, "" when its key is
     * missing, and no key has a fallback.
     */
    public static Share fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return null;
        }

        final Share share = new Share();
        share.countShared = json.optString("countShared");
        share.type = json.optString("type");
        share.id = json.optString("id");
        share.title = json.optString("title");
        share.today = json.optString("today");
        share.hits = json.optString("hits");
        share.image = json.optString("image");
        share.url = json.optString("url");
        share.name = json.optString("name");
        share.shareType = json.optString("shareType");
        share.createtime = json.optString("createtime");
        share.jianjie = json.optString("jianjie");
        share.countShare = json.optString("countShare");
        share.shareId = json.optString("shareId");
        share.createDate = json.optString("createDate");
        return share;

    }

    /**
     * Reparsing this output gives createDate "" because that key is not written.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObj = new JSONObject();
        jsonObj.put("countShared", countShared);
        jsonObj.put("type", type);
        jsonObj.put("title", title);
        jsonObj.put("today", today);
        jsonObj.put("hits", hits);
        jsonObj.put("id", id);
        jsonObj.put("image", image);
        jsonObj.put("url", url);
        jsonObj.put("name", name);
        jsonObj.put("shareType", shareType);
        jsonObj.put("createtime", createtime);
        jsonObj.put("jianjie", jianjie);
        jsonObj.put("countShare", countShare);
        jsonObj.put("shareId", shareId);

        return jsonObj;
    }
}
