/*
 * Lets the passenger pick a trip destination, either by typing a keyword or by tapping a saved
 * history entry. Typing drives the Baidu suggestion search, whose results replace the list.
 * Tapping a suggestion starts a geocode request, and its callback builds a TaxiOrder with the
 * app's current location as the start and the geocoded place as the end. Both paths store the
 * order on the shared application object and then call submitOrder, which closes this page and
 * opens the order confirmation page, so the order travels through the application rather than the
 * intent. The search objects created in findViews are destroyed in onDestroy.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterHistoryEndAddrss;
import com.belvovia.taxi.adapter.AdapterSuggestionAddress;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.ClearEditTextAddSearchSign;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

/*
 目的地，既是搜索页面
 */
public class EndPlaceActivity extends Activity  implements Constant,Handler.Callback {
    /**
     * Created in onCreate with this activity as its callback, so messages sent to it reach
     * handleMessage; getHandler returns it.
     */
    private Handler handler;
    private Button backBtn;
    private LinearLayout backLayout;
    private ClearEditTextAddSearchSign keywordEdit;
    private ListView historyAddrListView,listView;
    /**
     * Backing list for the plain adapter that findViews puts on listView first; onCreate adds the
     * one saved address string to it.
     */
    private List<String> adressList;
    private AdapterSuggestionAddress adapterSuggestion;
    private AdapterHistoryEndAddrss adapterHistory;
    private TextView tvTitle;
    private BelvoviaApp myApp;
    /**
     * Taken from the launching intent's "carCode" extra at the end of onCreate.
     */
    private String carCode;
    /**
     * Created in findViews and destroyed in onDestroy; its listener hands each non-null result to
     * setListView.
     */
    SuggestionSearch mSuggestionSearch;
    private LinearLayout myAddressLayout,homeLayout,companyLayout,otherLayout;
    private ImageView addressTypeImage;
    AddressInfo homeAddress,companyAddress,otherAddress;
    PopupWindow pop;
    Thread thread;
    View view;
    /**
     * 地理编码检索
     */
    GeoCoder mSearch;
    private AddressInfo addressInfo;

    public Handler getHandler() {
        return handler;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taxi_end_place);
        // The list is created only if absent and then receives the saved entry, so a fresh
        // instance starts with exactly one element: the value stored under "adress", or the
        // default given to getString when that key is missing.
        if (adressList == null) {
            adressList = new ArrayList<String>();
        }
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        String string = sp.getString("adress", "");
        // The list is filled before findViews runs, because findViews wraps adressList in the
        // first adapter of listView.
        adressList.add(string);
        myApp = (BelvoviaApp) getApplication();
        handler = new Handler(this);
        findViews();
        setListeners();
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        carCode = getIntent().getStringExtra("carCode");
    }

    /**单击空白区域隐藏输入状态*/
    InputMethodManager manager;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each finger-down that reaches the activity itself, the keyboard is hidden for
        // whichever view holds focus; the event still goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setData()
    {
    }
    private SharedPreferences sp;
    private void findViews() {

        // The title id comes from a library's resource class rather than this app's R, and the
        // setText call below needs the layout to contain a view with that id.
        tvTitle= (TextView) findViewById(io.rong.imkit.R.id.title);
        myAddressLayout= (LinearLayout) findViewById(R.id.myAddressLayout);
        homeLayout= (LinearLayout) findViewById(R.id.homeLayout);
        companyLayout= (LinearLayout) findViewById(R.id.companyLayout);
        otherLayout= (LinearLayout) findViewById(R.id.other33Layout);
        backLayout= (LinearLayout) findViewById(R.id.leftLayout);
        backBtn= (Button) findViewById(R.id.leftBtn);
        keywordEdit= (ClearEditTextAddSearchSign) findViewById(R.id.keywordEdit);
        tvTitle.setText(getResources().getString(R.string.goal));
        listView= (ListView) findViewById(R.id.listView);
        historyAddrListView= (ListView) findViewById(R.id.historyAddrListView);
        addressInfo= (AddressInfo) getIntent().getSerializableExtra("address");
        addressTypeImage= (ImageView) findViewById(R.id.addressTypeImage);
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        // Results reach this listener after the text watcher in setListeners calls
        // requestSuggestion.
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // After the null check the suggestions are passed to setListView, which shows
                // them in the list.
                if (res == null || res.getAllSuggestions() == null) {
                    //没有找到检索结果
                    return;
                }
                setListView(res.getAllSuggestions());
            }
        };
        //设置建议搜索的结果监听
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener getoCoderlistener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null result or any error code only shows a toast, and no order is built.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    myApp.displayToast("无法获取地址位置信息，请稍后再试");
                } else {
                    // Without a located start point no order can be made, so the user is asked to
                    // locate first.
                    if(myApp.getCurAddressInfo()==null){
                        myApp.displayToast("无当前位置，请先定位。");
                    } else {
                        System.out.println(result.getAddress());
                        // The previous order is cleared and a new TaxiOrder stored, so no fields
                        // from an earlier order carry over. Coordinates become strings by
                        // concatenation; for example, a latitude of 18.25 is stored as "18.25".
                        myApp.setCurTaxiOrder(null);
                        TaxiOrder curTaxiOrder = new TaxiOrder();
                        curTaxiOrder.setStartAddr(myApp.getCurAddressInfo().getName());
                        curTaxiOrder.setStartLat(myApp.getCurAddressInfo().getLati() + "");
                        curTaxiOrder.setStartLng(myApp.getCurAddressInfo().getLongi() + "");
                        curTaxiOrder.setEndAddr(result.getAddress());
                        curTaxiOrder.setEndLat(result.getLocation().latitude + "");
                        curTaxiOrder.setEndLng(result.getLocation().longitude + "");
                        myApp.setCurTaxiOrder(curTaxiOrder);
                        //跳转到确认订单界面
                        submitOrder(curTaxiOrder);
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Only logs; this page acts on forward geocoding results.
                Log.d("TAXI_PASSENGER","onGetReverseGeoCodeResult");
            }
        };
        mSearch.setOnGetGeoCodeResultListener(getoCoderlistener);

        // At first listView shows the saved address list, and setListView later swaps in a
        // suggestion adapter on the same view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, adressList);
        listView.setAdapter(adapter);
    }
    /*
        传入建议关键字汇总建议查询结果
     */
    public void setListView(final List<SuggestionResult.SuggestionInfo> list)
    {
        // Each call builds a new adapter and re-registers the click listener, so the list and the
        // tap handling always match the latest suggestion result. The listener captures that
        // result's list, so a tapped position indexes into it.
        adapterSuggestion=new AdapterSuggestionAddress(EndPlaceActivity.this,list);
        listView.setAdapter(adapterSuggestion);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                // The tapped suggestion's city and key become the geocode query. The answer
                // arrives asynchronously in onGetGeoCodeResult, which builds and submits the
                // order.
                SuggestionResult.SuggestionInfo s=list.get(position);
                System.out.println("关键字解析："+s.key);
                // 主动发起Geo检索请求
                mSearch.geocode(new GeoCodeOption().city(s.city).address(s.key));
            }
        });
    }

    /**
     * Fills the history list and makes a tap on an entry submit an order directly from the entry's
     * stored name and coordinates, with no geocoding step.
     */
    public void setHistoryListView(final List<AddressInfo> list)
    {
        adapterHistory=new AdapterHistoryEndAddrss(EndPlaceActivity.this,list);
        historyAddrListView.setAdapter(adapterHistory);
        historyAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long id) {
                // A current location is required for the start point; without one, a tap only
                // shows a toast.
                if(myApp.getCurAddressInfo()==null){
                    myApp.displayToast("无当前位置，请先定位。");
                } else {
                    AddressInfo addressInfo =list.get(position);
                    // A null entry in the list does nothing when tapped.
                    if(addressInfo!=null){
                        // Unlike the geocode path, the order filled here is whatever the
                        // application's getter returns right after the reset.
                        myApp.setCurTaxiOrder(null);
                        TaxiOrder curTaxiOrder = myApp.getCurTaxiOrder();
                        curTaxiOrder.setStartAddr(myApp.getCurAddressInfo().getName());
                        curTaxiOrder.setStartLat(myApp.getCurAddressInfo().getLati() + "");
                        curTaxiOrder.setStartLng(myApp.getCurAddressInfo().getLongi() + "");
                        curTaxiOrder.setEndAddr(addressInfo.getName());
                        curTaxiOrder.setEndLat(addressInfo.getLati()+"");
                        curTaxiOrder.setEndLng(addressInfo.getLongi()+"");
                        myApp.setCurTaxiOrder(curTaxiOrder);
                        submitOrder(curTaxiOrder);
                    }
                }
            }
        });
    }
    private void setListeners() {
        // Both the back button and the layout around it close the page.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The text is trimmed, so input made only of spaces counts as empty.
                String keywordStr=s.toString().trim();
                // Empty input shows myAddressLayout again; any other text hides it and requests
                // suggestions.
                if(keywordStr.equals("")){
                    myAddressLayout.setVisibility(View.VISIBLE);
                }else
                {
                    myAddressLayout.setVisibility(View.GONE);
                    // The city comes from the app's current location. When there is no location,
                    // or its city is null or the literal text "null", a fixed default city is
                    // used, so the request always carries a city.
                    String cityName=null;
                    if(myApp.getCurLocation()!=null)
                        cityName=myApp.getCurLocation().getCity();
                    if(cityName==null||cityName.equals("null"))cityName="三亚";
                    // Every edit sends a new request, and its results arrive in the suggestion
                    // listener set in findViews.
                    mSuggestionSearch
                            .requestSuggestion(new SuggestionSearchOption()
                                    .keyword(keywordStr).city(cityName));

                }

            }
        });
    }

    /**
     * Only checks that the order has a start address. The confirmation page is started without
     * extras; both callers store the order on the application before calling this.
     */
    public void submitOrder(TaxiOrder curTaxiOrder) {

        if (CommMethod.isEmpty(curTaxiOrder.getStartAddr())) {
            myApp.displayToast("当前无位置信息，请先定位。");
        } else {
            // finish is called before the next page starts, so pressing back on the confirmation
            // page does not return here.
            finish();
            Intent i=new Intent(EndPlaceActivity.this,OrderComfirmActivity.class);
            startActivity(i);
        }

    }

    ProgressDialog dialog = null;

    /**
     * Shows a cancelable wait dialog, and cancelling it only dismisses it. A one-off timer closes
     * the dialog after 10 * 1000 ms = 10 seconds, even if no reply arrives.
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
        //10秒如果没接到请求，自动关闭loading
        new Handler().postDelayed(new Runnable() {
            public void run() {
                System.out.println("10秒没有回复，关闭loading");
                closeProgressDialog();
            }
        }, 10 * 1000);
    }

    /**
     * Can be called more than once: the null check and the reset make later calls do nothing.
     */
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Every message closes the wait dialog first. Returning false lets the Handler's own
        // handleMessage run as well.
        closeProgressDialog();
        int what=msg.what;
        switch (what) {

            case 20006:
                closeProgressDialog();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Both search objects created in findViews are destroyed before the superclass teardown.
        mSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("TAXI_PASSENGER", "onResume");
        super.onResume();
    }

}
