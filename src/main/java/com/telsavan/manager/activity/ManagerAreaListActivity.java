/*
 * Shows a searchable list of regions loaded through a RegionDAO and hands the tapped region back
 * to the caller. onCreate registers this activity as the DAO's response listener, gives the DAO
 * the URL from the launching intent, builds the views, and requests the list with the current
 * keyword. Each reply arrives in OnMessageResponse, which binds the DAO's regionsList to the list.
 * Pressing search re-runs the query through onRefresh, and tapping a row finishes with result code
 * 100.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAreaListActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener{

	private ImageView top_view_back;
	private EditText keyword;
	private TextView top_view_text;
	private XListView list_list;
	private String url;
	private RegionDAO regionDAO;
	private CommonAdapter adapter;
	private View line;
	private View view;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.shuaixnlist);
        
        // The DAO must exist and hold its URL before the first request below; getStringExtra gives
        // null when the caller set no "url" extra.
        if (regionDAO == null) {
        	regionDAO = new RegionDAO(this);
        	regionDAO.addResponseListener(this);
        }
        regionDAO.url= getIntent().getStringExtra("url");
        
        initView();
        regionDAO.getcheckregionlist(keyword.getText().toString());
    }

	@Override
	public void onLoadMore(int id) {
	}

	private void initView() {
		keyword = (EditText) findViewById(R.id.keyword);
		keyword.setVisibility(View.VISIBLE);
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {            
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Only the search action is handled; any other action returns false, so the
                // default editor handling still runs.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) { 
                	try {
                		InputMethodManager imm = (InputMethodManager)arg0
                				.getContext().getSystemService(
                						Context.INPUT_METHOD_SERVICE);
                		if (imm.isActive()) {
                			imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
                		}

						keyword.getText().toString();

						onRefresh(0);
						return true; 
					} catch (Exception e) {
						e.printStackTrace();
					}
                }  
                return false; 
            } 
        }); 
		
		line = findViewById(R.id.line);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		list_list = (XListView) findViewById(R.id.list_list);
		view = findViewById(R.id.view);
		view.setVisibility(View.VISIBLE);
		line.setVisibility(View.GONE);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text.setText("区域选择");
		}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		list_list.setRefreshTime();

		// Paging is switched off on every reply, so this list only ever shows what one request
		// returns.
		list_list.setPullLoadEnable(false);

			// The adapter is built once, on the first reply, over regionDAO.regionsList; later
			// replies only call notifyDataSetChanged, so they depend on the adapter seeing the
			// DAO's updated rows.
			if (adapter == null) {
				adapter = new CommonAdapter<Regions>(this,regionDAO.regionsList, R.layout.item) {

					@Override
					public void convert(ViewHolder holder, final Regions regions) {
						holder.setVisibility(R.id.catalog, View.GONE);
						holder.setText(io.rong.imkit.R.id.title, regions.areaName);

						holder.getConvertView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("areaId",regions.areaId);
								intent.putExtra("areaName",regions.areaName);
								// A region named 新房 replaces the id put above, so the caller
								// receives "1" as areaId instead of that region's own id.
								if (regions.areaName.equals("新房")) {
									intent.putExtra("areaId","1");
								}
								ManagerAreaListActivity.this.setResult(100,intent);
								ManagerAreaListActivity.this.finish();
							}
						});
					}
				};
				
				list_list.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
	
	}

	@Override
	public void onRefresh(int id) {
		// Re-sends the region query with whatever the keyword field holds now; the id argument is
		// not used.
		regionDAO.getcheckregionlist(keyword.getText().toString());
	}
}
