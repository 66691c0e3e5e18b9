package com.belvovia.taxicall.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;

/**
 * 单次定位：取系统最近一次定位（GPS、网络、被动），转为高德坐标后逆地理编码得到地址与城市，
 * 通过 onLocationGet 回调；无定位或取不到地址时回调的地址为空串。
 */
public class LocationTask implements GeocodeSearch.OnGeocodeSearchListener {

	private static LocationTask mLocationTask;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final GeocodeSearch mGeocodeSearch;
	private OnLocationGetListener mOnLocationGetlisGetListener;

	private LocationTask(Context context) {
		mContext = context;
		mGeocodeSearch = new GeocodeSearch(context);
		mGeocodeSearch.setOnGeocodeSearchListener(this);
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
			deliver(new PositionEntity(0, 0, "", null));
			return;
		}
		LatLng gcj = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
		mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(gcj.latitude, gcj.longitude), 50,
				GeocodeSearch.AMAP));
	}

	public void onDestroy() {
		mOnLocationGetlisGetListener = null;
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
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		LatLonPoint point = result != null ? result.getRegeocodeQuery().getPoint() : null;
		PositionEntity entity = new PositionEntity(point != null ? point.getLatitude() : 0,
				point != null ? point.getLongitude() : 0, "", null);
		if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
			RegeocodeAddress address = result.getRegeocodeAddress();
			entity.address = address.getFormatAddress();
			entity.city = address.getCity();
		}
		deliver(entity);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
}
