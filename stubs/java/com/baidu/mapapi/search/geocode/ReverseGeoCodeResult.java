// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu map SDK, not served by any
// registry): the stand-in geocoder only answers "not found", with no address, location or POIs.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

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
