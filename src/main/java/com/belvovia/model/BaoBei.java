/*
 * Converts one filing record between a JSON object and BaoBei's flat public fields, plus a nested
 * list of Logs entries. fromJson reads each key with the lenient opt accessors, so an absent key
 * becomes "", 0 or false. It also replaces several display texts with "-" when they are empty.
 * toJson writes most of the same keys back and always emits a "logs" array. The log list is
 * created with each instance, so fromJson only appends to it and toJson walks it in order.
 */
package com.belvovia.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoBei extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    public int filingType;
    public String id;
    public int customer_num;
    public String sn;
    public String customer_id;
    public String customer_name;
    public String customer_phone;
    public String customer_gender;//gender选择的状态,0丨女、1丨男
    public String customer_url;
    public String plan_time;
    public String ready_house_type;
    public String other_content;
    public String viewMan;//带看人
    public String viewTel;//带看电话
    public String create_time;
    public String limit_time;
    public String audit_id;
    public String audit_name;
    public String audit_content;
    public String audit_time;
    /**
     * This is filled by optInt, so a record with no status key reads as 0, the first value in the
     * list above.
     */
    public int status;//status取值 0丨待审核 1丨已取消 2丨已拒绝 3丨已有效  4丨已过期
    /**
     * The list starts out empty with every instance. fromJson fills it from the JSON key "logs"
     * and toJson writes it back under that key, so the field name and the key name differ.
     */
    public ArrayList<Logs> log = new ArrayList<Logs>();
    public String realty_id;
    public String realty_name;
    public String realty_url;
    public String case_user;

    public String customerIds;
    public String customerNameAndcustomerPhone;
    public String customerIdsAndName;
    public String realtyIds;
    public List<Realty> fastlist;
    public String qrcode; //报备用户二维码
    public boolean scanCodeAuditing;//是否有扫码带看待审核中的划扣审核
    public boolean idCardLast6Show; //是否显示报备转成交的证件后6位
    public String idCardLast6; //报备转成交的证件后6位

    public String daikan_create_time; //带看审核提交时间
    public String daikan_audit_time; //带看审核时间
    public int daikan_status;            //带看审核状态 0待审核 1已取消 2已拒绝 3已有效  4已过期
    public int chengjiao_status;        //成交规定的状态 0待审核 1已取消 2已拒绝 3已有效  4已过期
    public String chengjiao_create_time;
    public String chengjiao_audit_time;

    public boolean isCustomerViewReward; //是否进行了约看审核

    public String productCategoryName; //成交品类名称

    public String companyName; //门店名称

    public String dynatownTel; //经纪人手机号

    public String dynatownName; //经纪人名字

    /**
     * Neither fromJson nor toJson touches this flag, so it is still false after parsing.
     */
    public boolean isshowview = false;

    public int isShowPhone; //是否显示电话 0丨否、1丨是


    /**
     * Returns null for a null argument; otherwise it builds a new instance one key at a time.
     * optString gives "" for a missing key and the text "null" for a JSON null, which is why some
     * fields below are compared with "null". A logs element that is not an object makes
     * getJSONObject throw JSONException.
     */
    public static BaoBei fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        } else {
            BaoBei localItem = new BaoBei();
            localItem.idCardLast6 = json.optString("idCardLast6");
            localItem.idCardLast6Show = json.optBoolean("idCardLast6Show");
            localItem.qrcode = json.optString("qrcode");
            // A JSON null qrcode is cleared to an empty string, whereas the empty-value defaults
            // further down use "-".
            if ("null".equals(localItem.qrcode)) {
                localItem.qrcode = "";
            }
            localItem.scanCodeAuditing = json.optBoolean("scanCodeAuditing");
            localItem.isShowPhone = json.optInt("isShowPhone");

            localItem.daikan_create_time = json.optString("daikan_create_time");
            localItem.daikan_audit_time = json.optString("daikan_audit_time");
            // optString never returns null, so calling equals on its result cannot fail.
            // daikan_create_time and the two chengjiao times get no such cleanup and may keep the
            // text "null".
            if (localItem.daikan_audit_time.equals("null")){
                localItem.daikan_audit_time = "";
            }
            // Both statuses read as 0 when their keys are absent.
            localItem.daikan_status = json.optInt("daikan_status");
            localItem.chengjiao_status = json.optInt("chengjiao_status");
            localItem.chengjiao_create_time = json.optString("chengjiao_create_time");
            localItem.chengjiao_audit_time = json.optString("chengjiao_audit_time");


            localItem.isCustomerViewReward = json.optBoolean("isCustomerViewReward");
            localItem.productCategoryName = json.optString("productCategoryName");

            localItem.id = json.optString("id");

            localItem.dynatownName = json.optString("dynatownName");
            // An agent name or phone that TextUtil.isEmpty reports empty becomes "-". toJson
            // writes that "-" back out, so parsing and then re-serialising turns an empty name
            // into "-".
            if (TextUtil.isEmpty(localItem.dynatownName)){
                localItem.dynatownName = "-";
            }
            localItem.dynatownTel = json.optString("dynatownTel");
            if (TextUtil.isEmpty(localItem.dynatownTel)){
                localItem.dynatownTel = "-";
            }

            localItem.case_user = json.optString("case_user");

            localItem.sn = json.optString("sn");

            localItem.customer_id = json.optString("customer_id");

            localItem.customer_name = json.optString("customer_name");

            localItem.customer_gender = json.optString("customer_gender");

            localItem.customer_phone = json.optString("customer_phone");

            localItem.customer_url = json.optString("customer_url");

            localItem.realty_id = json.optString("realty_id");

            localItem.realty_name = json.optString("realty_name");
            localItem.realty_url = json.optString("realty_url");

            localItem.plan_time = json.optString("plan_time");

            localItem.ready_house_type = json.optString("ready_house_type");
            if (TextUtil.isEmpty(localItem.ready_house_type)){
                localItem.ready_house_type = "-";
            }
            // Util.dealNullString runs before the emptiness test, so the "-" default applies to
            // whatever it returns, not to the raw optString text.
            localItem.other_content = Util.dealNullString(json.optString("other_content"));
            if (TextUtil.isEmpty(localItem.other_content)){
                localItem.other_content = "-";
            }

            localItem.viewMan = json.optString("viewMan");

            localItem.viewTel = Util.dealNullString(json.optString("viewTel"));

            // Both counts come from optInt, so a missing customer_num or filingType becomes 0.
            localItem.customer_num = json.optInt("customer_num");

            localItem.filingType = json.optInt("filingType");

            localItem.create_time = json.optString("create_time");

            localItem.limit_time = Util.dealNullString(json.optString("limit_time"));

            localItem.companyName = json.optString("companyName");

            localItem.audit_id = json.optString("audit_id");
            // The three audit texts each take "-" whenever the dealNullString result is empty by
            // TextUtil.isEmpty. So a record whose audit keys are all absent or empty shows "-" for
            // name, content and time alike.
            localItem.audit_name = Util.dealNullString(json.optString("audit_name"));
            if (TextUtil.isEmpty(localItem.audit_name)){
                localItem.audit_name = "-";
            }
            localItem.audit_content = Util.dealNullString(json.optString("audit_content"));
            if (TextUtil.isEmpty(localItem.audit_content)){
                localItem.audit_content = "-";
            }
            localItem.audit_time = Util.dealNullString(json.optString("audit_time"));
            if (TextUtil.isEmpty(localItem.audit_time)){
                localItem.audit_time = "-";
            }
            localItem.status = json.optInt("status");

            localItem.customerIds = json.optString("customerIds");

            localItem.customerNameAndcustomerPhone = json.optString("customerNameAndcustomerPhone");

            localItem.customerIdsAndName = json.optString("customerIdsAndName");

            localItem.realtyIds = json.optString("realtyIds");

            // optJSONArray returns null when "logs" is absent or is not an array, and then log
            // stays empty. Otherwise each element is parsed and appended in array order.
            JSONArray logJsons = json.optJSONArray("logs");
            if (logJsons != null) {
                for (int i = 0; i < logJsons.length(); i++) {
                    JSONObject logJson = logJsons.getJSONObject(i);
                    Logs logItem = Logs.fromJson(logJson);
                    localItem.log.add(logItem);
                }
            }

            return localItem;
        }
    }

    //提供反解析的方法
    public JSONObject toJson() throws JSONException {
        // A fresh object is built on every call. JSONObject.put removes the key when the value is
        // null, so String fields still null are left out, as on an instance created with new and
        // never parsed. The int and boolean fields are always written.
        JSONObject json = new JSONObject();

        json.put("idCardLast6Show", idCardLast6Show);

        json.put("idCardLast6", idCardLast6);

        json.put("chengjiao_status", chengjiao_status);
        json.put("chengjiao_audit_time", chengjiao_audit_time);
        json.put("chengjiao_create_time", chengjiao_create_time);


        json.put("daikan_status", daikan_status);
        json.put("daikan_create_time", daikan_create_time);
        json.put("daikan_audit_time", daikan_audit_time);


        json.put("isCustomerViewReward", isCustomerViewReward);

        json.put("productCategoryName", productCategoryName);

        json.put("companyName", companyName);

        json.put("dynatownTel", dynatownTel);

        json.put("dynatownName", dynatownName);


        json.put("id", id);

        json.put("sn", sn);

        json.put("customer_id", customer_id);

        json.put("customer_name", customer_name);

        json.put("customer_gender", customer_gender);

        json.put("customer_phone", customer_phone);

        json.put("customer_url", customer_url);

        json.put("realty_id", realty_id);

        json.put("realty_name", realty_name);
        json.put("realty_url", realty_url);

        json.put("plan_time", plan_time);

        json.put("ready_house_type", ready_house_type);

        json.put("other_content", other_content);

        json.put("viewMan", viewMan);

        json.put("viewTel", viewTel);

        json.put("customer_num", customer_num);

        json.put("create_time", create_time);

        json.put("limit_time", limit_time);

        json.put("audit_id", audit_id);

        json.put("audit_name", audit_name);

        json.put("audit_content", audit_content);

        json.put("audit_time", audit_time);

        json.put("status", status);

        json.put("filingType", filingType);

        json.put("case_user", case_user);

        json.put("customerIds", customerIds);

        json.put("customerNameAndcustomerPhone", customerNameAndcustomerPhone);

        json.put("customerIdsAndName", customerIdsAndName);

        json.put("realtyIds", realtyIds);

        // "logs" is always written, as an empty array when log is empty. fromJson on the result
        // therefore finds an array and rebuilds the list in the same order.
        JSONArray logJsons = new JSONArray();
        for (int i = 0; i < log.size(); i++) {
            Logs logItem = log.get(i);
            JSONObject logJson = logItem.toJson();
            logJsons.put(logJson);
        }

        json.put("logs", logJsons);
        return json;
    }
}
