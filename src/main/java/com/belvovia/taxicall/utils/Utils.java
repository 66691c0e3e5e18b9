/*
 * Static helpers for the map screens. Some add markers to an AMap, choosing an icon from driver
 * state or a numeric type. Others read the stored taxi token from default shared preferences, show
 * a centered custom toast, and turn order status codes into Chinese labels. The last two convert
 * coordinates between the two map systems through each library's own CoordinateConverter,
 * returning arrays with latitude at index 0 and longitude at index 1.
 */
package com.belvovia.taxicall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.soldatec.newhouse.R;
import com.belvovia.taxi.entity.Driver;

public class Utils {
	/**
	 * 地图加载模拟数据 车辆
	 */
	public static void addEmulateData(AMap map, Driver carinfo) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_position);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.icon(bitmapDescriptor);
		// The marker sits at the driver's own stored coordinates and carries the car code as its
		// title.
		markerOptions.position(new LatLng(carinfo.getLati(), carinfo.getLongi()));
		markerOptions.title(carinfo.getCarCode());
		map.addMarker(markerOptions);
	}

	/**
	 * Unlike the overload above, this one uses the position passed in, adds no title and uses a
	 * grey icon for offline drivers.
	 */
	public static void addEmulateData(AMap map, LatLng latLng, Driver drivers) {
		BitmapDescriptor bitmapDescriptor;
		if (!drivers.getIs_online()) {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hui);
		} else {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_position);
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.icon(bitmapDescriptor);
		markerOptions.position(latLng);
		map.addMarker(markerOptions);
	}
	/**
	 * Type 1 uses the start icon, 2 the end icon and 4 the final-end icon; any other value falls
	 * through to the car icon. The marker is returned so callers can move or remove it.
	 */
	public static Marker markerLocation(AMap map, LatLng latLng,int type) {
		BitmapDescriptor bitmapDescriptor;
		if(type == 1){
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);//发车点
		}else if(type == 2){
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_end);//结束点
		}else if(type == 4){
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.final_end);//结束点
		}else {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_position);
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.icon(bitmapDescriptor);
		markerOptions.position(new LatLng(latLng.latitude, latLng.longitude));
		return map.addMarker(markerOptions);
	}
	/**
	 * 获取令牌
	 * @param context
	 * @return
	 */
	public static String getTaxiToken(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when no token has been stored.
		return preferences.getString("taxiToken", "");
	}



	/**
	 * 系统toast
	 * @param context
	 * @param content
	 */
	public static void showToastView(Context context, String content){
		ToastView toastView = new ToastView(context,content);
		// Centers the toast with a vertical offset of 40.
		toastView.setGravity(Gravity.CENTER, 0, 40);
		toastView.show();
	}

	public static String getStatusStr(String status){
		String statusStr="";
		// Comparing on the literal makes a null status safe; null or any unlisted code returns "".
		if("UNCOMPLETE".equals(status)){
			statusStr = "未完成";
		}else if("COMPLETE".equals(status)){
			statusStr = "已完成";
		}else if("CANCEL".equals(status)){
			statusStr = "已取消";
		}else if("GETON".equals(status)){
			statusStr = "已上车";
		}else if("START".equals(status)){
			statusStr = "已出发";
		}else if("ARRIVED".equals(status)){
			statusStr = "已到达";
		}
		return statusStr;
	}

	/**
	 * 高德地图经纬度转换成百度地图
	 * @param gd_lat
	 * @param gd_lon
	 * @return
	 */
	public static double[] gaoDeToBaidu(double gd_lat, double gd_lon){
		double[] bd_lat_lon = new double[2];
		com.baidu.mapapi.utils.CoordinateConverter converter= new com.baidu.mapapi.utils.CoordinateConverter();
		// Treats the input as COMMON coordinates and converts them with Baidu's library.
		converter.from(CoordinateConverter.CoordType.COMMON);
		com.baidu.mapapi.model.LatLng sourceLatLng = new com.baidu.mapapi.model.LatLng(gd_lat, gd_lon);
		converter.coord(sourceLatLng);
		com.baidu.mapapi.model.LatLng desLatLng = converter.convert();
		bd_lat_lon[0] = desLatLng.latitude;
		bd_lat_lon[1] = desLatLng.longitude;
		return bd_lat_lon;
	}

	/**
	 * 百度地图经纬度转换成高德
	 * @param bd_lat
	 * @param bd_lon
	 * @return
	 */
	public static double[] baiduToGaoDe(double bd_lat, double bd_lon){
		double[] gd_lat_lon = new double[2];
		com.amap.api.maps2d.CoordinateConverter converter= new com.amap.api.maps2d.CoordinateConverter();
		// The source is declared as BAIDU and AMap's converter performs the conversion; the result
		// array has the same latitude-then-longitude layout.
		converter.from(com.amap.api.maps2d.CoordinateConverter.CoordType.BAIDU);
		LatLng sourceLatLng = new LatLng(bd_lat, bd_lon);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		gd_lat_lon[0] = desLatLng.latitude;
		gd_lat_lon[1] = desLatLng.longitude;
		return gd_lat_lon;
	}
}
