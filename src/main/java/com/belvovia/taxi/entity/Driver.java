/*
 * Serializable driver record with car, location, rating and status fields, filled from JSON by one
 * of two constructors or through setters. The first constructor copies only keys that are present
 * and stops at the first type error. The second reads every key using org.json defaults. Neither
 * fills distance, useSecond, currentServiceLevel, credibility, status or gender, which only
 * setters set. getCredibilityName and getStatusName turn the credibility and status codes into
 * display labels.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Driver implements Serializable {

    private double lati; // 纬度
    private double longi; // 经度
    private String carCode; // 车牌号码
    private Integer driverId; // 司机ID
    private String tel;           //	司机电话
    /**
     * Integer distance set only by setDistance; both JSON constructors store the reply's distance
     * in distanceDouble instead.
     */
    private int distance; // 距离
    private String driverName;          //	司机姓名
    private int useSecond; // 耗时
    private String currentServiceLevel; // 司机等级
    /**
     * Boxed, so it stays null when the first constructor finds no distance key.
     */
    private Double distanceDouble;
    private String credibility; //司机信誉
    private String status;	//司机状态
    private boolean gender; //司机性别
    private boolean is_online; //司机是否在线
    private int carTypeId; //司机车type
    private int goodCount; //好评数

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public Driver() {
    }

    public boolean getGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public boolean getIs_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getUseSecond() {
        return useSecond;
    }

    public void setUseSecond(int useSecond) {
        this.useSecond = useSecond;
    }

    public String getCurrentServiceLevel() {
        return currentServiceLevel;
    }

    public void setCurrentServiceLevel(String currentServiceLevel) {
        this.currentServiceLevel = currentServiceLevel;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Double getDistanceDouble() {
        return distanceDouble;
    }

    public void setDistanceDouble(Double distanceDouble) {
        this.distanceDouble = distanceDouble;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getLati() {
        return lati;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCredibility() {
        return credibility;
    }

    /**
     * Maps A, B and C to their own labels and any other value to a fallback label; credibility
     * must be set first, since equals is called on it.
     */
    public String getCredibilityName(){
        String credibilityName = "";
        if (credibility.equals("A")){
            credibilityName = "\ufffd\ufffd\ufffd\ufffd";
        }else if (credibility.equals("B")){
            credibilityName = "\ufffd\ufffd\ufffd\ufffd";
        }else if (credibility.equals("C")){
            credibilityName = "\u04bb\ufffd\ufffd";
        }else {
            credibilityName = "\ufffd\ufffd";
        }
        return credibilityName;
    }

    public void setCredibility(String credibility) {
        this.credibility = credibility;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only "0" gets the first label; every other value, including an empty string, gets the
     * second. status must be non-null.
     */
    public String getStatusName() {
        String statusName = "";
        if (status.equals("0")){
            statusName = "\ufffd\ufffd\ufffd\ufffd";
        }else {
            statusName = "\ufffd\u0573\ufffd";
        }
        return statusName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Uses has plus strict getters: a key of the wrong type, e.g. driverId given as "x", throws,
     * the exception is printed, and that field and all later ones keep their defaults. Keys are
     * matched case-sensitively, so this reads Latitude with a capital L but longitude in lower
     * case.
     */
    public Driver(JSONObject jsonObj) {
        try {
            if (jsonObj.has("is_online"))
                is_online = jsonObj.getBoolean("is_online");
            if (jsonObj.has("driverId"))
                driverId = jsonObj.getInt("driverId");
            if (jsonObj.has("carNumber"))
                carCode = jsonObj.getString("carNumber");
            if (jsonObj.has("Latitude"))
                lati = jsonObj.getDouble("Latitude");
            if (jsonObj.has("longitude"))
                longi = jsonObj.getDouble("longitude");
            if (jsonObj.has("phoneNum"))
                tel = jsonObj.getString("phoneNum");
            if (jsonObj.has("realName"))
                driverName = jsonObj.getString("realName");
            if (jsonObj.has("distance"))
                distanceDouble = jsonObj.getDouble("distance");
            if (jsonObj.has("goodCount"))
                goodCount = jsonObj.getInt("goodCount");
            if (jsonObj.has("carTypeId"))
                carTypeId = jsonObj.getInt("carTypeId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 适用于订单接口返回的司机数据，缺少的字段取默认值
     * @param jsonObj
     */
    public Driver(JSONObject jsonObj, boolean isNew) {
            // opt getters never throw on missing or mistyped keys. With {"driverId":7} this yields
            // driverId 7, carCode "", NaN for lati, longi and distanceDouble, is_online false, and
            // 0 for goodCount and carTypeId. This overload reads latitude in lower case and online
            // rather than is_online.
            this.driverId = jsonObj.optInt("driverId");
            this.carCode = jsonObj.optString("carNumber");
            this.lati = jsonObj.optDouble("latitude");
            this.longi = jsonObj.optDouble("longitude");
            this.is_online = jsonObj.optBoolean("online");
            this.tel = jsonObj.optString("phoneNum");
            this.driverName = jsonObj.optString("realName");
            this.distanceDouble = jsonObj.optDouble("distance");
            this.goodCount = jsonObj.optInt("goodCount");
            this.carTypeId = jsonObj.optInt("carTypeId");
    }
}
