/*
 * Carries the detailed view of one record, decoded by fromJson and re-encoded by toJson under
 * matching keys. Decoding fills display placeholders: an empty idCardLast6 or visit_content
 * becomes "-". The visit and audit text fields pass through ManagerUtil.dealNullString first.
 * toJson writes every decoded field except isShowPhone and evidence_urls, so a record rebuilt from
 * its own JSON has 0 and an empty string there. The "-" placeholders, by contrast, survive as real
 * values.
 */
package com.telsavan.manager.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带看详情
 */
public class ManagerDaiKanInfo extends Model implements Serializable {
    /**
     * An explicit value means Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /** 隐私保护开启 */
    public boolean idCardLast6Show;
    /** idCardLast6 身份证后6位*/
    public String idCardLast6;
    /** customer_gender 带看客户性别 */
    public String customer_gender;
    /** baobeizhuandaikanren 报备转带看人 */
    public String baobeizhuandaikanren;
    /** id */
    public String id;
    /** baobeiid 报备ID*/
    public String baobeiid;
    /** sn 带看单据编号 */
    public String sn;

    /** baobeisn 报备编号*/
    public String baobeisn;
    /** evidence_urls 报备凭证图片路径 */
    public String evidence_urls;
    /** isShowPhone 是否显示联系电话 0:不显示,1:显示 */
    public int isShowPhone;

    /** customer_id 带看客户ID */
    public String customer_id;

    /** customer_name 带看客户姓名 */
    public String customer_name;

    /** customer_phone 带看客户电话 */
    public String customer_phone;

    /** customer_url 带看客户头像 */
    public String customer_url;

    /** realty_id 房源代码 */
    public String realty_id;

    /** realty_name 房源名称 */
    public String realty_name;

    /** visit_time 带看时间 */
    public String visit_time;

    /** visit_content 带看内容 */
    public String visit_content;

    /** evidence_url 带看表单凭证 */
    public String evidence_url;

    /** status 带看状态 0:待带看 1:待带看确认 2:待带看审核 3:带看审核通过 4:带看审核不通过 5.带看过期未确认 */
    public int status;

    /** realtor_id 带看客户顾问ID */
    public String realtor_id;

    /** realtor_name 带看客户顾问姓名 */
    public String realtor_name;

    /** realtor_phone 带看客户顾问电话 */
    public String realtor_phone;

    /** company_id 公司ID */
    public String company_id;

    /** company_name 公司名称 */
    public String company_name;

    /** 是否显示公司 */
    public boolean isShowCompany = false;

    /** audit_id 审核ID */
    public String audit_id;

    /** audit_name 审核人名称 */
    public String audit_name;

    /** audit_content 审核内容 */
    public String audit_content;

    /** audit_time 审核时间 */
    public String audit_time;

    /**
     * Kept as one opaque string and copied through both directions unchanged.
     */
    public String customerIdsAndName;
    /** viewMan 客户保护人 */
    public String viewMan;
    /** viewTel 保护人联系电话 */
    public String viewTel;

    /**
     * fromJson overwrites isShowCompany from its own key, so the false set here matters only for
     * instances built directly.
     */
    public ManagerDaiKanInfo() {
        isShowCompany = false;
    }

    /**
     * Returns null for a null argument. Every read uses an opt method, so an absent key falls back
     * to an empty string, false or 0 instead of throwing.
     */
    public static ManagerDaiKanInfo fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerDaiKanInfo item = new ManagerDaiKanInfo();
        item.idCardLast6 = json.optString("idCardLast6");
        // Worked case: with no idCardLast6 key, optString gives an empty string, TextUtil.isEmpty
        // reports it empty, and the field becomes "-". A value such as "123456" is kept as is.
        if(TextUtil.isEmpty(item.idCardLast6)){
            item.idCardLast6 = "-";
        }
        item.idCardLast6Show = json.optBoolean("idCardLast6Show");
        item.isShowPhone = json.optInt("isShowPhone");
        item.baobeizhuandaikanren = json.optString("baobeizhuandaikanren");
        item.baobeiid = json.optString("baobeiid");
        item.baobeisn = json.optString("baobeisn");
        item.evidence_urls = json.optString("evidence_urls");
        item.customer_gender = json.optString("customer_gender");
        item.id = json.optString("id");
        item.sn = json.optString("sn");
        item.customer_id = json.optString("customer_id");
        item.customer_name = json.optString("customer_name");
        item.customer_phone = json.optString("customer_phone");
        item.customer_url = json.optString("customer_url");
        item.realty_id = json.optString("realty_id");
        item.realty_name = json.optString("realty_name");
        item.visit_time = json.optString("visit_time");
        // Order matters here. dealNullString runs before the empty test, so its return value is
        // what gets checked, and only an empty result is replaced with "-".
        item.visit_content = ManagerUtil.dealNullString(json.optString("visit_content"));
        if(TextUtil.isEmpty(item.visit_content)){
            item.visit_content = "-";
        }
        item.evidence_url = json.optString("evidence_url");
        item.status = json.optInt("status");
        item.realtor_id = json.optString("realtor_id");
        item.realtor_name = json.optString("realtor_name");
        item.realtor_phone = json.optString("realtor_phone");
        item.company_id = json.optString("company_id");
        item.company_name = json.optString("company_name");
        item.audit_id = json.optString("audit_id");
        // The three audit fields get the same dealNullString pass as visit_content but no "-"
        // placeholder, so an empty audit value stays whatever that call returns.
        item.audit_name =  ManagerUtil.dealNullString(json.optString("audit_name"));
        item.audit_content =  ManagerUtil.dealNullString(json.optString("audit_content"));
        item.audit_time =  ManagerUtil.dealNullString(json.optString("audit_time"));

        item.customerIdsAndName = json.optString("customerIdsAndName");
        item.viewMan = json.optString("viewMan");
        item.viewTel = json.optString("viewTel");
        // Read last and overrides the constructor's default; an absent key gives false.
        item.isShowCompany = json.optBoolean("isShowCompany");

        return item;
    }

    /**
     * Placeholders are written as data. A record whose idCardLast6 was filled with "-" on decoding
     * is written with "-", and reading it back keeps "-" because the value is no longer empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("idCardLast6Show", this.idCardLast6Show);
        json.put("idCardLast6", this.idCardLast6);
        json.put("baobeizhuandaikanren", this.baobeizhuandaikanren);
        json.put("id", this.id);
        json.put("baobeiid", this.baobeiid);
        json.put("sn", this.sn);
        json.put("baobeisn", this.baobeisn);
        json.put("customer_gender", this.customer_gender);
        json.put("customer_id", this.customer_id);
        json.put("customer_name", this.customer_name);
        json.put("customer_phone", this.customer_phone);
        json.put("customer_url", this.customer_url);
        json.put("realty_id", this.realty_id);
        json.put("realty_name", this.realty_name);
        json.put("visit_time", this.visit_time);
        json.put("visit_content", this.visit_content);
        json.put("evidence_url", this.evidence_url);
        json.put("status", this.status);
        json.put("realtor_id", this.realtor_id);
        json.put("realtor_name", this.realtor_name);
        json.put("realtor_phone", this.realtor_phone);
        json.put("company_id", this.company_id);
        json.put("company_name", this.company_name);
        json.put("audit_id", this.audit_id);
        json.put("audit_name", this.audit_name);
        json.put("audit_content", this.audit_content);
        json.put("audit_time", this.audit_time);
        json.put("customerIdsAndName", this.customerIdsAndName);
        json.put("viewMan", this.viewMan);
        json.put("viewTel", this.viewTel);
        json.put("isShowCompany", this.isShowCompany);

        return json;
    }

}
