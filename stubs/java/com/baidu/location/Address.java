// Stand-in for com.baidu.location.Address (Baidu location SDK, not served by any registry): the address
// parts of a fix; the stand-in location client has no geocoder, so they stay empty (null).
package com.baidu.location;

public class Address {
	public final String address;
	public final String country;
	public final String countryCode;
	public final String province;
	public final String city;
	public final String cityCode;
	public final String district;
	public final String street;
	public final String streetNumber;

	Address() {
		this.address = null;
		this.country = null;
		this.countryCode = null;
		this.province = null;
		this.city = null;
		this.cityCode = null;
		this.district = null;
		this.street = null;
		this.streetNumber = null;
	}
}
