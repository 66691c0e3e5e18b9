// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu map SDK, not served by any
// registry): the point asked, the full address and parts of the nearest place, a description of where the point
// lies ("<place>附近<n>米") and the places around it ("not found": none of these).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String countryName;
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	private String address;
	private String cityCode;
	private String sematicDescription;
	private LatLng location;
	private AddressComponent addressDetail;
	private List<PoiInfo> poiList;

	ReverseGeoCodeResult(ERRORNO error) {
		super(error);
	}

	ReverseGeoCodeResult(LatLng location, Places.Place nearest, List<Places.Place> around) {
		this.location = location;
		address = nearest.fullAddress();
		sematicDescription = nearest.name + "附近" + Math.round(DistanceUtil.getDistance(location, nearest.location)) + "米";
		addressDetail = new AddressComponent();
		addressDetail.countryName = "中国";
		addressDetail.province = nearest.province;
		addressDetail.city = nearest.city;
		addressDetail.district = nearest.district;
		addressDetail.street = nearest.address;
		// Always empty here; the service gives a number where the address has one.
		addressDetail.streetNumber = "";
		poiList = new ArrayList<PoiInfo>();
		for (Places.Place p : around) {
			poiList.add(p.toPoiInfo(location));
		}
	}

	public String getAddress() {
		return address;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getSematicDescription() {
		return sematicDescription;
	}

	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
