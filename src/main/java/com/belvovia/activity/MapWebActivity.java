/*
 * Shows a Baidu map of housing listings for the area id passed in the launching intent, with
 * marker overlays that RealtyDAO builds at city, district and single-building level and a
 * horizontal card list of buildings. RealtyDAO reports each load through its map-loaded callback,
 * which reads a type code to choose the overlay level and zoom, then asks the geocoder to
 * reverse-geocode one marker so the result callback can pan the camera there. The price,
 * house-type and district drop-downs and the keyword box update the shared price, house, key and
 * areaid fields, then call getProductByArea again. Zoom changes swap between the cached overlay
 * sets, and flags FLG1–FLG3 make each level redraw once on entering it. TYPE records the level
 * shown so that a marker tap knows what the marker stands for.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.CfdAdapter;
import com.belvovia.adapter.CfdAdaptertwo;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.MapHousesAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.model.Regions;
import com.belvovia.model.chose;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the geocoder's result listener and as RegionDAO's response listener, so
 * region-list replies and reverse-geocode results both come back as calls on this activity.
 */
public class MapWebActivity extends BaseActivity implements OnGetGeoCoderResultListener, BusinessResponse {
    private MapView mapView;
    public Handler handler;
    private TextView Bname; //楼盘名称
    private TextView mianji;//楼盘面积
    private LinearLayout back_map;//返回原地图
    private View mapview; //弹出按钮布局
    public TextView map, house_pricet, house_typet, tdistrict, top_right_choice;

    private LinearLayout house_price, house_type, district, close;
    private EditText search_input;
    private FrameLayout show;
    private ListView listView1, listView2, listview3;
    private BaiduMap baiduMap;
    private CfdAdapter listadapter;
    private CfdAdaptertwo adaptertwo;
    private HouseAdapter houseAdapter;
    private RecyclerView recyclerView;
    private MapHousesAdapter housesAdapter;
    private RealtyDAO realtyDAO;
    private RegionDAO regionDao;
    GeoCoder mSearch = null;

    public int selectedIndex = -1;
    /**
     * Row of the second-level region list drawn in the highlight colour; -1 means no row is
     * highlighted, and it is reset to -1 whenever a new parent region is opened.
     */
    public int selectPosition2 = -1;
    private int page = 1;
    /**
     * Row of the first-level region list drawn in the highlight colour; -1 means none. The
     * second-level click handler copies it into isdianjierji.
     */
    public int selectPosition1 = -1;
    /**
     * Highlighted rows of the price list and the house-type list, both in listview3; -1 until the
     * user picks a row.
     */
    public int selectprice = -1;
    public int selsecthouse = -1;
    /**
     * Region id whose children the region lists load; it is replaced when a first-level region
     * with selectable == 0 is tapped.
     */
    private String parentId = "1";
    public int type = 0;
    public int islogintype = 5;
    /**
     * Price code passed to every getProductByArea call. It starts at 0 and takes getPrice() of the
     * chosen price row.
     */
    public int price = 0;
    private ImageView hx, jg, qy, search, fangda, suoxiao;

    /**
     * The seven price-range rows added by setdata; a row's position in this list is also its
     * highlight index in selectprice.
     */
    public List<chose> list = new ArrayList<chose>(); // 价格
    /**
     * The first three flags say which drop-down tab is open, and opening one clears the other two.
     * choose becomes true after drilling into a region, so the next second-level list gets the
     * click handler that also copies parentId.
     */
    private boolean ishouseprice, ishousetype, isdistrict, isshow, isremove, choose;

    private SharedPreferences cityshared;

    /**
     * Selected house-type label sent with each product query; "" before any choice and null after
     * the "不限" row is chosen.
     */
    private String house = "";
    private String checkareaid, checkareaname, areaId;
    public String areaname;

    public ArrayList<Regions> regions = new ArrayList<Regions>();

    /**
     * Numeric area id used by every product query. It is parsed from the intent in onCreate and
     * later replaced by each region the user picks.
     */
    private long areaid;

    private ImageView imgpaixu;
    /**
     * Current search keyword, kept equal to the trimmed text of the search box by its TextWatcher.
     */
    private String name, key = "";
    private Filter filter;
    /**
     * Id of the last district marker tapped; tapping the same district again asks for
     * "noRequestHttp" instead of "fff".
     */
    private long clickID;

    /**
     * Overlay level now drawn: 0 city, 1 district, 2 buildings, higher values a single focused
     * building. The marker-tap handler branches on it.
     */
    private int TYPE;
    private int collectpostion;
    private int isdianjierji;

    /**
     * Setup order matters: areaid is read first, realtyDAO is built before initData uses it, views
     * are bound before listeners attach, and the first product load is requested only after the
     * map callback is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_map);
        Intent value = this.getIntent();
        // A missing or empty "areaid" extra leaves nothing to query, so a toast is shown and the
        // screen closes. The return is needed because finish() does not stop the rest of onCreate
        // from running.
        if (TextUtil.isEmpty(value.getStringExtra("areaid"))) {
            Utils.showToastView(this, "数据获取失败");
            this.finish();
            return;
        } else {
            // A non-numeric extra makes Long.parseLong throw NumberFormatException here.
            areaid = Long.parseLong(value.getStringExtra("areaid"));
        }

        name = value.getStringExtra("name");

        // initData calls realtyDAO.getAttribute() and copies areaid into filter.areaId, so this
        // DAO and areaid must both be set before that call.
        realtyDAO = new RealtyDAO(this);
        initData();
        setdata();
        // findview must run before addoncilk, whose listeners are attached to the views it binds.
        findview();
        // Only reverse lookups are issued. Their results are used solely to pan the camera to the
        // looked-up point.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.map_recyclerView);
        // Declared final so the map-loaded callback below can scroll this manager when it focuses
        // a single building.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置RecyclerView 布局
        recyclerView.setLayoutManager(linearLayoutManager);
        mapView = (MapView) this.findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        mapview = LayoutInflater.from(this).inflate(R.layout.baidumap_poi, null);//初始化pop
        Bname = (TextView) mapview.findViewById(io.rong.imlib.R.id.name);
        mianji = (TextView) mapview.findViewById(R.id.mianji);
        back_map = (LinearLayout) mapview.findViewById(R.id.back_map);
        // Built here so the item click listener can be attached before any data arrives; the type
        // 2 branch of the callback then only needs setData.
        housesAdapter = new MapHousesAdapter(this);
        findViewById(R.id.dingwei).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts location updates, which MyLocationListenner turns into a camera
                        // pan. mLocClient is created later in onCreate, but the button can only be
                        // tapped after onCreate returns.
                        mLocClient.start();
                    }
                });


        //地图数据加载完成回调
        realtyDAO.setOnMapDataLoaderSucceed(new RealtyDAO.OnMapDataLoaderSucceed() {
            // type selects the level: 0 and -50 city, 1 and -60 district, 2 building list, -1 a
            // follow-up list request, -10 city redraw, -15 no match. Any other value means a
            // single focused building, and list.get(type - 3) reads its marker.
            @Override
            public void initMap(int type, List<OverlayOptions> list, Realty realty) {
                if (baiduMap == null) {
                    return;
                }
                // -50 is the city case that first clears the map, after which TYPE is stored as 0.
                // A plain 0 draws on top of the overlays already shown.
                if (type == 0 || type == -50) {
                    //当前请求数据为市级数据
                    TYPE = type;
                    if (type == -50) {
                        TYPE = 0;
                        baiduMap.clear();
                    }
                    // Zoom 11 falls in the city band of the status listener (zoom <= 11), so the
                    // camera change does not make that listener swap to another level.
                    MapStatusUpdate u00 = MapStatusUpdateFactory.zoomTo(11.0f); //设置地图显示大小，市级
                    baiduMap.setMapStatus(u00);
                    baiduMap.addOverlays(list);
                    // Pans to the first marker by way of the reverse-geocode result. This needs a
                    // non-empty list whose first entry is a MarkerOptions.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) list.get(0)).getPosition()));
                    // Entering city level sets the district and building flags so that zooming in
                    // later redraws those levels. FLG1 is left as it is.
                    FLG2 = true;
                    FLG3 = true;
                } else if (type == 1 || type == -60) {
                    // An empty district result keeps whatever overlays are on the map and only
                    // shows a "no match" toast.
                    if (list.size() > 0) {//传回来的区级list是否大于0
                        TYPE = type;
                        if (type == -60) {
                            TYPE = 1;
                            baiduMap.clear();
                        }
                        // Zoom 12.5 lies in the district band (11 < zoom <= 13) of the status
                        // listener.
                        MapStatusUpdate u1 = MapStatusUpdateFactory.zoomTo(12.5f);//设置地图显示大小，区级
                        baiduMap.setMapStatus(u1);
                        baiduMap.addOverlays(list);
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) list.get(0)).getPosition()));
                        FLG3 = true;
                        FLG1 = true;
                    } else {
                        ToastView toast = new ToastView(MapWebActivity.this, "没有找到匹配数据");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else if (type == 2) {
                    //传回来的楼盘listsize
                    int i = list.size();
                    // Only a non-empty building list clears the map and replaces the card list. An
                    // empty one keeps the old state and shows a toast.
                    if (i > 0) {
                        TYPE = type;
                        baiduMap.clear();
                        /** 设置recyclerview*/
                        if (housesAdapter == null) {
                            housesAdapter = new MapHousesAdapter(MapWebActivity.this, realtyDAO.realtyList);
                        } else {
                            housesAdapter.setData(realtyDAO.realtyList);
                        }

                        // Re-setting the adapter and making the list visible matters because zoom
                        // buttons, map touches and drop-downs all hide the card list.
                        recyclerView.setAdapter(housesAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        housesAdapter.notifyDataSetChanged();

                        // Zoom 14 is above 13, so the status listener treats the view as building
                        // level.
                        MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(14.0f); //设置地图显示大小，小区级
                        baiduMap.setMapStatus(u2);
                        baiduMap.addOverlays(list); //添加到地图上面


                        // Null entries are skipped, and only the first non-null marker is
                        // reverse-geocoded. For example, with [null, m1, m2] the camera pans to
                        // m1.
                        for (int r = 0; r < list.size(); r++) { //取第一个非空坐标显示地址
                            if (list.get(r) != null) {
                                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) list.get(r)).getPosition()));
                                break;
                            }
                        }

                        // Building level is now shown, so only the city and district flags are set
                        // again.
                        FLG2 = true;
                        FLG1 = true;
                    } else {
                        ToastView toast = new ToastView(MapWebActivity.this, "没有找到匹配数据");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } else if (type == -1) {
                    // Code -1 triggers a follow-up list request tagged "rrr". Its result comes
                    // back through this same callback with another type.
                    realtyDAO.getRealtyList1(1, filter, true, areaid, 0, price, house, "rrr");
                } else if (type == -10) {
                    // Unlike 0 and -50, this redraws the city level without changing TYPE, so
                    // marker taps keep their earlier meaning.
                    baiduMap.clear();
                    MapStatusUpdate u00 = MapStatusUpdateFactory.zoomTo(11.0f); //设置地图显示大小，市级
                    baiduMap.setMapStatus(u00);
                    baiduMap.addOverlays(list);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) list.get(0)).getPosition()));
                    FLG2 = true;
                    FLG3 = true;
                } else if (type == -15) {
                    // Clears every overlay before telling the user nothing matched, so the map is
                    // left empty.
                    baiduMap.clear();
                    ToastView toast = new ToastView(MapWebActivity.this, "没有找到匹配数据");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Any other code focuses one building at zoom 16 and scrolls the card list to
                    // it.
                    TYPE = type;
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16.0f); //设置地图显示大小，楼盘中心级
                    if (u == null) {
                        finish();
                    } else {
                        baiduMap.setMapStatus(u);
                        baiduMap.clear();
                        baiduMap.addOverlays(list);//添加楼盘点菜单
                        // Position of the focused realty in realtyList, which is also the card to
                        // scroll to and highlight.
                        int a = realtyDAO.realtyList.indexOf(realty);

                        recyclerView.setVisibility(View.VISIBLE);

                        MoveToPosition(linearLayoutManager, recyclerView, a);

                        // The marker to centre on sits at index type - 3: type 3 gives index 0,
                        // and type 5 gives index 2.
                        if (list.get(type - 3) != null) {
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) list.get(type - 3)).getPosition()));
                        }
                        FLG2 = true;
                        FLG1 = true;
                    }
                }
            }
        });

        //点击列表 item 事件
        housesAdapter.setOnItemClickListener(new MapHousesAdapter.OnItemClickListener() {
            // A card tap pans the map to that building if it has coordinates. Otherwise only a "no
            // coordinates" toast is shown.
            @Override
            public void onItemClick(View view, int position) {
                // The same position indexes realtyList and loupanOptions, so those two lists must
                // stay in the same order.
                Realty realty = realtyDAO.realtyList.get(position);
                if (realty.getLongti() != null && realty.getLati() != null) {
                    System.out.println("@@@@@@@@@###########==" + position);

                    realtyDAO.setCheckStatus(position);

                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) realtyDAO.loupanOptions.get(position)).getPosition()));
                } else {
                    ToastView toast = new ToastView(MapWebActivity.this, "没有坐标数据");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


        // First load with default filters. Its result arrives through initMap above.
        realtyDAO.getProductByArea(areaid, 100, price, house, key);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // "bd09ll" asks for fixes as Baidu latitude/longitude, the same system the map's LatLng
        // uses.
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        mLocClient.setLocOption(option);
        addoncilk();
        // The meaning of a tap depends on TYPE, the level currently drawn.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg0) {

                // At city level any marker tap reloads the current area, passing 0 as the second
                // argument where other calls pass 100.
                if (TYPE == 0) {
                    realtyDAO.getProductByArea(areaid, 0, price, house, key);
                } else if (TYPE == 1) {

                    // At district level the marker title holds a decimal index into AreaList. A
                    // null or non-numeric title makes Integer.parseInt throw.
                    long aid = realtyDAO.AreaList.get(Integer.parseInt(arg0.getTitle())).areaId;
                    filter.areaId = aid + "";//filter   保存当前区域
                    filter.tag_id = -1;
                    // A second tap on the same district sends "noRequestHttp". A new district is
                    // remembered in clickID and sends "fff".
                    if (aid == clickID) {
                        realtyDAO.getRealtyList1(1, filter, true, aid, type, price, house, "noRequestHttp");
                    } else {
                        clickID = aid;
                        realtyDAO.getRealtyList1(1, filter, true, aid, type, price, house, "fff");
                    }
                } else {
                    // At building level the title, when present, is the building's index and is
                    // passed on to setCheckStatus.
                    if (arg0.getTitle() != null) {
                        realtyDAO.setCheckStatus(Integer.parseInt(arg0.getTitle()));
                    }
                }


                return false;
            }
        });

        //地图移动改变回调方法
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Chooses the overlay set by final zoom: at most 11 city, at most 13 district,
            // otherwise buildings. For example, 12.5 shows districts and 14 shows buildings.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                if (mapStatus.zoom <= 11.0f) {
                    // A level is redrawn only while its flag is true and its cached overlays are
                    // non-empty. Clearing the flag here stops each further pan at the same zoom
                    // from clearing and redrawing the map.
                    if (realtyDAO.cityOptions != null && realtyDAO.cityOptions.size() > 0 && FLG1) {
                        FLG1 = false;
                        TYPE = 0;
                        baiduMap.clear();
                        baiduMap.addOverlays(realtyDAO.cityOptions);

                        //市级数据加载完成以后，重置区级和楼盘级数据可以继续加载
                        FLG2 = true;
                        FLG3 = true;
                    }

                } else if (mapStatus.zoom <= 13.0f) {
                    // Same pattern for districts. Drawing them sets the city and building flags so
                    // that either level redraws when the zoom moves into it.
                    if (realtyDAO.quOptions != null && realtyDAO.quOptions.size() > 0 && FLG2) {
                        System.out.println("@@@@@@@@@########!onMapStatusChange");
                        FLG2 = false;
                        TYPE = 1;
                        baiduMap.clear();
                        baiduMap.addOverlays(realtyDAO.quOptions);

                        //重置市级和楼盘级
                        FLG3 = true;
                        FLG1 = true;
                    }

                } else {
                    // Same pattern for buildings, using the loupanOptions cached by the last
                    // building load.
                    if (realtyDAO.loupanOptions != null && realtyDAO.loupanOptions.size() > 0 && FLG3) {

                        FLG3 = false;
                        TYPE = 2;
                        baiduMap.clear();
                        baiduMap.addOverlays(realtyDAO.loupanOptions);

                        //重置
                        FLG2 = true;
                        FLG1 = true;
                    }
                }
            }
        });

    }


    /**
     * Releases the location client and map once. onPause (when finishing) and onDestroy both call
     * it, so the isDestroyed guard stops a second run.
     */
    private void destroy_2() {
        if (!isDestroyed && mapView != null) {
            if (mLocClient != null) {
                // Location updates are stopped before the map is released, so a late fix has
                // nothing to pan.
                mLocClient.stop();
                mLocClient.unRegisterLocationListener(myListener);
            }
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            mapView = null;
            baiduMap.clear();
            // With baiduMap null, initMap returns at once and the marker and zoom handlers have no
            // map to act on.
            baiduMap = null;
            isDestroyed = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing activity releases the map here, in onPause, rather than waiting for
        // onDestroy.
        if (isFinishing()) {
            destroy_2();
        } else {
            mapView.onPause();
        }

    }

    /**
     * 第一个参数是布局管理器，
     * 第二个是RecyclerView，
     * 第三个是要定位到第几项。
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Does nothing without a manager, a RecyclerView or an adapter. Otherwise it puts item n
        // at the start edge with offset 0 and marks it as the selected card.
        if (mRecyclerView == null || manager == null) {
            return;
        }
        MapHousesAdapter adapter = (MapHousesAdapter) mRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        //滑动到指定位置
        manager.scrollToPositionWithOffset(n, 0);
        adapter.setDefSelect(n);
    }


    @Override
    protected void onDestroy() {
        destroy_2();
        super.onDestroy();

    }

    private boolean isDestroyed = false;

    /**
     * Builds the default filter and asks RegionDAO for the first region list, whose reply reaches
     * OnMessageResponse.
     */
    private void initData() {
        cityshared = getSharedPreferences("city", Context.MODE_PRIVATE);
        filter = new Filter();
        // tag_id -1 is the initial value; it is also reset to -1 on each search and on some region
        // picks.
        filter.tag_id = -1;//查询楼盘初始化
        if (regionDao == null) {
            regionDao = new RegionDAO(this);
        }
        regionDao.addResponseListener(this);
        price = 0;
        type = 0;
        filter.areaName = Util.getArea(this).areaName;
        filter.parentId = Util.getArea(this).parentId;
        // areaid already holds the intent value here, because onCreate parses it before calling
        // initData.
        filter.areaId = areaid + "";
        realtyDAO.getAttribute();
        String id = "1";
        isremove = true;
        // The "isNeedChange" preference is a one-shot switch: when set, regions for id "1" are
        // loaded and the flag is written back as false.
        if (cityshared.getBoolean("isNeedChange", false)) {
            regionDao.getRegionsList(id, "ditu");
            cityshared.edit().putBoolean("isNeedChange", false).commit();
        } else {
            if (parentId != "1") {
                regionDao.getRegionsList(parentId, "ditu");
            } else {
                regionDao.getRegionsList(id, "ditu");
            }
        }
    }

    private void setdata() {
        // Row order fixes highlight positions: "不限" is row 0, and the ranges follow in ascending
        // order.
        list.add(new chose("不限", 0, 0));
        list.add(new chose("5000以下", 1, 0));
        list.add(new chose("5000-8000", 2, 0));
        list.add(new chose("8000-12000", 3, 0));
        list.add(new chose("12000-20000", 4, 0));
        list.add(new chose("20000-30000", 5, 0));
        list.add(new chose("30000以上", 6, 0));

    }

    private void findview() {
        search = (ImageView) findViewById(R.id.search);
        search_input = (EditText) findViewById(R.id.search_input);
        // Prevents the system from restoring old text into the box when the activity is recreated,
        // which would fire the TextWatcher.
        search_input.setSaveEnabled(false);
        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping into the search box closes any open drop-down panel.
                if (show.getVisibility() == View.VISIBLE) {
                    show.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        house_price = (LinearLayout) findViewById(R.id.house_price);
        house_type = (LinearLayout) findViewById(R.id.house_type);
        district = (LinearLayout) findViewById(R.id.district);
        house_pricet = (TextView) findViewById(R.id.house_pricet);
        house_typet = (TextView) findViewById(R.id.house_typet);
        tdistrict = (TextView) findViewById(R.id.tdistrict);
        show = (FrameLayout) findViewById(R.id.showlist);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        listview3 = (ListView) findViewById(R.id.listView3);
        fangda = (ImageView) findViewById(R.id.fangda);
        suoxiao = (ImageView) findViewById(R.id.suoxiao);
        qy = (ImageView) findViewById(R.id.qy);
        jg = (ImageView) findViewById(R.id.jg);
        hx = (ImageView) findViewById(R.id.hx);

        if (cityshared.getBoolean("isNeedChange", false)) {
            house_typet.setText("户型");
            tdistrict.setText("区域");
            house_pricet.setText("价格");
        }
    }

    private void addoncilk() {
        fangda.setOnClickListener(new View.OnClickListener() {//放大
            @Override
            public void onClick(View v) {
                // Zooming one step can cross a band boundary, and the status listener then swaps
                // the overlay level. The card list is hidden either way.
                MapStatusUpdate m = MapStatusUpdateFactory.zoomIn();
                baiduMap.setMapStatus(m);
                recyclerView.setVisibility(View.GONE);
            }
        });

        suoxiao.setOnClickListener(new View.OnClickListener() {//缩小
            @Override
            public void onClick(View v) {
                MapStatusUpdate m = MapStatusUpdateFactory.zoomOut();
                baiduMap.setMapStatus(m);
                recyclerView.setVisibility(View.GONE);
            }
        });

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                // Any edit to the search text hides the card list.
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                //搜索
                if (search_input.getText().toString().length() == 0) {
                    // Emptying the box reloads at once without a keyword. Non-empty text only
                    // closes the drop-down and waits for the search action.
                    filter.keywords = "";
                    key = "";
                    realtyDAO.getProductByArea(areaid, 100, price, house, key);

                } else {
                    if (show.getVisibility() == View.VISIBLE) {
                        show.setVisibility(View.GONE);
                    }
                }
                // key follows the trimmed text on every edit, so a price, type or region pick made
                // before pressing search already uses the typed keyword.
                String text = search_input.getText().toString().trim();
                key = text;
                if (text.isEmpty() || text == null || "".equals(text)) {
                    search.setVisibility(View.VISIBLE);
                } else {
                    search.setVisibility(View.GONE);
                }
            }
        });
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only the IME search action is handled here. Other actions fall through and
                    // return false.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords = search_input.getText().toString();
                        // Input that is only whitespace counts as empty: the box is cleared, the
                        // keyword and tag filters are reset, and the area reloads.
                        if (keywords.trim().length() < 1) {
                            search_input.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                filter.tag_id = -1;
                                key = "";
                                page = 1;
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                            }
                        } else {
                            filter.keywords = keywords.trim();
                            filter.tag_id = -1;
                            key = keywords.trim();
                            page = 1;
                            // TYPE is set to 3 before results arrive, so marker taps are read as
                            // building taps until initMap stores the new level.
                            TYPE = 3;
                            realtyDAO.getProductByArea(areaid, 100, price, house, key);
                        }
                        // Returning true consumes the search action once it has been handled.
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Touching the map closes every drop-down, turns all three tabs grey and hides the
                // card list. isremove becomes true so the next region reply rebuilds the region
                // lists.
                house_typet.setTextColor(getResources().getColor(R.color.gray1));
                house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                isremove = true;
                ishousetype = false;
                hx.setBackgroundResource(R.drawable.sanjianhui);
                jg.setBackgroundResource(R.drawable.sanjianhui);
                ishouseprice = false;
                isdistrict = false;
                listview3.setVisibility(View.GONE);
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                qy.setBackgroundResource(R.drawable.sanjianhui);
            }
        });


        district.setOnClickListener(new View.OnClickListener() {//区域

            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                // Tapping an open tab closes it. Tapping a closed one opens it, shows both region
                // lists and closes the price and type tabs.
                if (isdistrict) {
                    show.setVisibility(View.GONE);
                    isdistrict = false;
                    qy.setBackgroundResource(R.drawable.sanjianhui);
                    tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                } else {
                    house_typet.setTextColor(getResources().getColor(R.color.gray1));
                    house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                    tdistrict.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                    isremove = true;
                    ishousetype = false;
                    hx.setBackgroundResource(R.drawable.sanjianhui);
                    jg.setBackgroundResource(R.drawable.sanjianhui);
                    ishouseprice = false;
                    isdistrict = true;
                    listview3.setVisibility(View.GONE);
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    show.setVisibility(View.VISIBLE);
                    qy.setBackgroundResource(R.drawable.sanjiaolan);
                }
            }
        });

        house_price.setOnClickListener(new View.OnClickListener() {//价格

            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                // Same toggle for price. Opening it rebuilds the price adapter through data(1), so
                // the highlight follows selectprice.
                if (ishouseprice) {
                    ishouseprice = false;
                    show.setVisibility(View.GONE);
                    jg.setBackgroundResource(R.drawable.sanjianhui);
                    house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                } else {
                    house_typet.setTextColor(getResources().getColor(R.color.gray1));
                    house_pricet.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                    tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                    ishouseprice = true;
                    isdistrict = false;
                    qy.setBackgroundResource(R.drawable.sanjianhui);
                    ishousetype = false;
                    hx.setBackgroundResource(R.drawable.sanjianhui);
                    show.setVisibility(View.VISIBLE);
                    listview3.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    data(1);
                    jg.setBackgroundResource(R.drawable.sanjiaolan);
                }
            }
        });

        house_type.setOnClickListener(new View.OnClickListener() {//户型

            @Override
            public void onClick(View arg0) {
                recyclerView.setVisibility(View.GONE);
                if (ishousetype) {
                    ishousetype = false;
                    show.setVisibility(View.GONE);
                    hx.setBackgroundResource(R.drawable.sanjianhui);
                    house_typet.setTextColor(getResources().getColor(R.color.gray1));
                } else {
                    house_typet.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                    house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                    tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                    ishouseprice = false;
                    jg.setBackgroundResource(R.drawable.sanjianhui);
                    ishousetype = true;
                    isdistrict = false;
                    qy.setBackgroundResource(R.drawable.sanjianhui);
                    show.setVisibility(View.VISIBLE);
                    listview3.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    // data(2) rebuilds the house-type list from realtyDAO.houslist each time the
                    // tab opens.
                    data(2);
                    hx.setBackgroundResource(R.drawable.sanjiaolan);
                }
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Only replies whose URL ends with "/rs/area/list" are handled, and only while isremove is
        // true. They rebuild both region lists from RegionDAO's current data.
        if (url.endsWith("/rs/area/list")) {

            if (isremove) {
                data(0);
                if (cityshared.getBoolean("isNeedChange", false)) {
                    tdistrict.setText("区域");
                }
            }
        }
    }

    public void data(int time) {
        // time picks the list to build: 1 prices, 2 house types, any other value the two region
        // lists.
        if (time == 1) {
            if (houseAdapter == null) {
                setadapter();
            } else {
                setadapter();
                houseAdapter.notifyDataSetChanged();
            }
        } else if (time == 2) {
            if (houseAdapter == null) {
                setadapter2();
            } else {
                setadapter2();
                houseAdapter.notifyDataSetChanged();
            }

        } else {
            listadapter = new CfdAdapter<Regions>(this,
                    regionDao.regionsList, R.layout.newregion_pick) {
                @Override
                public void convert(final ViewHolder holder, final Regions t) {

                    holder.setText(R.id.area_name, t.areaName);
                    // The row whose position equals selectPosition1 is drawn in the highlight
                    // colour, and every other row in the normal grey.
                    if (selectPosition1 == holder.getPosition()) {
                        holder.setTextColor(R.id.area_name, 0xff17b6cc);
                    } else {
                        holder.setTextColor(R.id.area_name, 0xff555555);
                    }

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPosition1 = holder.getPosition();
                            // selectable == 0 means drill down: that region's children are
                            // requested, and their reply rebuilds both lists. choose becomes true
                            // and the second-level highlight is cleared.
                            if (t.selectable == 0) {
                                parentId = t.areaId;
                                regionDao.getRegionsList(parentId, "ditu");
                                choose = true;
                                selectPosition2 = -1;
                            } else {
                                // A selectable region is applied directly: the filter, labels and
                                // areaid are updated, the products reload and the panel closes.
                                filter.areaId = t.areaId;
                                filter.parentId = t.parentId;
                                areaId = t.areaId;
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                page = 1;
                                tdistrict.setText(t.areaName);


                                System.out.println("#####@@@@@+++++====");
                                // This sends the chosen region's id; areaid, areaId, filter and
                                // the label are all updated for the chosen region.
                                areaid = Long.parseLong(areaId);
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                choose = false;
                                qy.setBackgroundResource(R.drawable.sanjianhui);
                            }
                        }
                    });


                }
            };

            // choose picks the click handler for second-level rows. Both apply the region and
            // reload; the drill-down variant also copies parentId, resets tag_id and keeps
            // regionsList2 in regions.
            if (choose) {
                adaptertwo = new CfdAdaptertwo<Regions>(this,
                        regionDao.regionsList2, R.layout.newregion_pick) {
                    @Override
                    public void convert(final ViewHolder holder, final Regions t) {

                        holder.setText(R.id.area_name, t.areaName);
                        if (selectPosition2 == holder.getPosition()) {
                            holder.setTextColor(R.id.area_name, 0xff17b6cc);
                        } else {
                            holder.setTextColor(R.id.area_name, 0xff555555);
                        }

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After a drill-down, a pick keeps the child list in regions and
                                // copies the child's parent id into the filter.
                                regions = regionDao.regionsList2;
                                filter.areaId = t.areaId;
                                filter.parentId = t.parentId;
                                areaId = t.areaId;
                                areaid = Long.parseLong(areaId);
                                page = 1;
                                filter.tag_id = -1;
                                selectPosition2 = holder.getPosition();
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                qy.setBackgroundResource(R.drawable.sanjianhui);
                                tdistrict.setText(t.areaName);
                                choose = false;
                            }
                        });
                    }
                };
            } else {
                adaptertwo = new CfdAdaptertwo<Regions>(this,
                        regionDao.regionsList2, R.layout.newregion_pick) {
                    @Override
                    public void convert(final ViewHolder holder, final Regions t) {

                        holder.setText(R.id.area_name, t.areaName);
                        if (selectPosition2 == holder.getPosition()) {
                            holder.setTextColor(R.id.area_name, 0xff17b6cc);
                        } else {
                            holder.setTextColor(R.id.area_name, 0xff555555);
                        }

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a drill-down, a pick records the first-level row in
                                // isdianjierji and updates the area id only.
                                isdianjierji = selectPosition1;
                                filter.areaId = t.areaId;
                                areaId = t.areaId;
                                areaid = Long.parseLong(areaId);
                                page = 1;
                                selectPosition2 = holder.getPosition();
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                qy.setBackgroundResource(R.drawable.sanjianhui);
                                tdistrict.setText(t.areaName);
                                choose = false;

                            }
                        });
                    }
                };
            }
            // Both region lists are rebound on every call, so highlights and click handlers match
            // the current selections and choose.
            listView1.setAdapter(listadapter);
            listView2.setAdapter(adaptertwo);
        }
    }


    /**
     * Builds the price list from the rows added by setdata. A tap stores the row's price code,
     * relabels the tab, reloads and closes the panel.
     */
    public void setadapter() {
        houseAdapter = new HouseAdapter<chose>(this, list, R.layout.newregion_pick) {

            @Override
            public void convert(final ViewHolder holder, final chose t) {
                holder.setText(R.id.area_name, t.getName());
                if (selectprice == holder.getPosition()) {
                    holder.setTextColor(R.id.area_name, 0xff17b6cc);
                } else {
                    holder.setTextColor(R.id.area_name, 0xff555555);
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged below redraws the rows so the highlight moves to
                        // this position.
                        selectprice = holder.getPosition();
                        house_pricet.setText(t.getName());
                        price = t.getPrice();
                        realtyDAO.getProductByArea(areaid, 100, price, house, key);
                        ishouseprice = false;
                        houseAdapter.notifyDataSetChanged();
                        show.setVisibility(View.GONE);
                    }
                });


            }
        };
        listview3.setAdapter(houseAdapter);
    }

    public void setadapter2() {
        houseAdapter = new HouseAdapter<String>(this,
                realtyDAO.houslist, R.layout.newregion_pick) {

            @Override
            public void convert(final ViewHolder holder, final String t) {
                // The label is read from houslist by holder position, the same index used for
                // selsecthouse.
                holder.setText(R.id.area_name,
                        realtyDAO.houslist.get(holder.getPosition()));
                if (selsecthouse == holder.getPosition()) {
                    holder.setTextColor(R.id.area_name, 0xff17b6cc);
                } else {
                    holder.setTextColor(R.id.area_name, 0xff555555);
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        selsecthouse = holder.getPosition();
                        // "不限" turns the house-type filter off by setting house to null. Any other
                        // label is sent as it is.
                        if ("不限".equals(t)) {
                            house = null;
                        } else {
                            house = t;
                        }

                        house_typet.setText(t);

                        realtyDAO.getProductByArea(areaid, 100, price, house, key);

                        houseAdapter.notifyDataSetChanged();
                        show.setVisibility(View.GONE);
                        ishousetype = false;
                    }
                });
            }
        };

        listview3.setAdapter(houseAdapter);
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A missing result or location only shows a toast, and the camera stays where it is.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getLocation() == null) {
            Util.showToastView(MapWebActivity.this, "数据获取失败，请返回重试");
        } else {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation());
            if (u == null) {
                Util.showToastView(MapWebActivity.this, "数据获取失败，请返回重试");
            } else {
                if (baiduMap == null) {
                    Util.showToastView(MapWebActivity.this, "数据参数错误，请返回重试");
                } else {
                    // Animates the pan to the looked-up point without changing zoom, so the level
                    // chosen by initMap stays.
                    baiduMap.animateMapStatus(u);
                }

            }

        }
    }

    /**
     * Created in onCreate and started only by the locate button.
     */
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Each flag is true while its level (1 city, 2 district, 3 buildings) may be redrawn by the
     * next zoom change. Drawing a level clears its own flag and sets the other two.
     */
    boolean FLG1 = true;
    boolean FLG2 = true;
    boolean FLG3 = true;

    /**
     * 定位SDK监听函数
     */
    class MyLocationListenner implements BDLocationListener {

        /**
         * Pans to each fix the client reports and keeps the current zoom.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // mapView is null after teardown, so a fix that arrives later is ignored.
            if (location != null && mapView != null) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                baiduMap.animateMapStatus(u);

            }
        }

    }


}
