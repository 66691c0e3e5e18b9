/*
 * Holds one recorded track point, with latitude, longitude and time kept as text, read from a
 * JSONObject whose keys match the capitalized field names.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Track implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Latitude;
	private String Longitude;
	private String PCTime;

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getPCTime() {
		return PCTime;
	}

	public void setPCTime(String pCTime) {
		PCTime = pCTime;
	}

	/**
	 * Reads each key only if present. A read failure or a null argument is caught and printed,
	 * leaving the fields not yet read null.
	 */
	public Track(JSONObject array) {
		try {
			if (array.has("Latitude"))
				Latitude = array.getString("Latitude");
			if (array.has("Longitude"))
				Longitude = array.getString("Longitude");
			if (array.has("PCTime"))
				PCTime = array.getString("PCTime");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
