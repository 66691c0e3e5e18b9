/*
 * Holds paging counters decoded from JSON and writes them back under the same five keys. Each is
 * an int that falls back to 0 when its key is absent.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页信息
 */
public class ManagerPaginated extends Model {

    /** isMore 是否有更多数据 */
    public int isMore;

    /** pageNumber 当前页码 */
    public int pageNumber;

    /** pageSize 当前页大小 */
    public int pageSize;

    /** totalPage 页总数 */
    public int totalPage;

    /** totalRow 条目总量 */
    public int totalRow;

    /**
     * Returns null for a null argument. optInt also accepts numeric strings: {"pageNumber":"2"}
     * decodes to 2, while a non-numeric value such as "x" gives 0.
     */
    public static ManagerPaginated fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerPaginated item = new ManagerPaginated();
        item.isMore = json.optInt("isMore");
        item.pageNumber = json.optInt("pageNumber");
        item.pageSize = json.optInt("pageSize");
        item.totalPage = json.optInt("totalPage");
        item.totalRow = json.optInt("totalRow");
        return item;
    }

    /**
     * All five values are primitives, so every key is present in the output, including those that
     * are 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("isMore", this.isMore);
        json.put("pageNumber", this.pageNumber);
        json.put("pageSize", this.pageSize);
        json.put("totalPage", this.totalPage);
        json.put("totalRow", this.totalRow);
        return json;
    }
}
