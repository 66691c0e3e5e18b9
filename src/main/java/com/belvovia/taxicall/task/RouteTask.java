package com.belvovia.taxicall.task;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点、终点与驾车路线规划（高德）：规划成功后把打车费用、距离（公里）、时长（分钟）通知各监听者。
 */
public class RouteTask implements RouteSearch.OnRouteSearchListener {

	public interface OnRouteCalculateListener {
		void onRouteCalculate(float cost, float distance, int duration);
	}

	private static RouteTask mRouteTask;

	private final RouteSearch mRouteSearch;
	private PositionEntity mFromPoint;
	private PositionEntity mToPoint;
	private final List<OnRouteCalculateListener> mListeners = new ArrayList<OnRouteCalculateListener>();

	public static RouteTask getInstance(Context context) {
		if (mRouteTask == null) {
			mRouteTask = new RouteTask(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return mRouteTask;
	}

	private RouteTask(Context context) {
		mRouteSearch = new RouteSearch(context);
		mRouteSearch.setRouteSearchListener(this);
	}

	public PositionEntity getStartPoint() {
		return mFromPoint;
	}

	public void setStartPoint(PositionEntity fromPoint) {
		mFromPoint = fromPoint;
	}

	public PositionEntity getEndPoint() {
		return mToPoint;
	}

	public void setEndPoint(PositionEntity toPoint) {
		mToPoint = toPoint;
	}

	/** 按当前起点、终点规划，任一为空时不规划。 */
	public void search() {
		if (mFromPoint == null || mToPoint == null) {
			return;
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				new LatLonPoint(mFromPoint.latitue, mFromPoint.longitude),
				new LatLonPoint(mToPoint.latitue, mToPoint.longitude));
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
				null, null, "");
		mRouteSearch.calculateDriveRouteAsyn(query);
	}

	/** 以给定的起点、终点规划（不改变保存的起点、终点）。 */
	public void search(PositionEntity startPoint, PositionEntity endPoint) {
		PositionEntity from = mFromPoint;
		PositionEntity to = mToPoint;
		mFromPoint = startPoint;
		mToPoint = endPoint;
		search();
		mFromPoint = from;
		mToPoint = to;
	}

	public void addRouteCalculateListener(OnRouteCalculateListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
		mListeners.remove(listener);
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
			return;
		}
		DrivePath path = result.getPaths().get(0);
		float cost = result.getTaxiCost();
		float distance = path.getDistance() / 1000f;
		int duration = (int) (path.getDuration() / 60);
		for (OnRouteCalculateListener l : new ArrayList<OnRouteCalculateListener>(mListeners)) {
			l.onRouteCalculate(cost, distance, duration);
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}
}
