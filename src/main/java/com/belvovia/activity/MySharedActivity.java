/*
 * Shows the user's shared items in a pull-to-refresh list, with two tabs (lp and dt) that choose
 * which ShareDAO request fills it. Cached data from the DAO is shown first, then a live request
 * starts. Results come back through OnMessageResponse, which tells the two endpoints apart by URL
 * suffix and updates the adapter, the load-more switch and an empty-state header. The click
 * handlers, the refresh and load-more callbacks share the page, isdt and headViewAdded fields. The
 * activity registers as a DAO listener in onCreate and unregisters in onDestroy.
 */
package com.belvovia.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.SharedListAdapter;
import com.belvovia.dao.ShareDAO;

import org.json.JSONException;
import org.json.JSONObject;

/*我的分享*/
public class MySharedActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	
    private XListView xlistView;
    private ImageView back;
    private TextView title;  
    private SharedListAdapter adapter;
    private Resources resource;
    private TextView nodata;
    private ShareDAO shareDao;
    private View headView;
    private ImageView noimage;
    /**
     * Records whether the empty-state header is attached right now; every add or remove in this
     * class checks it first and flips it, so the header is never added twice or removed when
     * absent.
     */
    private boolean headViewAdded = false;
    /**
     * Page number is 1-based; refresh and tab switches reset it to 1, and load-more increments it.
     */
    private int page = 1;
    private LinearLayout lp;
    private TextView lptxt;
    private TextView lpview;
    private LinearLayout dt;
    private TextView dttxt;
    private TextView dtview;
    
    /**
     * Chooses the endpoint for refresh and load-more: false calls getShareList, true calls
     * getShareListNew.
     */
    private boolean isdt; 
    private int position;
   
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shared);
        resource = getBaseContext().getResources();
        
    	back = (ImageView)findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // Inflated with no parent because it is attached later as a list header, not placed in the
        // activity layout.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null); 
        nodata = (TextView)headView.findViewById(R.id.no_data);
        noimage = (ImageView)headView.findViewById(R.id.noimage);
        nodata.setText("你离成功只差一个分享了喽！");
        title = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);    
        title.setText(resource.getString(R.string.my_shared));
        
        xlistView = (XListView) findViewById(R.id.shared_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports that more pages exist.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        if (shareDao == null) {
        	shareDao = new ShareDAO(this);
		}
		
        //第一次进入页面，如果有数据，直接显示出来
		if (shareDao.readCacheData()) {
			if (shareDao.shareList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) {
					adapter = new SharedListAdapter(this, shareDao.shareList);
				}
				xlistView.setAdapter(adapter);
			}

		} else {
			// With no cache, the list has no adapter and shows only the empty-state header until a
			// response arrives.
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}

		}
		lp = (LinearLayout)findViewById(R.id.lp);
		lptxt = (TextView)findViewById(R.id.lptxt);
		lpview = (TextView)findViewById(R.id.lpview);
		
		dt = (LinearLayout)findViewById(R.id.dt);
		dttxt = (TextView)findViewById(R.id.dttxt);
		// The dt tab starts dimmed with its indicator hidden, so lp looks selected, which matches
		// the getShareList call at the end of onCreate.
		dttxt.setTextColor(0xffdcdcdc);
		dtview = (TextView)findViewById(R.id.dtview);
		dtview.setVisibility(View.GONE);
		
		lp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lptxt.setTextColor(0xff27a0ff);
				lpview.setVisibility(View.VISIBLE);
				
				dttxt.setTextColor(0xffdcdcdc);
				dtview.setVisibility(View.GONE);
				
				// Switching tabs restarts paging at page 1 and stores the tab in isdt, so later
				// refresh and load-more calls use the same endpoint.
				page = 1;
				isdt = false;
				shareDao.getShareList(page);
			}
		});
		
		dt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dttxt.setTextColor(0xff27a0ff);
				dtview.setVisibility(View.VISIBLE);
				
				lptxt.setTextColor(0xffdcdcdc);
				lpview.setVisibility(View.GONE);
				
				page = 1;
				isdt = true;
				shareDao.getShareListNew(page);
			}
		});
		

		// The listener is registered before the first request so that its response is delivered to
		// this activity.
		shareDao.addResponseListener(this);
		shareDao.getShareList(page);
		
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		if(!isdt){
			shareDao.getShareList(page);
		}else{
			shareDao.getShareListNew(page);
		}
		
	}

	@Override
	public void onLoadMore(int id) {
		// Page advances before the response arrives, e.g. from 1 to 2, and the request goes to the
		// endpoint that isdt selects.
		page++;
		if(!isdt){
			shareDao.getShareList(page);
		}else{
			shareDao.getShareListNew(page);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The newsShareList response stops both refresh indicators and allows load-more only when
		// paginated.isMore is nonzero. It also sets the adapter's isdt to true.
		if (url.endsWith("/rs/realty/newsShareList")) {
			xlistView.setRefreshTime();			
			xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (shareDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			}else {
				xlistView.setPullLoadEnable(true);
			}
   	        // The adapter is built once around shareDao.shareList; later responses only call
   	        // notifyDataSetChanged on the list reference it already holds.
   	        if (adapter == null) {
   	            adapter = new SharedListAdapter(this,shareDao.shareList);
   	            adapter.isdt = true;
   	            xlistView.setAdapter(adapter);
   	        } else {
   	        	adapter.isdt = true;
   	            adapter.notifyDataSetChanged();
   	        }
   	        
   	        // The empty-state header appears only when the result list is empty and is removed
   	        // once there are items.
   	        if (shareDao.shareList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
		}
		
		
		// The shareList response is handled the same way as newsShareList, except that the
		// adapter's isdt is set to false.
		if (url.endsWith("/rs/realty/shareList")) {
			xlistView.setRefreshTime();			
			xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (shareDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			}else {
				xlistView.setPullLoadEnable(true);
			}
   	        if (adapter == null) {
   	            adapter = new SharedListAdapter(this,shareDao.shareList);
   	            adapter.isdt = false;
   	            xlistView.setAdapter(adapter);
   	        } else {
   	        	adapter.isdt = false;
   	            adapter.notifyDataSetChanged();
   	        }
   	        
   	        if (shareDao.shareList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
        if (shareDao != null) {
        	// Unregistering stops the DAO from calling back into a destroyed activity.
        	shareDao.removeResponseListener(this);
		}
	}

}
