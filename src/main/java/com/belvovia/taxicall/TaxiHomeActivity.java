/*
 * Runs the passenger's taxi-call screen: it locates the passenger on an AMap map, lets them pick
 * pickup and destination, and plans a route whose distance and duration drive a server price
 * quote. Submitting converts both points to Baidu coordinates and posts an order, then two
 * one-second loops run on the shared handler. One counts down the wait, and the other re-pushes
 * the order to drivers in rounds. Both stop once mHasReceiving turns true. Server replies arrive
 * in ZhiYOnMessageResponse and are routed by URL. Driver or price broadcasts fetch the order
 * details and hand off to the success, detail or payment screen. Nearby drivers are redrawn every
 * five seconds while mIsRefreshCar allows it.
 */
package com.belvovia.taxicall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.taxi.CarTypeActivity;
import com.belvovia.taxi.MyOrderHistoryListActivity;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.jpush.JPushUtil;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.task.GetAddressForBaidu;
import com.belvovia.taxicall.task.LocationTask;
import com.belvovia.taxicall.task.RegeocodeTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.BdToGcjencryptUtils;
import com.belvovia.taxicall.utils.ChoosePeopleCountUtil;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as every listener it uses: map camera and load events, location and
 * reverse-geocode results, route results, clicks, Baidu geocoding, and both DAO reply interfaces.
 * So nearly all flow re-enters through these callbacks on the main thread.
 */
public class TaxiHomeActivity extends BaseActivity implements Handler.Callback, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, OnLocationGetListener, View.OnClickListener, RouteTask.OnRouteCalculateListener, OnGetGeoCoderResultListener, VelteTiaBusinessResponse,BusinessResponse {

    private MapView mMapView;
    private AMap mAmap;

    private LocationTask mLocationTask;
    private RegeocodeTask mRegeocodeTask;

    /**
     * Last device location fix; mStartPosition starts equal to it but is replaced when the
     * passenger picks a pickup by hand, and mEndPosition stays null until a route has been
     * calculated.
     */
    private LatLng mMyPosition;
    private LatLng mStartPosition;
    private LatLng mEndPosition;
    /**
     * Route distance and duration from onRouteCalculate; both feed the price request and the
     * car-type screen, and chooseCarType treats a distance of zero as no destination yet.
     */
    private float mDistance;
    private int mUseTime;

    private LinearLayout mLayoutMyLocation;
    private TextView mTvMyLocation;

    private LinearLayout mLayoutEndLocation;
    private TextView mTvEndLocation;

    private ImageView mImgLocation;
    private LinearLayout mLayoutCallCar;
    private Button mBtnCallCar;

    private LinearLayout mLayoutCarTypeAndPeople;
    private Button mBtnChooseCarType;
    private Button mBtnChoosePeopleCount;
    /**
     * mIndex points into peopleCount, so index 0 is "1" passenger; isok turns true on the first
     * location callback and gates opening the destination chooser.
     */
    private String mPeopleCount = "1";
    private int mIndex = 0;
    private List<String> peopleCount = new ArrayList<String>();
    private boolean isok = false;

    /**
     * mIsSubmirOrder freezes the panels during camera moves once an order is being placed;
     * mIsRouteSuccess decides whether the car type and people panel may reappear.
     */
    private boolean mIsRouteSuccess = false;
    private boolean mIsSubmirOrder = false;
    private Marker mPositionMark;
    private boolean mIsCallCarWaiting = false;
    private boolean mIsFirstEnd = true;
    private Handler handler;
    private Context mContext;
    private LinearLayout mLayoutSubmitWaiting;
    private TextView mTvTimeWait;
    private TextView mTvPushDriverCount;
    /**
     * mIsRefreshCar gates the five-second driver poll, mHasReceiving stops the countdown and push
     * loops when true, and mIsGetPriceSuccess must be true before an order or car-type change is
     * allowed.
     */
    private boolean mIsRefreshCar = true;
    private boolean mHasReceiving = false;
    private boolean mIsGetPriceSuccess = false;
    private BroadcastReceiver mReceiver;
    private TextView mTvBudget;
    private Timer mTimer;
    private Thread mThread;
    private String mBudgetHint = "";
    /**
     * Car type id is kept as a numeric string because it is parsed with Integer.parseInt before
     * driver queries; the default "1" pairs with the default type name.
     */
    private String mCarTypeId = "1";
    private String mCarTypeName = "舒适型";
    private String mCountPrice = "";
    private int mPushIndex = 0;
    /**
     * Countdown length in seconds while waiting for a driver; it is replaced by the passenger's
     * configured wait time in onCreate unless that is zero.
     */
    private int defaultLimit = 120;
    /**
     * Dispatch mode chosen in the driver dialog: "0" sends the order to online drivers and runs
     * the push loop, "1" requires the passenger's own phone number among online drivers.
     */
    private String typeok = "0";
    private ProgressDialog dialog = null;
    private Button mBtnRight;
    private BelvoviaApp myApp;
    private long stringtime;
    private boolean isGoPay;
    private TaxiHomeDao taxiHomeDao;
    /**
     * timeFirst is the remaining countdown seconds; pushTime is the number of seconds between push
     * rounds, pushTimeFirst counts seconds since the last round and pushCount is the round number
     * sent to the server.
     */
    private int timeFirst;
    private int pushCount = 0;
    private long lastClickTime = 0;
    private int pushTime;
    private int pushTimeFirst;
    private SharedPreferences shared;
    public String endcity;
    public String startcity;
    public String endaddress;
    public String startaddress;

    /**
     * Pickup and destination in Baidu coordinates for the order; a pickup longitude of 0.0 is read
     * by onGetGeoCodeResult as "pickup not resolved yet".
     */
    private double slat;
    private double slog;
    private double elat;
    private double elog;

    private GeoCoder mSearch ;

    /**
     * Lets the price reply post its result into handleMessage on this activity's handler instead
     * of touching views directly.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_home);
        myApp = (BelvoviaApp) getApplication();
        taxiHomeDao = new TaxiHomeDao(TaxiHomeActivity.this);
        taxiHomeDao.addResponseListener(this);
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A zero wait time falls back to 120 seconds; for example a stored wait time of 90 makes
        // the countdown start at 90.
        stringtime = myApp.getCurPassenger().getWaitTime();
        if (0L == stringtime) {
            defaultLimit = 120;
            timeFirst = defaultLimit;
        } else {
            defaultLimit = (int) stringtime;
            timeFirst = defaultLimit;
        }
        // Push interval in seconds; zero would never equal the incrementing counter in
        // startPushHandle, so it falls back to 10.
        pushTime = new Long(myApp.getCurPassenger().getTimeFrequency())
                .intValue();
        if (pushTime == 0) {
            pushTime = 10;
        }
        mContext = this;
        handler = new Handler(this);
        String alias = shared.getString("JPushAlias", "");
        String user_id = shared.getString("last_login_id", "");

        if (!alias.equals(myApp.getCurPassenger().getTaxiPushToken())) {
        }
        // Views must exist before the restore branch below touches mBtnRight and the waiting
        // panel; initLayout also resets isActivity to false, which the restore branch then
        // overrides.
        initLayout(savedInstanceState);

        mLocationTask = LocationTask.getInstance(getApplicationContext());
        mLocationTask.setOnLocationGetListener(this);

        mRegeocodeTask = new RegeocodeTask(getApplicationContext());

        RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);

        initReceiver();
        registerReceiver();

        initPeopleCountList();

        /**
         * 返回的参数
         */
        String orderId = getIntent().getStringExtra("orderId");
        long carTypeId = getIntent().getLongExtra("carTypeId",-1);
        isGoPay = getIntent().getBooleanExtra("isGoPay",false);
        // With both an order id and a car type, the screen is rebuilt in the waiting state and
        // goes straight to the no-driver dialog; mHasReceiving is true so no timer runs until the
        // passenger chooses to call again.
        if (null != orderId && -1 != carTypeId) {
            TaxiOrder taxiOrder = new TaxiOrder();
            taxiOrder.setOrderId(orderId);
            mCarTypeId = String.valueOf(carTypeId);
            myApp.setCurTaxiOrder(taxiOrder);
            mIsCallCarWaiting = true;
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText("取消");
            isActivity = true;
            mLayoutSubmitWaiting.setVisibility(View.VISIBLE);
            mLayoutMyLocation.setVisibility(View.GONE);
            mLayoutCallCar.setVisibility(View.INVISIBLE);
            mHasReceiving = true;
            mIsSubmirOrder = true;
            showDialogNoDriverResponseInfo();
        } else if(null != orderId){
            taxiHomeDao.getOrderDetalis(orderId);
        }
    }

    /**
     * Wires every view to this activity's click handler and starts in the idle state, with the
     * destination and car type panels hidden and the right button labelled for order history.
     */
    private void initLayout(Bundle savedInstanceState) {
        ImageButton btnBack = (ImageButton) findViewById(R.id.leftBtn);
        btnBack.setOnClickListener(this);

        mBtnRight = (Button) findViewById(R.id.rightBtn);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText("订单");
        isActivity = false;

        mLayoutSubmitWaiting = (LinearLayout) findViewById(R.id.llSubmitWaiting);
        mTvTimeWait = (TextView) findViewById(R.id.timeWait);
        mTvPushDriverCount = (TextView) findViewById(R.id.pushDriverCount);

        mLayoutMyLocation = (LinearLayout) findViewById(R.id.llMyLocation);
        mTvMyLocation = (TextView) findViewById(R.id.tvMyLocation);
        mTvMyLocation.setOnClickListener(this);

        mLayoutEndLocation = (LinearLayout) findViewById(R.id.llEndLocation);
        mLayoutEndLocation.setVisibility(View.GONE);
        mTvEndLocation = (TextView) findViewById(R.id.tvEndLocation);
        mTvEndLocation.setOnClickListener(this);

        mTvBudget = (TextView) findViewById(R.id.tvBudget);

        mImgLocation = (ImageView) findViewById(R.id.imgLocation);
        mImgLocation.setOnClickListener(this);

        mLayoutCallCar = (LinearLayout) findViewById(R.id.llCallCar);
        mBtnCallCar = (Button) findViewById(R.id.btnCallCar);
        mBtnCallCar.setOnClickListener(this);

        mLayoutCarTypeAndPeople = (LinearLayout) findViewById(R.id.llChooserCarTypeAndPeople);
        mLayoutCarTypeAndPeople.setVisibility(View.GONE);
        mBtnChooseCarType = (Button) findViewById(R.id.btnChooseCarType);
        mBtnChooseCarType.setOnClickListener(this);
        mBtnChoosePeopleCount = (Button) findViewById(R.id.btnChoosePeopleCount);
        mBtnChoosePeopleCount.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.mapView);
        // The map view must receive the saved state and, later, every lifecycle call, which the
        // lifecycle overrides below forward.
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
        mAmap.getUiSettings().setZoomControlsEnabled(true);
        mAmap.getUiSettings().setZoomPosition(1);
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        mAmap.setOnMapLoadedListener(this);
        mAmap.setOnCameraChangeListener(this);
    }

    private void initReceiver() {
        // Both handled actions carry an order id under the same extra and fetch its details; the
        // price action also sets isGoPay so driverResponse goes to payment instead of the ride
        // screens.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // 广播接收司机接单情况
                if (action.equals("reveive_driver_resopnse_success")) {
                    String result = intent.getStringExtra("response_for_new_order");
                    System.out.println("司机接单情况result====:"+result);

                    taxiHomeDao.getOrderDetalis(result);
                } else if (action.equals("receive_car_price")) {
                    String result = intent.getStringExtra("response_for_new_order");
                    isGoPay = true;
                    taxiHomeDao.getOrderDetalis(result);

                }
            }
        };
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_order");
        filter.addAction("reveive_driver_resopnse_success");
        filter.addAction("receive_car_price");
        filter.addAction("receive_driver_cancel_order");
        filter.addAction("receive_driver_finish_order");
        // From Android 13 a runtime receiver must declare whether it is exported, so it is
        // registered as not exported; earlier versions instead require senders to hold the
        // permission in Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Registers MessageReceiver at system-high priority for MESSAGE_ACTION_RECEIVED; unlike
     * mReceiver it is not unregistered in onDestroy.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_ACTION_RECEIVED);
        registerReceiver(mMessageReceiver, filter);
    }

    private void initPeopleCountList() {
        // Fills the picker with "1" through "10", so list index i stands for i + 1 passengers.
        for (int i = 1; i < 11; i++) {
            peopleCount.add(i + "");
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (!mIsSubmirOrder) {
            mLayoutMyLocation.setVisibility(View.GONE);
            mBtnCallCar.setVisibility(View.GONE);
            mLayoutCarTypeAndPeople.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (!mIsSubmirOrder) {
            mLayoutMyLocation.setVisibility(View.VISIBLE);
            mBtnCallCar.setVisibility(View.VISIBLE);
            // The car type and people panel only returns after a route has been planned, since
            // both choices depend on the route.
            if (mIsRouteSuccess) {
                mLayoutCarTypeAndPeople.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The first location fix waits until the map has loaded so onLocationGet can animate the
        // camera on a ready map.
        mLocationTask.startSingleLocate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                onBackPressed();
                break;
            case R.id.rightBtn:
                // isActivity is true while an order is pending, so the same button either offers
                // cancellation or runs the promotion check, whose reply in OnMessageResponse opens
                // the order history.
                if (isActivity) {
                    showCannelDialog();
                } else {
                    PromotionDAO promotionDAO = new PromotionDAO(TaxiHomeActivity.this);
                    promotionDAO.addResponseListener(TaxiHomeActivity.this);
                    promotionDAO.isValid2();
                }
                break;
            case R.id.btnCallCar:
                // The button label doubles as the mode: onRouteCalculate sets this label once a
                // route exists, and any other label means a destination still has to be chosen.
                if ("我要用车".equals(mBtnCallCar.getText().toString())) {
                    if (mIsGetPriceSuccess) {
                        if (null != mStartPosition && null != mEndPosition) {
                            // The destination text must match the route's end address; a mismatch
                            // means a newer destination is still being routed, so the order waits.
                            if (mTvEndLocation.getText().toString()
                                    .equals(RouteTask.getInstance(this).getEndPoint().address)) {
                                // Freezes the panels and stops driver polling before the dispatch
                                // dialog, whose choice continues into submitOrder.
                                mIsSubmirOrder = true;
                                mIsRefreshCar = false;
                                showChooseDriverDialog();
                            } else {
                                Util.showToastView(TaxiHomeActivity.this, "正在规划路线，请稍后");
                            }
                        } else {
                            Util.showToastView(TaxiHomeActivity.this, "请选择起点/终点");
                        }
                    } else {
                        Util.showToastView(TaxiHomeActivity.this, "连接服务器失败");
                    }
                } else {
                    if (isok) {
                        Intent intent = new Intent(this, ChooseEndPositionActivity.class);
                        // Request code 0 falls into the last branch of onActivityResult, where
                        // result code 1000 re-runs the route search.
                        startActivityForResult(intent, 0);
                    }
                    else {
                        myApp.displayToast("正在定位中");
                    }
                }
                break;
            case R.id.btnChooseCarType:
                if (mIsGetPriceSuccess) {
                    chooseCarType();
                } else {
                    Util.showToastView(TaxiHomeActivity.this, "连接服务器失败");
                }
                break;
            case R.id.btnChoosePeopleCount:
                choosePeopleCount(v);
                break;
            case R.id.tvEndLocation:
                Intent destinationIntent = new Intent(this, ChooseEndPositionActivity.class);
                startActivity(destinationIntent);
                break;
            case R.id.tvMyLocation:
                // The pickup picker gets the current address text and answers under request code
                // 1001 with an address and coordinates.
                Intent intent2 = new Intent(this, StartingChooseActivity.class);
                intent2.putExtra("str", mTvMyLocation.getText().toString().trim());
                startActivityForResult(intent2, 1001);
                break;
            case R.id.imgLocation:
                mLocationTask.startSingleLocate();
                break;
        }
    }

    @Override
    public void onLocationGet(PositionEntity entity) {
        // Set before the address check, so the destination chooser is unlocked even when this fix
        // had no address.
        isok = true;

        if (TextUtil.isEmpty(entity.address)) {
            Util.showToastView(this, "地理位置信息获取失败，请重试");
        } else {
            mTvMyLocation.setText(entity.address);
            RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
            mMyPosition = new LatLng(entity.latitue, entity.longitude);
            mStartPosition = mMyPosition;

            // Keeps the current zoom and only recentres, so a zoom the passenger chose is not
            // reset.
            CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mStartPosition, mAmap
                    .getCameraPosition().zoom);
            mAmap.animateCamera(cameraUpate);

            // Adds a fresh start marker each time; older markers go away when refreshCarList or
            // onRouteCalculate clears the map.
            mPositionMark = startLocation();
            mPositionMark.setPosition(mStartPosition);
            // Starts the driver poll: the onlineDrivers reply calls refreshCarList, which
            // schedules message 9000 five seconds later, which calls this again.
            getCarList(typeok);
        }
    }

    @Override
    public void onRegecodeGet(PositionEntity entity) {
        mTvMyLocation.setText(entity.address);
        entity.latitue = mStartPosition.latitude;
        entity.longitude = mStartPosition.longitude;
        RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
        RouteTask.getInstance(getApplicationContext()).search();
    }

    @Override
    public void onRouteCalculate(float cost, float distance, int duration) {
        // Clearing removes driver markers too; start and end markers are re-added below, and
        // drivers return on the next poll.
        mAmap.clear();
        if (null != RouteTask.getInstance(getApplicationContext()).getEndPoint()) {
            mLayoutEndLocation.setVisibility(View.VISIBLE);
            mIsRouteSuccess = true;
            mDistance = distance;
            mUseTime = duration;
            // The price reply arrives later through ZhiYOnMessageResponse as a COUNT_PRICE or
            // COUNT_ERROR message, so the order button stays blocked until it succeeds.
            countPriceFromUrl(mDistance + "", mCarTypeId, mUseTime);
            mTvEndLocation.setText(RouteTask.getInstance(getApplicationContext()).getEndPoint().address);
            mEndPosition = new LatLng(RouteTask.getInstance(getApplicationContext()).getEndPoint().latitue,
                    RouteTask.getInstance(getApplicationContext()).getEndPoint().longitude);
            // This label switches the call button from choosing a destination to placing the
            // order.
            mBtnCallCar.setText("我要用车");
            mLayoutCarTypeAndPeople.setVisibility(View.VISIBLE);
            mPositionMark = startLocation();
            mPositionMark.setPosition(mStartPosition);
            if (null != mEndPosition)
                Utils.markerLocation(mAmap, mEndPosition, 4);
        }
    }

    /**
     * Creates the start marker centred on its icon at 0,0; every caller moves it to mStartPosition
     * right after.
     */
    private Marker startLocation() {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(new LatLng(0, 0));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.start)));

        return mAmap.addMarker(markerOptions);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9000:
                getCarList(typeok);
                break;
            case Constant.COUNT_ERROR:
                mIsGetPriceSuccess = false;
                Util.showToastView(TaxiHomeActivity.this, "连接服务器失败");
                break;
            case Constant.COUNT_PRICE:
                mIsGetPriceSuccess = true;
                mTvBudget.setVisibility(View.VISIBLE);
                mCountPrice = msg.getData().getString("price");
                // For example a price of "23.5" and a distance of 5.2 give the text
                // "预估费用23.5元，距离5.2km"; the text is also kept in mBudgetHint.
                mTvBudget.setText(String.format("预估费用%s元，距离%skm",
                        mCountPrice, mDistance));
                mBudgetHint = mTvBudget.getText().toString();
                break;
            case 4110:
                startPushHandle();
                break;
            case 12345:
                if (GetAddressForBaidu.startcity != null) {
                    mSearch = GeoCoder.newInstance();
                    mSearch.setOnGetGeoCodeResultListener(this);
                    mSearch.geocode(
                            new GeoCodeOption()
                                    .city(GetAddressForBaidu.startcity)
                                    .address(mTvMyLocation.getText().toString()));
                }
            case 12245:
                if (GetAddressForBaidu.endcity != null) {
                    mSearch.geocode(
                            new GeoCodeOption()
                                    .city(GetAddressForBaidu.endcity)
                                    .address(mTvEndLocation.getText().toString()));
                }
                break;
            case 9002:
                // Runs 1.5 seconds after a changed car type in onActivityResult; it refreshes
                // drivers once more and closes the progress dialog opened there.
                int carTypeId = Integer.parseInt(mCarTypeId);
                String latitude = String.valueOf(mStartPosition.latitude);
                String longitude = String.valueOf(mStartPosition.longitude);
                taxiHomeDao.refreshDriver(carTypeId, latitude,longitude, typeok);
                closeProgressDialog();
                break;
            case MSG_SET_ALIAS:
                // msg.obj carries the alias string; the outcome goes to mAliasCallback, which may
                // post this message again.
                JPushInterface.setAliasAndTags(getApplicationContext(),
                        (String) msg.obj, null, mAliasCallback);
                break;
            case 4000:
                startTimerHandle();
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isActivity;

    /**
     * 获取乘客角色附近的司机列表
     */
    private void getCarList(String typeone) {
        // Needs a numeric mCarTypeId and a non-null mStartPosition, so it may only run after a
        // location fix or a picked pickup.
        int carTypeId = Integer.parseInt(mCarTypeId);
        String latitude = String.valueOf(mStartPosition.latitude);
        String longitude = String.valueOf(mStartPosition.longitude);
        taxiHomeDao.getdriver(carTypeId, latitude, longitude, typeone);
    }

    /**
     * 刷新乘客角色 附近的司机信息列表
     */
    private void refreshCarList(boolean isHandleGetCar) {
        // Redraws everything from the app-wide driver list, converting each driver's Baidu
        // position to AMap's coordinate system before adding its marker.
        mAmap.clear();
        List<Driver> drivers = myApp.getCurDriverList();
        for (int i = 0; i < drivers.size(); i++) {
            LatLng latLng = BdToGcjencryptUtils.BdToGcj(new LatLng(drivers
                    .get(i).getLati(), drivers.get(i).getLongi()));
            Utils.addEmulateData(mAmap, latLng, drivers.get(i));
        }
        mPositionMark = startLocation();
        mPositionMark.setPosition(mStartPosition);
        if (null != mEndPosition)
            Utils.markerLocation(mAmap, mEndPosition, 4);
        // Polling continues only for reply-driven calls and while mIsRefreshCar holds; onPause,
        // order submission and a driver response all clear it, so the five-second chain stops at
        // the next reply.
        if (isHandleGetCar && mIsRefreshCar)
            handler.sendEmptyMessageDelayed(9000, 5000);
    }

    private void chooseCarType() {
        // A positive distance exists only after onRouteCalculate; the result returns under request
        // code 1073.
        if (mDistance > 0) {
            Intent intent = new Intent(this, CarTypeActivity.class);
            intent.putExtra("distance", Double.valueOf(mDistance));
            intent.putExtra("useSecond", mUseTime);
            intent.putExtra("carTypeId", mCarTypeId);
            startActivityForResult(intent, 1073);
        } else
            Toast.makeText(getApplicationContext(), "请先选择目的地", Toast.LENGTH_SHORT).show();
    }

    private void choosePeopleCount(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_people_count_popwidown, null);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        Button confirm = (Button) contentView.findViewById(R.id.tvConfirm);
        ChoosePeopleCountUtil countUtil = (ChoosePeopleCountUtil) contentView.findViewById(R.id.choosePeopleCount);
        countUtil.setData(peopleCount);
        countUtil.setSelected(mIndex);
        // Scrolling only moves mIndex; mPeopleCount changes on confirm, so closing the popup
        // without confirming keeps the old count but reopens at the scrolled position.
        countUtil.setOnSelectListener(new ChoosePeopleCountUtil.onSelectListener() {

            @Override
            public void onSelect(String text, int index) {
                mIndex = index;
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example confirming at index 3 sets the count to "4" and the button text to
                // show 4 passengers.
                mPeopleCount = peopleCount.get(mIndex);
                mBtnChoosePeopleCount.setText("乘客人数：" + mPeopleCount + "人");
                popupWindow.dismiss();
            }
        });

        // Focusable with a background drawable so the popup takes touch and back events and can be
        // dismissed from outside.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.getBackground().setAlpha(100);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 计算订单价格
     */
    private void countPriceFromUrl(String distance, String carTypeId, int useTime) {
        // The DAO takes the arguments in a different order from this method: car type, time, then
        // distance.
        taxiHomeDao.getprice(carTypeId, useTime + "", distance);
    }

    private void submitOrder(String driverType) {
        // Double-tap guard: a call within 1000 ms is dropped and also restarts the window; taps at
        // 0, 800 and 1600 ms place one order, because 1600 is only 800 after the rejected tap.
        if (System.currentTimeMillis() - lastClickTime <= 1000) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Clears the coordinates and cities from any earlier attempt; onGetGeoCodeResult and the
        // regeo reply use zero and null as "not resolved yet".
        slat=0.0;
        slog=0.0;
        elog=0.0;
        elat=0.0;
        startcity = null;
        endcity = null;
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
        } else if (mTvMyLocation.getText().toString().equals("")) {
            myApp.displayToast("请先定位出发地");
        } else if (mTvEndLocation.getText().toString().equals("")) {
            myApp.displayToast("请选择目的地");
        } else {
            // The map works in AMap coordinates while the order is stored in Baidu coordinates, so
            // both ends are converted before setdata builds the order.
            double[] pos = Utils.gaoDeToBaidu(mStartPosition.latitude,
                    mStartPosition.longitude);
            slat = pos[0];
            slog = pos[1];
            double[] pos1 = Utils.gaoDeToBaidu(mEndPosition.latitude,
                    mEndPosition.longitude);
            elat = pos1[0];
            elog = pos1[1];

            setdata();
        }
    }




    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_ACTION_RECEIVED = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "dingbu";
    public static final String KEY_EXTRAS = "extras";

    public static boolean isForeground = false;

    /**
     * Logs the title-less push message and any extras to standard output; it is only registered
     * through registerMessageReceiver.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_ACTION_RECEIVED.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!JPushUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                System.out.println(showMsg.toString());

            }
        }
    }

    /**
     * 司机响应
     *
     * @param orderDetails 订单详情
     */
    private void driverResponse(TaxiOrderDetails orderDetails) {

        // A price broadcast set isGoPay, so the trip is over: the current order is cleared and the
        // payment screen gets price, driver, sn and order id before this screen closes.
        if (isGoPay) {
            myApp.setCurTaxiOrder(null);
            Intent i = new Intent(this, WallectPayWayActivity.class);
            i.putExtra("payModel", "taxi_price");
            i.putExtra("payPrice", orderDetails.price);
            i.putExtra("driverId", orderDetails.driverId+"");
            i.putExtra("sn",orderDetails.sn);
            i.putExtra("orderId",orderDetails.id+"");
            startActivity(i);
            finish();

        } else {
            // Stops driver polling and, through mHasReceiving, ends both the countdown and push
            // loops at their next tick.
            mIsRefreshCar = false;
            mHasReceiving = true;
            if ("UNCOMPLETE".equals(orderDetails.sstatus)) {
                playDingDong();
                Intent intent = new Intent(this, SubmitSuccessActivity.class);

                // The order stores Baidu coordinates, which are converted back to AMap's system
                // for the ride screen; non-numeric coordinate strings would make parseDouble
                // throw.
                double[] doubles = Utils.baiduToGaoDe(
                        Double.parseDouble(orderDetails.lati),
                        Double.parseDouble(orderDetails.longti));
                double slat = doubles[0];
                double slog = doubles[1];

                double[] doubles1 = Utils.baiduToGaoDe(
                        Double.parseDouble(orderDetails.endLati),
                        Double.parseDouble(orderDetails.endLongti));

                double elat = doubles1[0];
                double elog = doubles1[1];

                intent.putExtra("orderId", orderDetails.id + "");
                intent.putExtra("slat", slat);
                intent.putExtra("slog", slog);
                intent.putExtra("elat", elat);
                intent.putExtra("elog", elog);
                intent.putExtra("details", orderDetails);
                intent.putExtra("prePos", 1);

                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CallCarOrderDetailActivity.class);
                intent.putExtra("orderId", orderDetails.id + "");
                startActivity(intent);
            }
            // Every branch finishes this screen, so it is rebuilt from scratch the next time a
            // taxi is called.
            finish();
        }
    }

    /**
     * Returns the screen to the state before any destination was chosen: flags, countdown text,
     * panels and the right button are reset.
     */
    private void cancelOrderSuccess() {
        mIsRouteSuccess = false;
        mIsSubmirOrder = false;
        mIsCallCarWaiting = false;
        mIsFirstEnd = true;
        mIsRefreshCar = true;
        // Kept true so the countdown and push loops stay stopped until a new order's reply clears
        // it.
        mHasReceiving = true;
        mIsGetPriceSuccess = false;

        mAmap.clear();
        timeFirst = defaultLimit;
        mTvTimeWait.setText(timeFirst + "");
        mTvPushDriverCount.setText("0");
        mLayoutSubmitWaiting.setVisibility(View.GONE);
        mLayoutMyLocation.setVisibility(View.VISIBLE);
        mLayoutEndLocation.setVisibility(View.GONE);
        mLayoutCallCar.setVisibility(View.VISIBLE);
        mTvBudget.setVisibility(View.GONE);
        mImgLocation.setVisibility(View.VISIBLE);
        mLayoutCarTypeAndPeople.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText("订单");
        isActivity = false;
        mBtnCallCar.setText("请输入目的地");

        if (null != mThread && mThread.isAlive())
            mThread.interrupt();

        RouteTask.getInstance(getApplicationContext()).setEndPoint(null);
        mEndPosition = null;
        // A fresh location fix restarts the driver poll through onLocationGet.
        mLocationTask.startSingleLocate();
    }

    private void playDingDong() {
        // Plays the order sound off the main thread; the player is released either when playback
        // completes or when it reports an error.
        new Thread() {
            public void run() {
                MediaPlayer player = MediaPlayer.create(
                        TaxiHomeActivity.this, R.raw.order_success);
                player.start();
                // 释放播放器
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        return false;
                    }
                });
            }
        }.start();
    }

    /**
     * Code 0 saves the alias and tags to preferences; code 6002 schedules another attempt 60
     * seconds later through MSG_SET_ALIAS; other codes are ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    SharedPreferences.Editor editors = shared.edit();
                    editors.putStringSet("JPushTags", tags);
                    editors.putString("JPushAlias", alias);
                    editors.commit();
                    break;
                case 6002:
                    handler.sendMessageDelayed(
                            handler.obtainMessage(MSG_SET_ALIAS, alias), 60000);
                    break;
            }

        }
    };
    private static final int MSG_SET_ALIAS = 5555;

    /**
     * 开启定时器 等待接单
     */

    private void startTimerHandle() {
        // Each tick reschedules itself one second later and decrements, so the first visible value
        // is one below the limit; with a limit of 120 the dialog appears after 120 ticks.
        if (!mHasReceiving) {
            if (timeFirst == 0) {
                myApp.displayToast("附近没有司机应答！");
                // Setting the flag before the dialog also stops the push loop, which checks the
                // same flag.
                mHasReceiving = true;
                showDialogNoDriverResponseInfo();
            } else {
                handler.sendEmptyMessageDelayed(4000, 1000);
                timeFirst--;
                mTvTimeWait.setText(timeFirst + "");
            }
        }
    }

    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * Rounds half-up to six decimals, for example 1.23456789 becomes 1.234568; BigDecimal is built
     * from the exact binary value of the double.
     */
    static double dataDigit(int digit, double in) {
        BigDecimal b = new BigDecimal(in);
        return b.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        // Only flips the flag that lets refreshCarList reschedule; it does not itself send a
        // driver query.
        mIsRefreshCar = true;
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

        mIsRefreshCar = false;
        isForeground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Setting this before teardown makes any pending countdown or push message stop instead of
        // touching released views.
        mHasReceiving = true;
        mMapView.onDestroy();
        mLocationTask.onDestroy();

        if (null != mThread && mThread.isAlive())
            mThread.interrupt();

        unregisterReceiver(mReceiver);
        // RouteTask is a shared instance that outlives this activity, so its end point and this
        // listener are removed here.
        RouteTask.getInstance(getApplicationContext()).setEndPoint(null);
        RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
    }

    /**
     * 取消叫车
     */

    public void cancelOrder() {
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
        TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
        if (null == taxiOrder) {
            myApp.displayToast("当前没有订单进行中...");
        } else {
            taxiHomeDao.cancelOrder(taxiOrder.getOrderId());
        }

    }

    /**
     * 取消叫车dialog
     */
    private void showCannelDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定取消用车？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                cancelOrder();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 无司机应答对话框：重新叫车或取消订单
     */
    private void showDialogNoDriverResponseInfo() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的内容
        window.setContentView(R.layout.taxi_no_driver_response);
        LinearLayout cancelLayout = (LinearLayout) window
                .findViewById(R.id.cancelLayout);
        LinearLayout recallLayout = (LinearLayout) window
                .findViewById(R.id.recallLayout);

        recallLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                // Calling again restarts from a full countdown and a zero driver count;
                // mHasReceiving must be false before startTimerHandle, which does nothing
                // otherwise.
                timeFirst = defaultLimit;
                mHasReceiving = false;
                mTvPushDriverCount.setText("0");
                mTvTimeWait.setText(timeFirst + "");
                pushCount = 0;
                startTimerHandle();
                pushTimeFirst = 0;
                // Sends push round 0 right away; further rounds come from the push loop, which
                // only runs in online-driver mode "0".
                taxiHomeDao.pushorder(
                        myApp.getCurTaxiOrder().getOrderId(),mCarTypeId, ""
                        , pushCount);
                if ("0".equals(typeok)) {
                    startPushHandle();
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                cancelOrder();
            }
        });


    }

    /**
     * 选择在线司机、自己
     */
    private void showChooseDriverDialog() {
        // The choice sets typeok, which setdata, the new-order reply and the recall dialog all
        // read later.
        new AlertDialog.Builder(this).setTitle("司机选择")
                .setPositiveButton("在线司机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeok = "0";
                        submitOrder(typeok);
                    }
                })
                .setNegativeButton("自己", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeok = "1";
                        submitOrder(typeok);
                    }
                })
                .show();
    }

    protected void showProgressDialog() {
        String message = "正在发送，请稍后…";
        // The dialog closes itself after 500 ms through a handler on the calling thread, and the
        // passenger can also cancel it sooner.
        dialog = ProgressDialog.show(this, null, message);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        new Handler().postDelayed(new Runnable() {
            public void run() {
                closeProgressDialog();
            }
        }, 500);
    }

    // 关闭等待对话框
    protected void closeProgressDialog() {
        // Nulling the field makes repeated calls harmless, since the auto-close and message 9002
        // may both call this.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1073) {
            if (resultCode == RESULT_OK) {
                String carTypeId = data.getStringExtra("carTypeId");
                String carTypeName = data.getStringExtra("carTypeName");
                if (!CommMethod.isEmpty(carTypeId)) {
                    // Drivers are only re-queried when the type actually changed, with a second
                    // refresh 1.5 seconds later through message 9002; the name and price are
                    // updated either way.
                    if (!mCarTypeId.equals(carTypeId)) {
                        mCarTypeId = carTypeId;
                        showProgressDialog();

                        int carId = Integer.parseInt(mCarTypeId);
                        String latitude = String.valueOf(mStartPosition.latitude);
                        String longitude = String.valueOf(mStartPosition.longitude);
                        taxiHomeDao.refreshDriver(carId, latitude,longitude, typeok);
                        handler.sendEmptyMessageDelayed(9002, 1500);
                    }
                    mCarTypeName = carTypeName;
                    mBtnChooseCarType.setText("车型（" + mCarTypeName + "）");
                    countPriceFromUrl(mDistance + "", mCarTypeId, mUseTime);
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String startLocation = data.getStringExtra("startLocation");
                // Missing coordinate extras keep the current pickup, or 0 when no pickup exists
                // yet.
                double lati = data.getDoubleExtra("latitue",
                        mStartPosition == null ? 0 : mStartPosition.latitude);
                double longi = data.getDoubleExtra("longitude",
                        mStartPosition == null ? 0 : mStartPosition.longitude);
                LatLng lng = new LatLng(lati, longi);
                mStartPosition = lng;
                if (mPositionMark == null)
                    mPositionMark = startLocation();
                mPositionMark.setPosition(mStartPosition);
                CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(
                        mStartPosition, mAmap.getCameraPosition().zoom);
                mAmap.animateCamera(cameraUpate);
                // Only with a destination set is the route recomputed, via a reverse geocode that
                // ends in onRegecodeGet and then onRouteCalculate.
                if (mEndPosition != null) {
                    mRegeocodeTask.setOnLocationGetListener(this);
                    mRegeocodeTask.search(mStartPosition.latitude,
                            mStartPosition.longitude);

                }

                mTvMyLocation.setText(startLocation);
            }
        } else {
            // Result code 1000 from the destination chooser re-runs the route search; its result
            // arrives in onRouteCalculate.
            if (resultCode == 1000) {
                RouteTask.getInstance(getApplicationContext()).search();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if(slog == 0.0){
            if (geoCodeResult.getLocation() !=null){
                slog = geoCodeResult.getLocation().longitude;
                slat = geoCodeResult.getLocation().latitude;
            }else {
                double[] pos = Utils.gaoDeToBaidu(
                        mStartPosition.latitude,
                        mStartPosition.longitude);
                slat = pos[0];
                slog = pos[1];
            }
            taxiHomeDao.gaodePosToAddress(
                    mEndPosition.longitude,mEndPosition.latitude);
        }else {
            double[] pos = Utils.gaoDeToBaidu(
                    mEndPosition.latitude,
                    mEndPosition.longitude);
            elat = pos[0];
            elog = pos[1];

            setdata();
        }


    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    private void setdata() {
        // In self mode "1", the order only goes out if a driver with the passenger's own phone
        // number is in the current online list; an empty list also stops it with a toast.
        if (!"0".equals(typeok)) {
            List<Driver> cars = myApp.getCurDriverList();
            String phone = myApp.getCurPassenger().getPhoneNum();
            boolean isHas = false;
            if (cars != null && cars.size() > 0) {
                for (int i = 0; i < cars.size(); i++) {
                    if (phone.equals(cars.get(i).getTel())) {
                        isHas = true;
                        break;
                    }
                }
            }
            if (!isHas) {
                Utils.showToastView(TaxiHomeActivity.this,"与自己同手机号司机未在线，请确定司机端是否在上班状态");
                return;
            }
        }

        // The new order replaces any previous one app-wide; the new-order reply and each push read
        // the order id from this shared object.
        myApp.setCurTaxiOrder(null);

        TaxiOrder taxiOrder = new TaxiOrder();
        taxiOrder.setStartAddr(mTvMyLocation.getText().toString());
        // Coordinates go out with six decimals, for example a latitude of 39.9 is sent as
        // "39.900000".
        taxiOrder.setStartLat(String.format("%.6f", slat));
        taxiOrder.setStartLng(String.format("%.6f", slog));
        taxiOrder.setEndAddr(mTvEndLocation.getText().toString());
        taxiOrder.setEndLat(String.format("%.6f", elat));
        taxiOrder.setEndLng(String.format("%.6f", elog));
        taxiOrder.setPeopleCount(mPeopleCount);
        taxiOrder.setCarTypeId(mCarTypeId);
        taxiOrder.setUseTime(mUseTime + "");
        // An empty price, when no quote has arrived, is sent as 0 instead of failing in
        // Double.valueOf.
        if ("".equals(mCountPrice)) {
            mCountPrice = String.valueOf(0);
        }
        taxiOrder.setPrice(Double.valueOf(mCountPrice));
        myApp.setCurTaxiOrder(taxiOrder);
        showProgressDialog();
        taxiHomeDao.setorder(
                String.valueOf(mDistance), typeok);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String orderId = intent.getStringExtra("orderId");

        isGoPay = intent.getBooleanExtra("isGoPay",false);
        if (null != orderId){
            taxiHomeDao.getOrderDetalis(orderId);
        }

    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo)
            throws JSONException {
        super.ZhiYOnMessageResponse(url, jo);


        if (url.endsWith("/mobile/passenger/order/countPrice.jhtml")) {
            Message msg = new Message();
            msg.what = Constant.COUNT_ERROR;
            // A quote counts only when "msg" is "success"; the price is taken from "data" as a
            // string and handed to handleMessage as COUNT_PRICE.
            if (jo != null && "success".equals(jo.optString("msg"))) {
                msg.what = Constant.COUNT_PRICE;
                Bundle bundle = new Bundle();
                bundle.putString("price", jo.optString("data"));
                msg.setData(bundle);

            } else {//调用接口失败
                msg.what = Constant.COUNT_ERROR;


            }
            getHandler().sendMessage(msg);
        } else if (url.endsWith("/mobile/passenger/order/newOrder.jhtml")) {

            if ("0".equals(typeok)) {
                startPushHandle();
            }
            // Resets the waiting state for the new order before the first push round and the first
            // countdown tick; the countdown only ticks while this flag is false.
            mHasReceiving = false;
            timeFirst = defaultLimit;
            pushCount = 0;
            pushTimeFirst = 0;
            taxiHomeDao.pushorder(
                    myApp.getCurTaxiOrder().getOrderId(), mCarTypeId, "", pushCount);
            startTimerHandle();
            mIsCallCarWaiting = true;
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText("取消");
            isActivity = true;

            mLayoutSubmitWaiting.setVisibility(View.VISIBLE);
            mLayoutMyLocation.setVisibility(View.GONE);
            mLayoutCallCar.setVisibility(View.INVISIBLE);

        } else if (url.endsWith("/mobile/passenger/order/pushOrderToDriver.jhtml")) {
            // Adds this round's driver count to the total shown; for example a shown "3" plus a
            // count of 2 shows "5", and missing data adds 0.
            JSONObject countData = jo == null ? null : jo.optJSONObject("data");
            int count = countData == null ? 0 : countData.optInt("count");
            String countText = mTvPushDriverCount.getText().toString();
            if ("".equals(countText)) {
                countText = "0";
            }
            int c = Integer.parseInt(countText) + count;
            mTvPushDriverCount.setText(c + "");
        } else if (url.equals("/mobile/passenger/order/taxiOrder.jhtml")) {
            /*
             * 订单详情
			 */
            JSONObject object = jo.optJSONObject("data");
            TaxiOrderDetails orderDetails = new Gson().fromJson(object.toString(), TaxiOrderDetails.class);
            driverResponse(orderDetails);
        } else if (url.endsWith("/mobile/passenger/order/cancelOrder.jhtml")) {
            /*
             * 取消订单
			 */
            pushCount = 0;
            myApp.setCurTaxiOrder(null);
            Util.showToastView(getApplicationContext(), "取消订单成功");
            cancelOrderSuccess();
        } else if (url.endsWith("/mobile/passenger/order/onlineDrivers.jhtml")) {
            // A 401 status closes the screen with a login-timeout message; otherwise the drivers
            // are redrawn and the next poll is scheduled.
            if (jo.optInt("status") == 401) {
                Utils.showToastView(TaxiHomeActivity.this, "登录超时，请重新进入呼车页面");
                finish();
            } else {
                refreshCarList(true);
            }
        } else if (url.startsWith("http://restapi.amap.com/v3/geocode/regeo")) {
            // startcity is null for the first reverse-geocode reply after submitOrder, so that
            // reply is the pickup and the next is the destination; each one geocodes the address
            // text shown for that end.
            if (startcity == null) {
                JSONObject regeocode = jo.optJSONObject("regeocode");
                startaddress = regeocode.optString("formatted_address");
                JSONObject address = regeocode.optJSONObject("addressComponent");
                startcity = address.optString("city");
                mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(this);
                mSearch.geocode(
                        new GeoCodeOption()
                                .city(startcity)
                                .address(mTvMyLocation.getText().toString()));
            } else {
                JSONObject regeocode = jo.optJSONObject("regeocode");
                endaddress = regeocode.optString("formatted_address");
                JSONObject address = regeocode.optJSONObject("addressComponent");
                endcity = address.optString("city");
                mSearch.geocode(
                        new GeoCodeOption()
                                .city(endcity)
                                .address(mTvEndLocation.getText().toString()));
            }

        }
    }

    private void startPushHandle() {
        // Called once per second; with pushTime 10, rounds 1, 2 and 3 go out at seconds 10, 20 and
        // 30, and the loop ends once mHasReceiving turns true.
        if (!mHasReceiving) {
            pushTimeFirst++;
            if (pushTimeFirst == pushTime) {
                pushCount++;
                taxiHomeDao.pushorder(
                        myApp.getCurTaxiOrder().getOrderId(), mCarTypeId, "", pushCount);
                pushTimeFirst = 0;

            }
            handler.sendEmptyMessageDelayed(4110, 1000);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        BelvoviaApp myApp = (BelvoviaApp) getApplication();
        Passenger passenger = myApp.getCurPassenger();
        passenger.setPhoneNum(shared.getString("last_login_id", ""));
        passenger.setName(shared.getString("last_login_name", ""));
        passenger.setCompanyId(shared.getString("last_company_id", ""));
        // The saved password is looked up under the passenger's phone number as its preference
        // key.
        passenger.setPassword(shared.getString(passenger.getPhoneNum(), ""));
        myApp.SetCurPassenger(passenger);
        Intent intent = new Intent(TaxiHomeActivity.this, MyOrderHistoryListActivity.class);
        startActivity(intent);
    }

    /**
     * Callback type for passing an address string back to a caller.
     */
    public interface OnGetLocationListener {
        public void getLocation(String address);
    }

}
