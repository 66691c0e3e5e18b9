/*
 * Lists realty entries for an area in a pull-to-refresh list and hands the tapped entry back to
 * the caller. onCreate binds the views, then setData picks the area, sends the first page request
 * through RealtyDAO and attaches the adapter and listeners. Every later request (search, refresh,
 * load more, area change) goes through getRealtyList1 with the shared filter, aid and page fields.
 * OnMessageResponse is registered as the DAO's listener, and when the list response arrives it
 * updates the total, the load-more switch and the adapter. Picking a row ends the activity with
 * result code 12.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.PoSterReplaceAdapt;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.newactivity.NewRegionPickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PoSterReplaceActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
	private XListView xlistView;
	private RealtyDAO realtyDao;
	/**
	 * Page number of the next request. Search, refresh and area change reset it to 1, and each
	 * load more raises it by one.
	 */
	private int page = 1;
    private Filter filter = new Filter();
	private String areaId;
	private String areaName;
	private PoSterReplaceAdapt adapter;
	private EditText search_input;
	private String key;
	/**
	 * Numeric form of filter.areaId, parsed again each time the area is set so the two stay in
	 * step.
	 */
	private Long aid;
	private int type = 0;
	public int price = 0;
	private TextView totalTextView;
	private TextView top_right_choice;
	private String house = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.poster_replace_activity);
		initView();
		addoncilk();
		setData();
	}

	private void setData() {
		// The DAO is created only once and registered, so its responses come back to
		// OnMessageResponse.
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}

		Intent intent = getIntent();
		areaId = intent.getStringExtra("areaId");
		areaName = intent.getStringExtra("areaName");

		// A non-empty areaId extra wins and its name is shown. Otherwise the stored area from
		// getAreaId is used.
		if(!"".equals(areaId) && areaId != null){
			filter.areaId = areaId;
			top_right_choice.setText(areaName);
		}
		else{
			filter.areaId = getAreaId();
		}
        // filter.areaId must hold a numeric string here, because Long.valueOf parses it.
        aid = Long.valueOf(filter.areaId);
		realtyDao.getRealtyList1(page, filter, true, aid, type, price, "");
		
		if (adapter == null) {
			adapter = new PoSterReplaceAdapt(this, realtyDao.realtyList);
		}
		xlistView.setAdapter(adapter);
		xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this, 0);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// Row positions run one ahead of realtyList indexes, so position 1 reads entry 0.
				// Both pic and zs_pic carry the row's url.
				String id1 = realtyDao.realtyList.get(position - 1).id;
				Intent intent = new Intent();
				intent.putExtra("id", id1);
				intent.putExtra("pic", realtyDao.realtyList.get(position - 1).url);
				intent.putExtra("name", realtyDao.realtyList.get(position - 1).name);
				intent.putExtra("areaId", filter.areaId);
				intent.putExtra("areaName", areaName);
				intent.putExtra("zs_pic", realtyDao.realtyList.get(position - 1).url);
				setResult(12, intent);
				finish();
			}
		});
	}

	private void addoncilk() {

	}

	public void initView() {
		xlistView = (XListView) findViewById(R.id.realty_listview);
		search_input = (EditText) findViewById(R.id.search_input);
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only the keyboard search action is handled and consumed. Any other action
					// returns false and is left to default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (inputManager.isActive()) {
							inputManager.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
						}
						String keywords = search_input.getText().toString();
						// Blank or whitespace-only input clears both the keyword filter and the
						// field; otherwise the trimmed text is used. Either way the search
						// restarts from page 1.
						if (keywords.trim().length() < 1) {
							search_input.setText("");
							if (filter != null) {
								filter.keywords = "";
								key = "";
								page = 1;
								realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
							}
						} else {
							filter.keywords = keywords.trim();
							key = keywords.trim();
							page = 1;
							realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		
		totalTextView = (TextView) findViewById(R.id.total);

		top_right_choice = (TextView) findViewById(R.id.top_right_choice);
		// Shows the stored area name until setData or a pick from the region list replaces it.
		top_right_choice.setText(Util.getArea(this).areaName);
		top_right_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent newCustomerIntent = new Intent(PoSterReplaceActivity.this, NewRegionPickActivity.class);
                newCustomerIntent.putExtra("RealtyMoreActivity", 1);
                // The picker's reply is handled in onActivityResult, keyed on result code 100.
                startActivityForResult(newCustomerIntent, 8);
			}
		});
	}

	private String getAreaId() {
		// Falls back to "1" when reading the stored area throws.
		String areaId = "1";
		try{
			Regions areaData = Util.getArea(this);
			areaId = areaData.areaId;
		}catch(Exception e){
			e.printStackTrace();
		}
		return areaId;
	}
	
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh and load-more indicators are stopped for every response, whatever its url.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/realty/getRealtyList")) {
			totalTextView.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
			// An isMore of 0 means there is no further page, so pull-to-load is switched off; any
			// other value turns it back on.
			if (realtyDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
	}

	@Override
	public void onLoadMore(int id) {
		// The page moves up before the request, so the first load more after the initial page asks
		// for page 2.
		page += 1;
		realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 with data is acted on; the request code is not checked.
		if (resultCode == 100 && data != null) {
			filter.areaId = data.getStringExtra("areaId");
			areaName = data.getStringExtra("areaName");
			aid = Long.valueOf(filter.areaId);
			top_right_choice.setText(areaName);
			// The page is reset, so the new area is fetched from its first page.
			page = 1;
			realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
		}
	}
}
