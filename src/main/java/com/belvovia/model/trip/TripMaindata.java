/*
 * Builds the travel home page model: the ad array is parsed as tripad entries, and four trip
 * arrays share readTrips. The lists start empty and stay empty for missing keys, and a null object
 * gives null.
 */
package com.belvovia.model.trip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅居首页数据：广告、推荐行程、活动、预订、城市
 */
public class TripMaindata {

	public List<tripad> tripads = new ArrayList<tripad>();
	public List<Trip> trips = new ArrayList<Trip>();
	public List<Trip> activityList = new ArrayList<Trip>();
	public List<Trip> bookList = new ArrayList<Trip>();
	public List<Trip> countryList = new ArrayList<Trip>();

	public static TripMaindata fromJson(JSONObject jo) throws JSONException {
		if (jo == null) {
			return null;
		}
		TripMaindata item = new TripMaindata();
		JSONArray array = jo.optJSONArray("ad");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				item.tripads.add(tripad.fromJson(array.getJSONObject(i)));
			}
		}
		// Each call fills its list in place, so the order of these four calls does not matter.
		readTrips(jo.optJSONArray("trips"), item.trips);
		readTrips(jo.optJSONArray("activityList"), item.activityList);
		readTrips(jo.optJSONArray("bookList"), item.bookList);
		readTrips(jo.optJSONArray("countryList"), item.countryList);
		return item;
	}

	/**
	 * Appends to the caller's list instead of returning a new one, and a null array adds nothing;
	 * a non-object element throws JSONException.
	 */
	private static void readTrips(JSONArray array, List<Trip> list) throws JSONException {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(Trip.fromJson(array.getJSONObject(i)));
			}
		}
	}
}
