// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu map SDK, not served by any registry). A search
// answers from the places the stand-in holds (core.Places): nearby, those within the radius of the point whose
// name, address or kind holds the keyword, nearest first, ten a page; in a city, those of the city that hold the
// keyword, a page of the size asked ("not found" when the page is empty). The answer reaches the registered
// listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	/** The service's page size and its radius when none is asked, in metres. */
	private static final int PAGE_SIZE = 10;
	private static final int DEFAULT_RADIUS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		List<Places.Place> found = Places.near(option.location, option.radius > 0 ? option.radius : DEFAULT_RADIUS,
				option.keyword);
		// Nearby answers come ten a page whatever is asked, unlike the SDK's option, which takes a
		// page capacity.
		answer(found, option.pageNum, PAGE_SIZE, option.location);
		return true;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		answer(Places.find(option.keyword, option.city), option.pageNum, option.pageCapacity > 0 ? option.pageCapacity
				: PAGE_SIZE, null);
		return true;
	}

	/** Answers with the page of the places found (distances from the point, when there is one). */
	private void answer(List<Places.Place> found, int pageNum, int pageSize, LatLng from) {
		int first = Math.max(0, pageNum) * pageSize;
		final PoiResult result;
		if (first >= found.size()) {
			result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		} else {
			List<PoiInfo> page = new ArrayList<PoiInfo>();
			for (Places.Place p : found.subList(first, Math.min(first + pageSize, found.size()))) {
				page.add(p.toPoiInfo(from));
			}
			result = new PoiResult(page, (found.size() + pageSize - 1) / pageSize);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
