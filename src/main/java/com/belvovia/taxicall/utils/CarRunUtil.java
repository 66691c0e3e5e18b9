/*
 * Animates a car marker along a route on an AMap. initRoadData turns the point list into a
 * zero-width polyline that only stores points, and adds a rotated marker at the first point.
 * moveLooper then starts a background thread that walks each segment in steps along the segment's
 * line, sleeping 80 ms per step. carRunning runs these two in order. moveLooper reads the polyline
 * and marker that initRoadData creates, so it cannot be called first.
 */
package com.belvovia.taxicall.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.soldatec.newhouse.R;

import java.util.ArrayList;

public class CarRunUtil {
	private Context mContext;
	private Activity mActivity;
	private Polyline mVirtureRoad;
	private Marker mMoveMarker;
	private AMap mAmap;
	private boolean mIsOnCar;
	private ArrayList<LatLonPoint> mPolylineList;
	/**
	 * Step size in coordinate degrees, measured along the path before being projected onto the
	 * iterated axis by getMoveDistance.
	 */
	private static final double DISTANCE = 0.0001;
	private static final int TIME_INTERVAL =80;

	/**
	 * Leaves the map and point list unset, so carRunning works only on an instance built with the
	 * four-argument constructor.
	 */
	public CarRunUtil(Context context){
		mContext = context;
		mActivity = (Activity) context;
	}

	public CarRunUtil(Context context, AMap amap,
					  ArrayList<LatLonPoint> polylineList, boolean isOnCar) {
		mContext = context;
		mActivity = (Activity) context;
		mAmap = amap;
		mPolylineList = polylineList;
		mIsOnCar = isOnCar;
	}
	public void carRunning(){
		// 初始化车子数据
		initRoadData();
		// 开始移动
		moveLooper();
	}
	private void initRoadData() {
		// 初始化路线
		PolylineOptions polylineOptions = new PolylineOptions();
		for (int i = 0; i < mPolylineList.size(); i++) {
			polylineOptions.add(new LatLng(mPolylineList.get(i).getLatitude(),
					mPolylineList.get(i).getLongitude()));
		}
		// Zero width keeps the route invisible; the polyline serves as the point store read by
		// getAngle and moveLooper.
		polylineOptions.width(0);
		polylineOptions.color(Color.WHITE);
		mVirtureRoad = mAmap.addPolyline(polylineOptions);
		// 初始化车子

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.route_drive_select));
		// Needs at least one point, and getAngle(0) below needs two, or it throws "index out of
		// bonds".
		markerOptions.position(polylineOptions.getPoints().get(0));
		mMoveMarker = mAmap.addMarker(markerOptions);
		mMoveMarker.setRotateAngle((float) getAngle(0));
	}

	private double getAngle(int startIndex) {
		if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
			throw new RuntimeException("index out of bonds");
		}
		LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
		LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
		return getAngle(startPoint, endPoint);
	}

	/**
	 * Heading in degrees for the marker. Example: from (lat 0, lng 0) to (lat 1, lng 1), the slope
	 * is 1 and the latitude change times the slope is positive, so no 180 is added; atan(1) gives
	 * 45, and 45 - 90 gives -45. A vertical segment gives 0 when heading north and 180 otherwise.
	 */
	private double getAngle(LatLng fromPoint, LatLng toPoint) {
		double slope = getSlope(fromPoint, toPoint);
		if (slope == Double.MAX_VALUE) {
			if (toPoint.latitude > fromPoint.latitude) {
				return 0;
			} else {
				return 180;
			}
		}
		float deltAngle = 0;
		if (((toPoint.latitude - fromPoint.latitude) * slope) < 0) {
			deltAngle = 180;
		}
		double radio = Math.atan(slope);
		return 180 * (radio / Math.PI) + deltAngle - 90;
	}

	/**
	 * 根据点获取斜率
	 */
	private double getSlope(LatLng fromPoint, LatLng toPoint) {
		// Double.MAX_VALUE marks a vertical segment; getAngle, getMoveDistance and the loop in
		// moveLooper all test for this exact value.
		if (toPoint.longitude == fromPoint.longitude) {
			return Double.MAX_VALUE;
		}
		return ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));

	}

	/**
	 * 判断移动方向是否为反向
	 */
	private boolean isReverse(LatLng startPoint, LatLng endPoint, double slope) {
		// 斜率为0要纠正
		if (slope == 0) {
			// With a zero slope the loop iterates over longitude, so direction is judged on
			// longitude; otherwise it is judged on latitude. True means the iterated coordinate
			// decreases.
			return startPoint.longitude > endPoint.longitude;
		}
		return startPoint.latitude > endPoint.latitude;
	}

	/**
	 * 根据斜率算出每次移动的距离
	 */
	private double getMoveDistance(double slope) {
		if (slope == Double.MAX_VALUE || slope == 0) {
			return DISTANCE;
		}
		// Projects DISTANCE onto the latitude axis. Example: slope 1 gives temp √2, so x ≈
		// 0.0000707 and y ≈ 0.0000707, and the latitude step is 0.0000707.
		double temp = Math.sqrt(1 + (slope * slope));
		double xMoveDistance = (DISTANCE / temp);
		double yMoveDistance = xMoveDistance * slope;
		return Math.abs(yMoveDistance);
	}

	/**
	 * 计算截距
	 */
	private double getInterception(double slope, LatLng point) {
		// Intercept b of lat = slope·lng + b, used later to recover longitude as (lat - b)/slope.
		return point.latitude - slope * point.longitude;

	}

	/**
	 * 移动的起点，当为0时，横坐标为起点
	 */
	private double getStart(LatLng startPoint, double slope) {
		return slope == 0 ? startPoint.longitude : startPoint.latitude;
	}

	/**
	 * 移动的终点，当为0时，横坐标为终点
	 */
	private double getEnd(LatLng endPoint, double slope) {
		return slope == 0 ? endPoint.longitude : endPoint.latitude;
	}


	/**
	 * 循环进行移动逻辑
	 */
	public void moveLooper() {

		new Thread() {
			public void run() {
				// 根据轨迹长度遍历
				for (int i = 0; i < mVirtureRoad.getPoints().size() - 1; i++) {

					LatLng startPoint = mVirtureRoad.getPoints().get(i);
					LatLng endPoint = mVirtureRoad.getPoints().get(i + 1);
					mMoveMarker.setPosition(startPoint);

					// 转身

					mMoveMarker.setRotateAngle((float) getAngle(startPoint,
							endPoint));

					// 计算每次移动的距离
					double slope = getSlope(startPoint, endPoint);
					// 是不是正向的标示
					boolean isReverse = isReverse(startPoint, endPoint, slope);

					// The step is subtracted from j, so a positive step makes j fall for reverse
					// segments and a negative one makes it rise for forward ones.
					double moveDistance = isReverse ? getMoveDistance(slope)
							: -1 * getMoveDistance(slope);

					double intercept = getInterception(slope, startPoint);

					// Stepping continues while j is still on the start side of the end value.
					// Example: latitude 0 to 1 is not reverse, so j grows while "j > 1" stays
					// false.
					for (double j = getStart(startPoint, slope); (j > getEnd(
							endPoint, slope)) == isReverse; j = j
							- moveDistance) {
						LatLng latLng = null;
						if (slope == 0) {
							latLng = new LatLng(startPoint.latitude, j);
						} else {
							if (slope == Double.MAX_VALUE) {

								latLng = new LatLng(j, startPoint.longitude);
							} else {
								latLng = new LatLng(j, (j - intercept) / slope);
							}
						}

						// The marker is moved from this background thread, once per step.
						mMoveMarker.setPosition(latLng);
						try {
							Thread.sleep(TIME_INTERVAL);
						} catch (InterruptedException e) {
							// Restores the interrupt status that catching the exception cleared.
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
