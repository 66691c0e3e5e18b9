/*
 * Decodes one per-admin distribution entry from JSON and keeps count as a string rather than
 * parsing it.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体：分配统计
 */
public class ManagerDistribution extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mobile;
    public String count;
    public String adminName;
    public String adminId;


    /**
     * Returns null for a null argument. Absent keys become empty strings, so a missing count is ""
     * rather than "0".
     */
    public static ManagerDistribution fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerDistribution item = new ManagerDistribution();
        item.mobile = json.optString("mobile");
        item.count = json.optString("count");
        item.adminName = json.optString("adminName");
        item.adminId = json.optString("adminId");
        return item;
    }

    /**
     * Writes only count, adminName and adminId. mobile is read by fromJson but is not part of the
     * output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("count", this.count);
        json.put("adminName", this.adminName);
        json.put("adminId", this.adminId);
        return json;
    }
}
