/*
 * Serializable value object for a nearby car and its driver, filled either through setters or from
 * one of two JSON key sets. Both JSON constructors copy only keys that are present, so missing
 * keys leave fields null or 0.0. They also catch every exception, keeping whatever was set before
 * the failure.
 */
package com.belvovia.taxi.entity;

import com.belvovia.taxi.util.CommMethod;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class Car implements Serializable {
    private double Latitude;//纬度
    private double Longitude;//经度
    private String CarID;//车辆ID
    private String CarNo;//车牌号
    private String DCdistances;//距离
    private String DriverName;//司机名字
    private String ContactMobile;//司机电话
    private String DriversID;//驾驶员编号
    private String Level;//信誉等级
    private String DriverStatus;//是否空闲

    public Car() {
    }
    
    public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public String getCarID() {
		return CarID;
	}

	public void setCarID(String carID) {
		CarID = carID;
	}

	public String getCarNo() {
		return CarNo;
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getDCdistances() {
		return DCdistances;
	}

	public void setDCdistances(String dCdistances) {
		DCdistances = dCdistances;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getContactMobile() {
		return ContactMobile;
	}

	public void setContactMobile(String contactMobile) {
		ContactMobile = contactMobile;
	}

	public String getDriversID() {
		return DriversID;
	}

	public void setDriversID(String driversID) {
		DriversID = driversID;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getDriverStatus() {
		return DriverStatus;
	}

	public void setDriverStatus(String driverStatus) {
		DriverStatus = driverStatus;
	}

	/**
	 * Fields are read in order; if one getter throws, e.g. Latitude holding non-numeric text, the
	 * error is printed, and that field and all later ones keep their defaults.
	 */
	public Car(JSONObject obj) {
        try {
            if (obj.has("CarID"))
                CarID = obj.getString("CarID");
            if (obj.has("CarNo"))
                CarNo = obj.getString("CarNo");
            if (obj.has("DCdistances"))
                DCdistances = obj.getString("DCdistances");
            if (obj.has("DriverName"))
                DriverName = obj.getString("DriverName");
            if (obj.has("ContactMobile"))
                ContactMobile = obj.getString("ContactMobile");
            if (obj.has("DriversID"))
                DriversID = obj.getString("DriversID");
            if (obj.has("Latitude")) {
                Latitude = obj.getDouble("Latitude");
                // Rounds to 6 decimal places, half up, e.g. 31.12345678 becomes 31.123457.
                // BigDecimal(double) takes the exact binary value, so a number that prints as a
                // tie may round either way.
                BigDecimal bigDecimal = new BigDecimal(Latitude);
                Latitude = bigDecimal.setScale(6,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            if (obj.has("Longitude")) {
                Longitude = obj.getDouble("Longitude");
                BigDecimal bigDecimal = new BigDecimal(Longitude);
                Longitude = bigDecimal.setScale(6,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            // An empty Level is replaced with "0", but an absent Level stays null.
            if (obj.has("Level")){
            	Level = obj.getString("Level");
            	if (CommMethod.isEmpty(Level)){
            		Level="0";
            	}
            }
            if (obj.has("DriverStatus"))
                DriverStatus = obj.getString("DriverStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Reads a second key set, DriverID, DriverName, CarNumber and DriverPhone, into the same
	 * fields the first constructor fills; location, distance, Level and DriverStatus stay unset.
	 */
	public Car(JSONObject obj, String collect) {
		try {
			if (obj.has("DriverID"))
				this.DriversID = obj.getString("DriverID");
			if (obj.has("DriverName"))
				this.DriverName = obj.getString("DriverName");
			if (obj.has("CarNumber"))
				this.CarNo = obj.getString("CarNumber");
			if (obj.has("DriverPhone"))
				this.ContactMobile = obj.getString("DriverPhone");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
