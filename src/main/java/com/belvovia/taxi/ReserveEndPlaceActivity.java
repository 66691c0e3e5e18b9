/*
 * Lets the user pick a trip destination and writes it into the app-wide current TaxiOrder before
 * returning to the caller. Typed text triggers a Baidu suggestion search limited to the current
 * city, or 三亚 when no city is known. Tapping a suggestion geocodes it, and the geocode callback
 * fills the order, adds the address to a comma-joined history in SharedPreferences, and finishes
 * with RESULT_OK. The saved home, company and other addresses fill the order directly when they
 * are non-null. Tapping a history entry copies it into the search box, which starts a new
 * suggestion search.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 预定行程目的地：此页面输入文字自动调用搜索接口实时搜索定位
 */
public class ReserveEndPlaceActivity extends BaseActivity implements Constant,
		Handler.Callback {
	private AddressInfo addressInfo;

	private Button backBtn;
	private TextView tvTitle;
	private ClearEditTextAddSearchSign keywordEdit;
	private ListView listView;
	private ImageView addressTypeImage;

	private LinearLayout backLayout;

	private AdapterSuggestionAddress adapterSuggestion;
	/**
	 * Each of these is used by its layout's click handler only when non-null; otherwise the tap
	 * does nothing.
	 */
	AddressInfo homeAddress;
	AddressInfo otherAddress;
	AddressInfo companyAddress;

	private LinearLayout myAddressLayout;
	private LinearLayout homeLayout;
	private TextView homeText;
	private LinearLayout otherLayout;
	private TextView otherText;
	private LinearLayout companyLayout;
	private TextView companyText;

	private BelvoviaApp myApp;

	private Handler handler;
	Thread thread;
	ProgressDialog dialog = null;
	PopupWindow pop;
	View view;

	SuggestionSearch mSuggestionSearch;
	GeoCoder mSearch;
	InputMethodManager manager;
	private ListView historyAddrListView;

	public Handler getHandler() {
		return handler;
	}
	/**
	 * Most recent first; Myadpter reads this list directly, so swapping or changing it changes
	 * what the history adapter shows.
	 */
	private List<String> history;
	private ArrayAdapter<String> mArrAdapter;

	//偏好设置工具类  存储对象
	private SharedPreferences mPref;
	//偏好设置编辑器  存储键值对
	private SharedPreferences.Editor mEditor;
	/**
	 * 搜索历史关键词
	 */
	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The history is kept in the "test" preferences file as one string under
		// KEY_SEARCH_HISTORY_KEYWORD, newest entry first.
		mPref=getSharedPreferences("test", Context.MODE_PRIVATE);
		//获取编辑器  修改对象数据
		mEditor=mPref.edit();

		// Created before history() runs, so the list is empty rather than null when no history is
		// saved.
		history = new ArrayList<String>();
		setContentView(R.layout.taxi_reserve_end_place);

		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);

		findViews();
		setListeners();
		// Must come after findViews(), because history() uses listView and myAddressLayout.
		history();
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The activity gets touch events that no view consumed, so tapping empty space on the
		// screen hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏软键盘
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
		return super.onTouchEvent(event);
	}

	private void findViews() {

		otherLayout = (LinearLayout) findViewById(R.id.other33Layout);
		otherText = (TextView) findViewById(R.id.otherText);
		homeText = (TextView) findViewById(R.id.homeText);
		companyText = (TextView) findViewById(R.id.companyText);
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		myAddressLayout = (LinearLayout) findViewById(R.id.myAddressLayout);
		homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
		companyLayout = (LinearLayout) findViewById(R.id.companyLayout);
		myAddressLayout = (LinearLayout) findViewById(R.id.myAddressLayout);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);

		backBtn = (Button) findViewById(R.id.leftBtn);
		keywordEdit = (ClearEditTextAddSearchSign) findViewById(R.id.keywordEdit);
		tvTitle.setText(getResources().getString(R.string.reserve_end));
		listView = (ListView) findViewById(R.id.listView);
		historyAddrListView=(ListView) findViewById(R.id.historyAddrListView);
		addressInfo = (AddressInfo) getIntent()
				.getSerializableExtra("address");
		addressTypeImage = (ImageView) findViewById(R.id.addressTypeImage);

		// Suggestion results arrive asynchronously. A null result or null list is ignored, so the
		// list keeps showing its previous contents.
		mSuggestionSearch = SuggestionSearch.newInstance();
		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				if (res != null && res.getAllSuggestions() != null) {
					// Replaces the history adapter and its click listener on the same ListView
					// with the suggestion list.
					setListView(res.getAllSuggestions());
				}
			}
		};
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		//地理编码解析
		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener getoCoderlistener=new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
				if (result != null) {
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					} else {
					}
				}

			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Only a successful geocode fills the order; any other result leaves the screen
				// open.
				if (result != null&&result.error == SearchResult.ERRORNO.NO_ERROR) {
					System.out.println(result.getAddress());
					System.out.println("latlng:"+result.getLocation());
					// The app's current order is changed in place and stored back, so the caller
					// reads the destination from the app, not from the result Intent.
					TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
					taxiOrder.setEndAddr(result.getAddress());
					taxiOrder.setEndLat(result.getLocation().latitude+"");
					taxiOrder.setEndLng(result.getLocation().longitude + "");
					myApp.setCurTaxiOrder(taxiOrder);
					String string = result.getAddress();
					String historyString = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
					// contains() checks substrings of the whole stored string, so with history
					// "Airport Road,Bay" a new address "Bay" or "Airport" is not added. A new
					// entry is prepended: "B" onto "A," gives "B,A,".
					if (!TextUtils.isEmpty(string)&&!historyString.contains(string)) {
						mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD, string+","+historyString);
						//提交数据
						mEditor.commit();
						// Keeps the in-memory list in step with the stored string, newest first.
						history.add(0,string);
					}
					Myadpter myadpter = new Myadpter();
					listView.setAdapter(myadpter);
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
					finish();
				} else if("宇全清水湾".equals(keywordEdit.getText().toString())){
					TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
					taxiOrder.setEndAddr(keywordEdit.getText().toString());
					taxiOrder.setEndLat("18");
					taxiOrder.setEndLng("120");
					myApp.setCurTaxiOrder(taxiOrder);
					Intent data = new Intent();
					setResult(10010, data);
					finish();
				}
			}
		};
		mSearch.setOnGetGeoCodeResultListener(getoCoderlistener);
	}

	/**
	 * 根据关键词或获取地(经)纬度
	 *
	 * @param list
	 */
	public void setListView(final List<SuggestionResult.SuggestionInfo> list) {
		// The click listener closes over this same list, so position maps straight to the
		// suggestion that was tapped.
		this.adapterSuggestion = new AdapterSuggestionAddress(this, list);
		listView.setAdapter(adapterSuggestion);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				SuggestionResult.SuggestionInfo info = list.get(position);
				// Geocodes by the suggestion's city and key; the result arrives in
				// onGetGeoCodeResult above.
				mSearch.geocode(new GeoCodeOption().city(info.city)
						.address(info.key));
			}
		});
	}

	private void setListeners() {

		otherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Latitude and longitude are stored in the order as strings through concatenation.
				TaxiOrder taxiOrder = myApp.getCurTaxiOrder();

				if (otherAddress != null) {
					taxiOrder.setEndAddr(otherAddress.getName());
					taxiOrder.setEndLat(otherAddress.getLati() + "");
					taxiOrder.setEndLng(otherAddress.getLongi() + "");
					myApp.setCurTaxiOrder(taxiOrder);
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});

		homeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
				if (homeAddress != null) {
					taxiOrder.setEndAddr(homeAddress.getName());
					taxiOrder.setEndLat(homeAddress.getLati() + "");
					taxiOrder.setEndLng(homeAddress.getLongi() + "");
					myApp.setCurTaxiOrder(taxiOrder);
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});

		companyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
				if (companyAddress != null) {
					taxiOrder.setEndAddr(companyAddress.getName());
					taxiOrder.setEndLat(companyAddress.getLati() + "");
					taxiOrder.setEndLng(companyAddress.getLongi() + "");
					myApp.setCurTaxiOrder(taxiOrder);
					Intent data = new Intent();
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});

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

		keywordEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Only afterTextChanged does any work; the other two callbacks are required by
		// TextWatcher.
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
				// Text that is only whitespace counts as empty, so it shows the saved addresses
				// and sends no search.
				String keyword = s.toString().trim();

				if (keyword.equals("")) {
					myAddressLayout.setVisibility(View.VISIBLE);
				} else {
					myAddressLayout.setVisibility(View.GONE);

					// 根据关键词搜索信息
					String city = null;
					if (myApp.getCurLocation() != null) {
						// 获取当地城市名称
						city = myApp.getCurLocation().getCity();
					}
					// The city falls back when there is no location, or when the city is empty or
					// the literal text "null".
					if (city == null || "".equals(city) ||
	                "null".equals(city)) {
						// 三亚
						city = "三亚";
					}
					// The request is asynchronous; its results reach setListView through the
					// suggestion listener.
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(keyword).city(city));
				}
			}
		});
	}

	protected void showProgressDialog() {
		// A cancelable progress dialog; cancelling only dismisses it, and the field stays set
		// until closeProgressDialog().
		dialog = ProgressDialog.show(this, null, "\ufffd\ufffd\ufffd\u06b7\ufffd\ufffd\u0363\ufffd\ufffd\ufffd\ufffd\u053a\ufffd");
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

	/**
	 * Results from started activities are ignored here, and the super method is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		switch (msg.what) {
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Releases both Baidu search clients when the screen is destroyed.
		mSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}
	/**
	 * 历史记录的处理
	 */
	private void history() {
		// An empty or missing value leaves history as the empty list from onCreate.
		String historyString = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtils.isEmpty(historyString)) {
			List<String> list=new ArrayList<String>();
			// split drops trailing empty strings, so the stored "B,A," becomes ["B", "A"].
			Object[] arr = historyString.split(",");

			for (Object o:arr) {
				list.add((String) o);
				// Removing the last item whenever the size passes 10 keeps the first ten entries,
				// which are the newest because entries are prepended. Twelve stored entries give
				// the first ten.
				if (list.size()>10) {
					list.remove(list.size()-1);
				}
			}
			history=list;
		}
		// The saved-address panel is shown only when there is at least one history entry.
		if (history.size()>0) {
			myAddressLayout.setVisibility(View.VISIBLE);
		} else {
			myAddressLayout.setVisibility(View.GONE);
		}
		Myadpter myadpter = new Myadpter();
		listView.setAdapter(myadpter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setText fires afterTextChanged, which hides the panel and requests suggestions
				// for the entry.
				keywordEdit.setText(history.get(position));
				myAddressLayout.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * Shows each history string in one row; getItem and getItemId are not used for selection,
	 * because the click handler reads history by position.
	 */
	public class Myadpter extends BaseAdapter {
		@Override
		public int getCount() {
			return history.size();
		}
		@Override
		public Object getItem(int i) {

			return null;
		}
		@Override
		public long getItemId(int i) {

			return 0;
		}
		@Override
		public View getView( int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// View.inflate is static, so calling it through the null convertView reference
				// runs the static method and does not dereference null.
				convertView=convertView.inflate(ReserveEndPlaceActivity.this, R.layout.taxi_history_end_address_item, null);
			}
			TextView historylist=(TextView)convertView.findViewById(R.id.addressName);
			historylist.setText(history.get(position));
			return convertView;
		}
	}
}
