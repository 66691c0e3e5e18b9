/*
 * Shows a map centred on one property, marks it, and lists nearby points of interest of a chosen
 * category, using the Baidu map, location and POI search SDKs. onCreate reads the property's
 * coordinates from the Intent, draws the map and starts live location, then wires the category
 * strip, the result list and the marker clicks before running the first nearby search. search()
 * sends an asynchronous request whose answer arrives in onGetPoiResult, which adds markers and
 * rows and turns load-more on or off. Fields such as searchpage, clear, selection and hpostion are
 * shared between these callbacks and decide whether a result replaces or extends what is already
 * shown. A button also hands navigation to an installed map app.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.util.TextUtil;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.HousedetailActivityBinding;
import com.lzy.widget.HeaderScrollHelper;
import com.belvovia.adapter.HuxingAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the XListView listener, so the list's load-more gesture reaches onLoadMore with the
 * list id passed at registration.
 */
public class HouseDetailMapActivity extends BaseActivity implements XListView.IXListViewListener {
    private HousedetailActivityBinding binding;
    /**
     * Category labels for the horizontal strip; an item's index is the value stored in hpostion
     * and also picks the marker icon.
     */
    private ArrayList<String> list = new ArrayList<>();
    private HuxingAdapter adapter;
    private String lati, longti, realty_name, realty_address;
    private double lati1, longti1;
    /**
     * Index of the selected category, taken from the "pos" extra (0 if absent) and updated on each
     * strip click.
     */
    private int hpostion = 0;
    private MapView mMapView = null;
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener;
    /**
     * Zero-based result page requested by the next search; reset to 0 on a category change and
     * increased by onLoadMore.
     */
    private int searchpage = 0;
    /**
     * The property's own position, used to redraw its marker whenever the map is cleared.
     */
    private LatLng point;
    /**
     * Backing list of the result adapter; pages are appended to it and it is emptied only when
     * clear is set.
     */
    private List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
    private String key = "公交站";
    private CommonAdapter commonAdapter;
    /**
     * Adapter position of the highlighted row, or -1 when no row is highlighted.
     */
    private int selection = -1;
    /**
     * Set by a category click so the next POI result wipes old markers and rows before adding new
     * ones.
     */
    private boolean clear;
    private ViewTreeObserver viewTreeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hpostion must be read before the keyword is chosen at the end of onCreate and before the
        // adapter is built.
        hpostion = getIntent().getIntExtra("pos", 0);
        lati = getIntent().getStringExtra("lati");
        longti = getIntent().getStringExtra("longti");
        // Both coordinate extras must be numeric strings: a missing extra gives a
        // NullPointerException and bad text a NumberFormatException, either of which ends
        // onCreate.
        lati1 = Double.valueOf(lati);
        longti1 = Double.valueOf(longti);
        realty_name = getIntent().getStringExtra("realty_name");
        realty_address = getIntent().getStringExtra("realty_address");
        // Six labels, in the same order as the icon and keyword choices keyed on hpostion.
        list.add("交通");
        list.add("学校");
        list.add("餐饮");
        list.add("购物");
        list.add("医院");
        list.add("银行");
        binding = DataBindingUtil.setContentView(this, R.layout.housedetail_activity);

        // The search instance exists before any search, but its listener is attached later, just
        // before the first search() call.
        mPoiSearch = PoiSearch.newInstance();
        mMapView = binding.bmapView;
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        point = new LatLng(lati1, longti1);
        // Marker for the property itself; it has no title, which the marker click handler relies
        // on to show the property name.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // Centres the camera on the property at zoom 15, the same level used whenever the view is
        // recentred later.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(15)
                .build();
        mBaiduMap.addOverlay(option);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //实例定位服务，LocationClient类必须在主线程中声明
        mLocationClient = new LocationClient(this);
        //配置定位参数
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);//打开gps
        locationClientOption.setCoorType("bd09ll");//设置坐标类型
        // With a 1000 ms scan span the location client reports repeatedly, and each report moves
        // the my-location dot through MyLocationListener.
        locationClientOption.setScanSpan(1000);//设置扫描间隔时间（单位：毫秒）
        mLocationClient.setLocOption(locationClientOption);//设置定位参数
        //设置监听函数
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //启动定位sdk
        mLocationClient.start();

        binding.realtyName.setText(realty_name);
        binding.address.setText(realty_address);
        // The map's width is only known after layout, so its height is set in a one-shot global
        // layout callback.
        viewTreeObserver = binding.bmapView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first stops the height change, which triggers another
                // layout, from running this callback again.
                binding.bmapView.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                // Keeps a 375:333 width-to-height ratio with integer division; for a width of 1080
                // px, 1080 * 333 = 359640 and 359640 / 375 gives a height of 959 px.
                int height = (binding.bmapView.getWidth() * 333) / 375;
                ViewGroup.LayoutParams layoutParams = binding.bmapView.getLayoutParams();
                layoutParams.height = height;
                binding.bmapView.setLayoutParams(layoutParams);

            }
        });
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Opens a picker of external map apps; the picked index selects which launcher method
        // runs.
        binding.natives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"百度地图"};
                OptionPicker picker = new OptionPicker(HouseDetailMapActivity.this, items);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("选择地图");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {
                        if (position == 0) {
                            startBaiduMap();
                        } else if (position == 1) {
                            startGaoDeMap();
                        }
                    }
                });
                picker.show();
            }
        });

                binding.topViewText.setText("周边配套");
                // Tells the header scroll layout that the result list is the inner view that
                // scrolls once the header has collapsed.
                binding.mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                    @Override
                    public View getScrollableView() {
                        return binding.list;
                    }
                });
                // The adapter receives hpostion so the strip first highlights the category passed
                // in the Intent.
                adapter = new HuxingAdapter(list, this, hpostion);
                binding.horizontal.setAdapter(adapter);
                binding.horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // These resets make the next result replace, not extend, the list: clear
                        // wipes old data, selection drops the highlight and searchpage restarts at
                        // the first page.
                        clear = true;
                        selection = -1;
                        searchpage = 0;
                        // positionw is the strip adapter's highlight index; notifyDataSetChanged
                        // redraws the strip with the new highlight.
                        adapter.positionw = position;
                        hpostion = position;
                        adapter.notifyDataSetChanged();
                        // The clicked label becomes the keyword, and onLoadMore reuses it for
                        // later pages.
                        key = list.get(position);
                        search(key);

                    }
                });
                // Refresh stays off for good; load-more stays off until a result reports pages
                // beyond the one just requested.
                binding.list.setPullRefreshEnable(false);
                binding.list.setPullLoadEnable(false);
                binding.list.setXListViewListener(this, 0);

                onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
                    // 查询结果
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {

                        // Results arrive asynchronously; a null result or any error code takes the
                        // empty branch below.
                        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            List<OverlayOptions> options = new ArrayList<OverlayOptions>();
                            // Compares the total page count with the zero-based index just
                            // requested to decide whether load-more stays available.
                            if (poiResult.getTotalPageNum() > searchpage) {
                                binding.list.setPullLoadEnable(true);
                            } else {
                                binding.list.setPullLoadEnable(false);
                            }
                            // For a new category the map is cleared, so the property marker is put
                            // back into the same batch as the new POI markers.
                            if (clear) {
                                poiInfoList.clear();
                                mBaiduMap.clear();
                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);
                                //构建MarkerOption，用于在地图上添加Marker
                                OverlayOptions 	option = new MarkerOptions()
                                        .position(point)
                                        .icon(bitmap);
                                options.add(option);
                            }

                            // Cleared after the first successful page, so later pages of the same
                            // category are appended.
                            clear = false;
                            BitmapDescriptor bitmap = null;
                            // Picks the marker icon by category index, in the same order as the
                            // labels in list.
                            if (hpostion == 0) {
                                //加载图标
                                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapgongjiao);
                            } else if (hpostion == 1) {
                                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapxuexiao);
                            } else if (hpostion == 2) {
                                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapcanyin);
                            } else if (hpostion == 3) {
                                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapgouwu);
                            } else if (hpostion == 4) {
                                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapyiyuan);
                            } else if (hpostion == 5) {
                                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapyinhang);
                            }

                            // Each POI marker takes the POI name as its title, which the marker
                            // click handler shows in the info window.
                            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                                //构建MarkerOption，用于在地图上添加Marker
                                OverlayOptions overlayOptions = new MarkerOptions()
                                        .position(poiResult.getAllPoi().get(i).location)
                                        .icon(bitmap)
                                        .title(poiResult.getAllPoi().get(i).name);
                                options.add(overlayOptions);

                                LatLng point = new LatLng(lati1, longti1);
                                //计算2点之间直线距离
                                double jl = DistanceUtil.getDistance(point, poiResult.getAllPoi().get(i).location);
                                // A distance of 0 is replaced by the straight-line distance from
                                // the property, truncated to whole metres, so each row shows a
                                // figure.
                                if (poiResult.getAllPoi().get(i).distance == 0) {
                                    poiResult.getAllPoi().get(i).setDistance((int) DistanceUtil.getDistance(point, poiResult.getAllPoi().get(i).location));
                                }
                            }

                            // Appending here and then calling setAdapter shows the new page under
                            // the earlier ones.
                            poiInfoList.addAll(poiResult.getAllPoi());
                            binding.kong.setVisibility(View.GONE);
                            setAdapter();
                           // All markers of this page, plus the property marker on a fresh
                           // category, go onto the map in one call.
                           mBaiduMap.addOverlays(options);

                        } else {
                            // On a failed or empty search, load-more is switched off and the empty
                            // view is shown before the list size is checked again.
                            binding.list.setPullLoadEnable(false);
                            binding.kong.setVisibility(View.VISIBLE);
                            // clear is not reset in this branch, so the next successful result for
                            // the category also starts from an empty map and list.
                            if (clear) {
                                poiInfoList.clear();
                                mBaiduMap.clear();
                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);
                                //构建MarkerOption，用于在地图上添加Marker
                                OverlayOptions 	option = new MarkerOptions()
                                        .position(point)
                                        .icon(bitmap);
                                MapStatus mMapStatus = new MapStatus.Builder()
                                        .target(point)
                                        .zoom(15)
                                        .build();
                                mBaiduMap.addOverlay(option);
                                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                                mBaiduMap.setMapStatus(mMapStatusUpdate);
                                //开启定位图层
                                mBaiduMap.setMyLocationEnabled(true);
                            }

                            // When earlier pages are still in the list the empty view is hidden
                            // again, so only a truly empty list shows it.
                            if (poiInfoList.size() == 0) {
                                binding.kong.setVisibility(View.VISIBLE);
                            } else {
                                binding.kong.setVisibility(View.GONE);
                            }
                            setAdapter();
                        }

                    }

                    // Has no @Override, unlike the handler below it, which takes a
                    // PoiDetailSearchResult.
                    public void onGetPoiDetailResult(PoiDetailResult result) {

                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailSearchResult result) {

                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult result) {

                    }
                };
        //创建信息窗口及点击事件
                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // The info window content is a layout inflated fresh for every click.
                        View view = View.inflate(HouseDetailMapActivity.this, R.layout.markwindow, null);

                        TextView t = (TextView) view.findViewById(R.id.txt);
                        // Markers without a title, which here means the property marker, show the
                        // property name instead.
                        if (TextUtil.isEmpty(marker.getTitle())) {
                            t.setText(realty_name);
                        } else {
                            t.setText(marker.getTitle());
                        }

                        //创建InfoWindow的点击事件监听者
                        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                                mMapView.getMap().hideInfoWindow();

                            }
                        };
                        //创建InfoWindow
                        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), -60, listener);
                        // Returning true below marks the click as handled by this listener.
                        mMapView.getMap().showInfoWindow(mInfoWindow);
                        return true;
                    }
                });

                // Attaching the listener before the first search() ensures its answer is delivered
                // to onGetPoiResult.
                mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);

                // Maps the starting category index to its search keyword; indexes outside 0 to 5
                // keep the field's initial keyword.
                if (hpostion == 0) {
                    key = "公交站";
                } else if (hpostion == 1) {
                    key = "学校";
                } else if (hpostion == 2) {
                    key = "餐饮";
                } else if (hpostion == 3) {
                    key = "购物";
                } else if (hpostion == 4) {
                    key = "医院";
                } else if (hpostion == 5) {
                    key = "银行";
                }
                // First search of the screen; clear is still false, so the property marker added
                // above stays on the map.
                search(key);
        }

        /**
         * Builds the list adapter on first use over poiInfoList; later calls only redraw, since
         * the adapter reads that same list.
         */
        private void setAdapter () {
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<PoiInfo>(this, poiInfoList, R.layout.map_list_item) {
                    @Override
                    public void convert(final ViewHolder holder, final PoiInfo poiInfo) {
                        // The row whose position equals selection gets the highlighted icon and
                        // blue text; all other rows are grey.
                        if (selection == holder.getPosition()) {
                            holder.setBackgroundResource(R.id.icon, R.mipmap.dingweilan);
                            holder.setTextColor(R.id.name, 0xff27A0FF);
                            holder.setTextColor(R.id.info, 0xff27A0FF);
                            holder.setTextColor(R.id.distanc, 0xff27A0FF);
                        } else {
                            holder.setBackgroundResource(R.id.icon, R.mipmap.dingweihui);
                            holder.setTextColor(R.id.name, 0xff8D8D8D);
                            holder.setTextColor(R.id.info, 0xff8D8D8D);
                            holder.setTextColor(R.id.distanc, 0xff8D8D8D);
                        }
                        holder.setText(R.id.name, poiInfo.name);
                        holder.setText(R.id.info, poiInfo.address);
                        // The distance is shown in metres, either as returned by the search or as
                        // computed in onGetPoiResult.
                        holder.setText(R.id.distanc, poiInfo.distance + "m");
                        holder.setOnClickListener(R.id.clic, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Storing the tapped position and redrawing moves the highlight to
                                // this row.
                                selection = holder.getPosition();
                                commonAdapter.notifyDataSetChanged();
                                View view = View.inflate(HouseDetailMapActivity.this, R.layout.markwindow, null);
                                TextView t = (TextView) view.findViewById(R.id.txt);
                                t.setText(poiInfo.name);
                                //创建InfoWindow的点击事件监听者
                                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                                    public void onInfoWindowClick() {
                                        mMapView.getMap().hideInfoWindow();
                                    }
                                };
                                //创建InfoWindow
                                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), poiInfo.location, -60, listener);
                                mMapView.getMap().showInfoWindow(mInfoWindow);

                                // After the info window opens at the POI, the camera recentres on
                                // it at zoom 15.
                                MapStatus mMapStatus = new MapStatus.Builder()
                                        .target(poiInfo.location)
                                        .zoom(15)
                                        .build();
                                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                                mBaiduMap.setMapStatus(mMapStatusUpdate);

                            }
                        });

                    }
                };
                binding.list.setAdapter(commonAdapter);
            } else {
                commonAdapter.notifyDataSetChanged();

            }
        }

        /**
         * Sends an asynchronous nearby search around the property; the answer is handled in
         * onGetPoiResult.
         */
        private void search (String key){
                // In the first category the label is not used as keyword; the fixed keyword from
                // the field initialiser is always searched instead.
                if (hpostion == 0) {
                    key = "公交站";
                }
                // Results are limited to a 2000 m radius around the property, one page per call,
                // numbered by searchpage.
                PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption()
                        .keyword(key)// 检索关键字
                        .location(new LatLng(lati1, longti1))// 检索中心点
                        .radius(2000)// 检索半径，单位：米
                        .pageNum(searchpage)// 分页编号
                        .radiusLimit(true)// 获取结果是否限制在指定半径范围内
                        .scope(2);// 检索结果详细程度
                mPoiSearch.searchNearby(poiNearbySearchOption);
            }

            /**
             * 定位服务监听函数
             */
            public class MyLocationListener extends BDAbstractLocationListener {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Once onDestroy has set mMapView to null, late location reports are ignored
                    // here instead of reaching a destroyed map.
                    if (bdLocation == null || mMapView == null) {
                        return;
                    }
                    // Copies accuracy radius, direction and coordinates from the fix into the
                    // my-location layer.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(bdLocation.getDirection())
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude())
                            .build();
                    mBaiduMap.setMyLocationData(locData);

                }
            }

            /**
             * The map view's lifecycle calls follow the activity's.
             */
            @Override
            protected void onResume () {
                super.onResume();
                //生命周期管理
                mMapView.onResume();
            }

            @Override
            protected void onPause () {
                super.onPause();
                //生命周期管理
                mMapView.onPause();
            }

            @Override
            protected void onDestroy () {
                super.onDestroy();
                // 关闭图层定位
                mBaiduMap.setMyLocationEnabled(false);
                // mMapView is destroyed and then nulled so the location listener stops using it,
                // and the location client is stopped afterwards.
                mMapView.onDestroy();
                mMapView = null;
                mLocationClient.stop();
            }

            /**
             * Empty because pull-to-refresh is disabled on the list.
             */
            @Override
            public void onRefresh ( int id){

            }

            @Override
            public void onLoadMore ( int id){
                // Requests the next page with the current keyword; since clear stays false, the
                // result is appended.
                searchpage++;
                search(key);
            }



            private void startGaoDeMap () {
                // Builds a navigation Intent with the property's coordinates, restricted to one
                // map app's package.
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        android.net.Uri.parse("androidamap://navi?sourceApplication=amap&lat="  + lati1 + "&lon=" + longti1 + "&dev=1&style=0"));
                intent.setPackage("com.autonavi.minimap");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The app is launched only if its package is installed; otherwise a short toast is
                // shown.
                if (isInstallByread("com.autonavi.minimap")) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
                }

            }

            /**
             * Opens driving directions from the user's position to the property in the Baidu Map
             * app.
             */
            private void startBaiduMap () {
                Intent intent = null;
                try {
                    // Intent.getIntent parses an intent: URI whose scheme and package name which
                    // app receives it.
                    intent = Intent.getIntent("intent://map/direction?" +
                            "destination=latlng:" +  lati1  + "," + longti1 + "|name:&" +        //终点
                            "origin=我的位置" +          //起点
                            "&mode=driving?" +           //导航路线方式
                            "ion=我的位置&"+
                            "referer=Autohome|GasStation#Intent;" +
                            "scheme=bdapp;package=com.baidu.BaiduMap;end");
                } catch (Exception e) {
                    // A parse failure is only printed, which leaves intent null.
                    e.printStackTrace();
                }

                // The Baidu Map package must be installed before starting; otherwise a toast is
                // shown instead.
                if (isInstallByread("com.baidu.BaiduMap")) {
                    startActivity(intent); //启动调用
                } else {
                    Toast.makeText(this, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
                }
            }

            private boolean isInstallByread (String packageName){
                // An app counts as installed when the package manager knows its package.
                try {
                    getPackageManager().getPackageInfo(packageName, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

        }
