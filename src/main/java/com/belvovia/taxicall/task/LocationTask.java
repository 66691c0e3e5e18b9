/*
 * Produces one position fix on request. It picks the newest last-known fix from the system
 * providers, converts it from GPS to AMap coordinates, then reverse-geocodes it with Baidu after
 * Utils.gaoDeToBaidu to fill in the address and city. The result reaches the listener on the main
 * thread through deliver. mPosition carries the converted point from startSingleLocate to the
 * geocoder callback, so a second startSingleLocate made before the first answer arrives overwrites
 * it. The shared instance holds the application context when one exists.
 */
package com.belvovia.taxicall.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;

/**
 * 单次定位：取系统最近一次定位（GPS、网络、被动），转为高德坐标后经百度逆地理编码（百度坐标）得到地址与城市，
 * 通过 onLocationGet 回调（高德坐标）；无定位或取不到地址时回调的地址为空串。
 */
public class LocationTask implements OnGetGeoCoderResultListener {

	private static LocationTask mLocationTask;

	private final Context mContext;
	/**
	 * Bound to the main looper so listener callbacks run on the UI thread, whatever thread the
	 * geocoder answers on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final GeoCoder mGeoCoder;
	private OnLocationGetListener mOnLocationGetlisGetListener;
	private LatLng mPosition;

	private LocationTask(Context context) {
		mContext = context;
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	public static LocationTask getInstance(Context context) {
		if (mLocationTask == null) {
			mLocationTask = new LocationTask(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return mLocationTask;
	}

	public void setOnLocationGetListener(OnLocationGetListener onGetLocationListener) {
		mOnLocationGetlisGetListener = onGetLocationListener;
	}

	public void startSingleLocate() {
		Location location = lastKnownLocation();
		if (location == null) {
			// With no fix at all the listener is still called, with 0,0 and an empty address, so
			// the caller is not left waiting.
			deliver(new PositionEntity(0, 0, "", null));
			return;
		}
		mPosition = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
		double[] bd = Utils.gaoDeToBaidu(mPosition.latitude, mPosition.longitude);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new com.baidu.mapapi.model.LatLng(bd[0], bd[1])));
	}

	public void onDestroy() {
		mOnLocationGetlisGetListener = null;
		// Clearing the singleton makes the next getInstance build a new task with a new GeoCoder.
		mLocationTask = null;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER }) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				// Keeps the fix with the latest timestamp across providers, not the first non-null
				// one; e.g. GPS at time 100 and network at time 200 gives the network fix.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// 无权限或无此定位方式，换下一个
			}
		}
		return best;
	}

	private void deliver(final PositionEntity entity) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mOnLocationGetlisGetListener != null) {
					mOnLocationGetlisGetListener.onLocationGet(entity);
				}
			}
		});
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The coordinates stay in AMap form from mPosition, and only the address and city come
		// from Baidu; a failed lookup still delivers, with an empty address.
		PositionEntity entity = new PositionEntity(mPosition.latitude, mPosition.longitude, "", null);
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			entity.address = result.getAddress();
			entity.city = result.getAddressDetail().city;
		}
		deliver(entity);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
}
