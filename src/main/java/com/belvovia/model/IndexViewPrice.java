/*
 * Holds one priced product entry and converts it to and from a flat JSON object. fromJson builds
 * an instance key by key, and toJson writes the same eight keys back, so a round trip keeps every
 * field. The getters and setters reach the private fields. productId is public and is reachable
 * both directly and through getPid/setPid.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexViewPrice extends Model{


    private String viewProfit;
    public String productId;
    private String title;
    private String imageUrl;
    private String currentCount;
    private String end_date;
    private String price;
    /**
     * Boxed, so it can be null on an instance built with the constructor. fromJson always fills
     * it, because optBoolean yields a primitive false when the key is absent.
     */
    private Boolean isFiling;


    /**
     * Returns null for a null argument and a new instance otherwise. Each string key goes through
     * optString, so an absent key becomes an empty string rather than null.
     */
    public static IndexViewPrice fromJson (JSONObject str) throws JSONException {

        IndexViewPrice localItem = null;

        if(str != null){
            localItem = new IndexViewPrice();
            JSONObject json = str;

            localItem.productId = json.optString("productId");
            localItem.title = json.optString("title");
            localItem.end_date = json.optString("end_date");
            localItem.imageUrl = json.optString("imageUrl");
            localItem.viewProfit = json.optString("viewProfit");
            localItem.currentCount = json.optString("currentCount");
            localItem.price = json.optString("price");
            localItem.isFiling = json.optBoolean("isFiling");
        }
        return localItem;
    }

    //返回找房发现实体
    public  JSONObject  toJson () throws  JSONException{
        JSONObject localItemObject = new JSONObject();
        // A field that is still null, as on an instance made with the constructor, is left out of
        // the result, because JSONObject.put removes the key for a null value.
        localItemObject.put("productId",productId);
        localItemObject.put("title", title);
        localItemObject.put("imageUrl", imageUrl);
        localItemObject.put("viewProfit",viewProfit);
        localItemObject.put("currentCount",currentCount);
        localItemObject.put("price",price);
        localItemObject.put("end_date", end_date);
        localItemObject.put("isFiling",isFiling);

        return  localItemObject;
    }

    //Getter and setter
    public String getPid() {
        return productId;
    }

    public void setPid(String pid) {
        this.productId = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getViewProfit() {
        return viewProfit;
    }

    public void setViewProfit(String viewProfit) {
        this.viewProfit = viewProfit;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEndDate() {
        return end_date;
    }

    public void setEndDate(String end_date) {
        this.end_date = end_date;
    }

    public Boolean getIsFiling() {
        return isFiling;
    }

    public void setIsFiling(Boolean isFiling) {
        this.isFiling = isFiling;
    }
}
