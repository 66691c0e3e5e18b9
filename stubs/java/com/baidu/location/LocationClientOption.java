// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, not served by any registry):
// the options the code sets; the stand-in client reads the scan span (repeat interval) and the GPS switch.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan;
	boolean openGps;
	boolean needAddress;
	boolean needDeviceDirect;
	boolean needLocationDescribe;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	/**
	 * Ignored by this stub. The SDK converts fixes to it.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
		this.needLocationDescribe = needLocationDescribe;
	}
}
