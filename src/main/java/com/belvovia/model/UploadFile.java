/*
 * Wraps the url of an uploaded file; fromJson sets it through setUrl and passes it to
 * LogUtils.debug before returning.
 */
package com.belvovia.model;

import com.ZalteZa.Utils.LogUtils;

import org.json.JSONObject;

public class UploadFile {
	private String url;

	public static UploadFile fromJson(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		UploadFile item = new UploadFile();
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
