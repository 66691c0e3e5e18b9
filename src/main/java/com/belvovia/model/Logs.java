/*
 * Holds a log entry with createDate, content and date strings, and converts it from and to JSON.
 * fromJson reads all three keys, but toJson writes only createDate and content, so date does not
 * survive a round trip.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Logs extends Model implements Serializable {
    public String createDate;
    public String content;
    public String date;
    public Logs(){
    }
    /**
     * Fixed version id for Java serialization of Logs.
     */
    private static final long serialVersionUID = 1L;
    public static Logs fromJson (JSONObject str) throws JSONException {

        Logs   localItem = null;

        if(str != null){
            localItem = new Logs();
            JSONObject json = str;
            localItem.createDate = json.optString("createDate");
            localItem.content = json.optString("content");
            localItem.date = json.optString("date");
        }

        return localItem;
    }

    //返回日志实体
    public  JSONObject  toJson () throws  JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("createDate", createDate);
        localItemObject.put("content", content);
        return  localItemObject;
    }
}
