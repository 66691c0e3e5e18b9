// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu map SDK, not served by any registry). A nearby
// search answers from the places the stand-in holds (core.Places): those within the radius of the point whose
// name, address or kind holds the keyword, nearest first, ten a page ("not found" when the page is empty). The
// answer reaches the registered listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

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
		int from = Math.max(0, option.pageNum) * PAGE_SIZE;
		final PoiResult result;
		if (from >= found.size()) {
			result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		} else {
			List<PoiInfo> page = new ArrayList<PoiInfo>();
			for (Places.Place p : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
				page.add(p.toPoiInfo(option.location));
			}
			result = new PoiResult(page, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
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
