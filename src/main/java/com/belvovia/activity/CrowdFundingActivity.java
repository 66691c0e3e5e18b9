/*
 * Shows a crowdfunding list in a pull-to-refresh XListView, filled through CrowdFundingDao and
 * narrowed by a keyword search. onCreate binds the views, then builds the listeners and the
 * Handler, then loads cached data and requests page 1; the Handler must exist before netData
 * because netData hands it to a new adapter. Each DAO reply lands in OnMessageResponse, which sets
 * load-more, the empty-state header and the adapter's list. Item messages reaching the Handler
 * send the user to login or to the details screen, and onActivityResult continues from those
 * screens.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.CrowdFundingAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.Filter;
import com.belvovia.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class CrowdFundingActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public XListView crowdFundingListView;
	public View headView;
	private CrowdFundingDao crowdFundingDao;
	/**
	 * Page number for the next list request; 1 restarts the list and onLoadMore advances it.
	 */
	private int page = 1;
	public Handler handler;
	private Filter filter;
	/**
	 * Tracks whether headView is in the list, so the no-data header is never added twice or
	 * removed when absent.
	 */
	private boolean headViewAdded = false;
	private CrowdFundingAdapter adapter;
	/**
	 * id and title of the last item picked through the Handler, kept so onActivityResult can open
	 * its details after login.
	 */
	public Long id;
	public String title;
	
	public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.crowd_funding);
		findAllAndInitViews();
		addListener();
		netData();
	}

	@SuppressLint("InflateParams")
	private void findAllAndInitViews() {
		topViewBackImageView = (ImageView) this.findViewById(R.id.top_view_back);
		topViewTextView = (TextView) this.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		crowdFundingListView = (XListView) this.findViewById(R.id.crowd_funding_list_view);
		headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
		searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        searchImageView = (ImageView) findViewById(R.id.search);
		topViewTextView.setText(R.string.crowd_funding_title);
		topViewBackImageView.setVisibility(View.VISIBLE);
		crowdFundingListView.setXListViewListener(this, 0);
		// Load-more stays off until a list reply reports more pages.
		crowdFundingListView.setPullLoadEnable(false);
		crowdFundingListView.setRefreshTime();
	}

	@SuppressLint("HandlerLeak")
	private void addListener() {
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what == 1 is handled; its data must carry the item's "id" and "title".
				if (msg.what==1) {
					String uid = Session.getInstance().uid;
					String sid = Session.sid;
					Bundle b = msg.getData();
					id = b.getLong("id");
					title = b.getString("title");
					// A null or blank uid or sid counts as logged out: login starts with request
					// code 1 and onActivityResult opens the details afterwards; otherwise details
					// open directly with request code 2.
					if(uid == null || uid.trim().equals("") ||  sid == null || sid.trim().equals("")){
						Intent intent = new Intent(CrowdFundingActivity.this, LoginActivity.class);
						startActivityForResult(intent, 1);
					}else{
						Intent intent = new Intent(CrowdFundingActivity.this, CrowdFundingDetailsActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("id", id);
						startActivityForResult(intent, 2);
					}
				}
			}
		};
		searchInputEditText
        .setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key; other actions
                // return false so default handling runs.
                if (actionId == 3) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        
                        String keywords = searchInputEditText
                                .getText().toString();
                        // Blank input resets the keywords on the existing filter and reloads page
                        // 1; netData sets filter during onCreate, so the null check passes once
                        // the screen is up.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            if (filter != null) {
                            	filter.keywords = "";
                                page = 1;
                                crowdFundingDao.getCrowdFundingList(page, filter);
                            }
                            return true;
                        } else {
                            // A fresh Filter replaces the old one, carrying only the trimmed
                            // keywords, and the list restarts at page 1.
                            filter = new Filter();
                            filter.keywords = keywords.trim();

                            page = 1;
                            crowdFundingDao.getCrowdFundingList(page, filter);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });
        
        searchClearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText
                        .getText().toString();
                if (keywords != null && keywords.length() > 0) {
                    searchInputEditText.setText("");
                }
                
                
                // Clearing reloads page 1 with empty keywords even when the field was already
                // empty.
                if (filter != null) {
                	filter.keywords = "";
                    page = 1;
                    crowdFundingDao.getCrowdFundingList(page, filter);
                }
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
            	String keywords = searchInputEditText
                        .getText().toString();
                
                // Mirrors the keyboard search path: blank input resets the keywords, otherwise a
                // new filter with the trimmed keywords is sent.
                if (keywords.trim().length() < 1) {
                    searchInputEditText.setText("");
                    if (filter != null) {
                    	filter.keywords = "";
                        page = 1;
                        crowdFundingDao.getCrowdFundingList(page, filter);
                    }
                } else {
                	filter = new Filter();
                	filter.keywords = keywords.trim();
                    page = 1;
                    crowdFundingDao.getCrowdFundingList(page, filter);
                }
			}
        });
	}

	private void netData() {
		if (crowdFundingDao == null) {
			crowdFundingDao = new CrowdFundingDao(this);
			crowdFundingDao.addResponseListener(this);
		}
		// When readCacheData(0) returns true, an empty cached list shows the no-data header and a
		// non-empty one gets an adapter at once, so rows appear before the network reply.
		if(crowdFundingDao.readCacheData(0)){
			if(crowdFundingDao.crowdFundings.size() == 0){
				if (!headViewAdded) {
					crowdFundingListView.addHeaderView(headView);
					headViewAdded = true;
					
				}
			}else{
				if (headViewAdded) {
					crowdFundingListView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) {
					adapter = new CrowdFundingAdapter(this, crowdFundingDao.crowdFundings);
					adapter.handler = handler;
				}
				crowdFundingListView.setAdapter(adapter);
			}
		}else{
			// Without cache the list has no adapter and shows only the header; OnMessageResponse
			// then creates the adapter.
			crowdFundingListView.setAdapter(null);
			if (!headViewAdded) {
				crowdFundingListView.addHeaderView(headView);
				headViewAdded = true;
				
			}
		}
		// Whatever the cache held, a request for the current page with empty keywords follows.
		filter = new Filter();
		filter.keywords = "";
		crowdFundingDao.getCrowdFundingList(page, filter);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Refresh and load-more indicators stop for every reply, including non-list urls.
		crowdFundingListView.setRefreshTime();
		crowdFundingListView.stopRefresh();
		crowdFundingListView.stopLoadMore();
		if (url.endsWith("/rs/crowdfunding/list")) {
			// An isMore of 0 turns load-more off; any other value turns it on.
			if(crowdFundingDao.paginated.isMore == 0){
				crowdFundingListView.setPullLoadEnable(false);
			}else{
				crowdFundingListView.setPullLoadEnable(true);
			}
			// An empty list gets a white background and the no-data header; otherwise a #f5f5f5
			// background and the header is removed.
			if(crowdFundingDao.crowdFundings.size() == 0){
				crowdFundingListView.setBackgroundColor(Color.WHITE);
				if (!headViewAdded) {
					crowdFundingListView.addHeaderView(headView);
					headViewAdded = true;
					
				}
			}else{
				crowdFundingListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
				if (headViewAdded) {
					crowdFundingListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			if(adapter == null){
				adapter = new CrowdFundingAdapter(this, crowdFundingDao.crowdFundings);
				adapter.handler = handler;
				crowdFundingListView.setAdapter(adapter);
			}else{
				// The adapter is pointed at the DAO's current list before notifying, so it shows
				// whatever list the DAO now holds.
				adapter.crowdFundingList = crowdFundingDao.crowdFundings;
				adapter.notifyDataSetChanged();
			}
		} 
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh keeps the current filter, so an active search stays applied.
		page = 1;
		crowdFundingDao.getCrowdFundingList(page, filter);
	}

	@Override
	public void onLoadMore(int id) {
		// page advances before the request is sent; the reply's isMore decides whether further
		// loads stay enabled.
		page++;
		crowdFundingDao.getCrowdFundingList(page, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login the stored id and title open the details screen with request
		// code 2.
		if(requestCode == 1 && resultCode == RESULT_OK){
			Intent intent = new Intent(CrowdFundingActivity.this, CrowdFundingDetailsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			startActivityForResult(intent, 2);
		}
		// 请求码是2 结果码是100
		if(resultCode == 100 && requestCode == 2){
			// The list screen finishes after starting MyCrowdFundingDetailsActivity, so back does
			// not return here.
			Intent intent = new Intent(CrowdFundingActivity.this, MyCrowdFundingDetailsActivity.class);
			startActivity(intent);
			finish();
		}
		if(resultCode == 200 && requestCode == 2 ){
			// Result 200 from the details screen reloads the list from page 1 with the current
			// filter.
			page = 1;
    		crowdFundingDao.getCrowdFundingList(page, filter);
		}
	}
}
