/*
 * Holds view counts for today, the current week and the current month, together with the date
 * strings that bound each period. Each field maps one-to-one onto a JSON key of the same name in
 * both directions. Every field has a default, and fromJson supplies the same defaults for missing
 * keys, so a decoded object never holds null.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带看统计
 */
public class ManagerDaiKanStat extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 今日 */
    public String today = "";
    /** 本周第一天 */
    public String weekFirst = "";
    /** 本周最后一天 */
    public String weekLast = "";
    /** 本月第一天 */
    public String monthFirst = "";
    /** 本月最后一天 */
    public String monthLast = "";
    /** 今日带看总量 */
    public int todayViewTotal = 0;
    /** 本周带看总量 */
    public int weekViewTotal = 0;
    /** 本月带看总量 */
    public int monthViewTotal = 0;

    /**
     * Leaves the field initializers in force: empty strings and zero counts.
     */
    public ManagerDaiKanStat() {
    }

    public static ManagerDaiKanStat fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerDaiKanStat item = new ManagerDaiKanStat();
        item.today = json.optString("today");
        item.weekFirst = json.optString("weekFirst");
        item.weekLast = json.optString("weekLast");
        item.monthFirst = json.optString("monthFirst");
        item.monthLast = json.optString("monthLast");
        // The explicit 0 fallback equals optInt's own default. A count sent as a numeric string
        // such as "12" still parses to 12.
        item.todayViewTotal = json.optInt("todayViewTotal", 0);
        item.weekViewTotal = json.optInt("weekViewTotal", 0);
        item.monthViewTotal = json.optInt("monthViewTotal", 0);
        return item;
    }

    /**
     * Dates are written back as the same strings that were read; no formatting or parsing happens
     * in either direction.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("today", this.today);
        json.put("weekFirst", this.weekFirst);
        json.put("weekLast", this.weekLast);
        json.put("monthFirst", this.monthFirst);
        json.put("monthLast", this.monthLast);
        json.put("todayViewTotal", this.todayViewTotal);
        json.put("weekViewTotal", this.weekViewTotal);
        json.put("monthViewTotal", this.monthViewTotal);
        return json;
    }
}
