/*
 * Looks up the address of a point given in AMap coordinates. search stores the point, converts it
 * with Utils.gaoDeToBaidu and asks the Baidu GeoCoder, and the reverse-geocode callback sends a
 * PositionEntity to onRegecodeGet. Each instance keeps only the last requested point, so
 * overlapping searches pair every answer with the newest coordinates.
 */
package com.belvovia.taxicall.task;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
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
 * 逆地理编码（百度）：按高德坐标查地址，成功时把地址与城市（坐标仍为高德坐标）通过 onRegecodeGet 回调。
 */
public class RegeocodeTask implements OnGetGeoCoderResultListener {

	private final GeoCoder mGeoCoder;
	private OnLocationGetListener mOnLocationGetListener;
	/**
	 * Kept in AMap form, so the delivered entity carries the caller's own coordinates and not the
	 * converted Baidu ones.
	 */
	private double mLatitude;
	private double mLongitude;

	public RegeocodeTask(Context context) {
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	public void setOnLocationGetListener(OnLocationGetListener onGetLocationListener) {
		mOnLocationGetListener = onGetLocationListener;
	}

	public void search(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
		double[] bd = Utils.gaoDeToBaidu(latitude, longitude);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(bd[0], bd[1])));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// On failure nothing is delivered at all, unlike LocationTask, which still calls back
			// with an empty address.
			return;
		}
		PositionEntity entity = new PositionEntity(mLatitude, mLongitude, result.getAddress(),
				result.getAddressDetail().city);
		if (mOnLocationGetListener != null) {
			mOnLocationGetListener.onRegecodeGet(entity);
		}
	}
}
