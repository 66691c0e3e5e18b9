/*
 * Wraps one url read from a JSON object: fromJson returns null for null input, otherwise copies
 * the "url" key, empty when absent, and writes it to the debug log.
 */
package com.telsavan.manager.model;

import com.ZalteZa.Utils.LogUtils;

import org.json.JSONObject;

public class ManagerUploadFile {

    private String url;

    public static ManagerUploadFile fromJson(JSONObject jo) {
        if(jo == null) {
            return null;
        }

        ManagerUploadFile item = new ManagerUploadFile();
        
        item.setUrl(jo.optString("url"));
        LogUtils.debug(item.getUrl());
        
        return item;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
}
