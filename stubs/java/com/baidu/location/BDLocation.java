// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served by any registry): a fix made
// from what Android's LocationManager gives (coordinates, accuracy, bearing), or, without one, the SDK's
// "no fix" answer (type 62, coordinates 4.9E-324). Address parts are not known (null).
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;
	public static final int LOCATION_WHERE_OUT_CN = 0;
	public static final int LOCATION_WHERE_IN_CN = 1;
	public static final int LOCATION_WHERE_UNKNOW = 2;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private final Address address = new Address();

	BDLocation(int locType, double latitude, double longitude, float radius, float direction) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
	}

	static BDLocation none() {
		return new BDLocation(TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, 0f, -1f);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return direction;
	}

	public Address getAddress() {
		return address;
	}

	public String getAddrStr() {
		return address.address;
	}

	public String getProvince() {
		return address.province;
	}

	public String getCity() {
		return address.city;
	}

	public String getCityCode() {
		return address.cityCode;
	}

	public String getCountryCode() {
		return address.countryCode;
	}

	public String getSematicDescription() {
		return null;
	}

	/**
	 * Always unknown in this stub. The SDK tells whether the fix is in China.
	 */
	public int getLocationWhere() {
		return LOCATION_WHERE_UNKNOW;
	}
}
