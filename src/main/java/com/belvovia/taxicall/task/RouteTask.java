/*
 * Keeps a shared start point and end point and plans a driving route between them with Baidu's
 * RoutePlanSearch, converting each point with Utils.gaoDeToBaidu in node. When a plan succeeds,
 * every registered listener receives the first route line's distance and duration; a failed plan
 * notifies no one. Only one shared instance exists, so every screen that sets points or adds
 * listeners sees the same state, and answers from overlapping searches go to all current
 * listeners.
 */
package com.belvovia.taxicall.task;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点、终点（高德坐标）与驾车路线规划（百度）：规划成功后把距离（公里）、时长（分钟）通知各监听者；
 * 百度驾车路线不带打车费用，cost 为 0（费用由叫车服务的 countPrice 计算）。
 */
public class RouteTask implements OnGetRoutePlanResultListener {

	public interface OnRouteCalculateListener {
		void onRouteCalculate(float cost, float distance, int duration);
	}

	private static RouteTask mRouteTask;

	private final RoutePlanSearch mRouteSearch;
	private PositionEntity mFromPoint;
	private PositionEntity mToPoint;
	/**
	 * Holds no duplicates and no nulls, because addRouteCalculateListener checks for both.
	 */
	private final List<OnRouteCalculateListener> mListeners = new ArrayList<OnRouteCalculateListener>();

	public static RouteTask getInstance(Context context) {
		if (mRouteTask == null) {
			mRouteTask = new RouteTask();
		}
		return mRouteTask;
	}

	private RouteTask() {
		mRouteSearch = RoutePlanSearch.newInstance();
		mRouteSearch.setOnGetRoutePlanResultListener(this);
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
		mRouteSearch.drivingSearch(new DrivingRoutePlanOption().from(node(mFromPoint)).to(node(mToPoint)));
	}

	/** 以给定的起点、终点规划（不改变保存的起点、终点）。 */
	public void search(PositionEntity startPoint, PositionEntity endPoint) {
		// The saved points are swapped in only while search() checks them and sends the request,
		// then put back, so passing null for either point skips planning and leaves the stored
		// pair unchanged.
		PositionEntity from = mFromPoint;
		PositionEntity to = mToPoint;
		mFromPoint = startPoint;
		mToPoint = endPoint;
		search();
		mFromPoint = from;
		mToPoint = to;
	}

	private static PlanNode node(PositionEntity point) {
		// PositionEntity holds AMap coordinates in latitue and longitude, while Baidu planning
		// needs Baidu coordinates, so each point is converted first.
		double[] bd = Utils.gaoDeToBaidu(point.latitue, point.longitude);
		return PlanNode.withLocation(new LatLng(bd[0], bd[1]));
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
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines() == null
				|| result.getRouteLines().isEmpty()) {
			return;
		}
		// Only the first returned line is used. getDistance is in metres and getDuration in
		// seconds, so e.g. 12345 m and 1830 s become 12.345 km and 30 min; integer division drops
		// the remaining 30 s.
		DrivingRouteLine line = result.getRouteLines().get(0);
		float distance = line.getDistance() / 1000f;
		int duration = line.getDuration() / 60;
		// Iterates over a copy so a listener can add or remove listeners from inside its callback
		// without a ConcurrentModificationException.
		for (OnRouteCalculateListener l : new ArrayList<OnRouteCalculateListener>(mListeners)) {
			l.onRouteCalculate(0, distance, duration);
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}
}
