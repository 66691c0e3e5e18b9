/*
 * Lists trips for a chosen city and search keyword page by page, and each row shows an image,
 * title, city, counts and price. onCreate reads the city ID from the intent, asks getmaintriplist
 * for page 1 and then wires the views. Refresh, load more and the search key repeat the request
 * with the current page, key_word and sojournCityId fields. Answers for the trip-list URL stop the
 * refresh indicator and let setdata bind tripDao.tripList, with a no-data header when that list is
 * empty. The container width measured after layout sizes the row images, and a city picked in
 * TripCityActivity replaces sojournCityId before a refresh.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalTripActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener{

	private XListView main_list;
	private FrameLayout view;
	private ViewTreeObserver viewTreeObserver;
	private int width;
	private TripDao tripDao;
	private CommonAdapter adapter;
	private int page = 1;
	private EditText serach_input;
	private LinearLayout country;
	private TextView country_name;
	private View headview;
	private boolean isheadview;
	/**
	 * Filters sent with every list request. key_word stays null until a search is run, and
	 * sojournCityId starts from the intent extra.
	 */
	private String sojournCityId,key_word;
	private ImageView top_view_back;
	private TextView top_view_text;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persional_trip_activity);
		// On a new instance tripDao is null, so the DAO is built and this activity is registered
		// as its listener here.
		if (tripDao==null) {
			tripDao = new TripDao(this);
			tripDao.addResponseListener(PersonalTripActivity.this);
		}
		sojournCityId=getIntent().getStringExtra("sojournCityId");
		// The first request goes out before initView, with key_word still null.
		tripDao.getmaintriplist(page,key_word,sojournCityId);
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		initView();
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses for other URLs are ignored and leave the list untouched.
		if (url.endsWith("/rs/sojournTrip/getTripList.jhtml")) {
			main_list.setRefreshTime();
			main_list.stopRefresh();
			setdata();
		}
	}

	private void setdata() {
		if (tripDao.tripList!=null) {
			// An empty list attaches headview once, tracked by isheadview, and a non-empty list
			// removes it again.
			if (tripDao.tripList.size()==0) {
				if (!isheadview) {
					main_list.addHeaderView(headview);
					isheadview=true;
				}
			}else{
				if (isheadview) {
					main_list.removeHeaderView(headview);
					isheadview=false;
				}
			}
			// The adapter is built once around the list object that tripDao holds at that moment;
			// later responses only call notifyDataSetChanged.
			if (adapter==null) {
				adapter = new CommonAdapter<Trip>(this, tripDao.tripList, R.layout.look_house_item) {

					@Override
					public void convert(ViewHolder holder, final Trip trip) {
						// The price branch at the end of convert decides the final visibility of
						// these views.
						holder.setVisibility(R.id.priceview, View.GONE);
						holder.setVisibility(R.id.vip, View.GONE);
						if (width != 0) {
							ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
							ViewGroup.LayoutParams layoutParams = imageView
									.getLayoutParams();
							// Image height is four fifths of the container width, for example 1080
							// * 4 / 5 = 864 px. While width is still 0, the image is neither sized
							// nor loaded.
							layoutParams.height = width * 4 / 5;
							imageView.setLayoutParams(layoutParams);
							ImageLoader.getInstance().displayImage(
									trip.imageScale3,
									imageView, ZalteZaApp.options_head1);
						}
						holder.setText(io.rong.imkit.R.id.title, trip.title);
						holder.setText(R.id.type, trip.sojournCity + "   |   "
								+  trip.joinNumber + "人付款"
								+ "  |  " +  trip.numberBrowse + "次浏览");
						holder.setText(R.id.lprice,"¥ "+ trip.preferentialAmount);
						holder.setText(R.id.price, "原价：¥ " + trip.price);
						holder.setVisibility(R.id.vip, View.VISIBLE);
						holder.getConvertView().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent =new Intent(PersonalTripActivity.this,Tripactivitydeatialpay.class);
								intent.putExtra("id",trip.id);
								startActivity(intent);
							}
						});
						// A price of "0" or "0.0" shows the free label and hides the original
						// price. Otherwise a zero preferential amount shows the plain price with
						// no badge or original price, so price "120" gives "¥120". In every other
						// case the preferential amount is shown beside the original price. The
						// comparisons use exact strings, so "0.00" counts as non-zero.
						if (trip.price.equals("0.0")||trip.price.equals("0")) {
							holder.setVisibility(R.id.vip, View.VISIBLE);
							holder.setVisibility(R.id.priceview, View.GONE);
							holder.setText(R.id.lprice, "免费");
						}else if ("0.0".equals(trip.preferentialAmount)||"0".equals(trip.preferentialAmount)) {
							holder.setVisibility(R.id.vip, View.GONE);
							holder.setVisibility(R.id.priceview, View.GONE);
							holder.setText(R.id.lprice, "¥"+trip.price);
						}else{
						holder.setText(R.id.lprice,"¥ "+ trip.preferentialAmount);
						holder.setText(R.id.price, "原价：¥ " + trip.price);
						holder.setVisibility(R.id.vip, View.VISIBLE);
						holder.setVisibility(R.id.priceview, View.VISIBLE);}
					}
				};
				main_list.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		tripDao.getmaintriplist(page,key_word,sojournCityId);
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the next page with the same keyword and city; the rows appear when the response
		// reaches setdata.
		page ++;
		tripDao.getmaintriplist(page,key_word,sojournCityId);
	}
	
	private void initView() {
		country = (LinearLayout) findViewById(R.id.country);
		country.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(PersonalTripActivity.this,TripCityActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_text.setText("定制出行");
		
		serach_input = (EditText) findViewById(R.id.serach_input);
		serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean isdown = false;
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				                  try {
											InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
											if (imm.isActive()) {     
										        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
											}
											// The keyword is kept in key_word so that later
											// refreshes and page loads keep using it.
											key_word=serach_input.getText().toString();
											onRefresh(0);
											isdown = true;
									      } catch (Exception e) {
											e.printStackTrace();
									}
						     }
							
				return isdown;
			}
		});
        country_name = (TextView) findViewById(R.id.country_name);
		view = (FrameLayout) findViewById(R.id.view);
		viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on its first call, so width is read once,
						// after layout has given the container its size.
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						view.getLayoutParams();
						width = view.getWidth();
					}
				});
		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setRefreshTime();
		main_list.setXListViewListener(PersonalTripActivity.this, 0);
		main_list.setPullLoadEnable(false);
		country_name.setText("城市");
		// A city name passed by the caller replaces the default label.
		String name =getIntent().getStringExtra("name");
		if (name!=null) {
			country_name.setText(name);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with data for request code 100 is applied, whatever its result code. The new
		// city ID is used by the refresh that follows and by all later requests.
		if (requestCode==100&&data!=null) {
			String name =data.getStringExtra("name");
			sojournCityId =data.getStringExtra("sojournCityId");
			country_name.setText(name);
			onRefresh(0);
		}
	}
}
