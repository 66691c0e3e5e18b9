// Part of the stand-in for Baidu's search services (Baidu map SDK, not served by any registry; not a class of
// the SDK): the places the stand-in searches, read once from the data file com/baidu/mapapi/search/places.json
// on the class path (name, kind, province, city, district, street address, BD-09 coordinates).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

	public static final class Place {
		public final String uid;
		public final String name;
		public final String kind;
		public final String province;
		public final String city;
		public final String district;
		public final String address;
		public final LatLng location;

		Place(String uid, JSONObject o) {
			this.uid = uid;
			name = o.optString("name");
			kind = o.optString("kind");
			province = o.optString("province");
			city = o.optString("city");
			district = o.optString("district");
			address = o.optString("address");
			location = new LatLng(o.optDouble("latitude"), o.optDouble("longitude"));
		}

		/** The address in full, as the service writes it: province, city, district, street. */
		public String fullAddress() {
			return province + city + district + address;
		}

		public boolean holds(String keyword) {
			return name.contains(keyword) || fullAddress().contains(keyword) || kind.contains(keyword);
		}

		public boolean inCity(String asked) {
			return asked == null || asked.trim().isEmpty() || cityName(city).equals(cityName(asked));
		}

		public PoiInfo toPoiInfo(LatLng from) {
			PoiInfo p = new PoiInfo();
			p.uid = uid;
			p.name = name;
			p.address = fullAddress();
			p.city = city;
			p.location = location;
			if (from != null) {
				p.distance = (int) Math.round(DistanceUtil.getDistance(from, location));
			}
			return p;
		}
	}

	private static List<Place> all;

	private Places() {
	}

	/** "株洲市" and "株洲" name the same city. */
	static String cityName(String city) {
		String c = city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	public static synchronized List<Place> all() {
		if (all == null) {
			List<Place> list = new ArrayList<Place>();
			try (InputStream in = Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.json")) {
				if (in != null) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						bos.write(buf, 0, n);
					}
					JSONArray a = new JSONArray(new String(bos.toByteArray(), StandardCharsets.UTF_8));
					for (int i = 0; i < a.length(); i++) {
						list.add(new Place("place" + (i + 1), a.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("places.json of the search stand-in can't be read", e);
			}
			all = Collections.unmodifiableList(list);
		}
		return all;
	}

	/** The places whose name, address or kind holds the keyword, in the city asked (any city when none). */
	public static List<Place> find(String keyword, String city) {
		List<Place> out = new ArrayList<Place>();
		if (keyword == null || keyword.trim().isEmpty()) {
			return out;
		}
		for (Place p : all()) {
			if (p.inCity(city) && p.holds(keyword.trim())) {
				out.add(p);
			}
		}
		return out;
	}

	/** The places within radius metres of the point, nearest first; with a keyword, those that hold it. */
	public static List<Place> near(final LatLng point, double radius, String keyword) {
		List<Place> out = new ArrayList<Place>();
		if (point == null) {
			return out;
		}
		for (Place p : all()) {
			if (DistanceUtil.getDistance(point, p.location) <= radius
					&& (keyword == null || keyword.trim().isEmpty() || p.holds(keyword.trim()))) {
				out.add(p);
			}
		}
		Collections.sort(out, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
			}
		});
		return out;
	}
}
