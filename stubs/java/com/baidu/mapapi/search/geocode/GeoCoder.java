// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu map SDK, not served by any registry). The
// geocoding service answers from the places the stand-in holds (core.Places): an address in a city gives the
// location of the place whose name or address holds it; a point gives the nearest place's address (within
// 50 km; farther, "not found"). Each answer reaches the registered listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

	/** How far from the point asked the nearest place may be, in metres. */
	private static final double REVERSE_RANGE = 50000;
	/** The places listed around the point asked, in metres. */
	private static final double POI_RANGE = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option == null) {
			return false;
		}
		List<Places.Place> found = Places.find(option.address, option.city);
		Places.Place best = null;
		for (Places.Place p : found) {
			if (best == null || p.name.equals(option.address.trim())) {
				best = p;
			}
		}
		// Only NO_ERROR or RESULT_NOT_FOUND come from this stub; the networked service can also
		// fail with network errors.
		final GeoCodeResult result = best == null ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
				: new GeoCodeResult(option.address, best.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null) {
			return false;
		}
		List<Places.Place> near = Places.near(option.location, REVERSE_RANGE, null);
		final ReverseGeoCodeResult result = near.isEmpty()
				? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
				: new ReverseGeoCodeResult(option.location, near.get(0), Places.near(option.location, POI_RANGE, null));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
