/*
 * Holds the details of an available version, read from a JSONObject with the keys VersionNo,
 * Introductions, DownloadHttp and FileSize, all kept as strings.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Version implements Serializable {

	private String versionNo;
	private String introductions;
	private String downloadHttp;
	private String fileSize;

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getIntroductions() {
		return introductions;
	}

	public void setIntroductions(String introductions) {
		this.introductions = introductions;
	}

	public String getDownloadHttp() {
		return downloadHttp;
	}

	public void setDownloadHttp(String downloadHttp) {
		this.downloadHttp = downloadHttp;
	}

	/**
	 * Absent keys leave their field null. Only JSONException is caught and printed, so unlike the
	 * TaxiOrder and Track constructors, a null obj makes the has call throw NullPointerException
	 * to the caller.
	 */
	public Version(JSONObject obj) {
		try {
			if (obj.has("VersionNo"))
				versionNo = obj.getString("VersionNo");
			if (obj.has("Introductions"))
				introductions = obj.getString("Introductions");
			if (obj.has("DownloadHttp"))
				downloadHttp = obj.getString("DownloadHttp");
			if (obj.has("FileSize"))
				fileSize = obj.getString("FileSize");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
