/*
 * Lists featured trip activities page by page, with a keyword search box and a city picker.
 * onCreate wires the views, registers this activity as the TripDao response listener and asks for
 * page 1 with an empty keyword. Pull-to-refresh, load more and the search key all call
 * getothertriplist with the current page and search text. Answers come back through
 * OnMessageResponse, which stops the list's indicators and, for the activity-list URL, has setdata
 * rebuild the rows from tripDao.twoList. The container width measured after the first layout sizes
 * each item image, and a city chosen in TripCityActivity is stored on tripDao before a refresh.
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

public class GoodActivity extends BaseActivity  implements BusinessResponse,XListView.IXListViewListener{

	private XListView main_list;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Container width in pixels, set once after the first layout pass; it stays 0 until then.
	 */
	private int width;
	private int page = 1;
	private LinearLayout view;
	private EditText serach_input;
	private TripDao tripDao;
	private ImageView top_view_back;
	private TextView top_view_text,country_name;
	private CommonAdapter commonAdapter;
	private View view1;
	private LinearLayout country;
	private View headview;
	/**
	 * True while headview is attached to main_list, so the no-data header is added or removed only
	 * when the list changes between empty and non-empty.
	 */
	private boolean isheadview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseasmain_activity);
		// Inflated once and reused as the no-data header that setdata attaches when the result
		// list is empty.
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		initView();
		tripDao = new TripDao(this);
		tripDao.addResponseListener(this);
		// The first request uses page 1 and an empty keyword, so the search box is not read yet.
		tripDao.getothertriplist(page,"",1);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		tripDao.getothertriplist(page,serach_input.getText().toString(),1);
	}

	@Override
	public void onLoadMore(int id) {
		page ++;
		tripDao.getothertriplist(page,serach_input.getText().toString(),1);
	}

	private void initView() {
		country_name = (TextView) findViewById(R.id.country_name);
		country = (LinearLayout) findViewById(R.id.country);
		country.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(GoodActivity.this,TripCityActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		serach_input = (EditText) findViewById(R.id.serach_input);
		serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean isdown = false;
							// Only the keyboard's search action runs a query. Returning true marks
							// the action as handled, while other actions return false and keep
							// their default handling.
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				                  try {
											InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
											if (imm.isActive()) {     
										        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
											}
											// The search restarts from page 1, so a new keyword
											// never continues the previous paging.
											onRefresh(0);
											isdown = true;
									      } catch (Exception e) {
											e.printStackTrace();
									}
						     }
							
				return isdown;
			}
		});
		country_name.setText("城市");
		view1 = findViewById(R.id.view1);
		view1.setVisibility(View.VISIBLE);
		view = (LinearLayout) findViewById(R.id.view);
		viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on its first call, so width is read once,
						// after the container has been laid out.
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						width = view.getWidth();
					}
				});
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text.setText("精选活动");
		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setRefreshTime();
		main_list.setPullLoadEnable(false);
		main_list.setXListViewListener(this, 0);
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both indicators are stopped for every response, whichever URL it answers.
		main_list.stopRefresh();
		main_list.stopLoadMore();
		if (url.endsWith("/rs/sojournActivity/getActivityList.jhtml")) {
			setdata();
		}
	}

	private void setdata() {
		// Nothing changes while the DAO has no list. An empty list shows the no-data header
		// instead of rows.
		if(tripDao.twoList!=null){
			if (tripDao.twoList.size()==0) {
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
			if (tripDao.paginated!=null) {
				// An isMore of 0 means there are no further pages, so pull-up loading is turned
				// off; any other value turns it on.
				if (tripDao.paginated.isMore==0) {
					main_list.setPullLoadEnable(false);
				}else {
					main_list.setPullLoadEnable(true);
				}
			}
			// The adapter is built once around the list object that tripDao holds at that moment.
			// Later responses only notify it, so they show through that same list.
			if (commonAdapter==null) {
				commonAdapter=new CommonAdapter<Trip>(this, tripDao.twoList, R.layout.good_activity_item) {
					
					@Override
					public void convert(ViewHolder holder, final Trip trip) {
						if (width != 0) {
							ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
							ViewGroup.LayoutParams layoutParams = imageView
									.getLayoutParams();
							// Image height is two thirds of the container width, for example 1080
							// * 2 / 3 = 720 px. Until width is measured, rows are bound without
							// sizing or loading the image.
							layoutParams.height = width * 2 / 3;
							imageView.setLayoutParams(layoutParams);
							ImageLoader.getInstance().displayImage(
									trip.imageScale1,
									imageView, ZalteZaApp.options_head1);
						}
						
						holder.setVisibility(R.id.sbtitle, View.VISIBLE);
						holder.setText(R.id.sbtitle, "#"+trip.subtitles+"#");
						holder.setText(io.rong.imkit.R.id.title, trip.title);
						holder.getConvertView().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent =new Intent(GoodActivity.this,TripWebViewActivity.class);
								intent.putExtra("url",trip.url);
								intent.putExtra("title","活动详情");
								intent.putExtra("Sharetitle",trip.title);
								intent.putExtra("thumbnail",trip.thumbnail);
								startActivity(intent);
							}
						});
						
					}
				};
				
				main_list.setAdapter(commonAdapter);
			}else{
				commonAdapter.notifyDataSetChanged();
			}
			
			
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only city-picker results (request code 100) that carry data are applied, and the result
		// code is not checked. The chosen city ID is stored on tripDao for later requests, and the
		// list is refreshed from page 1.
		if (requestCode==100&&data!=null&&tripDao!=null) {
			String name =data.getStringExtra("name");
			tripDao.sojournCityId =data.getStringExtra("sojournCityId");
			country_name.setText(name);
			onRefresh(0);
		}
	}
}
