/*
 * Carries one reward-activity banner. fromJson and toJson use the same seven keys, so an object
 * survives a toJson then fromJson round trip with equal values. Three fields are public and four
 * private. Getters and setters cover all seven, so callers can reach the public ones either way.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随客奖励活动Banner
 * 
 * @Title: RewardBanner
 * @Package com.belvovia.model
 */
public class RewardBanner extends Model {

    public String productId;
    /**
     * 小图
     */
    public String imageUrl;
    /**
     * 大图
     */
    public String largeUrl;
    /**
     * 类型
     */
    private String type;
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String desc;
    private String url;

    /**
     * Missing keys become "" through optString, so the getters return "" rather than null after
     * parsing.
     */
    public static RewardBanner fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        final RewardBanner item = new RewardBanner();

        item.productId = json.optString("productId");
        item.imageUrl = json.optString("imageUrl");
        item.largeUrl = json.optString("largeUrl");
        item.desc = json.optString("desc");
        item.title = json.optString("title");
        item.type = json.optString("type");
        item.url = json.optString("url");
        return item;
    }

    /**
     * A field set to null through its setter is left out of the output, because put with a null
     * value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("imageUrl", imageUrl);
        json.put("largeUrl", largeUrl);
        json.put("title", title);
        json.put("desc", desc);
        json.put("type", type);
        json.put("url", url);
        return json;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }
}
