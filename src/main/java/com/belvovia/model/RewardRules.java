/*
 * Parses and writes back a reward rule using the same six keys in both directions. Example:
 * {"done":3} gives done 3 and need 0.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: RewardRules
 * @Package com.belvovia.model
 * @Description: 奖励规则
 */
public class RewardRules {

    /** 标题 */
    public String title;
    /** 详细描述 */
    public String description;
    /** 时间日期 */
    public String date;
    /** 状态 */
    public String status;
    /** 完成 */
    public Long done;
    /** 总共需要 */
    public Long need;

    public static RewardRules fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        final RewardRules item = new RewardRules();

        item.title = json.optString("title");
        item.description = json.optString("description");
        item.date = json.optString("date");
        item.status = json.optString("status");
        // Boxed Longs, but optLong returns a primitive, so both are non-null after fromJson. A
        // missing or non-numeric value becomes 0, and a numeric string such as "5" becomes 5.
        item.done = json.optLong("done");
        item.need = json.optLong("need");
        return item;
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("description", description);
        json.put("date", date);
        json.put("status", status);
        json.put("done", done);
        json.put("need", need);
        return json;
    }
}
