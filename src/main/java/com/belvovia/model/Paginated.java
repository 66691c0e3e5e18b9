/*
 * Holds paging state and converts it to and from JSON under five int keys. Each key is read with
 * optInt, so a missing one becomes 0. toJson then writes that 0 back rather than leaving the key
 * out.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Paginated extends Model {

    public int pageNumber;
    public int pageSize;
    public int totalPage;
    public int totalRow;
    /**
     * Kept as an int flag exactly as sent; the code never turns it into a boolean.
     */
    public int isMore;


    public static Paginated fromJson(JSONObject str) throws JSONException {

        Paginated localItem = null;

        if (str != null) {
            localItem = new Paginated();
            JSONObject json = str;
            localItem.isMore = json.optInt("isMore");
            localItem.pageNumber = json.optInt("pageNumber");
            localItem.pageSize = json.optInt("pageSize");
            localItem.totalPage = json.optInt("totalPage");
            localItem.totalRow = json.optInt("totalRow");
        }

        return localItem;
    }

    //返回分页实体
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("isMore", isMore);
        localItemObject.put("pageNumber", pageNumber);
        localItemObject.put("pageSize", pageSize);
        localItemObject.put("totalPage", totalPage);
        localItemObject.put("totalRow", totalRow);
        return localItemObject;
    }
}
