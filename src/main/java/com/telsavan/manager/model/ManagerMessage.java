/*
 * Decodes and encodes one message. Eight fields are read leniently, while image_url and
 * product_type are read strictly. The two flags long_text and flag take no part in either
 * conversion, so they keep their initial true unless other code changes them.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息实体
 */
public class ManagerMessage extends Model {

    /**
     *  id 消息ID
     */
    public String id;
    /** receive_time 接收时间 */
    public String receive_time;
    /** title 标题 */
    public String title;
    /** context 内容 */
    public String context;
    /** action_id 动作ID */
    public String action_id;
    /** action 动作服务 */
    public String action;
    /** is_read 阅读状态 */
    public int is_read = 0;
    /** url 网页消息链接地址 */
    public String url;
    /** image_url 图片url */
    public String image_url;
    /** product_type 产品类型 */
    public String product_type;

    public boolean long_text = true;
    
    public boolean flag = true;

    /**
     * Returns null for a null argument. Unlike the opt reads, getString throws JSONException when
     * image_url or product_type is absent, so a message without either key yields no object at
     * all.
     */
    public static ManagerMessage fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerMessage item = new ManagerMessage();
        item.id = json.optString("id");
        item.receive_time = json.optString("receive_time");
        item.title = json.optString("title");
        item.context = json.optString("context");
        item.action_id = json.optString("action_id");
        item.action = json.optString("action");
        // The explicit 0 fallback matches optInt's default; an absent is_read decodes as 0.
        item.is_read = json.optInt("is_read", 0);
        item.url = json.optString("url");
        item.image_url = json.getString("image_url");
        item.product_type = json.getString("product_type");
        return item;
    }

    /**
     * Writes all ten data fields. put drops any that are null, so an object built without fromJson
     * may encode without image_url, and that output would then fail to decode through fromJson.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("receive_time", this.receive_time);
        json.put("title", this.title);
        json.put("context", this.context);
        json.put("action_id", this.action_id);
        json.put("action", this.action);
        json.put("is_read", this.is_read);
        json.put("url", this.url);
        json.put("image_url", this.image_url);
        json.put("product_type", this.product_type);
        return json;
    }
}
