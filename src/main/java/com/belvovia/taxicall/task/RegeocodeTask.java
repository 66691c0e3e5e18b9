package com.belvovia.taxicall.task;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;

/**
 * 逆地理编码（高德）：成功时把地址与城市通过 onRegecodeGet 回调。
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

	private static final float SEARCH_RADIUS = 50;

	private final GeocodeSearch mGeocodeSearch;
	private OnLocationGetListener mOnLocationGetListener;

	public RegeocodeTask(Context context) {
		mGeocodeSearch = new GeocodeSearch(context);
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}

	public void setOnLocationGetListener(OnLocationGetListener onGetLocationListener) {
		mOnLocationGetListener = onGetLocationListener;
	}

	public void search(double latitude, double longitude) {
		RegeocodeQuery regecodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), SEARCH_RADIUS,
				GeocodeSearch.AMAP);
		mGeocodeSearch.getFromLocationAsyn(regecodeQuery);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeReult, int resultCode) {
		if (resultCode != 1000 || regeocodeReult == null || regeocodeReult.getRegeocodeAddress() == null) {
			return;
		}
		RegeocodeAddress address = regeocodeReult.getRegeocodeAddress();
		LatLonPoint point = regeocodeReult.getRegeocodeQuery().getPoint();
		PositionEntity entity = new PositionEntity(point.getLatitude(), point.getLongitude(),
				address.getFormatAddress(), address.getCity());
		if (mOnLocationGetListener != null) {
			mOnLocationGetListener.onRegecodeGet(entity);
		}
	}
}
