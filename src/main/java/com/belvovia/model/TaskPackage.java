/*
 * Converts a task package between JSON and fields, using the same nine keys in both directions.
 * The numeric and flag fields are boxed but are filled by optLong and optBoolean, so after
 * fromJson they are never null: a missing number is 0 and a missing flag is false.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: TaskPackage
 * @Package com.belvovia.model
 * @Description: 任务包
 */
public class TaskPackage {
    public String title;
    public String description;
    public Long surplus;
    public String date;
    public String condition;
    public Long taskPackageId;
    public Boolean isCanReceive;
    public String percent;
    public Boolean isShowUnlimited;

    public static TaskPackage fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        final TaskPackage item = new TaskPackage();

        item.title = json.optString("title");
        item.description = json.optString("description");
        // After parsing, a missing surplus and an explicit 0 look the same.
        item.surplus = json.optLong("surplus");
        item.date = json.optString("date");
        item.condition = json.optString("condition");
        item.taskPackageId = json.optLong("taskPackageId");
        item.isCanReceive = json.optBoolean("isCanReceive");
        // percent stays text, so a JSON number 40 arrives as "40" and any formatting is left to
        // the caller.
        item.percent = json.optString("percent");
        item.isShowUnlimited = json.optBoolean("isShowUnlimited");
        return item;
    }

    /**
     * A boxed field set to null by hand is omitted from the output rather than written as a JSON
     * null.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("description", description);
        json.put("surplus", surplus);
        json.put("date", date);
        json.put("condition", condition);
        json.put("taskPackageId", taskPackageId);
        json.put("isCanReceive", isCanReceive);
        json.put("percent", percent);
        json.put("isShowUnlimited", isShowUnlimited);
        return json;
    }

}
