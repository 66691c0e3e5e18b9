/*
 * Bank account record parsed from server JSON and passed between the bank screens as a
 * Serializable intent extra.
 */
package com.belvovia.activity.yongjin;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankBean implements Serializable {
    public String id;
    public String name;
    public String bankNum;
    public String bankName;
    public boolean isDefault;
    public boolean check;

    /**
     * Returns null for a null object. Absent keys give empty strings and false rather than
     * failing, and check stays false because it is not read from JSON.
     */
    public static BankBean fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        BankBean bankBean = new BankBean();

        bankBean.id = jsonObject.optString("id");
        bankBean.name = jsonObject.optString("name");
        bankBean.bankNum = jsonObject.optString("bankNum");
        bankBean.bankName = jsonObject.optString("bankName");
        bankBean.isDefault = jsonObject.optBoolean("isDefault");
        return bankBean;
    }
}
