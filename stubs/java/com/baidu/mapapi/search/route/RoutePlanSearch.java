// Stand-in for com.baidu.mapapi.search.route.RoutePlanSearch (Baidu map SDK, not served by any registry).
// A driving search is answered with one route line from the start to the end: its distance is DistanceUtil's
// between the two points, its time that distance at an assumed 30 km/h of town traffic ("not found" when a
// point is missing). The answer reaches the registered listener on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {

	/** The assumed driving speed, in metres a second (30 km/h). */
	private static final double SPEED = 30 / 3.6;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (destroyed || option == null) {
			return false;
		}
		final DrivingRouteResult result;
		if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
			result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		} else {
			// The driving policy is ignored; every policy gives the same single straight-line
			// route.
			int distance = (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location));
			result = new DrivingRouteResult(Collections.singletonList(
					new DrivingRouteLine("驾车路线", distance, (int) Math.round(distance / SPEED))));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetDrivingRouteResult(result);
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
