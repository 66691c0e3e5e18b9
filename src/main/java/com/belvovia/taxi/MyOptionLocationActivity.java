/*
 * Lets the user pick a place and hands it back through the shared application object. Typing in
 * the keyword box asks the suggestion search for matches in the current city, and the list shows
 * them; picking a suggestion geocodes it to coordinates. On start, if the app already holds a
 * current address, its coordinates are reverse-geocoded so the list can show nearby points of
 * interest. Every successful pick stores an AddressInfo with setCurAddressInfo, returns RESULT_OK
 * with an empty Intent and finishes, so callers read the choice from the application. Both search
 * clients are created in findViews and released in onDestroy.
 */
package com.belvovia.taxi;

import android.app.Activity;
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterPoiInfoAddress;
import com.belvovia.taxi.adapter.AdapterSuggestionAddress;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.util.ClearEditText;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class MyOptionLocationActivity extends Activity implements Constant,
		Handler.Callback {

	private Button backBtn;
	private LinearLayout backLayout;
	private TextView tvTitle;
	private ClearEditText keywordEdit;
	private ImageView addressTypeImage;
	private ListView listView;
	private Handler handler;
	Thread thread;
	private BelvoviaApp myApp;
	/**
	 * Address being built; replaced by a fresh object whenever a list item is clicked, then given
	 * coordinates by the geocode callback.
	 */
	private AddressInfo addressInfo;
	PopupWindow pop;
	View view;
	ProgressDialog dialog = null;
	GeoCoder mSearch;
	SuggestionSearch mSuggestionSearch;
	InputMethodManager manager;
	private AdapterSuggestionAddress adapterSuggestion;
	private AdapterPoiInfoAddress adapterPoiI;

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_my_option_address);
		myApp = (BelvoviaApp) getApplication();
		// Passing this as the callback routes messages to handleMessage, which only closes the
		// progress dialog.
		handler = new Handler(this);
		// findViews must run first: it assigns the views and creates mSearch, which both later
		// calls use.
		findViews();
		setListeners();
		// Because setListeners already ran, setText here also fires the text watcher, so a
		// suggestion request and a reverse geocode both go out; whichever answers last decides
		// which adapter the list shows.
		initMyLoctionOptionPlaces();
		manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE); 
	}
	
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        // Only a touch-down that no child view consumed hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  
            if (getCurrentFocus() != null  
                    && getCurrentFocus().getWindowToken() != null) {  
                manager.hideSoftInputFromWindow(getCurrentFocus()  
                        .getWindowToken(),  
                        InputMethodManager.HIDE_NOT_ALWAYS);  
            }  
        }  
        return super.onTouchEvent(event);  
    }  

	@SuppressWarnings("static-access")
	public void initMyLoctionOptionPlaces()
	{
		if(myApp.getCurAddressInfo()!=null){
			// 经纬度
			keywordEdit.setText(myApp.getCurAddressInfo().getName());
			// Coordinates are held as strings, so they are parsed here; a value that is not a
			// number throws NumberFormatException.
			LatLng ll = new LatLng(Double.parseDouble(myApp.getCurAddressInfo().getLati()),Double.parseDouble(myApp.getCurAddressInfo().getLongi()));  
			ReverseGeoCodeOption reverseGeoCodeOptionnew = new ReverseGeoCodeOption();
			reverseGeoCodeOptionnew.location(ll);
			mSearch.reverseGeoCode(reverseGeoCodeOptionnew );
		}
	}
	


	private void findViews() {
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		backBtn = (Button) findViewById(R.id.leftBtn);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		keywordEdit = (ClearEditText) findViewById(R.id.keywordEdit);
		tvTitle.setText(getResources().getString(R.string.my_place_title));
		listView = (ListView) findViewById(R.id.listView);
		// Taken from the caller's Intent under the key "address"; the geocode callback writes
		// coordinates into it unless a click has replaced it.
		addressInfo = (AddressInfo) getIntent().getSerializableExtra(
				"address");
		addressTypeImage = (ImageView) findViewById(R.id.addressTypeImage);
		if (myApp.curLocation != null) {
		}
		mSuggestionSearch = SuggestionSearch.newInstance();
		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
			public void onGetSuggestionResult(SuggestionResult res) {
				// A null or empty answer leaves the list as it was.
				if (res == null || res.getAllSuggestions() == null) {
					return;
				}
				setListView(res.getAllSuggestions());
			}

		};
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);

		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener getoCoderlistener = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// On failure a toast is shown and the screen stays open so the user can pick
				// again.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 详细地址没有检索到
					myApp.displayToast("无法获取地址位置信息，请稍后再试");
				} else {
					System.out.println(result.getAddress());
					System.out.println("latlng:" + result.getLocation());
					// Concatenating with "" turns the double into text, for example 18.25 becomes
					// "18.25".
					addressInfo.setLati(result.getLocation().latitude + "");
					addressInfo.setLongi(result.getLocation().longitude + "");
					myApp.setCurAddressInfo(addressInfo);
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					finish();
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
				// Failed reverse lookups are ignored and the list stays unchanged.
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					final List<PoiInfo> list = result.getPoiList();
					setPoiInfoListView(list);
				}
			}
		};
		mSearch.setOnGetGeoCodeResultListener(getoCoderlistener);
	}

	/**
	 * Each call builds a new adapter and a click listener bound to this same list, so a clicked
	 * position always indexes the list on screen.
	 */
	public void setPoiInfoListView(final List<PoiInfo> list) {
		adapterPoiI = new AdapterPoiInfoAddress(this, list);
		listView.setAdapter(adapterPoiI);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A point of interest already has a location, so no further lookup is needed
				// before finishing.
				PoiInfo info = list.get(position);
				addressInfo = new AddressInfo();
				addressInfo.setName(info.name);
				addressInfo.setLati(info.location.latitude + "");
				addressInfo.setLongi(info.location.longitude + "");
				myApp.setCurAddressInfo(addressInfo);
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Suggestions carry only a key and a city, so a click starts a forward geocode and
	 * onGetGeoCodeResult completes the pick.
	 */
	public void setListView(final List<SuggestionResult.SuggestionInfo> list) {
		adapterSuggestion = new AdapterSuggestionAddress(this, list);
		listView.setAdapter(adapterSuggestion);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SuggestionResult.SuggestionInfo info = list.get(position);
				// The name is set before the asynchronous geocode; the callback adds coordinates
				// to this same object.
				addressInfo = new AddressInfo();
				addressInfo.setName(info.key);
				mSearch.geocode(new GeoCodeOption().city(info.city).address(
						info.key));
			}
		});
	}

	private void setListeners() {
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text that is empty sends no request, so clearing the box keeps the
				// previous list.
				String keywordStr = s.toString().trim();
				if (!keywordStr.equals("")) {
					String cityName = null;
					if(myApp.getCurLocation()!=null){
						cityName = myApp.getCurLocation().getCity();
					}
					// The city may be missing or the literal text "null"; both cases fall back to
					// a fixed default city name.
					if(cityName==null||cityName.equals("null")){
						cityName = "三亚";
					}
					mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
							.keyword(keywordStr).city(cityName));
				}
			}
		});

	}

	protected void showProgressDialog() {
		// Kept in the field so closeProgressDialog can dismiss it later.
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);// 设置是可以取消的
		// A user cancel dismisses the dialog but leaves the field set; closeProgressDialog clears
		// it later.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	protected void closeProgressDialog() {
		// The null check makes repeated calls harmless.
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

		// Every message closes the dialog, whatever its what value; returning false also lets the
		// Handler's own handleMessage run.
		closeProgressDialog();
		int what = msg.what;
		return false;
	}

	@Override
	protected void onDestroy() {
		// Releases the search clients created in findViews before the activity goes away.
		mSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

}
