/*
 * Maps one region JSON object to public fields and back. fromJson sets nine fields and toJson
 * writes eight of them. parentName is read but not written, and sortKey, result and groupEnd are
 * touched by neither method.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行政区或楼盘
 * 
 */
public class Regions extends Model {
    /**
     * Reachable only through getSortKey and setSortKey; neither fromJson nor toJson sets or writes
     * it.
     */
    private String sortKey;
    public String url;
    public String purchaseHouseId;
    public String areaId;
    public String title;
    public String areaName;
    public String parentId;
    public String parentName;
    public int selectable;
    public String testUrl;
    public String result;
    public boolean groupEnd;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public static Regions fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        final Regions item = new Regions();

        // 上级
        item.parentName = json.optString("parentName");
        item.url = json.optString("url");
        item.purchaseHouseId = json.optString("purchaseHouseId");
        item.title = json.optString("title");
        // areaId "1" 映射为 "2219"
        if (json.optString("areaId").equals("1")) {
            item.areaId = "2219";
        } else {
            item.areaId = json.optString("areaId");
        }
        item.areaName = json.optString("areaName");
        item.parentId = json.optString("parentId");
        // Defaults to 1 when the key is absent or cannot be read as a number, so a 0 has to be
        // sent explicitly.
        item.selectable = json.optInt("selectable", 1);
        item.testUrl = json.optString("testUrl");
        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("purchaseHouseId", purchaseHouseId);
        json.put("areaId", areaId);
        json.put("title", title);
        json.put("areaName", areaName);
        json.put("parentId", parentId);
        json.put("selectable", selectable);
        json.put("testUrl", testUrl);
        return json;
    }

    public enum Gender implements Serializable {
        male, female;
    }
}
