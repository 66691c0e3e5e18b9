/*
 * Shows one taxi order to the passenger and keeps it current. onCreate finds the views, centres
 * the map and starts GetDataTask, which posts the order to the server on a worker thread. The task
 * stores the parsed order in orderDetail and sends one Message to handler. handleMessage then runs
 * on the main thread and calls setData, which fills the text, shows or hides the rows by order
 * status and adds start and end markers to the map. The pay screen, the boarding screen and the
 * "update_order" broadcast all lead back to refresh. The broadcast receiver lives from onCreate to
 * onDestroy.
 */
package com.belvovia.taxi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.Track;
import com.belvovia.taxi.util.CommEnum;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.task.PushOrderTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Handler.Callback makes handleMessage receive every message posted to handler.
 * Implementing Constant lets RESULT, SUBMIT, LOGIN_ERROR, HOME_OPTION and RECEIVER_PERMISSION be
 * used without qualification.
 */
public class OrderDetailActivity extends BaseActivity implements Handler.Callback, Constant {
    //定义变量
    Handler handler;
    private BelvoviaApp myApp;
    //导航栏组件
    private TextView title;
    private LinearLayout backLayout;
    private Button backBtn;
    //地图组件
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Assigned only by drawCarQipao; the map-status listener redraws the window after a pan or
     * zoom only while this is non-null.
     */
    private InfoWindow carInfoWindow;
    /**
     * drawCarQipao returns without drawing anything while this is null.
     */
    private LatLng carLatlng;
    private RoutePlanSearch mRoutePlanSearch;//路径搜索对象

    /**
     * One field is shared by showWaitDialog and showProgressDialog. Both close methods dismiss
     * whichever dialog was stored last and then null it, so a second close call does nothing.
     */
    private ProgressDialog dialog = null;
    Thread thread;

    /**
     * Read from the launching intent's "orderId" extra. It is sent unencoded in both request URLs
     * and passed to the pay screen.
     */
    private String orderId;
    private TextView name;
    private TextView carNumText;
    private TextView statusText;
    private TextView startAddrText;
    private TextView endAddrText;
    private TextView bookingTimeText;
    private TextView payStatusText;
    private TextView evaluationText;
    private TextView peopleCountTv;

    private LinearLayout bookingTimeLayout;
    private LinearLayout drivingServiceLayout;
    private LinearLayout endLayout;
    private LinearLayout shareLayout;
    private LinearLayout payLayout;
    private LinearLayout callLayout;
    private LinearLayout evaluationAddLayout;
    private LinearLayout getOnLayout;

    /**
     * Null until the first load finishes. GetDataTask replaces it from the worker thread just
     * before it reports RESULT.OK, which is why the click listeners check it for null.
     */
    private TaxiOrder orderDetail;//订单详情
    private BroadcastReceiver receiver;

    private List<Track> listtracks;
    BitmapDescriptor bdMyLocation = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
    BitmapDescriptor bdCarLocation = BitmapDescriptorFactory.fromResource(R.drawable.car_position);
    BitmapDescriptor start = BitmapDescriptorFactory.fromResource(R.drawable.start);
    BitmapDescriptor end = BitmapDescriptorFactory.fromResource(R.drawable.final_end);
    /**
     * Height in pixels used to lift the car info window above the car icon. findview overwrites
     * the default 30 with the intrinsic height of the final_end drawable.
     */
    private int carLocationHeight = 30;
    private View carPopView = null;
    /**
     * Passed to the pay screen as "payPrice". It stays "0" unless setData sees a finished order
     * that has no pay time.
     */
    private String payPrice = "0";
    /**
     * Set to true by message codes 41101 and 41103. Both back controls then finish with RESULT_OK,
     * so the calling screen can tell that something changed.
     */
    private boolean isParentRefresh = false;

    private TextView tvPayType;//支付方式
    private TextView tvPayPrice;//实付金额
    private TextView tvPayTime;//支付时间
    private TextView priceTv;//实付金额

    private LinearLayout layout11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_detail);
        myApp = (BelvoviaApp) this.getApplication();
        // The handler must exist before findview runs, because findview may call refresh, which
        // starts a task that sends its result through handler.
        handler = new Handler(this);
        // Must run before setListeners, which attaches listeners to the views and map found here.
        findview();

        // 初始化搜索模块，注册事件监听
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // routePlanResultlistener is a field initializer, so it is already non-null here; field
        // initializers run before onCreate.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultlistener);
        setListeners();

        //去掉地图自带缩放工具
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls || child instanceof RelativeLayout || child instanceof ImageView) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        // initReceiver must come first, because registerReceiver registers the receiver field that
        // it creates.
        initReceiver();
        registerReceiver();
    }

    private void findview() {
        callLayout = (LinearLayout) findViewById(R.id.callLayout);
        evaluationAddLayout = (LinearLayout) findViewById(R.id.evaluationAddLayout);
        getOnLayout = (LinearLayout) findViewById(R.id.getOnLayout);

        // The title id comes from the io.rong.imkit R class rather than the app's own R.
        title = (TextView) findViewById(io.rong.imkit.R.id.title);
        title.setText("订单详情");
        backLayout = (LinearLayout) findViewById(R.id.leftLayout);
        backBtn = (Button) findViewById(R.id.leftBtn);

        drivingServiceLayout = (LinearLayout) findViewById(R.id.drivingServiceLayout);

        endLayout = (LinearLayout) findViewById(R.id.endLayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        payLayout = (LinearLayout) findViewById(R.id.payLayout);
        mMapView = (MapView) findViewById(R.id.bmapsView);
        // Inflated with no parent, so it is never part of the screen layout; it serves only as
        // InfoWindow content.
        carPopView = super.getLayoutInflater().inflate(R.layout.taxi_popview_car, null);
        name = (TextView) findViewById(R.id.nameText);
        carNumText = (TextView) findViewById(R.id.carNumText);
        statusText = (TextView) findViewById(R.id.statusText);
        startAddrText = (TextView) findViewById(R.id.startAddrText);
        endAddrText = (TextView) findViewById(R.id.endAddrText);
        bookingTimeText = (TextView) findViewById(R.id.bookingTimeText);
        bookingTimeLayout = (LinearLayout) findViewById(R.id.bookingTimeLayout);
        payStatusText = (TextView) findViewById(R.id.payStatusText);
        evaluationText = (TextView) findViewById(R.id.evaluationText);
        peopleCountTv = (TextView) findViewById(R.id.peopleCountTv);


        tvPayType = (TextView) findViewById(R.id.tvPayType);//支付方式
        tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);//实付金额
        tvPayTime = (TextView) findViewById(R.id.tvPayTime);//支付时间

        mBaiduMap = mMapView.getMap();
        // 如定位点接收到则设置
        if (myApp.getCurLocation() != null) {
            LatLng defaultCenter = new LatLng(Double.parseDouble(myApp.getLastAddressInfo().getLati()), Double.parseDouble(myApp.getLastAddressInfo().getLongi()));
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(defaultCenter)
                    .zoom(16)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        } else {
            mMapView = new MapView(this, new BaiduMapOptions());
        }
        // This ImageView is never added to the layout; it exists only to read the drawable's
        // intrinsic height.
        ImageView carPositionImageView = new ImageView(this);
        carPositionImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        carPositionImageView.setImageResource(R.drawable.final_end);
        carLocationHeight = carPositionImageView.getDrawable().getIntrinsicHeight();
        // Without an "orderId" extra, refresh is never called and the screen keeps its layout
        // defaults.
        orderId = getIntent().getStringExtra("orderId");
        //加载数据
        if (orderId != null) {
            refresh();
        }
    }

    /**
     * Assumes a non-null driver, a numeric status string and numeric start and end coordinates;
     * any of these failing throws. addOverlay is called on each run without clearing earlier
     * overlays, so every reload adds another pair of markers.
     */
    private void setData(TaxiOrder order) {
        name.setText(order.getDriver().getDriverName());
        carNumText.setText(order.getDriver().getCarCode());
        // Integer.parseInt throws NumberFormatException for a null or non-numeric status. The int
        // is used both for the CommEnum lookup and for the comparisons below.
        int status = Integer.parseInt(order.getStatus());
        statusText.setText(CommEnum.OrderStatus.convertEnum(Integer.valueOf(status)).getCnName());

        //乘车人数
        if (order.getPeopleCount() != null) {
            peopleCountTv.setText(order.getPeopleCount() + "人");
            peopleCountTv.setVisibility(View.VISIBLE);
        } else {
            peopleCountTv.setVisibility(View.GONE);
        }

        //订单状态=已完成& 司机没有评价时  订单状态=已完成& 司机已经评价时
        if (status == CommEnum.OrderStatus.FINISHED.getVauleInt()) {
            if (!CommMethod.isEmpty(order.getFromPassengerCommentText())) {
                String comment = order.getFromPassengerCommentText();
                if (comment.equals("good")) {
                    comment = "好评";
                } else if (comment.equals("bad")) {
                    comment = "差评";
                } else {
                    comment = "失约";
                }
                evaluationText.setText(comment);
                evaluationText.setTextColor(getResources().getColor(R.color.gray));
                evaluationAddLayout.setClickable(false);
            }
        } else {
            evaluationText.setTextColor(getResources().getColor(R.color.gray));
            evaluationAddLayout.setClickable(false);
        }
        //订单状态
        if (status == CommEnum.OrderStatus.UNFINISHED.getVauleInt()) {
            getOnLayout.setVisibility(View.VISIBLE);
        } else {
            getOnLayout.setVisibility(View.GONE);
            // Finished and not yet paid: a price of 25, for example, becomes the string "25.0"
            // through doubleValue, and a null price becomes "0". The pay row is shown only when
            // the price is non-null.
            if (status == CommEnum.OrderStatus.FINISHED.getVauleInt() && order.getPayTimeStr() == null) {//订单已完成，支付信息
                payPrice = new StringBuilder().append(order.getPayPrice() != null ? order.getPayPrice().doubleValue() : 0).append("").toString();
                if (order.getPayPrice() != null)
                    payLayout.setVisibility(View.VISIBLE);
            } else if (order.getPayTimeStr() != null && order.getPayPrice() != null) {//已支付金额
                payStatusText.setText(order.getPayPrice() + "元 ");
                payLayout.setVisibility(View.GONE);
            }

        }
        startAddrText.setText(order.getStartAddr());
        endAddrText.setText(order.getEndAddr());
        // An empty use time hides the booking row with INVISIBLE, which keeps its space in the
        // layout.
        if (CommMethod.isEmpty(order.getUseTime())) {
            bookingTimeLayout.setVisibility(View.INVISIBLE);
        } else {
            bookingTimeText.setText(order.getUseTime());
            bookingTimeLayout.setVisibility(View.VISIBLE);
        }
        //画起点
        // 定义Maker坐标点
        LatLng startLocation = new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLng()));
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions ooA = new MarkerOptions().position(startLocation).icon(start)
                .zIndex(9).draggable(false);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(ooA);
        //画终点
        LatLng endLocation = new LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLng()));
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions ooA2 = new MarkerOptions().position(endLocation).icon(end)
                .zIndex(9).draggable(false);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(ooA2);
    }

    /**
     * The wait dialog is shown after execute(), but the task's message is handled on the main
     * thread, which is busy here. So handleMessage cannot run until showWaitDialog has stored the
     * dialog it will close.
     */
    private void refresh() {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
        } else {
            (new GetDataTask()).execute();
            showWaitDialog("正在获取数据…");
        }
    }

    private void setListeners() {
        // Both back controls behave the same way. Without isParentRefresh, finish() runs with no
        // result set, and the caller receives Activity.RESULT_CANCELED.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isParentRefresh) {
                    Intent intentData = new Intent();
                    OrderDetailActivity.this.setResult(Activity.RESULT_OK, intentData);
                }
                OrderDetailActivity.this.finish();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isParentRefresh) {
                    Intent intentData = new Intent();
                    OrderDetailActivity.this.setResult(Activity.RESULT_OK, intentData);
                }
                OrderDetailActivity.this.finish();
            }
        });

        // Opens the pay screen with payPrice and the order type. The outcome comes back to
        // onActivityResult under HOME_OPTION.REQUEST_PAY_RESULT.
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderDetailActivity.this, WallectPayWayActivity.class);
                i.putExtra("payPrice", payPrice);
                i.putExtra("payModel", "taxi_price");
                i.putExtra("orderType", orderDetail.getType());
                i.putExtra("orderId", orderId);
                startActivityForResult(i, HOME_OPTION.REQUEST_PAY_RESULT);
            }
        });
        // Does nothing unless a loaded order has a driver with a non-empty phone number.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null && orderDetail.getDriver() != null && !CommMethod.isEmpty(orderDetail.getDriver().getTel())) {
                    callDriver(orderDetail.getDriver().getTel());
                }
            }
        });

        //评价
        evaluationAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderDetail != null && CommMethod.isEmpty(orderDetail.getFromPassengerCommentText())){
                }
            }
        });

        //乘车人信息
        getOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    Intent i = new Intent(OrderDetailActivity.this, OrderGetOnActivity.class);
                    i.putExtra("taxiOrder", orderDetail);
                    i.putExtra("fromOrderDetail", true);
                    startActivityForResult(i, 40111);
                }
            }
        });

        // The car info window is placed at a map position worked out from screen pixels, so that
        // position changes with zoom. This listener hides the window when movement starts and
        // rebuilds it when movement finishes.
        BaiduMap.OnMapStatusChangeListener onMapStatusChangelistener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // 屏幕发生变化时 隐藏信息窗口
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }


            @Override
            public void onMapStatusChange(MapStatus status) {
                Log.d("TAXI_PASSENGER", "onMapStatusChange");
            }

            // The redraw runs only if a car window has been drawn before, so no window appears
            // here that was not already showing.
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                Log.d("TAXI_PASSENGER", "onMapStatusChangeFinish");
                if (carInfoWindow != null) {
                    drawCarQipao();
                }
            }
        };
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangelistener);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns null on every path and overrides no onPostExecute. Its results reach the UI only
     * through the Message sent to handler and the orderDetail field.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            HttpClient httpclient = new DefaultHttpClient();
            Passenger passenger = myApp.getCurPassenger();
            String url = getResources().getString(R.string.api_http_url);
            // The phone number is encoded with PushOrderTask.enc, but orderId is appended as it
            // is.
            url += "/taxi_passenger/orderDetail.faces?phoneNum=" + PushOrderTask.enc(passenger.getPhoneNum()) + "&orderId=" + orderId;
            // 只记录地址部分；密码放在表单正文中，不进地址
            Log.d("TAXI_PASSENGER", "url:" + url.substring(0, url.indexOf('?')));
            HttpPost request = new HttpPost(url);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            Message msg = new Message();
            // Starts as RESULT.ERROR, so any exception, including a JSON parse failure in the last
            // branch, still reports an error.
            msg.what = RESULT.ERROR;
            try {
                request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
                String response = httpclient.execute(request, responseHandler);
                Log.d("TAXI_PASSENGER", "response text------------:" + response);
                response = response.trim();
                // After trimming, "forbidden" and "error" map to SUBMIT.ERROR and "login_error"
                // maps to LOGIN_ERROR. Any other text is treated as the order JSON.
                if (response.equals("forbidden")) {//参数不全
                    msg.what = SUBMIT.ERROR;
                } else if (response.equals("login_error")) {
                    msg.what = LOGIN_ERROR;
                } else if (response.equals("error")) {//网络错误
                    msg.what = SUBMIT.ERROR;
                } else {
                    JSONObject jsonObj = new JSONObject(response);
                    // orderDetail is written before msg.what becomes RESULT.OK. The handler's
                    // RESULT.OK case therefore sees the new order.
                    orderDetail = new TaxiOrder(jsonObj);
                    msg.what = RESULT.OK;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs even when a catch block returns, so each run of the task sends exactly one
                // message.
                handler.sendMessage(msg);
            }
            return null;
        }
    }

    /**
     * Posts to shareCharge with the same URL, form and error mapping as GetDataTask, but parses no
     * body. A response that matches none of the three strings keeps the initial RESULT.ERROR.
     */
    private class shareReturnChargeTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            HttpClient httpclient = new DefaultHttpClient();
            Passenger passenger = myApp.getCurPassenger();
            String url = getResources().getString(R.string.api_http_url);
            url += "/taxi_passenger/shareCharge.faces?phoneNum=" + PushOrderTask.enc(passenger.getPhoneNum()) + "&orderId=" + orderId;
            // 只记录地址部分；密码放在表单正文中，不进地址
            Log.d("TAXI_PASSENGER", "url:" + url.substring(0, url.indexOf('?')));
            HttpPost request = new HttpPost(url);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            Message msg = new Message();
            msg.what = RESULT.ERROR;
            try {
                request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
                String response = httpclient.execute(request, responseHandler);
                Log.d("TAXI_PASSENGER", "response text------------:" + response);
                response = response.trim();
                if (response.equals("forbidden")) {//参数不全
                    msg.what = SUBMIT.ERROR;
                } else if (response.equals("login_error")) {
                    msg.what = LOGIN_ERROR;
                } else if (response.equals("error")) {//网络错误
                    msg.what = SUBMIT.ERROR;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                handler.sendMessage(msg);
            }
            return null;
        }
    }


    /**
     * Cancelling this dialog, for example with the back key, also finishes the activity. The
     * running task still sends its message afterwards. Calling this again replaces the stored
     * dialog without dismissing the earlier one.
     */
    protected void showWaitDialog(String title) {
        dialog = ProgressDialog.show(this, null, title);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                OrderDetailActivity.this.finish();
            }
        });
    }

    protected void closeWaitDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns false, so Handler may go on to its own handleMessage. RESULT.OK fills the views
     * before dismissing the dialog, and codes that match no case are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // With tracks present this case stops here. With null or empty tracks it falls through
            // into case 40104 and closes the progress dialog.
            case HISTORY_TRACK_OK:
                if (listtracks != null && listtracks.size() > 0) {
                    break;
                }
            case 40104://取消收藏司机
                closeProgressDialog();
                break;
            // Codes 41101 and 41103 redraw from the stored order and set isParentRefresh, so
            // leaving the screen returns RESULT_OK.
            case 41101:
                closeWaitDialog();
                isParentRefresh = true;
                if (orderDetail != null) {
                    setData(orderDetail);
                }
                break;
            case 41103:
                closeWaitDialog();
                isParentRefresh = true;
                if (orderDetail != null) {
                    setData(orderDetail);
                }
                break;
            case 40102:
                closeProgressDialog();
                myApp.displayToast("您已经评价过了");
                break;
            case RESULT.OK://加载数据成功
                if (orderDetail != null) {
                    setData(orderDetail);
                }
                closeWaitDialog();
                break;
            case RESULT.NO_DATA://加载数据失败  无权限
                closeWaitDialog();
                break;
            case RESULT.ERROR://加载数据 网络错误
                myApp.displayToast("加载数据失败，请稍候再试！");
                closeWaitDialog();
                break;
            case 41102:
                closeWaitDialog();
                myApp.displayToast("收藏失败");
                break;
            case 41104:
                closeWaitDialog();
                myApp.displayToast("取消收藏失败");
                break;
            case 202:
                closeProgressDialog();
                myApp.displayToast("网络错误");
                break;
        }
        return false;
    }

    /**
     * Converts the car position to screen pixels, moves it up by the icon height and converts it
     * back. For example, a car at y=500 with a 30-pixel icon gives an anchor at y=470, and the
     * window is offset a further 10.
     */
    private void drawCarQipao() {
        if (carLatlng != null && carPopView != null) {
            Point carPoint = mBaiduMap.getProjection().toScreenLocation(carLatlng);
            carPoint.y -= carLocationHeight;
            LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(carPoint);
            carInfoWindow = new InfoWindow(carPopView, llInfo, 10);
            if (carInfoWindow != null)
                mBaiduMap.showInfoWindow(carInfoWindow);
        }
    }

    /**
     * Each request code reacts only to RESULT_OK; any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the screen for this request code returns RESULT_OK, this screen closes as well.
        if (requestCode == HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == 40111) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        } else if (requestCode == HOME_OPTION.REQUEST_PAY_RESULT) {
            // Requires data carrying a "payResult" extra whenever the result is RESULT_OK. A null
            // intent or missing extra throws NullPointerException, and only "success" triggers a
            // reload.
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("payResult").equals("success")) {
                    refresh();
                }
            }
        }
    }

    //评价
    private void getEvaluation() {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
        } else {
            if (CommMethod.isEmpty(orderId)) {
                myApp.displayToast("缺少订单id");
            } else {
                if (thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
                showProgressDialog();
            }
        }
    }

    /**
     * Unlike showWaitDialog, cancelling this dialog only dismisses it and keeps the activity open.
     * It writes to the same dialog field.
     */
    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    // 获取路线图
    OnGetRoutePlanResultListener routePlanResultlistener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        @Override
        public void onGetMassTransitRouteResult(
                MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // A null result or any error code other than NO_ERROR shows "未找到合适线路!" and draws
            // nothing.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                myApp.displayToast("未找到合适线路!");
            } else {
                if (mBaiduMap != null) {
                    // Takes the first route line, which assumes the list is non-empty whenever
                    // NO_ERROR is reported. zoomToSpan then fits the map to that route.
                    DrivingRouteLine route = result.getRouteLines().get(0);
                    DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                    overlay.setData(route);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                }
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };

    /**
     * Shows the progress dialog before interrupting any live thread. With no network it shows only
     * a toast.
     */
    public void storeDrivers(String driverId) {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
        } else {
            showProgressDialog();
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
    }

    /**
     * Follows the same steps as storeDrivers: a toast without network, otherwise the progress
     * dialog and an interrupt of any live thread.
     */
    public void abolirDriverStore(String driverId) {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
        } else {
            showProgressDialog();
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
    }

    /**
     * Asks for confirmation before dialling. Confirming starts ACTION_CALL only if CALL_PHONE is
     * already granted; otherwise nothing happens and no permission is requested.
     */
    public void callDriver(String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("呼叫" + tel + "？");
        builder.setTitle("提示");
        // The anonymous listener below captures this final copy of tel.
        final String tempTel = tel;
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempTel));
                if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * "receive_car_price" parses the JSON in "response_for_new_order", clears the app's current
     * taxi order and opens the pay screen for that order and driver. A JSON parse failure only
     * prints the stack trace. "update_order" reloads the order. "receive_driver_cancel_order" is
     * registered but matches neither branch, so it does nothing.
     */
    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // action cannot be null here because the filter admits only the three registered
                // actions.
                if (action.equals("receive_car_price")) {
                    String result = intent.getStringExtra("response_for_new_order");
                    try {
                        TaxiOrder order = new TaxiOrder(new JSONObject(result));
                        myApp.setCurTaxiOrder(null);
                        Intent i = new Intent(OrderDetailActivity.this, WallectPayWayActivity.class);
                        i.putExtra("payPrice", "" + order.getPayPrice());
                        i.putExtra("payModel", "taxi_price");
                        i.putExtra("orderId", order.getOrderId());
                        i.putExtra("driverId", "" + order.getDriver().getDriverId());
                        startActivityForResult(i, HOME_OPTION.REQUEST_PAY_RESULT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("update_order")) {
                    refresh();
                }
            }
        };

    }

    /**
     * This private no-argument method overloads the name. The calls inside it go to
     * Context.registerReceiver, because they pass arguments.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receive_driver_cancel_order");
        filter.addAction("receive_car_price");
        filter.addAction("update_order");
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
        // Below that, senders must hold Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Matches the single registration in onCreate. The search object and map view are released
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having reached registerReceiver.
        unregisterReceiver(receiver);
        mRoutePlanSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
