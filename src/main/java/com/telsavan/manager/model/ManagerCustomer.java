/*
 * Holds one customer record decoded from a JSON object. Every text field is read with optString,
 * so an absent key leaves an empty string, and the two flags fall back to false. The constructor
 * creates an empty log list first. fromJson then appends one Logs entry for each object in the
 * "lists" array, so a customer without that array still carries an empty, non-null list.
 */
package com.telsavan.manager.model;

import com.belvovia.model.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户管理 客户实体
 */
public class ManagerCustomer {

    public String label;
    /**客户偏好意向区域*/
    public String area;
    /**客户分配人名称*/
    public String assignedName;
    /**客户分配时间*/
    public String assignedTime;
    /**客户推荐时间*/
    public String recommondTime;
    /**客户生日*/
    public String birthday;
    /**客户电话*/
    public String mobile;
    /**客户偏好意向产品id*/
    public String productId;
    /**管理员Id*/
    public String adminId;
    /**成交报告url*/
    public String dealReportUrl;
    /**备注*/
    public String remark;
    /**客户启用状态*/
    public boolean isEnabled;
    /**是否商圈客群*/
    public boolean isBusiness;
    /**客户地址*/
    public String address;
    /**客户邮政编码*/
    public String zipCode;
    /**客户email*/
    public String email;
    /**客户预算*/
    public String budget;
    /**管理员名称*/
    public String admin;
    /**客户偏好意向产品*/
    public String  product;

    /**客户ID*/
    public String id;

    /**客户姓名*/
    public String  name;
    /**客户电话*/
    public String  phone;

    /**性别*/
    public String sex;
    /**客户意愿度*/
    public String intent;

    /**
     * Filled only by fromJson. The constructor's empty ArrayList is what lets fromJson call add
     * without a null check.
     */
    public List<Logs> lists;

    public ManagerCustomer() {
        lists = new ArrayList<Logs>();
    }

    /**
     * Returns null for a null argument. A missing or non-array "lists" value makes optJSONArray
     * return null, so the loop is skipped and lists stays empty. An element that is not an object
     * makes getJSONObject throw JSONException, which escapes and discards the partly built item.
     */
    public static ManagerCustomer fromJson(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ManagerCustomer item = new ManagerCustomer();
        item.label = json.optString("label");
        item.area = json.optString("area");
        item.assignedName= json.optString("assignedName");
        item.assignedTime= json.optString("assignedTime");
        item.recommondTime= json.optString("recommondTime");
        item.birthday= json.optString("birthday");
        item.mobile= json.optString("mobile");
        item.productId= json.optString("productId");
        item.adminId= json.optString("adminId");
        item.dealReportUrl= json.optString("dealReportUrl");
        item.remark= json.optString("remark");
        // optBoolean yields false when the key is absent, so isEnabled and isBusiness both default
        // to false.
        item.isEnabled= json.optBoolean("isEnabled");
        item.isBusiness= json.optBoolean("isBusiness");
        item.address= json.optString("address");
        item.zipCode= json.optString("zipCode");
        item.email= json.optString("email");
        item.budget= json.optString("budget");
        item.admin= json.optString("admin");
        item.product= json.optString("product");
        item.id= json.optString("id");
        item.name= json.optString("name");
        item.phone= json.optString("phone");
        item.sex= json.optString("sex");
        item.intent= json.optString("intent");
        JSONArray jsonArray = json.optJSONArray("lists");
        if (jsonArray != null && jsonArray.length()>0) {
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item.lists.add(Logs.fromJson(jsonObject));
            }
        }
        return item;
    }
}
