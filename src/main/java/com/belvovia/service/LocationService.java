/*
 * A started service that runs a location client asking for a fix every 5 seconds, at high
 * accuracy, with addresses and bd09ll coordinates. Each fix updates the longitude and latitude
 * fields. When the shared flag Util.upload is 1, a fix clears the flag and, if the stored login
 * status is 1, sends an app-open report with the device brand and model, OS release and app
 * version. onCreate builds and configures the client, onStartCommand starts it or asks for a fresh
 * fix, and onDestroy stops it.
 */
package com.belvovia.service;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;

public class LocationService extends Service {
    private double longitude;
    private double latitude;
    private UserDAO userDAO;
    private static final String WOORK_STATUS = "work_status";
    /**
     * Read from the work_status preferences in onCreate and defaults to "0"; it is static, so
     * other classes see the latest value.
     */
    public static String state = "";

    public LocationClient mLocationClient = null;
    /**
     * Created during field setup so it exists when onCreate registers it.
     */
    public BDLocationListener myListener = new MyLocationListener();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(userDAO == null){
            userDAO = new UserDAO(this.getApplicationContext());
        }
        SharedPreferences mySharedPreferences = this.getApplicationContext().getSharedPreferences(WOORK_STATUS, Activity.MODE_PRIVATE);
        state = mySharedPreferences.getString("state", "0");
        mLocationClient = new LocationClient(this.getApplicationContext());
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);
        option.setScanSpan(5000);//设置发起定位请求的间隔，单位ms
        // The options are applied before the client is started in onStartCommand, so the first fix
        // already uses them.
        mLocationClient.setLocOption(option);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mLocationClient != null) {
            // A repeated start command asks the running client for an immediate fix instead of
            // starting it again.
            if (mLocationClient.isStarted()) {
                mLocationClient.requestLocation();
            } else {
                mLocationClient.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate always assigns the client before onDestroy runs, so it is not null here.
        mLocationClient.stop();
    }

    /**
     * 检测是否开启定位权限
     * @return bool
     */
    public boolean checklocation(){
        // Only fine location is checked, so a grant of coarse location alone returns false.
        if(ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return false;
        }else{
            return true;
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // These are kept in fields so the report below sends this fix's coordinates.
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // The upload flag is reset before the report is sent, so only the first fix after
                // it is set to 1 is reported.
                if (Util.upload == 1) {
                    Util.upload = 0;
                    // When no login status is stored, the default 0 skips the report.
                    int status = getApplication().getSharedPreferences("logininfor", Activity.MODE_PRIVATE).getInt("logininfor", 0);
                    UserDAO userDAO = new UserDAO(getApplication());
                    String name = "JjrAndroid";
                    String deviceno = Build.BRAND + "-" + Build.MODEL;
                    String version = Build.VERSION.RELEASE;
                    String appVersion = Util.getVersionName(getApplication());
                    if (status == 1) {
                        if (checklocation()){
                            userDAO.openapp(name, deviceno, appVersion, version, longitude, latitude);
                        } else {
                            // 没有定位权限时上传固定坐标
                            userDAO.openapp(name, deviceno, appVersion, version, 109.511086, 18.260933);
                        }
                    }
                }
            }
        }
    }
}
