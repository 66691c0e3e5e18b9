/*
 * Shows a paged, searchable list of realty items from which the user picks several, with a
 * horizontal strip of the picks, and returns the picks to the caller. The caller's list arrives in
 * the "selectList" extra and is shared by both adapters, which post message 1 to the handler so
 * the counters and button labels refresh. Every query goes through RealtyDAO.getRealtyListnew:
 * search, clear, region change, pull-to-refresh, load-more and the first load. OnMessageResponse
 * then marks the returned items that are already picked and refreshes both lists. The confirm
 * button returns the picks with result code 3.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.belvovia.view.HorizontalListView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyMoreActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{

	/**
	 * Picked items, owned by the caller and shared by both adapters; onCreate calls size() on it
	 * directly, so the launching intent must carry a list in "selectList".
	 */
	private List<Realty> selectList ;

	private FrameLayout topview;

	private ImageView searchClearImageView;

	private EditText searchInputEditText;

	private TextView layoutRegionTextView;

	private XListView realtyListView;

	private RealtyListMoreAdapater adapter;

	private TextView realtyMoreChooseTextView;
	private TextView finishTextView;


	private RealtyDAO realtyDao;

	private Filter filter;

	/**
	 * Records whether the "no data" header is attached to the list, so it is added or removed at
	 * most once per change.
	 */
	private boolean headViewAdded = false;
	private View headView;

	/**
	 * Page number sent with each request; every new query resets it to 1 and load-more increments
	 * it.
	 */
	private int page = 1;

	/**
	 * Area id parsed once in onCreate from the saved region and sent with every request;
	 * Long.valueOf throws if that id is not numeric.
	 */
	public long aid;

	/**
	 * Given to both adapters as parentHandler; message what == 1 means the selection changed.
	 */
	public Handler handler;

	private HorizontalListView mHorizontalListView;

	private RealtyListMoreshowAdaptershow adaptershow;
    boolean baobeiIsVisible = true;

    /**
     * Always 0 here and passed unchanged to every request.
     */
    public int type = 0;
    public int price = 0;
    /**
     * True while the full list is shown, false while only the picked items are shown; the finish
     * button toggles it.
     */
    private boolean islookmore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.realty_more);
		// Unchecked cast: the extra has to be a List<Realty>, or later uses of the list fail.
		selectList = (List<Realty>) getIntent().getSerializableExtra("selectList");
		filter = new Filter();
		filter.areaId = getAreaId();
		aid =Long.valueOf( filter.areaId);
		headView = this.getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
		topview = (FrameLayout) findViewById(R.id.tpview);
		topview.setBackgroundColor(Color.WHITE);



        mHorizontalListView = (HorizontalListView) findViewById(R.id.list);
        if(mHorizontalListView != null)
        {
            mHorizontalListView.setEnabled(false);
        }

		realtyMoreChooseTextView = (TextView) findViewById(R.id.realty_more_choose_text);
		// The top button reads "confirm" when anything is already picked and "cancel" otherwise.
		if(selectList.size() > 0){
			realtyMoreChooseTextView.setText("确定");
		}else{
			realtyMoreChooseTextView.setText("取消");
		}

		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		finishTextView = (TextView) findViewById(R.id.realty_more_confirm_text);
		if(selectList.size() > 0){
			finishTextView.setText("已选择("+selectList.size()+")");
			finishTextView.setTextColor(0xff17b6cc);
		}

		// The finish button toggles between the full list and a view of only the picked items.
		finishTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
             // Entering the picked-only view: the main adapter stops showing everything and
             // pulling is disabled, so paging cannot reload the list.
             if(islookmore){

                 finishTextView.setText("查看全部("+selectList.size()+")");
                 adapter.isLookAll = false;
                 realtyListView.setPullRefreshEnable(false);// 禁止下拉刷新
                 realtyListView.setPullLoadEnable(false);// 禁止上拉加载
                 realtyListView.removeHeaderView(headView);

                 adapter.notifyDataSetChanged();
                 adaptershow.notifyDataSetChanged();
                 islookmore = false;
             }else{
                 finishTextView.setText("已选择("+selectList.size()+")");
                 adapter.isLookAll = true;
                 realtyListView.setPullRefreshEnable(true);// 允许下拉刷新
                 realtyListView.setPullLoadEnable(true);// 允许上拉加载
				 // Leaving the picked-only view refetches page 1; OnMessageResponse then restores
				 // paging and the empty header.
				 page = 1;
				 realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
                 adapter.notifyDataSetChanged();
                 adaptershow.notifyDataSetChanged();
                 islookmore = true;
             }
			}
		});

		layoutRegionTextView = (TextView) findViewById(R.id.layout_region_text_view);
		layoutRegionTextView.setText(getAreaName());



		// Runs on the main thread when an adapter reports a change in the selection, and brings
		// the count text and button label in line with selectList.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
				    adaptershow.isLookAll = false;
                    adaptershow.notifyDataSetChanged();
					if(selectList.size() > 1 ||  selectList.size() == 1){
						finishTextView.setText("已选择("+selectList.size()+")");
						finishTextView.setTextColor(0xff17b6cc);
					}
					if(selectList.size() > 0){
						realtyMoreChooseTextView.setText("确定");
					}else{
						realtyMoreChooseTextView.setText("取消");
					}
				}
			}
		};




		// The keyboard's search action resets the list to full mode and runs a new keyword query
		// from page 1.
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try{
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						realtyMoreChooseTextView.setText(R.string.realty_more_choose);
						adapter.isLookAll = true;
						 // 隐藏
				        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				        if (imm.isActive()) {
				            imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
				        }
						String keywords = searchInputEditText.getText().toString();
						// A blank or whitespace-only entry clears both the field and the filter's
						// keywords, so the unfiltered list is reloaded.
						if(keywords.trim().length() < 1){
							searchInputEditText.setText("");
							if(filter != null){
								filter.keywords = "";
								page = 1;
								realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
							}
						}else if(filter != null){
							filter.keywords = keywords.trim();
							page = 1;
							realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
						}else{
							filter = new Filter();
							filter.keywords = keywords.trim();
							page = 1;
							realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
						}

						return true;
					}
				}catch(Exception e){
                    e.printStackTrace();
				}

				return false;
			}
		});

		// Clearing the search empties the field and keywords and reloads page 1 in full-list mode.
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if(keywords != null && keywords.length() > 0){
					searchInputEditText.setText("");
				}
				if(filter != null){
					realtyMoreChooseTextView.setText(R.string.realty_more_choose);
					adapter.isLookAll = true;
					filter.keywords = "";
					page = 1;
					realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
				}
			}
		});

		// With picks, returns them under "selectList" with result code 3 and closes; with none,
		// closes without setting a result.
		realtyMoreChooseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(selectList.size() > 0){//有选择
					Intent intent=new Intent();
					if(selectList == null ||selectList.size() < 1){
						finishTextView.setTextColor(0xffdcdcdc);
						Toast.makeText(RealtyMoreActivity.this, "至少选择一项", Toast.LENGTH_LONG).show();
					 }else{
						intent.putExtra("selectList", (Serializable)selectList);
						RealtyMoreActivity.this.setResult(3, intent);
						RealtyMoreActivity.this.finish();
					}
				}else{
					RealtyMoreActivity.this.finish();
				}
			}
		});

		// Opens the region picker with request code 100; the "RealtyMoreActivity" extra tells the
		// picker which screen launched it.
		layoutRegionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RealtyMoreActivity.this,NewRegionPickActivity.class);
				intent.putExtra("RealtyMoreActivity", 1);
				startActivityForResult(intent, 100);
			}
		});


		realtyListView = (XListView) findViewById(R.id.realty_more_list_view);
		realtyListView.setXListViewListener(this,0);
		realtyListView.setRefreshTime();

		// Registering this activity as listener routes each DAO response to OnMessageResponse.
		if(realtyDao == null){
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}

		// When cached data is available it is shown at once, before the network request at the end
		// of onCreate completes.
		if(realtyDao.readCacheData()){
			if(realtyDao.realtyList.size() == 0){
				if(!headViewAdded){
					realtyListView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					realtyListView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if(adapter == null){
					adapter = new RealtyListMoreAdapater(this, realtyDao.realtyList,selectList);
					adapter.parentHandler = handler;
				}
				realtyListView.setAdapter(adapter);


				if(adaptershow == null){
					adaptershow = new RealtyListMoreshowAdaptershow(this, realtyDao.realtyList,selectList);
					adaptershow.parentHandler = handler;
					adaptershow.isLookAll = false;
				}
				mHorizontalListView.setAdapter(adaptershow);
			}
		}else{
			realtyListView.setAdapter(null);
			if(!headViewAdded){
				realtyListView.addHeaderView(headView);
				headViewAdded = true;
			}
		}

		// First network load: page 1, no keywords, the saved area.
		filter.keywords ="";
		realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only region-picker results that carry data are handled; the "areaId" and "areaName"
		// extras come from the picker.
		if(requestCode == 100 && data != null){
			String areaName = data.getStringExtra("areaName");
			String areaId = data.getStringExtra("areaId");

			setRegions(areaId, areaName);
		}
	}

	/**
	 * Switches to the picked region: updates the label and filter, returns to full-list mode with
	 * pulling enabled, and reloads from page 1.
	 */
	private void setRegions(String areaId,String areaName){
		layoutRegionTextView.setText(areaName);
		realtyMoreChooseTextView.setText(R.string.realty_more_choose);
		if(adapter != null){
			adapter.isLookAll = true;
		}
		realtyListView.setPullRefreshEnable(true);// 允许下拉刷新
		realtyListView.setPullLoadEnable(true);// 允许上拉加载
		filter.areaId = areaId;
		page = 1;
		realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		realtyListView.setRefreshTime();
		realtyListView.stopRefresh();
		realtyListView.stopLoadMore();

		if(url.endsWith("/rs/realty/getRealtyList")){
			// isMore == 0 marks the last page, so load-more is switched off.
			if(realtyDao.paginated.isMore == 0){
				realtyListView.setPullLoadEnable(false);// 禁止上来加载
			}else {
				// In selection-only mode, unless a search or region change asked for the full list,
				// later pages must not re-enable loading or rebuild the views, so it returns before
				// marking or notifying.
				if(!islookmore && !adapter.isLookAll){
					return;
				}
				realtyListView.setPullLoadEnable(true);// 允许上拉加载
			}

			if(realtyDao.realtyList.size() == 0){

				if(!headViewAdded){
					realtyListView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					realtyListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}


			// Marks each fetched item whose id equals a picked item's id, so picks survive a
			// reload; for example 20 items and 3 picks take 60 comparisons. Marks are only set
			// here, never cleared.
			for(Realty item:realtyDao.realtyList){
				for(Realty item2:selectList){
					if(item.id.equals(item2.id)){
					    item.isSelect = true;
					}
				}
			}

			// When no cache was read, the first response builds the adapters here; later responses
			// only notify them.
			if(adapter == null){
				adapter = new RealtyListMoreAdapater(this, realtyDao.realtyList,selectList);
				adapter.parentHandler = handler;
				realtyListView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
				adaptershow.notifyDataSetChanged();
			}

			if(adaptershow == null){
				adaptershow = new RealtyListMoreshowAdaptershow(this, realtyDao.realtyList,selectList);
				adaptershow.parentHandler = handler;
				adaptershow.isLookAll = false;
				mHorizontalListView.setAdapter(adaptershow);
			}else{
				adaptershow.isLookAll = false;
				adaptershow.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh reloads the current query from page 1.
		page = 1;
		realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the next page, for example page 2 becomes 3, with the same filter.
		page = page +1;
		realtyDao.getRealtyListnew(page, filter, false, aid,type,price,"");
	}

	/**
	 * Returns the saved region's id, or "1" if Util.getArea throws, including when it returns
	 * null.
	 */
	private String getAreaId(){
		String areaId = "1";
		try{
			Regions regions = Util.getArea(this);
			areaId = regions.areaId;
		}catch(Exception e){
            e.printStackTrace();
		}
		return areaId;
	}


	/**
	 * Returns the saved region's name, or the nationwide default label if reading the region
	 * fails.
	 */
	private String getAreaName(){
		String areaName = "全国";
		try{
			Regions regions = Util.getArea(this);
			areaName = regions.areaName;
		}catch(Exception e){
            e.printStackTrace();
		}
		return areaName;
	}
}
