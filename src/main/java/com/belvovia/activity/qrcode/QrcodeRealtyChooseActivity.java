/*
 * Runs a screen for picking realty items from a paged list that can be searched and filtered by
 * region, starting from a selection passed in through the intent. The vertical XListView (adapter)
 * and the horizontal strip (adaptershow) are both built from realtyDao.realtyList and the shared
 * selectList. Every query goes through RealtyDAO.getRealtyList with the current page and filter.
 * Each reply arrives in OnMessageResponse, which marks already-selected items, shows or hides the
 * empty-list header and refreshes both adapters. Confirming sends the joined ids through
 * setRealtyList, and the updateProduct reply sets result code 3 and closes the screen.
 */
package com.belvovia.activity.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.RealtyListMoreAdapater;
import com.belvovia.adapter.RealtyListMoreshowAdaptershow;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.model.Regions;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeRealtyChooseActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse {

	private XListView realtyListView;
	private EditText searchInputEditText;
	private ImageView searchClearImageView;

	private TextView finishTextView;

	private TextView realtyMoreChooseTextView;
	private RealtyListMoreAdapater adapter;
	
	private HorizontalListView mHorizontalListView ;
	private RealtyListMoreshowAdaptershow adaptershow;

	private RealtyDAO realtyDao;
	boolean baobeiIsVisible = true;
	private View headView;
	/**
	 * Records whether headView is attached, so each add or remove of the empty-list header happens
	 * only once.
	 */
	private boolean headViewAdded = false;
	/**
	 * Comes from the "selectList" intent extra and its size is read straight away, so callers must
	 * supply it; both adapters receive this same list object.
	 */
	private List<Realty> selectList;
	private TextView layoutRegionTextView;
	/**
	 * One-based page number: every new query resets it to 1, and onLoadMore increments it.
	 */
	private int page = 1;
	public int type = 0;
	public int price = 0;
	/**
	 * Set once in onCreate from the starting area and passed unchanged in every request, including
	 * those made after a region change.
	 */
	public long aid;
	private FrameLayout topview;
	public Handler handler;
	/**
	 * True while the full list is shown; false while only the selected items are shown.
	 */
	private boolean islookmore = true;
	private Filter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_more);
		selectList = (List<Realty>) getIntent().getSerializableExtra("selectList");
		filter = new Filter();
		filter.areaId = getAreaId();
		// Long.valueOf throws on a non-numeric id; getAreaId falls back to "1" only when reading
		// the stored area throws.
		aid = Long.valueOf(filter.areaId);
		
		// Inflated once and reused as the list header whenever a query returns no items.
		headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);


		topview = (FrameLayout) findViewById(R.id.tpview);
		topview.setBackgroundColor(0xffffffff);
		
		mHorizontalListView          = (HorizontalListView)findViewById(R.id.list);
		mHorizontalListView.setEnabled(false);//不可点击
		
		

		realtyMoreChooseTextView = (TextView)findViewById(R.id.realty_more_choose_text);
		// Labels the action button as confirm when something is already selected, otherwise as
		// cancel.
		if(selectList.size() > 0) {
			realtyMoreChooseTextView.setText("确定");
		} else {
			realtyMoreChooseTextView.setText("取消");
		}
		
		
		searchInputEditText = (EditText)findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);

		finishTextView = (TextView)findViewById(R.id.realty_more_confirm_text);
		if(selectList.size() > 0) {
			finishTextView.setText("已选择("+selectList.size()+")");
			finishTextView.setTextColor(0xff17b6cc);
		}
		finishTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until both adapters exist, which first happens when a response with
				// items arrives.
				if (adapter == null || adaptershow == null) return;
				// Switching to selected-only mode clears the adapter flag, turns off pull refresh
				// and load-more, and removes the empty header; the label then offers to show all
				// again.
				if (islookmore) {
					finishTextView.setText("查看全部("+selectList.size()+")");
					adapter.isLookAll =false;
					realtyListView.setPullRefreshEnable(false);
					realtyListView.setPullLoadEnable(false);
					realtyListView.removeHeaderView(headView);
					adapter.notifyDataSetChanged();
					adaptershow.notifyDataSetChanged();
					islookmore = false;
				}else{
					// Switching back re-enables paging and reloads page 1 with the current filter.
					finishTextView.setText("已选择("+selectList.size()+")");
					adapter.isLookAll =true;
					realtyListView.setPullRefreshEnable(true);
					realtyListView.setPullLoadEnable(true);
					page = 1;
					realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
					adapter.notifyDataSetChanged();
					adaptershow.notifyDataSetChanged();
					islookmore = true;
				}
			}
		});

		layoutRegionTextView = (TextView)findViewById(R.id.layout_region_text_view);
		layoutRegionTextView.setText(getAreaName());

		handler = new Handler(){ 
			@Override 
			public void handleMessage(Message msg) { 
				// Handles only message 1: it refreshes the strip and recomputes both labels from
				// the current selection size (the first condition amounts to size >= 1).
				if(msg.what == 1) {
					adaptershow.isLookAll =false;
					adaptershow.notifyDataSetChanged();
					if (selectList.size()>1 || selectList.size()==1) {
						finishTextView.setText("已选择("+selectList.size()+")");
						finishTextView.setTextColor(0xff17b6cc);
						}
					if (selectList.size()>0) {
						realtyMoreChooseTextView.setText("确定");
					}else{
						realtyMoreChooseTextView.setText("取消");
					}
					
					
				}
				
				
			} 
		}; 

		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only the keyboard search action is handled; other actions, and any
					// exception, return false so the event is not consumed.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						realtyMoreChooseTextView.setText(R.string.realty_more_choose);
						if (adapter != null) adapter.isLookAll =true;
						realtyListView.setPullRefreshEnable(true);
						realtyListView.setPullLoadEnable(true);
						//隐藏键盘
						InputMethodManager imm =(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
						if(imm.isActive()){  
						    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  
						}
						String keywords = searchInputEditText.getText().toString();
						// Blank input keeps the current filter and just clears its keywords.
						// Non-blank input replaces the filter with a new one, so fields set on the
						// old filter, such as areaId, do not carry over.
						if (keywords.trim().length() < 1) {
							searchInputEditText.setText("");
							if (filter != null) {
								filter.keywords = "";
								page = 1;
								realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
							}
						} else {
							filter = new Filter();
							filter.keywords = keywords.trim();
							page = 1;
							realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		searchClearImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empties the field only when it has text; the reload still runs whenever a filter
				// exists.
				String keywords = searchInputEditText.getText().toString();
				if (keywords != null && keywords.length() > 0) {
					searchInputEditText.setText("");
				}
				if (filter != null) {
					realtyMoreChooseTextView.setText(R.string.realty_more_choose);
					if (adapter != null) adapter.isLookAll =true;
					realtyListView.setPullRefreshEnable(true);
					realtyListView.setPullLoadEnable(true);
					filter.keywords = "";
					page = 1;
					realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
				}
			}
		});
		realtyMoreChooseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With a selection, the ids are collected in selection order, joined with ",", the
				// joined string loses its last character, and the result goes to setRealtyList;
				// the reply is handled in OnMessageResponse.
				if (selectList.size() > 0) {
					Intent intent = new Intent();
					if (selectList != null && selectList.size() >=1) {
						List<String> temp = new ArrayList<String>();
						for (int i=0;i<selectList.size();i++){
							temp.add(selectList.get(i).id);
						}
						String realtyidlls = CommonUtils.ListToString(temp, ",");
						realtyidlls = realtyidlls.substring(0, realtyidlls.length()-1);
						realtyDao.setRealtyList(realtyidlls);
					}else {
						finishTextView.setTextColor(0xffdcdcdc);
						Toast.makeText(QrcodeRealtyChooseActivity.this, "至少选择一项", Toast.LENGTH_LONG).show();
					}
				}else {
					 // With nothing selected, the button acts as cancel and closes the screen
					 // without setting a result.
					 QrcodeRealtyChooseActivity.this.finish();
				}
				
				
			}
		});
		layoutRegionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QrcodeRealtyChooseActivity.this, NewRegionPickActivity.class);
				intent.putExtra("QrcodeRealtyChooseActivity",1);
				// Request code 100 is the one onActivityResult checks.
				startActivityForResult(intent,100);
			}
		});

		realtyListView = (XListView) findViewById(R.id.realty_more_list_view);
		realtyListView.setXListViewListener(this,0);
		realtyListView.setRefreshTime();

		// The DAO is created once, and the activity registers itself to receive its replies.
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		// Cached data, when available, fills the list and strip before the network request below
		// returns.
		if (realtyDao.readCacheData() == true) {
			if (realtyDao.realtyList.size() == 0) {
				if (headViewAdded == false) {
					realtyListView.addHeaderView(headView);// 因为定义了ListView headview中有错误提示，所以调用addHeaderView
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					realtyListView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) {
					adapter = new RealtyListMoreAdapater(this, realtyDao.realtyList,selectList);
					adapter.parentHandler = handler;
				}
				realtyListView.setAdapter(adapter);

				if (adaptershow == null) {
					adaptershow = new RealtyListMoreshowAdaptershow(this, realtyDao.realtyList,selectList);
					adaptershow.parentHandler = handler;
					adaptershow.isLookAll =false;
				}
				mHorizontalListView.setAdapter(adaptershow);
				
			}
		} else {
			realtyListView.setAdapter(null);
			if (headViewAdded == false) {
				realtyListView.addHeaderView(headView);// 因为定义了ListView headview中有错误提示，所以调用addHeaderView
				headViewAdded = true;
			}
		}
		// A first request always runs, whether or not the cache was used.
		filter.keywords = "";
		realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data, or any other request code, leaves the region unchanged.
		if (requestCode == 100 && data != null) {
			String areaName = data.getStringExtra("areaName");
			String areaId = data.getStringExtra("areaId");
			setRegions(areaId, areaName);
		}

	}

	private void setRegions(String areaId, String areaName) {
		layoutRegionTextView.setText(areaName);
		realtyMoreChooseTextView.setText(R.string.realty_more_choose);
		if (adapter != null) adapter.isLookAll =true;
		realtyListView.setPullRefreshEnable(true);
		realtyListView.setPullLoadEnable(true);
		// Only filter.areaId changes here; the aid argument in the request keeps its value from
		// onCreate.
		filter.areaId = areaId;
		page = 1;
		realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply first stops the refresh and load-more indicators, including replies for
		// other URLs.
		realtyListView.setRefreshTime();
		realtyListView.stopRefresh();
		realtyListView.stopLoadMore();
		if (url.endsWith("/rs/realty/getRealtyList"))
		{

			// With no further pages, load-more is turned off and the list still updates in either
			// mode. When more pages exist in selected-only mode, the method returns early and
			// leaves the lists, and the updateProduct check below, untouched.
			if(realtyDao.paginated.isMore == 0) {
				realtyListView.setPullLoadEnable(false);
			}else{
				if (islookmore) {

				}else{
					return;
				}
				realtyListView.setPullLoadEnable(true);
			}

			if (realtyDao.realtyList.size() == 0) {
				if (headViewAdded == false) {
					realtyListView.addHeaderView(headView);// 因为定义了ListView headview中有错误提示，所以调用addHeaderView
					headViewAdded = true;
				}
			}
			else {
				if (headViewAdded) {
					realtyListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// Marks items whose id matches a selected item; this nested scan sets flags to true
			// and never clears them.
			for (Realty r : realtyDao.realtyList) {
				for (Realty d : selectList) {
					if(r.id.equals(d.id)) {
						r.isSelect = true;
					}
				}
			}
			// The adapters are created on the first reply that reaches this point; after that, new
			// data only triggers a notify.
			if (adapter == null) {
				adapter = new RealtyListMoreAdapater(this, realtyDao.realtyList,selectList);
				adapter.parentHandler = handler;
				realtyListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				adaptershow.notifyDataSetChanged();
			}
			
			if (adaptershow == null) {
				adaptershow = new RealtyListMoreshowAdaptershow(this, realtyDao.realtyList,selectList);
				adaptershow.parentHandler = handler;
				adaptershow.isLookAll =false;
				mHorizontalListView.setAdapter(adaptershow);
			}else{
				// The strip is kept in its restricted mode after every reload.
				adaptershow.isLookAll =false;
				adaptershow.notifyDataSetChanged();
			}
			
			
			
		}
		// The selection was saved, so this returns result code 3 with "selectList" set to "yes"
		// and closes the screen.
		if (url.endsWith("/rs/memberQrcode/updateProduct")) {
			Intent intent = new Intent();  
			intent.putExtra("selectList", "yes"); 
			setResult(3, intent); 
			this.finish();
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more asks the DAO for the next page with the same filter and arguments.
		page++;
		realtyDao.getRealtyList(page, filter, false,aid,type,price,"");
	}
	//get regions
	private String getAreaId() {
		String areaId = "1";
		try {
			Regions regionsModel = Util.getArea(this);
			areaId = regionsModel.areaId;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return areaId;
	}
	private String getAreaName() {
		// Falls back to the built-in nationwide label under the same conditions as getAreaId.
		String areaName = "全国";
		try {
			Regions regionsModel = Util.getArea(this);
			areaName = regionsModel.areaName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return areaName;
	}
}
