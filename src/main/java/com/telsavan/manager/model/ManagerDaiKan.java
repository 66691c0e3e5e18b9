/*
 * Converts one record between JSON and fields. fromJson reads every field leniently and cleans a
 * few text values on the way, and toJson writes most of them back under the same keys. toJson
 * leaves out isShowPhone, baobeizhuandaikanren and evidence_urls. Passing its output back through
 * fromJson therefore gives those three fields their empty defaults: an empty string, or 0 for
 * isShowPhone.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带看管理 带看实体
 */
public class ManagerDaiKan extends Model implements Serializable {
    /**
     * An explicit value means Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /** 隐私保护开启 */
    public boolean idCardLast6Show;
    /** idCardLast6 身份证后6位*/
    public String idCardLast6;
    /** 带看记录是否跟进 */
    public String isFollowup;
    /** 公司名称 */
    public String company_name;
    /** 是否显示详情 */
    public boolean ishowview;
    /** id */
    public String id;
    /** 报备ID */
    public String baobeiid;
    /** 报备编号 */
    public String baobeisn;
    /** 报备转带看人 */
    public String baobeizhuandaikanren;
    /** 报备凭证图片路径 */
    public String evidence_urls;

    /** 带看单据编号 */
    public String sn;

    /** customer_id 带看客户ID */
    public String customer_id;

    /** 带看客户姓名 */
    public String customer_name;

    /** 带看客户电话 */
    public String customer_phone;

    /** 带看客户头像 */
    public String customer_url;

    /** 房源代码 */
    public String realty_id;

    /** 房源名称 */
    public String realty_name;

    /** 带看时间 */
    public String visit_time;

    /** 申请带看时间 */
    public String create_time;

    /** 带看失效时间 */
    public String limit_time;

    /** 带看内容 */
    public String visit_content;

    /** 带看表单凭证 */
    public String evidence_url;

    /** 带看状态 0:待带看 1:待带看确认 2:待带看审核 3:带看审核通过 4:带看审核不通过 5.带看过期未确认   */
    public int status;

    /**
     * Read and written as a single string under the same key; fromJson neither splits nor checks
     * it.
     */
    public String customerIdsAndName;

    /**
     * Returns null for a null argument. Every read uses an opt method, so a missing key never
     * throws here. It only leaves an empty string, false or 0.
     */
    public static ManagerDaiKan fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerDaiKan item = new ManagerDaiKan();
        item.idCardLast6 = json.optString("idCardLast6");
        item.idCardLast6Show = json.optBoolean("idCardLast6Show");
        // optInt yields 0 when the key is absent, and it parses a numeric string such as "1" to 1.
        item.isShowPhone = json.optInt("isShowPhone");
        item.isFollowup = json.optString("isFollowup");
        item.baobeizhuandaikanren = json.optString("baobeizhuandaikanren");
        item.company_name = json.optString("company_name");
        item.baobeiid = json.optString("baobeiid");
        item.baobeisn = json.optString("baobeisn");
        item.evidence_urls = json.optString("evidence_urls");
        // The comparison matches only the exact, case-sensitive text "null" and maps it to an
        // empty string. Values like "NULL" or " null" pass through unchanged.
        if ("null".equals(item.evidence_urls)) item.evidence_urls = "";
        item.id = json.optString("id");
        item.sn = json.optString("sn");
        item.customer_id = json.optString("customer_id");
        item.customer_name = json.optString("customer_name");
        item.customer_phone = json.optString("customer_phone");
        item.customer_url = json.optString("customer_url");
        item.realty_id = json.optString("realty_id");
        item.realty_name = json.optString("realty_name");
        item.visit_time = json.optString("visit_time");
        item.create_time = json.optString("create_time");
        item.limit_time = json.optString("limit_time");
        // visit_content is the one field here routed through ManagerUtil.dealNullString instead of
        // the inline "null" check used for the two evidence fields.
        item.visit_content = ManagerUtil.dealNullString(json.optString("visit_content"));
        item.evidence_url = json.optString("evidence_url");
        if ("null".equals(item.evidence_url)) item.evidence_url = "";
        // A missing status reads as 0, the value the field comment gives to the first state.
        item.status = json.optInt("status");
        item.customerIdsAndName = json.optString("customerIdsAndName");

        return item;
    }

    /**
     * Builds a fresh JSONObject on each call. A null String field is dropped by put rather than
     * written as JSON null, so the keys of fields that were never set are absent from the output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("idCardLast6Show", this.idCardLast6Show);
        json.put("idCardLast6", this.idCardLast6);
        json.put("isFollowup", this.isFollowup);
        json.put("company_name", this.company_name);
        json.put("id", this.id);
        json.put("baobeiid", this.baobeiid);
        json.put("sn", this.sn);
        json.put("baobeisn", this.baobeisn);
        json.put("customer_id", this.customer_id);
        json.put("customer_name", this.customer_name);
        json.put("customer_phone", this.customer_phone);
        json.put("customer_url", this.customer_url);
        json.put("realty_id", this.realty_id);
        json.put("realty_name", this.realty_name);
        json.put("visit_time", this.visit_time);
        json.put("create_time", this.create_time);
        json.put("limit_time", this.limit_time);
        json.put("visit_content", this.visit_content);
        json.put("evidence_url", this.evidence_url);
        json.put("status", this.status);
        json.put("customerIdsAndName", this.customerIdsAndName);
        return json;
    }

    /**
     * Declared after the methods, but fromJson reads it like the other fields; toJson does not
     * write it.
     */
    public int isShowPhone;
}
