/*
 * A smaller paging record holding a total count and a page number, both ints that default to 0 on
 * decode.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页信息
 */
public class ManagerPagination extends Model {
    /** 条目总数 */
    public int count;
    /** 当前页数 */
    public int page;

    /**
     * Returns null for a null argument; absent keys give 0.
     */
    public static ManagerPagination fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerPagination item = new ManagerPagination();
        item.count = json.optInt("count");
        item.page = json.optInt("page");
        return item;
    }

    /**
     * Both keys are always written, since primitive fields cannot be null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("count", this.count);
        json.put("page", this.page);
        return json;
    }
}
