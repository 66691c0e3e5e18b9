/*
 * Lets a passenger choose the taxi start place, either the app's current address or a place found
 * by keyword, and writes it into the shared current TaxiOrder held by the application object.
 * Typing in the keyword field sends a suggestion request scoped to a city, and the results fill
 * the list through setListView. Tapping a suggestion geocodes its city and key, and the geocode
 * callback stores the address and coordinates, sets RESULT_OK and finishes. findViews must run
 * before setListeners, because it creates the views and both Baidu searchers that the listeners
 * use. Both searchers are released in onDestroy.
 */
package com.belvovia.taxi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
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
import com.belvovia.taxi.adapter.AdapterSuggestionAddress;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.ClearEditTextAddSearchSign;
import com.belvovia.taxi.util.Constant;

import java.util.List;

/**
 * Implements Handler.Callback so that the Handler built in onCreate delivers its messages to
 * handleMessage on this activity.
 */
public class ReserveStartPlaceActivity extends BaseActivity implements
		Constant, Handler.Callback {

	private TextView tvTitle;
	private LinearLayout backLayout;
	private Button backBtn;
	GeoCoder mSearch;
	private BelvoviaApp myApp;
	private Handler handler;
	private LinearLayout currentAddressLinearLayout;

	PopupWindow pop;
	View view;
	Thread thread;

	private ListView listView;
	private TextView curentAddressTxt;
	AddressInfo currentAddress;
	private LinearLayout currentLinearLayoutLast;
	private LinearLayout myAddressLayout;
	private LinearLayout otherLayout, homeLayout, companyLayout;
	private TextView otherText, homeText, companyText;
	AddressInfo otherAddress, homeAddress, companyAddress;

	private ClearEditTextAddSearchSign keywordEdit;
	SuggestionSearch mSuggestionSearch;

	private AdapterSuggestionAddress adapterSuggestion;
	private AddressInfo addressInfo;
	private ImageView addressTypeImage;
	
	InputMethodManager manager;

	/**
	 * Returns the handler created in onCreate, so it is null if called before onCreate has run.
	 */
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_reserve_start_place);
		// The cast requires the application class to be BelvoviaApp, which holds the current
		// address, location and taxi order used throughout.
		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);
		findViews();
		setListeners();

		currentAddress = new AddressInfo();
		currentAddress = myApp.getCurAddressInfo();
		// With no known current address, the row offering it is hidden, and the click listener in
		// setListeners also ignores taps in that case.
		if(currentAddress != null){
			curentAddressTxt.setText(currentAddress.getName());
		}
		else{
			currentLinearLayoutLast.setVisibility(View.GONE);
		}
		
		// onTouchEvent uses this manager, so a touch arriving before onCreate finishes would find
		// it null.
		manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

	}
	
	
	 //触摸事件就隐藏
	  public boolean onTouchEvent(MotionEvent event) {
		    // Only press events that reach the activity, that is, touches no child view consumed,
		    // hide the keyboard of the focused view, and only when that view is attached to a
		    // window.
		    if (event.getAction() == MotionEvent.ACTION_DOWN) {
		        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
		            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		        }
		    }
		    return super.onTouchEvent(event);
		}


	private void findViews() {
		curentAddressTxt = (TextView) findViewById(R.id.curentAddressTxt);
		otherText = (TextView) findViewById(R.id.otherText);
		homeText = (TextView) findViewById(R.id.homeText);
		companyText = (TextView) findViewById(R.id.companyText);
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		myAddressLayout = (LinearLayout) findViewById(R.id.myAddressLayout);
		homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
		companyLayout = (LinearLayout) findViewById(R.id.companyLayout);
		currentAddressLinearLayout = (LinearLayout) findViewById(R.id.currentAddressLinearLayout);
		currentLinearLayoutLast = (LinearLayout) findViewById(R.id.currentLinearLayoutLast);
		otherLayout = (LinearLayout) findViewById(R.id.other33Layout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		myAddressLayout = (LinearLayout) findViewById(R.id.myAddressLayout);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		keywordEdit = (ClearEditTextAddSearchSign) findViewById(R.id.keywordEdit);
		tvTitle.setText(getResources().getString(R.string.reserve_start));
		listView = (ListView) findViewById(R.id.listView);
		addressInfo = (AddressInfo) getIntent().getSerializableExtra("address");
		addressTypeImage = (ImageView) findViewById(R.id.addressTypeImage);

		mSuggestionSearch = SuggestionSearch.newInstance();
		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
			public void onGetSuggestionResult(SuggestionResult res) {
				// A null result or one with no suggestions leaves the list showing whatever it
				// showed before.
				if (res == null || res.getAllSuggestions() == null) {
					return;
				}
				setListView(res.getAllSuggestions());
			}
		};
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);

		// 初始化搜索模块，注册搜索事件监听
		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener getoCoderlistener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// On failure the activity shows a toast and stays open, so the user can pick
				// another suggestion.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					myApp.displayToast(getResources().getString(
							R.string.no_address));
					return;
				} else {
					System.out.println(result.getAddress());
					// The app's order is changed in place and then stored again, and coordinates
					// are kept as strings, so a latitude of 18.25 becomes "18.25".
					TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
					taxiOrder.setStartAddr(result.getAddress());
					taxiOrder.setStartLat(result.getLocation().latitude+"");
					taxiOrder.setStartLng(result.getLocation().longitude+"");
					myApp.setCurTaxiOrder(taxiOrder);
					Intent data = new Intent();
					// The result Intent carries no data: the caller must read the start place from
					// the app's current TaxiOrder.
					setResult(RESULT_OK, data);
					finish();
				}
			}

			// This class only issues forward geocode requests, so this callback just logs the call
			// and returns.
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}

			}
		};
		mSearch.setOnGetGeoCodeResultListener(getoCoderlistener);
	}

	/**
	 * Each suggestion result replaces the adapter and the click listener, and the listener
	 * captures this exact list, so a tap's position always indexes the list that is currently
	 * shown.
	 */
	public void setListView(final List<SuggestionResult.SuggestionInfo> list) {
		adapterSuggestion = new AdapterSuggestionAddress(
				ReserveStartPlaceActivity.this, list);
		listView.setAdapter(adapterSuggestion);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SuggestionResult.SuggestionInfo info = list.get(position);
				// Geocoding is asynchronous, and its result arrives in the listener registered in
				// findViews.
				mSearch.geocode(new GeoCodeOption().city(info.city).address(
						info.key));
			}
		});
	}

	private void setListeners() {

		currentAddressLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
				// Taps do nothing when no current address was available in onCreate.
				if (currentAddress != null) {
					taxiOrder.setStartAddr(currentAddress.getName());
					taxiOrder.setStartLat(currentAddress.getLati() + "");
					taxiOrder.setStartLng(currentAddress.getLongi() + "");
					myApp.setCurTaxiOrder(taxiOrder);
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		keywordEdit.addTextChangedListener(new TextWatcher() {

			// The text is trimmed, so input of only spaces counts as empty: it restores the
			// saved-address and current-address rows and sends no request.
			public void afterTextChanged(Editable s) {
				String keywordStr = s.toString().trim();
				if (keywordStr.equals("")) {
	                myAddressLayout.setVisibility(View.VISIBLE);
	                currentLinearLayoutLast.setVisibility(View.VISIBLE);
				} else {
					currentLinearLayoutLast.setVisibility(View.GONE);
	                myAddressLayout.setVisibility(View.GONE);
					String cityName = null;
					// The city comes from the app's current location, and a missing city or the
					// literal string "null" falls back to a fixed default city.
					if (myApp.getCurLocation() != null) {
						cityName = myApp.getCurLocation().getCity();
					}
					if (cityName == null || cityName.equals("null")) {
						cityName = "三亚";
					}
					// A request goes out on every text change, and whichever result arrives
					// replaces the list through setListView.
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(keywordStr).city(cityName));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * The dialog can be cancelled with back, which dismisses it, and it is stored in the dialog
	 * field so closeProgressDialog can close it.
	 */
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.submiting_title));
		dialog.setCancelable(true); // DIALOG可以取消
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// 实现OnCancelListener接口重写其方法

			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	ProgressDialog dialog = null;

	// 取消进度框
	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Any message closes the progress dialog, and returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		int what = msg.what;

		return false;
	}

	@Override
	protected void onDestroy() {
		// Both searchers are destroyed before super.onDestroy, after which no more search
		// callbacks should reach this activity.
		mSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

}
